/*
 * Shows a full-screen confirmation of the applicant's entered details. On submit it either
 * confirms a Stripe payment or runs a three-step background-check submission. showDialog must run
 * first: through setData it stores the UserData and the FragmentBackgroundCheck2 object whose form
 * fields, progress bar and state lookups every request uses. hitAccurateAPI sends the request
 * chosen by currentStep: signature at 0, consent at 1, application at 2. The signature and consent
 * success callbacks move the step forward and call hitAccurateAPI again, and the disclosures from
 * the signature reply travel into the consent request. One static instance is kept, and dismiss
 * clears it.
 */
package com.dorranex.partner.fragments.backgroundCheck;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.backgroundCheck.models.RequestConsent;
import com.dorranex.partner.fragments.backgroundCheck.models.RequestOrder;
import com.dorranex.partner.fragments.backgroundCheck.models.RequestSignature;
import com.dorranex.partner.fragments.backgroundCheck.models.UserData;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class DialogConfirmInfo extends Dialog {

    /**
     * getInstance returns this shared instance; dismiss resets it to null, so the next getInstance
     * builds a new dialog with currentStep 0 and no disclosures.
     */
    private static DialogConfirmInfo INSTANCE;
    private BaseActivity activity;

    /**
     * Selects the request hitAccurateAPI sends next; it is set to 1 and 2 by the success callbacks
     * and incremented by isStepNotRepeat.
     */
    private int currentStep;
    /**
     * Filled from the signature reply and sent with the consent request; it stays null when the
     * reply has no disclosures.
     */
    private JSONArray jsonArrayDisclosures = null;

    private DialogDismissListener listener;
    /**
     * Supplies the form fields, progress bar, state-code lookups and the Stripe field; it is
     * assigned only in setData, so it is null until showDialog has run.
     */
    private FragmentBackgroundCheck2 mObject;
    private UserData userData;
    private TextView txtApplicant, txtSSNDetail, txtAddress, txtLicense, txtState,
            btnSubmit, txtTitle;

    private DialogConfirmInfo(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    /**
     * An existing instance is returned as is, so the activity passed here only matters when the
     * instance is first created or after a dismiss.
     */
    public static DialogConfirmInfo getInstance(BaseActivity activity) {
        if (INSTANCE == null) {
            INSTANCE = new DialogConfirmInfo(activity);
        }
        return INSTANCE;
    }

    /**
     * A transparent background and MATCH_PARENT size make the layout fill the screen, and with
     * cancelable off only the buttons close the dialog.
     */
    private void init() {
        setContentView(R.layout.dialog_confirm_info);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        }
        setCancelable(false);

        txtApplicant = findViewById(R.id.txtApplicant);
        txtSSNDetail = findViewById(R.id.txtSSNDetails);
        txtAddress = findViewById(R.id.txtAddress);
        txtLicense = findViewById(R.id.txtLicense);
        txtState = findViewById(R.id.txtState);
        btnSubmit = findViewById(R.id.btnSubmit);
        txtTitle = findViewById(R.id.txtTitle);

        // Without a network only an alert is shown and the dialog stays open. In the API branch,
        // dismiss runs before hitAccurateAPI because dismiss hides the progress bar that
        // hitAccurateAPI then shows; in the other order the bar would be hidden straight away.
        btnSubmit.setOnClickListener(view -> {
            if (CommonUtils.getUtils().isNetworkConnected()) {
                if (userData != null && userData.getSecret() != null) {
                    confirmPayment(userData.getPaymentId(), userData.getSecret());
                    dismiss();
                } else {
                    dismiss();
                    hitAccurateAPI();
                }
            } else {
                CommonUtils.getUtils().showAlertNoInternet(getContext());
            }
        });
        // Both edit buttons only close the dialog, without notifying the listener.
        findViewById(R.id.btnEdit1).setOnClickListener(view -> dismiss());
        findViewById(R.id.btnEdit2).setOnClickListener(view -> dismiss());

        // Cancel closes first and then reports onDialogCanceled.
        findViewById(R.id.btnCancel).setOnClickListener(view -> {
            dismiss();
            if (listener != null)
                listener.onDialogCanceled();
        });
    }

    /**
     * Shows the progress bar, then sends the request for the current step; a value other than 0, 1
     * or 2 sends nothing.
     */
    private void hitAccurateAPI() {
        mObject.showProgressBar();

        // Steps run in order: 0 signature, 1 consent, 2 application
        switch (currentStep) {
            case 0:
                proceedToSignatureAPI();
                break;

            case 1:
                proceedToConsentAPI();
                break;

            case 2:
                proceedToApplicationAPI();
                break;
        }
    }

    /**
     * Builds the signature request from home and work state codes, the order id, the stored
     * signature and the SSN's last four characters.
     */
    private void proceedToSignatureAPI() {
        RequestSignature request = new RequestSignature();
        request.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
        request.setCandidateState(mObject.getStateCode(mObject.stateHome));
        request.setJobState(mObject.getStateCode(mObject.stateWork));
        request.setOrderId(mObject.orderID);
        request.setSignature(mObject.signature);

        // Keeps only the last four characters, for example "123456789" becomes "6789"; four or
        // fewer characters are sent unchanged.
        String ssn = mObject.edtSSN.getText().toString();
        if (ssn.length() > 4) {
            ssn = ssn.substring(ssn.length() - 4);
        }
        request.setSsnCharacters(ssn);

        ApiCaller.getApiCaller().hitVerifyFirstSignatureOnly(activity, request, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The step advances before parsing, so a reply without data or disclosures still
                // moves on to consent, and jsonArrayDisclosures keeps its earlier value.
                currentStep = 1;
                try {
                    if (response.has("data")) {
                        JSONObject data = response.getJSONObject("data");
                        if (data.has("disclosures")) {
                            jsonArrayDisclosures = response.getJSONObject("data").getJSONArray("disclosures");
                        }
                    }

                    // Reached only if parsing did not throw; an exception is printed and no
                    // further request is sent.
                    hitAccurateAPI();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject errorJson, String msg) {
                // A message goes through isStepNotRepeat, which may skip ahead instead of
                // alerting; an error JSON without a message goes to userAccountDisabled; if both
                // are null nothing happens.
                if (msg != null) {
                    if (isStepNotRepeat(msg)) {
                        mObject.hideProgressBar();
                        CommonUtils.getUtils().showAlert(activity, msg);
                    }
                } else if (errorJson != null) {
                    mObject.hideProgressBar();
                    activity.userAccountDisabled(activity, errorJson);
                }
            }
        });
    }

    /**
     * All three consent flags are always sent as true.
     */
    private void proceedToConsentAPI() {
        RequestConsent requestConsent = new RequestConsent();
        requestConsent.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
        requestConsent.setOrderId(mObject.orderID);
        requestConsent.setAck_auth_check(true);
        requestConsent.setCorporation_law_check(true);
        requestConsent.setFair_credit_check(true);

        try {
            JSONObject jsonObject = requestConsent.toJSONObject();
            // String.valueOf turns the array into JSON text, so the field carries a string such as
            // "[]" rather than a nested array; "[]" is sent when the signature reply had no
            // disclosures.
            jsonObject.put("disclosures", String.valueOf(jsonArrayDisclosures == null ? new JSONArray() : jsonArrayDisclosures));
            ApiCaller.getApiCaller().hitVerifyConsentOnly(activity, jsonObject, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    // Moves on to the application step.
                    currentStep = 2;
                    hitAccurateAPI();
                }

                @Override
                public void onError(JSONObject errorJson, String msg) {
                    if (msg != null) {
                        if (isStepNotRepeat(msg)) {
                            mObject.hideProgressBar();
                            CommonUtils.getUtils().showAlert(activity, msg);
                        }
                    } else if (errorJson != null) {
                        mObject.hideProgressBar();
                        activity.userAccountDisabled(activity, errorJson);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every value is read from the form when this runs, the country is fixed as "US", and the full
     * SSN is sent, unlike the four characters in the signature step.
     */
    private void proceedToApplicationAPI() {
        RequestOrder request = new RequestOrder();
        request.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
        request.setOrderId(mObject.orderID);
        request.setAddress(mObject.edtAddress.getText().toString());
        request.setCity(mObject.edtCity.getText().toString());
        request.setState(mObject.getStateCode(mObject.txtStates1.getText().toString()));
        request.setCountry("US");
        request.setZipcode(mObject.edtZipCode.getText().toString());
        request.setFirstName(mObject.edtFirstName.getText().toString());
        request.setMiddleName(mObject.edtMI.getText().toString());
        request.setLastName(mObject.edtLastName.getText().toString());
        request.setLicense(mObject.edtLicense.getText().toString());
        request.setIssuingState(mObject.getStateCode(mObject.txtStates2.getText().toString()));
        request.setEmail(mObject.edtEmail.getText().toString());
        request.setSsn(mObject.edtSSN.getText().toString());
        request.setDob(mObject.txtDob.getText().toString());
        request.setPhoneNo(mObject.edtPhoneNo.getText().toString());

        // The last step: success hides the progress bar and reports onDialogSubmitted; errors skip
        // isStepNotRepeat, so they always alert or go to userAccountDisabled.
        ApiCaller.getApiCaller().hitVerifyApplication(activity, request, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                mObject.hideProgressBar();
                if (listener != null) {
                    listener.onDialogSubmitted();
                }
            }

            @Override
            public void onError(JSONObject errorJson, String msg) {
                mObject.hideProgressBar();
                if (msg != null) {
                    CommonUtils.getUtils().showAlert(activity, msg);
                } else if (errorJson != null) {
                    activity.userAccountDisabled(activity, errorJson);
                }
            }
        });

    }

    /**
     * Returns true when msg is none of the three server messages, compared case-insensitively. For
     * those messages, currentStep is incremented, hitAccurateAPI is called again and false is
     * returned so the caller shows no alert. For example, "Incorrect step" on step 0 makes
     * currentStep 1 and sends consent.
     */
    private boolean isStepNotRepeat(String msg) {
        boolean isRepeatStep = msg.equalsIgnoreCase("Incorrect step") ||
                msg.equalsIgnoreCase("Invalid input data") ||
                msg.equalsIgnoreCase("You have made an invalid transition between pages. Refresh the page and continue with the suggested page.");

        if (isRepeatStep) {
            currentStep++;
            hitAccurateAPI();
        }
        return !isRepeatStep;
    }


    /**
     * Hides the fragment's progress bar, calls super only while showing, and always clears
     * INSTANCE so the next getInstance builds a new dialog.
     */
    @Override
    public void dismiss() {
        if (mObject != null) {
            mObject.hideProgressBar();
        }

        if (isShowing())
            super.dismiss();

        INSTANCE = null;
    }


    /**
     * The listener is replaced on every call, but show and setData run only when the dialog is not
     * already visible; any exception is printed and swallowed.
     */
    void showDialog(UserData data, DialogDismissListener listener) {
        this.listener = listener;
        try {
            if (!isShowing()) {
                this.show();
                setData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored object and data are what the submit handler and all three requests read later.
     */
    private void setData(UserData data) {
        this.mObject = data.getObject();
        this.userData = data;

        txtApplicant.setText(data.getApplicant());
        txtSSNDetail.setText(data.getSsnDetail());
        txtAddress.setText(data.getAddress());
        txtLicense.setText(data.getLicense());
        txtState.setText(data.getState());
        btnSubmit.setText(R.string.submit);
        txtTitle.setText(R.string.confirm_information);
    }


    /**
     * Builds a Stripe client from the publishable key in PaymentConfiguration, stores it on
     * mObject and confirms the intent with the payment method id and secret, launched from
     * mObject, so the listener is not called on this path.
     */
    private void confirmPayment(String paymentId, String secret) {
        mObject.stripe = new Stripe(activity, PaymentConfiguration.getInstance(activity).getPublishableKey());
        mObject.stripe.confirmPayment(mObject, ConfirmPaymentIntentParams.createWithPaymentMethodId(paymentId, secret));
    }

    /**
     * onDialogSubmitted fires only after the application step succeeds, and onDialogCanceled only
     * from the cancel button.
     */
    public interface DialogDismissListener {

        void onDialogSubmitted();

        void onDialogCanceled();
    }


}
