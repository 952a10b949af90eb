/*
 * Shows the signed-in driver's profile with car details, car base and support contacts in a
 * full-screen dialog kept as one shared instance. showDialog runs init, which fills the name and
 * photo from the saved login data, then initPointsData, which fetches driver details from the
 * server. If the driver has no car base admin, the default car base and the customer care contacts
 * are used. Otherwise a second request fetches that base's support contacts. Only after the
 * contacts are known does enableSupportButtons wire the call and email buttons, which open their
 * own dialogs and close this one.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.CarBaseInfo;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import org.json.JSONObject;

public class DialogDriverProfile extends Dialog {

    /**
     * The single shared dialog; dismiss resets it to null so the next getInstance builds a fresh
     * one.
     */
    private static DialogDriverProfile INSTANCE;
    private final BaseActivity activity;

    private TextView txtCarBaseNumber;
    private TextView txtCarBaseName;
    private TextView txtCarDetail;
    private TextView txtCarPlate;

    /**
     * Support contacts read by the call and email buttons; they stay null until a server reply or
     * the string resources fill them.
     */
    private String supportEmail=null;
    private String supportNumber=null;
    /**
     * Passed to the call dialog; it is replaced by the default car base, or filled field by field
     * from the server's car base info.
     */
    private ResponseCarBase carBase = new ResponseCarBase();

    private DialogDriverProfile(BaseActivity activity)
    {
        super(activity);
        this.activity = activity;
    }

    /**
     * If a dialog already exists, the activity argument is ignored and the dialog bound to the
     * earlier activity is returned.
     */
    public static DialogDriverProfile getInstance(BaseActivity activity) {
        if (INSTANCE == null) {
            INSTANCE = new DialogDriverProfile(activity);
        }
        return INSTANCE;
    }

    /**
     * Runs on every showDialog rather than in the constructor, so the content view and the driver
     * data are loaded again each time the dialog opens.
     */
    private void init(BaseActivity activity) {
        // A transparent window background combined with a MATCH_PARENT layout lets the layout's
        // own background fill the screen.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_driver_profile);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCancelable(false);

        // The driver's name and image come from the locally saved login data and not from the
        // details request below.
        LoginDriverData data = AppPrefs.getPrefs().getLoginData();

        TextView txtDriverName = findViewById(R.id.txtDriverName);
         txtCarPlate = findViewById(R.id.txtCarPlate);
         txtCarDetail = findViewById(R.id.txtCarDetail);
         txtCarBaseName = findViewById(R.id.txtCarBaseName);
         txtCarBaseNumber = findViewById(R.id.txtCarBaseReferral);

        txtDriverName.setText(data.getDriver_name());

        CommonUtils.getUtils().setImageInto(activity,
                R.mipmap.placeholder_user_image, findViewById(R.id.imgProfile), data.getDriver_image());

        findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.btnSubmit).setOnClickListener(view -> dismiss());
    }

    @Override
    public void dismiss() {
        // The isShowing check lets dismiss also be called on a dialog that was never shown, for
        // example from a button before show; INSTANCE is cleared in either case.
        if (isShowing()) {
            super.dismiss();
        }
        INSTANCE = null;
    }

    /**
     * The fetch starts before show, and its callbacks update views that init has already bound.
     * Any exception is logged, so a failure leaves the dialog hidden.
     */
    public void showDialog() {
        try {
            if (!isShowing()) {
                init(activity);
                initPointsData();
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPointsData()
    {
        // With no network, an alert is shown and no request is made, so the support buttons get no
        // click listeners.
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }

        activity.showProgressBar();
        ApiCaller.getApiCaller().hitFetchDriverDetailsAPI(getContext(), new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONObject carBaseObj = response.getJSONObject("car_base_info");
                    CarBaseInfo baseInfo = DataConvert.get().toObject(carBaseObj, CarBaseInfo.class);

                    JSONObject carInfo = response.getJSONObject("car_info");
                    txtCarPlate.setText(carInfo.getString("car_no"));
                    // Each part is added only if the server string is not the literal "null", and
                    // each added part keeps a trailing space. For example, make "A", model "null",
                    // color "B" and year "null" give "A B ".
                    String details =     (!carInfo.getString("car_make").equals("null") ? carInfo.getString("car_make") + " " : "") +
                            (!carInfo.getString("car_model").equals("null") ? carInfo.getString("car_model") + " " : "")+
                            (!carInfo.getString("car_color").equals("null")? carInfo.getString("car_color") + " " : "")+
                            (!carInfo.getString("car_year").equals("null")? carInfo.getString("car_year") + " " : "");

                    txtCarDetail.setText(details);

                    // A missing or empty admin_id means the driver has no car base of their own.
                    // The default car base and the customer care contacts are used, and no second
                    // request is made.
                    if(baseInfo.getAdmin_id() == null || baseInfo.getAdmin_id().isEmpty()) {
                        txtCarBaseName.setText(CommonUtils.getUtils().getDorranexCarBase().getBusinessName());
                        txtCarBaseNumber.setText(null);

                        activity.hideProgressBar();
                        carBase = CommonUtils.getUtils().getDorranexCarBase();
                            supportEmail = getContext().getString(R.string.customer_care_email);
                            supportNumber = getContext().getString(R.string.customer_care_no);
                            enableSupportButtons();
                    }
                    else {
                        txtCarBaseName.setText(baseInfo.getBusiness_name());
                        txtCarBaseNumber.setText(baseInfo.getCar_base_number());

                        carBase.setCountryName(baseInfo.getCountry_name());
                        carBase.setAddress(baseInfo.getAddress());
                        carBase.setBusinessName(baseInfo.getBusiness_name());
                        carBase.setStateName(baseInfo.getState_name());
                        carBase.setReferralCode(baseInfo.getCar_base_number());
                        carBase.setImage(baseInfo.getImage());
                        carBase.setAdminId(baseInfo.getAdmin_id());

                        // The progress bar stays up until this second request answers. On success
                        // each button is enabled only if its contact field is present.
                        ApiCallListener hitApiCall = new ApiCallListener() {
                            @Override
                            public void onSuccess(JSONObject jsonResponse) {
                                activity.hideProgressBar();
                                supportEmail = jsonResponse.optString("support_email", null);
                                supportNumber = jsonResponse.optString("support_number", null);
                                enableSupportButtons();
                            }

                            @Override
                            public void onError(JSONObject jsonResponse, String message) {
                                activity.hideProgressBar();
                                if (message != null) {
                                    CommonUtils.getUtils().showAlert(getContext(), message);
                                } else if (jsonResponse != null) {
                                    activity.userAccountDisabled(activity, jsonResponse);
                                }
                            }
                        };
                        ApiCaller.getApiCaller().hitCarBaseSupportDetails(getContext(),carBase.getAdminId(), hitApiCall);
                    }
                    // Runs right after the support request starts, so it depends only on the car
                    // base number set just above. An empty number hides the view.
                    txtCarBaseNumber.setVisibility(txtCarBaseNumber.getText().length() == 0 ? View.GONE : View.VISIBLE);
                }
                catch (Exception e) {
                    activity.hideProgressBar();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject jsonResponse, String message) {
                activity.hideProgressBar();
                // A message is shown as an alert. Without a message, a non-null error body is
                // passed to the activity's account-disabled handling.
                if (message != null) {
                    CommonUtils.getUtils().showAlert(getContext(), message);
                } else if (jsonResponse != null) {
                    activity.userAccountDisabled(activity, jsonResponse);
                }
            }
        });
    }

    /**
     * Buttons are wired only once the support contacts are set, so the dialogs they open receive
     * the current email, number and car base. Each button closes this dialog after opening the
     * next.
     */
    private void enableSupportButtons() {
        if (supportNumber != null) findViewById(R.id.btnCallUs).setOnClickListener(view ->
        {
            DialogPCallInfo.getInstance(activity, carBase, supportNumber).showDialog();
            dismiss();
        });
        if (supportEmail != null) findViewById(R.id.btnEmailUs).setOnClickListener(v -> {
            DialogPEmailInfo.getInstance(activity, supportEmail).showDialog();
            dismiss();
        });
    }
}
