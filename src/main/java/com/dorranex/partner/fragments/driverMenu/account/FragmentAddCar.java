/*
 * Collects make, model, colour and year for a new car and sends them, together with the car type,
 * name and passenger count from the "car" argument. On success it moves the user to the document
 * screen. Each text field starts hidden behind a tappable placeholder, and the tap, focus and
 * state-restore handlers decide which of the two is shown. Every text change re-runs
 * makeNextEnabled, which colours the footer and enables Next only when isAllDataFilled passes.
 * Pressing Next checks connectivity, builds a RequestAddCar, shows a progress bar and hands the
 * reply to an ApiCallListener, which hides the bar again before showing any alert.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.account.models.api.request.RequestAddCar;
import com.dorranex.partner.fragments.driverSignup.models.ReceivedCarType;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.KeyboardUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.json.JSONObject;

public class FragmentAddCar extends BaseFragment {


    @BindView(R.id.edtCarMake)
    TextInputEditText edtCarMake;
    @BindView(R.id.edtCarModel)
    TextInputEditText edtCarModel;
    @BindView(R.id.edtCarColor)
    TextInputEditText edtCarColor;
    @BindView(R.id.edtCarYear)
    TextInputEditText edtCarYear;
    @BindView(R.id.layerNextFooter)
    View layerFooter;
    @BindView(R.id.btnNext)
    AppCompatTextView btnNext;
    @BindView(R.id.hoverCarMake)
    AppCompatTextView hoverCarMake;
    @BindView(R.id.hoverCarModel)
    AppCompatTextView hoverCarModel;
    @BindView(R.id.hoverCarColor)
    AppCompatTextView hoverCarColor;
    @BindView(R.id.hoverCarYear)
    AppCompatTextView hoverCarYear;
    @BindView(R.id.layer_car_make)
    TextInputLayout layerCarMake;
    @BindView(R.id.layer_car_model)
    TextInputLayout layerCarModel;
    @BindView(R.id.layer_car_color)
    TextInputLayout layerCarColor;
    @BindView(R.id.layer_car_year)
    TextInputLayout layerCarYear;
    @BindView(R.id.txtPassenger)
    AppCompatTextView txtPassenger;
    @BindView(R.id.txtCarName)
    AppCompatTextView txtCarName;
    /**
     * Car type id taken from the "car" argument and sent unchanged with the request; it stays 0
     * when there is no argument or no ReceivedCarType in it.
     */
    private int carType;
    /**
     * Car name from the same argument; it is shown in txtCarName and sent with the request, and it
     * stays null if the argument was missing.
     */
    private String carName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_car, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.add_car));
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The passenger count is kept only as txtPassenger's text and is read back from there
            // when the request is built.
            final ReceivedCarType receivedCarType = (ReceivedCarType) bundle.getSerializable("car");
            if (receivedCarType != null) {
                carType = receivedCarType.getCarType();
                carName = receivedCarType.getCarName();
                txtPassenger.setText(String.valueOf(receivedCarType.getPassengerCount()));
            }
        }
        // This runs even without an argument; string concatenation then turns the null name into
        // the text "Car Name: null".
        txtCarName.setText("Car Name: " + carName);

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restored field text is already in place here, after onViewCreated. Any field holding
        // text is expanded so its content is not hidden behind the placeholder, and empty fields
        // keep the placeholder.
        setLayerCarColor(edtCarColor.getText().length() > 0);
        setLayerCarMake(edtCarMake.getText().length() > 0);
        setLayerCarModel(edtCarModel.getText().length() > 0);
        setLayerCarYear(edtCarYear.getText().length() > 0);

    }

    /**
     * Handles placeholder taps and the Next button. A tap expands the matching field, focuses it
     * and opens the keyboard so the user can type at once.
     */
    @OnClick({R.id.hoverCarYear, R.id.hoverCarColor, R.id.hoverCarModel, R.id.hoverCarMake, R.id.btnNext})
    public void OnClicks(View view) {
        switch (view.getId()) {
            case R.id.hoverCarYear:
                setLayerCarYear(true);
                edtCarYear.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hoverCarColor:
                setLayerCarColor(true);
                edtCarColor.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hoverCarModel:
                setLayerCarModel(true);
                edtCarModel.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hoverCarMake:
                setLayerCarMake(true);
                edtCarMake.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.btnNext:
                // Without a network the request is never built; only the no-internet alert is
                // shown.
                if (!CommonUtils.getUtils().isNetworkConnected()) {
                    CommonUtils.getUtils().showAlertNoInternet(getContext());
                    return;
                }
                RequestAddCar requestAddCar = new RequestAddCar();
                // The access token is read from the stored login data at the moment of the press;
                // carType and carName come from the fields set in onViewCreated.
                requestAddCar.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
                requestAddCar.setCarColor(edtCarColor.getText().toString());
                requestAddCar.setCarMake(edtCarMake.getText().toString());
                requestAddCar.setCarModel(edtCarModel.getText().toString());
                requestAddCar.setCarYear(edtCarYear.getText().toString());
                requestAddCar.setCarType(carType);
                requestAddCar.setCarName(carName);
                requestAddCar.setPassengerCount(txtPassenger.getText().toString());

                // Focus is cleared on all four fields before the keyboard is hidden. Each clear
                // calls onFocusChanges with false, which keeps a field expanded only if it has
                // text, and all fields have text once Next is enabled.
                edtCarYear.clearFocus();
                edtCarModel.clearFocus();
                edtCarMake.clearFocus();
                edtCarColor.clearFocus();
                KeyboardUtils.getUtils().hideKeyboard(activity);
                activity.showProgressBar();
                ApiCaller.getApiCaller().hitAddNewCar(getContext(), requestAddCar, new ApiCallListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        activity.hideProgressBar();
                        try {
                            // Only the car-added flag counts as success. Any other flag shows the
                            // server message if there is one. A response missing "flag" or
                            // "message" falls into the catch and is only printed.
                            if (response.getInt("flag") == AppConstants.FLAG_SUCCESS_CAR_ADDED) {
                                CommonUtils.getUtils().showVerificationAlert(getContext(), response.getString("message"), getString(R.string.ok), details -> {
                                    // Once the alert is confirmed, the fragment is closed and a
                                    // back press is issued. The document screen is added 500 ms
                                    // later with the stored client id, so it opens after both
                                    // navigation calls have run.
                                    activity.closeFragment();
                                    activity.onBackPressed();
                                    Handler handler = new Handler();
                                    handler.postDelayed(() -> {
                                        FragmentDocument fragmentDocument = new FragmentDocument();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("EXTRA_CLIENT_ID", AppPrefs.getPrefs().getLoginData().getClient_id());
                                        fragmentDocument.setArguments(bundle);
                                        activity.openNAddFragment(fragmentDocument);
                                    }, 500);
                                });
                            } else {
                                if (response.has("message")) {
                                    CommonUtils.getUtils().showAlert(activity, response.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(JSONObject error, String errorMessage) {
                        activity.hideProgressBar();
                        // A plain error message takes precedence. Otherwise a non-null error body
                        // goes to userAccountDisabled, and when both are null only the progress
                        // bar is hidden.
                        if (errorMessage != null) {
                            CommonUtils.getUtils().showAlert(getContext(), errorMessage);
                        } else {
                            if (error != null) {
                                activity.userAccountDisabled(getContext(), error);
                            }
                        }
                    }
                });
                break;
            default:
        }
    }


    /**
     * Fires for every edit in any of the four fields, so the Next state always matches the current
     * text.
     */
    @OnTextChanged({R.id.edtCarMake, R.id.edtCarYear, R.id.edtCarColor, R.id.edtCarModel})
    void onTextChanged(CharSequence text, int start, int before, int count) {
        makeNextEnabled();
    }


    /**
     * Footer background, button text colour, drawable tint and enabled state all follow
     * isAllDataFilled. API 23 and later resolve the colours against the activity theme; older
     * versions use the getColor overload without a theme.
     */
    private void makeNextEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerFooter.setBackgroundColor(isAllDataFilled() ? getResources().getColor(R.color.colorAccent, activity.getTheme()) : getResources().getColor(R.color.background_next_button, activity.getTheme()));
        } else {
            layerFooter.setBackgroundColor(isAllDataFilled() ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.background_next_button));
        }

        setTextViewTextColor(btnNext, (isAllDataFilled()) ? R.color.white : R.color.hint);
        setTextViewDrawableColor(btnNext, !isAllDataFilled() ? R.color.hint : R.color.white);
        btnNext.setEnabled(isAllDataFilled());
    }

    /**
     * The flag means "show the field", not only focus: exactly one of the input layout and its
     * placeholder is visible at a time, and the three sibling helpers below work the same way.
     */
    private void setLayerCarMake(boolean isFocused) {
        layerCarMake.setVisibility(isFocused ? View.VISIBLE : View.GONE);
        hoverCarMake.setVisibility(isFocused ? View.GONE : View.VISIBLE);
    }

    private void setLayerCarModel(boolean isFocused) {
        layerCarModel.setVisibility(isFocused ? View.VISIBLE : View.GONE);
        hoverCarModel.setVisibility(isFocused ? View.GONE : View.VISIBLE);
    }

    private void setLayerCarColor(boolean isFocused) {
        layerCarColor.setVisibility(isFocused ? View.VISIBLE : View.GONE);
        hoverCarColor.setVisibility(isFocused ? View.GONE : View.VISIBLE);
    }

    private void setLayerCarYear(boolean isFocused) {
        layerCarYear.setVisibility(isFocused ? View.VISIBLE : View.GONE);
        hoverCarYear.setVisibility(isFocused ? View.GONE : View.VISIBLE);
    }

    @OnFocusChange({R.id.edtCarYear, R.id.edtCarColor, R.id.edtCarModel, R.id.edtCarMake})
    void onFocusChanges(View view, boolean b) {
        switch (view.getId()) {

            case R.id.edtCarYear: {
                setLayerCarYear(b || this.edtCarYear.getText().length() > 0);
            }
            break;

            case R.id.edtCarColor: {
                setLayerCarColor(b || this.edtCarColor.getText().length() > 0);
            }
            break;

            case R.id.edtCarModel: {
                setLayerCarModel(b || this.edtCarModel.getText().length() > 0);
            }
            break;

            case R.id.edtCarMake: {
                setLayerCarMake(b || this.edtCarMake.getText().length() > 0);
            }
            break;

        }
    }


    /**
     * Besides isAllDataField on all four fields, the year must be exactly four characters long:
     * "199" fails and "1999" passes. Only the length is checked, not whether the characters are
     * digits.
     */
    private boolean isAllDataFilled() {
        return isAllDataField(edtCarYear, edtCarColor, edtCarMake, edtCarModel) && edtCarYear.length() == 4;
    }

    /**
     * The keyboard is hidden while the activity reference is still usable, before super tears the
     * view down.
     */
    @Override
    public void onDestroyView() {
        KeyboardUtils.getUtils().hideKeyboard(activity);
        super.onDestroyView();
    }
}
