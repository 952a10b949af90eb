/*
 * Shows one completed trip's fare, fee and payout breakdown with a route map, and lets the driver
 * send the rider a friend request. onViewCreated reads a serialized trip from the "object"
 * argument, and one of two setUIValues overloads (for DataTrip or DataLastRide) fills the bound
 * text views and stores the pickup and destination coordinates and the rider id in fields. The map
 * is requested afterwards, so initiateMap reads coordinates that setUIValues already stored; if no
 * recognised trip was passed, both stay null and no markers or route are drawn. The favourite
 * button uses riderID, asks for confirmation, calls the add-friend API and goes back one or two
 * screens on success.
 */
package com.dorranex.partner.fragments.driverMenu.earnings;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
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
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.dialogs.DialogHelpEmail;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.request.RequestAddFriend;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.response.DataLastRide;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.response.DataTrip;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

@SuppressWarnings("CanBeFinal")
public class FragmentBubblTripDetails extends BaseFragment {

    /**
     * Header text, filled as the trip_details string followed by two spaces, "#" and the session
     * id.
     */
    @BindView(R.id.txtTripDetail) AppCompatTextView txtTripDetail;
    @BindView(R.id.txtDate) AppCompatTextView txtDate;
    @BindView(R.id.txtAddressPickup) AppCompatTextView txtAddressPickup;
    @BindView(R.id.txtAddressDrop) AppCompatTextView txtAddressDrop;

    /**
     * Enabled only while the rider is neither a favourite nor already sent a friend request;
     * setButtonEnabled changes its colour and enabled state together.
     */
    @BindView(R.id.btnFav) AppCompatButton btnFav;


    @BindView(R.id.txtCarType) AppCompatTextView txtCarType;
    @BindView(R.id.txtFare) AppCompatTextView txtFare;
    @BindView(R.id.txtDistanceTravelled) AppCompatTextView txtDistanceTravelled;
    @BindView(R.id.txtTime) AppCompatTextView txtTime;
    @BindView(R.id.txtWaitTime) AppCompatTextView txtWaitTime;
    @BindView(R.id.txtMinimumFare) AppCompatTextView txtMinimumFare;
    @BindView(R.id.txtToll) AppCompatTextView txtToll;
    @BindView(R.id.txtTip) AppCompatTextView txtTip;
    @BindView(R.id.txtScheduleTime) AppCompatTextView txtScheduleTime;
    @BindView(R.id.txtPetFriendly) AppCompatTextView txtPetFriendly;
    @BindView(R.id.txtCarSeat) AppCompatTextView txtCarSeat;
    @BindView(R.id.txtPayout) AppCompatTextView txtPayout;
    @BindView(R.id.txtIncentives) AppCompatTextView txtIncentives;
    @BindView(R.id.txtDorranexIncentives) AppCompatTextView txtDorranexIncentives;
    @BindView(R.id.txtTotalPayout) AppCompatTextView txtTotalPayout;
    @BindView(R.id.txtRiderPayment) AppCompatTextView txtRiderPayment;
    @BindView(R.id.txtNYS) AppCompatTextView txtNYS;
    @BindView(R.id.txtFee) AppCompatTextView txtFee;
    @BindView(R.id.txtTax) AppCompatTextView txtTax;
    @BindView(R.id.txtBlackCarFund) AppCompatTextView txtBlackCarFund;
    @BindView(R.id.txtCarBaseFee) AppCompatTextView txtCarBaseFee;
    @BindView(R.id.txtSalesTax) AppCompatTextView txtSalesTax;
    @BindView(R.id.txtDuration) AppCompatTextView txtDuration;
    @BindView(R.id.txtDistance) AppCompatTextView txtDistance;
    @BindView(R.id.txtTimeRequested) AppCompatTextView txtTimeRequested;
    @BindView(R.id.txtRideDiscount) AppCompatTextView txtRideDiscount;
    @BindView(R.id.txtTotalCharge) AppCompatTextView txtTotalCharge;
    @BindView(R.id.txtDriverPayout) AppCompatTextView txtDriverPayout;
    @BindView(R.id.txtCompleteCost) AppCompatTextView txtCompleteCost;
    @BindView(R.id.txtEstimatedEarning) AppCompatTextView txtEstimatedEarning;
    @BindView(R.id.txtIncentive2Driver) AppCompatTextView txtIncentive2Driver;
    @BindView(R.id.txtDorranexDiscount) AppCompatTextView txtDorranexDiscount;
    @BindView(R.id.txtDorranexNet) AppCompatTextView txtDorranexNet;
    /**
     * Bound to the txtEstimateShare layout id; it shows the dispatching car base amount, the same
     * figure txtCarBaseFee shows inside parentheses.
     */
    @BindView(R.id.txtEstimateShare) AppCompatTextView txtDorranexEstimateShare;
    @BindView(R.id.txtCCProcessing) AppCompatTextView txtCCProcessing;
    @BindView(R.id.txtCCTransaction) AppCompatTextView txtCCTransaction;
    @BindView(R.id.txtCCProcessingTip) AppCompatTextView txtCCProcessingTip;
    @BindView(R.id.txtCCTransactionTip) AppCompatTextView txtCCTransactionTip;
    @BindView(R.id.txtInsuranceCost) AppCompatTextView txtInsuranceCost;
    @BindView(R.id.txtTimePickup) AppCompatTextView txtTimePickup;
    @BindView(R.id.txtTimeDrop) AppCompatTextView txtTimeDrop;
    @BindView(R.id.txtPaid) AppCompatTextView txtPaid;

