/*
 * Lets a driver set a password in one of three modes, chosen from the fragment arguments and the
 * hosting activity's signup data: changing it while logged in, setting a new one after a
 * forgot-password flow, or setting one at the end of signup. onViewCreated records the mode in
 * isForgotPassword. onSubmitCalled validates the fields and routes to updatePassword or
 * registerTheUser. Each successful server call is followed by a login request, and saveLoginData
 * writes that response to preferences. The progress bar and the clicked view's enabled state are
 * set before a request and restored in each final callback.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverSignup.models.request.RequestDriverSignup;
import com.dorranex.partner.fragments.startup.models.api.request.RequestResetPassword;
import com.dorranex.partner.fragments.startup.models.api.response.ResponseForgotPassword;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.KeyboardUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.requests.LoginRequest;
import com.dorranex.partner.volleyApi.models.responses.DocumentInfo;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import org.json.JSONObject;

/**
 * This class do changes password
 */
public class FragmentChangePassword extends BaseFragment {
    /**
     * Text label inside the footer button; its text and icon colours follow whether both
     * new-password fields hold text.
     */
    @BindView(R.id.btnNext)
    AppCompatTextView btnNext;
    /**
     * Footer button container that receives the submit click and is recoloured by makeNextEnabled;
     * this code makes it visible only on the signup path.
     */
    @BindView(R.id.layerNextFooter)
    View layerNextButton;
    @BindView(R.id.edtCurrentPwd)
    AppCompatEditText edtCurrentPwd;
    @BindView(R.id.edtConfirmPwd)
    AppCompatEditText edtConfirmPwd;
    @BindView(R.id.edtNewPwd)
    AppCompatEditText edtNewPwd;
    /**
     * Row holding the current-password field; hidden on every path except the logged-in change.
     */
    @BindView(R.id.layer_ask_old_password)
    View layerOldPassword;
    /**
     * True for both the forgot-password and signup paths; false only for a logged-in change, the
     * one path that asks for the current password.
     */
    private boolean isForgotPassword;
    /**
     * Set only when the arguments carry a ResponseForgotPassword; it supplies the access token,
     * the forgot-password value and the mobile number for the reset and the follow-up login.
     */
    private ResponseForgotPassword responseForgotPassword;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }
    
    /**
     * Wires both the toolbar Done action and the footer to the same submit handler before deciding
     * the mode, so either control runs identical validation.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.change_password));
        setOnToolbarDoneClickListener(FragmentChangePassword.this::onSubmitCalled);
        layerNextButton.setOnClickListener(FragmentChangePassword.this::onSubmitCalled);
        
        // A ResponseForgotPassword under key "object" selects the forgot-password path; the
        // instanceof check keeps a different serializable stored under that key from reaching the
        // cast below.
        Bundle bundle = getArguments();
        isForgotPassword = bundle != null
                && bundle.containsKey("object")
                && (bundle.getSerializable("object") instanceof ResponseForgotPassword);
        if (isForgotPassword)
        {
            responseForgotPassword = (ResponseForgotPassword) bundle.getSerializable("object");
        }
        else if (bundle != null && bundle.containsKey("EXTRA_COUNTRY_OBJ") || activity.driverSignupObj.getCountryId() > 0)
        {
            // Reuses the forgot-password flag so the submit handler skips the current-password
            // field; registerTheUser later tells signup from reset by checking the country id
            // again.
            isForgotPassword = true;
            layerNextButton.setVisibility(View.VISIBLE);
            setToolbarTitle(getString(R.string.new_password));
        }
        layerOldPassword.setVisibility(isForgotPassword ? View.GONE : View.VISIBLE);
        
        // Each watcher clears its field's error once the field has text, so errors set by
        // onSubmitCalled disappear as the user types.
        edtCurrentPwd.addTextChangedListener(new MyErrorWatcher(edtCurrentPwd));
        edtNewPwd.addTextChangedListener(new MyErrorWatcher(edtNewPwd));
        edtConfirmPwd.addTextChangedListener(new MyErrorWatcher(edtConfirmPwd));
    }
    
    /**
     * Checks run in a fixed order and stop at the first failure, so at most one alert shows: empty
     * fields get "Enter password" errors without an alert, then the new password length, then the
     * confirm length, then equality. For example "abc12"/"abc12" stops at the length check (5 <
     * 6), while "abc123"/"abc124" passes both lengths and fails on the mismatch.
     */
    private void onSubmitCalled(View view)
    {
        KeyboardUtils.getUtils().hideKeyboard(activity);
        if (isForgotPassword)
        {
            if (!isAllDataField(edtNewPwd, edtConfirmPwd))
            {
                // Each field either gets its own error or has it cleared, so a field filled in
                // since the last attempt does not keep a stale error.
                edtNewPwd.setError(isAllDataField(edtNewPwd) ? null : "Enter password");
                edtConfirmPwd.setError(isAllDataField(edtConfirmPwd) ? null : "Enter password");
            }
            else
            {
                String confirmPassword = edtConfirmPwd.getText().toString();
                String password = edtNewPwd.getText().toString();
                // Both lengths are checked even though equal strings have equal lengths; a short
                // new password sends focus to the new field first.
                if (password.length() < 6)
                {
                    CommonUtils.getUtils().showAlert(getContext(), "Password has to be at-least 6 characters long.");
                    edtNewPwd.requestFocus();
                }
                else if (confirmPassword.length() < 6)
                {
                    CommonUtils.getUtils().showAlert(getContext(), "Password has to be at-least 6 characters long.");
                    edtConfirmPwd.requestFocus();
                }
                else if (!password.equals(confirmPassword))
                {
                    CommonUtils.getUtils().showAlert(getContext(), "Confirm password mismatch!");
                }
                else
                {
                    // The typed password is passed on, but on the signup path registerTheUser also
                    // reads the new-password field itself to fill the signup object.
                    registerTheUser(view, password);
                }
            }
        }
        else
        {
            // The logged-in path additionally requires the current password, which only has to be
            // filled; no length rule applies to it here.
            if (!isAllDataField(edtConfirmPwd, edtCurrentPwd, edtNewPwd))
            {
                edtCurrentPwd.setError(isAllDataField(edtCurrentPwd) ? null : "Enter password");
                edtNewPwd.setError(isAllDataField(edtNewPwd) ? null : "Enter password");
                edtConfirmPwd.setError(isAllDataField(edtConfirmPwd) ? null : "Enter password");
            }
            else
            {
                String confirmPassword = edtConfirmPwd.getText().toString();
                String currentPassword = edtCurrentPwd.getText().toString();
                String password = edtNewPwd.getText().toString();
                if (password.length() < 6)
                {
                    CommonUtils.getUtils().showAlert(getContext(), "Password has to be at-least 6 characters long.");
                    edtNewPwd.requestFocus();
                }
                else if (confirmPassword.length() < 6)
                {
                    CommonUtils.getUtils().showAlert(getContext(), "Password has to be at-least 6 characters long.");
                    edtConfirmPwd.requestFocus();
                }
                else if (!password.equals(confirmPassword))
                {
                    CommonUtils.getUtils().showAlert(getContext(), "Confirm password mismatch!");
                }
                else
                {
                    // The current password is sent unchanged as the old password of the reset
                    // request.
                    updatePassword(view, currentPassword, password);
                }
            }
        }
    }
    
    /**
     * This method will call registration API to create user's account over server. After successful response, it'll auto login the user and go to application home page directly.
     *
     * @param password is password of user
     */
    private void registerTheUser(final View btn, final String password)
    {
        // Both the signup and the reset branches need network and a push token; with no token yet,
        // token registration is started and the user is asked to retry instead of the request
        // being queued.
        if (!CommonUtils.getUtils().isNetworkConnected())
        {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
        }
        else if (AppPrefs.getPrefs().getFCMToken() == null)
        {
            activity.registerFCMInBackground();
            
            CommonUtils.getUtils().showAlert(activity, "Application is generating token for Push Notifications. Please try again in few seconds!");
        }
        else
        {
            // A positive country id in the activity's signup object marks the signup path; any
            // other value is handled as a forgot-password reset, which reads
            // responseForgotPassword.
            if (activity.driverSignupObj.getCountryId() > 0)
            {
                // btn is the clicked view, either the footer or the toolbar Done view; it stays
                // disabled until a later callback re-enables it.
                if (btn != null)
                    btn.setEnabled(false);
                // This is the activity's shared signup object itself, not a copy, so the password
                // is stored on it as well as sent.
                final RequestDriverSignup requestDriverSignup = activity.driverSignupObj;
                if (edtNewPwd.getText() != null)
                    requestDriverSignup.setPassword(edtNewPwd.getText().toString());
                
                activity.showProgressBar();
                ApiCaller.getApiCaller().hitDriverSignUp(getContext(), requestDriverSignup, new ApiCallListener()
                {
                    @Override
                    public void onSuccess(JSONObject object)
                    {
                        // Login is delayed 2000 ms after signup succeeds; the progress bar stays
                        // visible through the wait and is hidden by performLogin, which uses the
                        // mobile from the signup object and the password passed in.
                        new Handler().postDelayed(() -> performLogin(btn, activity.driverSignupObj.getMobile(), password), 2000);
                    }
                    
                    @Override
                    public void onError(JSONObject errorObject, String errorMsg)
                    {
                        // Failure callbacks in registerTheUser and updatePassword share this
                        // order: hide the progress bar, re-enable the view, then show errorMsg if
                        // present, or else pass errorObject to the activity's disabled-account
                        // handling. If both are null nothing is shown.
                        activity.hideProgressBar();
                        if (btn != null)
                            btn.setEnabled(true);
                        if (errorMsg != null)
                            CommonUtils.getUtils().showAlert(activity, errorMsg);
                        else if (errorObject != null)
                            activity.userAccountDisabled(activity, errorObject);
                    }
                });
            }
            else
            {
                // Reset request: the access token and forgot-password value come from the
                // forgot-password response, and the old password is an empty string, since the
                // current-password row is hidden on this path.
                final RequestResetPassword password1 = new RequestResetPassword();
                password1.setAccess_token(responseForgotPassword.getAccessToken());
                password1.setForgot_password(responseForgotPassword.getForgotPassword());
                password1.setNew_password(password);
                password1.setOld_password("");
                activity.showProgressBar();
                ApiCaller.getApiCaller().hitResetForgotPasswordAPI(getContext(), password1, new ApiCallListener()
                {
                    @Override
                    public void onSuccess(JSONObject object)
                    {
                        // After the reset succeeds, logs in with the mobile number from the
                        // forgot-password response and the new password; the progress bar stays up
                        // until this login answers.
                        final LoginRequest loginRequest = new LoginRequest();
                        loginRequest.setDriver_mobile(responseForgotPassword.getUserMobile());
                        loginRequest.setPassword(password);
                        ApiCaller.getApiCaller().hitLoginAPI(getContext(), loginRequest, new ApiCallListener()
                        {
                            @Override
                            public void onSuccess(JSONObject object1)
                            {
                                activity.hideProgressBar();
                                if (btn != null)
                                    btn.setEnabled(true);
                                // Login data is stored before the alert appears, so it is already
                                // saved when MainActivity is started from the OK button.
                                saveLoginData(object1);
                                CommonUtils.getUtils().showVerificationAlert(activity, "Password changed successfully", getString(R.string.ok), new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // Starts a new MainActivity and finishes the current one,
                                        // so Back does not return to this screen.
                                        Intent intent = new Intent(activity, MainActivity.class);
                                        startActivity(intent);
                                        activity.finish();
                                    }
                                });
                            }
                            
                            @Override
                            public void onError(JSONObject errorObject, String errorMsg)
                            {
                                activity.hideProgressBar();
                                if (btn != null)
                                    btn.setEnabled(true);
                                if (errorMsg != null)
                                    CommonUtils.getUtils().showAlert(activity, errorMsg);
                                else if (errorObject != null)
                                    activity.userAccountDisabled(activity, errorObject);
                            }
                        });
                    }
                    
                    @Override
                    public void onError(JSONObject errorObject, String errorMsg)
                    {
                        activity.hideProgressBar();
                        if (btn != null)
                            btn.setEnabled(true);
                        if (errorMsg != null)
                            CommonUtils.getUtils().showAlert(activity, errorMsg);
                        else if (errorObject != null)
                            activity.userAccountDisabled(activity, errorObject);
                    }
                });
            }
        }
    }
    
    /**
     * This method will perform login task internally, on server and move user to main dashboard page directly, after success login.
     *
     * @param mobileNo is login identity
     * @param password is password for login
     */
    private void performLogin(final View btn, final String mobileNo, final String password)
    {
        // The progress bar shown by registerTheUser is still visible on entry and is hidden in
        // both callbacks below.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setDriver_mobile(mobileNo);
        loginRequest.setPassword(password);
        ApiCaller.getApiCaller().hitLoginAPI(getContext(), loginRequest, new ApiCallListener()
        {
            @Override
            public void onSuccess(JSONObject object)
            {
                activity.hideProgressBar();
                if (btn != null)
                    btn.setEnabled(true);
                // Replacing the signup object drops the finished signup data, including the
                // password set in registerTheUser; the login response is saved before restartApp
                // is called.
                activity.driverSignupObj = new RequestDriverSignup();
                saveLoginData(object);
                activity.restartApp();
            }
            
            @Override
            public void onError(JSONObject errorObject, String errorMsg)
            {
                activity.hideProgressBar();
                if (btn != null)
                    btn.setEnabled(true);
                // A failure that carries a message is not shown as is: the user gets a generic
                // alert whose Try Again button calls performLogin again with the same view, mobile
                // and password, as many times as it fails. With both errorMsg and errorObject null
                // nothing is shown.
                if (errorMsg != null)
                    CommonUtils.getUtils().showVerificationAlert(activity, "Something went wrong, please try again!", "Try Again", new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    performLogin(btn, mobileNo, password);
                                }
                            }
                    );
                else if (errorObject != null)
                    activity.userAccountDisabled(activity, errorObject);
            }
        });
    }
    
    /**
     * This method will save login data in preferences
     *
     * @param object is login response JSON object
     */
    private void saveLoginData(JSONObject object)
    {
        try
        {
            // Expected shape is {"login": {"driver_data": {...}, "document_info": {...}}}; nothing
            // is saved unless driver_data is present, and the optional document_info is saved
            // first.
            if (object.has("login") && object.getJSONObject("login").has("driver_data"))
            {
                if (object.getJSONObject("login").has("document_info"))
                {
                    JSONObject document_info = object.getJSONObject("login").getJSONObject("document_info");
                    DataConvert.get().toObject(document_info, DocumentInfo.class).saveToPreferences();
                }
                JSONObject driver_data = object.getJSONObject("login").getJSONObject("driver_data");
                LoginDriverData loginData = DataConvert.get().toObject(driver_data, LoginDriverData.class);
                loginData.saveDataToPreferences();
                // Availability is stored as true only when is_available is exactly 1; 0 or any
                // other value stores false.
                AppPrefs.getPrefs().setUserAvailability(loginData.getIs_available() == 1);
            }
        }
        catch (Exception e)
        {
            // Parse and conversion errors are only logged; anything saved before the failing step
            // stays saved, for example document_info stored while driver_data fails to convert.
            e.printStackTrace();
        }
    }
    
    /**
     * This method will do actions for change of password, hitting API etc related things. After success it'll re-login the user on server.
     *
     * @param btn         is button through which user wanted to do this task
     * @param oldPassword is old password
     * @param newPassword is new password
     */
    private void updatePassword(final View btn, String oldPassword, final String newPassword)
    {
        if (!CommonUtils.getUtils().isNetworkConnected())
        {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
        }
        else
        {
            if (btn != null)
                btn.setEnabled(false);
            // Logged-in change: the access token comes from the stored login data, forgot_password
            // is 0, and the typed current password is sent as old_password.
            final RequestResetPassword resetPassword = new RequestResetPassword();
            resetPassword.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
            resetPassword.setForgot_password(0);
            resetPassword.setNew_password(newPassword);
            resetPassword.setOld_password(oldPassword);
            activity.showProgressBar();
            ApiCaller.getApiCaller().hitResetForgotPasswordAPI(getContext(), resetPassword, new ApiCallListener()
            {
                @Override
                public void onSuccess(JSONObject object)
                {
                    // Once the server accepts the change, the user is logged in again with the
                    // stored mobile and the new password; the progress bar stays visible until
                    // that login answers.
                    final LoginDriverData loginData = AppPrefs.getPrefs().getLoginData();
                    // Without a stored mobile number there is no re-login, and the session-expired
                    // handling runs instead.
                    if (loginData.getDriver_mobile() != null)
                    {
                        LoginRequest loginRequest = new LoginRequest();
                        loginRequest.setDriver_mobile(loginData.getDriver_mobile());
                        loginRequest.setPassword(newPassword);
                        ApiCaller.getApiCaller().hitLoginAPI(getContext(), loginRequest, new ApiCallListener()
                        {
                            @Override
                            public void onSuccess(JSONObject object)
                            {
                                activity.hideProgressBar();
                                // The fresh login response is saved before the alert; pressing OK
                                // pops this fragment off the back stack only if a fragment manager
                                // is still attached.
                                saveLoginData(object);
                                if (btn != null)
                                    btn.setEnabled(true);
                                CommonUtils.getUtils().showVerificationAlert(activity, "Password changed successfully", getString(R.string.ok), new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        if (getFragmentManager() != null)
                                            getFragmentManager().popBackStackImmediate();
                                    }
                                });
                            }
                            
                            @Override
                            public void onError(JSONObject errorObject, String errorMsg)
                            {
                                activity.hideProgressBar();
                                if (btn != null)
                                    btn.setEnabled(true);
                                if (errorMsg != null)
                                    CommonUtils.getUtils().showAlert(activity, errorMsg);
                                else if (errorObject != null)
                                    activity.userAccountDisabled(activity, errorObject);
                            }
                        });
                    }
                    else
                    {
                        CommonUtils.getUtils().acknowledgeSessionExpired(activity);
                    }
                }
                
                @Override
                public void onError(JSONObject errorObject, String errorMsg)
                {
                    activity.hideProgressBar();
                    if (btn != null)
                        btn.setEnabled(true);
                    if (errorMsg != null)
                        CommonUtils.getUtils().showAlert(activity, errorMsg);
                    else if (errorObject != null)
                        activity.userAccountDisabled(activity, errorObject);
                }
            });
        }
    }
    
    /**
     * Hides the keyboard before calling the base implementation.
     */
    @Override
    public void onDestroyView()
    {
        KeyboardUtils.getUtils().hideKeyboard(activity);
        super.onDestroyView();
    }
    
    /**
     * Bound by the generated view binding to the new and confirm fields only, so typing in the
     * current-password field never recolours the footer.
     */
    @OnTextChanged(value = {R.id.edtNewPwd, R.id.edtConfirmPwd}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s, int start, int before, int count)
    {
        makeNextEnabled();
    }
    
    /**
     * This method will colour the next button depending on whether the password fields are filled
     */
    private void makeNextEnabled()
    {
        // API 23 and above use the theme-aware getColor overload, older versions the
        // single-argument one; both choose colorAccent when both fields are filled and
        // background_next_button otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            layerNextButton.setBackgroundColor(isAllDataField(edtNewPwd, edtConfirmPwd) ? getResources().getColor(R.color.colorAccent, activity.getTheme()) : getResources().getColor(R.color.background_next_button, activity.getTheme()));
        else
            layerNextButton.setBackgroundColor(isAllDataField(edtNewPwd, edtConfirmPwd) ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.background_next_button));
        // Label text and its drawable turn white when both fields are filled, and use the hint
        // colour otherwise.
        setTextViewTextColor(btnNext, isAllDataField(edtNewPwd, edtConfirmPwd) ? R.color.white : R.color.hint);
        setTextViewDrawableColor(btnNext, !isAllDataField(edtNewPwd, edtConfirmPwd) ? R.color.hint : R.color.white);
    }
    
    /**
     * Clears a field's error as soon as it holds at least one character; deleting back to empty
     * does not restore the error, which only onSubmitCalled sets.
     */
    private class MyErrorWatcher implements TextWatcher
    {
        private EditText editText;
        
        /**
         * Registers itself on the given field, so constructing a watcher is enough to start it.
         */
        MyErrorWatcher(EditText edittxt)
        {
            this.editText = edittxt;
            this.editText.addTextChangedListener(this);
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Once the field has content, clear its error.
            if (s.length() > 0)
            {
                editText.setError(null);
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }
        
        @Override
        public void afterTextChanged(Editable s)
        {
        }
    }
}
