/*
 * Runs the driver's main screen. It turns incoming ride events, notification extras and deep links
 * into on-screen request cards with countdowns, and sends accept, reject, cancel, start and
 * navigate calls to the server API. Events arrive through EventBus subscribers and intent extras
 * and land in atIncomingNewRideRequest, atIncomingCancelRideRequest, atIncomingNewMessage or
 * showGreenScheduleRideOverlayWithTimers, which change view visibility and the active ride stored
 * in AppPrefs. AppPrefs is the shared state read and written throughout: the active ride, its
 * session interface number, the scheduled ride being acknowledged and the accumulated idle
 * distance. hitAccessTokenAPI reloads the driver's state from the server, rebuilds the ride flow
 * from it and reschedules itself through accessHandler.
 */
package com.dorranex.partner.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.judemanutd.autostarter.AutoStartPermissionHelper;
import com.dorranex.partner.R;
import com.dorranex.partner.broadcastReceiver.MyInitialBroadcaster;
import com.dorranex.partner.busEvents.offline.DriverMode;
import com.dorranex.partner.busEvents.offline.LatestScheduleRide;
import com.dorranex.partner.busEvents.offline.RideComplete;
import com.dorranex.partner.busEvents.offline.SetRouteTitle;
import com.dorranex.partner.busEvents.offline.TripComplete;
import com.dorranex.partner.busEvents.online.NewAssignedTripRequest;
import com.dorranex.partner.busEvents.online.NewCancelRideRequest;
import com.dorranex.partner.busEvents.online.NewMessage;
import com.dorranex.partner.busEvents.online.NewPagedTripRequest;
import com.dorranex.partner.busEvents.online.NewRideRequest;
import com.dorranex.partner.busEvents.online.UpdateLocation;
import com.dorranex.partner.fragments.dialogs.DialogNewAssignedNotification;
import com.dorranex.partner.fragments.dialogs.DialogNewPagedNotification;
import com.dorranex.partner.fragments.dialogs.DialogWaitFor5Min;
import com.dorranex.partner.fragments.driverMenu.earnings.FragmentWaybill;
import com.dorranex.partner.fragments.driverMenu.schedule.FragmentScheduleDetails;
import com.dorranex.partner.fragments.map.DialogRiderRequestInfo;
import com.dorranex.partner.fragments.map.FragmentRating;
import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.partner.fragments.map.models.api.request.RequestAcceptRide;
import com.dorranex.partner.fragments.map.models.api.request.RequestCancelRide;
import com.dorranex.partner.fragments.map.models.api.request.RequestScheduleRejectConfirmedRide;
import com.dorranex.partner.fragments.map.models.api.request.RequestToggleUser;
import com.dorranex.partner.fragments.map.models.api.response.DataLatestScheduleRide;
import com.dorranex.partner.fragments.map.models.api.response.DataScheduleRide;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.preferences.RunningClock;
import com.dorranex.partner.service.MySocketService;
import com.dorranex.partner.service.ServiceScheduleReader;
import com.dorranex.partner.service.constants.MessageType;
import com.dorranex.partner.service.models.ReceivedCancelledRideInfo;
import com.dorranex.partner.service.models.ReceivedDriverMessageInfo;
import com.dorranex.partner.service.models.ReceivedMessageInfo;
import com.dorranex.partner.service.models.ReceivedRideInfo;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.KeyboardUtils;
import com.dorranex.partner.utils.DorranexNotificationHandlerUtil;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.responses.DocumentInfo;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import io.branch.referral.Branch;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    @BindView(R.id.txtCarBase)
    AppCompatTextView txtCarBase;

    @BindView(R.id.txtRideAddressPickup)
    AppCompatTextView txtRideAddressPickup;

    @BindView(R.id.txtRideCarName)
    AppCompatTextView txtRideCarName;

    @BindView(R.id.imgRideProfileUser)
    AppCompatImageView imgRideProfileUser;

    @BindView(R.id.txtRideCountDown)
    AppCompatTextView txtRideCountDown;

    @BindView(R.id.txtRideTimePickup)
    AppCompatTextView txtRideTimePickup;

    @BindView(R.id.txtProfileUsername)
    AppCompatTextView txtRideUsername;

    @BindView(R.id.txtProfileAffiliation)
    AppCompatTextView txtProfileAffiliation;

    @BindView(R.id.btnRideFlowCancel)
    AppCompatTextView btnRideFlowCancel;

    @BindView(R.id.toolbar_waybill)
    AppCompatTextView btnToolbarWayBill;

    /**
     * Card for an immediate ride request. Its visibility doubles as the "request on screen" state
     * read by onResume, the cancel handler, the access-token refresh and the schedule overlay. Its
     * tag holds the ReceivedRideInfo being shown, which atIncomingCancelRideRequest casts to
     * compare session ids.
     */
    @BindView(R.id.layer_new_ride_request)
    public View layerRideRequest;

    /**
     * Card for a scheduled ride request, filled by showAcceptRideForSchedule; its tag is the
     * ReceivedRideInfo that is compared by session or pickup id when a cancel arrives.
     */
    @BindView(R.id.layer_new_schedule_ride_request)
    View layerScheduleRideRequest;

    /**
     * Accept button on the scheduled card; its tag holds the ReceivedRideInfo read by the accept
     * case in onClicks, which it shares with the immediate card's button.
     */
    @BindView(R.id.layerBtnScheduleRideRequest)
    View layerScheduleRideButton;

    /**
     * Accept button on the immediate-request card; the countdown fades its background from the
     * accent colour to red, and its tag carries the ride that the accept case sends to the server.
     */
    @BindView(R.id.layerBtnRideRequest)
    View layerRideButton;

    @BindView(R.id.txtBaseIncentiveAmount)
    AppCompatTextView txtBaseIncentiveAmount;

    @BindView(R.id.txtBaseIncentiveCoins)
    AppCompatTextView txtBaseIncentiveCoins;

    /**
     * Full-size overlay asking the driver to acknowledge an upcoming scheduled ride; it takes
     * turns with the mini timer strip, depending on the schedule mini-view preference.
     */
    @BindView(R.id.layer_acknowledge_schedule_v2_ride_requestor)
    public View layerAckScheduledRideFlow;

    @BindView(R.id.txtAckScheduleRidePickupAddress)
    AppCompatTextView txtAckScheduleRidePickupAddress;

    @BindView(R.id.txtAckScheduleRideTime)
    TextView txtAckScheduleRideTime;

    @BindView(R.id.txtAckScheduleRideMiniTime)
    TextView txtAckScheduleRideMiniTime;

    /**
     * Reject and accept buttons of the acknowledgement overlay, both tagged with a
     * DataLatestScheduleRide in showGreenScheduleRideOverlayWithTimers; onClicks and the
     * schedule-lapsed message read that tag back.
     */
    @BindView(R.id.btnAckScheduleRideReject)
    AppCompatButton btnAckScheduleRideReject;

    @BindView(R.id.btnAckScheduleRideConfirm)
    AppCompatButton btnAckScheduleRideAccept;

    @BindView(R.id.btnAckScheduleRideClose)
    AppCompatImageView btnAckScheduleRideClose;

    @BindView(R.id.imgScheduleRideProfileUser)
    AppCompatImageView imgScheduleRideProfileUser;

    @BindView(R.id.txtScheduleRideAddressPickup)
    AppCompatTextView txtScheduleRideAddressPickup;

    @BindView(R.id.txtScheduleRideCarName)
    AppCompatTextView txtScheduleRideCarName;

    @BindView(R.id.txtScheduleRideCountDown)
    AppCompatTextView txtScheduleRideCountDown;

    @BindView(R.id.txtScheduleProfileUsername)
    AppCompatTextView txtScheduleRideUsername;

    @BindView(R.id.layer_ride_flow)
    View layerRideFlow;

    @BindView(R.id.txtRideFlowAddressPickup)
    AppCompatTextView txtRideFlowAddressPickup;

    @BindView(R.id.toolbar_title)
    AppCompatTextView txtToolbarTitle;

    /**
     * The mute icons are hidden once the driver mutes, and onResume restarts the ringer only while
     * the matching icon is still visible.
     */
    @BindView(R.id.icMute)
    AppCompatImageView icMute;

    @BindView(R.id.icScheduleMute)
    AppCompatImageView icScheduleMute;

    /**
     * Memo view shown or hidden on every tick of the immediate countdown, according to the result
     * of MainMapScreen.increaseBlockersOverlay.
     */
    @BindView(R.id.dialog_driver_register_memo)
    View uiDriverPendingStuff;

    @BindView(R.id.layerWaitTimer)
    public View layerWaitTimer;

    @BindView(R.id.layerActualPickupTime)
    public View layerActualPickupTime;

    @BindView(R.id.txtTime)
    public AppCompatTextView txtTime;

    @BindView(R.id.txtActualPickupTime)
    public AppCompatTextView txtActualPickupTime;

    @BindView(R.id.txtTimerStatus)
    public AppCompatTextView txtTimerStatus;

    /**
     * Not bound by ButterKnife; it is looked up by id in onCreate after setContentView, so it
     * stays null until then.
     */
    public View layerAckScheduleRideMini;

    private LogoutReceiver logoutReceiver;
    /**
     * Partial wake lock created in onCreate with a timed acquire and released in onDestroy if
     * still held.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Fixed to this activity at construction; passing it to API calls and dialogs ties them to
     * this instance.
     */
    private final Context mContext = this;
    /**
     * True while the matching countdown has more than one second left. onTick keeps setting them;
     * onResume reads them and then clears them; the scheduled timer's onFinish checks the
     * immediate one before it stops the shared ringer.
     */
    private boolean isTimeCountingNormalRide = false;
    private boolean isTimeCountingScheduleRide = false;
    /**
     * Handler and runnable that hold the delayed display of an immediate request. Both are removed
     * and nulled when any ride is accepted, so a pending card never appears after an acceptance.
     */
    private Handler handleNormalRideRequest;
    private Runnable runnerNormalRideRequest;

    /**
     * Countdowns for the immediate card, the scheduled card and the schedule acknowledgement; each
     * is cancelled and nulled before it is replaced, and all three are cancelled in onDestroy.
     */
    private CountDownTimer timerNormalAccept, timerScheduledAccept, timerScheduleAck;

    /**
     * Colour fades to red over the last 12 seconds of a countdown; each is created lazily and set
     * back to null in onFinish, so the next countdown builds a fresh one.
     */
    private ValueAnimator colorAnimationNormal, colorAnimationSchedule;
    /**
     * Confirmation dialog for starting a scheduled ride; killScheduleFlow dismisses it if it is
     * still showing.
     */
    private Dialog dialogAcceptScheduleRide;

    /**
     * Milliseconds left on the scheduled-request countdown at its last tick;
     * atIncomingNewRideRequest uses it to make an immediate request's countdown end at the same
     * moment.
     */
    private long timeToLapseScheduleRideAccept = 0L;
    /**
     * Dialogs opened by this activity that clearAllAlertDialogs dismisses in one pass before a new
     * message or cancel dialog appears.
     */
    private final List<Dialog> alertDialogList = new ArrayList<>();
    /**
     * Static, so entries outlive a single activity instance. Keys are the ride infos of
     * schedule-ride notifications and values the dialogs shown for them; removeScheduleDialog,
     * clearScheduleRideDialog, clearScheduleDialogs and showScheduleDialogs all work on this map.
     */
    private static final HashMap<ReceivedRideInfo, Dialog> scheduledDialogs = new HashMap<>();

    /**
     * Branch session callback. A referralCode parameter is stored on driverSignupObj for sign-up.
     * Otherwise mas_trip_id opens the assigned-trip dialog when ride_category is 1, and the
     * paged-trip dialog for any other or missing category. Errors are only logged.
     */
    private final Branch.BranchReferralInitListener branchReferralInitListener = (referringParams, error) -> {
        if (error == null) {
            Log.i("BRANCH SDK", referringParams != null ? referringParams.toString() : "Null");
            if (referringParams != null) {
                if (referringParams.has("referralCode")) {
                    try {
                        String referringCode = referringParams.getString("referralCode");
                        driverSignupObj.setReferringCode(referringCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (referringParams.has("mas_trip_id")) {
                    try {
                        long masTripId = referringParams.getLong("mas_trip_id");
                        if (referringParams.has("ride_category") && referringParams.getInt("ride_category") == 1) {
                            DialogNewAssignedNotification.getInstance(MainActivity.this).showDialog(masTripId);
                        } else {
                            DialogNewPagedNotification.getInstance(MainActivity.this).showDialog(masTripId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.i("BRANCH SDK", error.getMessage());
        }
    };

    /**
     * True while an access-token request is in flight or waiting for a location fix; both
     * reCallAccessToken overloads skip a new request while it is set, and both result callbacks
     * clear it.
     */
    public boolean resumeConflict = false;
    /**
     * Handler that carries the next scheduled access-token call; it is replaced on each call and
     * cleared by killAccessTokenRepeat.
     */
    private Handler accessHandler = null;
    /**
     * Listener parked while hitAccessTokenAPI waits one second for a location; accessRunnable
     * reads it back when it fires.
     */
    private AccessTokenResponseListener mAccessTokenResponseListener;

    /**
     * Callback that receives the access-token response body, or null when the refresh is skipped
     * or the error carries no body.
     */
    public interface AccessTokenResponseListener {
        void OnAccessTokenResponse(JSONObject jsonObject);
    }

    /**
     * Retries the token call with whichever listener is parked at the moment it runs, not the one
     * present when it was posted.
     */
    private final Runnable accessRunnable = new Runnable() {
        @Override
        public void run() {
            hitAccessTokenAPI(MainActivity.this.mAccessTokenResponseListener);
        }
    };

    /**
     * Drops the first map entry whose positive pickup id or positive session id equals the given
     * ride's; the dialog itself is not dismissed. The break after remove is needed, because
     * continuing to iterate a HashMap key set after removing from it throws
     * ConcurrentModificationException.
     */
    private void removeScheduleDialog(ReceivedRideInfo receivedRideInfo) {
        for (ReceivedRideInfo child : scheduledDialogs.keySet()) {
            if ((receivedRideInfo.getPickupId() > 0 && receivedRideInfo.getPickupId() == child.getPickupId())
                    || (receivedRideInfo.getSessionId() > 0 && receivedRideInfo.getSessionId() == child.getSessionId())) {
                scheduledDialogs.remove(child);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The auto-start permission prompt is requested only when the named package is absent from
        // the installed-application list.
        if (!isPackageExists(this, "com.miui.securitycenter")) {
            AutoStartPermissionHelper.getInstance().getAutoStartPermission(this);
        }
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm != null) {
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
            if (wakeLock != null) {
                // A freshly created wake lock is not held, so the else branch runs and acquires it
                // with a 1500 ms timeout, after which it releases itself.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                } else {
                    wakeLock.acquire(1500);
                }
            }
        }
        // setContentView must come before ButterKnife.bind and the findViewById calls below, or
        // the bound views stay null.
        setContentView(R.layout.activity_main);
        this.setAllowToReadBackgroundEvents(true);
        ButterKnife.bind(this);
        // Starts FCM token registration when no token is stored yet.
        if (AppPrefs.getPrefs().getFCMToken() == null) {
            registerFCMInBackground();
        }
        openSplash();
        layerAckScheduleRideMini = findViewById(R.id.layer_ack_schedule_timer_mini);
        Intent intent = getIntent();
        // A launch from a notification that carries notificationObject is replayed through the
        // event handlers after 2800 ms, but only for a logged-in driver. Otherwise the persisted
        // active ride and scheduled ride are put back on screen.
        if (intent.getExtras() != null && intent.getExtras().containsKey("notificationObject") && AppPrefs.getPrefs().getLoginData().getAccess_token() != null) {
            implementSerializable((Serializable) intent.getSerializableExtra("notificationObject"), 2800);
        } else {
            ReceivedRideInfo receivedRideInfo = AppPrefs.getPrefs().getActiveRideData();
            if (receivedRideInfo != null) {
                startShowingRideFlow(receivedRideInfo);
            }
            DataLatestScheduleRide scheduleRide = AppPrefs.getPrefs().getActiveScheduleRideData();
            if (scheduleRide != null) {
                showGreenScheduleRideOverlayWithTimers(new LatestScheduleRide(scheduleRide));
            }
        }
        // handleIntent also runs for intents that arrive later through onNewIntent.
        handleIntent(this.getIntent());
        // The logout receiver is registered on LocalBroadcastManager here and unregistered in
        // onDestroy.
        IntentFilter logoutFilter = new IntentFilter(AppConstants.BROADCAST_ACTION_LOGOUT);
        logoutReceiver = new LogoutReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(logoutReceiver, logoutFilter);
    }

    /**
     * Dispatches a notification payload by its runtime type after the delay: ride request,
     * cancellation or message. Any other type, including null, fails every instanceof check and is
     * ignored. The delay gives the screen time to finish setting up before cards or dialogs
     * appear.
     */
    private void implementSerializable(final Serializable serializable, final long delay) {
        new Handler().postDelayed(() -> {
            if (serializable instanceof ReceivedRideInfo) {
                atIncomingNewRideRequest(new NewRideRequest((ReceivedRideInfo) serializable));
            } else if (serializable instanceof ReceivedCancelledRideInfo) {
                atIncomingCancelRideRequest(new NewCancelRideRequest((ReceivedCancelledRideInfo) serializable));
            } else if (serializable instanceof ReceivedMessageInfo) {
                atIncomingNewMessage(new NewMessage((ReceivedMessageInfo) serializable));
            }
        }, delay);
    }

    /**
     * Scans the installed applications linearly for an exact package-name match; the boxed result
     * is never null.
     */
    private Boolean isPackageExists(Context context, String targetPackage) {
        List<ApplicationInfo> packages;
        PackageManager pm = context.getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage)) return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Branch initialises its session on every start with the current intent's data; results
        // arrive in branchReferralInitListener.
        Branch.getInstance().initSession(branchReferralInitListener, this.getIntent().getData(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent, in handleIntent and later in onResume, sees the
        // new intent rather than the launch one.
        setIntent(intent);
        this.handleIntent(intent);
    }

    /**
     * Two independent deep-link paths. A VIEW intent whose query contains "p" schedules a lookup
     * of a scheduled ride. Any current intent with data has its "rc" parameter stored as the
     * referring code.
     */
    private void handleIntent(final Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            String keys = data.getEncodedQuery();
            if (keys != null && keys.contains("p")) {
                try {
                    // Everything after the first two characters of the encoded query is parsed as
                    // the pickup id, so "p=42" gives 42; a non-numeric remainder throws and is
                    // only logged. The 3000 ms delay gives the screen time to set up before the
                    // request card appears.
                    int id = Integer.parseInt(keys.substring(2));
                    new Handler().postDelayed(() -> readLatestSchedule(id), 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (this.getIntent() != null && this.getIntent().getData() != null) {
            // getQueryParameter returns null when rc is absent, and that value is passed to
            // setReferringCode as it is.
            String ref_id = this.getIntent().getData().getQueryParameter("rc");
            Log.e("Deep-linking", "Refer:: " + ref_id);
            driverSignupObj.setReferringCode(ref_id);
        }
    }

    /**
     * Fetches the driver's scheduled rides and shows the first one whose pickup id matches and
     * whose request status is 0 as a new ride request that carries the full schedule record.
     * Errors and results with no match do nothing.
     */
    private void readLatestSchedule(final int pickupId) {
        ApiCaller.getApiCaller().hitScheduleRidesReaderAPI(mContext, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("flag") == AppConstants.FLAG_SUCCESS_LATEST_SCHEDULED_RIDES && jsonObject.has("scheduled_rides")) {
                        JSONArray array = jsonObject.getJSONArray("scheduled_rides");
                        for (int i = 0; i < array.length(); i++) {
                            DataScheduleRide ride = DataConvert.get().toObject(array.getJSONObject(i), DataScheduleRide.class);
                            if (ride.getPickupId() == pickupId
                                    && ride.getRequestStatus() == 0) {
                                ReceivedRideInfo rideInfo = DataConvert.get().getRideInfoFrom(ride);
                                atIncomingNewRideRequest(new NewRideRequest(rideInfo, ride));
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject jsonObject, String str) {
            }
        });
    }

    /**
     * Refreshes driver state only when online, logged in and with no refresh running; when offline
     * it shows the no-internet alert instead. Ride completion, cancellation and countdown expiry
     * call this to resync with the server.
     */
    private void reCallAccessToken() {
        if (CommonUtils.getUtils().isNetworkConnected()) {
            if (AppPrefs.getPrefs().getLoginData().getAccess_token() != null && !resumeConflict) {
                this.hitAccessTokenAPI();
            }
        } else {
            CommonUtils.getUtils().showAlertNoInternet(mContext);
        }
    }


    /**
     * Public variant that reports null to the listener when the refresh is skipped for lack of a
     * token or because one is already running; when offline the listener is not called at all.
     */
    public void reCallAccessToken(AccessTokenResponseListener listener) {
        if (CommonUtils.getUtils().isNetworkConnected()) {
            if (AppPrefs.getPrefs().getLoginData().getAccess_token() != null && !resumeConflict) {
                this.hitAccessTokenAPI(listener);
            } else {
                if (listener != null) {
                    listener.OnAccessTokenResponse(null);
                }
            }
        } else {
            CommonUtils.getUtils().showAlertNoInternet(mContext);
        }
    }

    @Override
    protected synchronized void onResume() {
        // While the app is in the foreground, the ringer restarts only if a request card is
        // visible, its countdown still has time left and its mute icon has not been hidden. The
        // counting flags are then cleared, and the next tick sets them again.
        if (AppPrefs.getPrefs().getAppIsInForeground()) {
            if ((layerScheduleRideRequest.getVisibility() == View.VISIBLE && isTimeCountingScheduleRide && icScheduleMute.getVisibility() == View.VISIBLE)
                    || layerRideRequest.getVisibility() == View.VISIBLE && isTimeCountingNormalRide && icMute.getVisibility() == View.VISIBLE) {
                startRinger();
            }
            isTimeCountingScheduleRide = false;
            isTimeCountingNormalRide = false;
        }
        // Screen wake follows driver availability: it is kept on while the driver is available and
        // released otherwise.
        if (AppPrefs.getPrefs().isUserAvailable()) {
            keepScreenWakeOn();
        } else {
            releaseScreenWake();
        }
        super.onResume();
        try {
            if (mContext != null) {
                // Starts the socket service on each resume; calling startService on a service that
                // is already running only delivers another start command.
                Intent intent = new Intent(mContext, MySocketService.class);
                mContext.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // The message extra is consumed: it is removed and the intent reset, so the messenger
            // opens only once, 1500 ms later, and only when a ride-flow fragment exists.
            if (intent.getExtras().containsKey("notyMessageObject") && AppPrefs.getPrefs().getLoginData().getAccess_token() != null) {
                new Handler().postDelayed(() -> {
                    if (MainMapScreen.getMap().getRideFlowFragment() != null){
                        MainMapScreen.getMap().getRideFlowFragment().openMessenger();
                    }
                }, 1500);
                intent.removeExtra("notyMessageObject");
                setIntent(intent);
            } else if (intent.getExtras().containsKey("data")) {
                try {
                    JSONObject jsonObject = new JSONObject(intent.getExtras().getString("data"));
                    Serializable serializable = DorranexNotificationHandlerUtil.getUtil().getNotificationSerializable(jsonObject);
                    implementSerializable(serializable, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.removeExtra("data");
                setIntent(intent);
            }
        }
        // Finally the map screen runs its own access-token refresh.
        MainMapScreen.getMap().reCallAccessTokenForMapOnly();
    }

    @Override
    protected void onPause() {
        // Stopping the ringer on pause and on stop keeps a request alarm from sounding while the
        // screen is not in front; onResume may start it again.
        stopRinger();
        super.onPause();
    }

    @Override
    public void onStop() {
        stopRinger();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Every countdown is cancelled here, because CountDownTimer callbacks would otherwise keep
        // firing into the views of a destroyed activity.
        if (timerScheduleAck != null) {
            timerScheduleAck.cancel();
            timerScheduleAck = null;
        }
        if (timerScheduledAccept != null) {
            timerScheduledAccept.cancel();
            timerScheduledAccept = null;
        }
        if (timerNormalAccept != null) {
            timerNormalAccept.cancel();
            timerNormalAccept = null;
        }
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
        // Stops the periodic access-token polling; repeatTheTask also refuses to reschedule once
        // isDestroyed is true.
        killAccessTokenRepeat();
        KeyboardUtils.getUtils().hideKeyboard(this);
        clearAllRandomDialogs();
        if (logoutReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(logoutReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * This is sticky, so the last location is delivered on registration, and it runs on the main
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLocationUpdate(UpdateLocation event) {
        // Distance is added in two cases: no active ride while the driver is available, or an
        // active ride whose interface number is 1 to 4. For example, a 120 m step with 300 m
        // stored saves 420. The last location is updated in every case, so the first fix only sets
        // the baseline.
        if (event != null) {
            if (event.getLocation() != null) {
                if (AppPrefs.getPrefs().getActiveRideData() == null && userLastLocation != null && AppPrefs.getPrefs().isUserAvailable()) {
                    float distance = userLastLocation.distanceTo(event.getLocation()) + AppPrefs.getPrefs().getEventPeriodDistance();
                    AppPrefs.getPrefs().updateEventPeriodDistance(distance);
                } else if (AppPrefs.getPrefs().getActiveRideData() != null && userLastLocation != null && AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() >= 1 && AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() < 5) {
                    float distance = userLastLocation.distanceTo(event.getLocation()) + AppPrefs.getPrefs().getEventPeriodDistance();
                    AppPrefs.getPrefs().updateEventPeriodDistance(distance);
                }
                this.userLastLocation = event.getLocation();
            }
        }
    }

    /**
     * Shared click handler. Every click needs a network connection. The clicked view is disabled
     * while its case runs and enabled again at the end, which happens before any server response,
     * because the API callbacks run later.
     */
    @OnClick({R.id.btnAckScheduleRideClose, R.id.btnAckScheduleRideConfirm, R.id.btnRideFlowNavigate, R.id.btnRideFlowCancel, R.id.toolbar_waybill,
            R.id.layerBtnRideRequest, R.id.layerBtnScheduleRideRequest, R.id.icMute, R.id.icScheduleMute, R.id.layer_ack_schedule_timer_mini,
            R.id.btnAckScheduleRideReject, R.id.dialog_driver_register_memo})
    void onClicks(View view) {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(mContext);
            return;
        }
        view.setEnabled(false);
        switch (view.getId()) {
            case R.id.btnAckScheduleRideClose:
                // Closing the full overlay switches to the mini view; the 300 ms delay lets the
                // overlay hide first. The mini strip then shows when a request card is up, stays
                // hidden when the map took the mini timer (setScheduleTimerMini returned true),
                // and otherwise shows only if the map is visible.
                AppPrefs.getPrefs().setScheduleMiniViewEnabled(true);
                layerAckScheduledRideFlow.setVisibility(View.GONE);
                new Handler().postDelayed(() -> {
                    if (layerRideRequest.getVisibility() == View.VISIBLE) {
                        layerAckScheduleRideMini.setVisibility(View.VISIBLE);
                    } else if (MainMapScreen.getMap().setScheduleTimerMini(true)) {
                        layerAckScheduleRideMini.setVisibility(View.GONE);
                    } else if (MainMapScreen.getMap().isVisibleNow()) {
                        layerAckScheduleRideMini.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;
            case R.id.btnAckScheduleRideConfirm:
                // Accepting needs all documents verified; this early return enables the button
                // again itself, because it skips the common step at the end.
                if (AppPrefs.getPrefs().getDocumentInfo().getAreAllDocsVerified() == 0) {
                    CommonUtils.getUtils().showAlert(mContext, getString(R.string.please_get_docs_verified));
                    view.setEnabled(true);
                    return;
                }
                // The schedule reader service is stopped for the duration of the accept and
                // started again on every outcome of the call, including exceptions and errors.
                Intent intent = new Intent(mContext, ServiceScheduleReader.class);
                stopService(intent);
                // The tag is the DataLatestScheduleRide set by
                // showGreenScheduleRideOverlayWithTimers.
                final DataLatestScheduleRide ride = (DataLatestScheduleRide) view.getTag();
                final RequestAcceptRide requestAcpt = new RequestAcceptRide();
                requestAcpt.setSession_id(ride.getSessionId());
                // Distance and time for the driver's current idle period are sent only when no
                // ride is active.
                if (AppPrefs.getPrefs().getActiveRideData() == null) {
                    requestAcpt.setRide_distance((long) AppPrefs.getPrefs().getEventPeriodDistance());
                    requestAcpt.setRide_time(CommonUtils.getUtils().getTotalRideTime(AppPrefs.getPrefs().getPeriodEventStartTime()));
                }
                String pickDate = readPickupTime(ride.getPickupTime(), ride.getOffset());
                dialogAcceptScheduleRide = CommonUtils.getUtils().showVerificationAlert(mContext, String.format(Locale.US, getString(R.string.message_confirm_start_schedule_ride), pickDate), getString(R.string.yes), getString(R.string.no), new AlertButtonClickListener() {
                    @Override
                    public void onAccept() {
                        showProgressBar();
                        ApiCaller.getApiCaller().hitAcceptRideRequestAPI(mContext, requestAcpt, new ApiCallListener() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                hideProgressBar();
                                try {
                                    if (jsonObject.has("flag")) {
                                        // An already-cancelled flag is handled here as well, so
                                        // that onError can route such a body to this method; such
                                        // a ride closes the schedule flow and shows a notice
                                        // instead of starting.
                                        if (jsonObject.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ACCEPTED_THE_RIDE || isRideAlreadyCancelled(jsonObject.getInt("flag"))) {
                                            if (isRideAlreadyCancelled(jsonObject.getInt("flag"))) {
                                                killScheduleFlow();
                                                CommonUtils.getUtils().showAlert(mContext, "This ride is already canceled");
                                                startService(intent);
                                                return;
                                            }
                                            // After the driver goes online and the schedule flow
                                            // closes, a ride already in progress (status below 4
                                            // and interface below 5) keeps the screen, and the
                                            // scheduled ride is only reported as queued.
                                            turnOnDriverOnline();
                                            killScheduleFlow();
                                            ReceivedRideInfo receivedRideInfo = AppPrefs.getPrefs().getActiveRideData();
                                            if (receivedRideInfo != null && receivedRideInfo.getRideStatus() < 4 && AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() < 5) {
                                                layerRideRequest.setVisibility(View.GONE);
                                                CommonUtils.getUtils().showAlert(mContext, "This ride is now added to your active rides. Please complete the current trip asap.");
                                                startService(intent);
                                                return;
                                            }
                                            // Otherwise the scheduled ride becomes the active ride
                                            // at interface 1, any pending or running
                                            // immediate-request countdown is dropped, and the ride
                                            // flow is shown.
                                            receivedRideInfo = DataConvert.get().getRideInfoFrom(ride);
                                            AppPrefs.getPrefs().setActiveRideData(receivedRideInfo);
                                            AppPrefs.getPrefs().setActiveRideSessionInterfaceNo(1);
                                            if (timerNormalAccept != null) {
                                                timerNormalAccept.cancel();
                                                isTimeCountingNormalRide = false;
                                                timerNormalAccept = null;
                                            }
                                            if (handleNormalRideRequest != null) {
                                                if (runnerNormalRideRequest != null) {
                                                    handleNormalRideRequest.removeCallbacks(runnerNormalRideRequest);
                                                }
                                                runnerNormalRideRequest = null;
                                                handleNormalRideRequest = null;
                                                isTimeCountingNormalRide = false;
                                            }
                                            Log.d("HIT", "UPDATE UI RIGHT NOW");
                                            MyInitialBroadcaster.getBroadcaster().sendEventRideAccepted(mContext);
                                            startShowingRideFlow(receivedRideInfo);
                                        } else if (jsonObject.has("message")) {
                                            CommonUtils.getUtils().showAlert(mContext, jsonObject.getString("message"));
                                        }
                                    }
                                    startService(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    startService(intent);
                                }
                            }

                            @Override
                            public void onError(JSONObject errorObject, String errorMsg) {
                                hideProgressBar();
                                if (errorObject != null) {
                                    try {
                                        // Error bodies whose flag means "already cancelled" are
                                        // sent through onSuccess so they share its handling; a
                                        // body without a flag throws and is only logged.
                                        if (isRideAlreadyCancelled(errorObject.getInt("flag"))) {
                                            onSuccess(errorObject);
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (errorMsg != null) {
                                    CommonUtils.getUtils().showAlert(mContext, errorMsg);
                                } else if (errorObject != null) {
                                    userAccountDisabled(mContext, errorObject);
                                }
                                startService(intent);
                            }
                        });
                    }

                    @Override
                    public void onReject() {
                    }
                });
                break;
            case R.id.btnAckScheduleRideReject:
                // Reject for the scheduled ride; its confirmation dialog is tracked in
                // alertDialogList so that a later message can dismiss it.
                final DataLatestScheduleRide scheduleRide = (DataLatestScheduleRide) view.getTag();
                Dialog dialog = CommonUtils.getUtils().showVerificationAlert(mContext, getString(R.string.confirmation_message_to_cancel_ride), new AlertButtonClickListener() {
                    @Override
                    public void onAccept() {
                        showProgressBar();
                        ApiCaller.getApiCaller().hitScheduleRideCancelAPI(mContext, scheduleRide.getPickupId(), new ApiCallListener() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                hideProgressBar();
                                try {
                                    if (jsonObject.has("flag")) {
                                        // On success, or on an already-cancelled flag, the
                                        // rejection is turned into a cancellation record and
                                        // posted on EventBus, where it reaches
                                        // atIncomingCancelRideRequest like a server cancel; the
                                        // matching schedule-notification dialog is also dismissed.
                                        if (jsonObject.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_CANCELLED_SCHEDULE_RIDE || isRideAlreadyCancelled(jsonObject.getInt("flag"))) {
                                            killScheduleFlow();
                                            ReceivedCancelledRideInfo cancelRideInfo = new ReceivedCancelledRideInfo();
                                            cancelRideInfo.setPickup_id(scheduleRide.getPickupId());
                                            cancelRideInfo.setSessionId(scheduleRide.getSessionId());
                                            cancelRideInfo.setFlag(jsonObject.getInt("flag"));
                                            cancelRideInfo.setPickup_time(scheduleRide.getPickupTime());
                                            if (jsonObject.has("message")) {
                                                cancelRideInfo.setMessage(jsonObject.getString("message"));
                                            }
                                            EventBus.getDefault().post(new NewCancelRideRequest(cancelRideInfo));
                                            clearScheduleRideDialog(cancelRideInfo);
                                        } else if (jsonObject.has("message")) {
                                            CommonUtils.getUtils().showAlert(mContext, jsonObject.getString("message"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(JSONObject errorObject, String errorMsg) {
                                hideProgressBar();
                                if (errorObject != null) {
                                    try {
                                        // After routing to onSuccess the method goes on, so the
                                        // error message or the account check below still follows.
                                        if (isRideAlreadyCancelled(errorObject.getInt("flag"))) {
                                            onSuccess(errorObject);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (errorMsg != null) {
                                    CommonUtils.getUtils().showAlert(mContext, errorMsg);
                                } else if (errorObject != null) {
                                    userAccountDisabled(mContext, errorObject);
                                }
                            }
                        });
                    }

                    @Override
                    public void onReject() {
                    }
                });
                this.alertDialogList.add(dialog);
                break;
            case R.id.btnRideFlowCancel:
                // The tag holds the ride set by startShowingRideFlow.
                final ReceivedRideInfo rideInfo = (ReceivedRideInfo) view.getTag();
                dialog = CommonUtils.getUtils().showVerificationAlert(mContext, getString(R.string.verify_cancel_ride), new AlertButtonClickListener() {
                    @Override
                    public void onAccept() {
                        final RequestCancelRide cancelRequest = new RequestCancelRide();
                        cancelRequest.setSession_id(rideInfo.getSessionId());
                        cancelRequest.setReason("0");
                        // When userLastLocation is known, its coordinates go into the cancel
                        // request.
                        if (userLastLocation != null) {
                            cancelRequest.setCancel_latNlng(userLastLocation.getLatitude(), userLastLocation.getLongitude());
                        }
                        showProgressBar();
                        ApiCaller.getApiCaller().hitCancelRideRequestAPI(mContext, cancelRequest, new ApiCallListener() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                hideProgressBar();
                                try {
                                    if (jsonObject.has("flag")) {
                                        // Cancellation by the driver, the corporate account or the
                                        // rider, and the already-cancelled flag, all end the ride
                                        // locally. RideComplete hides the ride flow and resets the
                                        // interface number, TripComplete clears the stored ride,
                                        // and a token refresh resyncs.
                                        if (jsonObject.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_CANCELLED_THE_RIDE || jsonObject.getInt("flag") == AppConstants.FLAG_ERROR_RIDE_CANCELED_BY_CORPORATE || jsonObject.getInt("flag") == AppConstants.FLAG_ERROR_RIDE_CANCELED_BY_USER || isRideAlreadyCancelled(jsonObject.getInt("flag"))) {
                                            onRideComplete(new RideComplete());
                                            onRideComplete(new TripComplete());
                                            MyInitialBroadcaster.getBroadcaster().sendEventRideCanceled(mContext);
                                            reCallAccessToken();
                                        } else if (jsonObject.has("message")) {
                                            CommonUtils.getUtils().showAlert(mContext, jsonObject.getString("message"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(JSONObject errorObject, String errorMsg) {
                                hideProgressBar();
                                if (errorObject != null) {
                                    try {
                                        if (isRideAlreadyCancelled(errorObject.getInt("flag"))) {
                                            onSuccess(errorObject);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (errorMsg != null) {
                                    CommonUtils.getUtils().showAlert(mContext, errorMsg);
                                } else if (errorObject != null) {
                                    userAccountDisabled(mContext, errorObject);
                                }
                            }
                        });
                    }

                    @Override
                    public void onReject() {
                    }
                });
                alertDialogList.add(dialog);
                break;
            case R.id.btnRideFlowNavigate:
                // Interface 2 means the ride has not started yet, so navigation first asks to
                // start it, then asks again before calling the start API.
                if (AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() == 2) {
                    Dialog dialogStart = CommonUtils.getUtils().showVerificationAlert(mContext, getString(R.string.confirmation_navigate_need_ride_started), getString(R.string.start), getString(R.string.cancel), new AlertButtonClickListener() {
                        @Override
                        public void onAccept() {
                            Dialog dialogStart = CommonUtils.getUtils().showVerificationAlert(mContext, getString(R.string.confirmation_message_to_start_ride), new AlertButtonClickListener() {
                                @Override
                                public void onAccept() {
                                    if (CommonUtils.getUtils().isNetworkConnected()) {
                                        showProgressBar();
                                        ApiCaller.getApiCaller().hitDriverStartRideRequestAPI(mContext, new ApiCallListener() {
                                            @Override
                                            public void onSuccess(JSONObject jsonObject) {
                                                hideProgressBar();
                                                // The period distance is reset on any successful
                                                // response, before the flag is checked.
                                                AppPrefs.getPrefs().updateEventPeriodDistance(0);
                                                try {
                                                    if (jsonObject.has("flag")) {
                                                        if (jsonObject.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_RIDE_STARTED) {
                                                            AppPrefs.getPrefs().setRideStartTime(System.currentTimeMillis());
                                                            // A successful start records the start time and
                                                            // moves the interface from 2 to 3. That makes
                                                            // navigation target the destination next time, and
                                                            // setToolbarTitle then hides the cancel button.
                                                            AppPrefs.getPrefs().setActiveRideSessionInterfaceNo(AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() + 1);
                                                            MainMapScreen.getMap().updateRideFlowUI();
                                                        } else if (isRideAlreadyCancelled(jsonObject.getInt("flag"))) {
                                                            rideCancelledFromBackEnd(jsonObject);
                                                        } else if (jsonObject.has("message")) {
                                                            CommonUtils.getUtils().showAlert(mContext, jsonObject.getString("message"));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onError(JSONObject errorObject, String errorMsg) {
                                                hideProgressBar();
                                                if (errorObject != null) {
                                                    try {
                                                        if (isRideAlreadyCancelled(errorObject.getInt("flag"))) {
                                                            onSuccess(errorObject);
                                                            return;
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (errorMsg != null) {
                                                    CommonUtils.getUtils().showAlert(mContext, errorMsg);
                                                } else if (errorObject != null) {
                                                    userAccountDisabled(mContext, errorObject);
                                                }
                                            }
                                        });
                                    } else {
                                        CommonUtils.getUtils().showAlertNoInternet(mContext);
                                    }
                                }

                                @Override
                                public void onReject() {
                                }
                            });
                            alertDialogList.add(dialogStart);
                        }

                        @Override
                        public void onReject() {
                        }
                    });
                    alertDialogList.add(dialogStart);
                } else {
                    // Outside interface 2, navigation targets the pickup while the interface is
                    // below 3 and the manual destination from 3 on. Without an active ride the
                    // coordinates stay null, and only the displayed address is passed.
                    final ReceivedRideInfo receivedRideInfo = AppPrefs.getPrefs().getActiveRideData();
                    final String address = txtRideFlowAddressPickup.getText().toString();
                    LatLng latLng = null;
                    if (receivedRideInfo != null) {
                        if (AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() < 3) {
                            latLng = new LatLng(receivedRideInfo.getPickupLatitude(), receivedRideInfo.getPickupLongitude());
                        } else {
                            latLng = new LatLng(receivedRideInfo.getManualDestinationLatitude(), receivedRideInfo.getManualDestinationLongitude());
                        }
                    }
                    CommonUtils.getUtils().navigateToAddress(mContext, address, latLng);
                }
                break;
            case R.id.dialog_driver_register_memo:
                // Clicks on the memo layer are consumed here and do nothing else.
                Log.d("ClickEvent", "Overriding my click event !!!");
                break;
            case R.id.icMute:
                // Hiding the mute icon is also how the mute is recorded; onResume checks that
                // visibility before it rings again.
                stopRinger();
                icMute.setVisibility(View.GONE);
                break;
            case R.id.icScheduleMute:
                stopRinger();
                icScheduleMute.setVisibility(View.GONE);
                break;
            case R.id.layerBtnScheduleRideRequest:
            case R.id.layerBtnRideRequest:
                // Both request cards share this accept path; GPS must be on, or else a GPS prompt
                // is shown.
                if (CommonUtils.getUtils().isGPSEnabled(this)) {
                    // Only the immediate card's button is disabled, whichever card was tapped;
                    // both callbacks enable it again at their end.
                    layerRideButton.setEnabled(false);
                    final ReceivedRideInfo object = (ReceivedRideInfo) view.getTag();
                    stopRinger();
                    // A request with no tag stops here with an alert.
                    if (object == null) {
                        CommonUtils.getUtils().showAlert(mContext, "The data object is NULL here");
                        return;
                    }
                    isTimeCountingNormalRide = false;
                    isTimeCountingScheduleRide = false;
                    final RequestAcceptRide acceptRequest = new RequestAcceptRide();
                    acceptRequest.setSession_id(object.getSessionId());
                    // For this path the current period distance and time are always sent.
                    acceptRequest.setRide_distance((long) AppPrefs.getPrefs().getEventPeriodDistance());
                    acceptRequest.setRide_time(CommonUtils.getUtils().getTotalRideTime(AppPrefs.getPrefs().getPeriodEventStartTime()));
                    showProgressBar();
                    ApiCaller.getApiCaller().hitAcceptRideRequestAPI(mContext, acceptRequest, new ApiCallListener() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            hideProgressBar();
                            try {
                                if (jsonObject.has("flag")) {
                                    if (jsonObject.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ACCEPTED_THE_RIDE) {
                                        ReceivedRideInfo receivedRideInfo = AppPrefs.getPrefs().getActiveRideData();
                                        // If another ride is still in progress, both cards close
                                        // and the driver is told the ride was queued; no other
                                        // local state changes.
                                        if (receivedRideInfo != null && receivedRideInfo.getRideStatus() < 4 && AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() < 5) {
                                            layerRideRequest.setVisibility(View.GONE);
                                            layerScheduleRideRequest.setVisibility(View.GONE);
                                            CommonUtils.getUtils().showAlert(mContext, "This ride is now added to your active rides. Please complete the current trip asap.");
                                            return;
                                        }
                                        // Otherwise a new idle period starts and the accepted ride
                                        // becomes active at interface 1. The scheduled countdown
                                        // is cancelled when the ride has a pickup id, the
                                        // immediate countdown and any pending card are dropped,
                                        // and the ride flow is shown before the driver is set
                                        // online.
                                        AppPrefs.getPrefs().clearPeriodData();
                                        AppPrefs.getPrefs().setPeriodEventStatTime(System.currentTimeMillis());
                                        AppPrefs.getPrefs().setActiveRideData(object);
                                        AppPrefs.getPrefs().setActiveRideSessionInterfaceNo(1);
                                        AppPrefs.getPrefs().clearPeriodData();
                                        AppPrefs.getPrefs().setPeriodEventStatTime(System.currentTimeMillis());
                                        if (object.getPickupId() > 0 && timerScheduledAccept != null) {
                                            timerScheduledAccept.cancel();
                                            isTimeCountingScheduleRide = false;
                                            timerScheduledAccept = null;
                                        }
                                        if (timerNormalAccept != null) {
                                            timerNormalAccept.cancel();
                                            isTimeCountingNormalRide = false;
                                            timerNormalAccept = null;
                                        }
                                        if (handleNormalRideRequest != null) {
                                            if (runnerNormalRideRequest != null) {
                                                handleNormalRideRequest.removeCallbacks(runnerNormalRideRequest);
                                            }
                                            runnerNormalRideRequest = null;
                                            handleNormalRideRequest = null;
                                            isTimeCountingNormalRide = false;
                                        }
                                        Log.d("HIT", "UPDATE UI RIGHT NOW");
                                        MyInitialBroadcaster.getBroadcaster().sendEventRideAccepted(mContext);
                                        startShowingRideFlow(object);
                                        turnOnDriverOnline();
                                    } else if (isRideAlreadyCancelled(jsonObject.getInt("flag")) || jsonObject.getInt("flag") == AppConstants.FLAG_ERROR_RIDE_ACCEPTED_BY_OTHER_DRIVER) {
                                        if (timerNormalAccept != null) {
                                            timerNormalAccept.cancel();
                                            isTimeCountingNormalRide = false;
                                            timerNormalAccept = null;
                                        }
                                        if (handleNormalRideRequest != null) {
                                            if (runnerNormalRideRequest != null) {
                                                handleNormalRideRequest.removeCallbacks(runnerNormalRideRequest);
                                            }
                                            runnerNormalRideRequest = null;
                                            handleNormalRideRequest = null;
                                            isTimeCountingNormalRide = false;
                                        }
                                        layerRideRequest.setVisibility(View.GONE);
                                    } else if (jsonObject.has("message")) {
                                        CommonUtils.getUtils().showAlert(mContext, jsonObject.getString("message"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            layerRideButton.setEnabled(true);
                        }

                        @Override
                        public void onError(JSONObject errorObject, String errorMsg) {
                            hideProgressBar();
                            if (errorObject != null) {
                                try {
                                    if (isRideAlreadyCancelled(errorObject.getInt("flag"))) {
                                        onSuccess(errorObject);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (errorMsg != null) {
                                CommonUtils.getUtils().showAlert(mContext, errorMsg);
                            } else if (errorObject != null) {
                                userAccountDisabled(mContext, errorObject);
                            }
                            layerRideButton.setEnabled(true);
                        }
                    });
                } else {
                    CommonUtils.getUtils().showGPSMessageIfRequired(this);
                }
                break;
            case R.id.layer_ack_schedule_timer_mini:
                // Toggles the mini-view preference. After 250 ms the mini strip shows only if the
                // preference is on and an immediate card is visible, and the full overlay shows
                // whenever the preference is off.
                boolean toEnable = !AppPrefs.getPrefs().isScheduleMiniViewEnabled();
                AppPrefs.getPrefs().setScheduleMiniViewEnabled(toEnable);
                new Handler().postDelayed(() -> {
                    if (layerRideRequest.getVisibility() == View.VISIBLE) {
                        layerAckScheduleRideMini.setVisibility(toEnable ? View.VISIBLE : View.GONE);
                    } else {
                        layerAckScheduleRideMini.setVisibility(View.GONE);
                    }
                    layerAckScheduledRideFlow.setVisibility(toEnable ? View.GONE : View.VISIBLE);
                }, 250);
                break;
            case R.id.toolbar_waybill:
                // Opens the waybill from the ride flow; the session id is added only when a ride
                // is active.
                FragmentWaybill fragmentWaybill = new FragmentWaybill();
                ReceivedRideInfo rideData = AppPrefs.getPrefs().getActiveRideData();
                Bundle bundle = new Bundle();
                bundle.putBoolean("EXTRA_IS_FROM_RIDE", true);
                if (rideData != null) {
                    bundle.putInt("EXTRA_INT_SESSION_ID", rideData.getSessionId());
                }
                fragmentWaybill.setArguments(bundle);
                openFragmentIn(R.id.mainActivity, fragmentWaybill, true);
                break;
        }
        view.setEnabled(true);
    }

    /**
     * Tapping outside the acknowledgement overlay acts like pressing its close button, which runs
     * through onClicks, network check included.
     */
    public void onOutSideOfScheduleClicked(View view) {
        if (layerAckScheduledRideFlow.getVisibility() == View.VISIBLE) {
            Log.d("Click", "Click event to remove UI!");
            btnAckScheduleRideClose.performClick();
        }
    }

    /**
     * Sets the driver available, but only when not already available; without a location fix, 0.1
     * is sent for both coordinates. On success the availability is stored, DriverMode is posted
     * sticky so late subscribers see it, and a new idle period starts. A failure only shows a
     * toast.
     */
    public void turnOnDriverOnline() {
        if (!AppPrefs.getPrefs().isUserAvailable()) {
            RequestToggleUser toggleUser = new RequestToggleUser();
            toggleUser.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
            toggleUser.setLatitude(getUserLastLocation() != null ? getUserLastLocation().getLatitude() : 0.1);
            toggleUser.setLongitude(getUserLastLocation() != null ? getUserLastLocation().getLongitude() : 0.1);
            toggleUser.setAvailability_flag(1);
            ApiCaller.getApiCaller().hitToggleUserAvailabilityAPI(mContext, toggleUser, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    AppPrefs.getPrefs().setUserAvailability(true);
                    EventBus.getDefault().postSticky(new DriverMode());
                    AppPrefs.getPrefs().clearPeriodData();
                    AppPrefs.getPrefs().setPeriodEventStatTime(System.currentTimeMillis());
                }

                @Override
                public void onError(JSONObject jsonObject, String str) {
                    CommonUtils.getUtils().showToast(mContext, str);
                }
            });
        }
    }

    /**
     * An acknowledged scheduled ride is shown as a scheduled request card, its countdown driven by
     * the acknowledgement time, and the acknowledgement overlay is then closed.
     */
    private void performWhenScheduleRideAcknowledged(DataLatestScheduleRide scheduleRide) {
        ReceivedRideInfo receivedRideInfo = DataConvert.get().getRideInfoFrom(scheduleRide);
        showAcceptRideForSchedule(receivedRideInfo, scheduleRide);
        killScheduleFlow();
    }

    /**
     * Puts the active ride on screen. It clears notifications and request cards, tags the cancel
     * button with the ride, asks the socket to join the rider's room through a local broadcast,
     * and broadcasts ride-accepted again after 500 ms.
     */
    public void startShowingRideFlow(ReceivedRideInfo rideInfo) {
        performHomeButtonPressed();
        clearNotifications();
        layerRideRequest.setVisibility(View.GONE);
        layerScheduleRideRequest.setVisibility(View.GONE);
        layerAckScheduleRideMini.setVisibility(View.GONE);
        btnRideFlowCancel.setTag(rideInfo);
        new Handler().postDelayed(() -> {
            Log.d("HANDLER=HIT", "UPDATE UI RIGHT NOW");
            MyInitialBroadcaster.getBroadcaster().sendEventRideAccepted(mContext);
        }, 500);
        Intent intent = new Intent("SOCKET_JOIN_ROOM_FOR");
        intent.putExtra("EXTRA_RIDER_ID", rideInfo.getUserId());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        layerRideFlow.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the ride flow and sets the interface number to 0; the stored active ride is left for
     * TripComplete to clear.
     */
    private void stopShowingRideFlow() {
        clearNotifications();
        if (layerRideFlow != null) {
            layerRideFlow.setVisibility(View.GONE);
        }
        AppPrefs.getPrefs().setActiveRideSessionInterfaceNo(0);
    }

    /**
     * Cancels every notification this app has posted.
     */
    private void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Cancels a single notification; callers pass the message or ride flag as the id.
     */
    private void clearNotification(int notificationId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Tears down the schedule acknowledgement state: the acknowledgement timer, the confirmation
     * dialog, both overlays, the map's mini timer, and the persisted scheduled ride and mini
     * preference. Afterwards onCreate and toShowScheduleMiniTimer find no scheduled ride to
     * restore.
     */
    public void killScheduleFlow() {
        if (timerScheduleAck != null) {
            timerScheduleAck.cancel();
        }
        timerScheduleAck = null;
        if (dialogAcceptScheduleRide != null && dialogAcceptScheduleRide.isShowing()) {
            dialogAcceptScheduleRide.dismiss();
            dialogAcceptScheduleRide = null;
        }
        layerAckScheduledRideFlow.setVisibility(View.GONE);
        MainMapScreen.getMap().setScheduleTimerMini(false);
        layerAckScheduleRideMini.setVisibility(View.GONE);
        AppPrefs.getPrefs().setScheduleMiniViewEnabled(false);
        AppPrefs.getPrefs().setActiveScheduleRideData(null);
    }

    /**
     * Shows the scheduled-request card with its countdown. The ringer starts before the visibility
     * check, so a repeat call while the card is up rings but changes nothing else.
     */
    @Deprecated
    private void showAcceptRideForSchedule(ReceivedRideInfo rideInfo, final DataLatestScheduleRide ride) {
        final boolean appInForeground = AppPrefs.getPrefs().getAppIsInForeground();
        clearAllRandomDialogs();
        if (appInForeground) {
            startRinger();
        }
        if (layerScheduleRideRequest.getVisibility() == View.VISIBLE) {
            return;
        }
        layerScheduleRideRequest.setTag(rideInfo);
        icScheduleMute.setVisibility(View.VISIBLE);
        layerScheduleRideRequest.setVisibility(View.VISIBLE);
        txtScheduleRideAddressPickup.setText(rideInfo.getPickupLocationAddress());
        txtScheduleRideCarName.setText(rideInfo.getCarName());
        if (rideInfo.getUserInfo() != null) {
            txtScheduleRideUsername.setText(rideInfo.getUserInfo().getUserName());
        }
        layerScheduleRideButton.setTag(rideInfo);
        CommonUtils.getUtils().setImageInto(mContext, R.mipmap.placeholder_user_image, imgScheduleRideProfileUser, rideInfo.getUserInfo() != null ? rideInfo.getUserInfo().getUserImage() : null);
        final SimpleDateFormat format = CommonUtils.getUtils().getAppUniversalFormat();
        final SimpleDateFormat freshFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        final Calendar calendar = RunningClock.getClock().getCalendar();
        long diff = 0;
        // Countdown length. Without a schedule record or a send time, the notification send date
        // in plain yyyy-MM-dd HH:mm:ss is used; otherwise the acknowledgement time or send time in
        // the app's universal format. The maximum countdown constant is added to whatever
        // getTimeDifference returns, so a missing send date leaves only the constant.
        if (ride == null && rideInfo.getTimeSentAt() == null) {
            if (rideInfo.getNotificationSendDate() != null) {
                diff = CommonUtils.getUtils().getTimeDifference(freshFormat, rideInfo.getNotificationSendDate());
            }
        } else {
            diff = CommonUtils.getUtils().getTimeDifference(format, ride != null ? ride.getAcknowledgedAtTime() : rideInfo.getTimeSentAt());
        }
        diff += AppConstants.SCHEDULE_RIDE_REQUEST_COUNTDOWN_TIMER_MAX;
        Log.d("Accept Timer - 35", "start with : " + diff + " millis.");
        if (timerScheduledAccept != null) {
            timerScheduledAccept.cancel();
            timerScheduledAccept = null;
        }
        final int greenColor = getResources().getColor(R.color.background_scheduled_green);
        final int redColor = getResources().getColor(R.color.last_red);
        layerScheduleRideButton.setBackgroundColor(greenColor);
        // Colour fade from green to red over 12 seconds, started once 12 seconds remain.
        if (colorAnimationSchedule == null) {
            colorAnimationSchedule = ValueAnimator.ofObject(new ArgbEvaluator(), greenColor, redColor);
            colorAnimationSchedule.addUpdateListener(animator -> layerScheduleRideButton.setBackgroundColor((int) animator.getAnimatedValue()));
            colorAnimationSchedule.setDuration(12000L);
        }
        timerScheduledAccept = new CountDownTimer(diff, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is shared so that an immediate request arriving now can be
                // timed to expire together with this one.
                timeToLapseScheduleRideAccept = millisUntilFinished;
                isTimeCountingScheduleRide = millisUntilFinished > 1000L;
                calendar.setTimeInMillis(millisUntilFinished);
                // The remaining milliseconds are formatted as a time: "mm:ss" at a minute or more,
                // and below that a literal "00:" followed by the seconds, so 9000 shows 00:09.
                SimpleDateFormat countDownTimeFormat = new SimpleDateFormat(millisUntilFinished >= 60000L ? "mm:ss" : "'00:'ss", Locale.US);
                txtScheduleRideCountDown.setText(countDownTimeFormat.format(calendar.getTime()));
                if (millisUntilFinished <= 12000L) {
                    if (!colorAnimationSchedule.isStarted()) {
                        colorAnimationSchedule.start();
                    }
                }
            }

            @Override
            public void onFinish() {
                // The ringer is shared, so it keeps going while the immediate countdown is still
                // running.
                if (!isTimeCountingNormalRide) {
                    stopRinger();
                }
                if (colorAnimationSchedule != null) {
                    colorAnimationSchedule.cancel();
                }
                colorAnimationSchedule = null;
                // A request without a schedule record just expires: the card hides and state is
                // refreshed.
                if (ride == null) {
                    isTimeCountingScheduleRide = false;
                    timerScheduledAccept = null;
                    layerScheduleRideRequest.setVisibility(View.GONE);
                    reCallAccessToken();
                    return;
                }
                RequestScheduleRejectConfirmedRide request = new RequestScheduleRejectConfirmedRide();
                request.set_SessionId(rideInfo.getSessionId());
                request.setPickup_id(rideInfo.getPickupId());
                // For a confirmed scheduled ride, the server is told the driver rejected it. This
                // happens only if the card is still showing, timerScheduledAccept is still set,
                // and this ride has not become the active one.
                if (layerScheduleRideRequest.getVisibility() == View.VISIBLE && timerScheduledAccept != null && (AppPrefs.getPrefs().getActiveRideData() == null || rideInfo.getSessionId() != AppPrefs.getPrefs().getActiveRideData().getSessionId())) {
                    ApiCaller.getApiCaller().hitScheduleRejectAConfirmedRideAPI(mContext, request, new ApiCallListener() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            isTimeCountingScheduleRide = false;
                            layerScheduleRideRequest.setVisibility(View.GONE);
                            reCallAccessToken();
                        }

                        @Override
                        public void onError(JSONObject errorObject, String errorMsg) {
                            Log.e("Error", "" + errorMsg);
                        }
                    });
                }
                timerScheduledAccept = null;
            }
        };
        timerScheduledAccept.start();
    }

    /**
     * Handles server messages on the main thread after closing the tracked and other dialogs. A
     * rider message becomes an OK dialog with flag-specific follow-ups. A driver message with the
     * admin-completed flag finishes the active ride and opens its rating screen. Either way, the
     * notification whose id equals the flag is then cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void atIncomingNewMessage(NewMessage message) {
        clearAllAlertDialogs();
        clearAllRandomDialogs();
        final ReceivedMessageInfo messageInfo = message.getMessageInfo();
        ReceivedDriverMessageInfo driverMessageInfo = message.getDriverMessageInfo();
        if (messageInfo != null) {
            try {
                AlertDialog dialog = CommonUtils.getUtils().showVerificationAlert(mContext, message.getMessageInfo().getMessage(), getString(R.string.ok), view -> {
                    // For flag 907, pressing OK fetches the latest scheduled rides and shows the
                    // overlay for the one that matches both pickup id and session id.
                    if (messageInfo.getFlag() == 907) {
                        ApiCaller.getApiCaller().hitScheduleRidesReaderAPI(mContext, new ApiCallListener() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                try {
                                    if (jsonObject.has("latest_scheduled_ride")) {
                                        JSONArray rideArray = jsonObject.getJSONArray("latest_scheduled_ride");
                                        for (int i = 0; i < rideArray.length(); i++) {
                                            DataLatestScheduleRide ride = DataConvert.get().toObject(rideArray.getJSONObject(i), DataLatestScheduleRide.class);
                                            if (ride.getPickupId() == messageInfo.getPickupId() && ride.getSessionId() == messageInfo.getSession_id()) {
                                                String timeStamp = jsonObject.getString("notification_send_date");
                                                RunningClock.getClock().setServerTime(timeStamp);
                                                // accept_before and accept_popup arrive in minutes
                                                // and are converted to milliseconds, so 30 becomes
                                                // 1,800,000. When the value from
                                                // getScheduledExactTimeToPickup exceeds that window,
                                                // the schedule reader is started with diffTime minus
                                                // timeDiff as its delay extra; otherwise the server
                                                // time is attached to the ride. The overlay is shown
                                                // in both cases.
                                                long timeDiff = CommonUtils.getUtils().getScheduledExactTimeToPickup(ride.getPickupTime());
                                                long diffTime = jsonObject.getLong("accept_before") * 60 * 1000;
                                                AppPrefs.getPrefs().setScheduleAcceptTimeMillis(jsonObject.getLong("accept_popup") * 60 * 1000);
                                                LatestScheduleRide sRide = new LatestScheduleRide(ride);
                                                if (timeDiff > diffTime) {
                                                    Intent intent = new Intent(mContext, ServiceScheduleReader.class);
                                                    intent.putExtra("EXTRA_NEXT_SCHEDULED_DELAY", diffTime - timeDiff);
                                                    startService(intent);
                                                } else {
                                                    sRide.setServerDateTime(timeStamp);
                                                }
                                                showGreenScheduleRideOverlayWithTimers(sRide);
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(JSONObject jsonObject, String str) {
                            }
                        });
                    }
                });
                // Dialogs for flag 907 and for admin completion are left out of alertDialogList,
                // so clearAllAlertDialogs will not close them.
                if (!(messageInfo.getFlag() == 907 || messageInfo.getFlag() == MessageType.MESSAGE_FLAG_RIDE_ANONYMOUS_COMPLETED_BY_ADMIN)) {
                    this.alertDialogList.add(dialog);
                }
                if (messageInfo.getFlag() == MessageType.MESSAGE_FLAG_ADMIN_VERIFIED_ALL_DOCS) {
                    reCallAccessToken();
                } else if (messageInfo.getFlag() == MessageType.MESSAGE_FLAG_RIDE_ANONYMOUS_ARRIVED_BY_ADMIN || messageInfo.getFlag() == MessageType.MESSAGE_FLAG_RIDE_ANONYMOUS_STARTED_BY_ADMIN) {
                    reCallAccessToken();
                    DialogRiderRequestInfo.getInstance(this).dismiss();
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_CLEAR_RIDER_INFO"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A lapsed schedule that matches the ride on the overlay's accept button is passed on
            // as an empty LatestScheduleRide, which makes showGreenScheduleRideOverlayWithTimers
            // call killScheduleFlow.
            if (messageInfo.getFlag() == MessageType.MESSAGE_FLAG_SCHEDULE_RIDE_LAPSED) {
                if (this.btnAckScheduleRideAccept.getTag() != null) {
                    DataLatestScheduleRide kRide = (DataLatestScheduleRide) this.btnAckScheduleRideAccept.getTag();
                    if (kRide.getPickupId() == messageInfo.getPickupId()) {
                        LatestScheduleRide latestScheduleRide = new LatestScheduleRide(null);
                        showGreenScheduleRideOverlayWithTimers(latestScheduleRide);
                    }
                }
            }
            clearNotification(messageInfo.getFlag());
        } else if (driverMessageInfo != null) {
            try {
                performHomeButtonPressed();
                if (driverMessageInfo.getFlag() == MessageType.MESSAGE_FLAG_RIDE_ANONYMOUS_COMPLETED_BY_ADMIN) {
                    // The final fare from the message is copied onto the stored ride, which the
                    // rating screen then receives. RideComplete is both handled here and posted
                    // sticky for other subscribers, and TripComplete afterwards clears the stored
                    // ride.
                    ReceivedRideInfo rideObj = AppPrefs.getPrefs().getActiveRideData();
                    if (rideObj != null) {
                        rideObj.setTotalWithTax(driverMessageInfo.getPayment().getTotalWithTax());
                        rideObj.setPayToDriver(driverMessageInfo.getPayment().getPayToDriver());
                    }
                    RideComplete rideComplete = new RideComplete();
                    onRideComplete(rideComplete);
                    EventBus.getDefault().postSticky(rideComplete);
                    if (rideObj != null) {
                        FragmentRating fragmentRating = new FragmentRating();
                        Bundle args = new Bundle();
                        args.putSerializable("EXTRA_RIDE_OBJ", rideObj);
                        fragmentRating.setArguments(args);
                        openFragmentIn(R.id.mainActivity, fragmentRating, true);
                    }
                    onRideComplete(new TripComplete());
                    CommonUtils.getUtils().showAlert(mContext, driverMessageInfo.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            clearNotification(driverMessageInfo.getFlag());
        }
    }

    /**
     * Dismisses every tracked dialog that is still showing, then empties the list; a failing
     * dismiss is logged and the loop goes on.
     */
    private void clearAllAlertDialogs() {
        for (Dialog dialog : alertDialogList) {
            if (dialog != null && dialog.isShowing()) try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        alertDialogList.clear();
    }

    /**
     * Sticky, so the last request is delivered again when the activity registers. A request is
     * considered only when no ride is in progress (no ride, interface below 1, or the active ride
     * is scheduled) and neither request card is up. Immediate requests (isSchedule 0) get the
     * countdown card, scheduled ones (1) the scheduled card, and a schedule-ride message a
     * View/Later dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void atIncomingNewRideRequest(NewRideRequest requestObj) {
        clearAllRandomDialogs();
        final ReceivedRideInfo rideInfo = requestObj.getRideInfo();
        if ((AppPrefs.getPrefs().getActiveRideData() == null || AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() < 1 || AppPrefs.getPrefs().getActiveRideData().getIsSchedule() != 0)) {
            if (layerRideRequest.getVisibility() != View.VISIBLE && layerScheduleRideRequest.getVisibility() != View.VISIBLE) {
                KeyboardUtils.getUtils().hideKeyboard(this);
                if ((rideInfo.getFlag() > 0 && rideInfo.getFlag() == MessageType.MESSAGE_NEW_RIDE) || (rideInfo.getFlag() == 0 && rideInfo.getIsSchedule() == 0) || (rideInfo.getFlag() == 0 && rideInfo.getIsSchedule() == 1)) {
                    switch (rideInfo.getIsSchedule()) {
                        case 0:
                            performHomeButtonPressed();
                            // If the driver had collapsed the schedule overlay, the mini strip
                            // stays visible above the new card.
                            if (AppPrefs.getPrefs().isScheduleMiniViewEnabled()) {
                                layerAckScheduleRideMini.setVisibility(View.VISIBLE);
                            }
                            long actualDiff;
                            // Countdown length in milliseconds: 76000 minus the server's elapsed
                            // seconds, so a timeDiff of 10 gives 66000. Without a timeDiff,
                            // getWaitTime derives the length from the ride with the same 76000
                            // cap.
                            if (rideInfo.getTimeDiff() > 0) {
                                actualDiff = 76000 - (rideInfo.getTimeDiff() * 1000);
                            } else {
                                actualDiff = CommonUtils.getUtils().getWaitTime(rideInfo, 76000);
                            }
                            long difference;
                            // While a scheduled countdown runs, the immediate card is delayed so
                            // both end together. For example, actualDiff 66000 with 50000 left on
                            // the scheduled one gives a difference of 16000; the card appears
                            // after 16 s and counts 66000 minus 16000, which is 50000 ms.
                            if (timerScheduledAccept != null) {
                                difference = actualDiff - timeToLapseScheduleRideAccept;
                            } else {
                                difference = 0;
                            }
                            Log.e("DifferenceXXX", "Difference between 2 requested rides button is : " + difference + " millis");
                            handleNormalRideRequest = new Handler();
                            runnerNormalRideRequest = () -> {
                                // The runnable fires later, so it checks again that this request
                                // has not meanwhile become the active ride.
                                if (AppPrefs.getPrefs().getActiveRideData() != null && AppPrefs.getPrefs().getActiveRideData().getSessionId() == rideInfo.getSessionId()) {
                                    return;
                                }
                                // Shows the ride's business name, falling back to the default car
                                // base's name when it is null or empty.
                                txtCarBase.setText(rideInfo.getBusinessName() != null && !rideInfo.getBusinessName().isEmpty() ?
                                        rideInfo.getBusinessName() : CommonUtils.getUtils().getDorranexCarBase().getBusinessName());
                                txtRideAddressPickup.setText(rideInfo.getPickupLocationAddress());
                                txtRideCarName.setText(rideInfo.getCarName());
                                if (rideInfo.getUserInfo() != null) {
                                    txtRideUsername.setText(rideInfo.getUserInfo().getUserName());
                                }
                                txtProfileAffiliation.setText(rideInfo.getVendorName());
                                txtRideTimePickup.setText(getPickupTimeFor(rideInfo.getPickupLatitude(), rideInfo.getPickupLongitude()));
                                layerRideButton.setTag(rideInfo);
                                // Fixed-fare rides show the incentive block in place of the rider
                                // info.
                                findViewById(R.id.layerBaseIncentive).setVisibility(rideInfo.toShowFareFixed() ? View.VISIBLE : View.GONE);
                                findViewById(R.id.layerRiderInfo).setVisibility(rideInfo.toShowFareFixed() ? View.GONE : View.VISIBLE);
                                // The fare is split into dollar and cents text: 12.0 gives "$12"
                                // with no cents, 12.5 gives "$12" and ".50" (a single decimal is
                                // padded), and 12.75 gives "$12" and ".75".
                                double fare = rideInfo.getFareFixed();
                                long floor = (long) fare;
                                if (floor == fare) {
                                    txtBaseIncentiveAmount.setText("$" + floor);
                                    txtBaseIncentiveCoins.setText(null);
                                } else {
                                    String total = String.valueOf(fare);
                                    int pos = total.indexOf(".");
                                    txtBaseIncentiveAmount.setText("$" + total.substring(0, pos));
                                    String fraction = total.substring(pos);
                                    txtBaseIncentiveCoins.setText(fraction.length() <= 2 ? fraction + "0" : fraction);
                                }
                                CommonUtils.getUtils().setImageInto(mContext, R.mipmap.placeholder_user_image, imgRideProfileUser, rideInfo.getUserInfo() != null ? rideInfo.getUserInfo().getUserImage() : null);
                                layerRideRequest.setTag(rideInfo);
                                icMute.setVisibility(View.VISIBLE);
                                layerRideRequest.setVisibility(View.VISIBLE);
                                // With under a second left, the card is shown and at once hidden
                                // again, and the notification and ringer are cleared.
                                if (actualDiff < 1000) {
                                    clearNotifications();
                                    stopRinger();
                                    layerRideRequest.setVisibility(View.GONE);
                                } else {
                                    if (timerNormalAccept != null) {
                                        timerNormalAccept.cancel();
                                        timerNormalAccept = null;
                                    }
                                    final int from = getResources().getColor(R.color.colorAccent);
                                    final int to = getResources().getColor(R.color.last_red);
                                    layerRideButton.setBackgroundColor(from);
                                    if (colorAnimationNormal == null) {
                                        colorAnimationNormal = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
                                        colorAnimationNormal.addUpdateListener(animator -> layerRideButton.setBackgroundColor((int) animator.getAnimatedValue()));
                                        colorAnimationNormal.setDuration(12000L);
                                    }
                                    final Calendar calendar = RunningClock.getClock().getCalendar();
                                    long rideTimeApply = actualDiff - difference;
                                    Log.e("Time Start", "Started with : " + rideTimeApply / 1000 + " secs");
                                    timerNormalAccept = new CountDownTimer(rideTimeApply, 1000L) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            isTimeCountingNormalRide = millisUntilFinished > 1000L;
                                            calendar.setTimeInMillis(millisUntilFinished);
                                            // In this pattern "01" is literal text, so a minute or
                                            // more shows as "01:" plus the seconds field: 66000 ms
                                            // shows 01:06, and 9000 ms shows 00:09.
                                            SimpleDateFormat countDownTimeFormat = new SimpleDateFormat(millisUntilFinished >= 60000L ? "01:ss" : "'00:'ss", Locale.US);
                                            txtRideCountDown.setText(countDownTimeFormat.format(calendar.getTime()));
                                            // Each tick lets the map screen update its blockers,
                                            // and the result decides whether the memo view is
                                            // shown.
                                            boolean single = MainMapScreen.getMap().increaseBlockersOverlay();
                                            uiDriverPendingStuff.setVisibility(single ? View.VISIBLE : View.GONE);
                                            // The fade starts with 12 s left; if more time is left
                                            // again while it runs, the button colour is reset and
                                            // the fade cancelled.
                                            if (millisUntilFinished <= 12000L) {
                                                if (!colorAnimationNormal.isStarted()) {
                                                    colorAnimationNormal.start();
                                                }
                                            } else if (millisUntilFinished > 12000L && colorAnimationNormal.isRunning()) {
                                                layerRideButton.setBackgroundColor(from);
                                                colorAnimationNormal.cancel();
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            if (colorAnimationNormal != null) {
                                                colorAnimationNormal.cancel();
                                            }
                                            colorAnimationNormal = null;
                                            isTimeCountingNormalRide = false;
                                            layerRideRequest.setVisibility(View.GONE);
                                            layerAckScheduleRideMini.setVisibility(View.GONE);
                                            stopRinger();
                                            uiDriverPendingStuff.setVisibility(View.GONE);
                                            if (timerNormalAccept != null) {
                                                timerNormalAccept.cancel();
                                                timerNormalAccept = null;
                                            }
                                            // After expiry, state is resynced 3500 ms later unless
                                            // the activity is gone by then.
                                            new Handler().postDelayed(() -> {
                                                if (!isDestroyed()) {
                                                    reCallAccessToken();
                                                }
                                            }, 3500);
                                        }
                                    }.start();
                                    // The ringer sounds only while the app is in the foreground.
                                    if (AppPrefs.getPrefs().getAppIsInForeground()) {
                                        startRinger();
                                    }
                                }
                            };
                            handleNormalRideRequest.postDelayed(runnerNormalRideRequest, difference);
                            break;
                        case 1:
                            // A scheduled request without a schedule record; its countdown only
                            // hides the card when it expires.
                            showAcceptRideForSchedule(rideInfo, null);
                            break;
                    }
                } else if (rideInfo.getFlag() > 0 && rideInfo.getFlag() == MessageType.MESSAGE_SCHEDULE_RIDE) {
                    // The View/Later dialog is kept in scheduledDialogs, keyed by this ride, so
                    // that a later cancel can close it and showScheduleDialogs can show it again.
                    Dialog dialog = CommonUtils.getUtils().showVerificationAlert(mContext, rideInfo.getMessage(), getString(R.string.view), getString(R.string.later), new AlertButtonClickListener() {
                        @Override
                        public void onAccept() {
                            clearNotification(rideInfo.getFlag());
                            // View hides all schedule dialogs and forgets this one. It then
                            // converts the ride to the schedule-details model, either directly
                            // from the ride info or by a JSON round trip from the schedule record,
                            // and opens the details screen 505 ms later if the driver is still
                            // logged in.
                            clearScheduleDialogs();
                            removeScheduleDialog(rideInfo);
                            try {
                                com.dorranex.partner.fragments.driverMenu.schedule.api.response.DataScheduleRide sRide = null;
                                if (requestObj.getScheduleRideInfo() == null) {
                                    sRide = DataConvert.get().getScheduleRideInfoFrom(rideInfo);
                                } else {
                                    JSONObject jsonData = DataConvert.get().toJSON(requestObj.getScheduleRideInfo());
                                    sRide = DataConvert.get().toObject(jsonData, com.dorranex.partner.fragments.driverMenu.schedule.api.response.DataScheduleRide.class);
                                }
                                performHomeButtonPressed();
                                final com.dorranex.partner.fragments.driverMenu.schedule.api.response.DataScheduleRide ride = sRide;
                                new Handler().postDelayed(() -> {
                                    if (AppPrefs.getPrefs().getLoginData().getAccess_token() != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("EXTRA_SCHEDULE_OBJ", ride);
                                        bundle.putBoolean("EXTRA_IS_NOTIFICATION", true);
                                        Fragment detailsFragment = new FragmentScheduleDetails();
                                        detailsFragment.setArguments(bundle);
                                        openNAddFragment(detailsFragment);
                                    }
                                }, 505);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onReject() {
                            // Later only forgets the dialog and clears its notification.
                            clearNotification(rideInfo.getFlag());
                            removeScheduleDialog(rideInfo);
                        }
                    });
                    if (dialog != null) {
                        scheduledDialogs.put(rideInfo, dialog);
                    }
                }
                // In the foreground the card or dialog replaces the system notification, so the
                // notification whose id equals the flag is cleared.
                if (AppPrefs.getPrefs().getAppIsInForeground()) {
                    clearNotification(rideInfo.getFlag());
                }
            }
        }
    }

    /**
     * Builds the pickup line text from the minutes between the last location and the pickup point.
     */
    private String getPickupTimeFor(double lat, double lng) {
        int minutes = CommonUtils.getUtils().getXMinsAway(userLastLocation, lat, lng);
        return String.format(Locale.US, getString(R.string.pickup_x_mins_away), minutes + "");
    }

    /**
     * Closes whatever the cancellation refers to. The immediate card closes on a session match,
     * the scheduled card on a session or pickup match. Without an active ride, the acknowledgement
     * flow closes if the stored scheduled ride matches, the message is shown and the schedule
     * dialog is cleared. With an active ride that matches by session or positive pickup id, the
     * ride ends locally as it does for a driver cancel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void atIncomingCancelRideRequest(NewCancelRideRequest request) {
        ReceivedCancelledRideInfo cancelledRideInfo = request.getCancelledRideInfo();
        clearAllRandomDialogs();
        // The immediate card's tag is cast to the ReceivedRideInfo stored when the card was
        // filled.
        if (layerRideRequest.getVisibility() == View.VISIBLE && ((ReceivedRideInfo) layerRideRequest.getTag()).getSessionId() == cancelledRideInfo.getSessionId()) {
            stopRinger();
            layerRideRequest.setVisibility(View.GONE);
        }
        if (layerScheduleRideRequest.getVisibility() == View.VISIBLE && layerScheduleRideRequest.getTag() != null) {
            if (((ReceivedRideInfo) layerScheduleRideRequest.getTag()).getSessionId() == cancelledRideInfo.getSessionId() || ((ReceivedRideInfo) layerScheduleRideRequest.getTag()).getPickupId() == cancelledRideInfo.getPickup_id()) {
                stopRinger();
                layerScheduleRideRequest.setVisibility(View.GONE);
            }
        }
        ReceivedRideInfo receivedRideInfo = AppPrefs.getPrefs().getActiveRideData();
        if (receivedRideInfo == null) {
            DataLatestScheduleRide ride = AppPrefs.getPrefs().getActiveScheduleRideData();
            if (cancelledRideInfo.getPickup_id() > 0 && ride != null && ride.getPickupId() == cancelledRideInfo.getPickup_id()) {
                killScheduleFlow();
            } else if (ride != null && ride.getSessionId() == cancelledRideInfo.getSessionId()) {
                killScheduleFlow();
            }
            if (cancelledRideInfo.getMessage() != null) {
                clearAllAlertDialogs();
                AlertDialog dialog = CommonUtils.getUtils().showVerificationAlert(mContext, cancelledRideInfo.getMessage(), getString(R.string.ok), view -> {
                    clearNotification(cancelledRideInfo.getFlag());
                    reCallAccessToken();
                });
                alertDialogList.add(dialog);
            }
            clearScheduleRideDialog(cancelledRideInfo);
            return;
        }
        if (cancelledRideInfo.getSessionId() == receivedRideInfo.getSessionId() || cancelledRideInfo.getPickup_id() > 0 && cancelledRideInfo.getPickup_id() == receivedRideInfo.getPickupId()) {
            DialogWaitFor5Min.getInstance(this).dismiss();
            onRideComplete(new RideComplete());
            onRideComplete(new TripComplete());
            MyInitialBroadcaster.getBroadcaster().sendEventRideCanceled(mContext);
            if (cancelledRideInfo.getMessage() != null) {
                clearAllAlertDialogs();
                AlertDialog dialog = CommonUtils.getUtils().showVerificationAlert(mContext, cancelledRideInfo.getMessage(), getString(R.string.ok), view -> {
                    clearNotification(cancelledRideInfo.getFlag());
                    reCallAccessToken();
                });
                alertDialogList.add(dialog);
            }
        }
        clearScheduleRideDialog(cancelledRideInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void atIncomingPagedTripRequest(NewPagedTripRequest request) {
        // A paged trip opens the paged-trip dialog for its trip id.
        DialogNewPagedNotification.getInstance(this).showDialog(request.getPagedTrip().getMasTripId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void atIncomingAssignedTripRequest(NewAssignedTripRequest request) {
        // An assigned trip opens the assigned-trip dialog for its trip id.
        DialogNewAssignedNotification.getInstance(this).showDialog(request.getAssignedTrip().getMasTripId());
    }

    @Deprecated
    private void acknowledgeServerRideSuperKilledSuccessfully(ReceivedCancelledRideInfo cancelledRideInfo) {
    }

    /**
     * Dismisses and forgets the first schedule dialog whose session id or pickup id matches a
     * positive id of the cancellation; ids of 0 or less never match. The break stops the key-set
     * iteration right after the removal.
     */
    private void clearScheduleRideDialog(ReceivedCancelledRideInfo cancelledRideInfo) {
        if (cancelledRideInfo.getPickup_id() > 0 || cancelledRideInfo.getSessionId() > 0) {
            for (ReceivedRideInfo child : scheduledDialogs.keySet()) {
                if (cancelledRideInfo.getSessionId() > 0 && child.getSessionId() == cancelledRideInfo.getSessionId()
                        || cancelledRideInfo.getPickup_id() > 0 && child.getPickupId() == cancelledRideInfo.getPickup_id()) {
                    Dialog dialog = scheduledDialogs.get(child);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    scheduledDialogs.remove(child);
                    break;
                }
            }
        }
    }

    /**
     * Dismisses every schedule dialog but keeps them in the map, so showScheduleDialogs can show
     * them again.
     */
    private void clearScheduleDialogs() {
        Dialog dialog;
        for (ReceivedRideInfo child : scheduledDialogs.keySet()) {
            dialog = scheduledDialogs.get(child);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Shows each stored dialog again if it belongs to this activity. Otherwise, or when show fails
     * with BadTokenException because its window is gone, the request is replayed through
     * atIncomingNewRideRequest to build a new dialog.
     */
    public void showScheduleDialogs() {
        Dialog dialog;
        for (ReceivedRideInfo child : scheduledDialogs.keySet()) {
            dialog = scheduledDialogs.get(child);
            try {
                if (dialog != null && dialog.getContext() == mContext) {
                    dialog.show();
                } else {
                    if (child != null) {
                        atIncomingNewRideRequest(new NewRideRequest(child));
                    }
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
                atIncomingNewRideRequest(new NewRideRequest(child));
            }
        }
    }

    /**
     * Shows the acknowledgement overlay for the next scheduled ride. A null ride ends the schedule
     * flow. An acknowledged one (isAcknowledged 1) becomes a scheduled request card when no ride
     * is active. Otherwise the ride is persisted as the active scheduled ride, which onCreate and
     * toShowScheduleMiniTimer restore from, and the texts and button tags are filled in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGreenScheduleRideOverlayWithTimers(final LatestScheduleRide rides) {
        final DataLatestScheduleRide latestRide = rides.getRide();
        if (latestRide == null) {
            killScheduleFlow();
            return;
        }
        clearAllRandomDialogs();
        if (latestRide.getIsAcknowledged() == 1) {
            if (AppPrefs.getPrefs().getActiveRideData() == null) {
                performWhenScheduleRideAcknowledged(latestRide);
            }
            return;
        }
        AppPrefs.getPrefs().setActiveScheduleRideData(latestRide);
        // Visibility changes only while the map is visible. The mini preference chooses between
        // the full overlay and the mini timer, and the activity's own mini strip shows when the
        // request card is up, or when the map did not take the mini timer.
        if (MainMapScreen.getMap().isVisibleNow()) {
            boolean miniEnabled = AppPrefs.getPrefs().isScheduleMiniViewEnabled();
            layerAckScheduledRideFlow.setVisibility(miniEnabled ? View.GONE : View.VISIBLE);
            boolean mapOverlay = MainMapScreen.getMap().setScheduleTimerMini(miniEnabled);
            if (layerRideRequest.getVisibility() == View.VISIBLE) {
                layerAckScheduleRideMini.setVisibility(miniEnabled ? View.VISIBLE : View.GONE);
            } else {
                if (!mapOverlay && miniEnabled) {
                    layerAckScheduleRideMini.setVisibility(View.VISIBLE);
                } else {
                    layerAckScheduleRideMini.setVisibility(View.GONE);
                }
            }
        }
        txtAckScheduleRidePickupAddress.setText(latestRide.getAddress());
        String pickDate = readPickupTime(latestRide.getPickupTime(), latestRide.getOffset());
        txtAckScheduleRideTime.setText(pickDate);
        txtAckScheduleRideMiniTime.setText(pickDate);
        btnAckScheduleRideAccept.setTag(latestRide);
        btnAckScheduleRideReject.setTag(latestRide);
        MainMapScreen.getMap().setScheduleTimerTime(pickDate);
    }

    /**
     * Sticky. A ride end hides the ride flow and resets the interface number; several places call
     * it directly, followed by the TripComplete overload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRideComplete(RideComplete rideComplete) {
        stopShowingRideFlow();
    }

    /**
     * Clears the stored active ride, which makes later checks treat the driver as free.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRideComplete(TripComplete rideComplete) {
        AppPrefs.getPrefs().setActiveRideData(null);
    }

    /**
     * Toolbar title and ride-flow address come from the event. From interface 3 on, cancel is
     * hidden and the waybill enabled; below that, cancel shows and the waybill is enabled only at
     * 2, so interface 1 gives a visible cancel and a disabled waybill.
     */
    public void setToolbarTitle(SetRouteTitle title) {
        txtToolbarTitle.setText(title.getTitle());
        txtRideFlowAddressPickup.setText(title.getAddress());
        if (AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() > 2) {
            btnRideFlowCancel.setVisibility(View.GONE);
            btnToolbarWayBill.setEnabled(true);
        } else {
            btnRideFlowCancel.setVisibility(View.VISIBLE);
            btnToolbarWayBill.setEnabled(AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() >= 2);
        }
    }

    /**
     * Restores the schedule overlay from persisted data, or hides it and the map's mini timer when
     * there is none.
     */
    public void toShowScheduleMiniTimer() {
        DataLatestScheduleRide scheduleRide = AppPrefs.getPrefs().getActiveScheduleRideData();
        if (scheduleRide != null) {
            showGreenScheduleRideOverlayWithTimers(new LatestScheduleRide(scheduleRide));
        } else {
            layerAckScheduledRideFlow.setVisibility(View.GONE);
            MainMapScreen.getMap().setScheduleTimerMini(false);
        }
    }

    /**
     * Overload for callers that need no response.
     */
    private void hitAccessTokenAPI() {
        hitAccessTokenAPI(null);
    }

    /**
     * Reloads driver state. It marks a refresh as running and drops any queued repeat; with no
     * location yet it parks the listener and retries in one second through accessRunnable.
     * Otherwise the response replaces the local ride state: the active ride is cleared and rebuilt
     * from ride_data, login data is saved, pending requests are replayed, the schedule reader is
     * started and the next poll is scheduled.
     */
    private void hitAccessTokenAPI(AccessTokenResponseListener listener) {
        resumeConflict = true;
        if (accessHandler != null) {
            accessHandler.removeCallbacksAndMessages(null);
            accessHandler = null;
        }
        if (userLastLocation == null) {
            mAccessTokenResponseListener = listener;
            accessHandler = new Handler();
            accessHandler.postDelayed(accessRunnable, 1000);
        } else
            ApiCaller.getApiCaller().hitAccessTokenLoginAPI(mContext, new ApiCallListener() {
                @Override
                public void onSuccess(final JSONObject jsonObject) {
                    try {
                        mAccessTokenResponseListener = null;
                        // Local ride state is cleared first so that a ride finished or cancelled
                        // elsewhere disappears; ride_data then restores whatever is still active.
                        AppPrefs.getPrefs().setActiveRideData(null);
                        stopShowingRideFlow();
                        // jsonObject.get throws when ride_data is missing, so the outer catch
                        // skips every later step in this try, while the flag reset, listener call
                        // and repeat below still run.
                        if (jsonObject.get("ride_data") instanceof JSONArray) {
                            JSONArray rideDataArray = jsonObject.getJSONArray("ride_data");
                            if (rideDataArray.length() > 0) {
                                final List<ReceivedRideInfo> activeRides = new ArrayList<>();
                                final List<ReceivedRideInfo> comp = new ArrayList<>();
                                ReceivedRideInfo receivedRideInfo;
                                for (int i = 0; i < rideDataArray.length(); i++) {
                                    receivedRideInfo = DataConvert.get().toObject(rideDataArray.getJSONObject(i), ReceivedRideInfo.class);
                                    // A status above 3 counts as finished. Unfinished immediate
                                    // rides are inserted at the front and scheduled ones appended,
                                    // before sorting.
                                    if (receivedRideInfo.getRideStatus() > 3) {
                                        comp.add(receivedRideInfo);
                                    } else {
                                        if (receivedRideInfo.getIsSchedule() == 0) {
                                            activeRides.add(0, receivedRideInfo);
                                        } else {
                                            activeRides.add(receivedRideInfo);
                                        }
                                    }
                                }
                                sortRideArray(activeRides);
                                if (activeRides.size() > 0) {
                                    receivedRideInfo = activeRides.get(0);
                                    Log.d("Ride Data", "" + receivedRideInfo.getSessionId());
                                    // Only the first unfinished ride, and only with a positive
                                    // session id, becomes the active ride.
                                    if (receivedRideInfo.getSessionId() > 0 && receivedRideInfo.getRideStatus() < 4) {
                                        AppPrefs.getPrefs().setActiveRideData(receivedRideInfo);
                                        startShowingRideFlow(receivedRideInfo);
                                    }
                                }

                                if (comp.size() > 0) {
                                    for (final ReceivedRideInfo info : comp) {
                                        // The first finished ride with status 4 opens the rating
                                        // screen after 100 ms; if it is the ride just restored, it
                                        // is completed locally first. The break limits this to a
                                        // single rating screen.
                                        if (info.getRideStatus() == 4) {
                                            if (AppPrefs.getPrefs().getActiveRideData() != null) {
                                                if (info.getSessionId() == AppPrefs.getPrefs().getActiveRideData().getSessionId()) {
                                                    onRideComplete(new RideComplete());
                                                    onRideComplete(new TripComplete());
                                                    EventBus.getDefault().postSticky(new RideComplete());
                                                }
                                            }
                                            new Handler().postDelayed(() -> {
                                                FragmentRating fragmentRating = new FragmentRating();
                                                Bundle args = new Bundle();
                                                args.putSerializable("EXTRA_RIDE_OBJ", info);
                                                fragmentRating.setArguments(args);
                                                openFragmentIn(R.id.mainActivity, fragmentRating, true);
                                            }, 100);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // An empty ride list updates the map UI and sends a cancel
                                // broadcast.
                                MainMapScreen.getMap().updateRideFlowUI();
                                MyInitialBroadcaster.getBroadcaster().sendEventRideCanceled(mContext);
                            }
                        } else if (jsonObject.get("ride_data") instanceof JSONObject) {
                            ReceivedRideInfo receivedRideInfo = DataConvert.get().toObject(jsonObject.getJSONObject("ride_data"), ReceivedRideInfo.class);
                            Log.d("Ride Data", "" + receivedRideInfo.getSessionId());
                            if (receivedRideInfo.getSessionId() > 0 && receivedRideInfo.getRideStatus() < 4) {
                                AppPrefs.getPrefs().setActiveRideData(receivedRideInfo);
                                startShowingRideFlow(receivedRideInfo);
                            } else {
                                // A single finished ride with status 4 opens its rating screen
                                // after 3000 ms.
                                if (receivedRideInfo.getRideStatus() == 4) {
                                    new Handler().postDelayed(() -> {
                                        FragmentRating fragmentRating = new FragmentRating();
                                        Bundle args = new Bundle();
                                        args.putSerializable("EXTRA_RIDE_OBJ", receivedRideInfo);
                                        fragmentRating.setArguments(args);
                                        openFragmentIn(R.id.mainActivity, fragmentRating, true);
                                    }, 3000);
                                }
                            }
                        }
                        saveLoginData(jsonObject);
                        // Pending requests are replayed only when the immediate card is not
                        // showing and no ride is active.
                        if (jsonObject.get("active_requests") instanceof JSONArray) {
                            JSONArray array = jsonObject.getJSONArray("active_requests");
                            if (array.length() > 0 && layerRideRequest.getVisibility() != View.VISIBLE) {
                                List<ReceivedRideInfo> list = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject dataObj = array.getJSONObject(i);
                                    ReceivedRideInfo rideInfo = DataConvert.get().toObject(dataObj, ReceivedRideInfo.class);
                                    list.add(rideInfo);
                                }
                                // Sorted by timeDiff, largest first, so the request with the most
                                // elapsed seconds is shown; by the formula in
                                // atIncomingNewRideRequest that is the one with the least
                                // countdown left. For example, timeDiffs of 5 and 20 put 20 first.
                                Collections.sort(list, (o1, o2) -> o2.getTimeDiff() - o1.getTimeDiff());
                                if (AppPrefs.getPrefs().getActiveRideData() == null) {
                                    ReceivedRideInfo requestedRide = list.get(0);
                                    atIncomingNewRideRequest(new NewRideRequest(requestedRide));
                                }
                            }
                        } else if (jsonObject.get("active_requests") instanceof JSONObject) {
                            JSONObject obj = jsonObject.getJSONObject("active_requests");
                            if (obj.has("ride_status") && layerRideRequest.getVisibility() != View.VISIBLE) {
                                ReceivedRideInfo rideInfo = DataConvert.get().toObject(obj, ReceivedRideInfo.class);
                                if (AppPrefs.getPrefs().getActiveRideData() == null) {
                                    atIncomingNewRideRequest(new NewRideRequest(rideInfo));
                                }
                            }
                        }
                        // Checked with has first, so a missing schedule key is skipped instead of
                        // throwing; only the first scheduled request is replayed.
                        if (jsonObject.has("active_requests_schedule")) {
                            if (jsonObject.get("active_requests_schedule") instanceof JSONArray) {
                                JSONArray array = jsonObject.getJSONArray("active_requests_schedule");
                                if (array.length() > 0 && layerRideRequest.getVisibility() != View.VISIBLE) {
                                    JSONObject dataObj = array.getJSONObject(0);
                                    ReceivedRideInfo rideInfo = DataConvert.get().toObject(dataObj, ReceivedRideInfo.class);
                                    if (AppPrefs.getPrefs().getActiveRideData() == null) {
                                        atIncomingNewRideRequest(new NewRideRequest(rideInfo));
                                    }
                                }
                            } else if (jsonObject.get("active_requests_schedule") instanceof JSONObject) {
                                JSONObject obj = jsonObject.getJSONObject("active_requests_schedule");
                                if (obj.has("ride_status") && layerRideRequest.getVisibility() != View.VISIBLE) {
                                    ReceivedRideInfo rideInfo = DataConvert.get().toObject(obj, ReceivedRideInfo.class);
                                    if (AppPrefs.getPrefs().getActiveRideData() == null) {
                                        atIncomingNewRideRequest(new NewRideRequest(rideInfo));
                                    }
                                }
                            }
                        }
                        try {
                            Intent intent = new Intent(mContext, ServiceScheduleReader.class);
                            // After each successful refresh, the schedule reader is started with a
                            // delay extra of 1.
                            intent.putExtra("EXTRA_NEXT_SCHEDULED_DELAY", 1L);
                            startService(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when parsing failed, so polling continues and the listener always
                    // gets an answer.
                    resumeConflict = false;
                    if (listener != null) {
                        listener.OnAccessTokenResponse(jsonObject);
                    }
                    repeatTheTask(listener);
                    // With no active ride, the map refreshes its blockers.
                    if (AppPrefs.getPrefs().getActiveRideData() == null) {
                        MainMapScreen.getMap().updateUIBlockers();
                    }
                }

                @Override
                public void onError(JSONObject jsonObject, String str) {
                    // On error the next poll is still scheduled, but an error body also triggers
                    // the account-disabled check and kills the repeat, so polling stops only when
                    // the server returns a body.
                    resumeConflict = false;
                    if (listener != null) {
                        listener.OnAccessTokenResponse(jsonObject);
                    }
                    clearAllAlertDialogs();
                    repeatTheTask(listener);
                    if (jsonObject != null) {
                        userAccountDisabled(mContext, jsonObject);
                        killAccessTokenRepeat();
                    }
                }
            });
    }

    /**
     * Schedules the next token call: every 60000 ms while documents are unverified or any has
     * expired, every 300000 ms otherwise. Nothing is scheduled once the activity is destroyed.
     */
    private void repeatTheTask(AccessTokenResponseListener listener) {
        if (isDestroyed()) {
            return;
        }
        final DocumentInfo obj = AppPrefs.getPrefs().getDocumentInfo();
        accessHandler = new Handler();
        if (obj.getAreAllDocsVerified() == 0 || obj.getIsAnyDocumentExpired() == 1) {
            accessHandler.postDelayed(() -> hitAccessTokenAPI(listener), 60000);// 1 min
        } else {
            accessHandler.postDelayed(() -> hitAccessTokenAPI(listener), 300000);// 5 min
        }
    }

    /**
     * Removes every post on accessHandler, a pending location retry included.
     */
    protected void killAccessTokenRepeat() {
        if (accessHandler != null) {
            accessHandler.removeCallbacksAndMessages(null);
            accessHandler = null;
        }
    }

    /**
     * Orders only pairs in which the left ride is scheduled and both rides have pickup times,
     * using compareTo on the pickup times. All other pairs compare as equal, and because
     * Collections.sort is stable they keep the order in which they were added.
     */
    private void sortRideArray(List<ReceivedRideInfo> activeRides) {
        Collections.sort(activeRides, (lhs, rhs) -> {
            if ((lhs.getIsSchedule() > 0 && lhs.getPickupTime() != null) && (rhs.getPickupTime() != null)) {
                return lhs.getPickupTime().compareTo(rhs.getPickupTime());
            }
            return 0;
        });
    }


    /**
     * Persists the login block only when it contains driver_data: document info, volume and
     * navigation provider from the app settings, the popup flag, driver data, server time and
     * availability, then posts DriverMode sticky. A missing popup or server_date key throws and
     * skips the later steps.
     */
    private void saveLoginData(final JSONObject jsonObject) {
        try {
            if (jsonObject.has("login") && jsonObject.getJSONObject("login").has("driver_data")) {
                if (jsonObject.getJSONObject("login").has("document_info")) {
                    JSONObject docJson = jsonObject.getJSONObject("login").getJSONObject("document_info");
                    DocumentInfo info = DataConvert.get().toObject(docJson, DocumentInfo.class);
                    info.saveToPreferences();
                }
                if (jsonObject.getJSONObject("login").has("app_settings_data")) {
                    JSONObject settingsJson = jsonObject.getJSONObject("login").getJSONObject("app_settings_data");
                    final float maxVolume = CommonUtils.getUtils().getDeviceMaxVolume(mContext);
                    int currentVolume = settingsJson.getInt("volume");
                    // The server's volume is a percentage, scaled to the device maximum and
                    // rounded: 50 with a maximum of 15 gives round(7.5), which is 8.
                    currentVolume = Math.round((currentVolume * maxVolume) / 100f);
                    AppPrefs.getPrefs().setVolume(currentVolume);
                    int mapOption = settingsJson.getInt("navigation_provider");
                    AppPrefs.getPrefs().setMapNavigatorOption(mapOption);
                }
                JSONObject driJson = jsonObject.getJSONObject("login").getJSONObject("driver_data");
                int val = jsonObject.getJSONObject("login").getInt("popup");
                AppPrefs.getPrefs().setPopupFlag(val);
                final Gson gson = new Gson();
                LoginDriverData driverData = gson.fromJson(driJson.toString(), LoginDriverData.class);
                driverData.saveDataToPreferences();
                String timeStamp = jsonObject.getJSONObject("login").getString("server_date");
                RunningClock.getClock().setServerTime(timeStamp);
                AppPrefs.getPrefs().setUserAvailability(driJson.getInt("is_available") == 1);
                EventBus.getDefault().postSticky(new DriverMode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets other screens register dialogs, so that clearAllAlertDialogs closes them along with
     * this activity's own.
     */
    public void addDialogToList(Dialog dialog) {
        if (dialog != null) {
            alertDialogList.add(dialog);
        }
    }

    /**
     * Receives the local logout broadcast. A "response" extra is parsed as JSON and passed to
     * userAccountDisabled; a malformed one is only logged.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainActivity.this.mContext == null) return;
            if (intent.hasExtra("response")) {
                try {
                    String response = intent.getStringExtra("response");
                    if (response != null) {
                        userAccountDisabled(mContext, new JSONObject(response));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
