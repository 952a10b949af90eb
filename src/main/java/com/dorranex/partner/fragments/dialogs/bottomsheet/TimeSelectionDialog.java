/*
 * Shows a bottom sheet with an hour wheel and reports the hour the user applies. The base list has
 * 24 labels, from 12:00 AM to 11:00 PM, where the index equals the hour. Arguments give a title, a
 * preselected hour, an offset hour and a mode. In end mode the wheel shows only the hours after
 * the offset; in start mode it shows the hours up to and including the offset. Apply turns the
 * wheel position back into an index into the full list and passes that index and a label to
 * ItemSelectionListener.
 */
package com.dorranex.partner.fragments.dialogs.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorranex.partner.R;
import com.dorranex.partner.utils.AppConstants;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class TimeSelectionDialog extends BottomSheetDialogFragment {


    /**
     * Receives an index and label taken from the full 24-hour list, not the wheel's trimmed list.
     */
    public interface ItemSelectionListener {
        public void onItemClicked(int selectedPosition, String value);
    }

    private ItemSelectionListener listener;

    @BindView(R.id.wheelView)
    WheelView<String> wheelView;

    @BindView(R.id.txtLabel)
    TextView txtLabel;

    private Unbinder unbinder;
    /**
     * Hour to preselect; in end mode it is shifted by the offset before use.
     */
    private int hourValue;
    /**
     * Offset hour that decides where the list is cut; in end mode it must be at most 23, or
     * subList throws.
     */
    private int hourIndexOffset;
    /**
     * Mode flag compared against AppConstants.INDEX_HOUR_END and INDEX_HOUR_START; any other value
     * shows all 24 hours.
     */
    private int indexHolder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_selection_time, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        setup();
    }

    private void setup() {

        Bundle bundle = getArguments();

        if (bundle != null) {
            txtLabel.setText(bundle.getString("EXTRA_STRING_TITLE"));
            hourValue = bundle.getInt("EXTRA_HOUR_VALUE");
            hourIndexOffset = bundle.getInt("EXTRA_HOUR_INDEX");
            indexHolder = bundle.getInt("EXTRA_INDEX_HOLDER");
        }

        wheelView.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        wheelView.setSkin(WheelView.Skin.Holo);
        List<String> finalList = getTimeList();

        // 102: only hours after the offset hour, 101: hours up to and including the offset hour
        switch (indexHolder) {

            case AppConstants.INDEX_HOUR_END:
                // Offset 8 shows 09:00 AM through 11:00 PM (15 items); offset 23 leaves an empty
                // wheel.
                finalList = finalList.subList(hourIndexOffset + 1, finalList.size());
                break;
            case AppConstants.INDEX_HOUR_START:
                // Offset 8 shows 12:00 AM through 08:00 AM (9 items). An offset of 23 or more
                // falls to the else branch, which shows the first 23 labels and drops 11:00 PM.
                if ((hourIndexOffset + 1) < finalList.size()) {
                    finalList = finalList.subList(0, hourIndexOffset + 1);
                } else {
                    finalList = finalList.subList(0, finalList.size() - 1);
                }
                break;
        }

        wheelView.setWheelData(finalList);

        // Start mode uses hourValue directly. Otherwise the offset is subtracted, or 23 is used
        // once hourValue reaches 24: for example, hourValue 10 with offset 8 selects position 2,
        // which is 11:00 AM in the end-mode list.
        wheelView.setSelection(indexHolder == AppConstants.INDEX_HOUR_START ? hourValue : hourValue < 24 ? hourValue - hourIndexOffset : 23);
    }


    /**
     * Builds a new list on each call, so the subList views taken in setup never share state with
     * the list used on Apply.
     */
    private List<String> getTimeList() {
        List<String> finalList = new ArrayList<>();
        finalList.add("12:00 AM");
        finalList.add("01:00 AM");
        finalList.add("02:00 AM");
        finalList.add("03:00 AM");
        finalList.add("04:00 AM");
        finalList.add("05:00 AM");
        finalList.add("06:00 AM");
        finalList.add("07:00 AM");
        finalList.add("08:00 AM");
        finalList.add("09:00 AM");
        finalList.add("10:00 AM");
        finalList.add("11:00 AM");
        finalList.add("12:00 PM");
        finalList.add("01:00 PM");
        finalList.add("02:00 PM");
        finalList.add("03:00 PM");
        finalList.add("04:00 PM");
        finalList.add("05:00 PM");
        finalList.add("06:00 PM");
        finalList.add("07:00 PM");
        finalList.add("08:00 PM");
        finalList.add("09:00 PM");
        finalList.add("10:00 PM");
        finalList.add("11:00 PM");
        return finalList;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    public void applyItemSelection(ItemSelectionListener listener) {
        this.listener = listener;
    }


    @OnClick({R.id.btnApply, R.id.btnCancel})
    protected void onClicks(View view) {
        switch (view.getId()) {
            case R.id.btnApply:
                // Position within the trimmed wheel list, counted from its first shown hour.
                int currentPosition = wheelView.getCurrentPosition();


                // In end mode the offset is added back: with offset 8, wheel position 0 becomes 8.
                currentPosition = indexHolder == AppConstants.INDEX_HOUR_END ? (currentPosition + hourIndexOffset) : currentPosition;

                if (listener != null) {
                    // The end-mode label is read one place later: with offset 8 and wheel position
                    // 0, the callback gets index 8 and label "09:00 AM". In other modes, index and
                    // label share the same position.
                    listener.onItemClicked(currentPosition,
                            getTimeList().get(indexHolder == AppConstants.INDEX_HOUR_END ? (currentPosition + 1) : currentPosition));

                }
                dismiss();
                break;
            case R.id.btnCancel:
                // Cancel dismisses without calling the listener.
                dismiss();
                break;
        }
    }
}
