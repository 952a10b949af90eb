/*
 * Drives the partner login screen: it collects a country dial code, phone number and password,
 * gates the login button on their length, and posts a login request. The dial code lives in a
 * static field, so it outlives this fragment instance; it is filled from the device's default
 * country, the picker, saved preferences or saved state, and is always joined to the phone as
 * "code-phone". Empty fields show a hover view in place of the input layer until tapped or
 * focused. A successful login either opens the map and starts the socket service, or opens the
 * EULA screen with the entered credentials. A failed login shows an alert, offers sign-up for
 * unregistered drivers, or hands the error to the activity.
 */
package com.dorranex.partner.fragments.startup;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.models.Country;
import com.dorranex.partner.R;
import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverSignup.FragmentSelectCountry;
import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.partner.fragments.webview.FragmentEULA;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.preferences.RunningClock;
import com.dorranex.partner.service.MySocketService;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.KeyboardUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.requests.LoginRequest;
import com.dorranex.partner.volleyApi.models.responses.DocumentInfo;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import org.json.JSONObject;

public class FragmentLogin extends BaseFragment {

    @BindView(R.id.layerLoginFooter)
    View layerButton;

    @BindView(R.id.btnLogin)
    AppCompatTextView btnLogin;

    @BindView(R.id.edtLoginPhone)
    TextInputEditText edtPhone;

    @BindView(R.id.edtLoginPassword)
    TextInputEditText edtPassword;

    @BindView(R.id.imgPasswordEye)
    View imgEye;

    @BindView(R.id.txtSignUp)
    View txtSignUp;

    @BindView(R.id.imgCountryFlag)
    AppCompatImageView imgCountry;
    @BindView(R.id.layerPassword)
    View layerPassword;
    @BindView(R.id.layerPhoneNo)
    View layerPhoneNo;
    @BindView(R.id.hoverPhoneNo)
    View hoverPhoneNo;
    @BindView(R.id.hoverPassword)
    View hoverPassword;

    /**
     * Created in onViewCreated; onFlagLoad and the default-country branch of onViewStateRestored
     * use it, so it must exist before either runs.
     */
    private CountryPicker countryPicker;
    /**
     * onEyeClicked compares the password field's input type to this value to decide that the text
     * is currently hidden.
     */
    private final int TYPE_PASSWORD_HIDDEN = 129;
    /**
     * Static, so a code picked on one login screen carries over to the next instance;
     * onViewCreated only fills it when it is still empty.
     */
    private static String countryCode = "";
    /**
     * Counts how many times loginButtonClicked has rescheduled itself while waiting for an FCM
     * token; reset to 0 once the request goes ahead.
     */
    private int reAttempt = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starting the location service here lets onLoginAttempted later find a last known
        // location.
        activity.updateBackgroundIfRequired();
        activity.startLocationService(true);
        countryPicker = CountryPicker.newInstance("Select Country");
        Country defaultCountry = countryPicker.getUserCountryInfo(activity);
        // The flag always starts as the device's default country, even when a code from an earlier
        // instance is kept; onViewStateRestored may then replace it.
        imgCountry.setImageResource(defaultCountry.getFlag());

        if (countryCode.isEmpty()) {
            countryCode = defaultCountry.getDialCode();
            imgCountry.setImageResource(defaultCountry.getFlag());
        }

        // A picked country replaces both the dial code and the flag, then closes the picker.
        countryPicker.setListener((name, code, dialCode, flagDrawableResID) -> {
            countryCode = dialCode;
            countryPicker.dismiss();
            imgCountry.setImageResource(flagDrawableResID);
        });

        Bundle bundle = getArguments();

        // Arguments carry a phone number and password (the same keys the EULA branch of a login
        // sends), so both input layers are revealed in place of their hovers.
        if (bundle != null) {
            edtPhone.setText(bundle.getString("EXTRA_PHONE_NUMBER"));
            edtPassword.setText(bundle.getString("EXTRA_LOGIN_PWD"));

            setLayerPhone(true);
            setLayerPassword(true);
        }

