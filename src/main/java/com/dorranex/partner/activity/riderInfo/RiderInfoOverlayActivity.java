/*
 * Shows a read-only summary of the active ride's rider notes, fetched from the server: blind,
 * deaf, silent ride, frequent flyer and other text. The overlay closes on several outside signals.
 * onCreate binds the views, starts fetchRiderNotes and registers a local broadcast receiver. The
 * parsed response goes to setDataToUI, which sets the checkboxes, decodes the free text and shows
 * or hides each row and divider. EventBus subscribers close the overlay on a ride cancellation or
 * on two message flags, which hand the message back as RESULT_OK. The receiver closes it on a
 * clear-info broadcast or when the wait time goes negative, and it is unregistered in onDestroy.
 */
package com.dorranex.partner.activity.riderInfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.busEvents.online.NewCancelRideRequest;
import com.dorranex.partner.busEvents.online.NewMessage;
import com.dorranex.partner.fragments.map.models.WaitForRider;
import com.dorranex.partner.fragments.map.models.api.response.DataRiderNotes;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.service.constants.MessageType;
import com.dorranex.partner.service.models.ReceivedDriverMessageInfo;
import com.dorranex.partner.service.models.ReceivedMessageInfo;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.apache.commons.lang.StringEscapeUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RiderInfoOverlayActivity extends BaseActivity {

    /**
     * Serves as the context for the API call, the alerts, the progress bar and the broadcast
     * manager.
     */
    private BaseActivity activity = this;
    private CheckBox checkBlind, checkDeaf, checkSilent, checkFlyer, checkOther;
    private TextView txtOtherDetail, riderInfoPlaceholder;
    private MyBReceiver myBReceiver;

    private View layerRiderInfo, layerBlind, layerDeaf, layerFlyer, layerSilent, layerOther;
    private View lineBlind, lineDeaf, lineFlyer, lineSilent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rider_info_overlay);
        checkBlind = findViewById(R.id.checkBoxBlind);
        checkDeaf = findViewById(R.id.checkBoxDeaf);
        checkSilent = findViewById(R.id.checkBoxSilent);
        checkFlyer = findViewById(R.id.checkBoxFlyer);
        checkOther = findViewById(R.id.checkBoxOther);
        txtOtherDetail = findViewById(R.id.txtSuggestions);
        riderInfoPlaceholder = findViewById(R.id.riderInfoPlaceholder);
        layerRiderInfo = findViewById(R.id.layerRiderInfo);
        layerBlind = findViewById(R.id.layerRiderBlind);
        layerDeaf = findViewById(R.id.layerRiderDeaf);
        layerFlyer = findViewById(R.id.layerRiderFlyer);
        layerSilent = findViewById(R.id.layerSilentRide);
        layerOther = findViewById(R.id.layerRiderOthers);
        lineBlind = findViewById(R.id.lineRiderBlind);
        lineDeaf = findViewById(R.id.lineRiderDeaf);
        lineFlyer = findViewById(R.id.lineRiderFlyer);
        lineSilent = findViewById(R.id.lineSilentRide);
        // Submit only closes the overlay; nothing is sent.
        findViewById(R.id.btnSubmit).setOnClickListener(view -> finish());
        fetchRiderNotes();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_WAIT_FOR_RIDER");
        filter.addAction("ACTION_CLEAR_RIDER_INFO");

        myBReceiver = new MyBReceiver();

        // LocalBroadcastManager delivers only broadcasts sent inside this app's process, which is
        // why the action names can be plain strings.
        LocalBroadcastManager.getInstance(activity).registerReceiver(myBReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        if (myBReceiver != null)
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(myBReceiver);
        super.onDestroy();
    }

    private void setDataToUI(DataRiderNotes dataRiderNotes) {
        checkBlind.setChecked(dataRiderNotes.isBlind());
        checkDeaf.setChecked(dataRiderNotes.isDeaf());
        checkSilent.setChecked(dataRiderNotes.isSilentRide());
        checkFlyer.setChecked(dataRiderNotes.isFrequentFlyer());
        // This checkbox also decides whether txtOtherDetail is shown, a few lines below.
        checkOther.setChecked(dataRiderNotes.isOtherNotesAdded());

        if (dataRiderNotes.getDescription() != null && dataRiderNotes.getDescription().contains("\\u")) {
            txtOtherDetail.setText(StringEscapeUtils.unescapeJava(dataRiderNotes.getDescription()));
        } else {
            String decodeString = CommonUtils.getUtils().decodeURIComponent(dataRiderNotes.getDescription());
            txtOtherDetail.setText(decodeString);
        }

        txtOtherDetail.setVisibility(checkOther.isChecked() ? View.VISIBLE : View.GONE);
        // Turning off activation and clicks makes the checkboxes display-only, so their state
        // always matches the server data.
        checkBlind.setActivated(false);
        checkBlind.setClickable(false);
        checkDeaf.setActivated(false);
        checkDeaf.setClickable(false);
        checkSilent.setActivated(false);
        checkSilent.setClickable(false);
        checkFlyer.setActivated(false);
        checkFlyer.setClickable(false);
        checkOther.setActivated(false);
        checkOther.setClickable(false);

        // A non-empty description alone counts as a note, so the info layer replaces the
        // placeholder even when all five flags are false.
        boolean isNoteAvailable = dataRiderNotes.isBlind()
                || dataRiderNotes.isDeaf()
                || dataRiderNotes.isSilentRide()
                || dataRiderNotes.isFrequentFlyer()
                || dataRiderNotes.isOtherNotesAdded()
                || (dataRiderNotes.getDescription() != null && !dataRiderNotes.getDescription().isEmpty());

        if (isNoteAvailable) {
            layerRiderInfo.setVisibility(View.VISIBLE);
            riderInfoPlaceholder.setVisibility(View.GONE);
        } else {
            layerRiderInfo.setVisibility(View.GONE);
            riderInfoPlaceholder.setVisibility(View.VISIBLE);
        }


        // Rows follow the order blind, deaf, silent, flyer, other. Each divider shows only when
        // its own row and some later row are both visible, so the last visible row never has a
        // line under it. Example: blind and flyer set gives lineBlind visible and lineFlyer
        // hidden, because no "other" row follows.
        layerBlind.setVisibility(dataRiderNotes.isBlind() ? View.VISIBLE : View.GONE);
        lineBlind.setVisibility(dataRiderNotes.isBlind() &&
                (dataRiderNotes.isDeaf() || dataRiderNotes.isSilentRide() ||
                        dataRiderNotes.isFrequentFlyer() || dataRiderNotes.isOtherNotesAdded()) ? View.VISIBLE : View.GONE);

        layerDeaf.setVisibility(dataRiderNotes.isDeaf() ? View.VISIBLE : View.GONE);
        lineDeaf.setVisibility(dataRiderNotes.isDeaf() &&
                (dataRiderNotes.isSilentRide() ||
                        dataRiderNotes.isFrequentFlyer() || dataRiderNotes.isOtherNotesAdded()) ? View.VISIBLE : View.GONE);

        layerSilent.setVisibility(dataRiderNotes.isSilentRide() ? View.VISIBLE : View.GONE);
        lineSilent.setVisibility(dataRiderNotes.isSilentRide() &&
                (dataRiderNotes.isFrequentFlyer() || dataRiderNotes.isOtherNotesAdded()) ? View.VISIBLE : View.GONE);

        layerFlyer.setVisibility(dataRiderNotes.isFrequentFlyer() ? View.VISIBLE : View.GONE);
        lineFlyer.setVisibility(dataRiderNotes.isFrequentFlyer() &&
                dataRiderNotes.isOtherNotesAdded() ? View.VISIBLE : View.GONE);

        layerOther.setVisibility(dataRiderNotes.isOtherNotesAdded() ? View.VISIBLE : View.GONE);

    }


    private void fetchRiderNotes() {

        // With no network, an alert is shown and no request is made, so the views keep their
        // layout defaults.
        if (CommonUtils.getUtils().isNetworkConnected()) {
            activity.showProgressBar();
            // The request needs the active ride's user id from AppPrefs; without ride data nothing
            // is sent.
            if (AppPrefs.getPrefs().getActiveRideData() != null) {
                ApiCaller.getApiCaller().hitFetchRiderNotes(activity, AppPrefs.getPrefs().getActiveRideData().getUserId(), new ApiCallListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        activity.hideProgressBar();
                        try {
                            // Notes are read from the "data" object. A missing key or a failed
                            // conversion is caught and printed, leaving the UI as it was.
                            JSONObject mData = response.getJSONObject("data");
                            DataRiderNotes dataRiderNotes = DataConvert.get().toObject(mData, DataRiderNotes.class);
                            setDataToUI(dataRiderNotes);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(JSONObject data, String errorMessage) {
                        activity.hideProgressBar();
                        // errorMessage takes precedence; only when it is null is the data object
                        // passed to userAccountDisabled.
                        if (errorMessage != null) {
                            CommonUtils.getUtils().showAlert(activity, errorMessage);
                        } else if (data != null) {
                            activity.userAccountDisabled(activity, data);
                        }
                    }
                });
            }


        } else {
            CommonUtils.getUtils().showAlertNoInternet(activity);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void atIncomingCancelRideRequest(NewCancelRideRequest rideRequestCancelled) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void atIncomingNewMessage(NewMessage mFormattedMessageInfo) {

        ReceivedMessageInfo mReceivedMessageInfo = mFormattedMessageInfo.getMessageInfo();
        ReceivedDriverMessageInfo mReceivedDriverMessageInfo = mFormattedMessageInfo.getDriverMessageInfo();

        // 917 and 111 are the message flags that close this overlay and pass the message back
        if (mReceivedMessageInfo != null && mReceivedMessageInfo.getFlag() == MessageType.MESSAGE_FLAG_SCHEDULE_RIDE_LAPSED) {
            Intent intent = new Intent();
            intent.putExtra("message", mReceivedMessageInfo.getMessage());

            setResult(Activity.RESULT_OK, intent);
            finish();

        } else if (mReceivedDriverMessageInfo != null && mReceivedDriverMessageInfo.getFlag() == MessageType.MESSAGE_FLAG_RIDE_ANONYMOUS_COMPLETED_BY_ADMIN) {
            Intent intent = new Intent();
            intent.putExtra("message", mReceivedDriverMessageInfo.getMessage());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private class MyBReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("ACTION_WAIT_FOR_RIDER")) {
                    // A null extra or a wait of zero or more keeps the overlay open; a negative
                    // value, for example -1, closes it.
                    WaitForRider waitForRider = (WaitForRider) intent.getSerializableExtra("EXTRA_WAIT_MILLIS");
                    if(waitForRider!=null && waitForRider.getMillis()<0){
                        onBackPressed();
                    }
                } else if (intent.getAction().equals("ACTION_CLEAR_RIDER_INFO")) {
                    // Clearing the rider info closes the overlay through the normal back handling.
                    onBackPressed();
                }
            }
        }
    }
}
