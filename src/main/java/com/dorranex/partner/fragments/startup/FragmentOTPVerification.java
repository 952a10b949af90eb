/*
 * Runs a four-digit code verification screen for two flows: a password reset, when a
 * forgot-password response is passed in the arguments, and sign-up, when the activity's sign-up
 * object has a positive country id. Typing goes into one edit text, whose watcher copies each
 * character into four display boxes and rebuilds the otp string. That string drives both the
 * confirm button's colors and the submit check. Confirm and resend call the matching API for
 * whichever flow is active. A shared countdown timer keeps resend disabled until it finishes, and
 * it is restarted after a successful resend.
 */
package com.dorranex.partner.fragments.startup;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.account.FragmentChangePassword;
import com.dorranex.partner.fragments.startup.models.api.request.RequestOTP;
import com.dorranex.partner.fragments.startup.models.api.request.RequestResendOTP;
import com.dorranex.partner.fragments.startup.models.api.response.ResponseForgotPassword;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.KeyboardUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Functionalities to OTP verification.
 */
public class FragmentOTPVerification extends BaseFragment {

    @BindView(R.id.edt_code_0)
    AppCompatTextView edtCode0;

    @BindView(R.id.edt_code_1)
    AppCompatTextView edtCode1;

    @BindView(R.id.edt_code_2)
    AppCompatTextView edtCode2;

    @BindView(R.id.edt_code_3)
    AppCompatTextView edtCode3;

    @BindView(R.id.btnResendCode)
    AppCompatTextView txtResendCode;

    @BindView(R.id.layerVerifyFooter)
    View layerConfirmButton;

    @BindView(R.id.btnConfirm)
    AppCompatTextView btnConfirm;

    @BindView(R.id.txtOTPtimer)
    AppCompatTextView txtOTPtimer;

    @BindView(R.id.editText)
    AppCompatEditText editText;

    @BindView(R.id.txtMessageSentTo)
    AppCompatTextView txtMessageSentTo;

    /**
     * Rebuilt from the four boxes after every edit. Submitting is allowed only when it is exactly
     * four characters long.
     */
    private String otp = "";
    /**
     * Non-null only in the password-reset flow, and it is checked before the sign-up flow wherever
     * both could apply.
     */
    private ResponseForgotPassword response;

