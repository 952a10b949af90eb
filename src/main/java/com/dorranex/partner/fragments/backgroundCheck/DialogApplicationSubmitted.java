/*
 * Shows a full-screen, non-cancelable confirmation dialog with an OK button, shared through one
 * static instance. showDialog stores the listener, applies the layout and shows the dialog. OK
 * dismisses it, clears the instance and then calls the listener when one was given.
 */
package com.dorranex.partner.fragments.backgroundCheck;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;

import com.dorranex.partner.R;

public class DialogApplicationSubmitted extends Dialog {
    private static DialogApplicationSubmitted INSTANCE;

    private DialogApplicationSubmitted(Context context) {
        super(context);
    }

    /**
     * The context is used only when no instance exists yet.
     */
    public static DialogApplicationSubmitted getDialog(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DialogApplicationSubmitted(context);
        }
        return INSTANCE;
    }

    private void init() {
        setContentView(R.layout.dialog_application_submitted);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btnOk).setOnClickListener(v -> onClickGo());
    }

    private void onClickGo() {
        Log.e("Clicked", "Dismiss");
        dismissDialog();
        if (listener != null) {
            listener.onDialogDismiss();
        }
    }

    private DialogDismissListener listener;

    public void showDialog(DialogDismissListener listener) {
        if (!isShowing()) {
            this.listener = listener;
            // The layout and window settings are applied here, at show time, rather than in the
            // constructor.
            init();
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
        // Cleared even when the dialog was not showing, so getDialog builds a new one next time.
        DialogApplicationSubmitted.INSTANCE = null;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    interface DialogDismissListener {
        void onDialogDismiss();
    }
}
