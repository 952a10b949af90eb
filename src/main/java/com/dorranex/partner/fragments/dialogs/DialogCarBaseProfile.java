/*
 * Shows a full-screen, non-cancelable profile card for a car base and lets the user close it, open
 * the affiliation screen, or reach support by phone or email. The card shows the business name,
 * referral code, a combined address and an approval status. One instance is held in a static
 * field. Each showDialog on a hidden dialog runs init, which fills the views and starts a status
 * request and, for a real admin id, a support-details request. The call and email handlers read
 * supportNumber and supportEmail only when tapped, so they get whatever the request or the
 * resource fallback has stored by then. dismiss clears the static instance so the next getInstance
 * builds a new dialog.
 */
package com.dorranex.partner.fragments.dialogs;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.carbaseAffiliation.FragmentCarbaseAffiliation;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import org.json.JSONObject;

public class DialogCarBaseProfile extends Dialog {

    /**
     * Shared instance. getInstance reuses it whichever activity is passed, and dismiss resets it
     * to null.
     */
    private static DialogCarBaseProfile INSTANCE;
    private final BaseActivity activity;
    private TextView txtCarBaseName, txtCarBaseNumber, txtCarBaseAddress, txtCarBaseStatus;
    /**
     * Filled by the support-details response or from the customer-care string resources. Both stay
     * null until one of these runs, and are passed on as they are to the call and email dialogs.
     */
    private String supportEmail = null, supportNumber = null;

    private DialogCarBaseProfile(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Returns the held instance even if it was built with another activity. The argument only
     * takes effect on first use or after a dismiss.
     */
    public static DialogCarBaseProfile getInstance(BaseActivity activity) {
        if (INSTANCE == null) {
            INSTANCE = new DialogCarBaseProfile(activity);
        }
        return INSTANCE;
    }

    /**
     * Runs on every showDialog of a hidden dialog, so content, click handlers and both network
     * requests are set up again each time the card opens.
     */
    private void init(ResponseCarBase responseCarBase, boolean showOther) {
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_carbase_profile);

        if (getWindow() != null)
            getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        setCancelable(false);

        // These fields must be set before setDataToUI and hitCheckStatus, which write into them.
        // The status text is written later, from the request callback.
        txtCarBaseName = findViewById(R.id.txtCarBaseName);
        txtCarBaseNumber = findViewById(R.id.txtCarBaseReferral);
        txtCarBaseAddress = findViewById(R.id.txtCarBaseAddress);
        txtCarBaseStatus = findViewById(R.id.txtCarBaseStatus);

        setDataToUI(responseCarBase);
        hitCheckStatus(responseCarBase);

        // Cancel and submit behave the same: both only close the card.
        findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());

        findViewById(R.id.btnSubmit).setOnClickListener(v -> dismiss());

        // Opens the affiliation fragment on the activity and then closes. The button is hidden
        // unless showOther is true.
        findViewById(R.id.btnOther).setOnClickListener(v -> {
            activity.openNAddFragment(new FragmentCarbaseAffiliation());
            dismiss();
        });
        findViewById(R.id.btnOther).setVisibility(showOther ? View.VISIBLE : View.GONE);

        // supportNumber is read at tap time, so a tap before the support request answers passes
        // null.
        findViewById(R.id.btnCallUs).setOnClickListener(v -> {
            DialogPCallInfo.getInstance(activity, responseCarBase, supportNumber).showDialog();
            dismiss();
        });
        findViewById(R.id.btnEmailUs).setOnClickListener(v -> {
            DialogPEmailInfo.getInstance(activity, supportEmail).showDialog();
            dismiss();
        });


