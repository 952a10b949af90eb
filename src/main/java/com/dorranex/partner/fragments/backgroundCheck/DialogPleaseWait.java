/*
 * Builds a modal progress row in code and hands out one shared instance of it. getDialog creates
 * the instance on the first call and afterwards returns that same one, ignoring any later context.
 * showDialog and dismissDialog check isShowing first, so calling either twice is harmless.
 */
package com.dorranex.partner.fragments.backgroundCheck;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorranex.partner.R;

/**
 * Shared "please wait" progress dialog of the background check screens, in the same shape as
 * DialogApplicationSubmitted: dismissDialog clears it, so the next getDialog creates one for the
 * context passed then. It cannot be cancelled by the user.
 */
public class DialogPleaseWait extends Dialog {
    /**
     * Static, so every screen that calls getDialog gets the same dialog, bound to the context it
     * was built with.
     */
    private static DialogPleaseWait INSTANCE;

    private DialogPleaseWait(Context context) {
        super(context);
        init();
    }

    public static DialogPleaseWait getDialog(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DialogPleaseWait(context);
        }
        return INSTANCE;
    }

    private void init() {
        Context context = getContext();
        // 24 dp turned into pixels for the screen's density, for example 72 px at density 3.0. It
        // pads all four sides of the row and also sets the gap between the spinner and the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);

        TextView message = new TextView(context);
        message.setText(R.string.please_wait);
        message.setTextColor(Color.BLACK);
        message.setPadding(padding, 0, 0, 0);
        layout.addView(message);

        Window window = getWindow();
        if (window != null) {
            // requestFeature has to run before setContentView below, or the platform throws. The
            // transparent window background leaves only the white row visible.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * A call while already showing does nothing.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
        // Cleared even when the dialog was not showing, so the next getDialog builds a new dialog
        // with the caller's context.
        DialogPleaseWait.INSTANCE = null;
    }
}
