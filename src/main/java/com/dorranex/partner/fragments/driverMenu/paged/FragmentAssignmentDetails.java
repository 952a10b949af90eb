package com.dorranex.partner.fragments.driverMenu.paged;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorranex.partner.R;
import com.dorranex.partner.busEvents.online.NewAssignedTripUpdate;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.dialogs.DialogSelectNavigation;
import com.dorranex.partner.fragments.dialogs.bottomsheet.AssignedTripCallInfoDialog;
import com.dorranex.partner.fragments.driverMenu.earnings.FragmentWaybill;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;
import com.dorranex.partner.fragments.map.DialogRiderRequestInfo;
import com.dorranex.partner.fragments.map.models.api.request.RequestToggleUser;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FragmentAssignmentDetails extends BaseFragment {
    @BindView(R.id.toolbar_back)
    AppCompatImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;
    @BindView(R.id.toolbar_waybill)
    AppCompatTextView toolbarWaybill;
    @BindView(R.id.btnDecline)
    AppCompatTextView btnDecline;
    @BindView(R.id.txtStatus)
    AppCompatTextView txtStatus;
    @BindView(R.id.txtProfileUsername)
    AppCompatTextView txtRiderName;
    @BindView(R.id.txtProfileCarbasename)
    AppCompatTextView txtCarBaseName;
    @BindView(R.id.txtPaid)
    AppCompatTextView txtPaid;
    @BindView(R.id.txtId)
    AppCompatTextView txtId;
    @BindView(R.id.imgRideProfileUser)
    AppCompatImageView imgRideProfileUser;
    @BindView(R.id.txtPickupDateTime)
    AppCompatTextView txtPickupDateTime;
    @BindView(R.id.txtNavigate)
    AppCompatTextView txtNavigate;

    @BindView(R.id.layerAccept)
    View layerAccept;
    @BindView(R.id.btnAccept)
    AppCompatButton btnAccept;
    @BindView(R.id.btnNoShow)
    AppCompatButton btnNoShow;
    @BindView(R.id.imgNavigate)
    AppCompatImageView imgNavigate;
    @BindView(R.id.imgRideFlowCall)
    AppCompatImageView imgRideFlowCall;
    @BindView(R.id.imgSignature)
    AppCompatImageView imgSignature;

    @BindView(R.id.layerIds)
    View layerIds;
    @BindView(R.id.layerTop)
    View layerTop;
    @BindView(R.id.layer_rider_info)
    View layerRiderInfo;

    /**
     * Shows the estimated driver payout
     */
    @BindView(R.id.layerPayout)
    View layerPayout;
    @BindView(R.id.txtEstimatePayout)
    AppCompatTextView txtEstimatePayout;


    @BindView(R.id.layerCountdown)
    View layerCountdown;
    @BindView(R.id.txtTripCountdown)
    AppCompatTextView txtTripCountdown;
    @BindView(R.id.txtTripCountdownHeader)
    AppCompatTextView txtTripCountdownHeader;

    private DataAssignmentTrip trip = null;
    private Dialog dialogToAction = null;
    private Handler pickupTimeHandler = null;

    private SupportMapFragment mMapFragment;
    private GoogleMap mGoogleMap;

    private Marker myLocMarker;

    /**
     * This removes the pending countdown tick and drops the handler. It is a no-op when no
     * countdown is running.
     */
    private void clearPickupTimeHandler() {
        if (pickupTimeHandler == null) return;

        pickupTimeHandler.removeCallbacks(runnableTime);
        pickupTimeHandler = null;
    }

    /**
     * This is one fixed Runnable instance, so removeCallbacks in clearPickupTimeHandler can match
     * and drop the pending tick.
     */
    private final Runnable runnableTime = this::getCountDownData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_assignment_details, container, false);
    }

    /**
     * A trip object passed in the arguments takes precedence over a trip id. Only when no object
     * is given is the trip fetched from the server by its id.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("EXTRA_SCHEDULE_OBJ")) {
                trip = (DataAssignmentTrip) args.getSerializable("EXTRA_SCHEDULE_OBJ");
            } else if (args.containsKey("EXTRA_INT_MAS_TRIP_ID")) {
                loadDataFor(args.getInt("EXTRA_INT_MAS_TRIP_ID"));
            }

            if (args.containsKey("EXTRA_TARGET_CALL") && args.getBoolean("EXTRA_TARGET_CALL")) {
                // The 500 ms delay lets the layout and the initial data settle before the call
                // sheet is opened automatically.
                new Handler().postDelayed(() -> {
                    if (imgRideFlowCall != null) imgRideFlowCall.performClick();
                }, 500);
            }
        }

        // The map fragment is looked up here, but the map is loaded only once trip data exists:
        // either in onViewStateRestored or after the fetch in loadDataFor.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.scheduleMap);
    }

    private void loadDataFor(int mas_trip_id) {
        // With no connection, the screen is closed at once, because it has nothing to show without
        // the trip.
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            activity.closeFragment();
            return;
        }

        activity.showProgressBar();
        ApiCaller.getApiCaller().fetchAssignedTripDetail(getContext(), mas_trip_id, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                try {
                    trip = DataConvert.get().toObject(response.getJSONObject("trip"), DataAssignmentTrip.class);
                    initData();
                    loadMap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@Nullable JSONObject error, @Nullable String message) {
                activity.hideProgressBar();
                if (message != null) {
                    CommonUtils.getUtils().showAlert(getContext(), message);
                } else if (error != null) {
                    activity.userAccountDisabled(activity, error);
                }
            }
        });
    }

    /**
     * A trip passed in the arguments is already set by this point, so the first draw of data and
     * map happens here. A trip fetched by id is drawn from its own callback instead.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (trip != null) {
            initData();
            loadMap();
        }
    }

    private void loadMap() {
        if (mMapFragment != null) {
            activity.showProgressBar();
            mMapFragment.getMapAsync(this::initiateMap);
        }
    }

    private void initiateMap(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        mGoogleMap.setMyLocationEnabled(false);
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.setIndoorEnabled(true);
        mGoogleMap.setBuildingsEnabled(true);

        UiSettings mapSettings = mGoogleMap.getUiSettings();
        mapSettings.setMyLocationButtonEnabled(false);
        mapSettings.setTiltGesturesEnabled(true);
        mapSettings.setCompassEnabled(true);

        if (trip == null) return;

        LatLng pickupLat = new LatLng(trip.getPickupLatitude(), trip.getPickupLongitude());
        LatLng dropoffLat = new LatLng(trip.getDropoffLatitude(), trip.getDropoffLongitude());

        MarkerOptions markerOne = new MarkerOptions().position(pickupLat).icon(CommonUtils.getUtils().bitmapDescriptorFromVector(getContext(), R.drawable.ic_marker_green));

        // Each end point gets two markers at the same position: one carrying the location text
        // from createMarker, and a coloured pin drawn on top of it.
        mGoogleMap.addMarker(new MarkerOptions().position(pickupLat).icon(CommonUtils.getUtils().createMarker(getContext(), true, trip.getPickupLocation())));
        mGoogleMap.addMarker(markerOne);

        MarkerOptions markerSecond = new MarkerOptions().position(dropoffLat).icon(CommonUtils.getUtils().createMarker(getContext(), false, trip.getDropoffLocation()));
        MarkerOptions markerDrop = new MarkerOptions().position(dropoffLat).icon(CommonUtils.getUtils().bitmapDescriptorFromVector(getContext(), R.drawable.ic_marker_red));

        mGoogleMap.addMarker(markerSecond);
        mGoogleMap.addMarker(markerDrop);

        // Returning true consumes every marker tap, so the default behaviour of opening an info
        // window or moving the camera never runs.
        mGoogleMap.setOnMarkerClickListener(marker -> true);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(markerOne.getPosition());
        builder.include(markerDrop.getPosition());

        //To expend the map view for better view
        double borderCoverMap = 0.022;

        builder.include(new LatLng(pickupLat.latitude + borderCoverMap, pickupLat.longitude + borderCoverMap));
        builder.include(new LatLng(pickupLat.latitude - borderCoverMap, pickupLat.longitude - borderCoverMap));
        builder.include(new LatLng(dropoffLat.latitude + borderCoverMap, dropoffLat.longitude + borderCoverMap));
        builder.include(new LatLng(dropoffLat.latitude - borderCoverMap, dropoffLat.longitude - borderCoverMap));

        LatLng myLoc = activity.getUserLastLocationLatLng();
        //Show the driver's marker only when near both the pickup and the drop-off
        boolean shouldShowMyCarMarker = myLoc != null && trip.getRideMilestone() != 5 && CommonUtils.getUtils().getDisplacement(activity.getUserLastLocation(), pickupLat) <= 350 && CommonUtils.getUtils().getDisplacement(activity.getUserLastLocation(), dropoffLat) <= 350;

        if (shouldShowMyCarMarker) {
            builder.include(myLoc);
        }

        // The route points are added to the bounds before build(), so a path that bends outside
        // the straight line between the two points still fits on screen. An empty route leaves
        // only the end points and the padding.
        CommonUtils.getUtils().fetchPolyLine(activity, pickupLat, dropoffLat, polyList -> {
            for (LatLng points : polyList) {
                builder.include(points);
            }
            LatLngBounds bounds = builder.build();

            Point displaySize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);

            int mapWidth = (int) (displaySize.x / 1.9f);
            int mapHeight = (int) (displaySize.y / 3.25f);

            // Tablets fit the bounds into 60% of the display width by a fifth of its height, with
            // 40 px padding. Phones use width/1.9 by height/3.25 with 15 px padding. On a
            // 1080x1920 phone that is 568 by 590 px.
            if (activity.getResources().getBoolean(R.bool.isTablet)) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) (displaySize.x * 0.6f), (int) (displaySize.y / 5f), 40));
            } else {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, mapWidth, mapHeight, 15));
            }

            if (polyList.size() > 0) {
                PolylineOptions options = new PolylineOptions().addAll(polyList).width(8).color(activity.getResources().getColor(R.color.last_red));
                mGoogleMap.addPolyline(options);
            }

            // After fitting the bounds, the camera zooms out by 0.2, giving a little extra margin
            // beyond the padding.
            mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(mGoogleMap.getCameraPosition().zoom - 0.2f));

            activity.hideProgressBar();

            // The driver marker is requested only after the camera and route are set, so the
            // distance request starts once the map is laid out.
            if (shouldShowMyCarMarker) {
                updateMyLocMarker(mGoogleMap);
            }
        });
    }

    /**
     * This draws the driver's marker with the remaining travel time and distance to the current
     * target. It returns early when there is no location, no map, or the trip is at milestone 5.
     */
    private void updateMyLocMarker(GoogleMap googleMap) {
        LatLng myLoc = activity.getUserLastLocationLatLng();
        if (myLoc == null || googleMap == null || trip.getRideMilestone() == 5) return;

        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }

        activity.showProgressBar();

        LatLng targetDestinationLATLONG;
        // Below milestone 2 the driver is still heading to the pickup, so distance is measured to
        // the pickup. From milestone 2 on it is measured to the drop-off.
        if (trip.getRideMilestone() > 1) {
            targetDestinationLATLONG = new LatLng(trip.getDropoffLatitude(), trip.getDropoffLongitude());
        } else {
            targetDestinationLATLONG = new LatLng(trip.getPickupLatitude(), trip.getPickupLongitude());
        }

        ApiCaller.getApiCaller().fetchDistance(activity, "msk_" + trip.getMasTripId(), myLoc, targetDestinationLATLONG, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                try {
                    if (response.has("rows")) {
                        // Only the first row and its first element are read. A response with no
                        // "rows" key leaves the existing marker in place.
                        JSONObject elements = response.getJSONArray("rows").getJSONObject(0).getJSONArray("elements").getJSONObject(0);

                        long distanceASMeters = elements.getJSONObject("distance").getLong("value");
                        long timeDurationASSeconds = elements.getJSONObject("duration").getLong("value");

                        // The previous marker is removed before a new one is added, so repeated
                        // updates never stack driver markers.
                        if (myLocMarker != null) {
                            myLocMarker.remove();
                        }

                        // Both values are cut down to whole numbers: seconds are divided by 60 to
                        // give minutes, and metres by 1609 to give miles. For example, 4,000 m and
                        // 630 s show as 2 miles and 10 minutes.
                        MarkerOptions markerOptions = new MarkerOptions().position(myLoc).icon(CommonUtils.getUtils().createAssignedLocMarker(getContext(), timeDurationASSeconds / 60, (long) (distanceASMeters / 1609.0f)));

                        myLocMarker = googleMap.addMarker(markerOptions);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@Nullable JSONObject error, @Nullable String message) {
                activity.hideProgressBar();
            }
        });
    }

    /**
     * This returns early when the fragment is detached or its views are not bound, so late network
     * callbacks cannot touch views that no longer exist.
     */
    private void initData() {
        if (getContext() == null || toolbarBack == null) return;
        // The waybill is available only for a confirmed trip that has a positive session id.
        toolbarWaybill.setEnabled(trip.getRideStatus() == 1 && trip.getSessionId() > 0);
        toolbarBack.setVisibility(View.VISIBLE);

        txtEstimatePayout.setText("$ " + trip.getDriverPayout());
        layerPayout.setVisibility(trip.getDriverPayout() > 0 ? View.VISIBLE : View.GONE);

        // Rider details replace the id row once the trip has any milestone or status, up to but
        // not including status 4 and above.
        boolean showExtraData = (trip.getRideMilestone() > 0 || trip.getRideStatus() > 0) && trip.getRideStatus() < 4;
        layerRiderInfo.setVisibility(showExtraData ? View.VISIBLE : View.GONE);
        layerIds.setVisibility(!showExtraData ? View.VISIBLE : View.GONE);

        SimpleDateFormat formatApp = new SimpleDateFormat("dd MMMM, yyyy hh:mm a", Locale.US);
        SimpleDateFormat formatDate = new SimpleDateFormat("MMMM dd EEE hh:mm a", Locale.US);

        String timeZone = CommonUtils.getUtils().getTimeZoneText((int) trip.getOffset());
        try {
            Date schedule = CommonUtils.getUtils().getDateUisngOffset(trip);
            if (schedule != null) {
                toolbarTitle.setText(formatApp.format(schedule) + " " + timeZone);
                txtPickupDateTime.setText(formatDate.format(schedule) + " " + timeZone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        txtRiderName.setText(trip.getUserName());
        txtCarBaseName.setText(trip.getDispatchingCarBaseName());
        txtCarBaseName.setVisibility(trip.getDispatchingCarBaseName() != null && !trip.getDispatchingCarBaseName().isEmpty() ? View.VISIBLE : View.GONE);
        txtPaid.setVisibility(View.GONE);

        txtId.setText("ID #" + trip.getMasTripId());

        CommonUtils.getUtils().setImageInto(activity, R.drawable.ic_user_blue, imgRideProfileUser, trip.getUserImage());

        updateUIButtons();

        imgSignature.setImageResource(trip.isSigned() ? R.mipmap.signed : R.mipmap.sign_empty);

        // The signature control shows only on completed trips that belong to the logged-in driver.
        boolean showUpdateSign = (trip.getDriverId() == AppPrefs.getPrefs().getLoginData().getDriver_id() && trip.getRideStatus() == 4);

        imgSignature.setVisibility(showUpdateSign ? View.VISIBLE : View.GONE);

        // The countdown shows only for a confirmed trip whose pickup has not started. Each call
        // restarts the countdown from scratch instead of adding a second tick chain.
        layerCountdown.setVisibility(trip.getRideStatus() == 1 && trip.getRideMilestone() == 0 ? View.VISIBLE : View.GONE);
        if (trip.getRideStatus() == 1 && trip.getRideMilestone() == 0) {
            clearPickupTimeHandler();
            pickupTimeHandler = new Handler();
            pickupTimeHandler.post(runnableTime);
        }
    }

    /**
     * The branches are checked in order. Confirmed (status 1) comes first, then a trip this driver
     * declined, then completed, then finished states, and anything else is treated as a new
     * request awaiting confirmation.
     */
    private void updateUIButtons() {
        setStatus();
        if (trip.getRideStatus() == 1) {


            boolean isMilestonesAllowed = CommonUtils.getUtils().isAvailableForMilestones(trip);
            layerAccept.setVisibility(isMilestonesAllowed ? View.VISIBLE : View.GONE);
            layerTop.setVisibility(View.VISIBLE);
            btnDecline.setText(R.string.cancel_this_trip);
            btnDecline.setVisibility(trip.getRideMilestone() < 3 ? View.VISIBLE : View.GONE);
            imgNavigate.setVisibility(View.VISIBLE);
            txtNavigate.setVisibility(View.VISIBLE);
            btnNoShow.setVisibility(trip.getRideMilestone() == 2 ? View.VISIBLE : View.GONE);

            setButtonFor(trip.getRideMilestone());

        } else if (trip.getDeclinedSentTo() != null && !trip.getDeclinedSentTo().isEmpty() && trip.getDeclinedSentTo().matches(".*\\b" + AppPrefs.getPrefs().getLoginData().getDriver_id() + "\\b.*")) {

            layerAccept.setVisibility(View.VISIBLE);
            layerTop.setVisibility(View.VISIBLE);
            btnDecline.setVisibility(View.GONE);
            imgNavigate.setVisibility(View.VISIBLE);
            txtNavigate.setVisibility(View.VISIBLE);
            btnNoShow.setVisibility(View.GONE);
            btnAccept.setText(R.string.confirm_now);
            btnAccept.setSupportBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.colorAccent)));

        } else if (trip.getRideStatus() == 4) {
            layerAccept.setVisibility(View.GONE);
            btnNoShow.setVisibility(View.GONE);
            layerTop.setVisibility(View.GONE);
            txtPaid.setVisibility(View.VISIBLE);
            txtPaid.setText(trip.isPaid() ? R.string.paid : R.string.unpaid);
            txtPaid.setTextColor(getResources().getColor(trip.isPaid() ? R.color.white : R.color.text_black_5));
            txtPaid.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().getColor(trip.isPaid() ? R.color.paid_gray : R.color.gray_light)));

        } else if (trip.getRideStatus() == 7 || trip.getRideStatus() == 3 || trip.getRideStatus() == 5) {
            layerAccept.setVisibility(View.GONE);
            btnNoShow.setVisibility(View.GONE);
            layerTop.setVisibility(View.GONE);

        } else {
            layerAccept.setVisibility(View.VISIBLE);
            layerTop.setVisibility(View.VISIBLE);
            imgNavigate.setVisibility(View.GONE);
            txtNavigate.setVisibility(View.GONE);
            btnNoShow.setVisibility(View.GONE);
            btnAccept.setText(R.string.confirm);
            btnAccept.setSupportBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.confirm)));
            btnDecline.setText(R.string.decline_this_trip);
        }

        // The call button uses the same condition as the milestone buttons: the trip is confirmed
        // and open for milestones.
        imgRideFlowCall.setVisibility((trip.getRideStatus() == 1 && CommonUtils.getUtils().isAvailableForMilestones(trip)) ? View.VISIBLE : View.GONE);

    }

    /**
     * The declined check sits above the plain status checks, so a declined trip that is not
     * confirmed shows "declined" whatever its status number is.
     */
    private void setStatus() {
        if (trip.getRideStatus() == 1) {
            txtStatus.setText(R.string.confirmed);
            txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
        } else if (trip.getDeclinedSentTo() != null && !trip.getDeclinedSentTo().isEmpty() && trip.getDeclinedSentTo().matches(".*\\b" + AppPrefs.getPrefs().getLoginData().getDriver_id() + "\\b.*")) {
            txtStatus.setText(R.string.declined);
            txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
        } else if (trip.getRideStatus() == 0) {
            txtStatus.setText(R.string.new_request);
            txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.button_green));
        } else if (trip.getRideStatus() == 4) {
            txtStatus.setText(R.string.completed);
            txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
        } else if (trip.getRideStatus() == 6) {
            txtStatus.setText(R.string.standby);
            txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.button_green));
        } else if (trip.getRideStatus() == 7) {
            txtStatus.setText(R.string.no_show);
            txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
        } else if (trip.getRideStatus() == 5) {
            txtStatus.setText(R.string.cancelled);
            txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
        } else if (trip.getRideStatus() == 3) {
            txtStatus.setText(R.string.dispatched);
            txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
        } else {
            txtStatus.setText(R.string.unknown);
            txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.black));
        }
    }

    /**
     * Milestones 0 to 4 each have their own label and colour. Any other value leaves the button as
     * it was.
     */
    private void setButtonFor(int milestone) {
        switch (milestone) {
            case 0:
                btnAccept.setText(R.string.start_pickup);
                btnAccept.setSupportBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.start_pickup)));
                break;
            case 1:
                btnAccept.setText(R.string.arrived_at_pick_up);
                btnAccept.setSupportBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.colorAccent)));
                break;
            case 2:
                btnAccept.setText(R.string.start_trip);
                btnAccept.setSupportBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.colorOrange)));
                break;
            case 3:
                btnAccept.setText(R.string.arrived_at_drop_off);
                btnAccept.setSupportBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.colorAccent)));
                break;
            case 4:
                btnAccept.setText(R.string.end_trip);
                btnAccept.setSupportBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.colorAccent)));
                break;
        }
    }

    /**
     * This runs once a second while the pickup is still ahead. Any pending callback is cleared
     * before a new one is posted, so no more than one tick chain is ever queued.
     */
    private void getCountDownData() {
        try {
            Date schedule = CommonUtils.getUtils().getDate(trip);
            Date currentTime = CommonUtils.getUtils().getMyTimeInUTC().getTime();

            long diffInMilliSec = schedule.getTime() - currentTime.getTime();

            clearPickupTimeHandler();

            // With one second or less left, the loop stops and shows zero, and it is not posted
            // again. If getDate throws, the catch means no tick is posted, so the countdown
            // freezes.
            if (diffInMilliSec > 1000) {
                showTime(diffInMilliSec);
                pickupTimeHandler = new Handler();
                pickupTimeHandler.postDelayed(runnableTime, 1000);
            } else {
                showTime(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTime(long diffInMilliSec) {
        // Above 30 minutes the countdown shows the time left until the 30-minute mark, tinted with
        // the confirm colour. At or under 30 minutes it shows the real time left, tinted pickup
        // red. For example, 5,430,000 ms left is above the limit, so 1,800,000 is taken off,
        // leaving 3,630 s, which shows as "01 hr : 00 min : 30 sec".
        boolean isReminderWarning = diffInMilliSec > 1800000L;
        if (isReminderWarning) {
            diffInMilliSec -= 1800000L; //Remove 30 min
        }
        long diffInSec = diffInMilliSec / 1000;
        long totalHours, totalMinutes, totalSeconds;

        // Hours are not capped at 24, so a trip two days away shows as 48 or more hours. The
        // minutes and seconds are taken from what remains after whole hours are removed.
        totalHours = diffInSec / 3600;
        diffInSec = diffInSec - (3600 * totalHours);
        totalMinutes = diffInSec / 60;
        totalSeconds = diffInSec % 60;

        // Values of 9 or less get a leading "0", so each field is at least two digits wide. Hours
        // above 99 just grow wider.
        String time = String.format(Locale.ENGLISH, "%s hr : %s min : %s sec", totalHours > 9 ? totalHours : "0" + totalHours, totalMinutes > 9 ? totalMinutes : "0" + totalMinutes, totalSeconds > 9 ? totalSeconds : "0" + totalSeconds);
        txtTripCountdown.setText(time);

        // The header changes only when every field reads zero. That happens only on the
        // showTime(0) call from getCountDownData, because the repeating path always gets more than
        // 1000 ms and so shows at least one second.
        if (totalHours == 0 && totalMinutes == 0 && totalSeconds == 0) {
            txtTripCountdownHeader.setText(R.string.start_pickup_now);
        }

        layerCountdown.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), isReminderWarning ? R.color.confirm : R.color.pickup_red, activity.getTheme())));
    }

    /**
     * The dialog reference is cleared only when a visible dialog is dismissed.
     */
    public void closeDialogs() {
        if (dialogToAction != null && dialogToAction.isShowing()) {
            dialogToAction.dismiss();
            dialogToAction = null;
        }
    }

    @OnClick({R.id.btnAccept, R.id.btnDecline, R.id.imgNavigate, R.id.txtNavigate, R.id.toolbar_waybill, R.id.imgRideFlowCall, R.id.imgSignature, R.id.layer_rider_info, R.id.btnNoShow})
    protected void onClicks(View view) {
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.btnAccept:
                if (trip.getRideStatus() == 1) {
                    dialogToAction = CommonUtils.getUtils().showVerificationAlert(activity, CommonUtils.getUtils().getConfirmationMessageForMilestone(trip.getRideMilestone()), activity.getString(R.string.confirm), activity.getString(R.string.cancel), new AlertButtonClickListener() {
                        @Override
                        public void onAccept() {
                            if (!CommonUtils.getUtils().isNetworkConnected()) {
                                CommonUtils.getUtils().showAlertNoInternet(activity);
                                return;
                            }

                            // When the driver is not marked available, proceedWithAssignedTrip
                            // runs first and is handed the milestone update to continue with.
                            if (!AppPrefs.getPrefs().isUserAvailable()) {
                                CommonUtils.getUtils().proceedWithAssignedTrip(activity, () -> updateToNextMilestone());
                            } else {
                                updateToNextMilestone();
                            }
                        }

                        @Override
                        public void onReject() {
                            activity.hideProgressBar();
                        }
                    });
                } else {
                    dialogToAction = CommonUtils.getUtils().showVerificationAlert(activity, "Are you sure you want to accept this trip?", activity.getString(R.string.yes), activity.getString(R.string.no), new AlertButtonClickListener() {
                        @Override
                        public void onAccept() {
                            if (!CommonUtils.getUtils().isNetworkConnected()) {
                                CommonUtils.getUtils().showAlertNoInternet(activity);
                                return;
                            }

                            activity.showProgressBar();
                            ApiCaller.getApiCaller().hitAcceptAssignmentAPI(activity, trip.getMasTripId(), activity.getUserLastLocationLatLng(), new ApiCallListener() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    activity.hideProgressBar();
                                    try {
                                        // Only a response containing "flag" is taken as an accept.
                                        // The trip becomes confirmed (status 1) and adopts the
                                        // returned session id, which the waybill button in
                                        // initData depends on.
                                        if (response.has("flag")) {
                                            if (response.has("session_id")) {
                                                trip.setSessionId(response.getInt("session_id"));
                                            }
                                            trip.setRideStatus(1);
                                            initData();
                                            updateMyLocMarker(mGoogleMap);
                                        } else if (response.has("message")) {
                                            CommonUtils.getUtils().showAlert(activity, response.getString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(@Nullable JSONObject error, @Nullable String message) {
                                    activity.hideProgressBar();
                                    try {
                                        // Flag 216 closes the screen after the alert. Any other
                                        // error shows the message if there is one, or else passes
                                        // the error body to userAccountDisabled.
                                        if (error != null && error.optInt("flag") == AppConstants.FLAG_ERROR_MAS_TRIP_ALREADY_ENDED) {
                                            CommonUtils.getUtils().showAlert(activity, message, errorView -> {
                                                activity.closeFragment();
                                            });
                                        } else if (message != null) {
                                            CommonUtils.getUtils().showAlert(activity, message);
                                        } else if (error != null) {
                                            activity.userAccountDisabled(activity, error);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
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
            case R.id.btnDecline:
                if (!CommonUtils.getUtils().isNetworkConnected()) {
                    CommonUtils.getUtils().showAlertNoInternet(getContext());
                    return;
                }
                dialogToAction = CommonUtils.getUtils().showVerificationAlert(activity, "Are you sure you want to reject this trip?", activity.getString(R.string.yes), activity.getString(R.string.no), new AlertButtonClickListener() {
                    @Override
                    public void onAccept() {
                        if (!CommonUtils.getUtils().isNetworkConnected()) {
                            CommonUtils.getUtils().showAlertNoInternet(activity);
                            return;
                        }
                        activity.showProgressBar();

                        ApiCaller.getApiCaller().hitRejectAssignmentAPI(activity, trip.getMasTripId(), new ApiCallListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                activity.hideProgressBar();
                                try {
                                    // A successful reject marks the trip as status 7 and adds this
                                    // driver to the declined list. Only the buttons are refreshed;
                                    // the countdown and the other fields are not.
                                    if (response.has("flag")) {
                                        trip.setRideStatus(7);
                                        trip.updateDeclinedSentTo(AppPrefs.getPrefs().getLoginData().getDriver_id());
                                        updateUIButtons();
                                    } else if (response.has("message")) {
                                        CommonUtils.getUtils().showAlert(activity, response.getString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(@Nullable JSONObject error, @Nullable String message) {
                                activity.hideProgressBar();
                                try {
                                    // A flag telling that the ride is already cancelled is handled
                                    // like a successful reject. The code then still goes on to
                                    // show the error message or the account check below.
                                    if (error != null && activity.isRideAlreadyCancelled(error.getInt("flag"))) {
                                        onSuccess(error);
                                    } else if (error != null && error.getInt("flag") == AppConstants.FLAG_ERROR_MAS_TRIP_ALREADY_ENDED) {
                                        CommonUtils.getUtils().showAlert(activity, message, errorView -> {
                                            activity.closeFragment();
                                        });
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (message != null) {
                                    CommonUtils.getUtils().showAlert(activity, message);
                                } else if (error != null) {
                                    activity.userAccountDisabled(activity, error);
                                }
                            }
                        });

                    }

                    @Override
                    public void onReject() {
                        activity.hideProgressBar();
                    }
                });
                break;
            case R.id.btnNoShow:
                // The no-show flow goes through the same availability gate as the milestone
                // button.
                if (!AppPrefs.getPrefs().isUserAvailable()) {
                    CommonUtils.getUtils().proceedWithAssignedTrip(activity, () -> noShowPerformed());
                } else {
                    noShowPerformed();
                }
                break;
            case R.id.imgNavigate:
            case R.id.txtNavigate:
                DialogSelectNavigation.getInstance(activity).showDialog(trip);
                break;
            case R.id.imgRideFlowCall:
                AssignedTripCallInfoDialog infoDialog = new AssignedTripCallInfoDialog();
                bundle.putSerializable("EXTRA_RIDE_OBJ", trip);
                infoDialog.setArguments(bundle);
                infoDialog.show(getChildFragmentManager(), "CallInfo");
                break;
            case R.id.imgSignature:
                if (trip.isSigned()) {
                    FragmentSignatureViewer fragmentSignatureViewer = new FragmentSignatureViewer();
                    Bundle args = new Bundle();
                    args.putParcelable("EXTRA_RIDE_OBJ", trip);
                    fragmentSignatureViewer.setArguments(args);
                    activity.openNAddFragment(fragmentSignatureViewer);
                } else {
                    FragmentSignatureView signatureView = new FragmentSignatureView();
                    Bundle args = new Bundle();
                    args.putParcelable("EXTRA_RIDE_OBJ", trip);
                    signatureView.setArguments(args);
                    signatureView.setTargetFragment(this, 101);
                    activity.openNAddFragment(signatureView);
                }
                break;
            case R.id.layer_rider_info:
                DialogRiderRequestInfo.getInstance(activity).showDialog(trip.getUserId());
                break;
            case R.id.toolbar_waybill:
                FragmentWaybill fragmentWaybill = new FragmentWaybill();
                bundle.putParcelable("EXTRA_RIDE_OBJ", trip);
                fragmentWaybill.setArguments(bundle);
                activity.openFragmentIn(R.id.mainActivity, fragmentWaybill, true);
                break;
        }
    }

    /**
     * This asks for confirmation using the milestone-6 message, then reports milestone 6. On
     * success the trip is set locally to status 7 at milestone 6, so the countdown and action
     * buttons disappear.
     */
    private void noShowPerformed() {
        dialogToAction = CommonUtils.getUtils().showVerificationAlert(getContext(), CommonUtils.getUtils().getConfirmationMessageForMilestone(6), getContext().getString(R.string.confirm), getContext().getString(R.string.cancel), new AlertButtonClickListener() {
            @Override
            public void onAccept() {
                if (!CommonUtils.getUtils().isNetworkConnected()) {
                    CommonUtils.getUtils().showAlertNoInternet(getContext());
                    return;
                }
                activity.showProgressBar();

                ApiCaller.getApiCaller().hitUpdateAssignmentAPI(getContext(), trip.getMasTripId(), 6, new ApiCallListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        activity.hideProgressBar();
                        trip.setRideStatus(7);
                        trip.setRideMilestone(6);
                        initData();
                    }

                    @Override
                    public void onError(@Nullable JSONObject error, @Nullable String message) {
                        activity.hideProgressBar();
                        if (message != null) {
                            CommonUtils.getUtils().showAlert(getContext(), message);
                        }
                    }
                });
            }

            @Override
            public void onReject() {
                activity.hideProgressBar();
            }
        });
    }

    /**
     * This sends the next milestone to the server and advances the local milestone only on
     * success. When the new value is 5, it also calls the complete API, and only that call's
     * "flag" response marks the trip completed (status 4) and leaves the screen.
     */
    private void updateToNextMilestone() {
        activity.showProgressBar();
        ApiCaller.getApiCaller().hitUpdateAssignmentAPI(activity, trip.getMasTripId(), trip.getRideMilestone() + 1, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                try {
                    trip.setRideMilestone(trip.getRideMilestone() + 1);
                    initData();
                    updateMyLocMarker(mGoogleMap);
                    // This check runs after initData, so the screen first redraws at milestone 5
                    // and is then redrawn again as completed.
                    if (trip.getRideMilestone() == 5) {
                        ApiCaller.getApiCaller().hitCompleteAssignmentAPI(activity, trip.getMasTripId(), new ApiCallListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                activity.hideProgressBar();
                                try {
                                    if (response.has("flag")) {
                                        trip.setRideStatus(4);
                                        initData();
                                        activity.onBackPressed();
                                    } else if (response.has("message")) {
                                        CommonUtils.getUtils().showAlert(activity, response.getString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(@Nullable JSONObject error, @Nullable String message) {
                                activity.hideProgressBar();
                                if (message != null) {
                                    CommonUtils.getUtils().showAlert(activity, message);
                                } else if (error != null) {
                                    activity.userAccountDisabled(activity, error);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@Nullable JSONObject error, @Nullable String message) {
                activity.hideProgressBar();
                if (message != null) {
                    CommonUtils.getUtils().showAlert(activity, message);
                } else if (error != null) {
                    activity.userAccountDisabled(activity, error);
                }
            }
        });
    }

    /**
     * If the driver is offline, the availability toggle is sent without waiting for it to finish,
     * and the trip is refetched right away. Here only the trip data is redrawn, not the map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void atIncomingAssignedTripUpdateRequest(NewAssignedTripUpdate update) {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }

        if (!AppPrefs.getPrefs().isUserAvailable()) {
            RequestToggleUser requestToggleUser = new RequestToggleUser();
            requestToggleUser.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
            requestToggleUser.setLatitude(activity.getUserLastLocation() != null ? activity.getUserLastLocation().getLatitude() : 0.0);
            requestToggleUser.setLongitude(activity.getUserLastLocation() != null ? activity.getUserLastLocation().getLongitude() : 0.0);
            requestToggleUser.setAvailability_flag(1);
            ApiCaller.getApiCaller().hitToggleUserAvailabilityAPI(activity, requestToggleUser, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    AppPrefs.getPrefs().setUserAvailability(true);
                    AppPrefs.getPrefs().clearPeriodData();
                    AppPrefs.getPrefs().setPeriodEventStatTime(System.currentTimeMillis());
                    activity.keepScreenWakeOn();
                }

                @Override
                public void onError(@Nullable JSONObject error, @Nullable String message) {
                    if (message != null) {
                        CommonUtils.getUtils().showAlert(activity, message);
                    }
                }
            });
        }

        if (trip != null && trip.getMasTripId() != update.getAssignedTrip().getMasTripId()) return;

        activity.showProgressBar();

        ApiCaller.getApiCaller().fetchAssignedTripDetail(getContext(), update.getAssignedTrip().getMasTripId(), new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                try {
                    trip = DataConvert.get().toObject(response.getJSONObject("trip"), DataAssignmentTrip.class);
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@Nullable JSONObject error, @Nullable String message) {
                activity.hideProgressBar();
                if (message != null) {
                    CommonUtils.getUtils().showAlert(getContext(), message);
                } else if (error != null) {
                    activity.userAccountDisabled(activity, error);
                }
            }
        });
    }

    /**
     * The map is redrawn every time a result comes back, which adds its markers again. Only
     * request code 101, the one set on the signature screen, with RESULT_OK marks the trip as
     * signed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mGoogleMap != null) {
            initiateMap(mGoogleMap);
        }
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            trip.setIsSigned(true);
            initData();
        }
    }

    /**
     * Dialogs and the countdown are cleared before the views go away, so no tick or dialog
     * outlives this view.
     */
    @Override
    public void onDestroyView() {
        closeDialogs();
        clearPickupTimeHandler();
        super.onDestroyView();
    }
}
