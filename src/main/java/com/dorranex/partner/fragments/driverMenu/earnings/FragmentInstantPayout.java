/*
 * Shows the driver's pending instant payout and lets them deposit it. When the view is created the
 * screen shows zeroed placeholders and asks the payout API for the earnings, tip and incentive
 * objects. setData stores their ids and amounts in fields, computes the total and enables the
 * deposit button only when an earning id arrived. Tapping deposit opens a confirmation alert, and
 * accepting it calls confirmDeposit, which posts the stored ids and total and opens the
 * acknowledgement screen when the reply's flag marks success. Those fields are the only link
 * between the load and the deposit, so a deposit can only follow a successful load.
 */
package com.dorranex.partner.fragments.driverMenu.earnings;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.request.RequestDepositPayout;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class FragmentInstantPayout extends BaseFragment {

    @BindView(R.id.txtDate)
    AppCompatTextView txtDate;
    @BindView(R.id.txtFee)
    AppCompatTextView txtFee;
    @BindView(R.id.txtEarning)
    AppCompatTextView txtEarning;
    @BindView(R.id.txtTip)
    AppCompatTextView txtTip;
    @BindView(R.id.txtIncentives)
    AppCompatTextView txtIncentives;
    @BindView(R.id.txtTotalPayout)
    AppCompatTextView txtTotalPayout;
    @BindView(R.id.txtCompleteCost)
    AppCompatTextView txtCompleteCost;
    @BindView(R.id.btnDeposit)
    AppCompatButton btnDeposit;

    /**
     * Amounts parsed from the payout response; totalEarnings is derived in setData and is the
     * single value shown, confirmed and sent.
     */
    private float earnings, tip, dorranex_incentives, instant_payout_fee, totalEarnings;
    /**
     * Ids of the three payout parts; while earningId is null the deposit button stays disabled and
     * onClickDeposit does nothing.
     */
    private String earningId, tipId, incentiveId;

    private SimpleDateFormat requiredFormat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The US locale keeps weekday and month names in English whatever the device language; the
        // pattern prints the full weekday, two spaces, day, short month and year.
        requiredFormat = new SimpleDateFormat("EEEE  dd MMM, yyyy", Locale.US);
        return inflater.inflate(R.layout.fragment_instant_payout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(getString(R.string.earnings));

        setOnToolbarDoneClickListener(v -> performHomeButtonPressed());
        updateToolbarDoneButtonWith(R.drawable.home_button);

        // When offline, readData shows an alert and returns before any request, so the
        // placeholders below stay on screen.
        readData();
        setStaticData();
    }

    private void readData() {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }
        activity.showProgressBar();
        ApiCaller.getApiCaller().hitEarningsPayoutApi(activity, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                activity.hideProgressBar();
                try {
                    setData(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    earningId = null;
                    CommonUtils.getUtils().showAlert(activity, "Unable to load payout details.");
                }
            }

            @Override
            public void onError(JSONObject jsonObject, String message) {
                activity.hideProgressBar();

                // A message takes precedence; the JSON body goes to userAccountDisabled only when
                // there is no message, and when both are null nothing is shown.
                if(message != null){
                    CommonUtils.getUtils().showAlert(activity, message);
                }
                else if (jsonObject != null) {
                    activity.userAccountDisabled(activity, jsonObject);
                }
            }
        });
    }

    private void setData(JSONObject jsonObject) throws Exception {
        // Each of the three objects is optional; a missing one leaves its fields at their previous
        // values, which are zero on a first load.
        if (jsonObject.has("earnings")) {
            JSONObject earningsObj = jsonObject.getJSONObject("earnings");
            // getString and getDouble throw when a key is missing, and that ends up in readData's
            // catch, which shows the load error.
            earningId = earningsObj.getString("earning_id");
            earnings = (float) earningsObj.getDouble("earnings");
            // The fee is read from each object, in the order earnings, tip, incentives, only while
            // it is still zero, so the first nonzero fee wins and later fee values are ignored.
            if (instant_payout_fee == 0) instant_payout_fee = (float) earningsObj.getDouble("instant_payout_fee");

        }
        if (jsonObject.has("tip")) {
            JSONObject tipObj = jsonObject.getJSONObject("tip");
            tipId = tipObj.getString("tip_id");
            tip = (float) tipObj.getDouble("tip");
            if (instant_payout_fee == 0) instant_payout_fee = (float) tipObj.getDouble("instant_payout_fee");

        }
        if (jsonObject.has("dorranex_incentives")) {
            JSONObject incentiveObj = jsonObject.getJSONObject("dorranex_incentives");
            incentiveId = incentiveObj.getString("dorranex_incentive_id");
            dorranex_incentives = (float) incentiveObj.getDouble("dorranex_incentives");
            if (instant_payout_fee == 0) instant_payout_fee = (float) incentiveObj.getDouble("instant_payout_fee");

        }
        // Each part is rounded before summing; for example 10.00 + 2.50 + 1.00 - 1.50 gives 12.00.
        totalEarnings = CommonUtils.getUtils().roundToTwoDecimal(earnings) + CommonUtils.getUtils().roundToTwoDecimal(tip) +
            CommonUtils.getUtils().roundToTwoDecimal(dorranex_incentives) - CommonUtils.getUtils().roundToTwoDecimal(instant_payout_fee);

        // The result is floored at zero, so earnings 1.00 with a fee of 1.50 gives -0.50, which
        // becomes 0 and is never shown or sent as a negative amount.
        totalEarnings = (totalEarnings < 0) ? 0 : totalEarnings;

        //show data to views
        txtDate.setText(requiredFormat.format((new Date())));
        // txtTotalPayout and txtCompleteCost both show the same floored total.
        txtEarning.setText("$ " + CommonUtils.getUtils().roundToTwoDecimalString(earnings));
        txtFee.setText("$ " + CommonUtils.getUtils().roundToTwoDecimalString(instant_payout_fee));
        txtTip.setText("$ " + CommonUtils.getUtils().roundToTwoDecimalString(tip));
        txtIncentives.setText("$ " + CommonUtils.getUtils().roundToTwoDecimalString(dorranex_incentives));
        txtTotalPayout.setText("$ " + CommonUtils.getUtils().roundToTwoDecimalString(totalEarnings));
        txtCompleteCost.setText("$ " + CommonUtils.getUtils().roundToTwoDecimalString(totalEarnings));

        // Enabled state and colours both follow earningId, so a response without an earnings
        // object leaves the button greyed and inert.
        if (earningId == null) {
            btnDeposit.setBackgroundColor(Color.DKGRAY);
            btnDeposit.setTextColor(Color.LTGRAY);
            btnDeposit.setEnabled(false);
        } else {
            btnDeposit.setBackgroundColor(Color.BLACK);
            btnDeposit.setTextColor(Color.WHITE);
            btnDeposit.setEnabled(true);
        }

        // Logs the unrounded sum without the zero floor, so it can differ from the displayed
        // total.
        Log.e("Total", "$ " + (earnings + tip + dorranex_incentives - instant_payout_fee));

    }

    /**
     * Fills every amount view with a zero placeholder and the current date until setData replaces
     * them.
     */
    private void setStaticData() {
        //placeholder values until the data is loaded
        txtDate.setText(requiredFormat.format((new Date())));
        txtCompleteCost.setText("$ " + "00.00");
        txtEarning.setText("$ " + "00.00");
        txtFee.setText("$ " + "00.00");
        txtTip.setText("$ " + "00.00");
        txtIncentives.setText("$ " + "00.00");
        txtTotalPayout.setText("$ " + "00.00");
    }


    /**
     * Wired through the binding class, whose listener drops rapid repeat clicks.
     */
    @OnClick(R.id.btnDeposit)
    void onClickDeposit(View v) {
        if (earningId != null) {
            // The prompt embeds the same rounded total that confirmDeposit sends.
            CommonUtils.getUtils().showVerificationAlert(activity,
                String.format(getString(R.string.confirmation_deposit_payout), CommonUtils.getUtils().roundToTwoDecimalString(totalEarnings)),
                new AlertButtonClickListener() {
                    @Override
                    public void onAccept() {
                        confirmDeposit();
                    }

                    @Override
                    public void onReject() {
                        // Rejecting leaves the payout screen entirely instead of only dismissing
                        // the alert.
                        activity.onBackPressed();
                    }
                });
        }
    }

    private void confirmDeposit() {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }

        // The button is disabled while the request is in flight to block repeat submissions; the
        // null check covers a view already unbound, because unbind clears the field.
        if (btnDeposit != null)
            btnDeposit.setEnabled(false);

        activity.showProgressBar();
        RequestDepositPayout request = new RequestDepositPayout();
        request.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
        // An id that is null, or that is the text "null" that getString returns for a JSON null,
        // is sent as an empty string.
        request.setEarning_id((earningId != null && !earningId.equalsIgnoreCase("null")) ? earningId : "");
        request.setDorranex_incentive_id((incentiveId != null && !incentiveId.equalsIgnoreCase("null")) ? incentiveId : "");
        request.setTip_id((tipId != null && !tipId.equalsIgnoreCase("null")) ? tipId : "");
        // Sends the same rounded, floored total the user confirmed.
        request.setPayout_amount(CommonUtils.getUtils().roundToTwoDecimal(totalEarnings));

        ApiCaller.getApiCaller().hitDepositPayoutApi(activity, request, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                // The button is re-enabled before the flag is checked, so a reply that is not a
                // success leaves the user on this screen able to retry, with no message shown.
                if (btnDeposit != null)
                    btnDeposit.setEnabled(true);

                // A missing flag, any other flag value or a parse error all end silently on this
                // screen.
                if (response.has("flag")) {
                    try {
                        int flag = response.getInt("flag");
                        if (flag == AppConstants.FLAG_SUCCESS_INSTANT_PAYOUT_SUCCESS) {
                            FragmentAcknowledgePayment fragment = new FragmentAcknowledgePayment();
                            // The return skips nothing further today, but it marks the only path
                            // that leaves the screen.
                            activity.openFragment(fragment);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(JSONObject jsonObject, String message) {
                activity.hideProgressBar();
                if (btnDeposit != null)
                    btnDeposit.setEnabled(true);

                if(message != null){
                    CommonUtils.getUtils().showAlert(activity, message);
                }
                else if (jsonObject != null) {
                    activity.userAccountDisabled(activity, jsonObject);
                }
            }
        });
    }
}
