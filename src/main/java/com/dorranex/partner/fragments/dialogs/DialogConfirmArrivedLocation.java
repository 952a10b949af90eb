/*
 * Asks the user to confirm an arrival location and reports Confirm or Back to an
 * AlertButtonClickListener. The layout and button handlers are set up once, in the constructor.
 * One instance is kept in a static field and rebuilt after dismiss or when requested for a
 * different activity. showDialog stores the listener and fills the text only when hidden. The
 * address shown starts as the passed string and may then be replaced by one looked up from the
 * activity's last known location.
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

public class DialogConfirmArrivedLocation extends Dialog {

    private static DialogConfirmArrivedLocation INSTANCE;
    private final BaseActivity context;
    private TextView txtContent, txtLocation;
    private AlertButtonClickListener listener;

    private DialogConfirmArrivedLocation(BaseActivity context) {
        super(context);
        this.context = context;
        init();
    }

    public static DialogConfirmArrivedLocation getInstance(BaseActivity activity) {
        // The instance is rebuilt when the activity differs, so the dialog is always constructed
        // on the activity that asks for it.
        if (INSTANCE == null || INSTANCE.context != activity) {
            INSTANCE = new DialogConfirmArrivedLocation(activity);
        }
        return INSTANCE;
    }

    private void init() {
        setContentView(R.layout.dialog_confirm_arrived_correct);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        txtContent = findViewById(R.id.txtContent);
        txtLocation = findViewById(R.id.txtLocation);

        // The listener runs before dismiss. dismiss clears only the static instance, not the
        // listener field.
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
     * The passed address appears at once. When a last location exists, setAddressForLocation is
     * handed the same text view and may overwrite it.
     */
    private void setData(boolean isCorrectLocation, String address) {
        txtContent.setText(isCorrectLocation ? R.string.arrived_location_content_correct : R.string.arrived_location_content_incorrect);
        txtLocation.setText(address);

        Location lastLocation = context.getUserLastLocation();
        if (lastLocation != null) {
            CommonUtils.getUtils().setAddressForLocation(context, lastLocation.getLatitude(), lastLocation.getLongitude(), txtLocation);
        }
    }

    /**
     * Reads the view rather than a stored value, so the result reflects any looked-up address that
     * replaced the one passed in.
     */
    public String getAddress() {
        return txtLocation != null ? txtLocation.getText().toString() : null;
    }

    @Override
    public void dismiss() {
        if (isShowing())
            super.dismiss();
        INSTANCE = null;
    }

    /**
     * A call while already showing is ignored entirely, including its listener.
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
