/*
 * Shows a full-screen, non-cancelable dialog that offers navigation to a trip's pickup or drop-off
 * point. showDialog stores the trip as the tag of both navigation buttons and fills in the two
 * address labels. Each button's click handler reads the trip back from its own tag and passes the
 * matching address and coordinates to the shared navigation helper. Dismissing clears the shared
 * instance.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;
import com.dorranex.partner.utils.CommonUtils;

import org.jetbrains.annotations.NotNull;

public class DialogSelectNavigation extends Dialog {
    private static DialogSelectNavigation INSTANCE;

    /**
     * The first caller's activity becomes the context used for navigation until dismiss clears the
     * shared instance.
     */
    public static DialogSelectNavigation getInstance(@NotNull BaseActivity activity) {
        if (INSTANCE == null) {
            INSTANCE = new DialogSelectNavigation(activity);
        }
        return INSTANCE;
    }

    private DialogSelectNavigation(@NotNull BaseActivity activity) {
        super(activity);
        init(activity);
    }

    private void init(Context context) {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_select_navigation);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCancelable(false);

        findViewById(R.id.btnCancel).setOnClickListener(view -> this.dismiss());

        // The trip is read from the tag that showData sets, so this handler relies on showData
        // having run before the button is clicked.
        findViewById(R.id.btnNavPickup).setOnClickListener(view -> {
            DataAssignmentTrip dataAssignmentTrip = (DataAssignmentTrip) view.getTag();
            LatLng latLng = new LatLng(dataAssignmentTrip.getPickupLatitude(), dataAssignmentTrip.getPickupLongitude());
            CommonUtils.getUtils().navigateToAddress(context, dataAssignmentTrip.getPickupLocation(), latLng);
        });

        findViewById(R.id.btnNavDropOff).setOnClickListener(view -> {
            DataAssignmentTrip dataAssignmentTrip = (DataAssignmentTrip) view.getTag();
            LatLng latLng = new LatLng(dataAssignmentTrip.getDropoffLatitude(), dataAssignmentTrip.getDropoffLongitude());
            CommonUtils.getUtils().navigateToAddress(context, dataAssignmentTrip.getDropoffLocation(), latLng);
        });
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
        INSTANCE = null;
    }

    /**
     * This method does not check isShowing, so calling it while the dialog is visible updates the
     * tags and labels in place. Exceptions are printed and swallowed.
     */
    public void showDialog(DataAssignmentTrip dataAssignmentTrip) {
        try {
            showData(dataAssignmentTrip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showData(DataAssignmentTrip dataAssignmentTrip) {
        // The tags are set before show, so both click handlers find the trip once the buttons are
        // visible.
        findViewById(R.id.btnNavPickup).setTag(dataAssignmentTrip);
        findViewById(R.id.btnNavDropOff).setTag(dataAssignmentTrip);

        ((TextView) findViewById(R.id.txtPickupDestination)).setText(dataAssignmentTrip.getPickupLocation());
        ((TextView) findViewById(R.id.txtDropoffDestination)).setText(dataAssignmentTrip.getDropoffLocation());
        show();
    }
}
