/*
 * Shows a waybill for a ride session, filled from the driver waybill API. onViewCreated reads the
 * arguments. With a ride object it fills the views at once from the trip and the stored login
 * data, then uses the trip's session id to fetch from the server. Otherwise a session id argument
 * drives the fetch and the screen is set to close itself shortly after if no ride is active. The
 * server reply overwrites every field, with getValue turning blank or "na" text into "N.A.", and
 * while the fragment is attached a ride-cancelled broadcast also closes the screen when no active
 * ride is stored.
 */
package com.dorranex.partner.fragments.driverMenu.earnings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.dorranex.partner.R;
import com.dorranex.partner.broadcastReceiver.MyInitialBroadcaster;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.response.DataWaybill;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.util.Locale;

import org.json.JSONObject;

public class FragmentWaybill extends BaseFragment {

    @BindView(R.id.txtCompanyName)
    AppCompatTextView txtCompanyName;

    @BindView(R.id.txtTripNo)
    AppCompatTextView txtTripNo;

    @BindView(R.id.txtVia)
    AppCompatTextView txtVia;

    @BindView(R.id.txtCarBaseNo)
    AppCompatTextView txtCarBaseNo;

    @BindView(R.id.txtFrom)
    AppCompatTextView txtFrom;

    @BindView(R.id.txtTo)
    AppCompatTextView txtTo;

    @BindView(R.id.txtToll)
    AppCompatTextView txtToll;

    @BindView(R.id.txtDriverName)
    AppCompatTextView txtDriverName;

    @BindView(R.id.txtDriverLicenseNo)
    AppCompatTextView txtDriverLicenseNo;

    @BindView(R.id.txtLicensePlateNo)
    AppCompatTextView txtLicensePlateNo;

    @BindView(R.id.txtLiveryNo)
    AppCompatTextView txtLiveryNo;

    @BindView(R.id.txtCapacity)
    AppCompatTextView txtCapacity;

    /**
     * Zero until set from the arguments; it is a long even though the session-id path reads it
     * with getInt.
     */
    private long sessionId = 0;

    /**
     * Set only on the session-id path and read in onViewStateRestored, which the fragment
     * lifecycle calls after onViewCreated.
     */
    private boolean toEnableAutoClose = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_waybill, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(getString(R.string.waybill));

