/*
 * Collects a driver's signup details: state, vehicle, language, gender, car base, zip code,
 * referral code and first-responder status. It then asks the server to send a verification code.
 * initData fetches the state, car-type and language lists for the country and keeps them in
 * fields. Each choice is stored as an index into those lists and copied into the activity's shared
 * driverSignupObj. The visibility of each field's value layer, swapped against its hover
 * placeholder by the enable methods, records what has been chosen, and isDataNotSelected reads it
 * to gate the Next footer.
 */
package com.dorranex.partner.fragments.driverSignup;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
import com.dorranex.partner.fragments.dialogs.DialogConfirmFirstResponder;
import com.dorranex.partner.fragments.dialogs.DialogFirstResponder;
import com.dorranex.partner.fragments.dialogs.DialogReferralCode;
import com.dorranex.partner.fragments.dialogs.DialogSelectCarType;
import com.dorranex.partner.fragments.driverSignup.models.ReceivedCarType;
import com.dorranex.partner.fragments.driverSignup.models.ReceivedLanguage;
import com.dorranex.partner.fragments.driverSignup.models.ReceivedState;
import com.dorranex.partner.fragments.driverSignup.models.request.RequestOTP;
import com.dorranex.partner.fragments.startup.FragmentOTPVerification;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.KeyboardUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentCarInfo extends BaseFragment {


    /**
     * Option lists filled by initData and kept for as long as this fragment object lives, so they
     * are still there when the view is rebuilt after a picker closes. listLang being empty is the
     * signal that no fetch has filled them yet.
     */
    private final List<ReceivedLanguage> listLang = new ArrayList<>();
    private final List<ReceivedState> listStates = new ArrayList<>();
    private final List<ReceivedCarType> listVehicles = new ArrayList<>();
    /**
     * Filled from the genders array. Positions are stored directly as the gender value, so 0 is
     * Male, 1 is Female and 2 is Non-Binary.
     */
    private final List<String> listGender = new ArrayList<>();

    /**
     * Request codes used both as the picker target and as the onActivityResult request code. They
     * share switches with AppConstants.REQUEST_ADAPTER_CARBASE, so all five values must stay
     * distinct or those switches will not compile.
     */
    private final int REQUEST_ADAPTER_STATES = 1001;
    private final int REQUEST_ADAPTER_VEHICLES = 1002;
    private final int REQUEST_ADAPTER_LANGUAGE = 1003;
    private final int REQUEST_ADAPTER_GENDER = 1005;
    private final String[] genders = {"Male", "Female", "Non-Binary"};

    /**
     * Indexes into the matching lists. A value of -1 means nothing is chosen yet, and the enable
     * methods ignore any index outside the current list size.
     */
    private int selectedStatePos = -1, selectedVehiclePos = -1, selectedLangPos = -1, selectedGenderPos = -1;


    @BindView(R.id.layer_state)
    View layerState;
    @BindView(R.id.layer_vehicle)
    View layerVehicle;
    @BindView(R.id.layer_car_base)
    View layerCarBase;

    @BindView(R.id.layer_gender)
    View layerGender;
    @BindView(R.id.text_gender)
    AppCompatTextView txtGender;
    @BindView(R.id.hover_gender)
    View hoverGender;

    @BindView(R.id.layer_language)
    View layerLanguage;
    @BindView(R.id.text_state)
    AppCompatTextView txtState;
    @BindView(R.id.text_vehicle)
    AppCompatTextView txtVehicle;
    @BindView(R.id.text_car_base)
    AppCompatTextView txtCarBase;

    @BindView(R.id.text_lang)
    AppCompatTextView txtLang;
    @BindView(R.id.hover_state)
    View hoverState;
    @BindView(R.id.hover_vehicle)
    View hoverVehicle;
    @BindView(R.id.hover_car_base)
    View hoverCarBase;

    @BindView(R.id.hover_language)
    View hoverLanguage;
    @BindView(R.id.layerZipCode)
    View layerZipCode;
    @BindView(R.id.layerReferCode)
    View layerReferCode;
    @BindView(R.id.hoverZipCode)
    View hoverZipCode;

    @BindView(R.id.hoverReferCode)
    View hoverReferCode;
    @BindView(R.id.edtZipCode)
    TextInputEditText edtZipCode;
    @BindView(R.id.edtReferCode)
    TextInputEditText edtReferCode;
    @BindView(R.id.layerNextFooter)
    View layerNextButton;

    @BindView(R.id.layer_first_responder)
    RelativeLayout layer_first_responder;
    @BindView(R.id.text_first_responder)
    AppCompatTextView txtFirstResponder;
    @BindView(R.id.hint_first_responder)
    AppCompatTextView hintFirstResponder;
    @BindView(R.id.line_first_responder)
    View line_first_responder;

    @BindView(R.id.btnNext)
    AppCompatTextView btnNext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signup_car_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fetch runs only when a country has been picked (id above 0) and the lists are still
        // empty. This avoids appending a second copy of the data each time the view is recreated.
        activity.updateBackgroundIfRequired();
        if (activity.driverSignupObj.getCountryId() > 0 && listLang.size() == 0) {
            initData(activity.driverSignupObj.getCountryId());
        }
        setToolbarTitle(getString(R.string.location_car_n_reference));
        setToolbarTransparent();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Rebuilds every label from the stored indexes and from driverSignupObj. Picker results
        // arrive in onActivityResult, which only stores values, so the screen shows them once this
        // restore runs.
        setLayerZipCode(edtZipCode.getText().length() > 0);
        enableStates();
        enableVehicle();
        enableLanguage();
        enableCarBase();
        enableGender();
        enableReferral();
        // A stored occupation, including the "not a first responder" text written by
        // applyNonResponder, replaces the prompt. That keeps onNext from asking the question
        // again.
        if (activity.driverSignupObj.getOccupation() != null && !activity.driverSignupObj.getOccupation().isEmpty()) {
            hintFirstResponder.setText(R.string.txt_first_responder);
            txtFirstResponder.setText(activity.driverSignupObj.getOccupation());
        }
        // Called last so the footer colour reflects every layer made visible above.
        makeNextEnabled();
    }

    /**
     * Shows the chosen gender and hides its placeholder. The bounds check matters because
     * listGender stays empty until the first fetch succeeds.
     */
    private void enableGender() {
        if (selectedGenderPos > -1 && selectedGenderPos < listGender.size()) {
            txtGender.setText(listGender.get(selectedGenderPos));
            hoverGender.setVisibility(View.GONE);
            layerGender.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Car base has no list here. Any client id of 0 or more counts as chosen, and the name comes
     * straight from driverSignupObj.
     */
    private void enableCarBase() {
        if (activity.driverSignupObj.getClientId() > -1) {
            txtCarBase.setText(activity.driverSignupObj.getClientName());
            hoverCarBase.setVisibility(View.GONE);
            layerCarBase.setVisibility(View.VISIBLE);
        }
    }

    private void enableLanguage() {
        if (selectedLangPos > -1 && selectedLangPos < listLang.size()) {
            txtLang.setText(listLang.get(selectedLangPos).getLanguageName());
            hoverLanguage.setVisibility(View.GONE);
            layerLanguage.setVisibility(View.VISIBLE);
        }
    }

    private void enableVehicle() {
        if (selectedVehiclePos > -1 && selectedVehiclePos < listVehicles.size()) {
            txtVehicle.setText(listVehicles.get(selectedVehiclePos).getCarName());
            hoverVehicle.setVisibility(View.GONE);
            layerVehicle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Besides showing the state, this decides the first-responder row. For example, choosing
     * "Texas" (in any letter case) shows the row. Any other state hides it and writes the
     * not-a-responder defaults through applyNonResponder.
     */
    private void enableStates() {
        if (selectedStatePos > -1 && selectedStatePos < listStates.size()) {
            String state = listStates.get(selectedStatePos).getStateName();
            txtState.setText(state);
            hoverState.setVisibility(View.GONE);
            layerState.setVisibility(View.VISIBLE);
            if (state.equalsIgnoreCase("texas")) {
                line_first_responder.setVisibility(View.VISIBLE);
                layer_first_responder.setVisibility(View.VISIBLE);
            } else {
                line_first_responder.setVisibility(View.GONE);
                layer_first_responder.setVisibility(View.GONE);
                applyNonResponder();
            }
        }
    }

    /**
     * Resets the signup to not-a-responder. It clears the service status, stores the
     * not-a-responder text as the occupation and zeroes both responder flags. isBubbl is then
     * recomputed; with the flags at zero it can only be 1 when the state text contains "texas".
     */
    private void applyNonResponder() {
        hintFirstResponder.setText(R.string.txt_first_responder);
        txtFirstResponder.setText(R.string.not_first_responder);
        activity.driverSignupObj.setServiceStatus(null);
        activity.driverSignupObj.setOccupation(getString(R.string.not_first_responder));
        activity.driverSignupObj.setGetFirstResponderService(0);
        activity.driverSignupObj.setFirstResponderOccuptaion(0);
        activity.driverSignupObj.setIsBubbl(getIsBubbl() ? 1 : 0);
    }

    /**
     * A null or empty referral code keeps the entry layer hidden and the placeholder visible.
     */
    private void enableReferral() {
        String referraldata=activity.driverSignupObj.getReferringCode();
        edtReferCode.setText(referraldata);
        setLayerReferCode(referraldata != null && !referraldata.isEmpty());
    }

    @OnClick({R.id.edtReferCode, R.id.hoverReferCode, R.id.layerReferCode,
            R.id.hover_car_base, R.id.hover_gender, R.id.layer_gender, R.id.layer_language, R.id.hover_language, R.id.hover_vehicle, R.id.layer_vehicle,
            R.id.layer_car_base, R.id.hover_state, R.id.layer_state, R.id.hoverZipCode, R.id.layer_first_responder})
    void onClickHovers(View view) {
        // Each field's hover placeholder and its value layer open the same picker, so a choice can
        // be made first time and changed later.
        switch (view.getId()) {
            case R.id.layerReferCode:
            case R.id.edtReferCode:
            case R.id.hoverReferCode: {
                // The keyboard is hidden before the referral dialog opens. The dialog is seeded
                // with whatever code the field currently holds.
                KeyboardUtils.getUtils().hideKeyboard(activity);
                if (edtReferCode.getText() != null) {
                    String cachedCode = edtReferCode.getText().toString();
                    Log.e("TAG", "R = " + cachedCode);
                    DialogReferralCode.getInstance(activity).showDialog(cachedCode, (referCode, isClicked)-> {
                        // The dialog's code is stored, and focus is taken off both text fields.
                        // Since the zip field then has no focus, later text changes to it are not
                        // written back to driverSignupObj.
                        activity.driverSignupObj.setReferringCode(referCode);
                        edtReferCode.setText(referCode);
                        edtReferCode.clearFocus();
                        edtZipCode.clearFocus();
                        setLayerReferCode(referCode != null && !referCode.isEmpty());
                        makeNextEnabled();
                    });
                }
                break;
            }

            case R.id.layer_gender:
            case R.id.hover_gender: {
                askForAdapter(REQUEST_ADAPTER_GENDER);
                break;
            }

            case R.id.layer_car_base:
            case R.id.hover_car_base: {
                // The car-base picker uses 1004 both as the target and as the request code;
                // onActivityResult and the helpers below match on the same code.
                askForAdapter(AppConstants.REQUEST_ADAPTER_CARBASE);
                break;
            }

            case R.id.layer_vehicle:
            case R.id.hover_vehicle: {
                // The current choice, if any, is passed so the dialog can preselect it. A null
                // carType means nothing has been chosen yet.
                ReceivedCarType carType = null;
                if (getLastSelectedPos(REQUEST_ADAPTER_VEHICLES) >= 0) {
                    carType = listVehicles.get(getLastSelectedPos(REQUEST_ADAPTER_VEHICLES));
                }
                DialogSelectCarType.getInstance(activity)
                        .showDialog(listVehicles, carType, receivedCarType -> {
                            // indexOf needs the returned object to be one of listVehicles' own
                            // entries; any other object gives -1.
                            selectedVehiclePos = listVehicles.indexOf(receivedCarType);
                            activity.driverSignupObj.setCarName(listVehicles.get(selectedVehiclePos).getCarName());
                            activity.driverSignupObj.setCarType(listVehicles.get(selectedVehiclePos).getCarType());
                            enableVehicle();
                        });
                break;
            }

            case R.id.layer_language:
            case R.id.hover_language: {
                askForAdapter(REQUEST_ADAPTER_LANGUAGE);
                break;
            }

            case R.id.layer_state:
            case R.id.hover_state: {
                askForAdapter(REQUEST_ADAPTER_STATES);
                break;
            }

            // Tapping the zip placeholder reveals the real field, focuses it and opens the
            // keyboard. Without this the field stays hidden behind the placeholder.
            case R.id.hoverZipCode: {
                setLayerZipCode(true);
                edtZipCode.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, edtZipCode);
                makeNextEnabled();
                break;
            }

            case R.id.layer_first_responder: {
                KeyboardUtils.getUtils().hideKeyboard(activity);
                // Accepting opens the detailed responder dialog. Rejecting writes the
                // not-a-responder values. Unlike applyNonResponder, onReject leaves isBubbl
                // unchanged; onNext sets it again before sending.
                DialogConfirmFirstResponder.getInstance(activity).showDialog(new AlertButtonClickListener() {
                    @Override
                    public void onAccept() {
                        performResponderClick();
                    }

                    @Override
                    public void onReject() {
                        hintFirstResponder.setText(R.string.txt_first_responder);
                        txtFirstResponder.setText(R.string.not_first_responder);
                        activity.driverSignupObj.setServiceStatus(null);
                        activity.driverSignupObj.setOccupation(getString(R.string.not_first_responder));
                        activity.driverSignupObj.setGetFirstResponderService(0);
                        activity.driverSignupObj.setFirstResponderOccuptaion(0);
                    }
                });
                break;
            }
        }
    }

    @OnTextChanged(R.id.edtZipCode)
    void onTextChanged(CharSequence code, int start, int before, int count) {
        // The footer colour is refreshed on every keystroke because the zip length is one of the
        // Next conditions.
        makeNextEnabled();
        // Only typing while the field has focus is saved. Programmatic setText calls made while it
        // is unfocused, such as the restore at the end of initData, don't write the value back.
        if (edtZipCode.getText() != null && edtZipCode.isFocused()) {
            activity.driverSignupObj.setZipcode(edtZipCode.getText().toString());
        }
    }

    @OnFocusChange(R.id.edtZipCode)
    void onFocusChanges(View view, boolean flag) {
        makeNextEnabled();
    }

    private void setLayerReferCode(boolean flag) {
        layerReferCode.setVisibility(flag ? View.VISIBLE : View.GONE);
        // The referral placeholder becomes INVISIBLE, keeping its space. The zip placeholder below
        // becomes GONE.
        hoverReferCode.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
    }

    private void setLayerZipCode(boolean flag) {
        layerZipCode.setVisibility(flag ? View.VISIBLE : View.GONE);
        hoverZipCode.setVisibility(flag ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardUtils.getUtils().hideKeyboard(activity);
    }

    /**
     * Makes one request for states ("cities"), car types and languages, then restores earlier
     * choices by matching stored ids or names. Without a connection it only shows an alert, and
     * the lists stay empty so the next view creation tries again.
     */
    private void initData(int countryCode) {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }
        activity.showProgressBar();
        ApiCaller.getApiCaller().hitFetchStatesNAll(getContext(), countryCode, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                activity.hideProgressBar();
                try {
                    // Each key is optional. A missing key leaves that list empty, and its field
                    // can then never become selected.
                    if (jsonObject.has("cities")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("cities");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ReceivedState receivedState = (ReceivedState)
                                    DataConvert.get().toObject(jsonArray.getJSONObject(i), ReceivedState.class);
                            listStates.add(receivedState);
                        }
                    }
                    if (jsonObject.has("carTypes")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("carTypes");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ReceivedCarType carType = (ReceivedCarType)
                                    DataConvert.get().toObject(jsonArray.getJSONObject(i), ReceivedCarType.class);
                            listVehicles.add(carType);
                        }
                    }
                    if (jsonObject.has("languages")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("languages");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ReceivedLanguage language = (ReceivedLanguage)
                                    DataConvert.get().toObject(jsonArray.getJSONObject(i), ReceivedLanguage.class);
                            listLang.add(language);
                        }
                    }
                    // The gender list is cleared before filling, unlike the server lists, so a
                    // repeat success does not duplicate the three entries.
                    listGender.clear();
                    listGender.addAll(Arrays.asList(genders));

                    // Earlier choices are matched by value rather than position. For example, a
                    // stored stateId of 7 selects whichever list entry has stateId 7. An id of 0
                    // or less means none was saved.
                    if (activity.driverSignupObj.getStateId() > 0) {
                        for (ReceivedState state : listStates) {
                            if (state.getStateId() == activity.driverSignupObj.getStateId()) {
                                selectedStatePos = listStates.indexOf(state);
                                enableStates();
                                break;
                            }
                        }
                    }
                    if (activity.driverSignupObj.getCarType() > 0) {
                        for (ReceivedCarType carType : listVehicles) {
                            if (carType.getCarType() == activity.driverSignupObj.getCarType()) {
                                selectedVehiclePos = listVehicles.indexOf(carType);
                                enableVehicle();
                                break;
                            }
                        }
                    }
                    // Languages are matched by exact name, since the signup stores the name as
                    // well as the id.
                    if (activity.driverSignupObj.getLanguage() != null) {
                        for (ReceivedLanguage language : listLang) {
                            if (language.getLanguageName().equals(activity.driverSignupObj.getLanguage())) {
                                selectedLangPos = listLang.indexOf(language);
                                enableLanguage();
                                break;
                            }
                        }
                    }
                    // The saved gender is used as an index as it stands. enableGender shows it
                    // only if it falls within the three entries.
                    if (activity.driverSignupObj.getGender() > -1) {
                        selectedGenderPos = activity.driverSignupObj.getGender();
                        enableGender();
                    }

                    makeNextEnabled();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject errorObj, String errorMsg) {
                activity.hideProgressBar();
                // A message string is shown as an alert. Only when there is none is the error
                // object handed to userAccountDisabled.
                if (errorMsg != null) {
                    CommonUtils.getUtils().showAlert(activity, errorMsg);
                } else if (errorObj != null) {
                    activity.userAccountDisabled(activity, errorObj);
                }
            }
        });

        // These lines run right after the request is issued, without waiting for its response.
        edtReferCode.setActivated(false);
        edtReferCode.setText(activity.driverSignupObj.getReferringCode());
        // A saved referral code with no car base yet (client id below 0) triggers a lookup of the
        // car base tied to that code.
        if (activity.driverSignupObj.getReferringCode() != null && !activity.driverSignupObj.getReferringCode().isEmpty()
                && activity.driverSignupObj.getClientId() < 0) {
            findCarBaseFor(activity.driverSignupObj.getReferringCode());
        }
        edtZipCode.setText(activity.driverSignupObj.getZipcode());
    }

    @OnClick(R.id.layerNextFooter)
    protected void onNext(View view) {
        KeyboardUtils.getUtils().hideKeyboard(activity);
        if (isDataNotSelected()) {
            return;
        }
        // The row still shows the prompt only when nobody has answered the question. This can only
        // happen in Texas, since every other state writes the not-a-responder answer in
        // enableStates.
        if (txtFirstResponder.getText().equals(getString(R.string.are_you_a_first_responder))) {
            DialogConfirmFirstResponder.getInstance(activity).showDialog(new AlertButtonClickListener() {
                @Override
                public void onAccept() {
                    performResponderClick();
                }

                @Override
                public void onReject() {
                    // After a refusal the answer is filled in, and the simulated footer click runs
                    // onNext again. That second pass skips this branch because the label no longer
                    // matches the prompt.
                    applyNonResponder();
                    layerNextButton.performClick();
                }
            });
            return;
        }

        // These indexes are valid here because isDataNotSelected already required each layer to be
        // visible. The enable methods make a layer visible only for an index inside its list.
        activity.driverSignupObj.setStateId(listStates.get(selectedStatePos).getStateId());
        activity.driverSignupObj.setCarName(listVehicles.get(selectedVehiclePos).getCarName());
        activity.driverSignupObj.setCarType(listVehicles.get(selectedVehiclePos).getCarType());
        activity.driverSignupObj.setLanguage(listLang.get(selectedLangPos).getLanguageName());
        activity.driverSignupObj.setLanguageId(listLang.get(selectedLangPos).getLanguageId());
        activity.driverSignupObj.setReferringCode(edtReferCode.getText().toString());
        activity.driverSignupObj.setZipcode(edtZipCode.getText().toString());
        activity.driverSignupObj.setIsBubbl(getIsBubbl() ? 1 : 0);
        Log.e("Is-Bubbl", "" + activity.driverSignupObj.getIsBubbl());

        // The OTP request carries the email, the referral code from the field and the mobile
        // number saved earlier in signup.
        RequestOTP requestOTP = new RequestOTP();
        requestOTP.setEmail(activity.driverSignupObj.getEmail());
        requestOTP.setReferralCode(edtReferCode.getText().toString());
        final String phoneNo = activity.driverSignupObj.getMobile();
        requestOTP.setMobile(phoneNo);
        Log.d("phoneNo", phoneNo);
        if (CommonUtils.getUtils().isNetworkConnected()) {
            activity.showProgressBar();
            ApiCaller.getApiCaller().hitSignupSendOTP(getContext(), requestOTP, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    activity.hideProgressBar();
                    try {
                        // Only the success flag saves the full phone number and leads to the
                        // verification screen, and only after the user presses OK on the alert.
                        // Any other flag with a message shows it and goes back when dismissed.
                        int responseCode = jsonObject.getInt("flag");
                        if (responseCode == AppConstants.FLAG_SUCCESS_SEND_OTP) {
                            AppPrefs.getPrefs().saveCompletePhoneNo(phoneNo);
                            CommonUtils.getUtils().showVerificationAlert(activity, jsonObject.getString("message"),
                                    getString(R.string.ok), view -> {
                                        BaseFragment fragmentOTP = new FragmentOTPVerification();
                                        activity.openNAddFragment(fragmentOTP);
                                    });
                        } else if (jsonObject.has("message")) {
                            CommonUtils.getUtils().showAlert(activity,
                                    jsonObject.getString("message"), view -> activity.onBackPressed());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(JSONObject errorObj, String errorMsg) {
                    activity.hideProgressBar();
                    if (errorMsg != null) {
                        // A failed send shows the message and backs out of this screen once the
                        // alert is dismissed.
                        CommonUtils.getUtils().showAlert(activity, errorMsg, (view) -> activity.onBackPressed());
                    } else if (errorObj != null) {
                        activity.userAccountDisabled(activity, errorObj);
                    }
                }
            });

        } else {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
        }
    }

    /**
     * Java's && binds tighter than ||. The result is (service > 0 and occupation > 0) or the state
     * text contains "texas". For example, a Texas state gives true even when both responder flags
     * are 0.
     */
    private boolean getIsBubbl() {
        return activity.driverSignupObj.getGetFirstResponderService() > 0 &&
                activity.driverSignupObj.getFirstResponderOccuptaion() > 0 ||
                txtState.getText().toString().toLowerCase().contains("texas");
    }

    /**
     * Returns the stored index for a picker target, or -1 for an unknown one. For car base it
     * returns the client id instead of a list position, and that id is what the car-base picker
     * receives as its selected position.
     */
    private int getLastSelectedPos(int REQUEST_ADAPTER) {
        switch (REQUEST_ADAPTER) {
            case REQUEST_ADAPTER_STATES: {
                return selectedStatePos;
            }
            case REQUEST_ADAPTER_VEHICLES: {
                return selectedVehiclePos;
            }
            case REQUEST_ADAPTER_LANGUAGE: {
                return selectedLangPos;
            }
            case REQUEST_ADAPTER_GENDER: {
                return selectedGenderPos;
            }
            case AppConstants.REQUEST_ADAPTER_CARBASE: {
                return activity.driverSignupObj.getClientId();
            }
        }
        return -1;
    }


    /**
     * The picker title is copied from the field's placeholder, so each hover view must be a
     * TextView for the cast to succeed. An unknown target yields null.
     */
    private String getTitle(int REQUEST_ADAPTER) {
        switch (REQUEST_ADAPTER) {
            case REQUEST_ADAPTER_STATES: {
                return ((TextView) hoverState).getText().toString();
            }
            case REQUEST_ADAPTER_VEHICLES: {
                return ((TextView) hoverVehicle).getText().toString();
            }
            case REQUEST_ADAPTER_LANGUAGE: {
                return ((TextView) hoverLanguage).getText().toString();
            }
            case AppConstants.REQUEST_ADAPTER_CARBASE: {
                return ((TextView) hoverCarBase).getText().toString();
            }
            case REQUEST_ADAPTER_GENDER: {
                return ((TextView) hoverGender).getText().toString();
            }
        }
        return null;
    }

    /**
     * Converts the cached objects to display strings in list order, so a position picked from this
     * list indexes the source list directly. Car base has no case here and gets an empty list.
     */
    private ArrayList<String> getList(int REQUEST_ADAPTER) {
        ArrayList<String> list = new ArrayList<>();
        switch (REQUEST_ADAPTER) {
            case REQUEST_ADAPTER_STATES: {
                for (ReceivedState state : listStates) {
                    list.add(state.getStateName());
                }
                break;
            }
            case REQUEST_ADAPTER_VEHICLES: {
                for (ReceivedCarType type : listVehicles) {
                    list.add(type.getCarName());
                }
                break;
            }
            case REQUEST_ADAPTER_LANGUAGE: {
                for (ReceivedLanguage language : listLang) {
                    list.add(language.getLanguageName());
                }
                break;
            }
            case REQUEST_ADAPTER_GENDER: {
                list.addAll(listGender);
                break;
            }
        }
        return list;
    }

    /**
     * Does nothing until the footer view is bound. The two branches differ only because the themed
     * getColor overload needs API 23. When every condition holds, the footer turns blue with white
     * text and icon; otherwise it is grey with hint-coloured text.
     */
    private void makeNextEnabled() {
        if (layerNextButton == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerNextButton.setBackgroundColor(getResources().getColor(!isDataNotSelected() ? R.color.blue_to_use_at_footer_buttons : R.color.background_text_viewer, activity.getTheme()));
        } else {
            layerNextButton.setBackgroundColor(getResources().getColor(!isDataNotSelected() ? R.color.blue_to_use_at_footer_buttons : R.color.background_text_viewer));
        }
        setTextViewTextColor(btnNext, isDataNotSelected() ? R.color.hint : R.color.white);
        setTextViewDrawableColor(btnNext, !isDataNotSelected() ? R.color.white : R.color.hint);
    }

    /**
     * True while any picker layer is still hidden or the zip code is shorter than four characters.
     * For example, "1234" passes the zip check and "123" fails it.
     */
    private boolean isDataNotSelected() {
        return layerVehicle.getVisibility() != View.VISIBLE || layerLanguage.getVisibility() != View.VISIBLE
                || layerState.getVisibility() != View.VISIBLE || layerGender.getVisibility() != View.VISIBLE ||
                layerCarBase.getVisibility() != View.VISIBLE || edtZipCode.getText().length() < 4;
    }

    /*
     * Opens a selection fragment for the clicked field; the result comes back in onActivityResult
     * */
    private void askForAdapter(int TARGET) {
        // Every picker gets the same four arguments: target code, display list, current selection
        // and title. The car base picker uses its own fragment class.
        Fragment fragment;
        if (TARGET == AppConstants.REQUEST_ADAPTER_CARBASE)
            fragment = new FragmentSelectCarbase();
        else
            fragment = new FragmentAdapter();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_TARGET", TARGET);
        bundle.putStringArrayList("EXTRA_LIST_OBJ", getList(TARGET));
        bundle.putInt("EXTRA_SELECTED_POS", getLastSelectedPos(TARGET));
        bundle.putString("EXTRA_STRING_TITLE", getTitle(TARGET));
        fragment.setArguments(bundle);
        // The target fragment and request code route the picker's result back to onActivityResult
        // below under the same code.
        fragment.setTargetFragment(this, TARGET);
        activity.openNAddFragment(fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Each case stores the returned position and copies the
        // chosen entry's values into driverSignupObj so onNext and later restores can read them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADAPTER_STATES: {
                    if (data.hasExtra("selectedPos")) {
                        selectedStatePos = data.getIntExtra("selectedPos", -1);
                        activity.driverSignupObj.setStateId(listStates.get(selectedStatePos).getStateId());
                    }
                    break;
                }

                case REQUEST_ADAPTER_VEHICLES: {
                    if (data.hasExtra("selectedPos")) {
                        selectedVehiclePos = data.getIntExtra("selectedPos", -1);
                        activity.driverSignupObj.setCarName(listVehicles.get(selectedVehiclePos).getCarName());
                        activity.driverSignupObj.setCarType(listVehicles.get(selectedVehiclePos).getCarType());
                    }
                    break;
                }

                case REQUEST_ADAPTER_LANGUAGE: {
                    if (data.hasExtra("selectedPos")) {
                        selectedLangPos = data.getIntExtra("selectedPos", -1);
                        activity.driverSignupObj.setLanguage(listLang.get(selectedLangPos).getLanguageName());
                        activity.driverSignupObj.setLanguageId(listLang.get(selectedLangPos).getLanguageId());
                    }
                    break;
                }
                case AppConstants.REQUEST_ADAPTER_CARBASE: {
                    if (data.hasExtra("selectedPos")) {
                        // For car base the returned value is a client id, not a position. It is
                        // applied, along with the name sent as "deliverString", only when it is 0
                        // or more.
                        int carbase = data.getIntExtra("selectedPos", -1);
                        if (carbase > -1) {
                            activity.driverSignupObj.setClientId(carbase);
                            activity.driverSignupObj.setClientName(data.getStringExtra("deliverString"));
                        }
                    }
                    break;
                }
                case REQUEST_ADAPTER_GENDER: {
                    if (data.hasExtra("selectedPos")) {
                        selectedGenderPos = data.getIntExtra("selectedPos", -1);
                        // The gender position is stored as the gender value itself, matching the
                        // order of the genders array.
                        activity.driverSignupObj.setGender(selectedGenderPos);
                    }
                    break;
                }

            }
        }
    }

    private void performResponderClick() {
        // Opens the detailed responder dialog and stores all four values it returns. A null or
        // empty occupation shows the not-a-responder text, and a null occupation is also stored as
        // that text.
        DialogFirstResponder.getInstance(activity).showDialog((service, occupation, isResponder, occuptaion) -> {
            if (occupation != null && occupation.length() > 0) {
                txtFirstResponder.setText(occupation);
            } else {
                hintFirstResponder.setText(R.string.txt_first_responder);
                txtFirstResponder.setText(R.string.not_first_responder);
            }
            activity.driverSignupObj.setServiceStatus(service);
            activity.driverSignupObj.setOccupation(occupation == null ? getString(R.string.not_first_responder) : occupation);
            activity.driverSignupObj.setGetFirstResponderService(isResponder);
            activity.driverSignupObj.setFirstResponderOccuptaion(occuptaion);
        });
    }

    /**
     * Looks up the car base linked to a referral code and uses the first entry of the "carBase"
     * array. An empty array leaves the car base unchanged.
     */
    private void findCarBaseFor(String referralCode) {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }
        activity.showProgressBar();
        ApiCaller.getApiCaller().hitFetchCarBaseForReferral(activity, referralCode, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject object) {
                activity.hideProgressBar();
                try {
                    if (object.has("carBase")) {
                        JSONArray jsonArray = object.getJSONArray("carBase");
                        if (jsonArray.length() > 0) {
                            ResponseCarBase carBase = (ResponseCarBase)
                                    DataConvert.get().toObject(jsonArray.getJSONObject(0), ResponseCarBase.class);
                            // The admin id arrives as a string and is parsed into the client id.
                            // If it is missing, the client id keeps its old value while the name
                            // is still replaced.
                            if (carBase.getAdminId() != null){
                                activity.driverSignupObj.setClientId(Integer.parseInt(carBase.getAdminId()));
                            }
                            activity.driverSignupObj.setClientName(carBase.getBusinessName());
                            // The response can arrive after the view is gone. When txtCarBase
                            // isn't bound, only driverSignupObj is updated, and
                            // onViewStateRestored shows the name later.
                            if (txtCarBase != null) {
                                enableCarBase();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject errorObj, String errorMsg) {
                activity.hideProgressBar();
                // Unlike the other requests, an error object without a message is ignored here.
                if (errorMsg != null) CommonUtils.getUtils().showAlert(activity, errorMsg);
            }
        });
    }
}
