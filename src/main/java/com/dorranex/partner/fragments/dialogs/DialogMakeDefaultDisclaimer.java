/*
 * Shows a full-screen confirmation for making a car base the default, filled with the base's
 * business name and image, and calls the listener's onNewCarBaseSelected when the agree button is
 * pressed. The layout and the cancel button are set up once in the constructor, while showDialog
 * rebinds the text, image and agree/close handlers on every show. All three buttons close through
 * the overridden dismiss.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.carbaseAffiliation.SelectDefaultCarBaseListener;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
import com.dorranex.partner.utils.CommonUtils;

/**
 * Shared dialog. getInstance returns the existing dialog until dismiss clears INSTANCE, or builds
 * a new one when the existing dialog belongs to another activity.
 */
public class DialogMakeDefaultDisclaimer extends Dialog {

    private static DialogMakeDefaultDisclaimer INSTANCE;
    private final BaseActivity activity;

    private DialogMakeDefaultDisclaimer(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        // init runs here so the content view exists before setData looks up its views.
        init();
    }

    public static DialogMakeDefaultDisclaimer getInstance(BaseActivity activity) {
        // Activities are compared by reference, so a recreated activity gets a new dialog.
        if (INSTANCE == null || INSTANCE.activity != activity) {
            INSTANCE = new DialogMakeDefaultDisclaimer(activity);
        }
        return INSTANCE;
    }

    private void init() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_make_default_disclaimer);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // The back key and outside taps don't close it; only the buttons do.
        setCancelable(false);

        findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
    }

    private void setData(ResponseCarBase carBase, SelectDefaultCarBaseListener carBaseListener) {
        ((TextView) findViewById(R.id.txtCarBaseName)).setText(carBase.getBusinessName());
        CommonUtils.getUtils().setImageInto(getContext(), R.drawable.ic_user_blue, ((ImageView) findViewById(R.id.imgProfile)), carBase.getImage());
        TextView btnAgree = findViewById(R.id.btnAgree), btnClose = findViewById(R.id.btnClose);

        btnAgree.setOnClickListener(v -> {
            // With a null listener the agree button just closes the dialog.
            if (carBaseListener != null) carBaseListener.onNewCarBaseSelected();
            dismiss();
        });

        btnClose.setOnClickListener(v -> dismiss());
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
        // Cleared even when the dialog was not showing, so any dismiss call frees the shared slot.
        INSTANCE = null;
    }

    public void showDialog(ResponseCarBase carBase, SelectDefaultCarBaseListener carBaseListener) {
        try {
            // A call while visible is ignored, keeping the first call's car base and listener.
            if (!isShowing()) {
                setData(carBase, carBaseListener);
                show();
            }
        } catch (Exception e) {
            // Any error from binding or showing is only logged and the dialog stays hidden.
            e.printStackTrace();
        }
    }

}
