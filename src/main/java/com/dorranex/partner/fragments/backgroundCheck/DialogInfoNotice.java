/*
 * Shows a full-screen notice dialog whose paragraph is built from a string resource with a bold
 * address string inserted. Its submit button stays disabled until the scroll view reaches the
 * bottom, or the text fits without scrolling. getInstance keeps one static instance, and
 * showDialog stores the listener and shows it. Submit dismisses and then calls onDialogDismissed,
 * cancel only dismisses, and each dismiss clears the instance so a later getInstance builds a new
 * dialog.
 */
package com.dorranex.partner.fragments.backgroundCheck;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;

import java.util.Locale;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class DialogInfoNotice extends Dialog {

    private static DialogInfoNotice INSTANCE;
    private DialogDismissListener listener;
    /**
     * Assigned in the constructor before init runs, because init reads the paragraph resource
     * through it.
     */
    private BaseActivity activity;

    private DialogInfoNotice(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    public static DialogInfoNotice getInstance(BaseActivity activity) {
        if (INSTANCE == null) {
            INSTANCE = new DialogInfoNotice(activity);
        }
        return INSTANCE;
    }

    private void init() {
        setContentView(R.layout.dialog_info_notice);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        }
        setCancelable(false);

        findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());

        TextView txtPara = findViewById(R.id.txtPara);
        View btnSubmit = findViewById(R.id.btnSubmit);
        ScrollView scrollView = findViewById(R.id.scrollView);

        // Submit stays disabled until the text has been scrolled to the end
        btnSubmit.setEnabled(false);
        btnSubmit.setBackgroundResource(R.drawable.background_curved_gray);
        // Finds how far the last child's bottom lies below the visible edge: a bottom of 1800,
        // height 700 and scrollY 1100 give 0 and enable submit. Only an exact 0 counts, and
        // nothing disables it again.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
            int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
            if (diff == 0) {
                btnSubmit.setEnabled(true);
                btnSubmit.setBackgroundResource(R.drawable.background_curved_blue);
            }
        });

        // For text that fits, no scroll event fires, so after layout the button is enabled if the
        // view cannot scroll down.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!scrollView.canScrollVertically(1)) {
                btnSubmit.setEnabled(true);
                btnSubmit.setBackgroundResource(R.drawable.background_curved_blue);
            }
        });

        // Closes before the callback, so the listener runs with the shared instance already
        // cleared.
        btnSubmit.setOnClickListener(v -> {
            dismiss();
            if (listener != null)
                listener.onDialogDismissed();
        });

        // Writes the address string to the log at error level under the tag "IP".
        Log.e("IP", "" + "203.0.113.10");

        // Puts the address, wrapped in bold tags, into the resource's format placeholder with the
        // US locale, and Html.fromHtml renders the bold; a format needing more than one argument
        // would throw here.
        String strPara = String.format(Locale.US, activity.getString(R.string.para_to_disclosures_and_notices), "<b>" + "203.0.113.10" + "</b>");
        txtPara.setText(Html.fromHtml(strPara));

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
