/*
 * Collects the driver's phone, email, first name and last name during signup, prefilled from and
 * written back to activity.driverSignupObj, the signup state held by the host activity. Each field
 * has a hover placeholder view and an input layer, and exactly one of the two is visible at a
 * time: tapping the hover shows the layer and opens the keyboard, and losing focus on an empty
 * field shows the hover again. Every keystroke recolours the Next footer, and every focus change
 * copies the trimmed values into driverSignupObj. Next checks phone length and email format, then
 * calls the verify API, and on success opens FragmentCarInfo.
 */
package com.dorranex.partner.fragments.driverSignup;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.startup.models.api.request.RequestVerifyData;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.KeyboardUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.json.JSONObject;

public class FragmentPersonalInfo extends BaseFragment {

    @BindView(R.id.btnNext)
    AppCompatTextView btnNext;
    @BindView(R.id.layerNextFooter)
    View layerNextButton;

    @BindView(R.id.imgCountryFlag)
    AppCompatImageView imgCountry;

    @BindView(R.id.edtPhone)
    TextInputEditText edtPhone;
    @BindView(R.id.edtEmail)
    TextInputEditText edtEmail;
    @BindView(R.id.edtFirstName)
    TextInputEditText edtFirstName;
    @BindView(R.id.edtLastName)
    TextInputEditText edtLastName;


    @BindView(R.id.layerPhoneNo)
    View layerPhoneNo;
    @BindView(R.id.hoverPhoneNo)
    View hoverPhoneNo;
    @BindView(R.id.layerEmail)
    View layerEmail;
    @BindView(R.id.hoverEmail)
    View hoverEmail;
    @BindView(R.id.layerFirstName)
    View layerFirstName;
    @BindView(R.id.hoverFirstName)
    View hoverFirstName;
    @BindView(R.id.layerLastName)
    View layerLastName;
    @BindView(R.id.hoverLastName)
    View hoverLastName;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signup_personal_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity.updateBackgroundIfRequired();

        setToolbarTitle(getString(R.string.personal_n_contact_details));
        setToolbarTransparent();

        // The flag is set only when a county code is stored; otherwise the layout's own image
        // stays.
        if (activity.driverSignupObj.getCountyCode() != null) {
            imgCountry.setImageResource(CommonUtils.getUtils().getFlag(activity.driverSignupObj.getCountyCode()));
        }

