/*
 * Shows a full-screen, non-cancelable dialog with a car base's name, referral code and address
 * next to a phone number, and lets the user place a call to that number. Callers get the one
 * shared dialog from getInstance and then call showDialog, which builds the views in init just
 * before show. Every dismiss clears the static INSTANCE, so the next getInstance builds a new
 * dialog with fresh arguments.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;

public class DialogPCallInfo extends Dialog {
    /**
     * Shared by all callers; replaced when a different activity asks for a dialog and set to null
     * by every dismiss.
     */
    private static DialogPCallInfo INSTANCE;
    private final BaseActivity activity;
    private final ResponseCarBase carBase;
    private final String phoneNo;

    private DialogPCallInfo(BaseActivity activity, ResponseCarBase carBase, String phoneNo) {
        super(activity);
        this.activity = activity;
        this.carBase = carBase;
        this.phoneNo = phoneNo;
    }

    /**
     * While an instance exists for the same activity the arguments are ignored, so a second call
     * before dismiss returns the dialog holding the first car base and phone number.
     */
    public static DialogPCallInfo getInstance(BaseActivity activity, ResponseCarBase carBase, String phoneNo) {
        if (INSTANCE == null || INSTANCE.activity != activity) {
            INSTANCE = new DialogPCallInfo(activity, carBase, phoneNo);
        }
        return INSTANCE;
    }

    @Override
    public void dismiss() {
        // The guard lets dismiss run on a dialog that was never shown while still clearing
        // INSTANCE.
        if (isShowing()) {
            super.dismiss();
        }
        INSTANCE = null;
    }

    public void showDialog() {
        try {
            // When the dialog is already showing, the content view and listeners are not built
            // again; exceptions from init or show are only logged.
            if (!isShowing()) {
                init(activity);
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(BaseActivity activity) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.dialog_p_callinfo);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        setCancelable(false);

        TextView txtCarBaseName = findViewById(R.id.txtCarBaseName);
        TextView txtCarBaseReferral = findViewById(R.id.txtCarBaseReferral);
        TextView txtCarBaseAddress = findViewById(R.id.txtCarBaseAddress);
        TextView txtPhoneNumber = findViewById(R.id.txtPhoneNumber);

        txtPhoneNumber.setText(phoneNo);

        try {
            // A null business name throws here, and the catch below leaves the name, referral and
            // address views unset and skips the visibility line. An empty name shows a fixed name
            // instead, clears the referral and leaves the address untouched.
            if (!carBase.getBusinessName().isEmpty()) {
                txtCarBaseName.setText(carBase.getBusinessName());
                txtCarBaseReferral.setText(carBase.getReferralCode());

                // Joins address, state and country, skipping null or empty parts and putting ", "
                // only between parts that are present: empty address, state "Ohio" and country
                // "USA" give "Ohio, USA".
                String address = "";
                if (carBase.getAddress() != null && !carBase.getAddress().isEmpty()) {
                    address = carBase.getAddress();
                }

                if (carBase.getStateName() != null && !carBase.getStateName().isEmpty()) {
                    if (address.length() > 0) {
                        address += ", ";
                    }
                    address += carBase.getStateName();
                }

                if (carBase.getCountryName() != null && !carBase.getCountryName().isEmpty()) {
                    if (address.length() > 0) {
                        address += ", ";
                    }
                    address += carBase.getCountryName();
                }
                txtCarBaseAddress.setText(address);
            } else {
                txtCarBaseName.setText("Dorranex");
                txtCarBaseReferral.setText(null);
            }
            // The referral row is hidden when its text is empty, whether the name fallback cleared
            // it or the car base had no code.
            txtCarBaseReferral.setVisibility(txtCarBaseReferral.getText().length() == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.btnCancel2).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.btnCall).setOnClickListener(v -> {
            // The number is read back from the view, which holds phoneNo. ACTION_CALL dials
            // directly and needs the CALL_PHONE permission to be granted.
            String number = txtPhoneNumber.getText().toString();
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            activity.startActivity(intent);
            dismiss();
        });
    }
}