        // The cast and view lookups sit in a try block, so a host that is not MainActivity only
        // logs a stack trace; any visible scheduled-ride acknowledgement is closed on reaching the
        // login screen.
        try {
            MainActivity activity = ((MainActivity) this.activity);
            if (activity.layerAckScheduledRideFlow.getVisibility() == View.VISIBLE ||
                    activity.layerAckScheduleRideMini.getVisibility() == View.VISIBLE) {
                activity.killScheduleFlow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores "code-phone" in preferences, which onViewStateRestored prefers over saved state to
     * restore the dial code and flag.
     */
    private void saveCountryFlagExplicitly() {
        if (countryCode == null || edtPhone == null || edtPhone.getText() == null) return;
        AppPrefs.getPrefs().saveCompletePhoneNo(countryCode + "-" + edtPhone.getText().toString());
    }

    @OnClick(R.id.imgCountryFlag)
    void onFlagLoad(View view) {
        // The flag is disabled for 200 ms so that a quick second tap cannot show the picker again
        // while it is opening.
        if (view != null) view.setEnabled(false);
        countryPicker.show(getChildFragmentManager(), "COUNTRY");

        // Registered on every flag tap and removed again once the picker is destroyed, after it
        // reveals the phone layer.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                super.onFragmentDestroyed(fm, f);
                if (f == countryPicker) {
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    if (edtPhone != null) {
                        setLayerPhone(true);
                        edtPhone.requestFocus();
                    }
                }
            }
        }, false);
        // Setting a delay to enable the button a little later
        new Handler().postDelayed(() -> {
            if (view != null) view.setEnabled(true);
        }, 200);
    }

    @OnClick(R.id.imgPasswordEye)
    void onEyeClicked(View view) {
        // Changing the input type can move the cursor, so the selection end is captured first and
        // put back afterwards.
        int selectionBeforeChangeEnd = edtPassword.getSelectionEnd();
        // Only the two known input types are toggled; any other type is left unchanged.
        if (edtPassword.getInputType() == TYPE_PASSWORD_HIDDEN) {
            edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (edtPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            edtPassword.setInputType(TYPE_PASSWORD_HIDDEN);
        edtPassword.setSelection(selectionBeforeChangeEnd);
    }

    @OnClick(R.id.btnForgetPassword)
    void userForgotPassword(View view) {
        saveCountryFlagExplicitly();
        Fragment fragment = new FragmentForgotPassword();
        Bundle bundle = new Bundle();

        // Forgot-password receives the bare number and dial code as separate extras.
        bundle.putString("EXTRA_PHONE_NUMBER", edtPhone.getText().toString());
        bundle.putString("EXTRA_COUNTRY_CODE", countryCode);

        fragment.setArguments(bundle);
        activity.openNAddFragment(fragment);
    }

    @OnClick(R.id.btnLogin)
    void onLoginAttempted(View view) {
        try {
        // Settings.Secure.getInt throws when the setting is missing, and the outer catch then ends
        // the attempt silently.
        if (activity.getUserLastLocation() == null &&
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY !=
                        Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE)) {

            // Without a known location and with location mode below high accuracy, login is
            // blocked and the user is offered the location settings screen.
            CommonUtils.getUtils().showVerificationAlert(this.activity,
                    getString(R.string.request_location_mode_high), "Settings",
                    v -> this.activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        } else if (isAllDataField(edtPhone, edtPassword) &&
                edtPhone.getText() != null && edtPhone.getText().length() >= 10 &&
                edtPassword.getText() != null && edtPassword.getText().length() >= 6) {
            loginButtonClicked();
        }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.txtSignUp)
    void onSignUpClicked(View view) {
        saveCountryFlagExplicitly();
        Fragment fragment = new FragmentSelectCountry();
        Bundle bundle = new Bundle();
        // The number goes to the country-selection screen under "phoneNo"; this method is also
        // called with a null view from the not-registered alert.
        bundle.putString("phoneNo", edtPhone.getText().toString());
        fragment.setArguments(bundle);
        activity.openNAddFragment(fragment);
    }

    private void loginButtonClicked() {
        // The progress bar stays up while the FCM retries are pending and is hidden by the offline
        // check or the API callback.
        activity.showProgressBar();

        if (!CommonUtils.getUtils().isNetworkConnected()) {
            activity.hideProgressBar();
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }

        // With no FCM token the call reschedules itself up to twice, 2 s apart: reAttempt goes 0
        // to 1, then 1 to 2, and the third call sends the request anyway, about 4 s after the tap.
        if (AppPrefs.getPrefs().getFCMToken() == null) {
            if (reAttempt < 2) {
                ++reAttempt;
                new Handler().postDelayed(this::loginButtonClicked, 2 * 1000);
                return;
            }
        }

        reAttempt = 0;

        LoginRequest loginRequest = new LoginRequest();
        // For example, dial code "+1" and phone "5550001111" give "+1-5550001111".
        String phoneNo = countryCode + "-" + edtPhone.getText().toString();
        String loginPwd = edtPassword.getText().toString();
        loginRequest.setDriver_mobile(phoneNo);
        loginRequest.setPassword(loginPwd);

        ApiCaller.getApiCaller().hitLoginAPI(getContext(), loginRequest, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                KeyboardUtils.getUtils().hideKeyboard(activity);
                try {
                    // A response lacking login.driver_data only hides the progress bar and
                    // keyboard; no screen changes.
                    if (response.has("login") && response.getJSONObject("login").has("driver_data")) {
                        activity.isToSkipBubblLock = false;

                        // server_date and popup are read with getString and getInt, so if either
                        // is absent the outer catch skips the rest of this block.
                        String serverTime = response.getJSONObject("login").getString("server_date");
                        RunningClock.getClock().setServerTime(serverTime);
                        if (response.getJSONObject("login").has("document_info")) {
                            JSONObject docJson = response.getJSONObject("login").getJSONObject("document_info");
                            DocumentInfo documentInfo = DataConvert.get().toObject(docJson, DocumentInfo.class);
                            documentInfo.saveToPreferences();
                        }

                        JSONObject jsonObject = response.getJSONObject("login").getJSONObject("driver_data");
                        int popup = response.getJSONObject("login").getInt("popup");
                        AppPrefs.getPrefs().setPopupFlag(popup);
                        // driver_data is kept as JSON so the EULA branch can pass it on unparsed.
                        LoginDriverData driverData = new Gson().fromJson(jsonObject.toString(), LoginDriverData.class);
                        saveCountryFlagExplicitly();

                        // Nothing is opened when isAppUpdated is false.
                        if (activity.isAppUpdated()) {
                            // A first_login value of 1 goes straight to the map; any other value
                            // goes to the EULA screen first.
                            if (driverData.getFirst_login() == 1) {
                                driverData.saveDataToPreferences();
                                AppPrefs.getPrefs().setUserAvailability(driverData.getIs_available() == 1);

                                activity.openFragment(MainMapScreen.getMap());

                                // UI blockers are refreshed only when no ride is active, so an
                                // ongoing ride screen is not overwritten.
                                MainMapScreen.getMap().bubblLockIntent = null;
                                if(AppPrefs.getPrefs().getActiveRideData()==null){
                                    MainMapScreen.getMap().updateUIBlockers();
                                }

                                try {
                                    activity.startService(new Intent(activity, MySocketService.class));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The EULA screen receives the phone, dial code, password and raw
                                // driver JSON so it can finish the login itself.
                                Fragment fragment = new FragmentEULA();
                                Bundle bundle = new Bundle();
                                bundle.putString("EXTRA_PHONE_NUMBER", edtPhone.getText().toString());
                                bundle.putString("EXTRA_COUNTRY_CODE", countryCode);
                                bundle.putString("EXTRA_LOGIN_PWD", edtPassword.getText().toString());
                                bundle.putString("EXTRA_LOGIN_JSON_STRING", jsonObject.toString());

                                fragment.setArguments(bundle);
                                activity.openFragment(fragment);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject errorResponse, String message) {
                KeyboardUtils.getUtils().hideKeyboard(activity);
                activity.hideProgressBar();

                try {
                    // getInt throws when "flag" is absent; the catch below then falls back to the
                    // same message or account-disabled handling as the branches that follow.
                    if (errorResponse != null && errorResponse.getInt("flag") == AppConstants.FLAG_ERROR_DRIVER_NOT_REGISTERED) {
                        CommonUtils.getUtils().showVerificationAlert(getContext(),
                                message, getString(R.string.ok), getString(R.string.cancel),
                                new AlertButtonClickListener() {
                                    @Override
                                    public void onAccept() {
                                        // Accepting opens the sign-up flow with the phone number
                                        // already typed; rejecting only closes the alert.
                                        onSignUpClicked(null);
                                    }

                                    @Override
                                    public void onReject() { }
                                });
                    } else if (message != null) {
                        CommonUtils.getUtils().showAlert(activity, message);
                    } else if (errorResponse != null) {
                        activity.userAccountDisabled(activity,errorResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (message != null) {
                        CommonUtils.getUtils().showAlert(activity, message);
                    } else if (errorResponse != null) {
                        activity.userAccountDisabled(activity,errorResponse);
                    }
                }
                // A failed login with no FCM token also starts token registration, so the next
                // attempt is less likely to wait on the retry loop.
                if (AppPrefs.getPrefs().getFCMToken() == null) {
                    activity.registerFCMInBackground();
                }
            }
        });
    }

    @OnTextChanged(value = R.id.edtLoginPhone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onPhoneTextChanged(CharSequence text, int start, int count, int after) {
        makeLoginEnabled();
    }

    @OnTextChanged(value = R.id.edtLoginPassword, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onPasswordTextChanged(CharSequence text, int start, int count, int after) {
        // The eye icon shows only while the password has text.
        imgEye.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);

        makeLoginEnabled();
    }

    /**
     * Recomputes the login button's look on each keystroke, using the same length rule
     * onLoginAttempted checks: blue footer and white text when valid, otherwise grey footer and
     * hint-coloured text and drawable.
     */
    private void makeLoginEnabled() {
        String phoneNo = edtPhone.getText().toString();
        String password = edtPassword.getText().toString();

        // From API 23 the colour is resolved against the activity theme; older versions use the
        // theme-less getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerButton.setBackgroundColor(isAllDataField(edtPhone, edtPassword) &&
                    phoneNo.length() >= 10 && password.length() >= 6 ?
                    getResources().getColor(R.color.blue_to_use_at_footer_buttons, activity.getTheme()) :
                    getResources().getColor(R.color.background_text_viewer, activity.getTheme()));
        } else {
            layerButton.setBackgroundColor(isAllDataField(edtPhone, edtPassword) &&
                    phoneNo.length() >= 10 && password.length() >= 6 ?
                    getResources().getColor(R.color.blue_to_use_at_footer_buttons) :
                    getResources().getColor(R.color.background_text_viewer));

        }
        setTextViewTextColor(btnLogin, isAllDataField(edtPhone, edtPassword) && phoneNo.length() >= 10 && password.length() >= 6 ?
                R.color.white : R.color.hint);
        setTextViewDrawableColor(btnLogin, isAllDataField(edtPhone, edtPassword) && phoneNo.length() >= 10 && password.length() >= 6 ?
                R.color.white : R.color.hint);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardUtils.getUtils().hideKeyboard(activity);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A stored "code-phone" value takes priority over saved state; its flag comes from the
        // whole string and the code is everything before the first dash, for example
        // "+1-5550001111" gives "+1".
        if (AppPrefs.getPrefs().getCompletePhoneNo() != null) {
            String phoneWithCountry = AppPrefs.getPrefs().getCompletePhoneNo();
            int flagId = CommonUtils.getUtils().getCountryFlag(getContext(), phoneWithCountry);
            imgCountry.setImageResource(flagId);
            if (phoneWithCountry.contains("-")) {
                countryCode = phoneWithCountry.substring(0, phoneWithCountry.indexOf("-"));
            }
        } else if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("countryCode")) {
                countryCode = savedInstanceState.getString("countryCode");
            }

            if (savedInstanceState.containsKey("phoneNo")) {
                edtPhone.setText(savedInstanceState.getString("phoneNo"));
            }

            if (countryCode != null && edtPhone.getText().length() > 0) {
                int flagId = CommonUtils.getUtils().getCountryFlag(getContext(),
                        countryCode + "-" + edtPhone.getText().toString());
                imgCountry.setImageResource(flagId);
            } else {
                Country defaultCountry = countryPicker.getUserCountryInfo(activity);
                imgCountry.setImageResource(defaultCountry.getFlag());
                countryCode = defaultCountry.getDialCode();
            }
        }

        // After restoring, empty fields show their hover view and filled fields show their input
        // layer.
        setLayerPhone(edtPhone.getText().length() > 0);
        setLayerPassword(edtPassword.getText().length() > 0);
    }

    /**
     * The input layer and its hover view are always opposite; the null check covers calls made
     * while no view is bound.
     */
    private void setLayerPhone(boolean setToShow) {
        if (layerPhoneNo == null) return;
        layerPhoneNo.setVisibility(setToShow ? View.VISIBLE : View.GONE);
        hoverPhoneNo.setVisibility(setToShow ? View.GONE : View.VISIBLE);
    }

    private void setLayerPassword(boolean setToShow) {
        if (layerPassword == null) return;
        layerPassword.setVisibility(setToShow ? View.VISIBLE : View.GONE);
        hoverPassword.setVisibility(setToShow ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.hoverPhoneNo, R.id.hoverPassword})
    void onClickHovers(View view) {
        // Tapping a hover shows the real input, focuses it and opens the keyboard.
        switch (view.getId()) {
            case R.id.hoverPhoneNo:
                setLayerPhone(true);
                edtPhone.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, edtPhone);
                break;
            case R.id.hoverPassword:
                setLayerPassword(true);
                edtPassword.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, edtPassword);
                break;
        }
    }

    @OnFocusChange({R.id.edtLoginPassword, R.id.edtLoginPhone})
    void onFocusChanges(View view, boolean hasFocus) {
        // Focus only toggles the layer while the field is empty, so a filled field keeps its input
        // visible when focus leaves it.
        if (view == edtPassword &&
                edtPassword.getText() != null && edtPassword.getText().length() == 0) {
            setLayerPassword(hasFocus);
        } else if (view == edtPhone &&
                edtPhone.getText() != null && edtPhone.getText().length() == 0) {
            setLayerPhone(hasFocus);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The phone and dial code saved here are read back in onViewStateRestored under "phoneNo"
        // and "countryCode".
        if (edtPhone != null && edtPassword != null) {
            if (edtPhone.getText() != null)
                outState.putString("phoneNo", edtPhone.getText().toString());
            if (edtPassword.getText() != null)
                outState.putString("pwd", edtPassword.getText().toString());
            outState.putString("countryCode", countryCode);
        }
        super.onSaveInstanceState(outState);
    }
}
