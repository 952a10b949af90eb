/*
 * Shows the rider and the car base of a ride in a full-screen bottom sheet and lets the driver
 * phone either one after a confirmation. The ride arrives as a Serializable under EXTRA_RIDE_OBJ,
 * and setup stores it in object once the views are bound. Four getters read names and numbers from
 * it; each accepts a ReceivedRideInfo or a DataAssignmentTrip and returns null for anything else.
 * Calls are placed with ACTION_CALL, and the sheet closes after each one starts.
 */
package com.dorranex.partner.fragments.dialogs.bottomsheet;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.dialogs.DialogCallWarning;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.service.models.ReceivedRideInfo;
import com.dorranex.partner.utils.CommonUtils;

import java.util.Locale;

public class RideCallInfoDialog extends BottomSheetDialogFragment
{
    private Unbinder unbinder;
    /**
     * Ride data shared by all four getters; it stays null when no arguments are set, and every
     * getter then returns null.
     */
    private Object object = null;

    @BindView(R.id.txtCarBaseName)
    TextView txtCarBaseName;

    @BindView(R.id.txtRiderName)
    TextView txtRiderName;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialog_ride_callinfo,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this,view);

        // setup must follow bind because it writes into txtRiderName and txtCarBaseName.
        setup();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog bottomSheetDialog = super.onCreateDialog(savedInstanceState);
        // The transparent background leaves only the layout's own drawing visible, and
        // MATCH_PARENT on both axes stretches the window over the screen.
        Window window = bottomSheetDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return bottomSheetDialog;
    }

    private void setup()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Any Serializable is accepted here; the getters decide by type what to read.
            object = bundle.getSerializable("EXTRA_RIDE_OBJ");

            txtRiderName.setText(getRiderName());
            txtCarBaseName.setText(getBusinessName());
        }
    }

    /**
     * Dispatches on the runtime type because the two ride types name the field differently:
     * ReceivedRideInfo uses getBusinessName, DataAssignmentTrip uses getDispatchingCarBaseName.
     */
    private String getBusinessName()
    {
        if (object == null)
            return null;

        String businessName = null;
        if (object instanceof ReceivedRideInfo)
            businessName = ((ReceivedRideInfo)object).getBusinessName();
        else if (object instanceof DataAssignmentTrip)
            businessName = ((DataAssignmentTrip)object).getDispatchingCarBaseName();

        return businessName;
    }

    private String getRiderName()
    {
        if (object == null)
            return null;

        String riderName = null;
        // ReceivedRideInfo keeps the rider in a nested user-info object, while DataAssignmentTrip
        // holds the name directly.
        if (object instanceof ReceivedRideInfo)
            riderName = ((ReceivedRideInfo)object).getUserInfo().getUserName();
        else if (object instanceof DataAssignmentTrip)
            riderName = ((DataAssignmentTrip)object).getUserName();

        return riderName;
    }


    private String getRiderNumber()
    {
        if (object == null)
            return null;

        String riderNumber = null;
        if (object instanceof ReceivedRideInfo)
            riderNumber = ((ReceivedRideInfo)object).getUserInfo().getUserMobile();
        else if (object instanceof DataAssignmentTrip)
            riderNumber = ((DataAssignmentTrip)object).getUserMobile();

        return riderNumber;
    }

    /**
     * Support number used for the car base call; for ReceivedRideInfo it comes from the nested
     * car-base info.
     */
    private String getCarbaseNumber()
    {
        if (object == null)
            return null;

        String carbaseNumber = null;
        if (object instanceof ReceivedRideInfo)
            carbaseNumber = ((ReceivedRideInfo)object).getCarBaseInfo().getSupportNumber();
        else if (object instanceof DataAssignmentTrip)
            carbaseNumber = ((DataAssignmentTrip)object).getCarbaseSupportNumber();

        return carbaseNumber;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings; unbinding the same binding twice would throw.
        unbinder.unbind();
    }


    @OnClick({R.id.btnCancel,R.id.btnCancel2,R.id.btnCallCarBase,R.id.btnCallRider})
    protected void onClicks(View view)
    {
        switch (view.getId())
        {
            case R.id.btnCancel:
            // Both cancel buttons share one case and only close the sheet.
            case R.id.btnCancel2:
                dismiss();
                break;

            case R.id.btnCallCarBase:
                String carBaseBusinessName = getBusinessName();
                // Locale.US keeps the formatting fixed whatever the device settings; the business
                // name fills %s, e.g. a base named Central gives "Do you want to call your car
                // base Central?".
                String msg = String.format(Locale.US,"Do you want to call your car base %s?",carBaseBusinessName);
                CommonUtils.getUtils().showVerificationAlert(getContext(), msg, new AlertButtonClickListener() {
                    @Override
                    public void onAccept()
                    {
                        // ACTION_CALL places the call without the dialer's own confirmation and
                        // needs the CALL_PHONE permission, so the verification alert above is the
                        // only prompt the user sees.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + getCarbaseNumber()));
                        startActivity(intent);
                        dismiss();
                    }

                    // Declining does nothing here, so this sheet stays open.
                    @Override
                    public void onReject() {

                    }
                });
                break;

            case R.id.btnCallRider:
                // Rider calls go through DialogCallWarning rather than the generic alert; the
                // lambda handed to showDialog places the call to the rider's number and closes
                // this sheet.
                DialogCallWarning.getInstance(getActivity()).showDialog(() ->{
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + getRiderNumber()));
                    startActivity(intent);
                    dismiss();
                });
                break;
        }
    }
}