    /**
     * One timer instance is shared by the first start in initUI and every restart after a resend.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(AppConstants.RETRY_COUNTDOWN_TIMER_MAX, AppConstants.COUNTDOWN_TIMER_INTERVAL) {

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining milliseconds are treated as a date and formatted with a literal "00:"
            // and the seconds field. For example, 45,300 ms left shows "00:45".
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millisUntilFinished);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("00:ss", Locale.US);
            // The bound view may already be cleared if a tick arrives late, so the text is only
            // set when it still exists.
            if (txtOTPtimer != null) {
                txtOTPtimer.setText(simpleDateFormat.format(calendar.getTime()));
            }
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the timer text is greyed, the resend button is made white
            // and enabled, and the label is pinned to "00:00".
            FragmentOTPVerification.this.mCountDownTimer.cancel();
            setTextViewTextColor(txtOTPtimer, R.color.hint);
            setTextViewDrawableColor(txtOTPtimer, R.color.hint);
            setTextViewTextColor(txtResendCode, R.color.white);
            txtResendCode.setEnabled(true);
            txtOTPtimer.setText("00:00");
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_otp_verification, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.updateBackgroundIfRequired();

        // The password-reset flow expects a serialized ResponseForgotPassword under "object".
        // Without it, response stays null.
        Bundle bundle = getArguments();
        response = (bundle != null && bundle.containsKey("object")) ? (ResponseForgotPassword) bundle.getSerializable("object") : null;
        if (bundle != null && response != null) {
            // The mobile number is appended after a space to whatever text the layout already
            // holds.
            txtMessageSentTo.setText(txtMessageSentTo.getText().toString() + " " + response.getUserMobile());
        }

        // This check is separate from the one above, so if both apply, both mobile numbers are
        // appended. Here the confirm label also changes to the create-account string.
        if (activity.driverSignupObj.getCountryId() > 0) {
            txtMessageSentTo.setText(txtMessageSentTo.getText().toString() + " " + activity.driverSignupObj.getMobile());
            btnConfirm.setText(getString(R.string.create_account));
        }

        initUI();
    }

    // initialization
    private void initUI() {
        // Without a context the title cannot be resolved, so the timer and the input watcher are
        // never set up.
        if (getContext() == null)
            return;
        setToolbarTitle(getContext().getString(R.string.verification));
        setToolbarTransparent();
        // The countdown starts as soon as the screen opens, before any code is entered.
        mCountDownTimer.start();
        // editText is the single real input. The four code views only display its characters.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each box shows the character at its index, and boxes past the current length are
                // cleared. Typing "12" fills boxes 0 and 1 and empties 2 and 3. A length above
                // four matches no case, so the boxes keep what they showed.
                final int length = s.length();
                switch (length) {
                    case 0:
                        edtCode0.setText(null);
                        edtCode1.setText(null);
                        edtCode2.setText(null);
                        edtCode3.setText(null);
                        break;
                    case 1:
                        edtCode0.setText(String.valueOf(s.charAt(0)));
                        edtCode1.setText(null);
                        edtCode2.setText(null);
                        edtCode3.setText(null);
                        break;
                    case 2:
                        edtCode0.setText(String.valueOf(s.charAt(0)));
                        edtCode1.setText(String.valueOf(s.charAt(1)));
                        edtCode2.setText(null);
                        edtCode3.setText(null);
                        break;
                    case 3:
                        edtCode0.setText(String.valueOf(s.charAt(0)));
                        edtCode1.setText(String.valueOf(s.charAt(1)));
                        edtCode2.setText(String.valueOf(s.charAt(2)));
                        edtCode3.setText(null);
                        break;
                    case 4:
                        edtCode0.setText(String.valueOf(s.charAt(0)));
                        edtCode1.setText(String.valueOf(s.charAt(1)));
                        edtCode2.setText(String.valueOf(s.charAt(2)));
                        edtCode3.setText(String.valueOf(s.charAt(3)));
                        break;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The boxes may already be unbound, in which case the otp is left unchanged.
                if (edtCode0 == null || edtCode1 == null || edtCode2 == null || edtCode3 == null)
                    return;

                // Each box is trimmed and the results are joined, so empty boxes add nothing. With
                // "12" typed, otp is "12", length 2, and confirm keeps its disabled look.
                otp = edtCode0.getText().toString().trim() + edtCode1.getText().toString().trim() + edtCode2.getText().toString().trim() + edtCode3.getText().toString().trim();
                makeConfirmEnabled();

            }
        });
    }


    private boolean isAbleToSubmit() {

        // Network is checked first, and only this failure shows an alert. A short code just
        // returns false with no message.
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return false;
        }

        return (otp.length() == 4);
    }

    /**
     * A tap on any box or on the container moves focus to the real edit text and opens the
     * keyboard there.
     */
    @OnClick({R.id.edt_code_0, R.id.edt_code_1, R.id.edt_code_2,
            R.id.edt_code_3, R.id.linear_verification})
    void onTextViewClick(View view) {
        editText.requestFocus();
        KeyboardUtils.getUtils().showKeyboard(activity, editText);
    }


    /**
     * Handle OTP verify button click
     */
    @OnClick(R.id.btnConfirm)
    void onClickConfirm(View view) {
        // The keyboard is hidden on every tap, even when submission is refused.
        KeyboardUtils.getUtils().hideKeyboard(activity);
        if (isAbleToSubmit()) {

            // The reset flow sends the mobile number, the code and the forgot-password flag as a
            // string.
            if (response != null) {
                RequestOTP requestOTP = new RequestOTP();
                requestOTP.setDriver_mobile(response.getUserMobile());
                requestOTP.setOtp(otp);
                requestOTP.setForgot_password(String.valueOf(response.getForgotPassword()));

                activity.showProgressBar();
                ApiCaller.getApiCaller().hitValidateOTPAPI(getContext(), requestOTP, new ApiCallListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        activity.hideProgressBar();
                        Fragment fragment = new FragmentChangePassword();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("object", response);
                        fragment.setArguments(bundle);

                        // The top back-stack entry is popped immediately, before the
                        // change-password screen opens, and that screen receives the same reset
                        // response.
                        activity.getSupportFragmentManager().popBackStackImmediate();
                        activity.openFragment(fragment);
                    }


                    @Override
                    public void onError(JSONObject object, String errorMessage) {
                        activity.hideProgressBar();

                        // An error message takes priority. A JSON body without a message goes to
                        // the activity's disabled-account handling, and if both are null nothing
                        // is shown.
                        if (errorMessage != null) {
                            CommonUtils.getUtils().showAlert(activity, errorMessage);

                        } else if (object != null) {
                            activity.userAccountDisabled(activity, object);
                        }
                    }
                });

            } else if (activity.driverSignupObj.getCountryId() > 0) {

                activity.showProgressBar();
                // The sign-up flow sends the sign-up mobile number and the code.
                ApiCaller.getApiCaller().hitSignupVerifyOTP(getContext(), activity.driverSignupObj.getMobile(), otp, new ApiCallListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        activity.hideProgressBar();
                        try {

                            // The change-password screen opens only after the user confirms the
                            // alert, and here it gets no arguments. If "message" is missing,
                            // getString throws, the exception is printed and no dialog appears.
                            CommonUtils.getUtils().showVerificationAlert(activity, jsonObject.getString("message"), getString(R.string.ok), v -> {
                                FragmentChangePassword fragmentChangePassword = new FragmentChangePassword();
                                activity.getSupportFragmentManager().popBackStackImmediate();
                                activity.openFragment(fragmentChangePassword);
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onError(JSONObject object, String errorMessage) {
                        activity.hideProgressBar();

                        if (errorMessage != null) {
                            CommonUtils.getUtils().showAlert(activity, errorMessage);

                        } else if (object != null) {
                            activity.userAccountDisabled(activity, object);
                        }
                    }
                });

            }
        }
    }

