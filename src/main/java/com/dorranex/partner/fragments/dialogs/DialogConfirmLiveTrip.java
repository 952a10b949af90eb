/*
 * Shows a full-screen, non-cancelable confirmation with scrollable text. The listener is notified
 * only when the confirm button is pressed. One static instance is reused until dismiss clears it.
 * showDialog always stores the listener and shows the dialog only if it is hidden.
 */
package com.dorranex.partner.fragments.dialogs;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;

public class DialogConfirmLiveTrip extends Dialog {

    private static DialogConfirmLiveTrip INSTANCE;
    private DialogConfirmListener listener;

    private DialogConfirmLiveTrip(BaseActivity activity) {
        super(activity);
        init();
    }

    public static DialogConfirmLiveTrip getInstance(BaseActivity activity) {
        if (INSTANCE == null) {
            INSTANCE = new DialogConfirmLiveTrip(activity);
        }
        return INSTANCE;
    }

    private void init() {
        // The window layout is set before setContentView here, and the transparent background
        // after it.
        if (getWindow() != null)
            getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);

        setContentView(R.layout.dialog_confirm_live_trip);

        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);

        AppCompatTextView txtContent = findViewById(R.id.txtContent);
        // A ScrollingMovementMethod lets long content scroll inside the text view itself.
        txtContent.setMovementMethod(new ScrollingMovementMethod());

        // Cancel closes without calling the listener.
        findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            if (listener != null)
                listener.onDialogDismissed();
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        // The isShowing guard avoids dismissing a hidden window, and the static field is cleared
        // in every case.
        if (isShowing())
            super.dismiss();
        INSTANCE = null;
    }

    /**
     * The listener is replaced even when the dialog is already visible, so the latest caller
     * receives the confirm.
     */
    public void showDialog(DialogConfirmListener listener) {
        this.listener = listener;
        try {
            if (!isShowing()) {
                show();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Called only from the confirm button. The cancel paths close the dialog without calling it.
     */
    public interface DialogConfirmListener {
        void onDialogDismissed();
    }
}
