/*
 * Shows a non-cancelable, full-screen call confirmation with two cancel buttons and a confirm
 * button. Layout and click handlers are set up in showDialog rather than the constructor, and only
 * when the dialog is not already showing. Confirm calls onApplyCall on the listener first, then
 * dismisses, and each dismiss clears the shared instance.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;

import com.dorranex.partner.R;

/**
 * Singleton dialog asking the user to confirm a call
 */
public class DialogCallWarning extends Dialog {
    /**
     * Cleared in dismiss(); a later getInstance then creates a new dialog for the passed activity,
     * as it does when the held one belongs to another activity.
     */
    private static DialogCallWarning INSTANCE;
    private ApplyCallListener listener;
    private final Activity activity;

    private DialogCallWarning(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public static DialogCallWarning getInstance(Activity activity) {
        if (INSTANCE == null || INSTANCE.activity != activity)
            INSTANCE = new DialogCallWarning(activity);
        return INSTANCE;
    }

    /**
     * Runs from showDialog just before show, setting the transparent full-screen window, content
     * view and button handlers.
     */
    private void init() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        setContentView(R.layout.dialog_call_warning);

        if (getWindow() != null) {
            getWindow().setLayout(-1, -1);
        }
        setCancelable(false);
        findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btnCancel2).setOnClickListener(v -> dismiss());
        // The listener runs while the dialog is still showing; dismiss follows whether or not a
        // listener was set.
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            if (listener != null)
                listener.onApplyCall();
            dismiss();
        });
    }


    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
        INSTANCE = null;
    }

    public void showDialog(ApplyCallListener listener) {
        // Replaced on every call, even while showing, so confirm always reaches the most recently
        // passed listener.
        this.listener = listener;
        try {
            if (!isShowing()) {
                init();
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface ApplyCallListener {
        void onApplyCall();
    }
}
