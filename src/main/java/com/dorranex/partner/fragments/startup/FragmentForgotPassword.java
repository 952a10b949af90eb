/*
 * Requests a password-reset code for a phone number and moves to OTP verification on success. The
 * country code comes from the fragment's arguments or from the country picker. The number must
 * have at least ten characters, and both the footer's colours and the submit check apply that
 * rule. The phone field switches between a tappable hover placeholder and the input layer, driven
 * by taps, focus loss, picker dismissal and state restore. A successful request saves the full
 * number and writes the country code back into the arguments, so a later init starts from them.
 */
package com.dorranex.partner.fragments.startup;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.mukesh.countrypicker.fragments.CountryPicker;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverSignup.FragmentSelectCountry;
import com.dorranex.partner.fragments.startup.models.api.request.RequestForgotPassword;
import com.dorranex.partner.fragments.startup.models.api.response.ResponseForgotPassword;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.KeyboardUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.json.JSONObject;

public class FragmentForgotPassword extends BaseFragment {
    @BindView(R.id.layerForgotFooter)
    View layerButton;
    @BindView(R.id.edtForgotPhoneNo)
    AppCompatEditText edtPhoneNo;
    @BindView(R.id.btnSend)
    AppCompatTextView btnSend;
    @BindView(R.id.imgCountryFlag)
    AppCompatImageView imgCountry;
    @BindView(R.id.layerPhoneNo)
    View layerPhoneNo;
    @BindView(R.id.hoverPhoneNo)
    View hoverPhoneNo;
    /**
     * The dial code is later joined to the number with a hyphen. It can become null if the
     * arguments hold a null under the key, which the check in init guards against.
     */
    private String countryCode = "";
    private CountryPicker countryPicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        // Returns without setting up the toolbar or fields when the fragment is not attached to a
        // context.
        if (context==null){
            return;
        }
        activity.updateBackgroundIfRequired();
        setToolbarTitle(context.getString(R.string.forgot_password));
        setToolbarTransparent();
        init();
    }

    private void init() {
        // Optional arguments prefill the country code and the phone number, for example when
        // coming back from another screen.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_COUNTRY_CODE")) {
                countryCode = bundle.getString("EXTRA_COUNTRY_CODE");
            }
            if (bundle.containsKey("EXTRA_PHONE_NUMBER")) {
                edtPhoneNo.setText(bundle.getString("EXTRA_PHONE_NUMBER"));
            }
        }
        countryPicker = CountryPicker.newInstance("Select Country");
        // Picking a country replaces the stored dial code, closes the picker and shows the chosen
        // flag.
        countryPicker.setListener((name, code, dialCode, drawableId) -> {
            countryCode = dialCode;
            countryPicker.dismiss();
            imgCountry.setImageResource(drawableId);
        });
        // With country code "1" and phone "5551234567", the flag lookup uses "+1-5551234567". If
        // either part is missing, the previously saved complete phone number is used instead.
        if(countryCode!=null&&edtPhoneNo.getText()!=null&&edtPhoneNo.getText().length()>0){
            imgCountry.setImageResource(CommonUtils.getUtils().getCountryFlag(activity, String.format("+%s-%s", countryCode, edtPhoneNo.getText().toString())));

        }else {
            imgCountry.setImageResource(CommonUtils.getUtils().getCountryFlag(activity,AppPrefs.getPrefs().getCompletePhoneNo()));
        }

    }

    @OnClick(R.id.layerForgotFooter)
    void onClickSend(View view) {
        // Only a lack of network shows an alert; a number that is too short is ignored without
        // feedback.
        if (isAbleToSubmit()) {
            String phoneNo = edtPhoneNo.getText().toString();
            // The same "code-number" string is sent, saved after success and used for the flag
            // lookup on a later visit.
            String phoneNoFinal = countryCode + "-" + phoneNo;
            RequestForgotPassword object = new RequestForgotPassword();
            object.setDriver_mobile(phoneNoFinal);
            object.setDevice_token(AppPrefs.getPrefs().getFCMToken());
            activity.showProgressBar();
            ApiCaller.getApiCaller().hitForgotPasswordAPI(getContext(), object, new ApiCallListener() {
                /**
                 * Called when API call success
                 *
                 * @param data JSON data if any
                 */
                @Override
                public void onSuccess(JSONObject data) {
                    activity.hideProgressBar();
                    // Writing the code back into this fragment's arguments lets init restore the
                    // chosen country if the user returns here.
                    if (getArguments() != null) {
                        getArguments().putString("EXTRA_COUNTRY_CODE", countryCode);
                    }
                    ResponseForgotPassword response = DataConvert.get().toObject(data, ResponseForgotPassword.class);
                    Bundle bundle = new Bundle();
                    // FragmentOTPVerification receives the parsed response as a Serializable under
                    // the key "object".
                    bundle.putSerializable("object", response);
                    Fragment fragment = new FragmentOTPVerification();
                    fragment.setArguments(bundle);
                    activity.openNAddFragment(fragment);
                    AppPrefs.getPrefs().saveCompletePhoneNo(phoneNoFinal);
                }

                /**
                 * Called when API call throws any error
                 */
                @Override
                public void onError(JSONObject data, String message) {
                    activity.hideProgressBar();
                    try {
                        // The not-registered flag offers to open signup at country selection.
                        // Otherwise a message is shown if present, and failing that, the error
                        // data goes to the account-disabled handler. Exceptions from reading the
                        // data are only printed.
                        if (data != null && data.getInt("flag") == AppConstants.FLAG_ERROR_DRIVER_NOT_REGISTERED) {
                            CommonUtils.getUtils().showVerificationAlert(getContext(), message, getString(R.string.ok), getString(R.string.cancel), new AlertButtonClickListener() {
                                @Override
                                public void onAccept() {
                                    activity.openNAddFragment(new FragmentSelectCountry());
                                }

                                @Override
                                public void onReject() {

                                }
                            });
                        } else if (message != null) {
                            CommonUtils.getUtils().showAlert(activity, message);
                        } else if (data!=null){
                            activity.userAccountDisabled(activity,data);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @OnClick(R.id.imgCountryFlag)
    void onFlagLoad(View view) {
        // The picker is shown as a child fragment, which is why the lifecycle callback below is
        // registered on the child fragment manager.
        countryPicker.show(getChildFragmentManager(), "COUNTRY");
        // A new callback is registered on every flag tap. It removes itself once the picker is
        // destroyed, so the phone field reopens once per tap.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentDestroyed(fm, f);
                // Compared by identity, so other child fragments being destroyed do not trigger
                // this.
                if (f == countryPicker) {
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    setLayerPhone(true);
                    edtPhoneNo.requestFocus();
                }

            }
        }, false);
    }

    /**
     * Network is checked first. After that, a number such as "123456789" (9 characters) fails and
     * "1234567890" passes.
     */
    private boolean isAbleToSubmit() {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return false;
        }
        String phone = edtPhoneNo.getText().toString();
        return !TextUtils.isEmpty(phone) && phone.length() >= 10;
    }

    @OnTextChanged(value = R.id.edtForgotPhoneNo, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence sequence, int start, int before, int count) {
        makeSubmitEnabled();
    }

    /**
     * The footer background, the text colour and the drawable tint all switch on the same
     * condition: isAllDataField passes and the length is at least 10. Theme-aware getColor is used
     * from API 23 onward.
     */
    private void makeSubmitEnabled() {
        String phone = edtPhoneNo.getText().toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerButton.setBackgroundColor(isAllDataField(edtPhoneNo) && phone.length() >= 10 ? getResources().getColor(R.color.blue_to_use_at_footer_buttons, activity.getTheme()) : getResources().getColor(R.color.background_text_viewer, activity.getTheme()));
        } else {
            layerButton.setBackgroundColor(isAllDataField(edtPhoneNo) && phone.length() >= 10 ? getResources().getColor(R.color.blue_to_use_at_footer_buttons) : getResources().getColor(R.color.background_text_viewer));

        }
        btnSend.setTextColor(isAllDataField(edtPhoneNo) && phone.length() >= 10 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.hint));
        setTextViewDrawableColor(btnSend, !isAllDataField(edtPhoneNo) || phone.length() < 10 ? R.color.hint : R.color.white);

    }

    /**
     * The input layer and the hover placeholder are always set opposite each other, so exactly one
     * is visible.
     */
    private void setLayerPhone(boolean isOpen) {
        layerPhoneNo.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        hoverPhoneNo.setVisibility(isOpen ? View.GONE : View.VISIBLE);

    }

    @OnClick(R.id.hoverPhoneNo)
    void onClickHovers(View view) {
        setLayerPhone(true);
        edtPhoneNo.requestFocus();
        KeyboardUtils.getUtils().showKeyboard(activity,edtPhoneNo);
    }

    @OnFocusChange(R.id.edtForgotPhoneNo)
    void onFocusChanges(View view, boolean hasFocus) {
        if (view == edtPhoneNo) {
            // Leaving the field while it is empty collapses it back to the placeholder; text keeps
            // it open.
            if (!hasFocus && edtPhoneNo.getText() != null && edtPhoneNo.getText().length() == 0) {
                setLayerPhone(false);
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // After a restore, the input layer is open exactly when restored text is present.
        setLayerPhone(edtPhoneNo.getText().length() > 0);
    }
}