        // A null admin id or "0" skips the request and falls back to the bundled customer-care
        // contacts in the else branch.
        if (responseCarBase.getAdminId() != null && !responseCarBase.getAdminId().equals("0")) {

            activity.showProgressBar();
            // The progress bar shown here is hidden in both callbacks.
            ApiCaller.getApiCaller().hitCarBaseSupportDetails(getContext(), responseCarBase.getAdminId(),
                    new ApiCallListener() {
                        @Override
                        public void onSuccess(JSONObject obj) {
                            activity.hideProgressBar();
                            try {
                                // getString throws if a key is absent. The catch then leaves the
                                // remaining field at its previous value, for example email set and
                                // number still null.
                                supportEmail = obj.getString("support_email");
                                supportNumber = obj.getString("support_number");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(JSONObject obj, String msg) {
                            activity.hideProgressBar();
                            // A message takes precedence. The response object is only passed to
                            // the account-disabled handler when no message came back.
                            if (msg != null) {
                                // Error- Show alert dialog
                                CommonUtils.getUtils().showAlert(getContext(), msg);
                            } else if (obj != null) {
                                // Account disabled
                                activity.userAccountDisabled(activity, obj);
                            }
                        }
                    });
        } else {
            supportEmail = activity.getString(R.string.customer_care_email);
            supportNumber = activity.getString(R.string.customer_care_no);
        }
    }

    /**
     * Joins the non-empty parts with ", ". For example, address "12 Main St", empty state and
     * country "Canada" gives "12 Main St, Canada". All empty gives "".
     */
    private void setDataToUI(ResponseCarBase responseCarBase) {
        CommonUtils.getUtils().setImageInto(getContext(), R.drawable.ic_user_blue, (ImageView) findViewById(R.id.imgProfile), responseCarBase.getImage());
        txtCarBaseName.setText(responseCarBase.getBusinessName());
        txtCarBaseNumber.setText(responseCarBase.getReferralCode());

        String address = "";
        if (responseCarBase.getAddress() != null && !responseCarBase.getAddress().isEmpty())
            address = responseCarBase.getAddress();
        if (responseCarBase.getStateName() != null && !responseCarBase.getStateName().isEmpty()) {
            // The separator is added only when text already exists, so the result never starts
            // with a comma.
            if (address.length() > 0) address += ", ";
            address += responseCarBase.getStateName();
        }
        if (responseCarBase.getCountryName() != null && !responseCarBase.getCountryName().isEmpty()) {
            if (address.length() > 0) address += ", ";
            address += responseCarBase.getCountryName();
        }
        txtCarBaseAddress.setText(address);

    }

    /**
     * The static field is cleared whether or not the dialog was showing.
     */
    @Override
    public void dismiss() {
        if (isShowing())
            super.dismiss();
        INSTANCE = null;
    }

    public void showDialog(ResponseCarBase responseCarBase) {
        showDialog(responseCarBase, false);
    }

    /**
     * Does nothing while already visible. Any exception from init or show is printed and
     * swallowed, so the card may simply not appear.
     */
    public void showDialog(ResponseCarBase responseCarBase, boolean showOther) {
        try {
            if (!isShowing()) {
                init(responseCarBase, showOther);
                show();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * With no connection the user is alerted and the status text keeps whatever the layout holds.
     */
    private void hitCheckStatus(ResponseCarBase responseCarBase) {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }
        activity.showProgressBar();
        ApiCaller.getApiCaller().hitCheckCarBaseStatus(getContext(), responseCarBase.getAdminId(), new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject obj) {
                activity.hideProgressBar();
                try {
                    // The server flags count as true only when they equal 1.
                    boolean isVOCompleted = obj.getInt("virtual_orientation_completed") == 1;
                    boolean isDocUploaded = obj.getInt("all_docs_verified") == 1;
                    int isApproved = 0;
                    LoginDriverData loginData = AppPrefs.getPrefs().getLoginData();
                    // All four conditions must hold: docs verified, payment method flag 1,
                    // orientation completed, and a background status of 0 or 3. For example, all
                    // flags met but background status 1 leaves isApproved at 0, so "waiting for
                    // approval" is shown.
                    if (isDocUploaded && loginData.getIsPaymentMethodAdded() == 1 && isVOCompleted && (loginData.getBackground_status() == 0 || loginData.getBackground_status() == 3)) {
                        isApproved = 1;
                    }

                    txtCarBaseStatus.setText(isApproved == 0 ? R.string.waiting_for_approval : R.string.approved);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject obj, String msg) {
                activity.hideProgressBar();
                if (msg != null) {
                    // Error- Show alert dialog
                    CommonUtils.getUtils().showAlert(activity, msg);
                } else if (obj != null) {
                    // Account disabled
                    activity.userAccountDisabled(activity, obj);
                }
            }
        });
    }
}
