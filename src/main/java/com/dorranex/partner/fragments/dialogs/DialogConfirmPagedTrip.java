/*
 * Shows a full-screen, non-cancelable confirmation with scrollable text, two cancel buttons and
 * one confirm button. Only confirm notifies the listener. A single static instance is reused until
 * dismiss clears it. showDialog stores the listener on every call and shows the dialog only when
 * hidden.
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

public class DialogConfirmPagedTrip extends Dialog {

    private static DialogConfirmPagedTrip INSTANCE;
    private DialogConfirmListener listener;

    private DialogConfirmPagedTrip(BaseActivity activity) {
        super(activity);
        init();
    }

    public static DialogConfirmPagedTrip getInstance(BaseActivity activity) {
        if (INSTANCE == null) {
            INSTANCE = new DialogConfirmPagedTrip(activity);
        }
        return INSTANCE;
    }

    private void init() {
        // The layout size is applied before setContentView, and the transparent background
        // afterwards.
        if (getWindow() != null)
            getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);

        setContentView(R.layout.dialog_confirm_paged_trip);

        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);

        AppCompatTextView txtContent = findViewById(R.id.txtContent);
        // Makes the content text scrollable within its own view.
        txtContent.setMovementMethod(new ScrollingMovementMethod());

        // btnCancel and btnCancel2 both close without calling the listener.
        findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.btnCancel2).setOnClickListener(v -> {
            dismiss();
        });

        // The listener is notified before dismiss, so it runs while the dialog is still showing.
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            if (listener != null)
                listener.onDialogDismissed();
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        // The guard skips dismissing a hidden window. INSTANCE is reset regardless.
        if (isShowing())
            super.dismiss();
        INSTANCE = null;
    }

    /**
     * A later call made while the dialog is visible replaces the listener that confirm will
     * notify.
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
     * Invoked only on confirm. Either cancel button closes the dialog silently.
     */
    public interface DialogConfirmListener {
        void onDialogDismissed();
    }
}