        Bundle data = getArguments();
        // Without arguments nothing is loaded and the views keep their layout text.
        if (data != null) {

            if (data.containsKey("EXTRA_RIDE_OBJ")) {

                DataAssignmentTrip trip = data.getParcelable("EXTRA_RIDE_OBJ");

                // The local fill gives the screen content while the request runs; the server reply
                // later overwrites all of these views.
                initData(trip);

                sessionId = trip.getSessionId();
                initData();
            } else {

                /*
                 * if isFromRides = true -> no change required
                 *
                 * if isFromRides = false ->
                 *                                  set toolbar and home button visibility accordingly
                 * */

                if (!data.getBoolean("EXTRA_IS_FROM_RIDE")) {

                    // The home button is added only when the screen was not opened from a ride.
                    setOnToolbarDoneClickListener(v -> performHomeButtonPressed());
                    updateToolbarDoneButtonWith(R.drawable.home_button);
                }

                // Falls back to 0 when the key is absent, and that value is still sent to the
                // waybill API.
                sessionId = data.getInt("EXTRA_INT_SESSION_ID", 0);
                initData();

                toEnableAutoClose = true;
            }
        }
    }

    /*
     * Closes the screen shortly after restore if no ride is active
     * */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The Handler is tied to the calling thread's looper, here the main thread, and
        // closeScreen runs about a second later.
        if (toEnableAutoClose)
            new Handler().postDelayed(this::closeScreen, 1000);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registered on attach and unregistered on detach, so cancellation events reach the
        // receiver only while the fragment is attached.
        MyInitialBroadcaster.getBroadcaster().registerEvents(activity, broadcastReceiver,
            "EVENT_REGULAR_RIDE_CANCELLED");
    }

    @Override
    public void onDetach() {
        MyInitialBroadcaster.getBroadcaster().unregisterEvent(activity, broadcastReceiver);
        super.onDetach();
    }

    private void closeScreen() {
        // With an active ride stored, or once the fragment has no manager, the screen stays open
        // and no retry is scheduled.
        if (AppPrefs.getPrefs().getActiveRideData() == null && getFragmentManager() != null) {

            try {
                getFragmentManager().popBackStackImmediate();
            } catch (IllegalStateException e) {

                // popBackStackImmediate throws IllegalStateException when the manager's state is
                // already saved, so it retries every 300 ms until the pop succeeds or the
                // conditions above stop holding.
                new Handler().postDelayed(this::closeScreen, 300);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }


    /**
     * Company and via both show the dispatching car base name; toll, livery and licence are "N.A."
     * because the trip object has none, and the driver name, plate and capacity come from the
     * stored login data.
     */
    private void initData(DataAssignmentTrip trip) {

        txtCompanyName.setText(trip.getDispatchingCarBaseName());
        // A trip id such as 4521 is shown as "#4521".
        txtTripNo.setText(String.format(Locale.ENGLISH,"#%s", trip.getMasTripId()));
        txtVia.setText(trip.getDispatchingCarBaseName());
        txtCarBaseNo.setText(trip.getCarbaseSupportNumber());
        txtFrom.setText(trip.getPickupLocation());
        txtTo.setText(trip.getDropoffLocation());

        txtToll.setText("N.A.");
        txtDriverName.setText(AppPrefs.getPrefs().getLoginData().getDriver_name());
        txtLiveryNo.setText("N.A.");
        txtDriverLicenseNo.setText("N.A.");
        txtLicensePlateNo.setText(AppPrefs.getPrefs().getLoginData().getCar_no());
        txtCapacity.setText(AppPrefs.getPrefs().getLoginData().getCarTypeName());
    }

    private void initData() {
        // When offline an alert is shown and any local fill from the ride object stays on screen.
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }
        activity.showProgressBar();

        ApiCaller.getApiCaller().hitDriverWaybillAPI(getContext(), sessionId, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                activity.hideProgressBar();

                // A null view field means unbind ran before the reply arrived; returning avoids
                // writing to cleared views.
                if (txtCompanyName == null) return;

                DataWaybill data = DataConvert.get().toObject(jsonObject, DataWaybill.class);

                // Company uses via with only a null check, so an empty via shows blank here while
                // txtVia shows "N.A.".
                txtCompanyName.setText((data.getTrip().getVia() != null) ? data.getTrip().getVia() : "N.A.");
                txtTripNo.setText(getValue(data.getTrip().getTrip()));
                txtVia.setText(getValue(data.getTrip().getVia()));
                txtCarBaseNo.setText(getValue(data.getTrip().getCarBaseNumber()));
                txtFrom.setText(getValue(data.getTrip().getFrom()));
                txtTo.setText(getValue(data.getTrip().getTo()));
                // The toll has no "N.A." fallback and is printed with String.valueOf of the
                // rounded number, not a fixed two-decimal format.
                txtToll.setText(String.valueOf(CommonUtils.getUtils().roundToTwoDecimal(data.getTrip().getToll())));

                txtDriverName.setText(getValue(data.getDriver().getDriverName()));
                txtLiveryNo.setText(getValue(data.getDriver().getLivery()));
                txtDriverLicenseNo.setText(getValue(data.getDriver().getDriverLicense()));
                txtLicensePlateNo.setText(getValue(data.getDriver().getLicensePlate()));
                // Capacity is numeric and is shown as its plain string form.
                txtCapacity.setText(String.valueOf(data.getDriver().getPassengerCapacity()));
            }

            @Override
            public void onError(JSONObject jsonObject, String message) {
                activity.hideProgressBar();

                if(message != null){
                    CommonUtils.getUtils().showAlert(activity, message);
                }
                else if (jsonObject != null) {
                    activity.userAccountDisabled(activity, jsonObject);
                }
            }
        });
    }

    private String getValue(String value) {
        // "", null, "na" or "NA" all become "N.A.", and any other text such as "B123" passes
        // through unchanged.
        return (value == null || value.isEmpty()) ? "N.A." : String.valueOf((value.equalsIgnoreCase("na")) ? "N.A." : value);
    }

    /**
     * Reacts to every intent it receives; the registration in onAttach limits it to the
     * ride-cancelled event.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onCancelRideRequest();
        }
    };


    private void onCancelRideRequest() {

        // A cancellation closes the screen only when no active ride remains stored.
        if (AppPrefs.getPrefs().getActiveRideData() == null) {
            activity.onBackPressed();
        }

    }
}
