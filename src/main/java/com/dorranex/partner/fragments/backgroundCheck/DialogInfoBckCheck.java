/*
 * Shows a full-screen information dialog whose submit button is enabled only after its scroll view
 * reaches the bottom, or at once if the content needs no scrolling. getInstance keeps one static
 * instance, and showDialog stores the listener and shows it. Submit dismisses and then calls
 * onDialogDismissed; cancel only dismisses. dismiss clears the instance, so the next getInstance
 * builds a new dialog with the button disabled again.
 */
package com.dorranex.partner.fragments.backgroundCheck;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ScrollView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class DialogInfoBckCheck extends Dialog {

    private static DialogInfoBckCheck INSTANCE;
    private DialogDismissListener listener;

    private DialogInfoBckCheck(BaseActivity activity) {
        super(activity);
        init();
    }

    public static DialogInfoBckCheck getInstance(BaseActivity activity) {
        if (INSTANCE == null) {
            INSTANCE = new DialogInfoBckCheck(activity);
        }
        return INSTANCE;
    }

    private void init() {
        setContentView(R.layout.dialog_info_bck_check);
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
        // Measures how far the last child's bottom lies below the visible bottom edge: a bottom of
        // 2000, height 800 and scrollY 1200 give 0 and enable submit. Only an exact 0 counts, and
        // nothing disables the button again.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
            int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
            if (diff == 0) {
                btnSubmit.setEnabled(true);
                btnSubmit.setBackgroundResource(R.drawable.background_curved_blue);
            }
        });
        // Handles content too short to scroll, where no scroll event fires: after layout, if the
        // view cannot scroll further down, submit is enabled.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!scrollView.canScrollVertically(1)) {
                btnSubmit.setEnabled(true);
                btnSubmit.setBackgroundResource(R.drawable.background_curved_blue);
            }
        });


        // Closing runs before the callback, so the shared instance is already cleared when the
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
     * Replaces the listener on every call; an exception from show is printed and swallowed.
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