        // Stored mobile is "<caller code>-<number>"; show only the number part
        edtPhone.setText((activity.driverSignupObj.getMobile() != null && activity.driverSignupObj.getMobile().contains("-")) ? activity.driverSignupObj.getMobile().substring(activity.driverSignupObj.getMobile().indexOf("-") + 1) : null);
        edtEmail.setText(activity.driverSignupObj.getEmail());
        edtFirstName.setText(activity.driverSignupObj.getFirstName());
        edtLastName.setText(activity.driverSignupObj.getLastName());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // This runs after onViewCreated has filled the fields, so a prefilled or restored field
        // shows its input layer and an empty one shows its hover.
        setLayerEmail(edtEmail.getText().length() > 0);
        setLayerPhone(edtPhone.getText().length() > 0);
        setLayerFirstName(edtFirstName.getText().length() > 0);
        setLayerLastName(edtLastName.getText().length() > 0);
    }

    @OnClick({R.id.hoverEmail, R.id.hoverPhoneNo, R.id.hoverFirstName, R.id.hoverLastName})
    void onClickHovers(@NonNull View view) {
        // The layer is made visible before requestFocus so the edit text is on screen when it
        // takes focus and the keyboard opens.
        switch (view.getId()) {
            case R.id.hoverEmail:
                setLayerEmail(true);
                edtEmail.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, edtEmail);
                break;
            case R.id.hoverFirstName:
                setLayerFirstName(true);
                edtFirstName.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, edtFirstName);
                break;
            case R.id.hoverLastName:
                setLayerLastName(true);
                edtLastName.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, edtLastName);
                break;
            case R.id.hoverPhoneNo:
                setLayerPhone(true);
                edtPhone.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, edtPhone);
                break;
        }
    }

    @OnTextChanged(value = {R.id.edtPhone, R.id.edtEmail, R.id.edtLastName, R.id.edtFirstName})
    void onTextChanged(CharSequence text, int start, int before, int count) {
        // All four fields share this handler, so a change in any of them re-evaluates the Next
        // styling.
        makeNextEnabled();
    }

    /**
     * Next looks enabled only when the isAllDataField check passes for all four fields and the
     * phone text has at least 10 characters; with 9 digits it keeps the grey background and
     * hint-coloured text. Only colours change here, so onNext repeats the same check itself.
     */
    private void makeNextEnabled() {
        String phoneNum = edtPhone.getText().toString();
        // API 23 and later use the getColor overload that takes a theme; older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerNextButton.setBackgroundColor(isAllDataField(edtPhone, edtEmail, edtFirstName, edtLastName) && phoneNum.length() >= 10 ? getResources().getColor(R.color.blue_to_use_at_footer_buttons, activity.getTheme()) : getResources().getColor(R.color.background_text_viewer, activity.getTheme()));
        } else {
            layerNextButton.setBackgroundColor(isAllDataField(edtPhone, edtEmail, edtFirstName, edtLastName) && phoneNum.length() >= 10 ? getResources().getColor(R.color.blue_to_use_at_footer_buttons) : getResources().getColor(R.color.background_text_viewer));
        }

        // The same condition is evaluated again for the text colour and the drawable tint, so all
        // three stay consistent.
        setTextViewTextColor(btnNext, isAllDataField(edtPhone, edtEmail, edtFirstName, edtLastName) && phoneNum.length() >= 10 ? R.color.white : R.color.hint);
        setTextViewDrawableColor(btnNext, isAllDataField(edtPhone, edtEmail, edtFirstName, edtLastName) && phoneNum.length() >= 10 ? R.color.white : R.color.hint);
    }


    @OnFocusChange(value = {R.id.edtFirstName, R.id.edtLastName, R.id.edtEmail, R.id.edtPhone})
    void onFocusChanges(View view, boolean hasFocus) {

        // Only an empty field changes layers on focus: it shows the input layer on gaining focus
        // and falls back to the hover on losing it. A field with text stays in its input layer.
        if (view == edtFirstName && edtFirstName.getText() != null && edtFirstName.getText().length() == 0) {
            setLayerFirstName(hasFocus);
        } else if (view == edtLastName && edtLastName.getText() != null && edtLastName.getText().length() == 0) {
            setLayerLastName(hasFocus);
        } else if (view == edtEmail && edtEmail.getText() != null && edtEmail.getText().length() == 0) {
            setLayerEmail(hasFocus);
        } else if (view == edtPhone && edtPhone.getText() != null && edtPhone.getText().length() == 0) {
            setLayerPhone(hasFocus);
        }

        // On every focus change, gained or lost, the trimmed values are copied into the shared
        // signup object. Mobile is stored as the caller code for the county code, then "-", then
        // the number, which is the format onViewCreated splits on.
        if (edtPhone.getText() != null && edtFirstName.getText() != null && edtLastName.getText() != null && edtEmail.getText() != null) {
            String phoneNum = CommonUtils.getUtils().getCallerCode(activity.driverSignupObj.getCountyCode()) + "-" + edtPhone.getText().toString().trim();
            activity.driverSignupObj.setMobile(phoneNum);
            activity.driverSignupObj.setFirstName(edtFirstName.getText().toString().trim());
            activity.driverSignupObj.setLastName(edtLastName.getText().toString().trim());
            activity.driverSignupObj.setEmail(edtEmail.getText().toString().trim());
        }
    }

    /**
     * The layer and the hover are exclusive: one is VISIBLE and the other is GONE.
     */
    private void setLayerPhone(boolean isVisible) {
        layerPhoneNo.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        hoverPhoneNo.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    private void setLayerEmail(boolean isVisible) {
        layerEmail.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        hoverEmail.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    private void setLayerFirstName(boolean isVisible) {
        layerFirstName.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        hoverFirstName.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    private void setLayerLastName(boolean isVisible) {
        layerLastName.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        hoverLastName.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.layerNextFooter)
    protected void onNext(View view) {
        // An incomplete form or a phone under 10 characters does nothing and shows no message. The
        // length counts the raw text, while the request uses the trimmed text.
        if (isAllDataField(edtPhone, edtEmail, edtFirstName, edtLastName) && edtPhone.getText().length() >= 10) {
            String emailAddress = edtEmail.getText().toString().trim();
            // An invalid email moves focus back to the email field and shows an alert, and no
            // request is sent.
            if (CommonUtils.getUtils().isValidEmail(emailAddress)) {
                String phoneNo = CommonUtils.getUtils().getCallerCode(activity.driverSignupObj.getCountyCode()) + "-" + edtPhone.getText().toString().trim();
                hitVerifyData(phoneNo, emailAddress);
            } else {
                edtEmail.requestFocus();
                CommonUtils.getUtils().showAlert(getContext(), "Please enter a valid email address");
            }


        }
    }

    private void hitVerifyData(final String phoneNo, final String emailAddress) {
        // With no network, an alert is shown and the method returns before it touches the signup
        // object or shows progress.
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }

        // Names are saved before the request, so they are kept whatever the outcome. Email and
        // mobile are set again only in onSuccess.
        activity.driverSignupObj.setFirstName(edtFirstName.getText().toString().trim());
        activity.driverSignupObj.setLastName(edtLastName.getText().toString().trim());

        RequestVerifyData requestVerifyData = new RequestVerifyData();
        requestVerifyData.setVerifyEmail(emailAddress);
        requestVerifyData.setVerifyMobile(phoneNo);

        // The progress bar shown here is hidden in both callbacks.
        activity.showProgressBar();
        ApiCaller.getApiCaller().hitToVerifyData(activity, requestVerifyData, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                activity.driverSignupObj.setEmail(emailAddress);
                activity.driverSignupObj.setMobile(phoneNo);
                // A successful verification moves the flow on to the car info step.
                FragmentCarInfo fragmentCarInfo = new FragmentCarInfo();
                activity.openNAddFragment(fragmentCarInfo);
            }

            @Override
            public void onError(JSONObject response, String errorMsg) {
                activity.hideProgressBar();
                // The server's error message is shown as received, and the user stays on this
                // screen.
                CommonUtils.getUtils().showAlert(getContext(), errorMsg);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides any keyboard that a hover tap opened when this view is torn down.
        KeyboardUtils.getUtils().hideKeyboard(activity);
    }
}
