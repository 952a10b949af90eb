/*
 * Runs the driver's home map screen. It sets up the Google map and its controls, switches the
 * driver online or offline through an availability API, and swaps between the idle layout and the
 * ride-flow layout. initiateMap must run after views are bound and mMapFragment is set: it reads
 * the bound views, configures the map, then restores either the active-ride UI or the idle UI from
 * AppPrefs. During a ride, CreatePolyline events fetch a route into mPaths, and UpdateLocation
 * events trim that shared list and redraw the route and target marker. RideComplete and
 * TripComplete events reset the map, the activity's marker and the route state.
 */
package com.dorranex.partner.fragments.map.helper;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.PermissionChecker;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.maps.model.EncodedPolyline;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorranex.partner.R;
import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.busEvents.offline.CreatePolyline;
import com.dorranex.partner.busEvents.offline.DriverMode;
import com.dorranex.partner.busEvents.offline.RequestLocation;
import com.dorranex.partner.busEvents.offline.RideComplete;
import com.dorranex.partner.busEvents.offline.TripComplete;
import com.dorranex.partner.busEvents.online.UpdateLocation;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.dialogs.DialogWaitFor5Min;
import com.dorranex.partner.fragments.map.DialogRiderRequestInfo;
import com.dorranex.partner.fragments.map.FragmentRideFlow;
import com.dorranex.partner.fragments.map.models.WaitForRider;
import com.dorranex.partner.fragments.map.models.api.request.RequestToggleUser;
import com.dorranex.partner.fragments.map.models.polyline.DataDirection;
import com.dorranex.partner.fragments.map.models.polyline.Legs;
import com.dorranex.partner.fragments.map.models.polyline.Routes;
import com.dorranex.partner.fragments.map.models.polyline.Steps;
import com.dorranex.partner.fragments.webview.FragmentWebpage;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.preferences.RunningClock;
import com.dorranex.partner.service.MySocketService;
import com.dorranex.partner.service.models.ReceivedRideInfo;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonCallback;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.view.CircularOutlineProvider;
import com.dorranex.partner.utils.view.RectangularOutlineProvider;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.responses.DocumentInfo;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MapFragmentHelper extends BaseFragment {

    /**
     * Static, so the point a route was last fetched from is shared by every instance.
     * onCreatePolyLine skips a new fetch while the driver stays within 250 m of it, and
     * clearUseAbleLocationFlag sets it back to null to force the next fetch.
     */
    private static Location lastUsableLocation;

    @BindView(R.id.btnTabAlerts)
    protected View btnTabAlerts;

    @BindView(R.id.layerDriverMenu)
    protected View mLayerDriverMenu;

    @BindView(R.id.left_menu)
    protected View btnLeftMenu;

    @BindView(R.id.dialogDocsExpired)
    protected View driverDocsExpired;

    @BindView(R.id.switchDriverOnlineOffline)
    protected AppCompatImageView mBtnSmallSwitchMode;

    @BindView(R.id.toggleUserAvailabilityMode)
    public AppCompatTextView mSwitcherUserMode;

    @BindView(R.id.menu_earnings)
    protected LinearLayout mMenuItemEarning;

    @BindView(R.id.menu_trips)
    protected LinearLayout mMenuItemTrip;

    @BindView(R.id.menu_alerts)
    protected LinearLayout mMenuItemAlert;

    @BindView(R.id.menu_accounts)
    protected LinearLayout mMenuItemAccount;

    @BindView(R.id.imgBackgroundCheck)
    protected AppCompatImageView imgBackgroundCheck;

    @BindView(R.id.txtBackgroundCheck)
    protected AppCompatTextView txtBackgroundCheck;

    @BindView(R.id.checkBoxTraffic)
     protected AppCompatCheckBox checkBoxTraffic;

    @BindView(R.id.imgMyLocation)
    protected AppCompatImageView imgMyLocation;

    @BindView(R.id.innerContainer)
    protected FrameLayout innerContainerRideFlow;

    @BindView(R.id.imgRiderCarbase)
    protected ImageView imgRiderCarbase;

    @BindView(R.id.txtCarbaseSlide)
    protected TextView txtCarbaseSlide;

    @BindView(R.id.layerCarbaseSlide)
    protected View layerCarbaseSlide;

    @BindView(R.id.imgCloseCarbaseSlide)
    protected ImageView imgCloseCarbaseSlide;

    @BindView(R.id.bottomTabLayer)
    protected View bottomTabsFixed;

    @BindView(R.id.driverMenuButtons)
    protected View driverMenuButtons;

    @BindView(R.id.material_menu_button)
    protected MaterialMenuView materialMenuView;

    protected final int REQUEST_BUBBL = 1022;
    public Intent bubblLockIntent = null;
    /**
     * Label for a fully active driver. setBgCheckTabStatus compares against it to decide between
     * the driver photo and the info icon.
     */
    protected final String STATUS_ACTIVE = "Active\nStatus";

    /**
     * Decoded route points, in order from the driver toward the target. fetchPolyLine fills it,
     * updatePolyline trims it from the front and getOpts draws it.
     */
    private final List<LatLng> mPaths = new ArrayList<>();
    /**
     * Marker templates reused for every drawing. Their icons are set once in initSomeUIElements,
     * and only title and position change per route.
     */
    private final MarkerOptions mPickPoint = new MarkerOptions(), mDropPoint = new MarkerOptions();

    private View btnDriverMenu;

    /**
     * Last fix used for route trimming. updatePolyline compares new fixes with it, and
     * onLocationUpdate keeps it current while no ride is active.
     */
    private Location lastUsedLocation = null;
    /**
     * One-shot listener registered by animateUserToCurrentLocation. It is kept so that a newer
     * request or onDestroyView can unregister it.
     */
    private LocationListener mLocationListener;
    protected boolean mIsUserOnline = false;
    private DialogWaitFor5Min dialogWaitFor5Min;
    protected GoogleMap mGoogleMap;
    protected FragmentRideFlow mRideFlowFragment;

    /**
     * handleCameraDrag re-arms a 5 second recentre after each camera idle. handlerToSlideBack
     * collapses the expanded online/offline button after DELAY_TIME_SLIDE_BACK.
     */
    private Handler handleCameraDrag, handlerToSlideBack;
    private View locationButton;
    /**
     * Recentring reuses the my-location click handler, so it also shows the GPS prompt when the
     * utility decides one is needed.
     */
    private final Runnable runCameraDrag = this::onMyLocationClick;

    /**
     * Posts mRunnableDirectionApi 2000 ms later when a route cannot be fetched yet. It is
     * cancelled before each reschedule, so only one retry is pending.
     */
    private Handler mHandlerDirectionApi = null;
    // Retries the last requested polyline
    private final Runnable mRunnableDirectionApi = new Runnable() {
        @Override
        public void run() {
            if (createPolyline != null)
                onCreatePolyLine(createPolyline);
        }
    };
    /**
     * Latest route request, kept so that a delayed retry or the return from date settings can
     * repeat it.
     */
    private CreatePolyline createPolyline;

    private KProgressHUD progressHUD;

    protected SupportMapFragment mMapFragment;

    /**
     * Scale of the large switch button while shrunk. slideUp also compares against the literal
     * 0.36f, which equals this value.
     */
    private final float DIMENS_SCALE = 0.36f;
    /**
     * Durations in milliseconds: 280 to scale the large button, 450 to move the small button, and
     * 3650 before an untouched expanded button slides back up.
     */
    private final long TIME_TO_SCALE = 280L, TIME_TO_TRANSFORM = 450L, DELAY_TIME_SLIDE_BACK = 3650L;
    /**
     * Downward offset in pixels that brings the small switch button to the screen centre, computed
     * in initSomeUIElements.
     */
    private float translateY = 0;

    /**
     * Receives the ready map and returns at once if the map or the bound traffic checkbox is
     * missing. This keeps the view calls below from running before the views are bound.
     */
    protected void initiateMap(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        if (mGoogleMap == null || checkBoxTraffic == null) {
            return;
        }

        initSomeUIElements();

        // Both fine and coarse location must be granted before the my-location layer, listeners
        // and buttons are set up. Without them only the ride state below is restored.
        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PermissionChecker.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mGoogleMap.setIndoorEnabled(true);
            mGoogleMap.setBuildingsEnabled(true);
            // Enabling the menu button first makes the isEnabled check in onMapClicked pass. A map
            // tap can then collapse the large switch even after a slide disabled the menu.
            mGoogleMap.setOnMapClickListener(lng -> {
                materialMenuView.setEnabled(true);
                onMapClicked();
            });

            UiSettings uiSettings = mGoogleMap.getUiSettings();

            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setCompassEnabled(false);

            if (checkBoxTraffic != null) {
                checkBoxTraffic.setChecked(AppPrefs.getPrefs().isTrafficModeON());
                checkBoxTraffic.setOutlineProvider(new CircularOutlineProvider());
            }

            // Each camera stop drops any pending recentre and posts a new one. The camera
            // therefore returns to the driver 5000 ms after the last pan or zoom ends.
            mGoogleMap.setOnCameraIdleListener(() -> {
                if (handleCameraDrag != null) {
                    handleCameraDrag.removeCallbacksAndMessages(null);
                    handleCameraDrag = null;
                }
                handleCameraDrag = new Handler();
                handleCameraDrag.postDelayed(runCameraDrag, 5000);
            });

            // Get the map's built-in my-location button view and hide it
            locationButton = ((View) mMapFragment.getView().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            locationButton.setVisibility(View.GONE);

            ((ImageView) locationButton).setImageResource(R.drawable.map_selector_my_location);
            locationButton.setOutlineProvider(new CircularOutlineProvider());

            // A cached activity location is used at once. Without one, a location listener waits
            // for the first fix.
            if (activity.getUserLastLocation() != null)
                animateMapTo(activity.getUserLastLocationLatLng());
            else
                animateUserToCurrentLocation();
        }

        // Restores the layout after a restart. An active ride whose session interface number is
        // above 0 and whose status is below 5 reopens the ride flow without showing the rider info
        // again. Every other case, including no active ride, resets to the idle layout.
        if (AppPrefs.getPrefs().getActiveRideData() == null) {
            onCancelRideRequest();
        } else if (AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() > 0 && AppPrefs.getPrefs().getActiveRideData().getRideStatus() < 5) {
            mRideFlowFragment.isRiderInfoShownAlready = true;
            onAcceptRideRequest();
        } else {
            onCancelRideRequest();
        }

    }

    /**
     * Collapses the large online/offline button into the small one. This happens only while the
     * large one is visible, the driver is online and the menu button is enabled.
     */
    protected void onMapClicked() {
        Log.d("Dorranex", "Map Frame is clicked");

        if (mSwitcherUserMode == null) return;
        if (mSwitcherUserMode.getVisibility() == View.VISIBLE && mIsUserOnline && materialMenuView.isEnabled()) {
            Log.d("Slide", "Slide due to MAP click");
            slideUp();
        }
    }

    /**
     * Ignores changes while the map is missing or the fragment is not visible. Otherwise it
     * applies the traffic layer and saves the choice, which initiateMap restores into the
     * checkbox.
     */
    @OnCheckedChanged(R.id.checkBoxTraffic)
    void onTrafficModeChanges(CompoundButton buttonView, boolean isChecked) {
        if (mGoogleMap == null || !isVisible() || isHidden()) return;
        mGoogleMap.setTrafficEnabled(isChecked);
        AppPrefs.getPrefs().setTraffic(isChecked);
    }

    /**
     * Shows the GPS prompt only when the fragment is attached, visible and has a map. It always
     * tries to move the camera to the activity's last location; animateToLocation returns when
     * that location is null.
     */
    @OnClick(R.id.imgMyLocation)
    void onMyLocationClick() {
        if (!isDetached() && mGoogleMap != null && isVisible())
            CommonUtils.getUtils().showGPSMessageIfRequired(activity);
        animateToLocation(activity.getUserLastLocation());
    }

    protected void animateMapTo(LatLng lng) {
        animateMapTo(lng, getDefaultZoomLevel());
    }

    /**
     * AppConstants.CURRENT_ZOOM_LEVEL acts as a marker meaning "keep the present zoom". If the
     * camera sits at the map's minimum zoom, the default zoom is used instead. A null map or
     * target does nothing.
     */
    protected void animateMapTo(LatLng latLng, float zoomLevel) {
        if (mGoogleMap == null || latLng == null) return;
        if (zoomLevel == AppConstants.CURRENT_ZOOM_LEVEL) {
            zoomLevel = mGoogleMap.getCameraPosition().zoom != mGoogleMap.getMinZoomLevel() ? mGoogleMap.getCameraPosition().zoom : getDefaultZoomLevel();
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        } else {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        }
        Location location = new Location("gps");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
    }

    /**
     * Moves the camera to the fix at the default zoom, turned to the fix's bearing so the map
     * faces the direction of travel.
     */
    protected void animateToLocation(final Location location) {
        if (mGoogleMap == null || location == null) return;
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        CameraPosition currentPlace = new CameraPosition.Builder()
                .target(position)
                .bearing(location.getBearing())
                .zoom(getDefaultZoomLevel())
                .build();
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(currentPlace), null);
    }

    /**
     * Picks the best enabled provider for fine accuracy, falling back to GPS when none is
     * returned. Any listener left from an earlier call is removed before the new one is
     * registered.
     */
    protected void animateUserToCurrentLocation() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return;
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        String provider = locationManager.getBestProvider(criteria, true);
        if (mLocationListener != null)
            locationManager.removeUpdates(mLocationListener);
        LocationListener locationListener = new LocationListener() {
            // Removes itself after the first non-null fix, so the camera moves once instead of
            // following the driver.
            public void onLocationChanged(Location location) {
                if (location == null || mGoogleMap == null)
                    return;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                animateMapTo(latLng);
                locationManager.removeUpdates(this);
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };
        // Requests updates at most every 1500 ms and after 10 m of movement, though only the first
        // update is used.
        locationManager.requestLocationUpdates(provider == null ? LocationManager.GPS_PROVIDER : provider, 1500, 10, locationListener);
        mLocationListener = locationListener;
    }

    /**
     * Tablets get a separate default zoom, chosen by the isTablet boolean resource.
     */
    protected float getDefaultZoomLevel() {
        return activity.getResources().getBoolean(R.bool.isTablet) ? AppConstants.APP_DEFAULT_TABLET_ZOOM_LEVEL : AppConstants.APP_DEFAULT_ZOOM_LEVEL;
    }


    /**
     * Raises the menu layer to Z 31 and the menu button above it to Z 41, so the button stays
     * tappable over the open menu while its icon turns into an X.
     */
    protected void showDriverMenu() {
        if (mLayerDriverMenu==null) return;
        ViewCompat.setZ(mLayerDriverMenu, 31.0f);
        ViewCompat.setZ(materialMenuView, 41.0f);
        mLayerDriverMenu.setVisibility(View.VISIBLE);
        materialMenuView.animateIconState(MaterialMenuDrawable.IconState.X);
        hideScheduleMiniTimer();
    }

    protected void hideScheduleMiniTimer() {
        ((MainActivity) activity).layerAckScheduleRideMini.setVisibility(View.GONE);
    }

    /**
     * Drops the layer back to Z 6 and shows the left menu button only when no ride is active. The
     * activity then decides whether to show the schedule mini timer that showDriverMenu hid.
     */
    protected void hideDriverMenu(){
        if (mLayerDriverMenu==null) return;
        mLayerDriverMenu.setVisibility(View.GONE);
        ViewCompat.setZ(mLayerDriverMenu, 6.0f);
        btnLeftMenu.setVisibility(AppPrefs.getPrefs().getActiveRideData() == null ? View.VISIBLE : View.GONE);
        materialMenuView.animateIconState(MaterialMenuDrawable.IconState.BURGER);
        ((MainActivity)activity).toShowScheduleMiniTimer();
    }


    /**
     * Needs laid-out views, because it reads the small switch's measured height along with the
     * display size.
     */
    private void initSomeUIElements() {

        btnDriverMenu = materialMenuView;

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Example: a 1920 px display, a 100 px switch and 16 dp equal to 48 px give 960 - 50 - 48
        // = 862 px. Both halves use integer division.
        translateY = (size.y/2) - mBtnSmallSwitchMode.getMeasuredHeight()/2 - CommonUtils.getUtils().dpToPx(getContext(), 16);
        Log.e("translateY", "Value: "+translateY);
        // The menu button gets 19 by 19 dp params pinned to the top end corner, with a 14 dp top
        // margin and a 16 dp end margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CommonUtils.getUtils().dpToPx(getContext(), 19), CommonUtils.getUtils().dpToPx(getContext(), 19));

        mBtnSmallSwitchMode.setScaleX(0.8f);
        mBtnSmallSwitchMode.setScaleY(0.8f);
        materialMenuView.setScaleY(0.8f);
        materialMenuView.setScaleX(0.8f);

        materialMenuView.setElevation(10f);

        materialMenuView.setOutlineProvider(new CircularOutlineProvider());
        btnLeftMenu.setOutlineProvider(new RectangularOutlineProvider(20.0f));
        mBtnSmallSwitchMode.setElevation(10f);
        btnLeftMenu.setElevation(10f);

        layoutParams.gravity = Gravity.END;
        layoutParams.topMargin = CommonUtils.getUtils().dpToPx(getContext(), 14);
        layoutParams.rightMargin = CommonUtils.getUtils().dpToPx(getContext(), 16.0f);
        materialMenuView.setLayoutParams(layoutParams);
        // Loads the saved availability into mIsUserOnline before the layout is chosen.
        // toggleUserMode gets the inverse because it labels the action the button will perform.
        switchToggledVisibilities(mIsUserOnline = AppPrefs.getPrefs().isUserAvailable());
        toggleUserMode(!mIsUserOnline);
        scaleButtonToNormal();

        // Pickup markers use the green icon and drop-off markers the red one. Neither can be
        // dragged.
        mPickPoint.visible(true).draggable(false).icon(CommonUtils.getUtils().bitmapDescriptorFromVector(getContext(), R.drawable.ic_marker_green));
        mDropPoint.visible(true).draggable(false).icon(CommonUtils.getUtils().bitmapDescriptorFromVector(getContext(), R.drawable.ic_marker_red));

        imgMyLocation.setOutlineProvider(new CircularOutlineProvider());

        setBgCheckTabStatus();
    }

    /**
     * Picks the status label. For drivers flagged is_bubbl_driver, background status 2 means "in
     * process", and 3 means "completed" until all requirements pass, then active; any other status
     * shows a generic label. Other drivers see "pending" until the requirements pass.
     */
    protected void setBgCheckTabStatus(){

        String status;
        LoginDriverData loginDriverData = AppPrefs.getPrefs().getLoginData();

        if (AppPrefs.getPrefs().getLoginData().is_bubbl_driver()){
            if (loginDriverData.getBackground_status() == 2) {
                status = "Background\ncheck in process";
            } else if (loginDriverData.getBackground_status() == 3) {
                if (!isAllRequirementsCompleted()) {
                    status = "Background\ncheck completed";
                } else {
                    status = STATUS_ACTIVE;
                }
            } else {
                status = "Background\ncheck status";
            }

        }else {
            if (!isAllRequirementsCompleted()){
                status = "Driving\nstatus pending";
            } else {
                status = STATUS_ACTIVE;
            }
        }

        // Only the active status shows the driver photo. Every other status shows an info icon and
        // removes any click listener.
        if (status.equalsIgnoreCase(STATUS_ACTIVE)) {
            CommonUtils.getUtils().setImageInto(getContext(), R.mipmap.placeholder_user_image, imgBackgroundCheck, AppPrefs.getPrefs().getLoginData().getDriver_image());
        }else {
            imgBackgroundCheck.setImageResource(R.drawable.ic_info_design);
            imgBackgroundCheck.setOnClickListener(null);
        }

        txtBackgroundCheck.setText(status);
    }


    /**
     * True only when documents are uploaded, none has expired, a payment method is added and all
     * videos are completed. All four values are read from saved prefs.
     */
    private boolean isAllRequirementsCompleted(){
        final LoginDriverData loginData = AppPrefs.getPrefs().getLoginData();
        DocumentInfo documentInfo = AppPrefs.getPrefs().getDocumentInfo();

        return (documentInfo.getIsDocsUploaded()==1
                && documentInfo.getIsAnyDocumentExpired() == 0
                && loginData.getIsPaymentMethodAdded()==1
                && loginData.isAllVideosCompleted());

    }


    /**
     * true shows the small button (only when no ride is active) and hides the large one; false
     * shows the large one. The 50 ms fades run while the visibility changes apply at once.
     */
    protected void switchToggledVisibilities(boolean newStatus) {
        if (mBtnSmallSwitchMode == null || mSwitcherUserMode == null || mGoogleMap == null) return;
        if (newStatus) {
            if (mBtnSmallSwitchMode.getVisibility() == View.GONE)
                mBtnSmallSwitchMode.setVisibility(AppPrefs.getPrefs().getActiveRideData() == null ? View.VISIBLE : View.GONE);
            mSwitcherUserMode.animate().alpha(0.0f).setDuration(50L);
            mBtnSmallSwitchMode.animate().alpha(1.0f).setDuration(50L);
            mSwitcherUserMode.setVisibility(View.GONE);
        } else {
            if (mSwitcherUserMode.getVisibility() == View.GONE)
                mSwitcherUserMode.setVisibility(View.VISIBLE);
            mSwitcherUserMode.animate().alpha(1.0f).setDuration(50L);
            mBtnSmallSwitchMode.animate().alpha(0.0f).setDuration(50L);
        }
        // Map scroll and zoom are allowed only when both the online flag and newStatus are true.
        // The camera is then recentred through onMyLocationClick.
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(mIsUserOnline && newStatus);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(mIsUserOnline && newStatus);
        onMyLocationClick();
    }

    /**
     * true labels the button "go online" on the offline background. false labels it "go offline"
     * on the online background.
     */
    protected void toggleUserMode(boolean newStatus) {
        if (mSwitcherUserMode == null) return;
        mSwitcherUserMode.setText(activity.getString(newStatus ? R.string.go_online : R.string.go_offline));
        mSwitcherUserMode.setBackgroundResource(newStatus ? R.drawable.background_button_offline : R.drawable.background_button_online);
    }

    /**
     * One handler serves three buttons, dispatched by view id.
     */
    @OnClick({R.id.switchDriverOnlineOffline, R.id.toggleUserAvailabilityMode, R.id.left_menu})
    void switchUserOnlineOffline(View view) {
        switch (view.getId()) {
            case R.id.left_menu:
                // Only approved drivers continue; for others this button does nothing.
                if (AppPrefs.getPrefs().getLoginData().getIsApproved()==1){
                    if (!CommonUtils.getUtils().isNetworkConnected()) {
                        CommonUtils.getUtils().showAlertNoInternet(activity);
                        return;
                    }

                    // Builds the login body from the saved email and access token, with user_type
                    // 1. A failed put only prints the trace, and the request is still sent.
                    JSONObject obj = new JSONObject();
                    final LoginDriverData loginDriverData = AppPrefs.getPrefs().getLoginData();
                    try {
                        obj.put("email", loginDriverData.getDriver_email());
                        obj.put("user_type", 1);
                        obj.put("access_token", loginDriverData.getAccess_token());
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    activity.showProgressBar();
                    ApiCaller.getApiCaller().hitLoginToDorranexList(activity, obj, new ApiCallListener(){

                        @Override
                        public void onSuccess(JSONObject response) {
                            activity.hideProgressBar();
                            // Copies selected user fields into a new JSON object for the web page.
                            // A missing required key jumps to the catch, keeping the fields copied
                            // so far, and the page still opens. driver_name is optional.
                            JSONObject user = new JSONObject();
                            try {
                                JSONObject jUserData = response.getJSONObject("user_details");
                                user.put("user_id", jUserData.getInt("driver_id"));
                                user.put("dorranex_user_type", jUserData.getInt("dorranex_user_type"));
                                user.put("web_access_token", jUserData.getString("web_access_token"));
                                user.put("user_email", jUserData.getString("driver_email"));
                                user.put("user_mobile", jUserData.getString("driver_mobile"));
                                user.put("user_image", jUserData.getString("driver_image"));
                                user.put("referral_code", jUserData.getString("referral_code"));
                                user.put("country", jUserData.getString("country"));
                                user.put("language", jUserData.getString("language"));
                                if (jUserData.has("driver_name"))
                                    user.put("user_name", jUserData.getString("driver_name"));
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                            if (activity!=null){
                                // Opens the list page in a web fragment with the link, the user
                                // JSON, a visible header and the title.
                                FragmentWebpage webPage = new FragmentWebpage();
                                Bundle bundle = new Bundle();
                                bundle.putString("url", activity.getString(R.string.qudoslist_link));
                                bundle.putString("STRING_JSON_DATA", user.toString());
                                bundle.putBoolean("toHideHeader", false);
                                bundle.putString("title", activity.getString(R.string.dorranexList_tm));
                                webPage.setArguments(bundle);
                                activity.openNAddFragment(webPage);
                            }

                        }

                        @Override
                        public void onError(JSONObject obj_error, String error) {
                            activity.hideProgressBar();
                            if (error!=null)
                                CommonUtils.getUtils().showAlert(activity, error);
                            else if (obj_error!=null){
                                activity.userAccountDisabled(activity, obj_error);
                            }
                        }
                    });

                }
                break;

            case R.id.switchDriverOnlineOffline:
                // The small button needs GPS and is ignored while a scheduled ride is stored.
                if (!CommonUtils.getUtils().isGPSEnabled(activity)) {
                    CommonUtils.getUtils().showGPSMessageIfRequired(activity);
                    return;
                }
                if (AppPrefs.getPrefs().getActiveScheduleRideData()!=null) return;

                // Expands the large button to the screen centre. After 3650 ms it collapses again
                // if it is still shown and the driver is still online. Any earlier pending
                // collapse is cancelled first, so only one timer runs.
                slideCenter();

                if (handlerToSlideBack!=null)
                    handlerToSlideBack.removeCallbacksAndMessages(null);

                handlerToSlideBack = new Handler();
                handlerToSlideBack.postDelayed(() -> {
                    if (mSwitcherUserMode!=null && mSwitcherUserMode.getVisibility()== View.VISIBLE && mIsUserOnline){
                        materialMenuView.setEnabled(true);
                        onMapClicked();
                    }
                }, DELAY_TIME_SLIDE_BACK);
                break;
            case R.id.toggleUserAvailabilityMode:
                // Acts only when the large button is visible and not fully faded. It then cancels
                // the auto-collapse so that the collapse cannot run during the request.
                if (view.getVisibility() == View.VISIBLE && view.getAlpha() > 0.0f ) {
                    if (handlerToSlideBack!=null)
                        handlerToSlideBack.removeCallbacksAndMessages(null);
                    hitUserModeToggleApi(null);
                }
                break;

        }
    }

    /**
     * Sends the opposite of the current availability. It stops early with no network, no known
     * location, or when an offline driver's documents are not all verified, so such a driver
     * cannot go online. The optional callback runs only after success.
     */
    protected void hitUserModeToggleApi(CommonCallback callback) {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }
        if (activity.getUserLastLocation() == null) {
            CommonUtils.getUtils().showGPSMessageIfRequired(activity);
            return;
        }

        if (AppPrefs.getPrefs().getDocumentInfo().getAreAllDocsVerified()==0 && !mIsUserOnline)
            return;


        RequestToggleUser requestToggleUser = new RequestToggleUser();
        requestToggleUser.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
        requestToggleUser.setLatitude(activity.getUserLastLocation() != null ? activity.getUserLastLocation().getLatitude() : 0.0d);
        requestToggleUser.setLongitude(activity.getUserLastLocation() != null ? activity.getUserLastLocation().getLongitude() : 0.0d);
        // 1 asks to go online, 0 asks to go offline.
        requestToggleUser.setAvailability_flag(!mIsUserOnline ? 1 : 0);

        showProgressSpinner();
        ApiCaller.getApiCaller().hitToggleUserAvailabilityAPI(activity, requestToggleUser, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgressSpinner();

                // A small button at its resting position is first moved to the centre offset.
                if(mBtnSmallSwitchMode!=null){
                    if(mBtnSmallSwitchMode.getTranslationY()==0)
                        mBtnSmallSwitchMode.setTranslationY(translateY);
                }
                // The label is set from the old flag, before the flip. Going offline from online
                // passes true, which gives the "go online" label.
                toggleUserMode(mIsUserOnline);
                mIsUserOnline = !mIsUserOnline;
                AppPrefs.getPrefs().setUserAvailability(mIsUserOnline);

                // Going online collapses the large button and starts a fresh period: period data
                // is cleared and the current time is stored as its start.
                if (mIsUserOnline) {
                    slideUp();
                    AppPrefs.getPrefs().clearPeriodData();
                    AppPrefs.getPrefs().setPeriodEventStatTime(System.currentTimeMillis());
                }

                // The screen is kept awake only while online.
                if (mIsUserOnline)
                    activity.keepScreenWakeOn();
                else
                    activity.releaseScreenWake();

                if (callback != null)
                    callback.onTaskPerformed();

                if (materialMenuView != null)
                    materialMenuView.setEnabled(true);
            }

            @Override
            public void onError(JSONObject obj_error, String error) {
                hideProgressSpinner();
                if (error!=null)
                    CommonUtils.getUtils().showAlert(activity, error);
                else if (obj_error!=null)
                    activity.userAccountDisabled(activity, obj_error);
            }
        });
    }

    /**
     * Switches to the ride-flow layout. It refreshes the ride header, hides the menu, switch
     * buttons, expired-docs notice and bottom tabs, closes an open driver menu and expands the
     * rider banner. The view changes are skipped until initSomeUIElements has set btnDriverMenu.
     */
    protected void onAcceptRideRequest() {
        Log.d("onAcceptRideRequest", "Updating UI to show Ride flow");
        updateRideFlowUI();

        if (btnDriverMenu != null) {
            btnDriverMenu.setVisibility(View.GONE);
            btnLeftMenu.setVisibility(View.GONE);
            driverDocsExpired.setVisibility(View.GONE);

            mBtnSmallSwitchMode.setVisibility(View.GONE);
            mSwitcherUserMode.setVisibility(View.GONE);
            if (mLayerDriverMenu.getVisibility() == View.VISIBLE)
                hideDriverMenu();

            innerContainerRideFlow.setVisibility(View.VISIBLE);
            imgRiderCarbase.setVisibility(View.VISIBLE);

            bottomTabsFixed.setVisibility(View.GONE);
            btnTabAlerts.setVisibility(View.GONE);

            expandCarbase();
        }
    }

    /**
     * The header shows the business name, plus the business image URL when the ride has an admin
     * id or a fixed default image otherwise. The ride flow fragment is asked to refresh in every
     * case.
     */
    public void updateRideFlowUI(){
        ReceivedRideInfo receivedRideInfo = AppPrefs.getPrefs().getActiveRideData();
        if (receivedRideInfo != null && txtCarbaseSlide!=null) {
            txtCarbaseSlide.setText(receivedRideInfo.getBusinessName());

            CommonUtils.getUtils().setImageInto(activity, R.drawable.ic_user_blue, imgRiderCarbase,
                    (receivedRideInfo.getAdminId()!=null)?receivedRideInfo.getBusinessImageUrl():"https://cdn.partner-app.example/img/default_rider.png");
        }

        if (mRideFlowFragment != null)
            mRideFlowFragment.requestUIUpdate();
    }

    /**
     * A cancelled request uses the same reset as a completed trip.
     */
    protected void onCancelRideRequest() {
        onRideComplete(new TripComplete());
    }

    /**
     * Sticky, so a RideComplete posted before registration still resets the screen once the
     * subscriber registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRideComplete(RideComplete rideComplete) {
        onRideComplete(new TripComplete());
    }


    /**
     * Resets to the idle layout. It empties the route, forces the next route fetch, drops the
     * activity's marker, hides the ride container and banner, shows the tabs and menus, and
     * restores the switch buttons for the current online flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRideComplete(TripComplete rideComplete) {

        mPaths.clear();
        clearUseAbleLocationFlag();

        if (activity!=null)
            activity.mMarker = null;

        if (innerContainerRideFlow != null) {
            innerContainerRideFlow.setVisibility(View.INVISIBLE);
            imgRiderCarbase.setVisibility(View.GONE);
            collapseCarbase();

            bottomTabsFixed.setVisibility(View.VISIBLE);
            btnTabAlerts.setVisibility(View.VISIBLE);

            if (btnDriverMenu != null)
                btnDriverMenu.setVisibility(View.VISIBLE);

            if (btnLeftMenu != null)
                btnLeftMenu.setVisibility(View.VISIBLE);
        }
        switchToggledVisibilities(mIsUserOnline);
        scaleButtonToNormal();
        updateRideFlowUI();

        // Restarts the socket service with rider id 0. A failure to start is only printed.
        try {
            Intent intent = new Intent(activity, MySocketService.class);
            intent.putExtra("EXTRA_RIDER_ID", 0);
            activity.startService(intent);

        } catch (Exception e){
            e.printStackTrace();
        }

        if (dialogWaitFor5Min != null && dialogWaitFor5Min.isShowing())
            dialogWaitFor5Min.dismiss();

        // Removes every polyline and marker, then recentres on the driver.
        if (mGoogleMap != null) {
            mGoogleMap.clear();
            animateMapTo(activity.getUserLastLocationLatLng());
        }

    }

    /**
     * Acts only with no active ride and an enabled menu button. Online shows the small button.
     * Offline shows the large one at full scale and opacity, undoing any shrink left by slideUp.
     */
    protected void scaleButtonToNormal() {
        if (materialMenuView == null) return;
        if (AppPrefs.getPrefs().getActiveRideData() == null && materialMenuView.isEnabled()) {
            if (mIsUserOnline) {
                mSwitcherUserMode.setVisibility(View.GONE);
                mBtnSmallSwitchMode.setVisibility(View.VISIBLE);
            } else {
                mBtnSmallSwitchMode.setVisibility(View.GONE);
                mSwitcherUserMode.setVisibility(View.VISIBLE);
                if (mSwitcherUserMode.getScaleY() != 1.0f)
                    mSwitcherUserMode.setScaleY(1.0f);
                if (mSwitcherUserMode.getScaleX() != 1.0f)
                    mSwitcherUserMode.setScaleX(1.0f);
                if (mSwitcherUserMode.getAlpha() != 1.0f)
                    mSwitcherUserMode.setAlpha(1.0f);
            }
            mSwitcherUserMode.setEnabled(true);
        }
    }

    /**
     * Requests directions, parses them with Gson and, from the first route only, refills mPaths
     * with every decoded point of every leg. The caller's listener gets the raw response after
     * parsing, even when parsing threw. The exception is an SSL handshake failure while the date
     * dialog is already open, which returns early.
     */
    private synchronized void fetchPolyLine(LatLng startLatLng, LatLng endLatLng, final ApiCallListener callListener) {
        Log.d("Polyline Request", "From : " + startLatLng.toString() + " To: " + endLatLng.toString());
        ApiCaller.getApiCaller().fetchPolyline(getContext(), startLatLng, endLatLng, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    DataDirection dataDirection = gson.fromJson(response.toString(), DataDirection.class);

                    if (dataDirection.routes != null && dataDirection.routes.length > 0) {

                        Routes routes = dataDirection.routes[0];
                        if (routes.legs != null) {

                            // The old route and marker reference are dropped before any points are
                            // added, so legs without polylines leave mPaths empty.
                            mPaths.clear();
                            activity.mMarker = null;

                            if (routes.legs.length > 0){
                                // The ETA comes from the first leg's duration in seconds, added to
                                // the running clock. Example: 14:00:00 plus 900 seconds gives
                                // 14:15:00 in the yyyy-MM-dd HH:mm:ss string.
                                long seconds = routes.legs[0].duration.getValue();

                                Calendar instance = RunningClock.getClock().getCalendar();
                                instance.add(Calendar.SECOND, (int) seconds);

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                String formatted = sdf.format(instance.getTime());

                                // The ETA is saved, and a location request posted, only when a
                                // ride is active and its session interface number is 1.
                                if (AppPrefs.getPrefs().getActiveRideData() != null && AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() == 1){
                                    AppPrefs.getPrefs().setETP(formatted);
                                    EventBus.getDefault().post(new RequestLocation());
                                }

                            }


                            // Each step contributes its sub-steps' points when it has sub-steps
                            // and its own polyline otherwise, so no step is added twice. Null
                            // legs, steps or polylines are skipped.
                            for (int z = 0; z < routes.legs.length; z++) {
                                Legs leg = routes.legs[z];
                                if (leg.steps == null) continue;
                                for (int i = 0; i < leg.steps.length; i++) {
                                    Steps steps = leg.steps[i];
                                    if (steps.steps != null && steps.steps.length > 0) {
                                        for (int j = 0; j < steps.steps.length; j++) {
                                            Steps child = steps.steps[j];
                                            if (child == null || child.getPolyline() == null || child.getPolyline().getPoints() == null)
                                                continue;
                                            for (com.google.maps.model.LatLng latLng : new EncodedPolyline(child.getPolyline().getPoints()).decodePath())
                                                mPaths.add(new LatLng(latLng.lat, latLng.lng));
                                        }
                                    } else if (steps.getPolyline() != null && steps.getPolyline().getPoints() != null) {
                                        for (com.google.maps.model.LatLng latLng : new EncodedPolyline(steps.getPolyline().getPoints()).decodePath())
                                            mPaths.add(new LatLng(latLng.lat, latLng.lng));
                                    }
                                }
                            }
                        }
                    }


                } catch (Exception e) {
                    Log.e("Google Direction API", "Exception", e);

                    // An SSL handshake failure prompts the driver to correct the device time. The
                    // settings screen opens with request code 203, and onActivityResult repeats
                    // the route request on return.
                    if (e instanceof SSLHandshakeException) {
                        if (dateTimeDialog != null && dateTimeDialog.isShowing())
                            return;
                        dateTimeDialog = CommonUtils.getUtils().showVerificationAlert(getContext(), getString(R.string.provide_current_time), getString(R.string.settings), getString(R.string.cancel), new AlertButtonClickListener() {
                            @Override
                            public void onAccept() {
                                startActivityForResult(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS), 203);
                            }

                            @Override
                            public void onReject() {
                            }
                        });
                    }
                }
                if (callListener != null)
                    callListener.onSuccess(response);
            }

            @Override
            public void onError(JSONObject obj_error, String error) {
                if (callListener != null)
                    callListener.onError(obj_error, error);
            }
        });
    }

    /**
     * Kept so the time-settings prompt is not stacked when failures repeat.
     */
    private Dialog dateTimeDialog;

    /**
     * On return from date settings the last route request is repeated at once, whatever the result
     * code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 203) {
            mRunnableDirectionApi.run();
        }
    }

    /**
     * Sticky event that resyncs the online flag from prefs. It updates the button label, animates
     * a shifted small button back to the top within 100 ms, hides the large button and sets map
     * gestures to follow the flag.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDriverForceOnline(DriverMode event) {
        mIsUserOnline = AppPrefs.getPrefs().isUserAvailable();
        if (mSwitcherUserMode != null && mGoogleMap != null) {
            toggleUserMode(!mIsUserOnline);
            if(mBtnSmallSwitchMode.getTranslationY()>0)
                mBtnSmallSwitchMode.animate().setDuration(100).translationY(0);
            mSwitcherUserMode.setVisibility(View.GONE);
            mGoogleMap.getUiSettings().setScrollGesturesEnabled(mIsUserOnline);
            mGoogleMap.getUiSettings().setZoomGesturesEnabled(mIsUserOnline);
        }
        if (materialMenuView != null)
            materialMenuView.setEnabled(true);
    }

    /**
     * A millis value of -1 closes any open wait dialog and the rider info dialog, then shows a
     * fresh wait dialog. Every value, including -1, is passed to the ride flow fragment.
     */
    protected void onEventNoRiderShowup(WaitForRider waitForRider) {
        if (waitForRider.getMillis() == -1) {
            if (dialogWaitFor5Min != null && dialogWaitFor5Min.isShowing()) {
                // The finally clears the reference even if dismissing throws.
                try {
                    dialogWaitFor5Min.dismiss();
                } finally {
                    dialogWaitFor5Min = null;
                }
            }

            if (DialogRiderRequestInfo.getInstance(activity).isShowing()) {
                DialogRiderRequestInfo.getInstance(activity).dismiss();
            }

            dialogWaitFor5Min = DialogWaitFor5Min.getInstance(activity);
            if (getActivity()!=null)
                dialogWaitFor5Min.showDialog();
        }

        mRideFlowFragment.setWaitTime(waitForRider.getMillis());
    }

    private PolylineOptions getOpts() {
        return new PolylineOptions().addAll(mPaths).color(Color.BLACK).width(8);
    }

    /**
     * Ignored without an active ride. Without network or a known location it stores the request
     * and retries in 2000 ms, replacing any pending retry. Otherwise it fetches only when the
     * driver has moved more than 250 m from the previous fetch point.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public synchronized void onCreatePolyLine(final CreatePolyline createPolyline) {
        if (AppPrefs.getPrefs().getActiveRideData() == null)
            return;

        this.createPolyline = createPolyline;

        if (!CommonUtils.getUtils().isNetworkConnected() || activity.getUserLastLocationLatLng() == null) {

            if (mHandlerDirectionApi != null) {
                mHandlerDirectionApi.removeCallbacksAndMessages(null);
                mHandlerDirectionApi = null;
            }
            mHandlerDirectionApi = new Handler();
            mHandlerDirectionApi.postDelayed(mRunnableDirectionApi, 2000);
            return;
        }

        if (mGoogleMap == null)
            return;

        Location currentLocation = activity.getUserLastLocation();
        if (currentLocation == null) return;


        // Example: a previous fetch point 200 m away returns here, while 300 m away proceeds and
        // records the current point.
        if ((lastUsableLocation != null && lastUsableLocation.distanceTo(currentLocation) <= 250))
            return;

        if (lastUsableLocation != null)
            Log.e("DIRECTION", "Distance measured = " + lastUsableLocation.distanceTo(currentLocation));
        // Only latitude and longitude are copied. The copy is stored before the request, and the
        // error path clears it so the next event tries again.
        lastUsableLocation = new Location("gps");
        lastUsableLocation.setLatitude(currentLocation.getLatitude());
        lastUsableLocation.setLongitude(currentLocation.getLongitude());


        fetchPolyLine(activity.getUserLastLocationLatLng(), createPolyline.getLatLng(), new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The marker goes on the last route point and takes the pickup or destination
                // address. The map is cleared, the route and marker are drawn, and the marker is
                // tagged with the pickup flag so updatePolyline knows its target.
                if (mPaths.size() > 0) {
                    PolylineOptions opts = getOpts();
                    MarkerOptions marker = createPolyline.isPickUp() ? mPickPoint : mDropPoint;

                    ReceivedRideInfo receivedRideInfo = AppPrefs.getPrefs().getActiveRideData();
                    if (receivedRideInfo != null)
                        marker.title(createPolyline.isPickUp() ? receivedRideInfo.getPickupLocationAddress() : receivedRideInfo.getManualDestinationAddress());

                    marker.position(opts.getPoints().get(opts.getPoints().size() - 1));
                    marker.visible(true);
                    if (mGoogleMap != null) {
                        mGoogleMap.clear();
                        mGoogleMap.addPolyline(opts);
                        activity.mMarker = mGoogleMap.addMarker(marker);
                        activity.mMarker.setTag(createPolyline.isPickUp());
                        // Clearing the map removed every marker, so drop-off routes also redraw
                        // the pickup marker at the stored pickup coordinates.
                        if (!createPolyline.isPickUp()) {
                            if (AppPrefs.getPrefs().getActiveRideData() != null) {
                                ReceivedRideInfo rideInfo = AppPrefs.getPrefs().getActiveRideData();
                                LatLng latLng = new LatLng(rideInfo.getPickupLatitude(), rideInfo.getPickupLongitude());
                                mPickPoint.position(latLng);
                                mGoogleMap.addMarker(mPickPoint);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(JSONObject obj_error, String error) {
                clearUseAbleLocationFlag();
            }
        });
    }

    /**
     * Makes the next onCreatePolyLine fetch a route whatever the distance moved.
     */
    public synchronized void clearUseAbleLocationFlag() {
        lastUsableLocation = null;
    }

    /**
     * Does nothing without a drawn marker, for a fix identical to the last used one, or for
     * movement under 150 m since then. Otherwise it trims the route and redraws.
     */
    private synchronized void updatePolyline(final Location newLocation) {
        if (activity == null || activity.mMarker == null || (lastUsedLocation != null && newLocation.getLatitude() == lastUsedLocation.getLatitude() && newLocation.getLongitude() == lastUsedLocation.getLongitude()))
            return;

        if (lastUsedLocation != null && newLocation.distanceTo(lastUsedLocation) < 150)
            return;

        Log.e("updatePolyline", "proceed to polyline for Marker = " + activity.mMarker);
        lastUsedLocation = newLocation;
        // The marker's tag names the target: true or missing means pickup, false means
        // destination.
        final boolean isForward = (activity.mMarker.getTag() == null || (Boolean) activity.mMarker.getTag());
        final ReceivedRideInfo receivedRideInfo = AppPrefs.getPrefs().getActiveRideData();

        // Finds the first route point within 20 m of the driver. Example: with 50 points and the
        // driver near point 12, points 0 to 11 are removed and the line starts at 12. A match at
        // index 0, or no match (-1), leaves the list whole. indexOf resolves a repeated coordinate
        // to its earliest position.
        int index = -1;
        for (LatLng latLng : mPaths) {
            Location matchLocation = getLocationFrom(latLng, newLocation);
            if (matchLocation.distanceTo(newLocation) <= 20) {
                index = mPaths.indexOf(latLng);
                break;
            }
        }

        if (index > 0) {
            mPaths.subList(0, index).clear();
        }
        // With points left, it redraws the route and puts the target marker on the last point.
        // With none, it only places the marker at the stored pickup or destination coordinates.
        if (mPaths.size() > 0) {
            activity.mMarker = null;
            mGoogleMap.clear();
            PolylineOptions opts = getOpts();
            mGoogleMap.addPolyline(opts);
            MarkerOptions marker = isForward ? mPickPoint : mDropPoint;
            marker.title(isForward ? receivedRideInfo.getPickupLocationAddress() : receivedRideInfo.getManualDestinationAddress());
            marker.position(opts.getPoints().get(opts.getPoints().size() - 1));
            activity.mMarker = mGoogleMap.addMarker(marker);
            activity.mMarker.setTag(isForward);
        } else if (receivedRideInfo != null) {
            activity.mMarker = null;
            mGoogleMap.clear();

            LatLng latLng = isForward ? new LatLng(receivedRideInfo.getPickupLatitude(), receivedRideInfo.getPickupLongitude()) : new LatLng(receivedRideInfo.getManualDestinationLatitude(), receivedRideInfo.getManualDestinationLongitude());

            MarkerOptions marker = isForward ? mPickPoint : mDropPoint;
            marker.title(isForward ? receivedRideInfo.getPickupLocationAddress() : receivedRideInfo.getManualDestinationAddress());
            marker.position(latLng);
            activity.mMarker = mGoogleMap.addMarker(marker);
            activity.mMarker.setTag(isForward);
        }
        // Both paths cleared the map, so drop-off trips add the pickup marker again.
        if (!isForward && receivedRideInfo != null) {
            LatLng latLng = new LatLng(receivedRideInfo.getPickupLatitude(), receivedRideInfo.getPickupLongitude());
            mPickPoint.position(latLng);
            mGoogleMap.addMarker(mPickPoint);
        }
    }

    /**
     * Wraps a route point in a Location carrying the fix's provider and accuracy, so distanceTo
     * can be used on it.
     */
    private Location getLocationFrom(LatLng latLng, Location location) {
        Location matchLocation = new Location(location.getProvider());
        matchLocation.setLatitude(latLng.latitude);
        matchLocation.setLongitude(latLng.longitude);
        matchLocation.setAccuracy(location.getAccuracy());
        return matchLocation;
    }

    /**
     * Sticky, so the latest location is delivered on registration. With an active ride the route
     * is trimmed; otherwise the fix is only stored as the base for the 150 m check. The camera
     * follows the fix in both cases.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLocationUpdate(UpdateLocation event) {
        if (AppPrefs.getPrefs().getActiveRideData() != null) {
            updatePolyline(event.getLocation());
        } else {
            lastUsedLocation = event.getLocation();
        }
        animateToLocation(event.getLocation());
    }

    /**
     * Returns the bearing in degrees clockwise from north, from the absolute latitude and
     * longitude differences, with the quadrant chosen by their signs. Example: (0,0) to (1,1)
     * gives atan(1) = 45, and (0,0) to (-1,1) gives 90 - 45 + 90 = 135.
     */
    private float getBearing(LatLng startPosition, LatLng endPosition) {
        double lat = Math.abs(startPosition.latitude - endPosition.latitude);
        double lng = Math.abs(startPosition.longitude - endPosition.longitude);

        if (startPosition.latitude < endPosition.latitude && startPosition.longitude < endPosition.longitude) {
            return (float) (Math.toDegrees(Math.atan(lng / lat)));
        } else if (startPosition.latitude >= endPosition.latitude && startPosition.longitude < endPosition.longitude) {
            return (float) ((90 - Math.toDegrees(Math.atan(lng / lat))) + 90);
        } else if (startPosition.latitude >= endPosition.latitude && startPosition.longitude >= endPosition.longitude) {
            return (float) (Math.toDegrees(Math.atan(lng / lat)) + 180);
        } else if (startPosition.latitude < endPosition.latitude && startPosition.longitude >= endPosition.longitude) {
            return (float) ((90 - Math.toDegrees(Math.atan(lng / lat))) + 270);
        }
        return -1;
    }

    /**
     * Converts both fixes to LatLng and uses the LatLng overload.
     */
    private float getBearing(Location previousLocation, Location currentLocation) {
        return getBearing(new LatLng(previousLocation.getLatitude(), previousLocation.getLongitude()), new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
    }

    /**
     * Disables the menu and both buttons for the move. A separate timer re-enables the buttons
     * after TIME_TO_TRANSFORM.
     */
    private void slideCenter(){
        Log.d("SLIDE", "SLIDe to CENTRE");
        if (materialMenuView!=null)
            materialMenuView.setEnabled(false);

        if (mBtnSmallSwitchMode!=null) {
            mBtnSmallSwitchMode.setEnabled(false);
            mSwitcherUserMode.setEnabled(false);

            if (mBtnSmallSwitchMode.getAnimation() != null)
                mBtnSmallSwitchMode.clearAnimation();
            if (mSwitcherUserMode.getAnimation() != null)
                mSwitcherUserMode.clearAnimation();


            // The small button moves down by translateY in 450 ms, then hides. The large one is
            // shown shrunk to 0.36 and grows to full size in 280 ms.
            mBtnSmallSwitchMode.animate().setDuration(TIME_TO_TRANSFORM).translationY(translateY).withEndAction(() -> {
                if(mBtnSmallSwitchMode!=null)
                    mBtnSmallSwitchMode.setVisibility(View.GONE);

                switchToggledVisibilities(false);

                if (mSwitcherUserMode!=null){
                    // The shrink is applied only at full scale, so a button caught mid-animation
                    // grows from its present scale.
                    if(mSwitcherUserMode.getScaleX()==1)
                        mSwitcherUserMode.setScaleX(DIMENS_SCALE);
                    if(mSwitcherUserMode.getScaleY()==1)
                        mSwitcherUserMode.setScaleY(DIMENS_SCALE);
                    mSwitcherUserMode.animate().setDuration(TIME_TO_SCALE).scaleX(1.0f).scaleY(1.0f);
                }

                // Labels the button with the action a tap will perform, for example "go offline"
                // while online.
                toggleUserMode(!mIsUserOnline);

            });
            new Handler().postDelayed(() -> {
                if (mBtnSmallSwitchMode!=null && !mBtnSmallSwitchMode.isEnabled())
                    mBtnSmallSwitchMode.setEnabled(true);
                if (mSwitcherUserMode!=null && !mSwitcherUserMode.isEnabled())
                    mSwitcherUserMode.setEnabled(true);
            },TIME_TO_TRANSFORM);
        }

    }


    /**
     * Reverses slideCenter. The large button shrinks to 0.36 in 280 ms, then the small button is
     * shown and moved back to the top in 450 ms, after which the menu is enabled. A timer at 730
     * ms hides the large button and re-enables the small one.
     */
    private void slideUp(){
        Log.d("SLIDE", "SLIDe Up");
        if (materialMenuView!=null)
            materialMenuView.setEnabled(false);

        if (mSwitcherUserMode!=null) {

            if (mBtnSmallSwitchMode.getAnimation() != null)
                mBtnSmallSwitchMode.clearAnimation();
            if (mSwitcherUserMode.getAnimation() != null)
                mSwitcherUserMode.clearAnimation();
            mBtnSmallSwitchMode.setEnabled(false);
            mSwitcherUserMode.setEnabled(false);

            // A shrink left by an interrupted slide is undone first, so the shrink animation
            // starts from full size.
            if (mSwitcherUserMode.getScaleX() == 0.36f)
                mSwitcherUserMode.setScaleX(1.0f);
            if (mSwitcherUserMode.getScaleY() == 0.36f)
                mSwitcherUserMode.setScaleY(1.0f);

            mSwitcherUserMode.animate().setDuration(TIME_TO_SCALE).scaleY(DIMENS_SCALE).scaleX(DIMENS_SCALE).withEndAction(() -> {
                    // switchToggledVisibilities(true) hides the large button and also recentres
                    // the camera.
                    switchToggledVisibilities(true);
                if(mBtnSmallSwitchMode!=null)
                    mBtnSmallSwitchMode.animate().setDuration(TIME_TO_TRANSFORM).translationY(0).withEndAction(() -> {
                        if(mSwitcherUserMode !=null)
                            mSwitcherUserMode.setVisibility(View.VISIBLE);
                        if(materialMenuView!=null)
                            materialMenuView.setEnabled(true);
                    });

            });

            new Handler().postDelayed(() -> {
                if(mSwitcherUserMode !=null)
                    mSwitcherUserMode.setVisibility(View.GONE);
                if (mBtnSmallSwitchMode!=null && !mBtnSmallSwitchMode.isEnabled())
                    mBtnSmallSwitchMode.setEnabled(true);
            },TIME_TO_SCALE + TIME_TO_TRANSFORM);
        }
    }

    /**
     * Created once and reused. It cannot be cancelled, barely dims the screen and has a
     * transparent background. A failure to show is printed and ignored.
     */
    private void showProgressSpinner() {
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(activity);
            progressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHUD.setCancellable(false);
            progressHUD.setAnimationSpeed(2);
            progressHUD.setDimAmount(0.01f);
            progressHUD.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

        try {
            if (progressHUD != null)
                progressHUD.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void hideProgressSpinner() {
        if (progressHUD != null && progressHUD.isShowing())
            progressHUD.dismiss();
    }

    /**
     * Closes the wait dialog, cancels a pending route retry and unregisters the location listener,
     * so no retry or location callback runs after the view is gone.
     */
    @Override
    public void onDestroyView() {
        if (dialogWaitFor5Min != null && dialogWaitFor5Min.isShowing())
            dialogWaitFor5Min.dismiss();
        if (mHandlerDirectionApi != null) {
            mHandlerDirectionApi.removeCallbacksAndMessages(null);
            mHandlerDirectionApi = null;
        }
        if (mLocationListener != null && activity != null) {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null)
                locationManager.removeUpdates(mLocationListener);
            mLocationListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Shrinks the banner from its measured width to zero and hides it on the last frame.
     */
    protected void collapseCarbase(){
        final View v = layerCarbaseSlide;
        final int initialWidth = v.getMeasuredWidth();

        Animation a = new Animation(){
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if(interpolatedTime == 1){
                        v.setVisibility(View.GONE);
                        v.clearAnimation();
                    }else{
                        // Example: 300 px wide at 40% progress gives 300 - 120 = 180 px.
                        v.getLayoutParams().width = initialWidth - (int)(initialWidth * interpolatedTime);
                        v.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            // The duration in milliseconds equals the width in dp: 300 px at density 2 takes 150
            // ms.
            a.setDuration((int)(initialWidth / v.getContext().getResources().getDisplayMetrics().density));
            v.startAnimation(a);
        }

    public void expandCarbase(){
        try {
            final View v = layerCarbaseSlide;
            // Measures the banner at the parent's exact width, with unbounded height, to get the
            // final width. It then starts at 1 px so it grows from almost nothing.
            v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            final int targetWidth = v.getMeasuredWidth();
            v.getLayoutParams().width = 1;
            v.setVisibility(View.VISIBLE);

            Animation a = new Animation()
            {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Mid-animation the width is a fraction of the target. The last frame sets
                    // WRAP_CONTENT so the banner can follow later text changes.
                    v.getLayoutParams().width = interpolatedTime == 1
                            ? LinearLayout.LayoutParams.WRAP_CONTENT
                            : (int)(targetWidth * interpolatedTime);
                    v.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            // Uses the same timing rule as collapseCarbase: one millisecond per dp of width.
            a.setDuration((int) (targetWidth / v.getContext().getResources().getDisplayMetrics().density));
            v.startAnimation(a);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
