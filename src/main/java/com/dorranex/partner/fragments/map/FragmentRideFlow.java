/*
 * Drives the driver's side of an active ride through numbered steps stored in AppPrefs. The Next
 * button reads the stored step and shows a confirmation dialog for the following one; on accept it
 * calls the matching backend API. Only a success flag in the response advances the stored step,
 * after which refreshUI redraws colours, labels, toolbar title, timer bars and map route for the
 * new step. Because the step and ride data live in AppPrefs, the screen can be rebuilt from them
 * after recreation, and several views used here belong to MainActivity. EventBus carries route,
 * location and completion events out and chat message counts in.
 */
package com.dorranex.partner.fragments.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.dorranex.partner.R;
import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.activity.riderInfo.RiderInfoOverlayActivity;
import com.dorranex.partner.busEvents.offline.ChatMessage;
import com.dorranex.partner.busEvents.offline.CreatePolyline;
import com.dorranex.partner.busEvents.offline.RequestLocation;
import com.dorranex.partner.busEvents.offline.RideComplete;
import com.dorranex.partner.busEvents.offline.SetRouteTitle;
import com.dorranex.partner.busEvents.offline.TripComplete;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.dialogs.DialogConfirmArrivedLocation;
import com.dorranex.partner.fragments.dialogs.DialogConfirmCompleteLocation;
import com.dorranex.partner.fragments.dialogs.DialogConfirmDropOffLocation;
import com.dorranex.partner.fragments.dialogs.DialogConfirmStartLocation;
import com.dorranex.partner.fragments.dialogs.DialogVicinityPickup;
import com.dorranex.partner.fragments.dialogs.bottomsheet.RideCallInfoDialog;
import com.dorranex.partner.fragments.map.models.api.request.RequestDriverEndRide;
import com.dorranex.partner.fragments.messaging.FragmentMessaging;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.preferences.RunningClock;
import com.dorranex.partner.service.WaitForRiderService;
import com.dorranex.partner.service.models.ReceivedRideInfo;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Uses the activity field inherited from BaseFragment; every cast to MainActivity assumes that is
 * the host.
 */
public class FragmentRideFlow extends BaseFragment
{
    /**
     * These are MainActivity's views, not views from this fragment's layout. They are cached in
     * onViewCreated and shown or hidden per step by refreshUI and setWaitTime.
     */
    private View barWaitForRider, barActualPickupTime;
    private AppCompatTextView txtActualPickupTime;

    /**
     * Rider's mobile number, copied from the active ride by fillData on each redraw. While it is
     * null, the call icon does nothing.
     */
    private String telephoneNo = null;
    @BindView(R.id.btnRideFlowNext) AppCompatButton btnRideFlowNext;
    @BindView(R.id.txtRideFlowUsername) AppCompatTextView txtRideFlowUsername;
    @BindView(R.id.txtRideFlowText) AppCompatTextView txtRideFlowText;
    @BindView(R.id.imgRideFlowInfo) View rideFlowInfo;
    @BindView(R.id.imgRideFlowCall) View rideFlowCall;
    @BindView(R.id.rideFlowMsg) View rideFlowMsg;
    @BindView(R.id.tvMsgCount) AppCompatTextView tvMsgCount;
    @BindView(R.id.lineSeparate) View lineSeparate;

    /**
     * Package-private so CallRiderAcceptListener can clear it from either button. requestUIUpdate
     * dismisses it if it is still set.
     */
    Dialog mRideDialog = null;
    /**
     * Each confirmation dialog is kept so that a second press on Next dismisses the old one before
     * showing a new one. Its reject handler nulls the field, and requestUIUpdate dismisses
     * whichever is open.
     */
    private DialogConfirmArrivedLocation dialogConfirmArrived = null;
    private DialogConfirmStartLocation dialogConfirmStart = null;
    private DialogConfirmDropOffLocation dialogConfirmDropOff = null;
    private DialogConfirmCompleteLocation dialogConfirmComplete = null;

    /**
     * Makes showRiderNotes open the overlay once per pickup phase. It is reset on arrival success,
     * in step 5 and in the default branch of refreshUI, so the overlay can appear again after
     * arriving.
     */
    public volatile boolean isRiderInfoShownAlready = false;

    /**
     * Request code that onActivityResult uses to recognise results from RiderInfoOverlayActivity.
     */
    private final int REQUEST_RIDER_INFO = 1051;

