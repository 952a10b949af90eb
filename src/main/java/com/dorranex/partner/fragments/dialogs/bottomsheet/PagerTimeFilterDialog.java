/*
 * Lets the user pick an hour range in a bottom sheet and hands it to an ItemSelectionListener as a
 * (start, end) pair. startHour and endHour begin at 0 and 24, the whole day. They change only when
 * a TimeSelectionDialog child reports a pick or when Reset restores them. Apply reports the range
 * once both buttons show a pick, and the current-time button reports a two-hour window starting at
 * the current hour. Apply, the current-time button and Cancel each close the sheet.
 */
package com.dorranex.partner.fragments.dialogs.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorranex.partner.R;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PagerTimeFilterDialog extends BottomSheetDialogFragment
{
    private Unbinder unbinder;

    @BindView(R.id.nxtLabel)
    AppCompatTextView btnCurrentTime;

    @BindView(R.id.btnStartTime)
    AppCompatTextView btnStartTime;

    @BindView(R.id.btnEndTime)
    AppCompatTextView btnEndTime;

    @BindView(R.id.txtAllDay)
    AppCompatTextView txtAllDay;

    /**
     * Hour bounds of the pending range; 0 to 24 is the full day that txtAllDay stands for, and
     * both values are also sent to the picker dialogs.
     */
    private int startHour = 0;
    private int endHour = 24;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.layout_filter_time, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen here, after the layout is inflated; the returned Unbinder is what
        // onDestroyView releases.
        unbinder = ButterKnife.bind(this, view);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and click listeners once the view is gone; a second unbind on the
        // same binding throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Set by the host through applyItemSelection and may stay null; each report below checks it,
     * so the sheet still closes without one.
     */
    private ItemSelectionListener listener;

    public void applyItemSelection(ItemSelectionListener listener)
    {
        this.listener = listener;
    }


    @OnClick({R.id.btnApply,R.id.btnReset,R.id.btnCancel,R.id.btnStartTime,R.id.btnEndTime,R.id.nxtLabel})
    protected void onClicks(View view)
    {
        switch (view.getId())
        {
            case R.id.nxtLabel:
                // HH is the 24-hour hour in the device's time zone with a leading zero, e.g. 09;
                // parseInt turns that into 9, and the listener then gets (9, 11).
                String currentTime = new SimpleDateFormat("HH", Locale.US).format(new Date());
                int hour = Integer.parseInt(currentTime);
                if (listener != null)
                    listener.onItemClicked(hour,hour+2);

                dismiss();
                break;

            case R.id.btnReset:
                this.startHour = 0;
                this.endHour = 24;
                // Null text reads back as empty, so after Reset, Apply refuses until both hours
                // are picked again.
                btnStartTime.setText(null);
                btnEndTime.setText(null);
                txtAllDay.setVisibility(View.VISIBLE);
                break;

            case R.id.btnApply:
                // Validity is judged by the button texts, not the hour fields: on a fresh open or
                // after Reset the fields hold 0 and 24 but the texts are empty, so Apply shows the
                // alert instead of reporting.
                if (btnStartTime.getText().toString().isEmpty() ||
                        btnEndTime.getText().toString().isEmpty())
                {
                    CommonUtils.getUtils().showAlert(getContext(),"Please select both start and end time");
                    return;
                }

                if (listener != null)
                    listener.onItemClicked(startHour,endHour+1);

                dismiss();
                break;

            case R.id.btnEndTime:
                TimeSelectionDialog endTimeSelectionDialog = new TimeSelectionDialog();

                Bundle endTimeBundle = new Bundle();
                endTimeBundle.putString("EXTRA_STRING_TITLE",getString(R.string.end_time));
                // The picker gets the current end hour as its value and the current start hour
                // under EXTRA_HOUR_INDEX, with INDEX_HOUR_END marking which bound is being edited.
                endTimeBundle.putInt("EXTRA_HOUR_VALUE",endHour);
                endTimeBundle.putInt("EXTRA_HOUR_INDEX",startHour);
                endTimeBundle.putInt("EXTRA_INDEX_HOLDER",AppConstants.INDEX_HOUR_END);
                // Runs when the picker reports: it stores the hour, shows the picker's own
                // formatted text, and hides the all-day label because the range is no longer the
                // default.
                endTimeSelectionDialog.applyItemSelection(((selectedHour, formattedHour) -> {

                    endHour = selectedHour;
                    btnEndTime.setText(formattedHour);
                    txtAllDay.setVisibility(View.GONE);
                }));
                endTimeSelectionDialog.setArguments(endTimeBundle);
                endTimeSelectionDialog.show(getChildFragmentManager(),"TimeSelection");
                break;

            case R.id.btnStartTime:
                TimeSelectionDialog timeSelectionDialog = new TimeSelectionDialog();

                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_STRING_TITLE",getString(R.string.start_time));
                // Mirror of the end-time case: start hour as the value, end hour under
                // EXTRA_HOUR_INDEX, and INDEX_HOUR_START as the marker.
                bundle.putInt("EXTRA_HOUR_VALUE",startHour);
                bundle.putInt("EXTRA_HOUR_INDEX",endHour);
                bundle.putInt("EXTRA_INDEX_HOLDER",AppConstants.INDEX_HOUR_START);
                timeSelectionDialog.applyItemSelection(((selectedHour, formattedHour) -> {

                    startHour = selectedHour;
                    btnStartTime.setText(formattedHour);
                    txtAllDay.setVisibility(View.GONE);
                }));
                timeSelectionDialog.setArguments(bundle);
                // Shown through the child fragment manager so the picker belongs to this sheet;
                // its lambda writes startHour directly.
                timeSelectionDialog.show(getChildFragmentManager(),"TimeSelection");
                break;

            case R.id.btnCancel:
                dismiss();
                break;
        }
    }



    /**
     * For Apply, end is one more than the picked end hour; for the current-time button it is start
     * plus two.
     */
    public interface ItemSelectionListener
    {
        void onItemClicked(int start,int end);
    }


}
