/*
 * Shows a non-cancelable, full-screen dialog whose text is the location-accuracy description
 * rendered from HTML, with one OK button. getInstance reuses one shared instance until dismiss
 * clears it. OK dismisses first and then calls onDialogSubmit on the listener given to showDialog.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;

/**
 * Singleton dialog explaining the location permission settings to the user
 */
public class DialogAllowPermissionSettings extends Dialog {
    /**
     * Returned by getInstance whatever activity is passed, until dismiss sets it back to null.
     */
    private static DialogAllowPermissionSettings INSTANCE;
    private DialogDismissListener listener;

    public static DialogAllowPermissionSettings getInstance(BaseActivity activity) {
        if (INSTANCE == null)
            INSTANCE = new DialogAllowPermissionSettings(activity);
        return INSTANCE;
    }

    private DialogAllowPermissionSettings(BaseActivity activity) {
        super(activity);
        init();
    }

    private void init() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(-1, -1);
        }
        setContentView(R.layout.dialog_allow_persmissions);
        setCancelable(false);
        findViewById(R.id.btnOk).setOnClickListener(v -> onClickGo());
        final TextView textView = findViewById(R.id.txtContent);
        // Html.fromHtml turns the markup in the string resource into styled text.
        textView.setText(Html.fromHtml(getContext().getString(R.string.location_accuracy_description)));
    }

    private void onClickGo() {
        dismiss();
        if (listener != null)
            listener.onDialogSubmit();
    }

    @Override
    public void dismiss() {
        if (isShowing())
            super.dismiss();
        INSTANCE = null;
    }

    public void showDialog(DialogDismissListener listener) {
        // Stores the listener the OK button calls; exceptions from show() are printed rather than
        // thrown.
        this.listener = listener;
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface DialogDismissListener {
        void onDialogSubmit();
    }


}
