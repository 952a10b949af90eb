/*
 * Shows the driver's affiliated car base on an introductory screen with a button to continue. Once
 * the view exists, a two-colour intro text is set and a driver-details request is sent. Its
 * success callback fills the name, number, address and image views, or falls back to the default
 * car base from CommonUtils when the reply has no admin id. The progress bar is shown before the
 * request and hidden first in both callbacks. The button calls AppPrefs.updateAppVersion and then
 * closes the fragment.
 */
package com.dorranex.partner.fragments.carbaseAffiliation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.CarBaseInfo;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.json.JSONObject;

public class FragmentGetStarted extends BaseFragment {

    @BindView(R.id.tvMainText) TextView tvMainText;
    @BindView(R.id.txtCarBaseName) TextView txtCarBaseName;
    @BindView(R.id.txtCarBaseNo) TextView txtCarBaseNo;
    @BindView(R.id.txtCarBaseAddress) TextView txtCarBaseAddress;
    @BindView(R.id.imgProfile) ImageView imgProfile;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_get_started,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvMainText.setText(Html.fromHtml("<font color='#676767'>Our affiliate car bases are here to provide you steady ride requests. With your favorite and go-to car bases within your fingertips, </font><font color='#238EC6'>you will enjoy much better earnings.</font>"));

        initCarBase();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Passes an empty handler to overrideBackButtonPressWith, so this fragment supplies no
        // back-press action of its own.
        overrideBackButtonPressWith(v-> {

        });
    }

    /**
     * When offline, this only shows the no-internet alert and returns before the progress bar
     * appears, so the car base views keep their layout values.
     */
    private void initCarBase() {

        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }

        activity.showProgressBar();

        ApiCaller.getApiCaller().hitFetchDriverDetailsAPI(getContext(), new ApiCallListener() {
            @Override
            public void onSuccess(final JSONObject responseObject) {
                activity.hideProgressBar();
                try {

                    // A reply without "car_base_info" throws here; the catch below only prints the
                    // trace, so no view is changed.
                    JSONObject carBaseResponseObject = responseObject.getJSONObject("car_base_info");
                    CarBaseInfo response = DataConvert.get().toObject(carBaseResponseObject, CarBaseInfo.class);

                    // A null or empty admin id switches to the default car base from CommonUtils.
                    // Its name, its address joined with its country, and its referral code fill
                    // the views, and the method returns before the response's own fields are read.
                    if (response.getAdmin_id() == null || response.getAdmin_id().isEmpty()) {
                        ResponseCarBase responseCarBase = CommonUtils.getUtils().getDorranexCarBase();

                        txtCarBaseName.setText(responseCarBase.getBusinessName());
                        txtCarBaseAddress.setText(responseCarBase.getAddress() + ", " + responseCarBase.getCountryName());
                        txtCarBaseNo.setText(responseCarBase.getReferralCode());

                        // The app icon is decoded and passed to setImageInto with the placeholder
                        // resource, where the affiliated branch passes an image URL instead.
                        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);

                        CommonUtils.getUtils().setImageInto(getContext(), R.mipmap.placeholder_user_image, imgProfile, bm);

                        return;
                    }

                    txtCarBaseName.setText(response.getBusiness_name());

                    String carBaseImg = response.getImage();

                    CommonUtils.getUtils().setImageInto(getContext(), R.mipmap.placeholder_user_image, imgProfile, carBaseImg);

                    // Null parts count as empty. For example, address null, state "TX" and country
                    // "USA" give "TX, USA", because no separator is added while the builder is
                    // still empty.
                    StringBuilder address = new StringBuilder(
                            (response.getAddress() != null ? response.getAddress() : ""));

                    // A separator is added only before a non-empty part, e.g. "Main St, USA" if
                    // the state is null.
                    String stateName = response.getState_name() != null ? response.getState_name() : "";
                    address.append((address.length() > 0 && !stateName.isEmpty()) ? ", " : "")
                            .append(stateName);

                    String countryName = response.getCountry_name() != null ? response.getCountry_name() : "";
                    address.append((address.length() > 0 && !countryName.isEmpty()) ? ", " : "")
                            .append(countryName);

                    txtCarBaseAddress.setText(address.toString());
                    txtCarBaseNo.setText(response.getCar_base_number());

                } catch (Exception e) {
                    // Any parsing or conversion failure above ends here and is only logged; the
                    // progress bar was already hidden.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject jsonObject, String errorMsg) {
                // errorMsg takes priority and is shown in an alert. Only when it is null does a
                // JSON body go to userAccountDisabled; when both are null, only the progress bar
                // is hidden.
                activity.hideProgressBar();
                if (errorMsg != null) {
                    CommonUtils.getUtils().showAlert(activity, errorMsg);
                } else if (jsonObject != null) {
                    activity.userAccountDisabled(activity, jsonObject);
                }
            }
        });

    }

    /**
     * Reached through the binding class's click listener on btnGetStarted; updateAppVersion runs
     * before the fragment is closed.
     */
    @OnClick(R.id.btnGetStarted)
    void onClicks(View view) {
        AppPrefs.getPrefs().updateAppVersion();
        activity.closeFragment();
    }
}
