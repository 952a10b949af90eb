/*
 * Runs the driver's main map screen: the map with a child ride-flow fragment, a pop-out driver
 * menu, bottom tabs that open other screens, and blocker cards that disable the user-mode switch
 * until onboarding, approval and documents are in order. One shared instance lives in a static
 * field, set when a view is built and cleared when it is torn down, next to a static visibility
 * flag. onViewCreated registers a local rider-wait receiver, closes the menu, loads the map
 * asynchronously and starts a token refresh whose callback re-checks the blockers and any
 * active-ride wait timer. Most choices read stored login, document and ride data from AppPrefs
 * rather than fields of this class. Two ride events that arrive between attach and detach go to
 * the inherited cancel and accept handlers.
 */
package com.dorranex.partner.fragments.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.google.android.gms.maps.SupportMapFragment;
import com.dorranex.partner.R;
import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.broadcastReceiver.MyInitialBroadcaster;
import com.dorranex.partner.fragments.backgroundCheck.FragmentBackgroundCheck;
import com.dorranex.partner.fragments.carbaseAffiliation.FragmentCarbaseAffiliation;
import com.dorranex.partner.fragments.carbaseAffiliation.FragmentGetStarted;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.CarBaseInfo;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
import com.dorranex.partner.fragments.dialogs.DialogCarBaseProfile;
import com.dorranex.partner.fragments.dialogs.DialogDriverProfile;
import com.dorranex.partner.fragments.dialogs.DialogQueueOfflineAlert;
import com.dorranex.partner.fragments.dialogs.DialogRiderCarBase;
import com.dorranex.partner.fragments.dialogs.models.SavedServicePreferences;
import com.dorranex.partner.fragments.driverMenu.account.FragmentDocument;
import com.dorranex.partner.fragments.driverMenu.account.FragmentDriverAccount;
import com.dorranex.partner.fragments.driverMenu.account.FragmentDriverShare;
import com.dorranex.partner.fragments.driverMenu.account.FragmentPayoutMethod;
import com.dorranex.partner.fragments.driverMenu.account.FragmentVirtualOrientation;
import com.dorranex.partner.fragments.driverMenu.account.models.api.response.Video;
import com.dorranex.partner.fragments.driverMenu.alerts.FragmentAlerts;
import com.dorranex.partner.fragments.driverMenu.earnings.FragmentEarnings;
import com.dorranex.partner.fragments.driverMenu.paged.FragmentLatestTodayToDo;
import com.dorranex.partner.fragments.driverMenu.paged.FragmentListAssignmentTrips;
import com.dorranex.partner.fragments.driverMenu.paged.FragmentListPagedTrips;
import com.dorranex.partner.fragments.map.helper.MapFragmentHelper;
import com.dorranex.partner.fragments.map.models.WaitForRider;
import com.dorranex.partner.fragments.map.models.api.response.DataLatestScheduleRide;
import com.dorranex.partner.fragments.videoPlayer.DorranexVPlayer;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.service.WaitForRiderService;
import com.dorranex.partner.service.models.ReceivedRideInfo;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.view.RectangularOutlineProvider;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.responses.DocumentInfo;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainMapScreen extends MapFragmentHelper {
    /**
     * Shared instance handed out by getMap. It follows whichever MainMapScreen most recently built
     * its view, and it is null from onDestroyView until the next getMap or onCreateView.
     */
    private static MainMapScreen INSTANCE;
    /**
     * Static, so one flag serves every instance. It is set true when a view is created, finished
     * in onViewCreated or restored, and set false in onDestroyView or onDetach. It is a field and
     * has nothing to do with the inherited Fragment.isVisible() method that animateCloseMenu
     * calls.
     */
    private static boolean isVisible;
    private MyBReceiver myBReceiver;
    /**
     * Keeps only one token refresh outstanding from reCallAccessTokenForMapOnly. It is set before
     * the request goes out and cleared as the last step of the request's callback.
     */
    private boolean tokenCallInProcess = false;
    /**
     * Receives the two ride events registered in onAttach and passes them to the inherited cancel
     * and accept handlers.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than the two registered strings falls through the switch and is
            // ignored.
            switch (intent.getAction()) {
                case "EVENT_REGULAR_RIDE_CANCELLED":
                    onCancelRideRequest();
                    break;
                case "EVENT_REGULAR_RIDE_ACCEPTED":
                    onAcceptRideRequest();
                    break;
            }
        }
    };
    /**
     * Collapsed schedule-timer layer, looked up in onViewCreated. It stays null before then, and
     * setScheduleTimerMini reports that by returning false.
     */
    private View layerAckScheduleRideMini;
    /**
     * ButterKnife binds these views once the view exists, which is why several methods below check
     * them for null before use.
     */
    @BindView(R.id.imgTabAlerts)
    AppCompatImageView imgBell;

    @BindView(R.id.txtTabAlerts)
    AppCompatTextView txtAlertsNotifyCount;

    @BindView(R.id.txtMenuTrips)
    AppCompatTextView txtMenuTrips;

    @BindView(R.id.txtMenuAlerts)
    AppCompatTextView txtMenuAlerts;

    @BindView(R.id.txtMenuEarnings)
    AppCompatTextView txtMenuEarnings;

    @BindView(R.id.txtLatestTodayCount)
    AppCompatTextView txtLatestTodayCount;

    @BindView(R.id.txtAckScheduleRideMiniTime)
    AppCompatTextView txtAckScheduleRideMiniTime;

    /**
     * The blocker cards. In every branch of updateUIBlockers at most one of these, or the
     * inherited docs-expired card, is left VISIBLE.
     */
    @BindView(R.id.layerDriverMemo)
    protected View driverMemoView;

    @BindView(R.id.layerDriverBgCheck)
    protected View driverMemoBgCheck;

    @BindView(R.id.layerWaitApproval)
    protected View driverWaitApproval;

    @BindView(R.id.dialogDocumentNotVerified)
    protected View dialogDocumentNotVerified;

    @BindView(R.id.imgMenuAlerts)
    AppCompatImageView imgMenuAlerts;

    @BindView(R.id.imgMenuTrips)
    AppCompatImageView imgMenuTrips;

    @BindView(R.id.imgMenuEarnings)
    AppCompatImageView imgMenuEarnings;

    @BindView(R.id.imgMenuAccounts)
    AppCompatImageView imgMenuAccounts;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. Within this
     * class, recreateInstance is the path that builds new instances.
     */
    @Deprecated
    public MainMapScreen() {
    }

    @BindView(R.id.checkBoxTraffic)
    View checkBoxTraffic;

    /**
     * Menu screens are cached after their first creation, so repeated taps on earnings, accounts
     * or alerts reopen the same fragment object. onDestroyView drops the cache.
     */
    private Fragment menuAccounts, menuAlerts, menuEarnings;

    /**
     * Lazily creates the shared instance. onDestroyView clears it and onCreateView sets it again,
     * so a call while no map view exists returns a new fragment.
     */
    public static MainMapScreen getMap() {
        if (INSTANCE == null)
            recreateInstance();
        return INSTANCE;
    }

    /**
     * Replaces the shared instance unconditionally and discards any existing one, even one whose
     * view is live.
     */
    public static void recreateInstance() {
        INSTANCE = new MainMapScreen();
    }

    /**
     * Shows or hides the collapsed timer and returns true. It returns false and does nothing when
     * the layer has not been found yet, so a caller can tell whether the change took effect.
     */
    public boolean setScheduleTimerMini(boolean visible) {
        if (layerAckScheduleRideMini != null) {
            layerAckScheduleRideMini.setVisibility(visible ? View.VISIBLE : View.GONE);
            return true;
        } else return false;
    }

    /**
     * Writes the formatted pickup time, for example "03:45 PM". The call is ignored until
     * ButterKnife has bound the text view.
     */
    public void setScheduleTimerTime(String timer) {
        if (txtAckScheduleRideMiniTime != null)
            txtAckScheduleRideMiniTime.setText(timer);
    }

    /**
     * Registration happens here and removal happens in onDetach. Ride events therefore reach this
     * fragment for its whole attachment, including periods when its view is destroyed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // register events from MyInitialBroadcaster...
        MyInitialBroadcaster.getBroadcaster().registerEvents(activity, broadcastReceiver,
                "EVENT_REGULAR_RIDE_ACCEPTED", "EVENT_REGULAR_RIDE_CANCELLED");
    }

    /**
     * Unregisters the same receiver object that onAttach registered. The shared visibility flag is
     * cleared before the superclass detaches.
     */
    @Override
    public void onDetach() {
        MyInitialBroadcaster.getBroadcaster().unregisterEvent(activity, broadcastReceiver);
        isVisible = false;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view rebuilt from the back stack makes this fragment the shared instance again.
        INSTANCE = this;
        isVisible = true;
        return inflater.inflate(R.layout.fragment_main_map, container, false);
    }

    /**
     * The rider-wait receiver is unregistered first. References to views, child fragments, the map
     * and the cached menu screens are then dropped so the destroyed view tree is not held.
     * Clearing INSTANCE makes the next getMap create a new fragment.
     */
    @Override
    public void onDestroyView() {
        if (myBReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(myBReceiver);
        }
        mBtnSmallSwitchMode = null;
        mSwitcherUserMode = null;
        myBReceiver = null;
        materialMenuView = null;
        mLayerDriverMenu = null;
        mRideFlowFragment = null;
        menuAccounts = null;
        menuAlerts = null;
        menuEarnings = null;
        mMenuItemTrip = null;
        mMenuItemAlert = null;
        mMenuItemAccount = null;
        mMenuItemEarning = null;
        mGoogleMap = null;
        mMapFragment = null;
        INSTANCE = null;
        Log.e("onDestroyView", "isVisible: " + isVisible);
        isVisible = false;
        super.onDestroyView();
    }

    /**
     * Returns the static flag, so the answer reflects whichever instance last changed it.
     */
    public boolean isVisibleNow() {
        return isVisible;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forces portrait orientation, and skips the request when portrait is already set.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        activity.startOverlayService(false);
        // Rider-wait updates arrive as local broadcasts with this action. MyBReceiver forwards
        // them to onEventNoRiderShowup, and onDestroyView removes the receiver.
        IntentFilter intf = new IntentFilter();
        intf.addAction("ACTION_WAIT_FOR_RIDER");
        myBReceiver = new MyBReceiver();
        LocalBroadcastManager.getInstance(activity).registerReceiver(myBReceiver, intf);

        layerAckScheduleRideMini = view.findViewById(R.id.layer_ack_schedule_timer_mini);

        driverDocsExpired.setOutlineProvider(new RectangularOutlineProvider());
        dialogDocumentNotVerified.setOutlineProvider(new RectangularOutlineProvider());
        // On tablets the menu icons are resized before the menu is first shown.
        if (getResources().getBoolean(R.bool.isTablet)) {
            enlargeMenuIcons();
        }
        // The menu is shown, its icon is set to burger and the menu is then closed, so it starts
        // collapsed. If the close animation throws, the menu is hidden without animation instead.
        showDriverMenu();
        materialMenuView.animateIconState(MaterialMenuDrawable.IconState.BURGER);
        try {
            animateCloseMenu();
        } catch (Exception e) {
            e.printStackTrace();
            hideDriverMenu();
        }
        // Both child fragments come from the layout. initiateMap and the UI refresh run only after
        // the map callback fires, which can be well after this method returns.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragmentMap);
        mRideFlowFragment = (FragmentRideFlow) getChildFragmentManager().findFragmentById(R.id.rideFlowFragment);

        if (mMapFragment != null) {
            mMapFragment.getMapAsync(map -> {
                initiateMap(map);
                instantUIUpdates();
            });
        }
        ((MainActivity) activity).toShowScheduleMiniTimer();
        CommonUtils.getUtils().showGPSMessageIfRequired(activity);
        // Starts the token refresh and the service-preference fetch. Both finish asynchronously
        // and update stored state or views later.
        reCallAccessTokenForMapOnly();
        fetchPreferences();
        if (!activity.isAppUpdated()) {
            Log.e("Dorranex", "== App need to be update! ==");
        }

        // When the app version has changed and a non-empty access token is stored, the get-started
        // screen opens. Otherwise a stored active scheduled ride fills the mini timer with its
        // pickup time, shifted by the ride's offset and formatted as hour, minute and AM/PM in the
        // US locale, for example "07:30 PM".
        AppPrefs appPrefs = AppPrefs.getPrefs();
        if (appPrefs.isAppVersionChanged() && appPrefs.getLoginData().getAccess_token() != null && appPrefs.getLoginData().getAccess_token().length() > 0) {
            activity.openNAddFragment(new FragmentGetStarted());
        } else if (AppPrefs.getPrefs().getActiveScheduleRideData() != null) {
            DataLatestScheduleRide dataLatestScheduleRide = AppPrefs.getPrefs().getActiveScheduleRideData();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
            String hourTime = CommonUtils.getUtils().getDateInFormatWithOffset(dataLatestScheduleRide.getPickupTime(), dataLatestScheduleRide.getOffset(), sdf);
            setScheduleTimerTime(hourTime);
        }

        isVisible = true;
    }

    /**
     * Skipped when offline. On success only the first object of the preference array is converted
     * and saved. An empty or missing array, a conversion failure or an API error leaves the stored
     * preferences as they were.
     */
    private void fetchPreferences() {
        if (CommonUtils.getUtils().isNetworkConnected()) {
            ApiCaller.getApiCaller().hitFetchPreferences(activity, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response.has("preference")) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("preference");
                            if (jsonArray.length() > 0) {
                                SavedServicePreferences preferences = DataConvert.get().toObject(jsonArray.getJSONObject(0), SavedServicePreferences.class);
                                AppPrefs.getPrefs().saveServicePrefs(preferences);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(JSONObject response, String errorMessage) {

                }
            });
        }
    }

    /**
     * Does nothing unless the host is MainActivity. The user-mode switch is disabled before the
     * refresh when the user is unavailable, and it is re-enabled in the callback.
     */
    public void reCallAccessTokenForMapOnly() {
        if (activity instanceof MainActivity) {
            if (mSwitcherUserMode != null && !AppPrefs.getPrefs().isUserAvailable())
                mSwitcherUserMode.setEnabled(false);
            // A second call while a refresh is running still applies the disabling above, then
            // returns before starting another request.
            if (tokenCallInProcess) return;
            tokenCallInProcess = true;
            ((MainActivity) activity).reCallAccessToken(result -> {
                LoginDriverData loginData = AppPrefs.getPrefs().getLoginData();
                if (mSwitcherUserMode != null)
                    mSwitcherUserMode.setEnabled(true);
                // Acts only when the inherited docs-expired view is bound. With a token and no
                // active ride, the UI is refreshed first so that the blocker visibilities checked
                // next are current.
                if (driverDocsExpired != null) {
                    if (loginData.getAccess_token() != null && AppPrefs.getPrefs().getActiveRideData() == null) {
                        instantUIUpdates();
                        // A user marked available while the expired or unverified document card is
                        // showing gets a programmatic click on the switch. Otherwise the activity
                        // shows its scheduled-ride dialogs.
                        if (AppPrefs.getPrefs().isUserAvailable() &&
                                (driverDocsExpired.getVisibility() == View.VISIBLE || dialogDocumentNotVerified.getVisibility() == View.VISIBLE)) {
                            mSwitcherUserMode.performClick();
                        } else ((MainActivity) activity).showScheduleDialogs();
                        scaleButtonToNormal();
                    } else {
                        // No token, or an active ride exists: the expired-docs card is hidden, and
                        // only ride status 2 goes on to resume the rider wait.
                        driverDocsExpired.setVisibility(View.GONE);
                        if (AppPrefs.getPrefs().getActiveRideData() != null && AppPrefs.getPrefs().getActiveRideData().getRideStatus() == 2) {
                            long accurateWaitTime = CommonUtils.getUtils().getAccurateWaitTime();
                            Log.d("AccurateWaitTime", "Wait Time: " + accurateWaitTime);
                            // calculating time started at 10 minutes... so 10 min - wait time till now.
                            if ((accurateWaitTime > 0 && accurateWaitTime < 10 * 60 * 1000) || AppPrefs.getPrefs().getPendingWaitTime() > 0) {
                                if (accurateWaitTime > 0 && accurateWaitTime < 10 * 60 * 1000)
                                    AppPrefs.getPrefs().setPendingWaitTime(10 * 60 * 1000 - accurateWaitTime);
                                activity.startService(new Intent(activity, WaitForRiderService.class)
                                        .putExtra("WAIT_FOR", AppPrefs.getPrefs().getPendingWaitTime()));
                            } else if (accurateWaitTime == -1) {
                                CommonUtils.getUtils().applyWaitingOnScheduleRide(activity);
                            } else if (AppPrefs.getPrefs().getPendingWaitTime() < 1000) {
                                onEventNoRiderShowup(new WaitForRider(-1L));
                            }
                        }
                    }
                }
                // Runs whichever branch applied above. The guard is then released so the next call
                // can start a refresh.
                updateUIElements();
                tokenCallInProcess = false;
            });
        }
    }

    /**
     * Refreshes the alert badge and today's trip count from stored login data. The count updates
     * are skipped when the views are unbound or there is no context, but the ride-flow update
     * always runs.
     */
    private void updateUIElements() {
        LoginDriverData loginData = AppPrefs.getPrefs().getLoginData();
        if (imgBell != null && getContext() != null) {
            int notificationCount = loginData.getNotificationCount();
            int latestTodayCount = loginData.getLatestTodayTripCount();
            imgBell.setImageResource(notificationCount > 0 ? R.mipmap.ic_alerts_red : R.mipmap.ic_alerts);
            // Badge example: 150 shows "99+", 7 shows "7", and 0 hides the badge and uses the
            // plain bell. The today count becomes INVISIBLE rather than GONE, so it keeps its
            // space.
            txtAlertsNotifyCount.setText(String.valueOf((notificationCount > 99) ? "99+" : notificationCount));
            txtAlertsNotifyCount.setVisibility((notificationCount > 0) ? View.VISIBLE : View.GONE);
            txtLatestTodayCount.setVisibility(latestTodayCount > 0 ? View.VISIBLE : View.INVISIBLE);
            txtLatestTodayCount.setText(String.valueOf(latestTodayCount));
        }
        updateRideFlowUI();
    }

    /**
     * Chooses which blocker card to show. The branches are checked in order and the first match
     * wins: onboarding memo, background check, waiting for approval, expired or missing documents,
     * unverified documents. Each of these disables the user-mode switch, and the last two also
     * hide the switch and the small switch button. Example: an approved driver with background
     * status 3 and one expired document reaches the fourth branch. An active ride hides every
     * card. Nothing happens unless all five card views are bound.
     */
    public void updateUIBlockers() {
        DocumentInfo docInfo = AppPrefs.getPrefs().getDocumentInfo();
        LoginDriverData loginData = AppPrefs.getPrefs().getLoginData();
        if (driverMemoView != null && dialogDocumentNotVerified != null &&
                driverDocsExpired != null && driverWaitApproval != null && driverMemoBgCheck != null) {
            initUnapprovedDriverMemo();
            if (AppPrefs.getPrefs().getActiveRideData() == null) {
                // updating views on dialogs and others.
                if ((loginData.getIsApproved() == 0 && docInfo.getIsDocsUploaded() == 0) ||
                        (loginData.getIsApproved() == 0 && loginData.getIsPaymentMethodAdded() == 0) ||
                        !loginData.isAllVideosCompleted()) {
                    driverMemoView.setVisibility(View.VISIBLE);
                    driverMemoBgCheck.setVisibility(View.GONE);
                    driverWaitApproval.setVisibility(View.GONE);
                    dialogDocumentNotVerified.setVisibility(View.GONE);
                    driverDocsExpired.setVisibility(View.GONE);
                    mSwitcherUserMode.setEnabled(false);
                } else if (loginData.getBackground_status() != 3 && loginData.is_bubbl_driver()) {
                    driverMemoView.setVisibility(View.GONE);
                    driverMemoBgCheck.setVisibility(View.VISIBLE);
                    driverWaitApproval.setVisibility(View.GONE);
                    dialogDocumentNotVerified.setVisibility(View.GONE);
                    driverDocsExpired.setVisibility(View.GONE);
                    mSwitcherUserMode.setEnabled(false);
                } else if (loginData.getIsApproved() == 0) {
                    driverMemoView.setVisibility(View.GONE);
                    driverMemoBgCheck.setVisibility(View.GONE);
                    driverWaitApproval.setVisibility(View.VISIBLE);
                    dialogDocumentNotVerified.setVisibility(View.GONE);
                    driverDocsExpired.setVisibility(View.GONE);
                    mSwitcherUserMode.setEnabled(false);
                } else if (docInfo.getIsAnyDocumentExpired() == 1 || docInfo.getIsDocsUploaded() == 0) {
                    driverMemoView.setVisibility(View.GONE);
                    driverMemoBgCheck.setVisibility(View.GONE);
                    driverWaitApproval.setVisibility(View.GONE);
                    dialogDocumentNotVerified.setVisibility(View.GONE);
                    driverDocsExpired.setVisibility(View.VISIBLE);
                    mSwitcherUserMode.setEnabled(false);
                    mBtnSmallSwitchMode.setVisibility(View.GONE);
                    switchToggledVisibilities(false);
                    mSwitcherUserMode.setVisibility(View.GONE);
                } else if (docInfo.getAreAllDocsVerified() == 0) {
                    driverMemoView.setVisibility(View.GONE);
                    driverMemoBgCheck.setVisibility(View.GONE);
                    driverWaitApproval.setVisibility(View.GONE);
                    dialogDocumentNotVerified.setVisibility(View.VISIBLE);
                    driverDocsExpired.setVisibility(View.GONE);
                    mSwitcherUserMode.setEnabled(false);
                    mBtnSmallSwitchMode.setVisibility(View.GONE);
                    switchToggledVisibilities(false);
                    mSwitcherUserMode.setVisibility(View.GONE);
                } else {
                    // All checks passed: scaleButtonToNormal runs and every card is hidden. The
                    // switch's enabled flag is left as it was.
                    scaleButtonToNormal();
                    driverMemoView.setVisibility(View.GONE);
                    driverMemoBgCheck.setVisibility(View.GONE);
                    driverWaitApproval.setVisibility(View.GONE);
                    dialogDocumentNotVerified.setVisibility(View.GONE);
                    driverDocsExpired.setVisibility(View.GONE);
                }
            } else {
                driverMemoView.setVisibility(View.GONE);
                driverMemoBgCheck.setVisibility(View.GONE);
                driverWaitApproval.setVisibility(View.GONE);
                dialogDocumentNotVerified.setVisibility(View.GONE);
                driverDocsExpired.setVisibility(View.GONE);
            }
            // The traffic checkbox follows the switch's enabled state, so any blocker that
            // disabled the switch also greys out traffic. The badge refresh follows.
            checkBoxTraffic.setEnabled(mSwitcherUserMode.isEnabled());
            updateUIElements();
        }
    }

    /**
     * Sets each of the four menu icons to 70 dp square by replacing its layout params, so margins
     * or weights from the layout are not kept. Skipped unless all four icons are bound.
     */
    private void enlargeMenuIcons() {
        if (imgMenuEarnings != null && imgMenuTrips != null && imgMenuAlerts != null && imgMenuAccounts != null) {
            int dpHeight = CommonUtils.getUtils().dpToPx(getContext(), 70);
            imgMenuAlerts.setLayoutParams(new LinearLayout.LayoutParams(dpHeight, dpHeight));
            imgMenuTrips.setLayoutParams(new LinearLayout.LayoutParams(dpHeight, dpHeight));
            imgMenuEarnings.setLayoutParams(new LinearLayout.LayoutParams(dpHeight, dpHeight));
            imgMenuAccounts.setLayoutParams(new LinearLayout.LayoutParams(dpHeight, dpHeight));
        }
    }

    /**
     * Handles the pop-out menu and related controls. Trips, earnings and alerts open only when the
     * approval flag is 1, while accounts opens for any driver. Opening a screen resets the menu
     * icon to burger without running the close animation.
     */
    @OnClick({R.id.menu_trips, R.id.menu_alerts, R.id.menu_earnings, R.id.menu_accounts, R.id.material_menu_button,
            R.id.layer_ack_schedule_timer_mini, R.id.imgRiderCarbase, R.id.imgCloseCarbaseSlide})
    void onClickOfDriverMenuAndItems(View view) {
        switch (view.getId()) {
            case R.id.imgCloseCarbaseSlide:
                collapseCarbase();
                break;
            case R.id.imgRiderCarbase:
                // Nothing happens without an active ride. A ride car base with a non-empty admin
                // id is copied field by field into the dialog model; otherwise the default car
                // base from CommonUtils is shown.
                ReceivedRideInfo activeRide = AppPrefs.getPrefs().getActiveRideData();
                if (activeRide != null) {
                    CarBaseInfo carBaseInfo = activeRide.getCarBaseInfo();
                    ResponseCarBase carBaseResponse = new ResponseCarBase();
                    if (carBaseInfo != null && carBaseInfo.getAdmin_id() != null && !carBaseInfo.getAdmin_id().isEmpty()) {
                        carBaseResponse.setCountryName(carBaseInfo.getCountry_name());
                        carBaseResponse.setAddress(carBaseInfo.getAddress());
                        carBaseResponse.setBusinessName(carBaseInfo.getBusiness_name());
                        carBaseResponse.setStateName(carBaseInfo.getState_name());
                        carBaseResponse.setReferralCode(carBaseInfo.getCar_base_number());
                        carBaseResponse.setImage(carBaseInfo.getImage());
                        carBaseResponse.setAdminId(carBaseInfo.getAdmin_id());
                    } else carBaseResponse = CommonUtils.getUtils().getDorranexCarBase();
                    DialogRiderCarBase.getInstance(activity).showDialog(carBaseResponse);
                }
                break;
            case R.id.layer_ack_schedule_timer_mini:
                // Flips the stored mini-view preference. After 250 ms it either shows the mini
                // timer and hides the activity's full scheduled-ride layer, or does the reverse.
                // The new value is captured before the delay, so a second tap within 250 ms queues
                // the opposite change.
                boolean shouldBeMini = !AppPrefs.getPrefs().isScheduleMiniViewEnabled();
                AppPrefs.getPrefs().setScheduleMiniViewEnabled(shouldBeMini);
                new Handler().postDelayed(() -> {
                    setScheduleTimerMini(shouldBeMini);
                    ((MainActivity) activity).layerAckScheduledRideFlow.setVisibility(shouldBeMini ? View.GONE : View.VISIBLE);
                }, 250);
                break;
            case R.id.material_menu_button:
                try {
                    // The UI state is refreshed before the menu moves, and the current icon state
                    // picks the direction: burger opens the menu, anything else closes it.
                    instantUIUpdates();
                    if (materialMenuView.getIconState() == MaterialMenuDrawable.IconState.BURGER) {
                        animateOpenMenu();
                    } else {
                        animateCloseMenu();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Trips builds a new list screen on each tap, unlike the cached menu screens below.
            case R.id.menu_trips:
                if (AppPrefs.getPrefs().getLoginData().getIsApproved() == 1) {
                    activity.openNAddFragment(new FragmentListAssignmentTrips());
                    materialMenuView.setIconState(MaterialMenuDrawable.IconState.BURGER);
                }
                break;
            case R.id.menu_earnings:
                if (AppPrefs.getPrefs().getLoginData().getIsApproved() == 1) {
                    if (menuEarnings == null) menuEarnings = new FragmentEarnings();
                    activity.openNAddFragment(menuEarnings);
                    materialMenuView.setIconState(MaterialMenuDrawable.IconState.BURGER);
                }
                break;
            case R.id.menu_accounts:
                if (menuAccounts == null) menuAccounts = new FragmentDriverAccount();
                activity.openNAddFragment(menuAccounts);
                materialMenuView.setIconState(MaterialMenuDrawable.IconState.BURGER);
                break;
            case R.id.menu_alerts:
                if (AppPrefs.getPrefs().getLoginData().getIsApproved() == 1) {
                    if (menuAlerts == null) menuAlerts = new FragmentAlerts();
                    activity.openNAddFragment(menuAlerts);
                    materialMenuView.setIconState(MaterialMenuDrawable.IconState.BURGER);
                }
                break;
            default:
                Log.d("Default", "Click event received!");
                break;
        }
    }

    /**
     * Runs after onViewCreated each time a view is created, so the overlay-service call and the UI
     * refresh happen again at this point.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        activity.startOverlayService(false);
        instantUIUpdates();
        isVisible = true;
    }

    /**
     * Needs a stored access token and bound menu views.
     */
    private void instantUIUpdates() {
        LoginDriverData loginData = AppPrefs.getPrefs().getLoginData();
        if (loginData.getAccess_token() != null && imgMenuAlerts != null) {
            // Only the unapproved case changes the icons; approved drivers keep whatever icons the
            // views already show. Whenever the guard passes, the blockers, the background-check
            // tab and onMapClicked are then updated.
            if (loginData.getIsApproved() == 0) {
                // Set disabled ICON, TEXT and color
                imgMenuAlerts.setImageResource(R.drawable.ic_alerts_disabled);
                imgMenuEarnings.setImageResource(R.drawable.ic_earning_disabled);
                imgMenuTrips.setImageResource(R.drawable.ic_trips_disabled);
                setTextViewTextColor(txtMenuTrips, R.color.disabled);
                setTextViewTextColor(txtMenuAlerts, R.color.disabled);
                setTextViewTextColor(txtMenuEarnings, R.color.disabled);
            }
            updateUIBlockers();
            setBgCheckTabStatus();
            onMapClicked();
        }
    }

    /**
     * Gives three blocker cards rectangular outlines, then centres them at the dialog_width
     * dimension with wrapped height and wires the memo's buttons. Runs on every updateUIBlockers
     * call.
     */
    private void initUnapprovedDriverMemo() {
        View memoLayer = driverMemoView;
        // Outline providers exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            memoLayer.setOutlineProvider(new RectangularOutlineProvider());
            driverMemoBgCheck.setOutlineProvider(new RectangularOutlineProvider());
            driverWaitApproval.setOutlineProvider(new RectangularOutlineProvider());
        }
        // One LayoutParams object is shared by all three cards, so changing it would change all of
        // them.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        memoLayer.setLayoutParams(layoutParams);
        driverMemoBgCheck.setLayoutParams(layoutParams);
        driverWaitApproval.setLayoutParams(layoutParams);
        setContentToUIBlockerButtons(memoLayer);
    }

    /**
     * Fills the onboarding memo's step icons, the background-check text and the button actions
     * from stored login and document data.
     */
    private void setContentToUIBlockerButtons(View inflatedLayout) {
        LoginDriverData loginData = AppPrefs.getPrefs().getLoginData();
        DocumentInfo docInfo = AppPrefs.getPrefs().getDocumentInfo();
        AppCompatTextView btnAddPayment = inflatedLayout.findViewById(R.id.btnAddPayment);
        AppCompatTextView btnUploadDocs = inflatedLayout.findViewById(R.id.btnUploadDocs);
        AppCompatTextView btnVOrientation = inflatedLayout.findViewById(R.id.btnVOrientation);
        AppCompatTextView btnBgCheck = driverMemoBgCheck.findViewById(R.id.btnBgCheck);
        AppCompatTextView txtContentBgCheck = driverWaitApproval.findViewById(R.id.txtContent);

        txtContentBgCheck.setText(loginData.is_bubbl_driver() ? R.string.wait_approval_content_bg_check : R.string.wait_approval_content);

        AppCompatImageView imgDocsUploaded = inflatedLayout.findViewById(R.id.imgUploadDocs);
        AppCompatImageView imgPaymentCheck = inflatedLayout.findViewById(R.id.imgAddPayment);
        AppCompatImageView imgVideoComplete = inflatedLayout.findViewById(R.id.imgVOrientation);
        AppCompatImageView imgBgUnCheck = driverMemoBgCheck.findViewById(R.id.imgBgCheck);

        // A step gets a check mark when its condition holds: documents uploaded with none expired,
        // payment method added, all videos completed, background status 3. Any other value gets
        // the warning icon.
        imgDocsUploaded.setImageResource(docInfo.getIsDocsUploaded() == 1 && docInfo.getIsAnyDocumentExpired() == 0 ? R.drawable.ic_check : R.drawable.ic_warning_info);
        imgPaymentCheck.setImageResource(loginData.getIsPaymentMethodAdded() == 1 ? R.drawable.ic_check : R.drawable.ic_warning_info);
        imgVideoComplete.setImageResource(loginData.isAllVideosCompleted() ? R.drawable.ic_check : R.drawable.ic_warning_info);
        imgBgUnCheck.setImageResource(loginData.getBackground_status() == 3 ? R.drawable.ic_check : R.drawable.ic_warning_info);
        // Background check label: status 3 reads completed, 2 reads pending, and any other value
        // reads the plain label.
        btnBgCheck.setText(loginData.getBackground_status() == 3 ? "Background check completed" : loginData.getBackground_status() == 2 ? "Background check pending" : "Background Check");

        // The document and payout screens open through openNAddFragment, the orientation screen
        // through openToAddFragment. The document and orientation screens receive the stored
        // client id under EXTRA_CLIENT_ID.
        btnUploadDocs.setOnClickListener(v -> {
            FragmentDocument viewDoc = new FragmentDocument();
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_CLIENT_ID", AppPrefs.getPrefs().getLoginData().getClient_id());
            viewDoc.setArguments(bundle);
            activity.openNAddFragment(viewDoc);
        });
        btnAddPayment.setOnClickListener((v) -> {
            activity.openNAddFragment(new FragmentPayoutMethod());
        });
        btnVOrientation.setOnClickListener((v) -> {
            Fragment fragment = new FragmentVirtualOrientation();
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_CLIENT_ID", AppPrefs.getPrefs().getLoginData().getClient_id());
            fragment.setArguments(bundle);
            activity.openToAddFragment(fragment);
        });
        // Uses the login data read when the listeners were attached, not a fresh read. The screen
        // opens only when the is_bubbl_driver() flag is set and the status is neither 2 nor 3.
        btnBgCheck.setOnClickListener(v -> {
            if (loginData.is_bubbl_driver() && loginData.getBackground_status() != 3 && loginData.getBackground_status() != 2) {
                activity.openNAddFragment(new FragmentBackgroundCheck());
            }
        });
    }

    /**
     * Switches the icon to X, hides the left button and shows the menu layer and its four items.
     */
    private void animateOpenMenu() {
        materialMenuView.animateIconState(MaterialMenuDrawable.IconState.X);
        btnLeftMenu.setVisibility(View.GONE);
        showDriverMenu();
        mMenuItemAlert.setVisibility(View.VISIBLE);
        mMenuItemTrip.setVisibility(View.VISIBLE);
        mMenuItemEarning.setVisibility(View.VISIBLE);
        mMenuItemAccount.setVisibility(View.VISIBLE);

        // Items scale up with staggered starts: trips at 200 ms, accounts and alerts at 300 ms,
        // earnings at 350 ms, each over 150 ms. The last one ends at 500 ms, when the circular
        // reveal also ends.
        mMenuItemTrip.animate().setDuration(150).scaleX(1).scaleY(1).setStartDelay(200);
        mMenuItemAccount.animate().setDuration(150).scaleX(1).scaleY(1).setStartDelay(300);
        mMenuItemAlert.animate().setDuration(150).scaleX(1).scaleY(1).setStartDelay(300);
        mMenuItemEarning.animate().setDuration(150).scaleX(1).scaleY(1).setStartDelay(350);
        // The reveal grows from radius 0 to the menu layer's measured height. It is centred
        // horizontally on the menu button, at the button's top edge, using window coordinates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] location = new int[2];
            materialMenuView.getLocationInWindow(location);
            int cx = location[0] + (materialMenuView.getWidth() / 2);
            int cy = location[1];
            float finalRadius = mLayerDriverMenu.getMeasuredHeight();
            Animator reveal = ViewAnimationUtils.createCircularReveal(mLayerDriverMenu, cx, cy, 0, finalRadius);
            reveal.setInterpolator(new AccelerateDecelerateInterpolator());
            reveal.setDuration(500);
            reveal.start();
        }
    }

    /**
     * Runs only while the fragment is attached and shown and the menu layer exists and is not
     * GONE, so a call after the menu is hidden does nothing.
     */
    private void animateCloseMenu() throws Exception {
        if (!isDetached() && isVisible() && mLayerDriverMenu != null && mLayerDriverMenu.getVisibility() != View.GONE) {
            materialMenuView.animateIconState(MaterialMenuDrawable.IconState.BURGER);
            // Items shrink in roughly the reverse of the opening order: earnings at 225 ms,
            // accounts and alerts at 350 ms, trips at 475 ms, each over 250 ms.
            mMenuItemEarning.animate().setDuration(250).scaleX(0).scaleY(0).setStartDelay(225);
            mMenuItemAccount.animate().setDuration(250).scaleX(0).scaleY(0).setStartDelay(350);
            mMenuItemAlert.animate().setDuration(250).scaleX(0).scaleY(0).setStartDelay(350);
            mMenuItemTrip.animate().setDuration(250).scaleX(0).scaleY(0).setStartDelay(475);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int[] location = new int[2];
                materialMenuView.getLocationInWindow(location);
                int cx = location[0] + (materialMenuView.getWidth() / 2);
                int cy = location[1];
                float finalRadius = mLayerDriverMenu.getMeasuredHeight();
                // The reveal shrinks from the layer height to 0 over 500 ms. The items become
                // invisible and the menu is hidden only when the reveal ends.
                Animator reveal = ViewAnimationUtils.createCircularReveal(mLayerDriverMenu, cx, cy, finalRadius, 0);
                reveal.setInterpolator(new AccelerateDecelerateInterpolator());
                reveal.setDuration(500);
                reveal.start();
                reveal.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // onDestroyView nulls the menu items, so a view destroyed before the
                        // reveal ends would otherwise fail here.
                        if (mMenuItemAlert == null) return;
                        mMenuItemAlert.setVisibility(View.INVISIBLE);
                        mMenuItemTrip.setVisibility(View.INVISIBLE);
                        mMenuItemEarning.setVisibility(View.INVISIBLE);
                        mMenuItemAccount.setVisibility(View.INVISIBLE);
                        hideDriverMenu();
                    }
                });
            } else {
                // Before Lollipop there is no reveal, so the menu hides at once while the item
                // scale animations are still running.
                hideDriverMenu();
                mMenuItemAlert.setVisibility(View.INVISIBLE);
                mMenuItemTrip.setVisibility(View.INVISIBLE);
                mMenuItemEarning.setVisibility(View.INVISIBLE);
                mMenuItemAccount.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Opens the document screen for the stored client id, in the same way as the memo's upload
     * button.
     */
    @OnClick(2131361989)
    protected void onClickDocsExpired(View view) {
        FragmentDocument viewDoc = new FragmentDocument();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_CLIENT_ID", AppPrefs.getPrefs().getLoginData().getClient_id());
        viewDoc.setArguments(bundle);
        activity.openNAddFragment(viewDoc);
    }

    /**
     * Handles the bottom tabs, the status button and the to-do card.
     */
    @OnClick({R.id.btnTabAlerts, R.id.btnTabAssigned, R.id.btnTabQueued, R.id.btnTabCarBase, R.id.btnTabLive,
            R.id.btnTabReferral, R.id.btnTabSupport, R.id.btnDriverStatus, R.id.layerToDo})
    protected void onClickEvents(View view) {
        switch (view.getId()) {
            case R.id.btnTabAlerts:
                activity.openNAddFragment(new FragmentAlerts());
                break;
            case R.id.btnTabAssigned:
                activity.openNAddFragment(new FragmentListAssignmentTrips());
                break;
            case R.id.btnTabCarBase:
                activity.openNAddFragment(new FragmentCarbaseAffiliation());
                break;
            case R.id.btnTabLive:
                // Live and queued trips open directly when the user is available. Otherwise
                // unverified documents produce an alert, and verified documents bring up the
                // offline dialog, whose confirmation calls the mode-toggle API and then opens the
                // list. The live list is opened with EXTRA_TARGET true.
                if (AppPrefs.getPrefs().isUserAvailable()) {
                    slideDirectlyToLiveTrips();
                } else {
                    if (AppPrefs.getPrefs().getDocumentInfo().getAreAllDocsVerified() == 0)
                        CommonUtils.getUtils().showAlert(activity, getString(R.string.please_get_docs_verified));
                    else {
                        DialogQueueOfflineAlert dialogQueueOfflineAlert = DialogQueueOfflineAlert.getInstance(activity);
                        dialogQueueOfflineAlert.addClickListener(() -> hitUserModeToggleApi(this::slideDirectlyToLiveTrips));
                        dialogQueueOfflineAlert.showDialog();
                    }
                }
                break;
            case R.id.btnTabQueued:
                if (AppPrefs.getPrefs().isUserAvailable()) {
                    activity.openNAddFragment(new FragmentListPagedTrips());
                } else {
                    if (AppPrefs.getPrefs().getDocumentInfo().getAreAllDocsVerified() == 0)
                        CommonUtils.getUtils().showAlert(activity, getString(R.string.please_get_docs_verified));
                    else {
                        DialogQueueOfflineAlert dialogQueueOfflineAlert = DialogQueueOfflineAlert.getInstance(activity);
                        dialogQueueOfflineAlert.addClickListener(() -> hitUserModeToggleApi(() -> activity.openNAddFragment(new FragmentListPagedTrips())));
                        dialogQueueOfflineAlert.showDialog();
                    }
                }
                break;
            case R.id.btnTabReferral:
                activity.openNAddFragment(new FragmentDriverShare());
                break;
            case R.id.btnTabSupport:
                openSupport();
                break;
            case R.id.btnDriverStatus:
                // A driver with the is_bubbl_driver() flag and a background status other than 2 or
                // 3 goes to the background check. Otherwise the profile dialog opens only when the
                // status label text exactly equals "Active" and "Status" on two lines.
                LoginDriverData loginData = AppPrefs.getPrefs().getLoginData();
                if (loginData.is_bubbl_driver() && (loginData.getBackground_status() != 3 && loginData.getBackground_status() != 2)) {
                    activity.openNAddFragment(new FragmentBackgroundCheck());
                } else if (txtBackgroundCheck.getText().equals("Active\nStatus")) {
                    DialogDriverProfile.getInstance(activity).showDialog();
                }
                break;
            case R.id.layerToDo:
                // Slides the to-do list up from the bottom into the activity's main container and
                // adds it to the back stack.
                activity.openFragmentIn(R.id.mainActivity, new FragmentLatestTodayToDo(), true, R.anim.slide_bottom_to_top, 0);
                break;
        }
        // Runs after the switch for every handled id, so any tab tap also hides the mini schedule
        // timer.
        hideScheduleMiniTimer();
    }

    /**
     * The same list screen as the queued tab, opened with EXTRA_TARGET set to true.
     */
    private void slideDirectlyToLiveTrips() {
        FragmentListPagedTrips fragmentListPagedTrips = new FragmentListPagedTrips();
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_TARGET", true);
        fragmentListPagedTrips.setArguments(bundle);
        activity.openNAddFragment(fragmentListPagedTrips);
    }

    /**
     * Makes the ride-flow container INVISIBLE, so it keeps its layout space. The bottom tabs and
     * the alerts tab are both GONE during an active ride and VISIBLE otherwise.
     */
    void setContainerVisibilityGone() {
        if (innerContainerRideFlow != null)
            innerContainerRideFlow.setVisibility(View.INVISIBLE);
        if (bottomTabsFixed != null) {
            bottomTabsFixed.setVisibility(AppPrefs.getPrefs().getActiveRideData() != null ? View.GONE : View.VISIBLE);
            btnTabAlerts.setVisibility(AppPrefs.getPrefs().getActiveRideData() == null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reports GONE when the container is not bound.
     */
    int getContainerVisibility() {
        if (innerContainerRideFlow != null)
            return innerContainerRideFlow.getVisibility();
        else return View.GONE;
    }

    /**
     * True while the onboarding memo is VISIBLE or INVISIBLE. False when it is GONE or not bound.
     */
    public boolean increaseBlockersOverlay() {
        return driverMemoView != null && driverMemoView.getVisibility() != View.GONE;
    }

    /*
     * Interface to call next action on Dialog dismiss listener
     */
    interface DialogDismissListener {
        void onDismissCalled();
    }

    /**
     * Forwards the WaitForRider carried under EXTRA_WAIT_MILLIS to onEventNoRiderShowup.
     * Broadcasts are ignored once the fragment has no activity.
     */
    private class MyBReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null) {
                // The extra is cast directly, so an intent without it passes null to the handler.
                WaitForRider waitForRider = (WaitForRider) intent.getSerializableExtra("EXTRA_WAIT_MILLIS");
                onEventNoRiderShowup(waitForRider);
            }
        }
    }

    /**
     * Only request code 1022 is handled. RESULT_OK opens the video player on an orientation video
     * that is marked as not the last one and tagged TAB_VIDEOS_COMPLETED, clears bubblLockIntent
     * and sets the activity's skip flag. Result code 101 only sets the skip flag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1022) {
            if (resultCode == Activity.RESULT_OK) {
                Video video = new Video();
                video.setContentUrl("https://media.example/orientation/file/partner-intro.mp4");
                Fragment openDorranexVideoFragment = new DorranexVPlayer();
                Bundle bundle = new Bundle();
                bundle.putInt("tabType", AppConstants.TAB_VIDEOS_COMPLETED);
                bundle.putBoolean("lastVideo", false);
                bundle.putSerializable("videoObj", video);
                openDorranexVideoFragment.setArguments(bundle);
                activity.openFragmentIn(R.id.mainActivity, openDorranexVideoFragment, true);
                bubblLockIntent = null;
                activity.isToSkipBubblLock = true;
            } else if (resultCode == 101) {
                activity.isToSkipBubblLock = true;
            }
        }
    }

    /**
     * Null until onViewCreated finds the child fragment, and again after onDestroyView.
     */
    public FragmentRideFlow getRideFlowFragment() {
        return mRideFlowFragment;
    }

    /**
     * Fetches driver details and shows the car base profile dialog, passing true as its second
     * argument. When offline it shows the no-internet alert and returns before the progress bar
     * appears.
     */
    private void openSupport() {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }
        // The progress bar stays up until one of the two callbacks hides it.
        activity.showProgressBar();
        ApiCaller.getApiCaller().hitFetchDriverDetailsAPI(getContext(), new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                ResponseCarBase carBaseResponse = new ResponseCarBase();

                // A car base with a non-empty admin id is copied field by field; otherwise the
                // default car base is used. A missing car_base_info object or a conversion error
                // is caught, and then no dialog is shown.
                try {
                    JSONObject carBaseObject = response.getJSONObject("car_base_info");
                    CarBaseInfo carBaseInfo = DataConvert.get().toObject(carBaseObject, CarBaseInfo.class);
                    if (carBaseInfo.getAdmin_id() != null && !carBaseInfo.getAdmin_id().isEmpty()) {

                        carBaseResponse.setCountryName(carBaseInfo.getCountry_name());
                        carBaseResponse.setAddress(carBaseInfo.getAddress());
                        carBaseResponse.setBusinessName(carBaseInfo.getBusiness_name());
                        carBaseResponse.setReferralCode(carBaseInfo.getCar_base_number());
                        carBaseResponse.setStateName(carBaseInfo.getState_name());
                        carBaseResponse.setImage(carBaseInfo.getImage());
                        carBaseResponse.setAdminId(carBaseInfo.getAdmin_id());

                    } else carBaseResponse = CommonUtils.getUtils().getDorranexCarBase();

                    DialogCarBaseProfile.getInstance(activity).showDialog(carBaseResponse, true);
                } catch (Exception e) {
                    activity.hideProgressBar();
                    e.printStackTrace();

                }
            }

            // An error message takes priority. Only when the message is null does a non-null
            // response go to the activity's account-disabled handling; if both are null, nothing
            // is shown.
            @Override
            public void onError(JSONObject response, String errorMessage) {
                activity.hideProgressBar();

                if (errorMessage != null)
                    CommonUtils.getUtils().showAlert(getContext(), errorMessage);
                else if (response != null) activity.userAccountDisabled(activity, response);
            }
        });
    }

}