    /**
     * Sits inside layerDriverPay, so it is seen only for assigned trips.
     */
    @BindView(R.id.txtDriverPay) AppCompatTextView txtDriverPay;


    /**
     * Both labels are rewritten with the rate used, e.g. distance 7.8 and rate 2.5 give "(7mi x
     * $2.5/mi)" after the label text.
     */
    @BindView(R.id.labelDistance) AppCompatTextView labelDistance;
    @BindView(R.id.labelTime) AppCompatTextView labelTime;

    @BindView(R.id.layerPetFriendly) View layerPetFriendly;
    @BindView(R.id.layerDriverPay) View layerDriverPay;
    /**
     * The minimum-fare row and the distance and time rows are switched only when a minimum fare
     * share is present; otherwise all three keep the visibility set in the layout.
     */
    @BindView(R.id.layerMinimumFare) View layerMinimumFare;
    @BindView(R.id.layerDistance) View layerDistance;
    @BindView(R.id.layerTime) View layerTime;


    /**
     * Bound to the layerCarSeatTake layout id; shown only when the car seat fee is above zero.
     */
    @BindView(R.id.layerCarSeatTake) View layerCarSeat;

    /**
     * Written by setUIValues and read by initiateMap; both stay null if no supported trip object
     * was passed.
     */
    private LatLng pickupLatLng;
    /**
     * May be nudged slightly away from the pickup point so the two never coincide (see
     * setUIValues).
     */
    private LatLng destinationLatLng;

