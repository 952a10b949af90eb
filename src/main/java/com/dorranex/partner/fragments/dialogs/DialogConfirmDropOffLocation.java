/*
 * Asks the user to confirm a drop-off location and passes Confirm or Back to an
 * AlertButtonClickListener. Unlike the touch-outside setup in similar dialogs, only
 * setCancelable(false) is applied here. Construction sets up the view and handlers once. The
 * static instance is replaced after dismiss or for a different activity. showDialog stores the
 * listener and fills the address, which a last-location lookup may overwrite, only when hidden.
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

public class DialogConfirmDropOffLocation extends Dialog {

    private static DialogConfirmDropOffLocation INSTANCE;
    private final BaseActivity context;
    private TextView txtLocation;
    private AlertButtonClickListener listener;

    private DialogConfirmDropOffLocation(BaseActivity context) {
        super(context);
        this.context = context;
        init();
    }

    public static DialogConfirmDropOffLocation getInstance(BaseActivity activity) {
        // A request from a different activity builds a new dialog instead of reusing one made for
        // the earlier activity.
        if (INSTANCE == null || INSTANCE.context != activity) {
            INSTANCE = new DialogConfirmDropOffLocation(activity);
        }
        return INSTANCE;
    }

    private void init() {
        setContentView(R.layout.dialog_confirm_dropoff);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        setCancelable(false);

        txtLocation = findViewById(R.id.txtLocation);

        // The listener is notified before closing. A null listener just closes the dialog.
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
     * The passed address is shown first. setAddressForLocation receives the text view and may
     * overwrite it when a last location is known.
     */
    private void setData(String address) {
        txtLocation.setText(address);

        Location lastLocation = context.getUserLastLocation();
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
     * Ignored while showing, so a second caller's listener is never stored.
     */
    public void showDialog(String address, AlertButtonClickListener listener) {
        try {
            if (!isShowing()) {
                this.listener = listener;
                setData(address);
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
