/*
 * Shows a full-screen, non-cancelable dialog whose two buttons both just close it. The layout and
 * listeners are set up in showDialog rather than the constructor, so a dialog from getInstance has
 * no content until showDialog runs.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;

import org.jetbrains.annotations.NotNull;

public class DialogVicinityPickup extends Dialog {
    private static DialogVicinityPickup INSTANCE;


    private DialogVicinityPickup(@NotNull BaseActivity activity) {
        super(activity);
    }

    public static DialogVicinityPickup getInstance(@NotNull BaseActivity activity) {
        if (INSTANCE == null)
            INSTANCE = new DialogVicinityPickup(activity);
        return INSTANCE;
    }

    private void init() {
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_vicinite_pickup);
        if (getWindow() != null)
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);

        findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
        // Submit does nothing beyond closing.
        findViewById(R.id.btnSubmit).setOnClickListener(view -> dismiss());
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
        INSTANCE = null;
    }

    public void showDialog() {
        try {
            // Setup runs only when the dialog is not showing. Because dismiss clears the shared
            // instance, a later getInstance and showDialog normally reach a fresh dialog that is
            // set up once.
            if (!isShowing()) {
                init();
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
