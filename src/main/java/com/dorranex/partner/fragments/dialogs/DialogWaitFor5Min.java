/*
 * Shows a non-cancellable "waiting for rider" dialog with two ways out: cancelling the ride
 * through a confirmation alert and an API call, or asking to wait five more minutes, which starts
 * WaitForRiderService. The static INSTANCE is shared by every caller of getInstance. dismiss()
 * resets it, while dismissOnly() only hides the window. The cancel flow hides the dialog as soon
 * as the request is sent and shows it again if the request fails, so the driver can retry or
 * choose to wait.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.broadcastReceiver.MyInitialBroadcaster;
import com.dorranex.partner.fragments.map.models.api.request.RequestCancelRide;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.service.WaitForRiderService;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

/**
 * Single shared dialog. The static INSTANCE holds the activity it was built with until dismiss()
 * clears it or getInstance is called with a different activity.
 */
public class DialogWaitFor5Min extends Dialog {
    /**
     * Host activity: it shows the alerts and the progress bar, gives the last location and the
     * ride-cancelled check, and its reference is what getInstance compares.
     */
    private final BaseActivity activity;
    /**
     * Kept so that dismiss() can also close a cancel confirmation that is still open.
     */
    private Dialog dialogCancelRide;

    private static DialogWaitFor5Min INSTANCE;

    /**
     * Returns the existing dialog if there is one for the same activity. A new one is built after
     * dismiss() has reset INSTANCE to null or when a different activity is passed.
     */
    public static DialogWaitFor5Min getInstance(BaseActivity activity) {
        // A reference comparison, so the same activity object always gets the cached dialog back.
        if (INSTANCE == null || INSTANCE.activity != activity) {
            INSTANCE = new DialogWaitFor5Min(activity);
        }
        return INSTANCE;
    }

    private DialogWaitFor5Min(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        init(activity);
    }

    private void init(Context context) {
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_wait_5_mins);
        // Back press and outside touches do nothing, so the dialog only closes through its two
        // button flows.
        setCancelable(false);
        findViewById(R.id.btnCancel).setOnClickListener(view -> {
            // Checked before the confirmation alert, so without a connection the driver only sees
            // the no-internet alert.
            if (!CommonUtils.getUtils().isNetworkConnected()) {
                CommonUtils.getUtils().showAlertNoInternet(getContext());
                return;
            }
            dialogCancelRide = CommonUtils.getUtils().showVerificationAlert(activity, activity.getString(R.string.verify_cancel_ride), new AlertButtonClickListener() {
                @Override
                public void onAccept() {
                    RequestCancelRide requestCancelRide = new RequestCancelRide();
                    // With no active ride data saved, the request goes out without a session id.
                    if (AppPrefs.getPrefs().getActiveRideData() != null)
                        requestCancelRide.setSession_id(AppPrefs.getPrefs().getActiveRideData().getSessionId());

                    // Always sends the same reason code from this dialog.
                    requestCancelRide.setReason("0");
                    if (activity != null) {
                        activity.showProgressBar();
                        // Cancel coordinates are attached only when the activity has a last known
                        // location.
                        if (activity.getUserLastLocation() != null) {
                            requestCancelRide.setCancel_latNlng(activity.getUserLastLocation().getLatitude(), activity.getUserLastLocation().getLongitude());
                        }
                    }
                    ApiCaller.getApiCaller().hitCancelRideRequestAPI(activity, requestCancelRide, new ApiCallListener() {
                        @Override
                        public void onSuccess(JSONObject jsonData) {
                            if (activity != null) {
                                activity.hideProgressBar();
                            }
                            try {
                                if (jsonData.has("flag")) {
                                    // The ride counts as cancelled for three fixed flags, plus any
                                    // flag that the activity's isRideAlreadyCancelled accepts. Any
                                    // other flag only shows the server message, if there is one.
                                    if (jsonData.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_CANCELLED_THE_RIDE
                                            || jsonData.getInt("flag") == AppConstants.FLAG_ERROR_RIDE_CANCELED_BY_CORPORATE
                                            || jsonData.getInt("flag") == AppConstants.FLAG_ERROR_RIDE_CANCELED_BY_USER
                                            || activity.isRideAlreadyCancelled(jsonData.getInt("flag"))) {

                                        // Clears the saved ride before broadcasting the cancel
                                        // event and clearing the other dialogs.
                                        AppPrefs.getPrefs().setActiveRideData(null);

                                        MyInitialBroadcaster.getBroadcaster().sendEventRideCanceled(activity);
                                        ((MainActivity) activity).reCallAccessToken(null);
                                        activity.clearAllRandomDialogs();
                                    } else {
                                        if (jsonData.has("message"))
                                            CommonUtils.getUtils().showAlert(activity, jsonData.getString("message"));
                                    }
                                }
                            } catch (Exception e) {
                                // Parse failures are only printed, so the dismiss below still
                                // runs.
                                e.printStackTrace();
                            }
                            // Runs for every response that reaches onSuccess, whatever the flag,
                            // and resets INSTANCE.
                            dismiss();
                        }

                        @Override
                        public void onError(JSONObject jsonError, String error) {
                            if (activity != null) {
                                activity.hideProgressBar();
                            }
                            // Shows the dialog again, since dismissOnly() hid it once the request
                            // was sent.
                            showDialog();
                            try {
                                // An error whose flag means the ride is already cancelled is
                                // treated as a success, and no error text is alerted.
                                if (jsonError != null && activity.isRideAlreadyCancelled(jsonError.getInt("flag"))) {
                                    // onSuccess then dismisses the dialog that was just shown
                                    // again.
                                    onSuccess(jsonError);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // An error string takes priority. Only when it is null is the JSON
                            // error handed to userAccountDisabled.
                            if (error != null) {
                                CommonUtils.getUtils().showAlert(activity, error);
                            } else if (jsonError != null) {
                                activity.userAccountDisabled(activity, jsonError);
                            }
                        }
                    });
                    // Hides the dialog without clearing INSTANCE, so onError can show this same
                    // object again.
                    dismissOnly();
                }

                @Override
                public void onReject() {
                }
            });
        });
        findViewById(R.id.btnWaitMore).setOnClickListener(view -> {
            CommonUtils.getUtils().showVerificationAlert(context, context.getString(R.string.verify_add_more_time_to_wait), new AlertButtonClickListener() {
                @Override
                public void onAccept() {
                    Intent waitForRider = new Intent(context, WaitForRiderService.class);
                    // Asks the service to wait 5 minutes, sent as 300000 milliseconds under
                    // "WAIT_FOR".
                    waitForRider.putExtra("WAIT_FOR", TimeUnit.MINUTES.toMillis(5));
                    context.startService(waitForRider);
                    // Calls the outer dialog's overridden dismiss, which also resets INSTANCE.
                    DialogWaitFor5Min.this.dismiss();
                }

                @Override
                public void onReject() {
                }
            });
        });
    }

    /**
     * Closes any open confirmation alert, then this window only if it is showing, so calling
     * dismiss twice is harmless. It always clears INSTANCE, so the next getInstance builds a new
     * dialog.
     */
    @Override
    public void dismiss() {
        if (dialogCancelRide != null && dialogCancelRide.isShowing()) {
            dialogCancelRide.dismiss();
        }
        if (isShowing()) {
            super.dismiss();
        }
        INSTANCE = null;
    }

    /**
     * Hides the window but leaves INSTANCE and the confirmation alert as they are.
     */
    private void dismissOnly() {
        super.dismiss();
    }

    /**
     * Any exception thrown by show() is printed instead of propagating.
     */
    public void showDialog() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