    //******************************************************************************************************************//
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Passing false leaves attaching the view to the fragment manager, as fragments require.
        return inflater.inflate(R.layout.fragment_ride_flow, container, false);
    }

    //******************************************************************************************************************//
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Cached here because refreshUI and setWaitTime change these bars and text on every step
        // change and timer tick.
        barWaitForRider = ((MainActivity)activity).layerWaitTimer;
        barActualPickupTime = ((MainActivity)activity).layerActualPickupTime;
        txtActualPickupTime = ((MainActivity)activity).txtActualPickupTime;
    }

    //******************************************************************************************************************//
    private void showRiderNotes()
    {
        // Shows no overlay while the rating screen is up.
        if (FragmentRating.isRatingScreen)
            return;

        // The overlay opens only in steps 1 and 2, with ride status 1 or 2, with the info icon
        // visible, and when it has not been shown yet. For example, step 2, status 1, icon visible
        // and flag false starts the overlay and sets the flag.
        int session = AppPrefs.getPrefs().getActiveRideSessionInterfaceNo();
        int rideStatus = AppPrefs.getPrefs().getActiveRideData().getRideStatus();
        if (session == 1 || session == 2)
        {
            if (rideStatus == 1 || rideStatus == 2)
            {
                if (rideFlowInfo.getVisibility() == View.VISIBLE)
                {
                    if (!isRiderInfoShownAlready)
                    {
                        // The flag is set before the launch because in step 1 refreshUI re-runs
                        // every 1250 ms, and each run would otherwise start another overlay.
                        isRiderInfoShownAlready = true;
                        Intent riderInfo = new Intent(getContext(), RiderInfoOverlayActivity.class);
                        startActivityForResult(riderInfo, REQUEST_RIDER_INFO);
                    }
                }
            }
        }
    }

    //******************************************************************************************************************//
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the rider info overlay's result is handled. An OK result may carry a "message"
        // extra, which is shown as an alert.
        if (requestCode == REQUEST_RIDER_INFO)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null && data.hasExtra("message"))
                    CommonUtils.getUtils().showAlert(activity, data.getStringExtra("message"));
            }
        }
    }

    //******************************************************************************************************************//
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        // The view can be restored while detached, so this returns early without a context.
        if (getContext() == null)
            return;

        // Redraws from the step stored in AppPrefs, so a recreated fragment matches the ride's
        // current state.
        refreshUI();
    }

    //******************************************************************************************************************//
    private void fillData()
    {
        ReceivedRideInfo rideInfo = AppPrefs.getPrefs().getActiveRideData();
        // Returns early when there is no ride, no user info or no bound view; telephoneNo then
        // keeps its previous value.
        if (rideInfo == null || rideInfo.getUserInfo() == null || txtRideFlowUsername == null)
            return;

        txtRideFlowUsername.setText(rideInfo.getUserInfo().getUserName());
        telephoneNo = rideInfo.getUserInfo().getUserMobile();
    }

    //******************************************************************************************************************//
    @SuppressLint("SimpleDateFormat")
    @OnClick({ R.id.btnRideFlowNext,
               R.id.imgRideFlowCall,
               R.id.imgRideFlowInfo,
               R.id.imgRideFlowMsg
    })
    void onClicks(View view)
    {
        // All four bound views are routed here by their id.
        switch (view.getId())
        {
            case R.id.imgRideFlowMsg:
            {
                openMessenger();
                break;
            }
            case R.id.imgRideFlowInfo:
            {
                // The info dialog is keyed by the active ride's user id and does nothing without
                // ride data.
                if (AppPrefs.getPrefs().getActiveRideData() != null)
                    DialogRiderRequestInfo.getInstance(activity).showDialog(AppPrefs.getPrefs().getActiveRideData().getUserId());
                break;
            }
            case R.id.imgRideFlowCall:
            {
                // The call needs a phone number from fillData and ride data; the dialog receives
                // the whole ride object as a serializable extra.
                if (telephoneNo == null || AppPrefs.getPrefs().getActiveRideData() == null)
                    return;

                final RideCallInfoDialog offlineDialog = new RideCallInfoDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_RIDE_OBJ", AppPrefs.getPrefs().getActiveRideData());
                offlineDialog.setArguments(bundle);
                offlineDialog.show(getChildFragmentManager(), "CallInfo");
                break;
            }
            case R.id.btnRideFlowNext:
            {
                // The Next button needs network, GPS switched on and a usable last location before
                // any step is tried.
                if (!CommonUtils.getUtils().isNetworkConnected())
                {
                    CommonUtils.getUtils().showAlertNoInternet(getContext());
                    return;
                }
                if (!CommonUtils.getUtils().isGPSEnabled(activity))
                {
                    CommonUtils.getUtils().showGPSMessageIfRequired(activity);
                    return;
                }

                Location mLocation = activity.getUserLastLocation();
                // A latitude or longitude of exactly 0 counts as no fix, so the driver gets an
                // alert instead of a dialog.
                if (mLocation == null || mLocation.getLatitude() == 0 || mLocation.getLongitude() == 0)
                {
                    CommonUtils.getUtils().showAlert(getContext(), "We are unable to read your current location. Please ensure correct GPS location to proceed.");
                    return;
                }

                // Switches on the step after the stored one: stored 1 goes to case 2 (arrival), 2
                // to case 3 (start trip), 3 to case 4 (drop-off) and 4 to case 5 (complete). The
                // stored step changes only in the API success handlers, so a rejected dialog or a
                // failed call leaves it as it was.
                switch (AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() + 1)
                {
                    case 2:
                    {
                        if (!CommonUtils.getUtils().isNetworkConnected())
                        {
                            CommonUtils.getUtils().showAlertNoInternet(getContext());
                            return;
                        }
                        // The progress bar shown here is hidden in both callbacks before anything
                        // else runs.
                        activity.showProgressBar();
                        // The server returns a "radius" in meters that decides whether the driver
                        // counts as at the pickup.
                        ApiCaller.getApiCaller().fetchArrivedRadiusAPI(getContext(), new ApiCallListener()
                        {
                            @Override
                            public void onSuccess(JSONObject response)
                            {
                                activity.hideProgressBar();
                                try
                                {
                                    // Dismissing the previous dialog keeps repeated presses from
                                    // stacking dialogs.
                                    if (dialogConfirmArrived != null)
                                    {
                                        dialogConfirmArrived.dismiss();
                                        dialogConfirmArrived = null;
                                    }

                                    // Within one mile of the pickup point, in meters
                                    float distanceMeters = getDisplacement();
                                    // Beyond a mile, the vicinity dialog is shown and no arrival
                                    // can be confirmed. Inside a mile, the dialog is told whether
                                    // the driver is within the server radius; for example, 400 m
                                    // away with a 150 m radius passes false.
                                    if (distanceMeters < AppConstants.METERS_FOR_A_MILE)
                                    {
                                        // If "radius" is missing, this throws, the catch below
                                        // logs it, and no dialog appears.
                                        double meters = response.getDouble("radius");

                                        dialogConfirmArrived = DialogConfirmArrivedLocation.getInstance(activity);
                                        dialogConfirmArrived.showDialog(distanceMeters < meters,
                                                AppPrefs.getPrefs().getActiveRideData().getPickupLocationAddress(),
                                                new AlertButtonClickListener()
                                                {
                                                    @Override
                                                    public void onAccept()
                                                    {
                                                        // The arrival request is sent with the address the
                                                        // dialog returns from getAddress, not read straight
                                                        // from the ride data.
                                                        proceedWithArrivedStatus(dialogConfirmArrived.getAddress());
                                                    }

                                                    @Override
                                                    public void onReject()
                                                    {
                                                        dialogConfirmArrived = null;
                                                    }
                                                });
                                    }
                                    else
                                        DialogVicinityPickup.getInstance(activity).showDialog();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(JSONObject jsonObject, String message)
                            {
                                activity.hideProgressBar();
                                // A text message is shown as an alert. With no message but a JSON
                                // body, the body is passed to userAccountDisabled. With neither,
                                // only the progress bar is hidden.
                                if (message != null)
                                    CommonUtils.getUtils().showAlert(activity, message);
                                else if (jsonObject != null)
                                    activity.userAccountDisabled(activity, jsonObject);
                            }
                        });
                        break;
                    }
                    // Starting the trip fetches the radius again. This step has no one-mile check;
                    // the dialog only gets whether getDisplacement is below the radius.
                    case 3:
                    {
                        if (!CommonUtils.getUtils().isNetworkConnected())
                        {
                            CommonUtils.getUtils().showAlertNoInternet(getContext());
                            return;
                        }
                        activity.showProgressBar();
                        ApiCaller.getApiCaller().fetchArrivedRadiusAPI(getContext(), new ApiCallListener()
                        {
                            @Override
                            public void onSuccess(JSONObject response)
                            {
                                activity.hideProgressBar();
                                try
                                {
                                    if (dialogConfirmStart != null)
                                    {
                                        dialogConfirmStart.dismiss();
                                        dialogConfirmStart = null;
                                    }

                                    // A missing "radius" is caught and logged, and the start
                                    // dialog is not shown.
                                    double meters = response.getDouble("radius");

                                    dialogConfirmStart = DialogConfirmStartLocation.getInstance(activity);
                                    // Note that this displacement is measured to the pickup point,
                                    // not to the destination.
                                    dialogConfirmStart.showDialog(getDisplacement() < meters,
                                            AppPrefs.getPrefs().getActiveRideData().getPickupLocationAddress(),
                                            new AlertButtonClickListener()
                                            {
                                                @Override
                                                public void onAccept()
                                                {
                                                    proceedWithStartStatus();
                                                }

                                                @Override
                                                public void onReject()
                                                {
                                                    dialogConfirmStart = null;
                                                }
                                            });
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(JSONObject jsonObject, String message)
                            {
                                activity.hideProgressBar();
                                if (message != null)
                                    CommonUtils.getUtils().showAlert(activity, message);
                                else if (jsonObject != null)
                                    activity.userAccountDisabled(activity, jsonObject);
                            }
                        });
                        break;
                    }
                    // Drop-off and completion call no API before their dialogs; the request is
                    // made only after the driver accepts.
                    case 4:
                    {
                        if (!CommonUtils.getUtils().isNetworkConnected())
                        {
                            CommonUtils.getUtils().showAlertNoInternet(getContext());
                            return;
                        }
                        try
                        {
                            if (dialogConfirmDropOff != null)
                            {
                                dialogConfirmDropOff.dismiss();
                                dialogConfirmDropOff = null;
                            }

                            // The drop-off dialog shows the manually set destination address of
                            // the active ride.
                            dialogConfirmDropOff = DialogConfirmDropOffLocation.getInstance(activity);
                            dialogConfirmDropOff.showDialog(AppPrefs.getPrefs().getActiveRideData().getManualDestinationAddress(),
                                    new AlertButtonClickListener()
                                    {
                                        @Override
                                        public void onAccept()
                                        {
                                            proceedWithDropOffStatus();
                                        }

                                        @Override
                                        public void onReject()
                                        {
                                            dialogConfirmDropOff = null;
                                        }
                                    });
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 5:
                    {
                        if (!CommonUtils.getUtils().isNetworkConnected())
                        {
                            CommonUtils.getUtils().showAlertNoInternet(getContext());
                            return;
                        }
                        try
                        {
                            if (dialogConfirmComplete != null)
                            {
                                dialogConfirmComplete.dismiss();
                                dialogConfirmComplete = null;
                            }

                            dialogConfirmComplete = DialogConfirmCompleteLocation.getInstance(activity);
                            // The completion dialog is given the destination address.
                            dialogConfirmComplete.showDialog(AppPrefs.getPrefs().getActiveRideData().getManualDestinationAddress(), new AlertButtonClickListener()
                            {
                                @Override
                                public void onAccept()
                                {
                                    proceedWithCompleteStatus();
                                }

                                @Override
                                public void onReject()
                                {
                                    dialogConfirmComplete = null;
                                }
                            });
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    }
                    default:
                    {
                        // Any other stored step, such as 0 or 5, is raised by one locally and
                        // redrawn with no server call. Stored 0 becomes step 1, the pickup leg.
                        AppPrefs.getPrefs().setActiveRideSessionInterfaceNo(AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() + 1);
                        refreshUI();
                        break;
                    }
                }
                break;
            }
        }
    }

    //******************************************************************************************************************//
    private void proceedWithCompleteStatus()
    {
        // The complete request reports the ride's time and distance; on success it moves the
        // stored step from 4 to 5.
        if (!CommonUtils.getUtils().isNetworkConnected())
        {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }
        activity.showProgressBar();
        RequestDriverEndRide driverEndRide = new RequestDriverEndRide();
        // Ride time is computed from the start time that proceedWithStartStatus saved in epoch
        // milliseconds.
        driverEndRide.setRide_time(CommonUtils.getUtils().getTotalRideTime(AppPrefs.getPrefs().getRideStartTime()));
        // The distance accumulated since the trip started is cut to whole units by the cast, so
        // 1234.9 is sent as 1234.
        driverEndRide.setRide_distance((long)AppPrefs.getPrefs().getEventPeriodDistance());

        ApiCaller.getApiCaller().hitDriverEndRideRequestAPI(getContext(), driverEndRide, new ApiCallListener()
        {
            @Override
            public void onSuccess(JSONObject jsonObject)
            {
                activity.hideProgressBar();
                try
                {
                    // A response without "flag" does nothing beyond hiding the progress bar.
                    if (jsonObject.has("flag"))
                    {
                        if (jsonObject.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_COMPLETED_RIDE)
                        {
                            // Order matters here: the step is advanced and the start time cleared,
                            // then refreshUI runs case 5 to hide the map container. After that the
                            // rating screen opens.
                            AppPrefs.getPrefs().setActiveRideSessionInterfaceNo(AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() + 1);
                            AppPrefs.getPrefs().setRideStartTime(0);
                            refreshUI();
                            openRatingFragment(jsonObject);
                            // Posted as sticky, so EventBus also delivers it to subscribers that
                            // register later.
                            EventBus.getDefault().postSticky(new RideComplete());
                        }
                        else
                        {
                            // For any other flag, isRideAlreadyCancelled decides between the
                            // backend cancellation path and a popup built from the response.
                            if (activity.isRideAlreadyCancelled(jsonObject.getInt("flag")))
                                activity.rideCancelledFromBackEnd(jsonObject);
                            else
                                CommonUtils.getUtils().showAlertPopup(getContext(), jsonObject);
                        }
                    }
                }
                catch (Exception ignored)
                {
                    ignored.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject jsonObject, String s)
            {
                activity.hideProgressBar();
                // In an error body, a cancellation flag takes precedence over the text message. A
                // body without "flag" throws, is logged, and falls through to the message handling
                // below.
                if (jsonObject != null)
                {
                    try
                    {
                        if (activity.isRideAlreadyCancelled(jsonObject.getInt("flag")))
                        {
                            activity.rideCancelledFromBackEnd(jsonObject);
                            return;
                        }
                    }
                    catch (Exception ignored)
                    {
                        ignored.printStackTrace();
                    }
                }
                if (s != null)
                    CommonUtils.getUtils().showAlert(activity, s);
                else if (jsonObject != null)
                    activity.userAccountDisabled(activity, jsonObject);
            }
        });
    }

    //******************************************************************************************************************//
    private void proceedWithDropOffStatus()
    {
        if (!CommonUtils.getUtils().isNetworkConnected())
        {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }
        activity.showProgressBar();
        // The drop-off request moves the stored step from 3 to 4 on success.
        ApiCaller.getApiCaller().hitDriverArrivedAtDropOffRequestAPI(getContext(), new ApiCallListener()
        {
            @Override
            public void onSuccess(JSONObject jsonObject)
            {
                activity.hideProgressBar();
                try
                {
                    if (jsonObject.has("flag"))
                    {
                        if (jsonObject.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_DROP_OFF)
                        {
                            // refreshUI then shows the complete-trip button tinted green for step
                            // 4.
                            AppPrefs.getPrefs().setActiveRideSessionInterfaceNo(AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() + 1);
                            refreshUI();
                        }
                        else
                        {
                            if (activity.isRideAlreadyCancelled(jsonObject.getInt("flag")))
                                activity.rideCancelledFromBackEnd(jsonObject);
                            else
                            {
                                // For a flag that is neither success nor a cancellation, the
                                // server's "message" is shown if present, and otherwise nothing is
                                // shown.
                                if (jsonObject.has("message"))
                                    CommonUtils.getUtils().showAlert(getContext(), jsonObject.getString("message"));
                            }
                        }
                    }
                }
                catch (Exception ignored)
                {
                    ignored.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject jsonObject, String s)
            {
                activity.hideProgressBar();
                // Same error routing as the complete request: cancellation first, then text
                // message, then userAccountDisabled.
                if (jsonObject != null)
                {
                    try
                    {
                        if (activity.isRideAlreadyCancelled(jsonObject.getInt("flag")))
                        {
                            activity.rideCancelledFromBackEnd(jsonObject);
                            return;
                        }
                    }
                    catch (Exception ignored)
                    {
                        ignored.printStackTrace();
                    }
                }
                if (s != null)
                    CommonUtils.getUtils().showAlert(activity, s);
                else if (jsonObject != null)
                    activity.userAccountDisabled(activity, jsonObject);
            }
        });
    }

    //******************************************************************************************************************//
    private void proceedWithStartStatus()
    {
        activity.showProgressBar();
        // The start request moves the stored step from 2 to 3 on success and stamps the trip start
        // time.
        ApiCaller.getApiCaller().hitDriverStartRideRequestAPI(getContext(), new ApiCallListener()
        {
            @Override
            public void onSuccess(JSONObject jsonObject)
            {
                activity.hideProgressBar();

                //Prepare for next state
                AppPrefs.getPrefs().updateEventPeriodDistance(0);
                // These two resets run on any success response, before the flag is read, so the
                // trip distance is counted from zero.
                MainMapScreen.getMap().clearUseAbleLocationFlag();

                try
                {
                    if (jsonObject.has("flag"))
                    {
                        if (jsonObject.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_RIDE_STARTED)
                        {
                            // The start time is stored in epoch milliseconds;
                            // proceedWithCompleteStatus reads it for ride time, and completion
                            // sets it back to 0.
                            AppPrefs.getPrefs().setRideStartTime(System.currentTimeMillis());
                            AppPrefs.getPrefs().setActiveRideSessionInterfaceNo(AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() + 1);
                            refreshUI();
                        }
                        else
                        {
                            if (activity.isRideAlreadyCancelled(jsonObject.getInt("flag")))
                                activity.rideCancelledFromBackEnd(jsonObject);
                            else
                            {
                                if (jsonObject.has("message"))
                                    CommonUtils.getUtils().showAlert(getContext(), jsonObject.getString("message"));
                            }
                        }
                    }
                }
                catch (Exception ignored)
                {
                    ignored.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject jsonObject, String s)
            {
                activity.hideProgressBar();
                if (jsonObject != null)
                {
                    try
                    {
                        if (activity.isRideAlreadyCancelled(jsonObject.getInt("flag")))
                        {
                            activity.rideCancelledFromBackEnd(jsonObject);
                            return;
                        }
                    }
                    catch (Exception ignored)
                    {
                        ignored.printStackTrace();
                    }
                }
                if (s != null)
                    CommonUtils.getUtils().showAlert(activity, s);
                else if (jsonObject != null)
                    activity.userAccountDisabled(activity, jsonObject);
            }
        });
    }

    //******************************************************************************************************************//
    private void proceedWithArrivedStatus(String address)
    {
        // The arrival request moves the stored step from 1 to 2 on success and starts the waiting
        // period.
        activity.showProgressBar();

        ApiCaller.getApiCaller().hitDriverArrivedRequestAPI(getContext(), address,
                new ApiCallListener()
                {
                    @Override
                    public void onSuccess(JSONObject jsonObject)
                    {
                        activity.hideProgressBar();
                        // Cleared on any success response, before the flag is read.
                        MainMapScreen.getMap().clearUseAbleLocationFlag();
                        try
                        {
                            if (jsonObject.has("flag"))
                            {
                                if (jsonObject.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ARRIVED)
                                {
                                    // Reset so that the rider notes overlay can open again in step
                                    // 2.
                                    isRiderInfoShownAlready = false;
                                    AppPrefs.getPrefs().setActiveRideSessionInterfaceNo(AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() + 1);
                                    AppPrefs.getPrefs().clearPeriodData();
                                    // Scheduled rides (isSchedule 1) go through
                                    // applyWaitingOnScheduleRide. Other rides start
                                    // WaitForRiderService with WAIT_FOR of 600000 ms, that is 10
                                    // minutes.
                                    if (AppPrefs.getPrefs().getActiveRideData().getIsSchedule() == 1)
                                        CommonUtils.getUtils().applyWaitingOnScheduleRide(activity);
                                    else
                                        activity.startService(new Intent(activity, WaitForRiderService.class)
                                                                      .putExtra("WAIT_FOR", 600000L));
                                    // The screen is redrawn for step 2 first, and only then is
                                    // expandCarbase called on the map.
                                    refreshUI();
                                    MainMapScreen.getMap().expandCarbase();
                                }
                                else
                                {
                                    if (activity.isRideAlreadyCancelled(jsonObject.getInt("flag")))
                                        activity.rideCancelledFromBackEnd(jsonObject);
                                    else
                                        CommonUtils.getUtils().showAlertPopup(getContext(), jsonObject);
                                }
                            }
                        }
                        catch (Exception ignored)
                        {
                            ignored.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(JSONObject jsonObject, String s)
                    {
                        activity.hideProgressBar();
                        // Error handling here differs from the other requests in two cases: a
                        // cancellation, and flag 810 with a message.
                        if (jsonObject != null)
                        {
                            try
                            {
                                if (activity.isRideAlreadyCancelled(jsonObject.getInt("flag")))
                                {
                                    // The cancellation is routed through onSuccess. There the flag
                                    // is not the arrival success value, so isRideAlreadyCancelled
                                    // matches again and rideCancelledFromBackEnd runs; the map
                                    // flag is also cleared and the progress bar hidden again.
                                    onSuccess(jsonObject);
                                    return;
                                }
                            }
                            catch (Exception ignored)
                            {
                                ignored.printStackTrace();
                            }
                        }

                        try
                        {
                            if (s != null)
                            {
                                // With a message and flag 810, pressing the alert's button runs
                                // the same arrival steps as the success path. Any other flag only
                                // shows the message. A body without "flag" throws here and is
                                // logged, so no alert appears at all.
                                if (jsonObject != null && jsonObject.getInt("flag") == 810)
                                    CommonUtils.getUtils().showAlert(activity, s, v ->

                                    {
                                        // This mirrors the success branch step for step, so a
                                        // change to one should be made in both.
                                        isRiderInfoShownAlready = false;
                                        AppPrefs.getPrefs().setActiveRideSessionInterfaceNo(AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() + 1);
                                        AppPrefs.getPrefs().clearPeriodData();
                                        if (AppPrefs.getPrefs().getActiveRideData().getIsSchedule() == 1)
                                            CommonUtils.getUtils().applyWaitingOnScheduleRide(activity);
                                        else
                                            activity.startService(new Intent(activity, WaitForRiderService.class)
                                                    .putExtra("WAIT_FOR", 600000L));

                                        refreshUI();
                                        MainMapScreen.getMap().expandCarbase();
                                    });
                                else
                                    CommonUtils.getUtils().showAlert(activity, s);
                            }
                            else if (jsonObject != null)
                                activity.userAccountDisabled(activity, jsonObject);
                        }
                        catch (Exception ignored)
                        {
                            ignored.printStackTrace();
                        }

                    }
                });
    }

    //******************************************************************************************************************//
    public void openMessenger()
    {
        // Messaging opens as a new fragment in the main activity container.
        FragmentMessaging mFragment = new FragmentMessaging();
        activity.openFragmentIn(R.id.mainActivity, mFragment, true);
    }

    //******************************************************************************************************************//
    private float getDisplacement()
    {
        // Returns the straight-line distance in meters from the last known location to the pickup
        // point, used by the arrival and start checks.
        ReceivedRideInfo rideInfo = AppPrefs.getPrefs().getActiveRideData();
        Location currentLoc = activity.getUserLastLocation();
        // With no last location, it returns 300 m instead of a real distance, so callers compare
        // 300 against the mile and the server radius.
        if (currentLoc == null)
            return 300f;

        Location newLocation = new Location(currentLoc != null ? currentLoc.getProvider() : "gps");
        // Without ride data, the target keeps a new Location's default coordinates of 0, 0.
        if (rideInfo != null)
        {
            newLocation.setLatitude(rideInfo.getPickupLatitude());
            newLocation.setLongitude(rideInfo.getPickupLongitude());
        }

        // Location.distanceTo gives the result in meters.
        return currentLoc.distanceTo(newLocation);
    }

    //******************************************************************************************************************//
    private void openRatingFragment(JSONObject jsonObject)
    {
        // Without ride data, no rating screen is opened.
        ReceivedRideInfo rideInfo = AppPrefs.getPrefs().getActiveRideData();
        if (rideInfo == null)
            return;

        try
        {
            // Payment totals from the completion response are copied onto the ride object before
            // FragmentRating receives it. If "payment" is absent, the stored values are kept; a
            // parse error is logged and the screen still opens.
            if (jsonObject.has("payment"))
            {
                rideInfo.setTotalWithTax(jsonObject.getJSONObject("payment").getDouble("total_with_tax"));
                rideInfo.setPayToDriver(jsonObject.getJSONObject("payment").getDouble("pay_to_driver"));
            }
        }
        catch (Exception ignored)
        {
            ignored.printStackTrace();
        }

        // The rating fragment receives the ride under the same "EXTRA_RIDE_OBJ" key used for the
        // call dialog.
        Fragment mFragment = new FragmentRating();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_RIDE_OBJ", rideInfo);
        mFragment.setArguments(bundle);
        activity.openFragmentIn(R.id.mainActivity, mFragment, true);
    }


    //******************************************************************************************************************//
    private synchronized void refreshUI()
    {
        // Synchronized, because it is called from lifecycle methods, API callbacks, a delayed
        // Handler, itself and requestUIUpdate. It does nothing before the views are bound or after
        // the fragment loses its context.
        if (getContext() == null || rideFlowInfo == null)
            return;

        // Name and phone are re-read on every redraw, so the call icon follows the current ride.
        fillData();
        ReceivedRideInfo rideInfo = AppPrefs.getPrefs().getActiveRideData();
        // A 12-hour clock with AM/PM in the US locale, used only for the pickup time text.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        // Each case sets the full visible state for one stored step, so redrawing the same step
        // twice gives the same screen.
        switch (AppPrefs.getPrefs().getActiveRideSessionInterfaceNo())
        {
            case 1:
            {
                setColor(getContext(), R.color.colorAccent);

                rideFlowInfo.setVisibility(View.VISIBLE);
                rideFlowCall.setVisibility(View.VISIBLE);
                rideFlowMsg.setVisibility(View.VISIBLE);
                lineSeparate.setVisibility(View.VISIBLE);

                ((MainActivity)activity).txtTime.setVisibility(View.GONE);

                btnRideFlowNext.setText(R.string.arrived);
                ((MainActivity)activity).txtTimerStatus.setText(R.string.actual_pickup_time);
                ((MainActivity)activity).txtTimerStatus.setTextColor(getResources().getColor(R.color.background_scheduled_green));

                if (rideInfo != null)
                {
                    // A scheduled ride first shows the wait bar. If a pickup time can be
                    // formatted, the pickup-time bar replaces it; for example, a time formatted as
                    // 09:30 am becomes "09:30 AM, Today ".
                    barWaitForRider.setVisibility(rideInfo.getIsSchedule() == 1 ? View.VISIBLE : View.GONE);

                    String pickupTime = CommonUtils.getUtils().getDateInFormatWithOffset(rideInfo.getPickupTime(), rideInfo.getOffset(), sdf);
                    if (pickupTime != null && rideInfo.getIsSchedule() == 1)
                    {
                        barWaitForRider.setVisibility(View.GONE);
                        barActualPickupTime.setVisibility(View.VISIBLE);
                        txtActualPickupTime.setText(String.format("%s, Today ", pickupTime.toUpperCase()));
                    }
                    else
                    {
                        barActualPickupTime.setVisibility(View.GONE);
                        txtActualPickupTime.setText(null);
                    }

                    // The toolbar shows the en-route label with the pickup address.
                    SetRouteTitle routeTitle = new SetRouteTitle(getString(R.string.en_route), rideInfo.getPickupLocationAddress());
                    ((MainActivity)activity).setToolbarTitle(routeTitle);

                    LatLng mLatLng = new LatLng(rideInfo.getPickupLatitude(), rideInfo.getPickupLongitude());
                    Location location = new Location("gps");
                    location.setLatitude(rideInfo.getPickupLatitude());
                    location.setLongitude(rideInfo.getPickupLongitude());

                    // Within 250 m of the pickup, an ETP 66 seconds after the running clock is
                    // stored; for example, 14:00:00 is saved as 14:01:06 in yyyy-MM-dd HH:mm:ss
                    // form. Farther away, or with no last location, refreshUI is scheduled again
                    // after 1250 ms. This repeats until the driver is within 250 m or the step
                    // changes.
                    if (activity.getUserLastLocation() != null && activity.getUserLastLocation().distanceTo(location) <= 250f)
                    {
                        // Note that add changes the Calendar object that RunningClock returns.
                        Calendar calendar = RunningClock.getClock().getCalendar();
                        calendar.add(Calendar.SECOND, 66);

                        SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                        String date = mSDF.format(calendar.getTime());
                        AppPrefs.getPrefs().setETP(date);

                        EventBus.getDefault().post(new RequestLocation());
                    }
                    else
                    {
                        EventBus.getDefault().post(new RequestLocation());
                        // Each scheduled run redraws the whole step and posts another
                        // RequestLocation; it stops once getContext is null.
                        new Handler().postDelayed(FragmentRideFlow.this::refreshUI, 1250);
                    }

                    // A pickup route is requested only when the activity has no marker and the map
                    // container is visible. The event is sticky, so a subscriber that registers
                    // later still gets it; true marks it as the pickup route.
                    if (activity.mMarker == null && MainMapScreen.getMap().getContainerVisibility() == View.VISIBLE)
                        EventBus.getDefault().postSticky(new CreatePolyline(mLatLng, true));

                    // showRiderNotes re-checks the flag and step itself; this check just avoids
                    // the call.
                    if (!isRiderInfoShownAlready)
                        showRiderNotes();
                }
                else
                {
                    // Step 1 without ride data ends the flow by posting the completion events.
                    EventBus.getDefault().postSticky(new RideComplete());
                    EventBus.getDefault().post(new TripComplete());
                }
                break;
            }
            case 2:
            {
                setColor(getContext(), R.color.colorOrange);

                rideFlowInfo.setVisibility(View.VISIBLE);
                rideFlowCall.setVisibility(View.VISIBLE);
                rideFlowMsg.setVisibility(View.VISIBLE);
                lineSeparate.setVisibility(View.VISIBLE);

                ((MainActivity)activity).txtTime.setVisibility(View.GONE);

                // Step 2 sets the text colour back to accent after setColor has applied orange to
                // the text and the button.
                txtRideFlowText.setTextColor(getResources().getColor(R.color.colorAccent));
                btnRideFlowNext.setText(R.string.start_trip);
                // The wait bar is shown for every ride at first; scheduled rides with a pickup
                // time switch to the pickup-time bar below.
                barWaitForRider.setVisibility(View.VISIBLE);

                ((MainActivity)activity).txtTimerStatus.setText(R.string.wait_for_the_rider);
                ((MainActivity)activity).txtTimerStatus.setTextColor(getResources().getColor(R.color.description_black));
                if (rideInfo != null)
                {
                    SetRouteTitle routeTitle = new SetRouteTitle(getString(R.string.arrived), rideInfo.getPickupLocationAddress());
                    ((MainActivity)activity).setToolbarTitle(routeTitle);

                    String pickupTime = CommonUtils.getUtils().getDateInFormatWithOffset(rideInfo.getPickupTime(), rideInfo.getOffset(), sdf);
                    // The same pickup-time rule as step 1, so a scheduled ride keeps showing its
                    // pickup time while the driver waits.
                    if (pickupTime != null && rideInfo.getIsSchedule() == 1)
                    {
                        barWaitForRider.setVisibility(View.GONE);
                        barActualPickupTime.setVisibility(View.VISIBLE);
                        txtActualPickupTime.setText(String.format("%s, Today ", pickupTime.toUpperCase()));
                    }
                    else
                    {
                        barActualPickupTime.setVisibility(View.GONE);
                        txtActualPickupTime.setText(null);
                    }

                    // Unlike step 1, the notes overlay here also needs the map container to be
                    // visible.
                    if (!isRiderInfoShownAlready && MainMapScreen.getMap().getContainerVisibility() == View.VISIBLE)
                        showRiderNotes();
                }
                break;
            }
            case 3:
            {
                setColor(getContext(), R.color.colorAccent);

                // From step 3 on, the rider info, call and message icons and the separator are
                // hidden, which also blocks showRiderNotes through its visibility check.
                rideFlowInfo.setVisibility(View.GONE);
                rideFlowCall.setVisibility(View.GONE);
                rideFlowMsg.setVisibility(View.GONE);
                lineSeparate.setVisibility(View.GONE);

                ((MainActivity)activity).txtTime.setVisibility(View.GONE);

                btnRideFlowNext.setText(R.string.arrived_at_drop_off);

                barWaitForRider.setVisibility(View.GONE);
                barActualPickupTime.setVisibility(View.GONE);

                // The ride data is read again here rather than from rideInfo, with the same null
                // guard.
                if (AppPrefs.getPrefs().getActiveRideData() != null)
                {
                    SetRouteTitle routeTitle = new SetRouteTitle(getString(R.string.on_trip), AppPrefs.getPrefs().getActiveRideData().getManualDestinationAddress());
                    ((MainActivity)activity).setToolbarTitle(routeTitle);

                    // The route now points to the manual destination; false marks it as a
                    // non-pickup route, unlike the true used in step 1.
                    LatLng latLngDestination = new LatLng(AppPrefs.getPrefs().getActiveRideData().getManualDestinationLatitude(),
                                                          AppPrefs.getPrefs().getActiveRideData().getManualDestinationLongitude());
                    EventBus.getDefault().postSticky(new CreatePolyline(latLngDestination, false));
                }
                break;
            }
            case 4:
            {
                // Step 4 changes only colour, button text and bars; the title and route stay as
                // step 3 left them.
                setColor(getContext(), R.color.colorGreen);

                rideFlowInfo.setVisibility(View.GONE);
                rideFlowCall.setVisibility(View.GONE);
                rideFlowMsg.setVisibility(View.GONE);
                lineSeparate.setVisibility(View.GONE);

                ((MainActivity)activity).txtTime.setVisibility(View.GONE);

                btnRideFlowNext.setText(R.string.complete_trip);

                barWaitForRider.setVisibility(View.GONE);
                barActualPickupTime.setVisibility(View.GONE);
                break;
            }
            case 5:
            {
                // Completed: the wait bar and map container are hidden, and the notes flag is
                // reset for the next ride.
                barWaitForRider.setVisibility(View.GONE);
                MainMapScreen.getMap().setContainerVisibilityGone();
                isRiderInfoShownAlready = false;
                break;
            }
            default:
            {
                // Any other step, such as 0 or 6, hides the flow. If the stored ride is accepted
                // but not yet arrived (isAccepted 1, isArrived 0), the step is reset to 1 and
                // refreshUI runs again into case 1; otherwise the flow stays hidden.
                ReceivedRideInfo currentRideInfo = AppPrefs.getPrefs().getActiveRideData();

                if (barWaitForRider != null)
                    barWaitForRider.setVisibility(View.GONE);

                MainMapScreen.getMap().setContainerVisibilityGone();
                isRiderInfoShownAlready = false;

                if (currentRideInfo != null && currentRideInfo.getIsAccepted() == 1 && currentRideInfo.getIsArrived() == 0)
                {
                    AppPrefs.getPrefs().setActiveRideSessionInterfaceNo(1);
                    refreshUI();
                }
                break;
            }
        }
    }

    //******************************************************************************************************************//
    public void setWaitTime(long timeInMills)
    {
        if (((MainActivity)activity).txtTime == null)
            return;

        // Integer division drops partial seconds, so 125900 ms becomes 125 s, which is 2 min and 5
        // s.
        long secondsLeft = timeInMills / 1000;
        long minutes = secondsLeft / 60;
        // Parts below 10 get a leading zero, so the example shows "02:05 Minutes". The time text
        // hides when both parts are 0 or less.
        long seconds = secondsLeft % 60;

        ((MainActivity)activity).txtTime.setText(String.format("%s:%s Minutes", minutes > 9 ? minutes : "0" + minutes, (seconds > 9 ? seconds : "0" + seconds)));
        ((MainActivity)activity).txtTime.setVisibility(minutes <= 0 && seconds <= 0 ? View.GONE : View.VISIBLE);

        // The wait bar is made visible on every tick, even when the time text is hidden.
        if (barWaitForRider != null)
            barWaitForRider.setVisibility(View.VISIBLE);
    }

    //******************************************************************************************************************//
    private void setColor(Context context, int color)
    {
        // Returns early if the views are not bound yet.
        if (txtRideFlowText == null)
            return;

        // One colour is used for both the step text and the Next button's tint.
        txtRideFlowText.setTextColor(getResources().getColor(color));
        btnRideFlowNext.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().getColor(color)));
    }

    /*********************************************************************************************************************/
    public void requestUIUpdate()
    {
        // The screen is redrawn from stored state first. Then every open dialog is dismissed and
        // its field nulled, so no confirmation for an earlier step stays on screen.
        refreshUI();

        if (mRideDialog != null)
        {
            mRideDialog.dismiss();
            mRideDialog = null;
        }
        if (dialogConfirmArrived != null)
        {
            dialogConfirmArrived.dismiss();
            dialogConfirmArrived = null;
        }
        if (dialogConfirmStart != null)
        {
            dialogConfirmStart.dismiss();
            dialogConfirmStart = null;
        }
        if (dialogConfirmDropOff != null)
        {
            dialogConfirmDropOff.dismiss();
            dialogConfirmDropOff = null;
        }
        if (dialogConfirmComplete != null)
        {
            dialogConfirmComplete.dismiss();
            dialogConfirmComplete = null;
        }

        // The vicinity dialog has no field here and is dismissed through its getInstance accessor
        // every time.
        DialogVicinityPickup.getInstance(activity).dismiss();
    }

    /*********************************************************************************************************************/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatMessageIncrease(ChatMessage message)
    {
        // A sticky subscription on the main thread, so a message posted before registration is
        // still counted. A non-null message adds one to the badge, starting from 0 when the text
        // is empty; for example "2" becomes "3". A null message resets the badge to 0 and hides
        // it.
        if (message.getMessage() != null)
        {
            int count = 0;
            if (tvMsgCount.getText().length() > 0)
                count = Integer.parseInt(tvMsgCount.getText().toString());
            tvMsgCount.setText(String.valueOf(++count));
            if (tvMsgCount.getVisibility() != View.VISIBLE)
                tvMsgCount.setVisibility(View.VISIBLE);
        }
        else
        {
            tvMsgCount.setText("0");
            tvMsgCount.setVisibility(View.GONE);
        }
    }
}
