/*
 * Shows a yes/no question and reports the answer to an AlertButtonClickListener. One static
 * instance is kept until dismiss. Unlike the location dialogs, showDialog always stores the
 * listener and calls show, even if the dialog is already visible.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.interfaces.AlertButtonClickListener;

public class DialogConfirmFirstResponder extends Dialog {

    private static DialogConfirmFirstResponder INSTANCE;

    private AlertButtonClickListener listener;

    public static DialogConfirmFirstResponder getInstance(BaseActivity activity) {
        // The activity argument is used only when no instance exists. A held instance is returned
        // unchanged.
        if (INSTANCE == null) {
            INSTANCE = new DialogConfirmFirstResponder(activity);
        }
        return INSTANCE;
    }

    private DialogConfirmFirstResponder(BaseActivity activity) {
        super(activity);
        init();
    }

    private void init() {
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_confirm_first_responder);
        setCancelable(false);

        // dismiss runs before the callback. The callback still reaches the listener, since only
        // the static field is cleared.
        findViewById(R.id.btnNo).setOnClickListener(view -> {
            dismiss();
            if (listener != null)
                listener.onReject();
        });

        findViewById(R.id.btnYes).setOnClickListener(view -> {
            dismiss();
            if (listener != null)
                listener.onAccept();
        });

    }

    @Override
    public void dismiss() {
        // super.dismiss runs without an isShowing check, and the static instance is always
        // cleared.
        super.dismiss();
        INSTANCE = null;
    }

    /**
     * A call on a visible dialog replaces its listener, so the later caller receives the answer.
     */
    public void showDialog(AlertButtonClickListener listener) {
        try {
            this.listener = listener;
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
