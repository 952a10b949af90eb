/*
 * Collects an applicant's name, SSN, contact, address, license and birth date for a background
 * check, then runs confirmation, Stripe payment and order submission. Every edit field and the
 * birth-date label share one TextWatcher that re-runs validation, so Next is enabled only when all
 * of them are filled and the email is valid. Next checks the SSN against its confirmation and
 * shows a confirmation dialog. Submitting that dialog starts a Stripe customer session whose
 * callback opens the add-payment-method screen. Results come back through onActivityResult: state
 * picks store positions, a new payment method triggers a payment-intent check, and a succeeded
 * Stripe payment sends the order built from the fields.
 */
package com.dorranex.partner.fragments.backgroundCheck;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.backgroundCheck.models.RequestOrder;
import com.dorranex.partner.fragments.backgroundCheck.models.UserData;
import com.dorranex.partner.fragments.driverSignup.FragmentAdapter;
import com.dorranex.partner.fragments.driverSignup.models.ReceivedState;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.stripe.StripeEphemeralKeyProvider;
import com.dorranex.partner.stripe.StripePaymentSessionListener;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.KeyboardUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.CustomerSession;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.PaymentSession;
import com.stripe.android.PaymentSessionConfig;
import com.stripe.android.Stripe;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.AddPaymentMethodActivityStarter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class FragmentBackgroundCheck2 extends BaseFragment {
    /**
     * Request codes passed to setTargetFragment, so onActivityResult can tell which state label a
     * picker result belongs to.
     */
    private final int REQUEST_STATE_1 = 101;
    private final int REQUEST_STATE_2 = 102;
    @BindView(R.id.btnNext)
    AppCompatButton btnSubmit;
    @BindView(R.id.txtDob)
    AppCompatTextView txtDob;
    @BindView(R.id.txtStates1)
    AppCompatTextView txtStates1;
    @BindView(R.id.txtStates2)
    AppCompatTextView txtStates2;
    @BindView(R.id.edtFirstName)
    AppCompatEditText edtFirstName;
    @BindView(R.id.edtMI)
    AppCompatEditText edtMI;
    @BindView(R.id.edtLastName)
    AppCompatEditText edtLastName;
    @BindView(R.id.edtSSN)
    AppCompatEditText edtSSN;
    @BindView(R.id.edtCSSN)
    AppCompatEditText edtCSSN;
    @BindView(R.id.edtPhoneNo)
    AppCompatEditText edtPhoneNo;
    @BindView(R.id.edtAddress)
    AppCompatEditText edtAddress;
    @BindView(R.id.edtCity)
    AppCompatEditText edtCity;
    @BindView(R.id.edtZipCode)
    AppCompatEditText edtZipCode;
    @BindView(R.id.edtLicense)
    AppCompatEditText edtLicense;
    @BindView(R.id.edtEmail)
    AppCompatEditText edtEmail;
    /**
     * State records from the constructor; their names fill the picker lists, and getStateCode maps
     * names back to codes.
     */
    private List<ReceivedState> listStates = new ArrayList<>();
    private int mDay;
    private int mMonth;
    /**
     * Positions chosen in the state picker, -1 until a result arrives; while negative,
     * updateAdapters uses the Texas position instead.
     */
    private int selectedState1Pos = -1;
    private int selectedState2Pos = -1;
    /**
     * Read from the fragment arguments; orderID is sent with the ephemeral key provider, the
     * payment-intent check and the order request.
     */
    String stateWork, signature, orderID, stateHome;
    /**
     * Stays 0 until the date picker is first opened, which onViewStateRestored and the click
     * handler treat as no date chosen yet.
     */
    private int mYear;
    private PaymentSession paymentSession = null;
    /**
     * Payment-intent secret and chosen payment method ID, set after the payment-intent check
     * succeeds and copied into UserData for the confirmation dialog.
     */
    private String mSecret;
    private String mPaymentId;
    /**
     * The final branch of onActivityResult hands results to this object only when it is non-null.
     */
    protected Stripe stripe = null;

    public FragmentBackgroundCheck2(List<ReceivedState> listStates) {
        this.listStates = listStates;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_background_check2, container, false);
    }

    /**
     * With this constructor, used when the framework recreates the fragment, listStates stays
     * empty: the labels are left unset and getStateCode returns the names unchanged.
     */
    public FragmentBackgroundCheck2() {
        super();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.background_check));
        updateToolbarDoneButtonWith(R.drawable.home_button);
        setOnToolbarDoneClickListener(view1 -> performHomeButtonPressed());
        // Arguments are optional; without them orderID stays null and is sent that way to the
        // payment and order calls.
        Bundle bundle = getArguments();
        if (bundle != null) {
            signature = bundle.getString("signature");
            orderID = bundle.getString("orderId");
            stateWork = bundle.getString("stateWork");
            stateHome = bundle.getString("stateHome");
        }
        loadStates();
        edtEmail.addTextChangedListener(mTextWatcher);
        edtFirstName.addTextChangedListener(mTextWatcher);
        edtLicense.addTextChangedListener(mTextWatcher);
        edtLastName.addTextChangedListener(mTextWatcher);
        edtAddress.addTextChangedListener(mTextWatcher);
        edtCity.addTextChangedListener(mTextWatcher);
        edtSSN.addTextChangedListener(mTextWatcher);
        edtCSSN.addTextChangedListener(mTextWatcher);
        edtZipCode.addTextChangedListener(mTextWatcher);
        edtMI.addTextChangedListener(mTextWatcher);
        edtPhoneNo.addTextChangedListener(mTextWatcher);
        txtDob.addTextChangedListener(mTextWatcher);
        // Sets the initial button state, since no text change has fired yet.
        enableButton();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A positive mYear means a date was picked, so the label is rebuilt from the stored fields
        // after the framework restores view state.
        if (mYear > 0)
            setDate();
    }

    @OnClick({R.id.btnNext, R.id.txtStates1, R.id.txtStates2, R.id.txtDob})
    protected void onClickEvents(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                // The SSN comparison is exact text. Empty fields cannot reach it because the
                // button is enabled only when both are non-empty.
                if (edtSSN.getText().toString().equals(edtCSSN.getText().toString()))
                    proceedToDialogs();
                else
                    CommonUtils.getUtils().showAlert(getContext(), "Confirm SSN number doesn't match");
                break;
            case R.id.txtDob:
                // The first opening seeds the picker with today; later openings reuse the last
                // chosen date.
                if (mYear == 0) {
                    Calendar calendar = Calendar.getInstance();
                    mYear = calendar.get(Calendar.YEAR);
                    mMonth = calendar.get(Calendar.MONTH);
                    mDay = calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog mDatePicker = new DatePickerDialog(activity, (picker, yearX, monthOfYear, dayOfMonth) -> {
                    mDay = dayOfMonth;
                    mMonth = monthOfYear;
                    mYear = yearX;

                    setDate();
                }, mYear, mMonth, mDay);
                DatePicker datePicker = mDatePicker.getDatePicker();
                Calendar calendar = Calendar.getInstance();
                // applicants must be at least 18 years old
                calendar.add(Calendar.YEAR, -18);
                // The limit is recomputed from the current moment on each opening.
                datePicker.setMaxDate(calendar.getTimeInMillis());
                mDatePicker.show();
                break;
            case R.id.txtStates1:
                askForAdapter(REQUEST_STATE_1);
                break;
            case R.id.txtStates2:
                askForAdapter(REQUEST_STATE_2);
                break;
        }
    }

    /**
     * Builds the summary for the confirmation dialog. Address is followed by city and zip on a
     * second line, ssnDetail holds the SSN followed by the phone number, and the three name parts
     * are joined by spaces. The secret and payment ID are null before the payment-intent check
     * succeeds.
     */
    private UserData getUserData() {
        UserData userData = new UserData();
        userData.setAddress(edtAddress.getText().toString() + "\n" + edtCity.getText().toString() + "  " + edtZipCode.getText().toString());
        userData.setSsnDetail(edtSSN.getText().toString() + "  " + edtPhoneNo.getText().toString());
        userData.setApplicant(edtFirstName.getText().toString() + " " + edtMI.getText().toString() + " " + edtLastName.getText().toString());
        userData.setLicense(edtLicense.getText().toString());
        userData.setState(txtStates2.getText().toString());
        userData.setObject(this);
        userData.setSecret(mSecret);
        userData.setPaymentId(mPaymentId);
        return userData;
    }

    /**
     * The progress dialog stays up until the provider's callback runs. That callback builds the
     * PaymentSession later used in onActivityResult, opens the add-payment-method screen, and
     * hides the progress after 2500 ms, or at once if setup throws.
     */
    private void performPaymentProcess() {
        showProgressBar();
        StripeEphemeralKeyProvider provider = new StripeEphemeralKeyProvider(activity, orderID, response -> {
            try {
                paymentSession = new PaymentSession(FragmentBackgroundCheck2.this, createPaymentSessionConfig());
                paymentSession.init(new StripePaymentSessionListener(activity));
                AddPaymentMethodActivityStarter.Args.Builder builder = new AddPaymentMethodActivityStarter.Args.Builder();
                AddPaymentMethodActivityStarter activityStarter = new AddPaymentMethodActivityStarter(FragmentBackgroundCheck2.this);
                activityStarter.startForResult(builder.build());
                new Handler().postDelayed(() -> hideProgressBar(), 2500);
            } catch (Exception e) {
                e.printStackTrace();
                hideProgressBar();
            }
        });
        CustomerSession.initCustomerSession(activity, provider);
    }

    private PaymentSessionConfig createPaymentSessionConfig() {
        return new PaymentSessionConfig.Builder().setShippingInfoRequired(false).setShippingMethodsRequired(false).build();
    }

    /**
     * Builds a zero-padded year-month-day label with a one-based month, e.g. mYear 1990, mMonth 0,
     * mDay 5 gives 1990-01-05.
     */
    private void setDate() {
        int monthDate = mMonth + 1;
        String mdate = mYear + "-" + (monthDate > 9 ? monthDate : "0" + monthDate) + "-" + (mDay > 9 ? mDay : "0" + mDay);
        txtDob.setText(mdate);
    }

    /**
     * All twelve views must be non-empty and the email must pass isValidEmail; formats such as SSN
     * or zip length are not checked, and the SSN match is checked on click.
     */
    private boolean isDataValid() {
        return edtFirstName.getText().length() > 0 && edtMI.getText().length() > 0 && edtLastName.getText().length() > 0
                && edtSSN.getText().length() > 0 && edtCSSN.getText().length() > 0 && edtPhoneNo.getText().length() > 0
                && edtAddress.getText().length() > 0 && edtCity.getText().length() > 0 &&
                edtZipCode.getText().length() > 0 && edtLicense.getText().length() > 0 && edtEmail.getText().length() > 0 &&
                txtDob.getText().length() > 0 && CommonUtils.getUtils().isValidEmail(edtEmail.getText().toString());
    }

    private void enableButton() {
        boolean isValid = isDataValid();
        btnSubmit.setBackgroundResource(isValid ? R.drawable.background_curved_blue : R.drawable.background_curved_gray);
        btnSubmit.setEnabled(isValid);
    }

    /**
     * Uses the position of a name equal to Texas, ignoring case, as the default for both labels,
     * or 0 when none matches.
     */
    private void loadStates() {
        ArrayList<String> list = getStatesList();
        int posTXAdapter = 0;
        for (String value : list)
            if (value.equalsIgnoreCase("texas"))
                posTXAdapter = list.indexOf(value);
        updateAdapters(posTXAdapter);
    }

    private void updateAdapters(int posTXAdapter) {
        // With no states supplied the labels are left unchanged, which avoids calling get on an
        // empty list.
        if (listStates.isEmpty()) return;
        txtStates1.setText(listStates.get(selectedState1Pos < 0 ? posTXAdapter : selectedState1Pos).getStateName());
        txtStates2.setText(listStates.get(selectedState2Pos < 0 ? posTXAdapter : selectedState2Pos).getStateName());
    }

    /**
     * Opens the FragmentAdapter picker with the name list, current position and title;
     * setTargetFragment with the request code routes its selection back to onActivityResult here.
     */
    private void askForAdapter(int request) {
        FragmentAdapter fragment = new FragmentAdapter();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("EXTRA_LIST_OBJ", getStatesList());
        bundle.putInt("EXTRA_SELECTED_POS", getLastSelectedPos(request));
        bundle.putString("EXTRA_STRING_TITLE", getString(R.string.state));
        fragment.setArguments(bundle);
        fragment.setTargetFragment(this, request);
        activity.openNAddFragment(fragment);
    }

    /**
     * Returns the index of the first name equal to the label's current text, case-sensitive, or 0
     * when none matches, e.g. for an empty label.
     */
    private int getLastSelectedPos(int request) {
        ArrayList<String> listLogs = getStatesList();
        for (String value : listLogs) {
            if (request == REQUEST_STATE_1) {
                if (txtStates1.getText().toString().equals(value))
                    return listLogs.indexOf(value);
            } else {
                if (request == REQUEST_STATE_2) {
                    if (txtStates2.getText().toString().equals(value))
                        return listLogs.indexOf(value);
                }
            }
        }
        return 0;
    }

    /**
     * Shared by all watched views; only onTextChanged acts, re-evaluating the button on each
     * change.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            enableButton();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Skips null records and records without a name, so its indexes match listStates only when no
     * such entries exist.
     */
    private ArrayList<String> getStatesList() {
        ArrayList<String> listLogs = new ArrayList<>();
        if (listStates != null)
            for (ReceivedState receivedState : listStates) {
                if (receivedState == null || receivedState.getStateName() == null)
                    continue;
                listLogs.add(receivedState.getStateName());
            }
        return listLogs;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled picker or payment screen leaves all
        // state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // A selectedPos extra marks a state-picker result. The position is only stored, and
            // the labels show it the next time updateAdapters runs.
            if (data != null && data.hasExtra("selectedPos")) {
                int pos = data.getIntExtra("selectedPos", 0);
                switch (requestCode) {
                    case REQUEST_STATE_1:
                        selectedState1Pos = pos;
                        break;
                    case REQUEST_STATE_2:
                        selectedState2Pos = pos;
                        break;
                }
            } else if (requestCode == 6001 && data != null) {
                AddPaymentMethodActivityStarter.Result result = AddPaymentMethodActivityStarter.Result.fromIntent(data);
                if (result instanceof AddPaymentMethodActivityStarter.Result.Success) {
                    String selectedPaymentMethodId = ((AddPaymentMethodActivityStarter.Result.Success) result)
                            .getPaymentMethod().id;
                    // Without a connection this returns early, so handlePaymentData is not called
                    // for this result.
                    if (!CommonUtils.getUtils().isNetworkConnected()) {
                        CommonUtils.getUtils().showAlertNoInternet(getContext());
                        return;
                    }
                    showProgressBar();
                    JSONObject object = new JSONObject();
                    try {
                        // A failure building the JSON is only logged, and the request is still
                        // sent with whatever fields were added.
                        object.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
                        object.put("order_id", orderID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ApiCaller.getApiCaller().hitVerifyPaymentIntent(activity, object, new ApiCallListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            hideProgressBar();
                            try {
                                String secret = response.getString("secret");
                                // With a method ID present, the secret and ID are stored and the
                                // confirmation dialog opens again, now showing them.
                                if (selectedPaymentMethodId != null) {
                                    mSecret = secret;
                                    mPaymentId = selectedPaymentMethodId;
                                    proceedToDialogs();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(JSONObject errorResponse, String message) {
                            // A message is shown as an alert; otherwise a non-null error body goes
                            // to userAccountDisabled.
                            hideProgressBar();
                            if (message != null) {
                                CommonUtils.getUtils().showAlert(activity, message);
                            } else if (errorResponse != null) {
                                activity.userAccountDisabled(activity, errorResponse);
                            }
                        }
                    });
                }
                // Also passes the result to the PaymentSession created in performPaymentProcess.
                paymentSession.handlePaymentData(requestCode, resultCode, data);
            } else {
                if (stripe != null) {
                    stripe.onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
                        @Override
                        public void onSuccess(PaymentIntentResult result) {
                            StripeIntent.Status status = result.getIntent().getStatus();
                            Log.d("Stripe-Payment", "StripeIntent.Status: " + status);
                            // Only a Succeeded intent submits the order and completes the session;
                            // other statuses are just logged.
                            if (status == StripeIntent.Status.Succeeded) {
                                // Handle successful payment
                                proceedToOrderAPI();
                                paymentSession.onCompleted();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            CommonUtils.getUtils().showAlert(activity, e.getMessage());
                        }
                    });
                }
            }
            // Runs for every RESULT_OK result except the no-network return above.
            KeyboardUtils.getUtils().hideKeyboard(activity);
        }
    }

    /**
     * Cancelling the dialog leaves everything as it was; submitting starts the payment flow.
     */
    private void proceedToDialogs() {
        UserData userData = getUserData();
        DialogConfirmInfo.getInstance(activity).showDialog(userData, new DialogConfirmInfo.DialogDismissListener() {
            @Override
            public void onDialogSubmitted() {
                performPaymentProcess();
            }

            @Override
            public void onDialogCanceled() {

            }
        });
    }

    /**
     * Sends the raw field text, with country fixed to US. Both state labels pass through
     * getStateCode: txtStates1 becomes the address state and txtStates2 the license issuing state.
     * On success, the submitted dialog's action returns the user home.
     */
    private void proceedToOrderAPI() {
        showProgressBar();
        RequestOrder orderObj = new RequestOrder();
        orderObj.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
        orderObj.setOrderId(orderID);
        orderObj.setAddress(edtAddress.getText().toString());
        orderObj.setCity(edtCity.getText().toString());
        orderObj.setState(getStateCode(txtStates1.getText().toString()));
        orderObj.setCountry("US");
        orderObj.setZipcode(edtZipCode.getText().toString());
        orderObj.setFirstName(edtFirstName.getText().toString());
        orderObj.setMiddleName(edtMI.getText().toString());
        orderObj.setLastName(edtLastName.getText().toString());
        orderObj.setLicense(edtLicense.getText().toString());
        orderObj.setIssuingState(getStateCode(txtStates2.getText().toString()));
        orderObj.setEmail(edtEmail.getText().toString());
        orderObj.setSsn(edtSSN.getText().toString());
        orderObj.setDob(txtDob.getText().toString());
        orderObj.setPhoneNo(edtPhoneNo.getText().toString());

        ApiCaller.getApiCaller().hitVerifyOrderOnly(activity, orderObj, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgressBar();
                DialogApplicationSubmitted.getDialog(activity).showDialog(() -> performHomeButtonPressed());
            }

            @Override
            public void onError(JSONObject errorResponse, String message) {
                hideProgressBar();
                if (message != null) {
                    CommonUtils.getUtils().showAlert(activity, message);
                } else if (errorResponse != null) {
                    activity.userAccountDisabled(activity, errorResponse);
                }
            }
        });
    }

    /**
     * Case-insensitive lookup of the first record with a matching name, e.g. texas maps to that
     * record's code; when nothing matches, the name is returned unchanged.
     */
    String getStateCode(String name) {
        for (ReceivedState receivedState : listStates) {
            if (receivedState.getStateName().equalsIgnoreCase(name)) {
                name = receivedState.getStateCode();
                break;
            }
        }
        return name;
    }

    /**
     * Shows the dialog that DialogPleaseWait.getDialog returns for the current context;
     * hideProgressBar dismisses it through the same call.
     */
    protected void showProgressBar() {
        DialogPleaseWait.getDialog(getContext()).showDialog();
    }

    protected void hideProgressBar() {
        DialogPleaseWait.getDialog(getContext()).dismissDialog();
    }
}
