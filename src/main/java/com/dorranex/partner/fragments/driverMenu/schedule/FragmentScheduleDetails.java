/*
 * Shows one scheduled ride to the driver: pickup time, rider, car type, fixed-fare incentive, a
 * status banner, a map with both ends and the fetched route, and buttons to accept, reject, cancel
 * or start the pickup. The ride comes either as a serialized object in the arguments or, given
 * only a session id, from the schedule details API. When the screen is opened from a notification,
 * the ride is also refreshed from the scheduled-rides list. initData fills the views and buttons
 * from the shared rideData field and runs again whenever that field is replaced, while initiateMap
 * draws the map once the map fragment is ready. Button handlers call the ride APIs, write the new
 * request status into rideData, and then either redraw the buttons or close the screen; two event
 * subscribers also close it when a matching cancel event arrives.
 */
package com.dorranex.partner.fragments.driverMenu.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorranex.partner.R;
import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.busEvents.online.NewCancelRideRequest;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.schedule.api.response.DataScheduleRide;
import com.dorranex.partner.fragments.map.models.api.request.RequestAcceptRejectScheduleRide;
import com.dorranex.partner.fragments.map.models.api.request.RequestAcceptRide;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.service.ServiceScheduleReader;
import com.dorranex.partner.service.models.ReceivedCancelledRideInfo;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that relies on the inherited activity field for the progress bar, alerts,
 * closeFragment, the accept confirmation and pickup-time text.
 */
public class FragmentScheduleDetails extends BaseFragment {

    /**
     * Wraps the fixed-fare incentive views. setupBaseInitiative shows it only when the ride says
     * to show the fixed fare, and splits the amount into whole dollars and cents across the two
     * text views below.
     */
    @BindView(R.id.layerBaseIncentive)
    View layerBaseIncentive;
    @BindView(R.id.txtLabelIncentive)
    TextView txtLabelIncentive;
    @BindView(R.id.txtBaseIncentiveAmount)
    TextView txtBaseIncentiveAmount;
    @BindView(R.id.txtBaseIncentiveCoins)
    TextView txtBaseIncentiveCoins;

    // Toolbar UI
    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;

    // Rider UI
    @BindView(R.id.imgRideProfileUser)
    AppCompatImageView imgRideProfileUser;
    /**
     * Rider name. The description view below it is cleared each time initData runs.
     */
    @BindView(R.id.txtProfileUsername)
    AppCompatTextView txtRiderName;
    @BindView(R.id.txtProfileDesc)
    AppCompatTextView txtRiderDesc;
    @BindView(R.id.txtCarName)
    AppCompatTextView txtCarName;
    /**
     * Pickup time in a month-first format with the weekday, followed by the ride's time zone text.
     * The toolbar shows the same time in a day-first format.
     */
    @BindView(R.id.txtPickupDateTime)
    AppCompatTextView txtPickupDateTime;

    /**
     * Banner for missed or canceled rides. checkToShowHideCanceledRideHeader sets its visibility
     * and fills the two text views below it from the request status.
     */
    @BindView(R.id.rlCancelUI)
    RelativeLayout rlCancelUI;
    @BindView(R.id.txtNotifyHeader)
    AppCompatTextView txtNotifyHeader;
    @BindView(R.id.txtNotifyDetail)
    AppCompatTextView txtNotifyDetail;

    /**
     * Accept layer, visible only while the request status is 0. The cancel layer below is visible
     * only at status 1 (see updateUIButtons).
     */
    @BindView(R.id.layerAccept)
    View layerAccept;
    @BindView(R.id.layerCancel)
    View layerCancel;
    /**
     * Shown only when the time left until pickup is below acceptBeforeTimeMAX. Its click handler
     * also requires verified documents.
     */
    @BindView(R.id.btnStartPickup)
    AppCompatButton btnStartPickup;

    /**
     * The ride on screen. It is set from the arguments or from the session details API, or
     * replaced by reloadLatestData with a fresh copy. Status changes from the button handlers are
     * written into it before the buttons are redrawn.
     */
    private DataScheduleRide rideData = null;

