/*
 * Collects a driver's identity, address, optional business and bank-account details and uploads
 * them with up to two document pictures, or shows a masked summary when the server already returns
 * an account object. On view creation it starts a fetch of existing details, pre-fills and locks
 * phone, country and email from the stored login data, and wires the Individual/Company spinner
 * that decides which inputs are checked. Each input sits behind a tappable hover label, and taps,
 * focus changes and restored text decide which of each pair is visible. Text, checkbox, spinner
 * and picture changes call makeNextEnabled, which recolours the footer from isAllDataFilled. The
 * submit click repeats that check, flattens the form into a string map and sends it with the
 * pictures. Document picking keeps the requested slot in requestImage so a permission grant can
 * resume it, and picker results come back through onActivityResult.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.PermissionChecker;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.KeyboardUtils;
import com.dorranex.partner.utils.dialogs.SelectDateFragment;
import com.dorranex.partner.utils.imagepicker.DorranexImagePicker;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class FragmentPayoutMethod extends BaseFragment {

    /**
     * Slot codes for the two document pictures; one is kept in requestImage while permissions are
     * pending, and the picker callback uses it to decide which preview and which path field
     * receive the chosen picture.
     */
    private final int REQUEST_IMAGE_FRONT = 1, REQUEST_IMAGE_BACK = 2;
    /**
     * Spinner entries by position: position 0 is the individual case, and position 1 reveals the
     * extra business section, switches validation from arr to arr2 and is sent as business_type 2,
     * which is position plus one.
     */
    private final String[] listTypes = {"Individual", "Company"};
    /**
     * Each input below has a matching hover label and edit text; the TextInputLayout holds the
     * real input and is visible only while its hover label is hidden, because every setLayer
     * method swaps the two views of one pair.
     */
    @BindView(R.id.layer_first_name)
    TextInputLayout layerFirstName;
    @BindView(R.id.layer_last_name)
    TextInputLayout layerLastName;
    @BindView(R.id.layer_full_name)
    TextInputLayout layerFullName;
    @BindView(R.id.layer_email)
    TextInputLayout layerEmail;
    @BindView(R.id.layer_phone)
    TextInputLayout layerPhone;
    @BindView(R.id.layer_dob)
    TextInputLayout layerDob;
    @BindView(R.id.layer_address)
    TextInputLayout layerAddress;
    @BindView(R.id.layer_city)
    TextInputLayout layerCity;
    @BindView(R.id.layer_state)
    TextInputLayout layerState;
    @BindView(R.id.layer_country)
    TextInputLayout layerCountry;
    @BindView(R.id.layer_zip)
    TextInputLayout layerZip;
    @BindView(R.id.layer_business_phone)
    TextInputLayout layerBusinessPhone;
    @BindView(R.id.layer_business_address)
    TextInputLayout layerBusinessAddress;
    @BindView(R.id.layer_business_city)
    TextInputLayout layerBusinessCity;
    @BindView(R.id.layer_business_state)
    TextInputLayout layerBusinessState;
    @BindView(R.id.layer_business_country)
    TextInputLayout layerBusinessCountry;
    @BindView(R.id.layer_business_zip)
    TextInputLayout layerBusinessZip;
    @BindView(R.id.layer_ssn)
    TextInputLayout layerSSN;
    @BindView(R.id.layer_tssn)
    TextInputLayout layerTSSN;
    @BindView(R.id.layer_bank)
    TextInputLayout layerBank;
    @BindView(R.id.layer_business_url)
    TextInputLayout layerBusinessUrl;
    @BindView(R.id.layer_routing)
    TextInputLayout layerRouting;

    /**
     * Chooses the payout entity type; it stays hidden behind hoverBusinessSpinner until that label
     * is tapped, and isAllDataFilled fails for as long as the label is still visible.
     */
    @BindView(R.id.spinner_type)
    AppCompatSpinner spinnerBusinessType;
    @BindView(R.id.hover_business_type)
    AppCompatTextView hoverBusinessSpinner;

    /**
     * Placeholder labels that stand in for each collapsed input; tapping one reaches onClickEvent,
     * which reveals the matching layout and focuses its field.
     */
    @BindView(R.id.hoverFirstName)
    AppCompatTextView hoverFirstName;
    @BindView(R.id.hoverLastName)
    AppCompatTextView hoverLastName;
    @BindView(R.id.hoverFullName)
    AppCompatTextView hoverFullName;
    @BindView(R.id.hoverEmail)
    AppCompatTextView hoverEmail;
    @BindView(R.id.hoverPhone)
    AppCompatTextView hoverPhone;
    @BindView(R.id.hover_dob)
    AppCompatTextView hoverDob;
    @BindView(R.id.hover_address)
    AppCompatTextView hoverAddress;
    @BindView(R.id.hover_city)
    AppCompatTextView hoverCity;
    @BindView(R.id.hover_state)
    AppCompatTextView hoverState;
    @BindView(R.id.hover_country)
    AppCompatTextView hoverCountry;
    @BindView(R.id.hover_zip)
    AppCompatTextView hoverZip;
    @BindView(R.id.hover_business_phone)
    AppCompatTextView hoverBusinessPhone;
    @BindView(R.id.hover_business_address)
    AppCompatTextView hoverBusinessAddress;
    @BindView(R.id.hover_business_city)
    AppCompatTextView hoverBusinessCity;
    @BindView(R.id.hover_business_state)
    AppCompatTextView hoverBusinessState;
    @BindView(R.id.hover_business_country)
    AppCompatTextView hoverBusinessCountry;
    @BindView(R.id.hover_business_zip)
    AppCompatTextView hoverBusinessZip;
    @BindView(R.id.hover_ssn)
    AppCompatTextView hoverSSN;
    @BindView(R.id.hover_tssn)
    AppCompatTextView hoverTSSN;
    @BindView(R.id.hover_bank)
    AppCompatTextView hoverBank;
    @BindView(R.id.hover_business_url)
    AppCompatTextView hoverBusinessUrl;
    @BindView(R.id.hover_routing)
    AppCompatTextView hoverRouting;


    /**
     * Inputs read by isAllDataFilled and copied into the submit map; onViewCreated groups them
     * into arr and arr2 for the validation step.
     */
    @BindView(R.id.edtFirstName)
    TextInputEditText edtFirstName;
    @BindView(R.id.edtLastName)
    TextInputEditText edtLastName;
    @BindView(R.id.edtFullName)
    TextInputEditText edtFullName;
    @BindView(R.id.edtEmail)
    TextInputEditText edtEmail;
    @BindView(R.id.edtPhone)
    TextInputEditText edtPhone;
    @BindView(R.id.edtDob)
    TextInputEditText edtDob;
    @BindView(R.id.edtAddress)
    TextInputEditText edtAddress;
    @BindView(R.id.edtCity)
    TextInputEditText edtCity;
    @BindView(R.id.edtState)
    TextInputEditText edtState;
    @BindView(R.id.edtCountry)
    TextInputEditText edtCountry;
    @BindView(R.id.edtZip)
    TextInputEditText edtZip;
    @BindView(R.id.edtBusinessPhone)
    TextInputEditText edtBusinessPhone;
    @BindView(R.id.edtBusinessAddress)
    TextInputEditText edtBusinessAddress;
    @BindView(R.id.edtBusinessCity)
    TextInputEditText edtBusinessCity;
    @BindView(R.id.edtBusinessState)
    TextInputEditText edtBusinessState;
    @BindView(R.id.edtBusinessCountry)
    TextInputEditText edtBusinessCountry;
    @BindView(R.id.edtBusinessZip)
    TextInputEditText edtBusinessZip;
    @BindView(R.id.edtSSN)
    TextInputEditText edtSSN;
    @BindView(R.id.edtTSSN)
    TextInputEditText edtTSSN;
    @BindView(R.id.edtBusinessUrl)
    TextInputEditText edtBusinessUrl;
    @BindView(R.id.edtRouting)
    TextInputEditText edtRouting;
    @BindView(R.id.edtBank)
    TextInputEditText edtBank;

    /**
     * Previews for the front and back document pictures, set from the bitmap the image picker
     * hands back to showChooseImagePopup.
     */
    @BindView(R.id.imgFront)
    AppCompatImageView imgFront;
    @BindView(R.id.imgBack)
    AppCompatImageView imgBack;

    /**
     * Bound to the btnSubmit view; it is disabled while a submit request is in flight and
     * re-enabled in both the success and the error callback.
     */
    @BindView(R.id.btnSubmit)
    AppCompatTextView btnNext;
    /**
     * Terms acceptance box; isAllDataFilled requires it to be checked, and toggling it refreshes
     * the footer through onTermsAccept.
     */
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkBox;

    @BindView(R.id.txtTermsToAccept)
    TextView txtTermsToAccept;

    /**
     * The form container; fetchOldInformation hides it together with the footer and shows
     * layerFill3d when the server returns existing account details.
     */
    @BindView(R.id.layerFillData)
    ScrollView layerFill;
    @BindView(R.id.layerFooter)
    View layerFooter;
    @BindView(R.id.layerDataFilled)
    LinearLayout layerFill3d;
    /**
     * Summary views filled from the fetched account: txtBankName receives the id value and
     * txtCardNo the bank_info value behind a fixed masked prefix.
     */
    @BindView(R.id.txtBankName)
    AppCompatTextView txtBankName;
    @BindView(R.id.txtCardNo)
    AppCompatTextView txtCardNo;

    /**
     * Flags derived from the stored driver mobile number; the business flag is replaced when a
     * country is chosen through countryPicker.
     */
    @BindView(R.id.imgCountryFlag)
    AppCompatImageView imgCountryFlag;
    @BindView(R.id.imgCountryBusinessFlag)
    AppCompatImageView imgCountryBusinessFlag;
    /**
     * Extra business inputs, shown only while the spinner sits at position 1.
     */
    @BindView(R.id.extra_layer_business_type)
    View extraLayerBusiness;
    /**
     * Date of birth in the API format built by populateSetDate; no view holds it, so
     * onSaveInstanceState persists it, and it stays null until a date is picked.
     */
    private String selectedDate;
    /**
     * Validation groups chosen by isAllDataFilled: arr holds 17 inputs for the individual case and
     * arr2 adds the five business address inputs for 22; both stay null until onViewCreated fills
     * them.
     */
    private AppCompatEditText[] arr = null, arr2 = null;
    private CountryPicker countryPicker;
    /**
     * Absolute paths of the picked document files; null means no picture was chosen, and submit
     * then sends an empty front_document or back_document value with a null file.
     */
    private String filePathFront, filePathRear;

    /**
     * Document slot awaiting permission; 0 means no slot was requested yet, which
     * onRequestPermissionsResult treats as nothing to resume and answers with the settings alert.
     */
    private int requestImage = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payout_method, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The terms string carries HTML markup, so it is parsed into styled text with links rather
        // than shown raw.
        String textTo = getResources().getString(R.string.stripe_terms_i_accept);

        txtTermsToAccept.setClickable(true);
        // The Html.fromHtml overload taking flags exists only from API 24; older versions fall
        // back to the single-argument form, which parses the same markup in legacy mode.
        if (Build.VERSION.SDK_INT >= 24) {
            txtTermsToAccept.setText(Html.fromHtml(textTo, Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtTermsToAccept.setText(Html.fromHtml(textTo));
        }
        // Without LinkMovementMethod the links parsed from the terms markup would be drawn but
        // would not respond to taps.
        txtTermsToAccept.setMovementMethod(LinkMovementMethod.getInstance());

        // arr covers the individual case; arr2 below is the same list followed by the business
        // address fields and is used only when the spinner sits at position 1.
        arr = new AppCompatEditText[]{edtFirstName, edtLastName, edtEmail, edtPhone, edtSSN, edtDob, edtAddress, edtCity,
                edtState, edtCountry, edtZip, edtFullName, edtTSSN, edtBusinessUrl, edtBusinessPhone, edtRouting, edtBank};

        arr2 = new AppCompatEditText[]{edtFirstName, edtLastName, edtEmail, edtPhone, edtSSN, edtDob, edtAddress, edtCity,
                edtState, edtCountry, edtZip, edtFullName, edtTSSN, edtBusinessUrl, edtBusinessPhone, edtRouting, edtBank,
                edtBusinessAddress, edtBusinessCity, edtBusinessState, edtBusinessCountry, edtBusinessZip};

        // Initial title; fetchOldInformation switches it to the add-details title when the
        // response holds account_details that are not an object.
        setToolbarTitle(getString(R.string.view_bank_details));

        // Starts the network fetch before pre-filling; its callback later decides whether the form
        // or the summary is visible, so the pre-fill below runs either way.
        fetchOldInformation();

        // Pre-fill comes from the locally saved login, so phone, email and name reflect the
        // signed-in account.
        LoginDriverData loginDriverData = AppPrefs.getPrefs().getLoginData();

        if (loginDriverData.getDriver_mobile() != null) {
            // Both flags are derived from the full stored number, even when it contains no hyphen
            // and the fields below stay editable.
            imgCountryFlag.setImageResource(CommonUtils.getUtils().getCountryFlag(activity, loginDriverData.getDriver_mobile()));
            imgCountryBusinessFlag.setImageResource(CommonUtils.getUtils().getCountryFlag(activity, loginDriverData.getDriver_mobile()));
            // A hyphen separates a code prefix from the local number; for "12-345678" the phone
            // field gets "345678", the text after the first hyphen, and the country code is looked
            // up from the full string.
            if (loginDriverData.getDriver_mobile().contains("-")) {
                String mobileNumber = loginDriverData.getDriver_mobile().substring(loginDriverData.getDriver_mobile().indexOf("-") + 1);
                String countryCode = CommonUtils.getUtils().getCountryInitCode(activity, loginDriverData.getDriver_mobile());
                edtPhone.setText(mobileNumber);
                // Disabled and greyed so the number tied to the login can't be changed on this
                // form.
                edtPhone.setEnabled(false);
                edtPhone.setTextColor(Color.GRAY);

                /*Country Check*/

                edtCountry.setEnabled(false);
                // Both country fields receive the same code and are locked, so the personal and
                // business countries start out matching the phone's country.
                edtCountry.setText(countryCode);
                edtCountry.setTextColor(Color.GRAY);
                edtBusinessCountry.setEnabled(false);
                edtBusinessCountry.setText(countryCode);
                edtBusinessCountry.setTextColor(Color.GRAY);
                // The country layouts are opened directly because the fields now hold text without
                // ever having received focus, so the focus handler would not reveal them.
                setLayerCountry(true);
                setLayerBusinessCountry(true);
            }
        }
        // An empty stored email leaves the field editable and collapsed for the driver to fill in.
        if (loginDriverData.getDriver_email().length() > 0) {
            edtEmail.setText(loginDriverData.getDriver_email());
            edtEmail.setTextColor(Color.GRAY);
            edtEmail.setEnabled(false);
        }

        // Splits on single spaces and keeps only the first two parts: "Ann Marie Lee" sets first
        // name "Ann" and last name "Marie".
        if (loginDriverData.getDriver_name().contains(" ")) {
            String[] sections = loginDriverData.getDriver_name().split(" ");
            edtFirstName.setText(sections[0]);
            edtLastName.setText(sections.length > 1 ? sections[1] : "");
        } else if (loginDriverData.getDriver_name().length() > 0) {
            edtFirstName.setText(loginDriverData.getDriver_name());
        }

        // The adapter shows listTypes in the platform's simple spinner layouts, one row per entry.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, listTypes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBusinessType.setAdapter(dataAdapter);
        spinnerBusinessType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 reveals the business section and any other position hides it; the
                // footer is recomputed because the validation array and zip rule change with the
                // selection.
                extraLayerBusiness.setVisibility((position == 1) ? View.VISIBLE : View.GONE);
                makeNextEnabled();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
                // Falls back to the spinner's current position so the business section and the
                // footer still agree with it.
                extraLayerBusiness.setVisibility((spinnerBusinessType.getSelectedItemPosition() == 1) ? View.VISIBLE : View.GONE);
                makeNextEnabled();
            }
        });

        // Business-country picker; its listener closes the dialog, shows the chosen flag and
        // country name, locks the business country field and opens its layout, since the field now
        // holds text without focus.
        countryPicker = CountryPicker.newInstance("Select Country");
        countryPicker.setListener((code, name, dialCode, flagDrawableResID) -> {
            countryPicker.dismiss();
            imgCountryBusinessFlag.setImageResource(flagDrawableResID);
            edtBusinessCountry.setEnabled(false);
            edtBusinessCountry.setText(name);
            edtBusinessCountry.setTextColor(Color.GRAY);
            setLayerBusinessCountry(true);
        });
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // selectedDate comes back from the bundle here because, unlike the edit texts, no view
        // restores it.
        if (savedInstanceState != null) {
            selectedDate = savedInstanceState.getString("selectedDate");
        }
        // This runs after onViewCreated, so fields pre-filled there or restored by their views
        // come up expanded while empty ones show their hover label.
        setLayerFirstName(edtFirstName.getText().length() > 0);
        setLayerLastName(edtLastName.getText().length() > 0);
        setLayerFullName(edtFullName.getText().length() > 0);
        setLayerEmail(edtEmail.getText().length() > 0);
        setLayerPhone(edtPhone.getText().length() > 0);
        setLayerAddress(edtAddress.getText().length() > 0);
        setLayerBank(edtBank.getText().length() > 0);
        setLayerBusinessUrl(edtBusinessUrl.getText().length() > 0);
        setLayerCity(edtCity.getText().length() > 0);
        setLayerDob(edtDob.getText().length() > 0);
        setLayerState(edtState.getText().length() > 0);
        setLayerCountry(edtCountry.getText().length() > 0);
        setLayerZip(edtZip.getText().length() > 0);
        setLayerTSSN(edtTSSN.getText().length() > 0);
        setLayerSSN(edtSSN.getText().length() > 0);
        setLayerRouting(edtRouting.getText().length() > 0);
        setLayerBusinessPhone(edtBusinessPhone.getText().length() > 0);
        setLayerBusinessAddress(edtBusinessAddress.getText().length() > 0);
        setLayerBusinessCity(edtBusinessCity.getText().length() > 0);
        setLayerBusinessState(edtBusinessState.getText().length() > 0);
        setLayerBusinessCountry(edtBusinessCountry.getText().length() > 0);
        setLayerBusinessZip(edtBusinessZip.getText().length() > 0);

        // An empty business URL receives a default address, so the value is already non-empty when
        // validation and the submit map read it.
        if (edtBusinessUrl.getText().length() == 0) {
            edtBusinessUrl.setText("https://business.example/");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the API-format date so onViewStateRestored can put it back after recreation.
        outState.putString("selectedDate", selectedDate);
    }

    /**
     * Hover labels reveal their input layout, focus it and show the keyboard; the date targets,
     * document pictures, flag and submit button take the other paths below.
     */
    @OnClick({R.id.hoverFirstName, R.id.hoverLastName, R.id.hoverFullName, R.id.hoverEmail, R.id.hoverPhone, R.id.layer_dob,
            R.id.hover_address, R.id.hover_city, R.id.hover_state, R.id.hover_country, R.id.hover_zip, R.id.hover_business_address,
            R.id.hover_business_city, R.id.hover_business_state, R.id.hover_business_country, R.id.hover_business_zip,
            R.id.hover_dob, R.id.hover_ssn, R.id.hover_tssn, R.id.hover_bank, R.id.hover_business_url, R.id.hover_business_type,
            R.id.hover_business_phone, R.id.imgCountryFlag, R.id.hover_routing,
            R.id.imgFront, R.id.imgBack, R.id.btnSubmit})
    void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.hoverFirstName:
                setLayerFirstName(true);
                edtFirstName.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hoverLastName:
                setLayerLastName(true);
                edtLastName.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hoverFullName:
                setLayerFullName(true);
                edtFullName.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hoverEmail:
                setLayerEmail(true);
                edtEmail.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hoverPhone:
                setLayerPhone(true);
                edtPhone.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            // Tapping the date layout opens the date picker instead of the keyboard, hiding the
            // keyboard first because the date is never typed.
            case R.id.layer_dob:
                KeyboardUtils.getUtils().hideKeyboard(activity);
                setLayerDob(true);
                edtDob.requestFocus();
                selectDob();
                break;
            case R.id.hover_address:
                setLayerAddress(true);
                edtAddress.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hover_city:
                setLayerCity(true);
                edtCity.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hover_state:
                setLayerState(true);
                edtState.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hover_country:
                setLayerCountry(true);
                edtCountry.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hover_zip:
                setLayerZip(true);
                edtZip.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hover_business_phone:
                setLayerBusinessPhone(true);
                edtBusinessPhone.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hover_business_address:
                setLayerBusinessAddress(true);
                edtBusinessAddress.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hover_business_city:
                setLayerBusinessCity(true);
                edtBusinessCity.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hover_business_state:
                setLayerBusinessState(true);
                edtBusinessState.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hover_business_country:
                setLayerBusinessCountry(true);
                edtBusinessCountry.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hover_business_zip:
                setLayerBusinessZip(true);
                edtBusinessZip.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hover_ssn:
                setLayerSSN(true);
                edtSSN.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hover_tssn:
                setLayerTSSN(true);
                edtTSSN.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            // The date hover label opens the same picker as the date layout case but leaves the
            // keyboard as it is.
            case R.id.hover_dob:
                setLayerDob(true);
                edtDob.requestFocus();
                selectDob();
                break;
            case R.id.hover_bank:
                setLayerBank(true);
                edtBank.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hover_business_url:
                setLayerBusinessUrl(true);
                edtBusinessUrl.requestFocus();
                // Places the cursor after the existing URL text so typing extends the prefilled
                // address.
                edtBusinessUrl.setSelection(edtBusinessUrl.getText().length());
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            case R.id.hover_routing:
                setLayerRouting(true);
                edtRouting.requestFocus();
                KeyboardUtils.getUtils().showKeyboard(activity, view);
                break;
            // Revealing the spinner hides hoverBusinessSpinner, which isAllDataFilled requires;
            // performClick then opens the dropdown straight away.
            case R.id.hover_business_type:
                setLayerBusinessType(true);
                spinnerBusinessType.performClick();
                break;
            // The slot chosen here is carried through selectADocument to the picker callback so
            // the picture lands in the right preview and path field.
            case R.id.imgFront:
                KeyboardUtils.getUtils().hideKeyboard(activity);
                selectADocument(REQUEST_IMAGE_FRONT);
                break;
            case R.id.imgBack:
                KeyboardUtils.getUtils().hideKeyboard(activity);
                selectADocument(REQUEST_IMAGE_BACK);
                break;
            // Flag taps only dismiss the keyboard.
            case R.id.imgCountryFlag:
                KeyboardUtils.getUtils().hideKeyboard(activity);
                break;
            case R.id.imgCountryBusinessFlag:
                KeyboardUtils.getUtils().hideKeyboard(activity);
                break;
            case R.id.btnSubmit:
                // Without a network the no-internet alert appears; an incomplete form silently
                // does nothing, since the footer colour already shows the state.
                if (CommonUtils.getUtils().isNetworkConnected()) {
                    if (isAllDataFilled()) {
                        // Disabled before the request to stop a second tap sending a duplicate
                        // submission; both callbacks enable it again.
                        btnNext.setEnabled(false);

                        HashMap<String, String> jsonObj = parseJsonMultipartObject();

                        KeyboardUtils.getUtils().hideKeyboard(activity);
                        // A missing picture is sent as an empty document value, while null is
                        // passed as the matching file argument below.
                        if (filePathFront == null) {
                            jsonObj.put("front_document", "");
                        }
                        if (filePathRear == null) {
                            jsonObj.put("back_document", "");
                        }
                        activity.showProgressBar();

                        // Each picked file is passed through saveBitmapToFile before upload, while
                        // the map carries every form value as text.
                        ApiCaller.getApiCaller().hitSubmitPaymentDetailsAPI(getContext(),
                                filePathFront != null ? CommonUtils.getUtils().saveBitmapToFile(getContext(), new File(filePathFront)) : null,
                                filePathRear != null ? CommonUtils.getUtils().saveBitmapToFile(getContext(), new File(filePathRear)) : null,
                                jsonObj, new ApiCallListener() {
                                    @Override
                                    public void onSuccess(JSONObject jsonObject) {
                                        activity.hideProgressBar();
                                        // btnNext is null-checked before re-enabling, as in
                                        // onError below.
                                        if (btnNext != null)
                                            btnNext.setEnabled(true);
                                        try {
                                            // Only a flag equal to FLAG_SUCCESS_ADD_BANK_ACCOUNT
                                            // counts as success: the refetch switches the screen
                                            // to the summary and the saved login is marked as
                                            // having a payment method. Any other flag leaves the
                                            // form as it was.
                                            if (jsonObject.has("flag") && jsonObject.getInt("flag") == AppConstants.FLAG_SUCCESS_ADD_BANK_ACCOUNT) {
                                                fetchOldInformation();
                                                LoginDriverData loginDriverData = AppPrefs.getPrefs().getLoginData();
                                                loginDriverData.setPaymentMethodAttached(true);
                                                AppPrefs.getPrefs().saveLoginData(loginDriverData);
                                            }
                                        } catch (Exception e) {
                                            // A flag that is present but not an integer makes
                                            // getInt throw, and the error is only logged.
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(JSONObject errorObj, String errorMsg) {
                                        activity.hideProgressBar();
                                        if (btnNext != null)
                                            btnNext.setEnabled(true);
                                        // A message takes priority; only without one is the error
                                        // object passed to userAccountDisabled.
                                        if (errorMsg != null) {
                                            CommonUtils.getUtils().showAlert(activity, errorMsg);
                                        } else if (errorObj != null) {
                                            activity.userAccountDisabled(activity, errorObj);
                                        }
                                    }
                                });
                    }
                } else
                    CommonUtils.getUtils().showAlertNoInternet(getContext());
                break;
        }
    }

    private void selectDob() {
        if (getFragmentManager() != null) {
            // Opens the date dialog with populateSetDate as its callback; when the fragment
            // manager is null nothing opens.
            SelectDateFragment.getInstance(activity, true, this::populateSetDate).show(getFragmentManager(), "Select your Date of Birth");
        }
    }

    /**
     * Pads day and month to two digits, then writes two forms: the field shows month-day-year and
     * selectedDate keeps a midnight UTC timestamp. Example: year 1990, month 7, day 3 gives
     * "07-03-1990" and "1990-07-03T00:00:00.000Z". Whether month counts from 0 or 1 depends on the
     * values SelectDateFragment passes.
     */
    private void populateSetDate(int year, int month, int day) {
        String strDay, strMonth, strYear;
        if (day > 9) {
            strDay = String.valueOf(day);
        } else {
            strDay = "0" + day;
        }
        if (month > 9) {
            strMonth = String.valueOf(month);
        } else {
            strMonth = "0" + month;
        }

        strYear = String.valueOf(year);
        edtDob.setText(strMonth + "-" + strDay + "-" + strYear);
        selectedDate = strYear + "-" + strMonth + "-" + strDay + "T00:00:00.000Z";
    }

    /*
    Fetches previously submitted payout details.
    If they exist they are shown instead of the form, otherwise the form is shown.
     */
    private void fetchOldInformation() {
        // Without a network only the no-internet alert appears and the visibility set by the
        // layout stays in place.
        if (CommonUtils.getUtils().isNetworkConnected()) {
            activity.showProgressBar();

            ApiCaller.getApiCaller().hitFetchPaymentDetailsAPI(getContext(), new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    activity.hideProgressBar();
                    try {
                        // When the response has no account_details key neither branch runs, so
                        // visibility and title stay as they were.
                        if (jsonObject.has("account_details")) {
                            Object obj = jsonObject.get("account_details");
                            // Only a JSON object counts as existing details; any other value, such
                            // as null, a string or an array, shows the empty form with the add
                            // title.
                            if (obj instanceof JSONObject) {
                                // getString throws when id or bank_info is missing; that happens
                                // before any visibility change, so the catch below leaves the
                                // screen untouched.
                                String id = ((JSONObject) obj).getString("id");
                                String strBankNo = ((JSONObject) obj).getString("bank_info");
                                layerFill.setVisibility(View.GONE);
                                layerFill3d.setVisibility(View.VISIBLE);
                                layerFooter.setVisibility(View.GONE);
                                // Only the bank_info value is shown, appended after a fixed masked
                                // prefix.
                                txtCardNo.setText("XXXX XXXX XXXX " + strBankNo);
                                txtBankName.setText(id);
                                setToolbarTitle(getString(R.string.view_bank_details));
                            } else {
                                layerFill.setVisibility(View.VISIBLE);
                                layerFill3d.setVisibility(View.GONE);
                                layerFooter.setVisibility(View.VISIBLE);
                                setToolbarTitle(getString(R.string.add_bank_details));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(JSONObject errorObj, String errorMsg) {
                    // Errors follow the same rule as submit: a message is shown when present,
                    // otherwise the error object goes to userAccountDisabled.
                    activity.hideProgressBar();
                    if (errorMsg != null) {
                        CommonUtils.getUtils().showAlert(activity, errorMsg);
                    } else if (errorObj != null) {
                        activity.userAccountDisabled(activity, errorObj);
                    }
                }
            });
        } else
            CommonUtils.getUtils().showAlertNoInternet(getContext());
    }

    /**
     * Shows the input layout and hides its hover label, or the reverse, so exactly one of the pair
     * is visible after each call; every setLayer method below follows this pattern for its own
     * pair.
     */
    private void setLayerFirstName(boolean isDisplay) {
        layerFirstName.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverFirstName.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerLastName(boolean isDisplay) {
        layerLastName.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverLastName.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerFullName(boolean isDisplay) {
        layerFullName.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverFullName.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerEmail(boolean isDisplay) {
        layerEmail.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverEmail.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerPhone(boolean isDisplay) {
        layerPhone.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverPhone.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    /**
     * The hover label's visibility here is also read by isAllDataFilled; in the code shown this
     * method is called only with true.
     */
    private void setLayerBusinessType(boolean isDisplay) {
        spinnerBusinessType.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverBusinessSpinner.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerDob(boolean isDisplay) {
        layerDob.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverDob.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerAddress(boolean isDisplay) {
        layerAddress.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverAddress.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerCity(boolean isDisplay) {
        layerCity.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverCity.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerState(boolean isDisplay) {
        layerState.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverState.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    /**
     * Also called from onViewCreated after the country field is filled in code, because that text
     * arrives without focus.
     */
    private void setLayerCountry(boolean isDisplay) {
        layerCountry.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverCountry.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerZip(boolean isDisplay) {
        layerZip.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverZip.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerBusinessPhone(boolean isDisplay) {
        layerBusinessPhone.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverBusinessPhone.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerBusinessAddress(boolean isDisplay) {
        layerBusinessAddress.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverBusinessAddress.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerBusinessCity(boolean isDisplay) {
        layerBusinessCity.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverBusinessCity.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerBusinessState(boolean isDisplay) {
        layerBusinessState.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverBusinessState.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    /**
     * Also called from the country picker listener once the chosen name has been written into the
     * field.
     */
    private void setLayerBusinessCountry(boolean isDisplay) {
        layerBusinessCountry.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverBusinessCountry.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerBusinessZip(boolean isDisplay) {
        layerBusinessZip.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverBusinessZip.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerSSN(boolean isDisplay) {
        layerSSN.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverSSN.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerTSSN(boolean isDisplay) {
        layerTSSN.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverTSSN.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerBank(boolean isDisplay) {
        layerBank.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverBank.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerBusinessUrl(boolean isDisplay) {
        layerBusinessUrl.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverBusinessUrl.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    private void setLayerRouting(boolean isDisplay) {
        layerRouting.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        hoverRouting.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    /**
     * Any change in these inputs recomputes the footer, so the submit area's look follows the form
     * as it is typed.
     */
    @OnTextChanged({R.id.edtFirstName, R.id.edtLastName, R.id.edtEmail, R.id.edtPhone, R.id.edtDob,
            R.id.edtAddress, R.id.edtCity, R.id.edtState, R.id.edtCountry, R.id.edtZip,
            R.id.edtFullName, R.id.edtTSSN, R.id.edtBusinessPhone, R.id.edtBusinessAddress, R.id.edtBusinessCity,
            R.id.edtBusinessState, R.id.edtBusinessCountry, R.id.edtBusinessZip, R.id.edtBusinessUrl, R.id.edtBank,
            R.id.edtRouting, R.id.edtSSN})
    void onTextChanged(CharSequence text, int start, int before, int count) {
        makeNextEnabled();
    }

    /**
     * Accent colour with white text and icon marks a form that passes isAllDataFilled; otherwise
     * the footer and button use the idle and hint colours. The getColor overload taking a theme
     * exists only from API 23, so older versions use the plain form.
     */
    private void makeNextEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            layerFooter.setBackgroundColor(isAllDataFilled() ? getResources().getColor(R.color.colorAccent, activity.getTheme())
                    : getResources().getColor(R.color.background_next_button, activity.getTheme()));
        else
            layerFooter.setBackgroundColor(isAllDataFilled() ? getResources().getColor(R.color.colorAccent)
                    : getResources().getColor(R.color.background_next_button));
        setTextViewTextColor(btnNext, isAllDataFilled() ? R.color.white : R.color.hint);
        setTextViewDrawableColor(btnNext, (!isAllDataFilled()) ? R.color.hint : R.color.white);
    }

    /**
     * Uses arr2 when the spinner sits at position 1 and arr otherwise, then adds length rules.
     * Example: an individual with zip "1234" (4 characters) and a 9-character SSN passes, while
     * zip "123" fails; a company also needs a business zip of at least 4 characters.
     */
    private boolean isAllDataFilled() {
        AppCompatEditText[] test = spinnerBusinessType.getSelectedItemPosition() == 1 ? arr2 : arr;
        boolean isValidData = isAllDataField(test);
        boolean isZipValid;
        if (spinnerBusinessType.getSelectedItemPosition() == 1) {
            isZipValid = edtBusinessZip.getText().length() >= 4 && edtZip.getText().length() >= 4;
        } else {
            isZipValid = edtZip.getText().length() >= 4;
        }
        // The spinner's hover label must be gone, meaning the type dropdown was opened at least
        // once, and the terms box must be checked; document pictures play no part in this check.
        return isValidData && isZipValid &&
                edtSSN.getText().length() >= 9 && hoverBusinessSpinner.getVisibility() == View.GONE
                && checkBox.isChecked();
    }

    @OnCheckedChanged({R.id.checkbox})
    void onTermsAccept(boolean isChecked) {
        // Refreshes the footer, since the checkbox state is one of the conditions in
        // isAllDataFilled.
        makeNextEnabled();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard when the view is torn down so it does not stay open over the next
        // screen.
        KeyboardUtils.getUtils().hideKeyboard(activity);
    }

    /**
     * Builds the form as a nested JSON object: personal info holding its address, business holding
     * its address, and account details, plus terms, type and token at the top level. An exception
     * from put is logged and the partly built object returned.
     */
    private JSONObject parseJsonObject() {

        LoginDriverData loginDriverData = AppPrefs.getPrefs().getLoginData();

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject personalInfo = new JSONObject();
            personalInfo.put("firstName", edtFirstName.getText().toString());
            personalInfo.put("lastName", edtLastName.getText().toString());
            personalInfo.put("email", edtEmail.getText().toString());
            personalInfo.put("phone", edtPhone.getText().toString());
            personalInfo.put("dateOfBirth", selectedDate);
            personalInfo.put("ssn", edtSSN.getText().toString());

            JSONObject personalAddress = new JSONObject();
            personalAddress.put("streetAddress", edtAddress.getText().toString());
            personalAddress.put("locality", edtCity.getText().toString());
            personalAddress.put("postalCode", edtZip.getText().toString());
            personalAddress.put("region", edtState.getText().toString());
            personalAddress.put("country", edtCountry.getText().toString());

            personalInfo.put("address", personalAddress);

            jsonObject.put("personal_info", personalInfo);

            JSONObject businessInfo = new JSONObject();
            businessInfo.put("name", edtFullName.getText().toString());
            businessInfo.put("taxId", edtTSSN.getText().toString());
            businessInfo.put("phoneNumber", edtBusinessPhone.getText().toString());
            businessInfo.put("businessUrl", edtBusinessUrl.getText().toString());

            JSONObject businessAddress = new JSONObject();
            businessAddress.put("streetAddress", edtBusinessAddress.getText().toString());
            businessAddress.put("locality", edtBusinessCity.getText().toString());
            businessAddress.put("postalCode", edtBusinessZip.getText().toString());
            businessAddress.put("region", edtBusinessState.getText().toString());
            businessAddress.put("country", edtBusinessCountry.getText().toString());

            businessInfo.put("address", businessAddress);

            jsonObject.put("business", businessInfo);

            JSONObject accountDetails = new JSONObject();
            accountDetails.put("accountNumber", edtBank.getText().toString());
            accountDetails.put("routingNumber", edtRouting.getText().toString());

            jsonObject.put("account_details", accountDetails);

            // Terms acceptance is sent as the string "true"; business_type is position plus one,
            // so 1 for individual and 2 for company.
            jsonObject.put("tos_accepted", "true");
            jsonObject.put("business_type", (spinnerBusinessType.getSelectedItemPosition() + 1));
            jsonObject.put("access_token", loginDriverData.getAccess_token());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Flattens the same data as parseJsonObject into a string map for the multipart request,
     * joining nesting levels with underscores; the personal postal code, for example, is stored
     * under personalInfo_address_postalCode.
     */
    private HashMap<String, String> parseJsonMultipartObject() {

        LoginDriverData loginDriverData = AppPrefs.getPrefs().getLoginData();

        HashMap<String, String> jsonObject = new HashMap<>();
        try {
            String m = "personalInfo_";
            jsonObject.put(m + "firstName", edtFirstName.getText().toString());
            jsonObject.put(m + "lastName", edtLastName.getText().toString());
            jsonObject.put(m + "email", edtEmail.getText().toString());
            jsonObject.put(m + "phone", edtPhone.getText().toString());
            // selectedDate is still null when no date has been picked, so this key can then hold a
            // null value.
            jsonObject.put(m + "dateOfBirth", selectedDate);
            jsonObject.put(m + "ssn", edtSSN.getText().toString());

            String m2 = "personalInfo_address_";
            jsonObject.put(m2 + "streetAddress", edtAddress.getText().toString());
            jsonObject.put(m2 + "locality", edtCity.getText().toString());
            jsonObject.put(m2 + "postalCode", edtZip.getText().toString());
            jsonObject.put(m2 + "region", edtState.getText().toString());
            jsonObject.put(m2 + "country", edtCountry.getText().toString());


            String m3 = "business_";
            jsonObject.put(m3 + "name", edtFullName.getText().toString());
            jsonObject.put(m3 + "taxId", edtTSSN.getText().toString());
            jsonObject.put(m3 + "phoneNumber", edtBusinessPhone.getText().toString());
            jsonObject.put(m3 + "businessUrl", edtBusinessUrl.getText().toString());

            String m4 = "business_address_";
            jsonObject.put(m4 + "streetAddress", edtBusinessAddress.getText().toString());
            jsonObject.put(m4 + "locality", edtBusinessCity.getText().toString());
            jsonObject.put(m4 + "postalCode", edtBusinessZip.getText().toString());
            jsonObject.put(m4 + "region", edtBusinessState.getText().toString());
            jsonObject.put(m4 + "country", edtBusinessCountry.getText().toString());


            String m5 = "accountDetails_";
            jsonObject.put(m5 + "accountNumber", edtBank.getText().toString());
            jsonObject.put(m5 + "routingNumber", edtRouting.getText().toString());

            jsonObject.put("tos_accepted", "true");
            // Converted to text because map values are strings: "1" for individual and "2" for
            // company.
            jsonObject.put("business_type", String.valueOf(spinnerBusinessType.getSelectedItemPosition() + 1));
            // The access token comes from the saved login, read once at the top of this method.
            jsonObject.put("access_token", loginDriverData.getAccess_token());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Gaining focus opens the layout; losing it keeps the layout open only when the field holds
     * text, so an empty field folds back to its hover label.
     */
    @OnFocusChange({R.id.edtFirstName, R.id.edtLastName, R.id.edtEmail, R.id.edtPhone, R.id.edtDob,
            R.id.edtAddress, R.id.edtCity, R.id.edtState, R.id.edtCountry, R.id.edtZip, R.id.edtFullName,
            R.id.edtTSSN, R.id.edtBusinessPhone, R.id.edtBusinessAddress, R.id.edtBusinessCity,
            R.id.edtBusinessState, R.id.edtBusinessCountry, R.id.edtBusinessZip, R.id.edtBank,
            R.id.edtRouting, R.id.edtSSN})
    void onFocusChanges(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edtFirstName:
                setLayerFirstName(hasFocus || edtFirstName.getText().length() > 0);
                break;
            case R.id.edtLastName:
                setLayerLastName(hasFocus || edtLastName.getText().length() > 0);
                break;
            case R.id.edtFullName:
                setLayerFullName(hasFocus || edtFullName.getText().length() > 0);
                break;
            case R.id.edtEmail:
                setLayerEmail(hasFocus || edtEmail.getText().length() > 0);
                break;
            case R.id.edtPhone:
                setLayerPhone(hasFocus || edtPhone.getText().length() > 0);
                break;
            case R.id.edtDob:
                setLayerDob(hasFocus || edtDob.getText().length() > 0);
                break;
            case R.id.edtAddress:
                setLayerAddress(hasFocus || edtAddress.getText().length() > 0);
                break;
            case R.id.edtCity:
                setLayerCity(hasFocus || edtCity.getText().length() > 0);
                break;
            case R.id.edtState:
                setLayerState(hasFocus || edtState.getText().length() > 0);
                break;
            case R.id.edtCountry:
                setLayerCountry(hasFocus || edtCountry.getText().length() > 0);
                break;
            case R.id.edtZip:
                setLayerZip(hasFocus || edtZip.getText().length() > 0);
                break;
            case R.id.edtBusinessPhone:
                setLayerBusinessPhone(hasFocus || edtBusinessPhone.getText().length() > 0);
                break;
            case R.id.edtBusinessAddress:
                setLayerBusinessAddress(hasFocus || edtBusinessAddress.getText().length() > 0);
                break;
            case R.id.edtBusinessCity:
                setLayerBusinessCity(hasFocus || edtBusinessCity.getText().length() > 0);
                break;
            case R.id.edtBusinessState:
                setLayerBusinessState(hasFocus || edtBusinessState.getText().length() > 0);
                break;
            case R.id.edtBusinessCountry:
                setLayerBusinessCountry(hasFocus || edtBusinessCountry.getText().length() > 0);
                break;
            case R.id.edtBusinessZip:
                setLayerBusinessZip(hasFocus || edtBusinessZip.getText().length() > 0);
                break;
            case R.id.edtSSN:
                setLayerSSN(hasFocus || edtSSN.getText().length() > 0);
                break;
            case R.id.edtTSSN:
                setLayerTSSN(hasFocus || edtTSSN.getText().length() > 0);
                break;
            case R.id.edtBusinessUrl:
                setLayerBusinessUrl(hasFocus || edtBusinessUrl.getText().length() > 0);
                break;
            case R.id.edtBank:
                setLayerBank(hasFocus || edtBank.getText().length() > 0);
                break;
            case R.id.edtRouting:
                setLayerRouting(hasFocus || edtRouting.getText().length() > 0);
                break;
        }
    }

    /**
     * Stores the slot first so onRequestPermissionsResult can resume. From API 23 the picker opens
     * only when camera and read-storage are both granted; otherwise read, write and camera are
     * requested together. Below API 23 permissions are granted at install, so the picker opens
     * directly.
     */
    private void selectADocument(int REQUEST_IMAGE_CODE) {
        requestImage = REQUEST_IMAGE_CODE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showChooseImagePopup(REQUEST_IMAGE_CODE);
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        AppConstants.REQUEST_PERMISSIONS);
            }
        } else {
            showChooseImagePopup(REQUEST_IMAGE_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to the superclass call above.
        if (requestCode == AppConstants.REQUEST_PERMISSIONS) {
            // Camera and read-storage must both be granted, as in selectADocument.
            // requestImage must also be set, or the user is sent to settings instead.
            if (grantResults.length > 0 && requestImage > 0
                    && PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Calls selectADocument again, which re-checks both grants and opens the picker
                // for the stored slot.
                selectADocument(requestImage);
            } else {
                // Any other outcome shows an alert whose settings button opens this app's details
                // screen in system settings.
                CommonUtils.getUtils().showVerificationAlert(activity, getString(R.string.message_manual_enable_permissions),
                        true, getString(R.string.settings), v -> {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", "com.dorranex.partner", null);
                            intent.setData(uri);
                            startActivity(intent);
                        });
            }
        }
    }

    private void showChooseImagePopup(int REQUEST_IMAGE_CODE) {
        // The picker dialog needs a fragment that is attached and showing; otherwise the request
        // is dropped without feedback.
        if (isAdded() && isVisible()) {
            DorranexImagePicker.getPicker().showPickerDialog(this, (file, bitmap) -> {
                // The switch uses the slot captured when the dialog opened rather than the current
                // requestImage.
                switch (REQUEST_IMAGE_CODE) {
                    case REQUEST_IMAGE_FRONT:
                        filePathFront = file.getAbsolutePath();
                        imgFront.setImageBitmap(bitmap);
                        break;
                    case REQUEST_IMAGE_BACK:
                        filePathRear = file.getAbsolutePath();
                        imgBack.setImageBitmap(bitmap);
                        break;
                }
                // Refreshes the footer after the picture and path are stored.
                makeNextEnabled();
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful gallery or camera results are forwarded; the picker then calls the
        // callback registered in showChooseImagePopup, and all other results are ignored here.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == DorranexImagePicker.REQUEST_GALLERY || requestCode == DorranexImagePicker.REQUEST_CAMERA)) {
            DorranexImagePicker.getPicker().onActivityResults(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // The shared picker instance is released before the fragment's own teardown runs.
        DorranexImagePicker.getPicker().killInstance();
        super.onDestroy();
    }
}
