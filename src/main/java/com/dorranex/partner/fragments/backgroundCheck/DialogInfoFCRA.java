/*
 * Shows a full-screen information dialog that keeps its submit button disabled until the scroll
 * view has been read to the bottom, or the content fits without scrolling. One static instance
 * comes from getInstance, showDialog stores the listener and shows it, and submit dismisses before
 * calling onDialogDismissed while cancel only dismisses. Every dismiss clears the instance, so the
 * next getInstance builds a new dialog with submit disabled.
 */
package com.dorranex.partner.fragments.backgroundCheck;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ScrollView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class DialogInfoFCRA extends Dialog {

    private static DialogInfoFCRA INSTANCE;
    private DialogDismissListener listener;

    private DialogInfoFCRA(BaseActivity activity) {
        super(activity);
        init();
    }

    public static DialogInfoFCRA getInstance(BaseActivity activity) {
        if (INSTANCE == null) {
            INSTANCE = new DialogInfoFCRA(activity);
        }
        return INSTANCE;
    }

    private void init() {
        setContentView(R.layout.dialog_info_fcra);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        }
        setCancelable(false);

        findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());

        View btnSubmit = findViewById(R.id.btnSubmit);
        ScrollView scrollView = findViewById(R.id.scrollView);

        // Submit stays disabled until the text has been scrolled to the end
        btnSubmit.setEnabled(false);
        btnSubmit.setBackgroundResource(R.drawable.background_curved_gray);
        // Computes the gap between the last child's bottom and the visible bottom edge; for
        // example a bottom of 1500, height 600 and scrollY 900 give 0 and enable submit. Only an
        // exact 0 counts, and the button is never disabled again.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
            int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
            if (diff == 0) {
                btnSubmit.setEnabled(true);
                btnSubmit.setBackgroundResource(R.drawable.background_curved_blue);
            }
        });
        // Covers content that fits without scrolling, where the scroll listener never fires: once
        // laid out, if it cannot scroll down, submit is enabled.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!scrollView.canScrollVertically(1)) {
                btnSubmit.setEnabled(true);
                btnSubmit.setBackgroundResource(R.drawable.background_curved_blue);
            }
        });

        // The dialog closes before the callback, so the shared instance is already null when the
        // listener runs.
        btnSubmit.setOnClickListener(v -> {
            dismiss();
            if (listener != null)
                listener.onDialogDismissed();
        });
    }

    @Override
    public void dismiss() {
        if (isShowing())
            super.dismiss();

        INSTANCE = null;
    }


    /**
     * Each call replaces the listener; an exception from show is printed and swallowed.
     */
    void showDialog(DialogDismissListener listener) {
        this.listener = listener;
        try {
            if (!isShowing())
                this.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface DialogDismissListener {
        void onDialogDismissed();
    }


}