    /**
     * Map fragment nested in this layout, looked up by id once the view exists. When the layout
     * holds none, loadMap does nothing and no map is drawn.
     */
    private SupportMapFragment mMapFragment;
    /**
     * Set on the first map callback and reused by onActivityResult to redraw. It stays null until
     * the map is ready.
     */
    private GoogleMap mGoogleMap;
    /**
     * Window before pickup within which the start-pickup button is shown; it is compared with the
     * value from getScheduledExactTimeToPickup. reloadLatestData stores it in milliseconds, while
     * the bundle value is used as given, so callers must pass the same unit.
     */
    private long acceptBeforeTimeMAX;
    /**
     * Most recently opened confirmation dialog. It is dismissed, if showing, when any cancel event
     * arrives or when the view is destroyed.
     */
    private Dialog dialogToAction;
    /**
     * True when the arguments say the screen came from a notification. onViewStateRestored then
     * fetches the ride list again to confirm the ride is still offered.
     */
    private boolean isDataFromNotification = false;
    /**
     * Set once a cancel event has closed this screen, so a second handler does not close it again.
     */
    private boolean isClosedForCancel = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments choose the data source: a full ride object takes priority over a session
        // id. With neither key, or no arguments at all, rideData stays null and nothing is drawn.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            if (mBundle.containsKey("EXTRA_SCHEDULE_OBJ")) {
                rideData = (DataScheduleRide) mBundle.getSerializable("EXTRA_SCHEDULE_OBJ");
                // Read together with the ride object. getLong gives 0 when the key is absent.
                acceptBeforeTimeMAX = mBundle.getLong("EXTRA_ACCEPT_BEFORE");
                if (mBundle.containsKey("EXTRA_IS_NOTIFICATION")) {
                    isDataFromNotification = mBundle.getBoolean("EXTRA_IS_NOTIFICATION");
                }
            } else if (mBundle.containsKey("EXTRA_INT_SESSION_ID")) {
                // Session-id path: the ride is fetched asynchronously, so rideData is still null
                // when onViewStateRestored runs, and the screen is filled from the API callback
                // instead.
                loadDataForSession(mBundle.getLong("EXTRA_INT_SESSION_ID"));
            }
        }

        // Looked up here rather than in onCreateView because the child fragment from the inflated
        // layout is only reachable once the view exists.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.scheduleMap);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Runs after onViewCreated, so the bundle data has already been read. For notification
        // launches the refresh starts first but is asynchronous: the bundle copy is drawn right
        // below, then either overwritten by initData when the refresh returns or replaced by
        // closing the screen if the ride is gone.
        if (isDataFromNotification) {
            reloadLatestData();
        }

        if (rideData != null) {
            initData();
            loadMap();
        }
    }

    /**
     * Shows the progress bar that initiateMap hides once the route has been fetched and the camera
     * placed. getMapAsync delivers the map on the main thread.
     */
    private void loadMap() {
        if (mMapFragment != null) {
            activity.showProgressBar();
            mMapFragment.getMapAsync(this::initiateMap);
        }
    }

    /**
     * Fetches one ride by session id and expects it under the "ride" key. A missing key or a
     * failed conversion is only logged and leaves rideData unset.
     */
    private void loadDataForSession(long sessionId) {
        activity.showProgressBar();
        ApiCaller.getApiCaller().hitScheduleDetailsAPI(getContext(), sessionId, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();

                try {
                    JSONObject sessionObj = response.getJSONObject("ride");
                    rideData = DataConvert.get().toObject(sessionObj, DataScheduleRide.class);
                    initData();
                    loadMap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject errorResponse, String errorMsg) {
                activity.hideProgressBar();
                // A readable message is shown as an alert. With no message but an error body, the
                // body is passed to userAccountDisabled in the activity.
                if (errorMsg != null) {
                    CommonUtils.getUtils().showAlert(activity, errorMsg);
                } else if (errorResponse != null) {
                    activity.userAccountDisabled(activity, errorResponse);
                }
            }
        });
    }

    /**
     * Reads the driver's current scheduled rides again and looks for this ride's pickup id. On a
     * match, the fresh copy replaces rideData and initData refreshes the text and buttons, while
     * the map keeps what was drawn from the earlier copy. Any other outcome closes the screen with
     * an alert that the ride is no longer available: another flag, no "scheduled_rides" key, no
     * matching ride, or a parse error. When offline, it only shows the no-internet alert and keeps
     * the bundle data.
     */
    private void reloadLatestData() {

        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }

        activity.showProgressBar();
        ApiCaller.getApiCaller().hitScheduleRidesReaderAPI(getContext(), new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {

                activity.hideProgressBar();

                boolean isTargetRidePresent = false;

                try {
                    int responseFlag = response.getInt("flag");
                    if (responseFlag == AppConstants.FLAG_SUCCESS_LATEST_SCHEDULED_RIDES) {
                        if (response.has("scheduled_rides")) {

                            // accept_before is given in minutes
                            acceptBeforeTimeMAX = response.getLong("accept_before") * 60000L;

                            // Example for the window set above: an accept_before of 30 gives 30 ×
                            // 60000 = 1,800,000 ms. It is stored before matching, so it changes
                            // even when the ride is then not found and the screen closes.
                            JSONArray jsonArrayRides = response.getJSONArray("scheduled_rides");

                            for (int k = 0; k < jsonArrayRides.length(); k++) {
                                JSONObject rideObj = jsonArrayRides.getJSONObject(k);
                                // Rides in this list use the map package's DataScheduleRide. A
                                // match is converted to this screen's DataScheduleRide by writing
                                // it back to JSON and parsing that JSON, so fields with the same
                                // JSON names carry over.
                                com.dorranex.partner.fragments.map.models.api.response.DataScheduleRide rideData2 =
                                        DataConvert.get().toObject(rideObj,
                                                com.dorranex.partner.fragments.map.models.api.response.DataScheduleRide.class);
                                // Stops at the first ride with the same pickup id; any later
                                // duplicate is ignored.
                                if (rideData2.getPickupId() == rideData.getPickupId()) {
                                    rideData = DataConvert.get().toObject(DataConvert.get().parseJSONFromObject(rideData2), DataScheduleRide.class);
                                    isTargetRidePresent = true;
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isTargetRidePresent) {
                    initData();
                } else {
                    // The screen is closed before the alert is shown, so the alert is raised on
                    // the activity rather than on this fragment.
                    activity.closeFragment();
                    CommonUtils.getUtils().showAlert(activity, "This ride is no longer available for you. Please be alert next time.");
                }
            }

            @Override
            public void onError(JSONObject errorResponse, String errorMsg) {
                activity.hideProgressBar();
                if (errorMsg != null) {
                    CommonUtils.getUtils().showAlert(activity, errorMsg);
                } else if (errorResponse != null) {
                    activity.userAccountDisabled(activity, errorResponse);
                }
            }
        });
    }

    /**
     * Closes the screen when a cancel event names this ride's session; a session id of 0 or below
     * never matches. atCancelRideRequest handles the same event type and also matches on pickup
     * id. Whichever of the two runs first sets isClosedForCancel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnyRide(NewCancelRideRequest event) {
        ReceivedCancelledRideInfo cancelRide = event.getCancelledRideInfo();
        if (!isClosedForCancel && rideData != null && cancelRide != null) {
            if (cancelRide.getSessionId() > 0 && cancelRide.getSessionId() == rideData.getSessionId()) {
                isClosedForCancel = true;
                activity.closeFragment();
            }
        }
    }

    /**
     * Configures the map, places markers at pickup and drop-off, then fetches the route and fits
     * the camera around both points and the route.
     */
    private void initiateMap(GoogleMap googleMap) {

        this.mGoogleMap = googleMap;

        mGoogleMap.setMyLocationEnabled(false);
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.setIndoorEnabled(true);
        mGoogleMap.setBuildingsEnabled(true);

        UiSettings uiSettings = mGoogleMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setCompassEnabled(true);

        // The map settings above apply even without a ride, but no markers, route or camera move
        // happen when rideData is null.
        if (rideData == null) {
            return;
        }
        LatLng sourceLatLng = new LatLng(rideData.getLatitude(), rideData.getLongitude());
        LatLng destinationLatLng = new LatLng(rideData.getManualDestinationLatitude(), rideData.getManualDestinationLongitude());

        // Each end gets two markers at the same position. One is a vector pin, green for pickup
        // and red for drop-off. The other is a label built from the address by createMarker,
        // called with true for pickup and false for drop-off.
        MarkerOptions markerSource = new MarkerOptions().position(sourceLatLng)
                .icon(CommonUtils.getUtils().bitmapDescriptorFromVector(getContext(), R.drawable.ic_marker_green));
        MarkerOptions currentLocationMarker = new MarkerOptions().position(destinationLatLng)
                .icon(CommonUtils.getUtils().bitmapDescriptorFromVector(getContext(), R.drawable.ic_marker_red));

        mGoogleMap.addMarker(new MarkerOptions().position(sourceLatLng)
                .icon(CommonUtils.getUtils().createMarker(getContext(), true, rideData.getAddress())));
        mGoogleMap.addMarker(markerSource);
        mGoogleMap.addMarker(new MarkerOptions().position(destinationLatLng)
                .icon(CommonUtils.getUtils().createMarker(getContext(), false, rideData.getManualDestinationAddress())));
        mGoogleMap.addMarker(currentLocationMarker);

        // Returning true consumes every marker tap, so the map neither opens an info window nor
        // moves the camera to the marker.
        mGoogleMap.setOnMarkerClickListener(marker -> true);

        // Besides the two points, corners 0.022 degrees away from each point are included, so the
        // bounds span at least 0.044 degrees in each direction even when pickup and drop-off
        // coincide. Example: a pickup at latitude 10.000 adds 9.978 and 10.022.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(markerSource.getPosition());
        boundsBuilder.include(currentLocationMarker.getPosition());
        boundsBuilder.include(new LatLng(sourceLatLng.latitude + 0.022, sourceLatLng.longitude + 0.022));
        boundsBuilder.include(new LatLng(sourceLatLng.latitude - 0.022, sourceLatLng.longitude - 0.022));
        boundsBuilder.include(new LatLng(destinationLatLng.latitude + 0.022, destinationLatLng.longitude + 0.022));
        boundsBuilder.include(new LatLng(destinationLatLng.latitude - 0.022, destinationLatLng.longitude - 0.022));

        // The route arrives in a callback, and its points extend the same bounds, so the camera
        // moves only once the route is known. An empty list still fits the camera to the markers
        // but draws no line.
        CommonUtils.getUtils().fetchPolyLine(activity, sourceLatLng, destinationLatLng, polyLineLatList -> {

            for (LatLng latLng : polyLineLatList) {
                boundsBuilder.include(latLng);
            }

            LatLngBounds latLngBounds = boundsBuilder.build();

            // The display size in pixels sets the width and height of the box the bounds must fit
            // into; the last argument is the padding. Phone example at 1080 × 2160: width 1080 /
            // 1.9 = 568, height 2160 / 3.25 = 664, with 15 px padding.
            Point displaySize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);

            int latPadding = (int) (displaySize.x / 1.9f);
            int lngPadding = (int) (displaySize.y / 3.25f);

            // Tablets use a box 0.6 of the display width and a fifth of its height, with 40 px
            // padding. At 2560 × 1600 that gives 1536 × 320.
            if (activity.getResources().getBoolean(R.bool.isTablet)) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, (int) (displaySize.x * 0.6f), (int) (displaySize.y / 5f), 40));
            } else {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, latPadding, lngPadding, 15));
            }

            if (polyLineLatList.size() > 0) {
                PolylineOptions polylineOptions = new PolylineOptions().addAll(polyLineLatList).width(8).color(activity.getResources().getColor(R.color.last_red));
                mGoogleMap.addPolyline(polylineOptions);
            }

            // Zooms out by 0.2 after fitting, which leaves a margin around the fitted area. The
            // zoom read here is the one just set by moveCamera.
            mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(mGoogleMap.getCameraPosition().zoom - (float) 0.2));

            activity.hideProgressBar();
        });
    }

    /**
     * Fills the views from rideData and the current acceptBeforeTimeMAX. It returns early when the
     * fragment has no context or toolbarTitle is null, because it is also called from network
     * callbacks that can arrive after the view is gone.
     */
    private void initData() {
        if (getContext() == null || toolbarTitle == null) {
            return;
        }

        // Two patterns for the same pickup time: day-first with the year for the toolbar, and
        // month-first with the weekday for the detail row. Both use US English and are followed by
        // the time zone text derived from the ride's offset.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM, yyyy hh:mm a", Locale.US);
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MMMM dd EEE hh:mm a", Locale.US);

        String offsetFormat = CommonUtils.getUtils().getTimeZoneText(rideData.getOffset());
        toolbarTitle.setText(CommonUtils.getUtils().getDateInFormatWithOffset(rideData.getPickupTime(), rideData.getOffset(), dateFormat) + " " + offsetFormat);
        txtPickupDateTime.setText(CommonUtils.getUtils().getDateInFormatWithOffset(rideData.getPickupTime(), rideData.getOffset(), dateFormat1) + " " + offsetFormat);

        // Rider UI
        txtRiderName.setText(rideData.getUserName());
        txtRiderDesc.setText(null);
        txtCarName.setText(rideData.getCarTypeName());

        // The start button appears only when the time until pickup is shorter than the
        // accept-before window. Example in milliseconds: with a window of 1,800,000, 20 minutes to
        // pickup (1,200,000) shows the button and 45 minutes (2,700,000) hides it.
        long pickupTimeDuration = CommonUtils.getUtils().getScheduledExactTimeToPickup(rideData.getPickupTime());
        btnStartPickup.setVisibility(pickupTimeDuration < acceptBeforeTimeMAX ? View.VISIBLE : View.GONE);

        // The status-driven parts run on each call, so every replacement of rideData also resets
        // the buttons and the banner.
        updateUIButtons();

        setupBaseInitiative();
        checkToShowHideCanceledRideHeader();

        CommonUtils.getUtils().setImageInto(getContext(), R.mipmap.placeholder_user_image, imgRideProfileUser, rideData.getUserImage());
    }

    /**
     * Splits the fixed fare into a whole-dollar part and a cents part. A whole value such as 12.0
     * shows "$12" and clears the cents view. For 12.5, the string "12.5" is cut at the dot into
     * "$12" and ".5", and the one-digit fraction is padded to ".50"; 12.75 keeps ".75".
     */
    private void setupBaseInitiative() {
        layerBaseIncentive.setVisibility(rideData.toShowFareFixed() ? View.VISIBLE : View.GONE);

        double fareFixed = rideData.getFareFixed();
        long fareFixedLong = (long) fareFixed;

        // If the cast to long loses nothing, the fare has no fractional part.
        if (fareFixedLong == fareFixed) {
            txtBaseIncentiveAmount.setText("$" + fareFixedLong);
            txtBaseIncentiveCoins.setText(null);

            txtLabelIncentive.setText(String.format(Locale.US, getString(R.string.incentive_x_label), fareFixedLong));
        } else {
            String amount = String.valueOf(fareFixed);
            int indexOfDot = amount.indexOf(".");
            txtBaseIncentiveAmount.setText("$" + amount.substring(0, indexOfDot));
            amount = amount.substring(indexOfDot);
            amount = amount.length() <= 2 ? amount + "0" : amount;
            txtBaseIncentiveCoins.setText(amount);

            txtLabelIncentive.setText(String.format(Locale.US, getString(R.string.incentive_x_label), fareFixed));
        }
    }

    /**
     * Status 10 shows the missed-ride text; statuses 3, 5, 6, 7, 8 and 11 show the canceled-ride
     * text; any other status hides the banner. For example, status 2, set by reject, hides it.
     */
    private void checkToShowHideCanceledRideHeader() {

        int[] sessionStatusCanceled = new int[]{3, 5, 6, 7, 8, 11};

        if (rideData.getRequestStatus() == 10) {

            rlCancelUI.setVisibility(View.VISIBLE);

            txtNotifyHeader.setText(R.string.txt_you_missed_this_ride);
            txtNotifyDetail.setText(R.string.txt_plz_stay_alert_next_time);

        } else if (Arrays.stream(sessionStatusCanceled).anyMatch(value -> value == rideData.getRequestStatus())) {

            rlCancelUI.setVisibility(View.VISIBLE);
            txtNotifyHeader.setText(R.string.txt_you_canceled_this_ride);
            txtNotifyDetail.setText(R.string.txt_ride_an_opportunity);
        } else {
            rlCancelUI.setVisibility(View.GONE);
        }
    }

    /**
     * Status 0 shows only the accept layer, 1 shows only the cancel layer, and any other value
     * hides both. Accepting sets 1, so the same screen switches from accept to cancel without a
     * reload.
     */
    private void updateUIButtons() {

        switch (rideData.getRequestStatus()) {
            case 0: {
                layerAccept.setVisibility(View.VISIBLE);
                layerCancel.setVisibility(View.GONE);
            }
            break;

            case 1: {
                layerAccept.setVisibility(View.GONE);
                layerCancel.setVisibility(View.VISIBLE);
            }
            break;

            default: {
                layerAccept.setVisibility(View.GONE);
                layerCancel.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * One handler for four buttons. The network is checked first. The request object carries the
     * pickup id and is used only by accept and reject. Each action opens a confirmation dialog
     * kept in dialogToAction, so a cancel event can dismiss it.
     */
    @OnClick({R.id.btnAccept, R.id.btnCancel, R.id.btnReject, R.id.btnStartPickup})
    protected void onClicks(View view) {

        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }

        RequestAcceptRejectScheduleRide req = new RequestAcceptRejectScheduleRide();
        req.setPickup_id(rideData.getPickupId());

        switch (view.getId()) {
            case R.id.btnAccept: {

                // The callback receives a response JSON from showAcceptConfirmation in the
                // activity; only that response is handled here.
                dialogToAction = activity.showAcceptConfirmation(rideData, req, response -> {

                    try {
                        if (response.has("flag")) {
                            // Accepted, already accepted and already cancelled are handled
                            // together. Cancelled shows an alert, sets status 2 and closes the
                            // screen; the other two set status 1. In every one of these cases the
                            // schedule reader service is then started with a delay extra of 1 and
                            // the buttons are redrawn, which also runs after closeFragment on the
                            // cancelled path. Any other flag shows the server message if there is
                            // one.
                            if (response.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ACCEPTED_SCHEDULE_RIDE
                                    || response.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ALREADY_ACCEPTED_SCHEDULE_RIDE
                                    || activity.isRideAlreadyCancelled(response.getInt("flag"))) {

                                if (activity.isRideAlreadyCancelled(response.getInt("flag"))) {
                                    CommonUtils.getUtils().showAlert(activity, "This ride is already canceled");
                                    rideData.setRequestStatus(2);

                                    activity.closeFragment();
                                } else {

                                    rideData.setRequestStatus(1);
                                }

                                // Reload new ride
                                try {
                                    Intent serviceScheduleRide = new Intent(activity, ServiceScheduleReader.class);
                                    serviceScheduleRide.putExtra("EXTRA_NEXT_SCHEDULED_DELAY", 1L);
                                    activity.startService(serviceScheduleRide);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                updateUIButtons();
                            } else {
                                if (response.has("message")) {
                                    CommonUtils.getUtils().showAlert(activity, response.getString("message"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

            }
            break;
            // Reject checks the network again, asks for confirmation, and sends the same request
            // with false as the third argument.
            case R.id.btnReject: {

                if (!CommonUtils.getUtils().isNetworkConnected()) {
                    CommonUtils.getUtils().showAlertNoInternet(getContext());
                    return;
                }

                dialogToAction = CommonUtils.getUtils().showVerificationAlert(
                        getContext(), getString(R.string.confirmation_message_to_reject_ride),
                        getString(R.string.yes), getString(R.string.no), new AlertButtonClickListener() {
                            @Override
                            public void onAccept() {
                                ApiCaller.getApiCaller().hitScheduleRideAcceptRejectAPI(activity, req, false, new ApiCallListener() {
                                    @Override
                                    public void onSuccess(JSONObject response) {

                                        activity.hideProgressBar();
                                        try {
                                            if (response.has("flag")) {
                                                // Rejected, already accepted and already cancelled
                                                // all end the screen. Already accepted shows an
                                                // alert and sets status 1, the others set status 2.
                                                // The reader service is then started without a delay
                                                // extra, and the fragment closes.
                                                if (response.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_REJECTED_SCHEDULE_RIDE
                                                        || response.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ALREADY_ACCEPTED_SCHEDULE_RIDE
                                                        || activity.isRideAlreadyCancelled(response.getInt("flag"))) {

                                                    if (response.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ALREADY_ACCEPTED_SCHEDULE_RIDE) {
                                                        CommonUtils.getUtils().showAlert(activity, "This ride is already accepted by you");
                                                        rideData.setRequestStatus(1);
                                                    } else {
                                                        rideData.setRequestStatus(2);
                                                    }

                                                    // Reload new ride
                                                    try {
                                                        Intent serviceScheduleRide = new Intent(activity, ServiceScheduleReader.class);
                                                        activity.startService(serviceScheduleRide);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    activity.closeFragment();
                                                } else {
                                                    if (response.has("message")) {
                                                        CommonUtils.getUtils().showAlert(activity, response.getString("message"));
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(JSONObject errorResponse, String errorMsg) {

                                        activity.hideProgressBar();

                                        // An error body whose flag counts as cancelled is finished
                                        // like a success and returns before the generic alert. A
                                        // body without a flag throws, is logged, and falls through
                                        // to showing errorMsg.
                                        if (errorResponse != null) {
                                            try {
                                                if (activity.isRideAlreadyCancelled(errorResponse.getInt("flag"))) {

                                                    if (errorResponse.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ALREADY_ACCEPTED_SCHEDULE_RIDE) {
                                                        CommonUtils.getUtils().showAlert(activity, "This ride is already accepted by you");
                                                        rideData.setRequestStatus(1);
                                                    } else {
                                                        rideData.setRequestStatus(2);
                                                    }

                                                    // Reload new ride
                                                    try {
                                                        Intent serviceScheduleRide = new Intent(activity, ServiceScheduleReader.class);
                                                        activity.startService(serviceScheduleRide);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    activity.closeFragment();
                                                    return;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        CommonUtils.getUtils().showAlert(activity, errorMsg);
                                    }
                                });
                            }

                            @Override
                            public void onReject() {
                                activity.hideProgressBar();
                            }
                        });
            }
            break;
            // Cancel asks for confirmation and checks the network again when the driver confirms.
            case R.id.btnCancel: {

                dialogToAction = CommonUtils.getUtils().showVerificationAlert(
                        activity, getString(R.string.confirmation_message_to_cancel_ride),
                        getString(R.string.yes), getString(R.string.no), new AlertButtonClickListener() {
                            @Override
                            public void onAccept() {
                                if (!CommonUtils.getUtils().isNetworkConnected()) {
                                    CommonUtils.getUtils().showAlertNoInternet(getContext());
                                    return;
                                }
                                activity.showProgressBar();
                                ApiCaller.getApiCaller().hitScheduleRideCancelAPI(
                                        getContext(), rideData.getPickupId(), new ApiCallListener() {
                                            @Override
                                            public void onSuccess(JSONObject response) {
                                                activity.hideProgressBar();

                                                try {
                                                    if (response.has("flag")) {
                                                        if (response.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_CANCELLED_SCHEDULE_RIDE
                                                                || activity.isRideAlreadyCancelled(response.getInt("flag"))) {

                                                            // On success the ride is marked status 3. A cancel
                                                            // event for this ride, built from its pickup id,
                                                            // session id and pickup time, is passed to
                                                            // MainActivity.atIncomingCancelRideRequest before
                                                            // the screen closes. The cast requires the host
                                                            // activity to be MainActivity.
                                                            rideData.setRequestStatus(3);

                                                            ReceivedCancelledRideInfo cancelledRide = new ReceivedCancelledRideInfo();
                                                            cancelledRide.setPickup_id(rideData.getPickupId());
                                                            cancelledRide.setSessionId(rideData.getSessionId());
                                                            cancelledRide.setPickup_time(rideData.getPickupTime());
                                                            cancelledRide.setMessage(null);
                                                            cancelledRide.setFlag(916);

                                                            ((MainActivity) activity).atIncomingCancelRideRequest(new NewCancelRideRequest(cancelledRide));
                                                            activity.closeFragment();
                                                            return;
                                                        }
                                                        if (response.has("message")) {
                                                            CommonUtils.getUtils().showAlert(getContext(), response.getString("message"));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onError(JSONObject errorResponse, String errorMsg) {
                                                activity.hideProgressBar();

                                                if (errorResponse != null) {
                                                    try {
                                                        if (activity.isRideAlreadyCancelled(errorResponse.getInt("flag"))) {
                                                            // onSuccess closes the screen here, so the errorMsg
                                                            // alert below is skipped.
                                                            onSuccess(errorResponse);
                                                            return;
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // Reached for network errors and for error bodies
                                                // whose flag does not count as cancelled.
                                                CommonUtils.getUtils().showAlert(activity, errorMsg);
                                            }
                                        });
                            }

                            @Override
                            public void onReject() {
                                activity.hideProgressBar();
                            }
                        });
            }
            break;
            // Starting the pickup is blocked while the documents-verified value from preferences
            // is 0.
            case R.id.btnStartPickup: {

                if (AppPrefs.getPrefs().getDocumentInfo().getAreAllDocsVerified() == 0) {
                    CommonUtils.getUtils().showAlert(activity, getContext().getString(R.string.please_get_docs_verified));
                    return;
                }

                // The schedule reader service is stopped while the driver confirms and the request
                // runs. Each callback path below starts it again with the same intent: decline,
                // any success outcome, a parse error, or an error response.
                Intent executeServiceSchedule = new Intent(activity, ServiceScheduleReader.class);
                activity.stopService(executeServiceSchedule);

                // The current period's distance and time go into the request only when no active
                // ride is stored; otherwise only the session id is sent. The distance is truncated
                // by the cast, so 1234.9 becomes 1234.
                final RequestAcceptRide requestAcpt = new RequestAcceptRide();
                requestAcpt.setSession_id(rideData.getSessionId());
                if (AppPrefs.getPrefs().getActiveRideData() == null) {
                    requestAcpt.setRide_distance((long) AppPrefs.getPrefs().getEventPeriodDistance());
                    requestAcpt.setRide_time(CommonUtils.getUtils().getTotalRideTime(AppPrefs.getPrefs().getPeriodEventStartTime()));
                }

                dialogToAction = CommonUtils.getUtils().showVerificationAlert(
                        activity,
                        String.format(Locale.US, getContext().getString(R.string.message_confirm_start_schedule_ride),
                                activity.readPickupTime(rideData.getPickupTime(), rideData.getOffset())),

                        getContext().getString(R.string.yes),
                        getContext().getString(R.string.no),
                        new AlertButtonClickListener() {
                            @Override
                            public void onAccept() {

                                activity.showProgressBar();

                                ApiCaller.getApiCaller().hitAcceptRideRequestAPI(activity, requestAcpt, new ApiCallListener() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        activity.hideProgressBar();
                                        try {
                                            if (response.has("flag")) {
                                                // A cancelled flag ends the schedule flow in
                                                // MainActivity, shows an alert and restarts the
                                                // reader service before returning. Acceptance passes
                                                // rideData to proceedToStartSchedulePickup, and the
                                                // service is restarted after the flag checks.
                                                if (response.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ACCEPTED_THE_RIDE
                                                        || activity.isRideAlreadyCancelled(response.getInt("flag"))) {

                                                    if (activity.isRideAlreadyCancelled(response.getInt("flag"))) {
                                                        ((MainActivity) activity).killScheduleFlow();
                                                        CommonUtils.getUtils().showAlert(activity, "This ride is already canceled");
                                                        activity.startService(executeServiceSchedule);
                                                        return;
                                                    }

                                                    CommonUtils.getUtils().proceedToStartSchedulePickup(((MainActivity) activity), rideData);
                                                } else {
                                                    if (response.has("message")) {
                                                        CommonUtils.getUtils().showAlert(activity, response.getString("message"));
                                                    }
                                                }
                                            }

                                            activity.startService(executeServiceSchedule);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            activity.startService(executeServiceSchedule);
                                        }
                                    }

                                    @Override
                                    public void onError(JSONObject errorResponse, String errorMsg) {

                                        activity.hideProgressBar();

                                        if (errorResponse != null) {
                                            try {
                                                // An error body with a cancelled flag is passed to
                                                // onSuccess, which restarts the service itself, so
                                                // this returns before the second restart below.
                                                if (activity.isRideAlreadyCancelled(errorResponse.getInt("flag"))) {
                                                    onSuccess(errorResponse);
                                                    return;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (errorMsg != null) {
                                            CommonUtils.getUtils().showAlert(activity, errorMsg);
                                        } else if (errorResponse != null) {
                                            activity.userAccountDisabled(activity, errorResponse);
                                        }
                                        activity.startService(executeServiceSchedule);
                                    }
                                });
                            }

                            @Override
                            public void onReject() {
                                activity.startService(executeServiceSchedule);
                            }
                        });
            }
            break;
        }
    }

    /**
     * Dismisses any open confirmation for every cancel event, even one for another ride, then
     * closes the screen if the pickup id or session id matches. Ids of 0 or below never match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void atCancelRideRequest(NewCancelRideRequest event) {

        if (dialogToAction != null && dialogToAction.isShowing()) {
            dialogToAction.dismiss();
            dialogToAction = null;
        }

        ReceivedCancelledRideInfo cancelRide = event.getCancelledRideInfo();
        if (!isClosedForCancel && rideData != null && cancelRide != null) {
            if ((cancelRide.getPickup_id() > 0 && cancelRide.getPickup_id() == rideData.getPickupId())
                    || (cancelRide.getSessionId() > 0 && cancelRide.getSessionId() == rideData.getSessionId())) {
                isClosedForCancel = true;
                activity.closeFragment();
            }
        }
    }

    /**
     * Any activity result runs initiateMap again on the map already obtained, which adds the
     * markers again and fetches the route again. It does nothing before the map is ready.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mGoogleMap != null) {
            initiateMap(mGoogleMap);
        }
    }

    /**
     * Dismisses a showing confirmation so it does not stay on screen after this view is gone.
     * dialogToAction itself is not cleared here.
     */
    @Override
    public void onDestroyView() {

        if (dialogToAction != null && dialogToAction.isShowing()) {
            dialogToAction.dismiss();
        }

        super.onDestroyView();
    }
}
