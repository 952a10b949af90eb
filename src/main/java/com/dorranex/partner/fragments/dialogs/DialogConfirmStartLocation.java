/*
 * Asks the user to confirm a start location, with the message chosen by whether the location is
 * correct, and reports Confirm or Back to an AlertButtonClickListener. The layout and button
 * handlers are built once, in the constructor. The static instance is rebuilt after dismiss or
 * when a different activity asks for it. showDialog stores the listener and fills the text only
 * while hidden. The shown address starts as the passed string and may be overwritten by a lookup
 * from the activity's last known location.
 */
package com.dorranex.partner.fragments.dialogs;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.utils.CommonUtils;

public class DialogConfirmStartLocation extends Dialog {

    private static DialogConfirmStartLocation INSTANCE;
    private final BaseActivity context;
    private TextView txtContent, txtLocation;
    private AlertButtonClickListener listener;

    private DialogConfirmStartLocation(BaseActivity context) {
        super(context);
        this.context = context;
        init();
    }

    public static DialogConfirmStartLocation getInstance(BaseActivity activity) {
        // A different activity gets a new dialog built on itself instead of the instance made for
        // the earlier one.
        if (INSTANCE == null || INSTANCE.context != activity) {
            INSTANCE = new DialogConfirmStartLocation(activity);
        }
        return INSTANCE;
    }

    private void init() {
        setContentView(R.layout.dialog_confirm_start);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        // Back-button cancel is blocked. Touch-outside behaviour is left at the Dialog default.
        setCancelable(false);

        txtContent = findViewById(R.id.txtContent);
        txtLocation = findViewById(R.id.txtLocation);

        // The listener runs first, then dismiss resets the static instance.
        findViewById(R.id.btnConfirm).setOnClickListener(view -> {
            if (listener != null) {
                listener.onAccept();
            }
            dismiss();
        });
        findViewById(R.id.btnBack).setOnClickListener(view -> {
            if (listener != null) {
                listener.onReject();
            }
            dismiss();
        });
    }

    /**
     * isCorrectLocation only selects which content string is shown. It does not affect the
     * address.
     */
    private void setData(boolean isCorrectLocation, String address) {
        txtContent.setText(isCorrectLocation ? R.string.start_location_content_correct : R.string.start_location_content_incorrect);
        txtLocation.setText(address);

        Location lastLocation = context.getUserLastLocation();
        // When a last location exists, the lookup writes into txtLocation and may replace the
        // passed address.
        if (lastLocation != null) {
            CommonUtils.getUtils().setAddressForLocation(context, lastLocation.getLatitude(), lastLocation.getLongitude(), txtLocation);
        }
    }

    @Override
    public void dismiss() {
        if (isShowing())
            super.dismiss();
        INSTANCE = null;
    }

    /**
     * Ignored while visible, so the listener and text from a second call are dropped.
     */
    public void showDialog(boolean isCorrectLocation, String address, AlertButtonClickListener listener) {
        try {
            if (!isShowing()) {
                this.listener = listener;
                setData(isCorrectLocation, address);
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