    /**
     * Null until the map callback runs; onActivityResult re-runs the map setup only once it is
     * set.
     */
    private GoogleMap mGoogleMap;
    private SupportMapFragment mMapFragment;
    /**
     * Created in onCreateView, which runs before onViewCreated calls setUIValues, so both formats
     * exist when the trip times are formatted.
     */
    private SimpleDateFormat requiredFormat;
    private SimpleDateFormat requiredTimeFormat;
    /**
     * Zero means no rider id was read; performFavClicked accepts only positive ids.
     */
    private int riderID = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Full weekday name, two spaces, two-digit day, short month name, comma and four-digit
        // year; Locale.US keeps the day and month names in English.
        requiredFormat = new SimpleDateFormat("EEEE  dd MMM, yyyy", Locale.US);
        // Twelve-hour clock with the AM/PM marker joined to the minutes, e.g. "09:05PM".
        requiredTimeFormat = new SimpleDateFormat("hh:mma", Locale.US);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_bubbl_trip_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.earning_details));
        // The toolbar's done button is repurposed as a home button with its own icon.
        setOnToolbarDoneClickListener(v -> performHomeButtonPressed());
        updateToolbarDoneButtonWith(R.drawable.home_button);

        // The argument's runtime type picks the overload; any other type, or a missing argument,
        // leaves every view at its layout default and the coordinates null.
        if (getArguments() != null && getArguments().getSerializable("object") != null) {
            if (getArguments().getSerializable("object") instanceof DataTrip) {
                DataTrip item = (DataTrip) getArguments().getSerializable("object");
                setUIValues(item);
            } else if (getArguments().getSerializable("object") instanceof DataLastRide) {
                DataLastRide item = (DataLastRide) getArguments().getSerializable("object");
                setUIValues(item);
            }
        }

        // The map is a nested fragment in this layout, so it is found through the child fragment
        // manager rather than the activity's.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.innerMap);
        if (mMapFragment != null) {
            // initiateMap hides this progress bar again only in its branch where both coordinates
            // are set.
            activity.showProgressBar();
            mMapFragment.getMapAsync(this::initiateMap);
        }
    }

    /*Load Google Map*/
    private void initiateMap(GoogleMap googleMap) {
        this.mGoogleMap = googleMap;
        // The device's own location is not relevant to a finished trip, so the my-location layer
        // and its button are off.
        mGoogleMap.setMyLocationEnabled(false);
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.setIndoorEnabled(true);
        mGoogleMap.setBuildingsEnabled(true);

        UiSettings mapSettings = mGoogleMap.getUiSettings();
        mapSettings.setMyLocationButtonEnabled(false);
        mapSettings.setTiltGesturesEnabled(true);
        mapSettings.setCompassEnabled(true);

        // Both coordinates are set only after setUIValues ran for a DataTrip or DataLastRide.
        if (pickupLatLng != null && destinationLatLng != null) {
            MarkerOptions pickupMarker = new MarkerOptions().position(pickupLatLng).icon(CommonUtils.getUtils().bitmapDescriptorFromVector(getContext(), R.drawable.ic_marker_green));
            mGoogleMap.addMarker(pickupMarker);

            MarkerOptions dropMarker = new MarkerOptions().position(destinationLatLng).icon(CommonUtils.getUtils().bitmapDescriptorFromVector(getContext(), R.drawable.ic_marker_red));
            mGoogleMap.addMarker(dropMarker);

            // The bounds start with the two endpoints, so an empty route list still yields bounds
            // framing both markers.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(pickupMarker.getPosition());
            builder.include(dropMarker.getPosition());

            try {
                // fetchPolyLine hands back the route points; the bounds are widened with them and
                // the camera is moved inside the callback, once the full route is known.
                CommonUtils.getUtils().fetchPolyLine(activity, pickupLatLng, destinationLatLng, latLngList -> {
                    for (LatLng latLngItem : latLngList) {
                        builder.include(latLngItem);
                    }

                    LatLngBounds bounds = builder.build();
                    Point size = new Point();
                    WindowManager w = activity.getWindowManager();
                    w.getDefaultDisplay().getSize(size);
                    int width = size.x;
                    // The overload that takes width and height does not need the map view to be
                    // laid out yet; width is half the screen width (1080 px gives 540) and height
                    // is 150 dp through dpToPx, with 10 px padding.
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) (width / 2.0f), CommonUtils.getUtils().dpToPx(activity, 150f), 10));
                    // The line is drawn only when the route has at least one point; the markers
                    // alone remain otherwise.
                    if (latLngList.size() > 0) {
                        PolylineOptions polylineOptions = new PolylineOptions().addAll(latLngList).width(8f).color(activity.getResources().getColor(R.color.last_red));
                        mGoogleMap.addPolyline(polylineOptions);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs as soon as fetchPolyLine returns, whether or not its callback has run yet.
            activity.hideProgressBar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored; any result simply rebuilds the map setup if the
        // map is already loaded.
        if (mGoogleMap != null) {
            initiateMap(mGoogleMap);
        }
    }

    /**
     * Fills every breakdown row from a DataTrip; amounts are appended as-is, so 12.5 shows as "$
     * 12.5", and rows built with "$ (" wrap the amount in parentheses, e.g. "$ (1.25)".
     */
    private void setUIValues(DataTrip items) {
        riderID = items.getUserId();
        txtTripDetail.setText(getString(R.string.trip_details) + "  #" + items.getSessionId());

        // The paid flag drives the text, the text colour and the background tint together, so all
        // three must change if the states change.
        txtPaid.setVisibility(View.VISIBLE);
        txtPaid.setText(items.isPaid() ? R.string.paid : R.string.unpaid);
        txtPaid.setTextColor(getResources().getColor(items.isPaid() ? R.color.white : R.color.text_black_5));
        txtPaid.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().getColor(items.isPaid() ? R.color.paid_gray : R.color.gray_light)));

        // Assigned trips show the assigned amount; all others show the total driver payout.
        txtCompleteCost.setText(String.format("$ %s", (items.isAssignedTrip() ? items.getAssignedTripAmount() : items.getTotal_driver_payout())));
        txtDate.setText(CommonUtils.getUtils().getDateInFormat(items.getRequestedTime(), requiredFormat));

        txtAddressPickup.setText(items.getPickupLocationAddress());
        txtAddressDrop.setText(items.getManualDestinationAddress());

        txtFare.setText("$ " + items.getBaseFare());
        txtDistanceTravelled.setText("$ " + items.getDistanceFare());
        txtTime.setText("$ " + items.getTimeFare());
        txtWaitTime.setText("$ " + items.getWaitTime());
        txtToll.setText("$ " + items.getToll());
        txtTip.setText("$ " + items.getTip());
        txtScheduleTime.setText("$ " + items.getScheduledRideSurchargeFee());

        txtPetFriendly.setText("$ " + items.getPet_friendly_fee());
        txtCarSeat.setText("$ " + items.getCar_seat_fee());
        // A fee of zero or below hides the whole row rather than showing "$ 0.0".
        layerPetFriendly.setVisibility(items.getPet_friendly_fee() > 0.0 ? View.VISIBLE : View.GONE);
        layerCarSeat.setVisibility(items.getCar_seat_fee() > 0.0 ? View.VISIBLE : View.GONE);

        txtPayout.setText("$ " + items.getEstimated_earnings());
        txtIncentives.setText("$ " + items.getDorranexIncentives());
        txtTotalPayout.setText("$ " + items.getTotal_driver_payout());
        txtRiderPayment.setText("$ " + items.getRider_payment());
        txtNYS.setText("$ (" + items.getNycCongestion() + ")");
        txtFee.setText("$ (" + items.getDorranex_service_fee() + ")");
        txtTax.setText("$ (" + items.getTax_and_fees() + ")");
        txtBlackCarFund.setText("$ (" + items.getBlackCarFund() + ")");
        txtCarBaseFee.setText("$ (" + items.getDispatching_car_base() + ")");
        txtSalesTax.setText("$ (" + items.getSalesTax() + ")");
        // The int cast truncates, so an estimate of 12.9 shows as "12 Minutes" and 7.8 miles as "7
        // Miles".
        txtDuration.setText((int) (items.getEstimateTime()) + " Minutes");
        txtDistance.setText((int)(items.getEstimateDistance()) + " Miles");
        // A fresh format is built here with a space before the AM/PM marker, unlike
        // requiredTimeFormat.
        txtTimeRequested.setText(CommonUtils.getUtils().getDateInFormat(items.getRequestedTime(), new SimpleDateFormat("hh:mm a", Locale.US)));

        // The server's car name is preferred; without it setCarName derives the text from the car
        // type.
        if (items.getCarName() != null)
            txtCarType.setText(items.getCarName());
        else
            setCarName(txtCarType, items.getCarType());

        labelDistance.setText(getString(R.string.distance) + " (" + (int) (items.getEstimateDistance()) + "mi x $" + items.getFarePerKm()  + "/mi)");
        labelTime.setText(getString(R.string.time) + " (" + (int) (items.getEstimateTime()) + "min x $" + items.getFarePerMin()  + "/min)");

        txtDriverPay.setText("$ " + items.getTotal_driver_payout());
        txtDriverPayout.setText("$ " + items.getEstimated_earnings());
        // The separate driver pay row is only meaningful for assigned trips, so it is hidden
        // otherwise.
        layerDriverPay.setVisibility(items.isAssignedTrip() ? View.VISIBLE : View.GONE);

        txtDorranexEstimateShare.setText("$ " + items.getDispatching_car_base());
        txtCCProcessing.setText("$ (" + items.getCreditCardProcessingFee() + ")");
        txtCCTransaction.setText("$ (" + items.getPaymentGatewayFee() + ")");
        txtCCProcessingTip.setText("$ (" + items.getCreditCardProcessingFeeTip() + ")");
        txtCCTransactionTip.setText("$ (" + items.getPaymentGatewayFeeTip() + ")");
        txtInsuranceCost.setText("$ (" + items.getInsurance_per_mile_fare() + ")");
        txtDorranexIncentives.setText("$ " + items.getDorranexIncentives());
        txtDorranexDiscount.setText("$ " + items.getDiscount());

        // A null or empty start or drop time shows "N/A" instead of being passed to the date
        // formatter.
        txtTimePickup.setText((items.getStartTime() != null && !items.getStartTime().isEmpty() ? CommonUtils.getUtils().getDateInFormat(items.getStartTime(), requiredTimeFormat) : "N/A"));
        txtTimeDrop.setText((items.getDropTime() != null && !items.getDropTime().isEmpty() ? CommonUtils.getUtils().getDateInFormat(items.getDropTime(), requiredTimeFormat) : "N/A"));
        txtEstimatedEarning.setText("$ " + items.getCar_base_estimated_earnings());

        txtTotalCharge.setText("$ " + items.getTotal_ride_charge());
        txtDorranexNet.setText("$ " + items.getCar_base_net_take());
        txtIncentive2Driver.setText("$ " + items.getDriver_incentives());

        txtRideDiscount.setText("$ " + items.getDiscount());

        // Stored for initiateMap, which the map callback runs after this method has finished.
        pickupLatLng = new LatLng(items.getPickupLatitude(), items.getPickupLongitude());
        destinationLatLng = new LatLng(items.getManualDestinationLatitude(), items.getManualDestinationLongitude());

        // A non-zero minimum fare share replaces the distance and time rows; e.g. 8.0 shows "$
        // 8.0" and hides both rate rows.
        if (items.getMinimum_fare_share_client() != 0.0f) {
            txtMinimumFare.setText("$ " + items.getMinimum_fare_share_client());
            layerMinimumFare.setVisibility(View.VISIBLE);
            layerDistance.setVisibility(View.GONE);
            layerTime.setVisibility(View.GONE);
        }

        // Identical endpoints are shifted 0.00001 degrees south and west, e.g. 40.0, -73.0 becomes
        // 39.99999, -73.00001, so the two markers and the bounds built from them do not collapse
        // onto one point.
        if (pickupLatLng.latitude == destinationLatLng.latitude && pickupLatLng.longitude == destinationLatLng.longitude) {
            destinationLatLng = new LatLng((pickupLatLng.latitude - 0.00001), (pickupLatLng.longitude - 0.00001));
        }

        // The button stays active only when the rider is not a favourite and no request was sent
        // yet.
        setButtonEnabled(!items.getIsFavorite() && !items.getFriend_request_sent());
    }

    /**
     * Same rows, formats and rules as the DataTrip overload, read from a DataLastRide.
     */
    private void setUIValues(DataLastRide items) {
        riderID = items.getUserId();
        txtTripDetail.setText(getString(R.string.trip_details) + "  #" + items.getSessionId());

        txtPaid.setVisibility(View.VISIBLE);
        txtPaid.setText(items.isPaid() ? R.string.paid : R.string.unpaid);
        txtPaid.setTextColor(getResources().getColor(items.isPaid() ? R.color.white : R.color.text_black_5));
        txtPaid.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().getColor(items.isPaid() ? R.color.paid_gray : R.color.gray_light)));

        // Assigned trips show the assigned amount; all others show the total driver payout.
        txtCompleteCost.setText(String.format("$ %s", (items.isAssignedTrip() ? items.getAssignedTripAmount() : items.getTotal_driver_payout())));

        txtDate.setText(CommonUtils.getUtils().getDateInFormat(items.getRequestedTime(), requiredFormat));

        txtAddressPickup.setText(items.getPickupLocationAddress());
        txtAddressDrop.setText(items.getManualDestinationAddress());

        txtFare.setText("$ " + items.getBaseFare());
        txtDistanceTravelled.setText("$ " + items.getDistanceFare());
        txtTime.setText("$ " + items.getTimeFare());
        txtWaitTime.setText("$ " + items.getWaitTime());
        txtToll.setText("$ " + items.getToll());
        txtTip.setText("$ " + items.getTip());
        txtScheduleTime.setText("$ " + items.getScheduledRideSurchargeFee());

        txtPetFriendly.setText("$ " + items.getPet_friendly_fee());
        txtCarSeat.setText("$ " + items.getCar_seat_fee());
        layerPetFriendly.setVisibility(items.getPet_friendly_fee() > 0.0 ? View.VISIBLE : View.GONE);
        layerCarSeat.setVisibility(items.getCar_seat_fee() > 0.0 ? View.VISIBLE : View.GONE);

        txtPayout.setText("$ " + items.getEstimated_earnings());
        txtIncentives.setText("$ " + items.getDorranexIncentives());
        txtTotalPayout.setText("$ " + items.getTotal_driver_payout());
        txtRiderPayment.setText("$ " + items.getRider_payment());
        txtNYS.setText("$ (" + items.getNycCongestion() + ")");
        txtFee.setText("$ (" + items.getDorranex_service_fee() + ")");
        txtTax.setText("$ (" + items.getTax_and_fees() + ")");
        txtBlackCarFund.setText("$ (" + items.getBlackCarFund() + ")");
        txtCarBaseFee.setText("$ (" + items.getDispatching_car_base() + ")");
        txtSalesTax.setText("$ (" + items.getSalesTax() + ")");
        txtDuration.setText((int) (items.getEstimateTime()) + " Minutes");
        txtDistance.setText((int)(items.getEstimateDistance()) + " Miles");
        txtTimeRequested.setText(CommonUtils.getUtils().getDateInFormat(items.getRequestedTime(), new SimpleDateFormat("hh:mm a", Locale.US)));
        // Both labels use truncated estimates, e.g. 15.6 minutes at 0.4 gives "(15min x
        // $0.4/min)".
        labelDistance.setText(getString(R.string.distance) + " (" + (int) (items.getEstimateDistance()) + "mi x $" + items.getFarePerKm()  + "/mi)");
        labelTime.setText(getString(R.string.time) + " (" + (int) (items.getEstimateTime()) + "min x $" + items.getFarePerMin()  + "/min)");

        txtDriverPayout.setText("$ " + items.getEstimated_earnings());
        txtDriverPay.setText("$ " + items.getTotal_driver_payout());
        layerDriverPay.setVisibility(items.isAssignedTrip() ? View.VISIBLE : View.GONE);

        txtDorranexEstimateShare.setText("$ " + items.getDispatching_car_base());
        txtCCProcessing.setText("$ (" + items.getCreditCardProcessingFee() + ")");
        txtCCTransaction.setText("$ (" + items.getPaymentGatewayFee() + ")");
        txtCCProcessingTip.setText("$ (" + items.getCreditCardProcessingFeeTip() + ")");
        txtCCTransactionTip.setText("$ (" + items.getPaymentGatewayFeeTip() + ")");
        txtInsuranceCost.setText("$ (" + items.getInsurance_per_mile_fare() + ")");
        txtDorranexIncentives.setText("$ " + items.getDorranexIncentives());
        txtDorranexDiscount.setText("$ " + items.getDiscount());

        if (items.getCarName() != null)
            txtCarType.setText(items.getCarName());
        else
            setCarName(txtCarType, items.getCarType());

        txtTimePickup.setText((items.getStartTime() != null && !items.getStartTime().isEmpty() ? CommonUtils.getUtils().getDateInFormat(items.getStartTime(), requiredTimeFormat) : "N/A"));
        txtTimeDrop.setText((items.getDropTime() != null && !items.getDropTime().isEmpty() ? CommonUtils.getUtils().getDateInFormat(items.getDropTime(), requiredTimeFormat) : "N/A"));
        txtEstimatedEarning.setText("$ " + items.getCar_base_estimated_earnings());

        txtTotalCharge.setText("$ " + items.getTotal_ride_charge());
        txtDorranexNet.setText("$ " + items.getCar_base_net_take());
        txtIncentive2Driver.setText("$ " + items.getDriver_incentives());
        txtRideDiscount.setText("$ " + items.getDiscount());

        pickupLatLng = new LatLng(items.getPickupLatitude(), items.getPickupLongitude());
        destinationLatLng = new LatLng(items.getManualDestinationLatitude(), items.getManualDestinationLongitude());

        // Only a non-zero minimum fare share swaps the distance and time rows for the minimum-fare
        // row.
        if (items.getMinimum_fare_share_client() != 0.0f) {
            txtMinimumFare.setText("$ " + items.getMinimum_fare_share_client());
            layerMinimumFare.setVisibility(View.VISIBLE);
            layerDistance.setVisibility(View.GONE);
            layerTime.setVisibility(View.GONE);
        }

        // Equal endpoints are pulled 0.00001 degrees apart so the map has two distinct markers and
        // non-empty bounds.
        if (pickupLatLng.latitude == destinationLatLng.latitude && pickupLatLng.longitude == destinationLatLng.longitude) {
            destinationLatLng = new LatLng((pickupLatLng.latitude - 0.00001), (pickupLatLng.longitude - 0.00001));
        }

        // Disables the favourite button when the rider is already a favourite or has a pending
        // request.
        setButtonEnabled(!items.getIsFavorite() && !items.getFriend_request_sent());
    }

    private void setButtonEnabled(boolean shouldEnable) {
        // The disabled state also greys the text, since the button's look is driven here rather
        // than by a state list.
        btnFav.setTextColor(getResources().getColor(shouldEnable ? R.color.colorAccent : R.color.list_item_divider));
        btnFav.setEnabled(shouldEnable);
    }

    @SuppressWarnings("DefaultLocale")
    @OnClick({R.id.btnFav, R.id.btnHelp, R.id.btnLostItem})
    void onClickButton(View view) {
        // ButterKnife routes all three buttons here; the view id picks the action.
        switch (view.getId()) {
            case R.id.btnFav:
                performFavClicked();
                break;
            case R.id.btnHelp:
                DialogHelpEmail.getInstance(activity).showDialog();
                break;
            case R.id.btnLostItem:
                // The lost-item button only shows a toast and starts no request.
                CommonUtils.getUtils().showToast(getContext(), "Feature Under Construction !!");
                break;
        }
    }

    /**
     * Runs the confirm, request and navigate flow only for a positive rider id; otherwise the
     * button is disabled and nothing is sent.
     */
    private void performFavClicked() {
        if (this.riderID > 0) {
            // Nothing is sent until the user accepts; rejecting closes the dialog with no change.
            CommonUtils.getUtils().showVerificationAlert(activity, getString(R.string.confirmation_add_rider_as_friend), new AlertButtonClickListener() {
                @Override
                public void onAccept() {
                    // Without a connection no request is built and only the no-internet alert is
                    // shown.
                    if (CommonUtils.getUtils().isNetworkConnected()) {
                        RequestAddFriend body = new RequestAddFriend();
                        // The request carries the stored login access token and the rider id as a
                        // string.
                        body.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
                        body.setFriend_id(String.valueOf(riderID));
                        // Shown before the call and hidden first thing in both onSuccess and
                        // onError.
                        activity.showProgressBar();
                        ApiCaller.getApiCaller().hitAddAsFriendApi(activity, body, new ApiCallListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                activity.hideProgressBar();
                                try {
                                    // Only the add-as-friend success flag counts as success; any
                                    // other or missing flag shows the response as an alert popup.
                                    if (response.has("flag") && response.getInt("flag") == AppConstants.FLAG_SUCCESS_ADD_as_FRIEND) {
                                        // The success message comes from the response's "log"
                                        // field and the back navigation runs when the user
                                        // confirms it.
                                        CommonUtils.getUtils().showVerificationAlert(activity, response.getString("log"), getString(R.string.ok), v -> {
                                            // Opened with a DataLastRide, the fragment goes back
                                            // one screen; opened with anything else, it goes back
                                            // two.
                                            if (getArguments() != null && getArguments().getSerializable("object") instanceof DataLastRide) {
                                                activity.onBackPressed();
                                            } else {
                                                activity.onBackPressed();
                                                activity.onBackPressed();
                                            }
                                        });
                                    } else {
                                        CommonUtils.getUtils().showAlertPopup(activity, response);
                                    }
                                } catch (Exception e) {
                                    // A malformed response is only logged; the progress bar was
                                    // already hidden above.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(JSONObject response, String message) {
                                activity.hideProgressBar();
                                // A response body is shown as an alert popup; with no body, only
                                // the plain error message is shown.
                                if (response != null) {
                                    try {
                                        CommonUtils.getUtils().showAlertPopup(activity, response);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    CommonUtils.getUtils().showAlert(activity, message);
                                }
                            }
                        });
                    } else {
                        CommonUtils.getUtils().showAlertNoInternet(activity);
                    }
                }

                @Override
                public void onReject() {
                }
            });
        } else {
            // With no rider id the request can never be sent, so the button is turned off instead
            // of opening the dialog.
            setButtonEnabled(false);
        }
    }
}
