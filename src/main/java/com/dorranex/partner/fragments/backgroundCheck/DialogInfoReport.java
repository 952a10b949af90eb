/*
 * Shows a full-screen information dialog that enables its submit button only once the scroll view
 * is at the bottom, or right away when the content fits. getInstance hands out one static
 * instance, and showDialog stores the listener and shows it. Submit dismisses and then calls
 * onDialogDismissed, while cancel only dismisses. dismiss clears the instance, so the next
 * getInstance builds a new dialog starting with submit disabled.
 */
package com.dorranex.partner.fragments.backgroundCheck;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ScrollView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class DialogInfoReport extends Dialog {

    private static DialogInfoReport INSTANCE;
    private DialogDismissListener listener;

    private DialogInfoReport(BaseActivity activity) {
        super(activity);
        init();
    }

    public static DialogInfoReport getInstance(BaseActivity activity) {
        if (INSTANCE == null) {
            INSTANCE = new DialogInfoReport(activity);
        }
        return INSTANCE;
    }

    private void init() {
        setContentView(R.layout.dialog_info_report);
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
        // Takes the gap between the last child's bottom and the visible bottom edge; a bottom of
        // 2400, height 900 and scrollY 1500 give 0 and enable submit. Only an exact 0 counts, and
        // the button then stays enabled.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
            int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
            if (diff == 0) {
                btnSubmit.setEnabled(true);
                btnSubmit.setBackgroundResource(R.drawable.background_curved_blue);
            }
        });
        // Content that fits never scrolls, so this layout check enables submit when the view
        // cannot scroll further down.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!scrollView.canScrollVertically(1)) {
                btnSubmit.setEnabled(true);
                btnSubmit.setBackgroundResource(R.drawable.background_curved_blue);
            }
        });

        // The dialog closes before the callback, leaving the shared instance null when the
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
     * The listener is replaced on each call; an exception from show is printed and swallowed.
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
