/*
 * Shows the driver and rider signatures recorded for one trip. Once the view is created, it reads
 * the trip from the fragment arguments, shows the rider's name, and asks the server for both
 * signature images and the signing time. A successful call fills the image and date views. The
 * cancel button closes the fragment through the host activity.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class FragmentSignatureViewer extends BaseFragment {
    @BindView(R.id.txtRiderName)
    TextView txtRiderName;
    @BindView(R.id.txtDriverSignDate)
    AppCompatTextView txtDriverSignDate;
    @BindView(R.id.txtRiderSignDate)
    AppCompatTextView txtRiderSignDate;
    @BindView(R.id.imgDriverSignature)
    AppCompatImageView imgDriver;
    @BindView(R.id.imgRiderSignature)
    AppCompatImageView imgRider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signature_viewer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup();
    }

    private void setup() {
        setToolbarTitle(R.string.trip_signature);
        // Without arguments nothing loads and the views keep their layout defaults; the trip is
        // read from the EXTRA_RIDE_OBJ key.
        Bundle args = getArguments();
        if (args != null) {
            DataAssignmentTrip trip = args.getParcelable("EXTRA_RIDE_OBJ");
            txtRiderName.setText(trip.getUserName());
            loadSignatures(trip.getMasTripId());
        }
    }

    /**
     * Only the cancel button is bound to this handler, so every call closes the fragment without
     * checking which view was tapped.
     */
    @OnClick(R.id.btnCancel)
    protected void onClicks(View view) {
        activity.closeFragment();
    }

    private void loadSignatures(long tripId) {
        // The connectivity check runs before showProgressBar, so nothing is left spinning when the
        // device is offline.
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }

        activity.showProgressBar();
        // Both callbacks hide the progress bar first, so it is dismissed whichever way the call
        // ends.
        ApiCaller.getApiCaller().hitLoadSignatures(activity, tripId, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject object) {
                activity.hideProgressBar();

                // A missing key, a non-numeric offset or a date that fails to parse throws inside
                // this block and is only logged. Views set before the failure keep their new
                // values, and the later ones stay unchanged.
                try {
                    JSONObject responseObj = object.getJSONObject("data");
                    CommonUtils.getUtils().applyImageToView(getContext(), R.drawable.apply_shadow, imgDriver, responseObj.getString("driver_sign"));
                    CommonUtils.getUtils().applyImageToView(getContext(), R.drawable.apply_shadow, imgRider, responseObj.getString("rider_sign"));

                    String dateTimeDriver = responseObj.getString("endtrip_date_time");
                    int offsetDriver = responseObj.getInt("offset");

                    txtDriverSignDate.setText(String.format(Locale.ENGLISH, "Signed: %s", getDateTime(dateTimeDriver, offsetDriver)));
                    txtRiderSignDate.setText(String.format(Locale.ENGLISH, "Signed: %s", getDateTime(dateTimeDriver, offsetDriver)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject object, String message) {
                activity.hideProgressBar();

                // An error that carries a response body goes to userAccountDisabled; only a bare
                // message is shown as a plain alert.
                if (object != null)
                    activity.userAccountDisabled(activity, object);
                else
                    CommonUtils.getUtils().showAlert(activity, message);
            }
        });
    }

    /**
     * Parses the server time with the app's shared format and shifts it by the offset. It renders
     * the result as month abbreviation, day and year, then a bar and a 12-hour time with AM/PM,
     * followed by the zone text for that offset. Parse failures propagate to the caller.
     */
    private String getDateTime(String dateTime, int offset) throws Exception {
        // Locale.US keeps month names and AM/PM in English whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy | hh:mm a", Locale.US);

        // The long literal keeps the product in long arithmetic. An offset of 330 adds 330 × 60000
        // = 19,800,000 ms, five and a half hours, and a negative offset moves the time back.
        Date dateParsed = CommonUtils.getUtils().getAppUniversalFormat().parse(dateTime);
        // offset is given in minutes
        if (dateParsed != null) dateParsed.setTime(dateParsed.getTime() + offset * 60000L);

        return format.format(dateParsed) + " " + CommonUtils.getUtils().getTimeZoneText(offset);
    }
}
