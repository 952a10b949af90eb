/*
 * Shows a non-cancelable dialog with a car base's image, name, referral code and address.
 * showDialog builds the views in init whenever the dialog is not showing, and fills them from the
 * given car base only when CommonUtils reports a network connection; without one it shows a
 * no-internet alert instead. hitCheckStatus asks the server for the car base status and combines
 * two flags from the reply with the stored payment method and background status to set the status
 * text. The static INSTANCE is returned whatever activity is passed and is cleared on dismiss.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import org.json.JSONObject;

public class DialogRiderCarBase extends Dialog {
    private static DialogRiderCarBase INSTANCE;

    /**
     * Assigned in init and read by setDataToUI and hitCheckStatus, so init must run before either
     * of them.
     */
    private TextView txtCarBaseName, txtCarBaseNumber,
            txtCarBaseAddress, txtCarBaseStatus;
    private final BaseActivity activity;

    private DialogRiderCarBase(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public static DialogRiderCarBase getInstance(BaseActivity activity) {
        if (INSTANCE == null) {
            INSTANCE = new DialogRiderCarBase(activity);
        }
        return INSTANCE;
    }

    private void init(ResponseCarBase carBase) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_rider_carbase);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        setCancelable(false);

        txtCarBaseName = findViewById(R.id.txtCarBaseName);
        // The view with the referral id is held in txtCarBaseNumber.
        txtCarBaseNumber = findViewById(R.id.txtCarBaseReferral);
        txtCarBaseAddress = findViewById(R.id.txtCarBaseAddress);
        txtCarBaseStatus = findViewById(R.id.txtCarBaseStatus);

        findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());

        // Without a network, the labels stay unfilled and only the alert is raised.
        if (CommonUtils.getUtils().isNetworkConnected()) {
            setDataToUI(carBase);
        } else {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            if (isShowing()) dismiss();
        }
    }

    private void setDataToUI(ResponseCarBase carBase) {
        // Passes ic_user_blue to setImageInto along with the car base's image value and the
        // profile ImageView.
        CommonUtils.getUtils().setImageInto(getContext(), R.drawable.ic_user_blue,
                (ImageView) findViewById(R.id.imgProfile), carBase.getImage());

        txtCarBaseName.setText(carBase.getBusinessName());
        txtCarBaseNumber.setText(carBase.getReferralCode());

        // Joins address, state and country, skipping null or empty parts: address "12 Main St",
        // empty state and country "India" give "12 Main St, India".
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
        // The referral row is hidden when the car base has no referral code.
        txtCarBaseNumber.setVisibility(txtCarBaseNumber.getText().length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
        INSTANCE = null;
    }

    public void showDialog(ResponseCarBase carBase) {
        try {
            if (!isShowing()) {
                init(carBase);
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hitCheckStatus(String txtCarAppBaseId) {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }

        activity.showProgressBar();
        ApiCaller.getApiCaller().hitCheckCarBaseStatus(getContext(), txtCarAppBaseId, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject object) {
                activity.hideProgressBar();

                try {
                    // getInt throws when a key is missing or not numeric; the catch then leaves
                    // the status text unchanged.
                    int isVirtualTrainingCompleted = object.getInt("virtual_orientation_completed");
                    int hasSubmittedDocs = object.getInt("all_docs_verified");
                    LoginDriverData loginDriverData = AppPrefs.getPrefs().getLoginData();
                    int hasAddedPaymentMethod = loginDriverData.getIsPaymentMethodAdded();
                    int backgroundStatus = loginDriverData.getBackground_status();

                    int isAccountApproved;
                    // The status counts as approved only when docs, payment method and orientation
                    // are all 1 and the background status is 0 or 3. For example, 1, 1, 1 with
                    // background status 2 gives 0, which shows waiting for approval.
                    isAccountApproved = hasSubmittedDocs == 1 &&
                            hasAddedPaymentMethod == 1 &&
                            isVirtualTrainingCompleted == 1 &&
                            (backgroundStatus == 0 || backgroundStatus == 3) ? 1 : 0;

                    txtCarBaseStatus.setText(isAccountApproved != 0 ?
                            R.string.approved : R.string.waiting_for_approval);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject object, String message) {
                activity.hideProgressBar();
                // With a message, an alert is shown. With no message but an object, the object
                // goes to userAccountDisabled, and the dialog itself stays open.
                if (message != null) {
                    CommonUtils.getUtils().showAlert(activity, message);
                } else if (object != null) {
                    activity.userAccountDisabled(activity, object);
                }
            }
        });
    }
}
