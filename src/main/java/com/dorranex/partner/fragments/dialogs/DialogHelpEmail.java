/*
 * Offers a help dialog whose email button opens the system share chooser with an email addressed
 * to customer care, with a fixed subject and an empty body. Views and listeners are built once in
 * the constructor. Because dismiss is not overridden here, INSTANCE stays set after the first
 * getInstance, and later calls with the same activity reuse that same dialog.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;

public class DialogHelpEmail extends Dialog {

    public static DialogHelpEmail INSTANCE;
    private BaseActivity activity;

    public static DialogHelpEmail getInstance(BaseActivity activity) {
        if (INSTANCE == null || INSTANCE.activity != activity) {
            INSTANCE = new DialogHelpEmail(activity);
        }
        return INSTANCE;
    }

    private DialogHelpEmail(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        init(activity);
    }

    private void init(final Context context) {
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_trip_help);
        setCancelable(false);
        // Both back and outside taps are blocked, so only the two buttons close the dialog.
        setCanceledOnTouchOutside(false);

        findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.btnEmail).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle email.
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.dorranex_feedback));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.customer_care_email)});
            intent.putExtra(Intent.EXTRA_TEXT, "");
            context.startActivity(Intent.createChooser(intent, "Email via"));
            dismiss();
        });
    }

    /**
     * Unlike the other dialogs, there is no isShowing check, so show is called even if the dialog
     * is already visible.
     */
    public void showDialog() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
