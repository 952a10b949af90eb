/*
 * Loads the country list from the server into a spinner, preselects the country already stored in
 * the activity's signup object, and on Next writes the chosen country into that object. The
 * spinner listener keeps selectedCountry current, and onNext proceeds only when it is set. onNext
 * copies the country name, id and code, and adds a prefixed mobile number when a phone number was
 * passed in, before opening the personal-info step.
 */
package com.dorranex.partner.fragments.driverSignup;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverSignup.adapters.AdapterCountry;
import com.dorranex.partner.fragments.driverSignup.models.ReceivedCountry;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSelectCountry extends BaseFragment {
    private AdapterCountry adapterCountry;
    @BindView(R.id.spinner_country)
    AppCompatSpinner spinnerCountry;
    @BindView(R.id.btnNext)
    AppCompatTextView btnNext;
    @BindView(R.id.layerNextFooter)
    View layerNextButton;
    /**
     * Taken from the arguments; it stays null without a phoneNo key, and the mobile number is then
     * left alone.
     */
    private String phoneNo;
    /**
     * This same list is given to the adapter, so rows added here appear after
     * notifyDataSetChanged.
     */
    private List<ReceivedCountry> listCountries = new ArrayList<>();
    private ReceivedCountry selectedCountry;

    public FragmentSelectCountry() {// Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_select_country, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.updateBackgroundIfRequired();
        setToolbarTitle(getString(R.string.select_country));
        setToolbarTransparent();
        // The list field outlives a recreated view, so it is emptied before the fetch refills it;
        // otherwise countries would be listed twice.
        listCountries.clear();
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("phoneNo")) {
            phoneNo = bundle.getString("phoneNo");
        }
        adapterCountry = new AdapterCountry(activity, listCountries);
        spinnerCountry.setAdapter(adapterCountry);
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // This guard ignores a reported position past the current list end.
                if (listCountries.size() > arg2) {
                    selectedCountry = listCountries.get(arg2);
                    adapterCountry.selected(arg2);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        initData();
        makeNextEnabled();
    }

    private void initData() {
        if (activity == null) return;
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            // Without a network the spinner stays empty and nothing retries, so Next only shows
            // the select-a-country alert.
            return;
        }
        activity.showProgressBar();
        ApiCaller.getApiCaller().hitFetchCountries(activity, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                if (response.has("countries")) {
                    try {
                        JSONArray array = response.getJSONArray("countries");
                        // A conversion failure ends the loop, but countries already added stay
                        // listed.
                        for (int i = 0; i < array.length(); i++) {
                            ReceivedCountry obj = DataConvert.get().toObject(array.getJSONObject(i), ReceivedCountry.class);
                            listCountries.add(obj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (adapterCountry != null)
                    adapterCountry.notifyDataSetChanged();
                // A stored country id above 0 means a country was picked earlier. Setting the
                // spinner to it lets the selection listener fill selectedCountry.
                if (activity.driverSignupObj.getCountryId() > 0) {
                    for (ReceivedCountry country : listCountries) {
                        if (country.getCountryId() == activity.driverSignupObj.getCountryId()) {
                            if (spinnerCountry != null)
                                spinnerCountry.setSelection(listCountries.indexOf(country));
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(JSONObject response, String errorCode) {
                activity.hideProgressBar();
                if (errorCode != null)
                    CommonUtils.getUtils().showAlert(activity, errorCode);
                else if (response != null)
                    activity.userAccountDisabled(activity, response);
            }
        });
    }

    private void makeNextEnabled() {
        // API 23 added the themed getColor overload; older devices use the untheme one.
        if (Build.VERSION.SDK_INT >= 23)
            layerNextButton.setBackgroundColor(getResources().getColor(R.color.blue_to_use_at_footer_buttons, activity.getTheme()));
        else
            layerNextButton.setBackgroundColor(getResources().getColor(R.color.blue_to_use_at_footer_buttons));
        setTextViewTextColor(btnNext, R.color.white);
        setTextViewDrawableColor(btnNext, R.color.white);
    }

    @OnClick(R.id.btnNext)
    protected void onNext(View view) {
        if (selectedCountry != null) {
            activity.driverSignupObj.setCountry(selectedCountry.getCountryName());
            activity.driverSignupObj.setCountryId(selectedCountry.getCountryId());
            activity.driverSignupObj.setCountyCode(selectedCountry.getCountryCode());
            // The mobile number is the caller code for the country code, a hyphen, then the number
            // passed in; it is set only for a non-empty phoneNo.
            if (phoneNo != null && phoneNo.length() > 0)
                activity.driverSignupObj.setMobile(CommonUtils.getUtils().getCallerCode(selectedCountry.getCountryCode()) + "-" + phoneNo);
            FragmentPersonalInfo fragment = new FragmentPersonalInfo();
            // The next step opens only after the signup object is updated, so it can read the
            // chosen country.
            activity.openNAddFragment(fragment);
        } else
            CommonUtils.getUtils().showAlert(getContext(), "Please select a country");
    }
}