    /**
     * Handle resend code button click
     */

    @OnClick(R.id.btnResendCode)
    void onClickResendCode(View view) {


        //check internet connection
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }

        // The timer label is reset to a fixed string before the request is sent, whatever its
        // outcome.
        txtOTPtimer.setText(getString(R.string.static_time));

        if (response != null) {
            RequestResendOTP requestResendOTP = new RequestResendOTP();

            requestResendOTP.setDriver_mobile(response.getUserMobile());
            // This reset-flow request shows no progress bar, unlike the sign-up request below.
            ApiCaller.getApiCaller().hitResendOTPAPI(getContext(), requestResendOTP, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // The reply can arrive after the view is destroyed. In that case the UI update
                    // and the timer restart are skipped.
                    if (txtOTPtimer == null) return;
                    setTextViewTextColor(txtOTPtimer, R.color.white);
                    setTextViewDrawableColor(txtOTPtimer, R.color.white);
                    setTextViewTextColor(txtResendCode, R.color.hint);
                    txtResendCode.setEnabled(false);
                    // Restarting the countdown keeps resend disabled until the next onFinish
                    // enables it again.
                    mCountDownTimer.start();
                    CommonUtils.getUtils().showAlert(getContext(), getString(R.string.message_enter_resend_otp));
                }


                @Override
                public void onError(JSONObject object, String errorMessage) {

                    if (errorMessage != null) {
                        CommonUtils.getUtils().showAlert(activity, errorMessage);

                    } else if (object != null) {
                        activity.userAccountDisabled(activity, object);
                    }
                }
            });

        } else if (activity.driverSignupObj.getCountryId() > 0) {

            activity.showProgressBar();
            // In the sign-up flow, the colors change and the timer restarts only when the user
            // dismisses the success alert.
            ApiCaller.getApiCaller().hitSignupResendOTP(getContext(), activity.driverSignupObj.getMobile(), new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    activity.hideProgressBar();
                    try {


                        CommonUtils.getUtils().showVerificationAlert(activity, jsonObject.getString("message"), getString(R.string.ok), view -> {
                            setTextViewTextColor(txtOTPtimer, R.color.white);
                            setTextViewDrawableColor(txtOTPtimer, R.color.white);
                            setTextViewTextColor(txtResendCode, R.color.hint);
                            txtResendCode.setEnabled(false);
                            mCountDownTimer.start();

                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onError(JSONObject object, String errorMessage) {
                    activity.hideProgressBar();
                    if (errorMessage != null) {
                        CommonUtils.getUtils().showAlert(activity, errorMessage);

                    } else if (object != null) {
                        activity.userAccountDisabled(activity, object);
                    }
                }
            });

        }
    }

    private void makeConfirmEnabled() {

        // From API 23 the themed getColor overload is used, and older versions fall back to the
        // unthemed call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A four-character otp gives the blue footer and a white label and icon. Any other
            // length uses the text-viewer background with hint-colored label and icon.
            layerConfirmButton.setBackgroundColor((otp.length() == 4) ? getResources().getColor(R.color
                            .blue_to_use_at_footer_buttons,
                    activity.getTheme()) : getResources().getColor(R.color.background_text_viewer, activity.getTheme()));
        } else {
            layerConfirmButton.setBackgroundColor((otp.length() == 4) ? getResources().getColor(R.color
                            .blue_to_use_at_footer_buttons) :
                    getResources().getColor(R.color.background_text_viewer));
        }

        btnConfirm.setTextColor((otp.length() == 4) ? getResources().getColor(R.color
                .white) : getResources().getColor(R.color.hint));

        setTextViewDrawableColor(btnConfirm, (otp.length() == 4) ? R.color.white : R.color.hint);
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops onTick and onFinish from updating the bound views once the view is
        // being destroyed.
        mCountDownTimer.cancel();
        KeyboardUtils.getUtils().hideKeyboard(activity);
        super.onDestroyView();
    }
}
