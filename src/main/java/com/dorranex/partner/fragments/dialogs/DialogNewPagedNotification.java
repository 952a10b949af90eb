/*
 * Presents a newly paged trip in a full-screen dialog closable only through its buttons.
 * showDialog builds the layout and fetches the trip by masTripId; the response fills the profile
 * image, base name, location and pickup time and wires view-more and accept. Accept passes through
 * DialogConfirmPagedTrip and a yes/no alert before sending status 1 for the trip to the update
 * API. One static instance is shared until dismiss clears it.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.driverMenu.paged.FragmentPagedDetails;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataPagedTrip;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class DialogNewPagedNotification extends Dialog {

    /**
     * Holds the shown dialog and its activity until dismiss clears it.
     */
    private static DialogNewPagedNotification INSTANCE;
    private final BaseActivity activity;

    private TextView txtCarBaseName, txtPickupDateTime, txtPickupLocation;

    private DialogNewPagedNotification(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public static DialogNewPagedNotification getInstance(BaseActivity activity) {
        // Only null is checked, so an existing instance keeps its original activity whatever
        // argument is passed.
        if (INSTANCE == null) {
            INSTANCE = new DialogNewPagedNotification(activity);
        }
        return INSTANCE;
    }

    /**
     * Runs on each showDialog; view-more and accept get handlers only after the fetch below
     * succeeds.
     */
    private void init(long masTripId) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_new_paged_notification);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        setCancelable(false);

        txtCarBaseName = findViewById(R.id.txtCarBaseName);
        txtPickupDateTime = findViewById(R.id.txtPickupDateTime);
        txtPickupLocation = findViewById(R.id.txtPickupLocation);

        findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
        activity.showProgressBar();
        ApiCaller.getApiCaller().fetchPagedTripDetail(getContext(),
                masTripId, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                // A missing "trip" key or conversion failure is only logged, leaving cancel as the
                // only working button.
                try {
                    DataPagedTrip details = DataConvert.get()
                            .toObject(response.getJSONObject("trip"), DataPagedTrip.class);
                    setDataToUI(details);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject errorData, String errStatus) {
                activity.hideProgressBar();
                // Status text is shown when present; otherwise errorData goes to
                // userAccountDisabled.
                if (errStatus != null) {
                    CommonUtils.getUtils().showAlert(getContext(), errStatus);
                } else if (errorData != null) {
                    activity.userAccountDisabled(activity, errorData);
                }
            }
        });
    }

    private void setDataToUI(DataPagedTrip pagedTrip) {
        CommonUtils.getUtils().setImageInto(getContext(), R.drawable.ic_user_blue,
                (ImageView) findViewById(R.id.imgProfile), pagedTrip.getUserImage());
        txtCarBaseName.setText(pagedTrip.getDispatchingCarBaseName());
        txtPickupLocation.setText(pagedTrip.getPickupLocation());
        // The server's pickup date is read as two-digit month, day and year with 12-hour time and
        // AM/PM, and rewritten with the full month name.
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd, yyyy hh:mm a", Locale.US);

        try {
            // A null or mismatched date string throws here; the catch logs it and the date text
            // keeps its layout value.
            Date pickupDate = inputFormat.parse(pagedTrip.getPickupDate());
            // The offset is cast to int and its zone label follows the formatted time after a
            // space.
            String utcOffset = CommonUtils.getUtils().getTimeZoneText((int) pagedTrip.getOffset());
            if (pickupDate != null) {
                txtPickupDateTime.setText(
                        String.format(Locale.US, "%s %s", outputFormat.format(pickupDate), utcOffset));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.btnViewMore).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // The trip object is passed serialized under EXTRA_SCHEDULE_OBJ to a new details
            // fragment.
            bundle.putSerializable("EXTRA_SCHEDULE_OBJ", pagedTrip);
            Fragment detailsFragment = new FragmentPagedDetails();
            detailsFragment.setArguments(bundle);
            // Home is pressed before the details fragment is added, and the dialog closes last.
            activity.performHomeButtonPressed();
            activity.openNAddFragment(detailsFragment);
            dismiss();
        });

        findViewById(R.id.btnAccept).setOnClickListener(view -> {
            // The yes/no alert and the update request run only from the callback handed to
            // DialogConfirmPagedTrip.
            DialogConfirmPagedTrip.getInstance(activity).showDialog(() -> {
                CommonUtils.getUtils().showVerificationAlert(activity,
                        activity.getString(R.string.confirm_to_accept_page_trip),
                        activity.getString(R.string.yes),
                        activity.getString(R.string.no), new AlertButtonClickListener() {

                            @Override
                            public void onAccept() {
                                // Offline, only an alert shows and this dialog stays open.
                                if (!CommonUtils.getUtils().isNetworkConnected()) {
                                    CommonUtils.getUtils().showAlertNoInternet(activity);
                                } else {
                                    activity.showProgressBar();
                                    // The trip id is sent with the value 1, the same value stored
                                    // as ride status on success.
                                    ApiCaller.getApiCaller().hitUpdatePagedTripAPI(activity,
                                            pagedTrip.getMasTripId(),
                                            1, new ApiCallListener() {
                                                @Override
                                                public void onSuccess(JSONObject response) {
                                                    activity.hideProgressBar();
                                                    try {
                                                        // Any "flag" key counts as success regardless of its
                                                        // value; a response with neither key leaves the
                                                        // dialog open.
                                                        if (response.has("flag")) {
                                                            // Changes the trip object this dialog holds before
                                                            // it closes.
                                                            pagedTrip.setRideStatus(1);
                                                            dismiss();

                                                        } else if (response.has("message")) {
                                                            CommonUtils.getUtils().showAlert(activity,
                                                                    response.getString("message"));
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError(JSONObject errorData, String errStatus) {
                                                    activity.hideProgressBar();
                                                    // Unlike the assigned-trip dialog, error flags are
                                                    // not inspected; status text wins, otherwise
                                                    // errorData goes to userAccountDisabled.
                                                    if (errStatus != null) {
                                                        CommonUtils.getUtils().showAlert(activity, errStatus);
                                                    } else if (errorData != null) {
                                                        activity.userAccountDisabled(activity, errorData);
                                                    }
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onReject() {
                                // Declining leaves the dialog open and only hides the progress
                                // bar.
                                activity.hideProgressBar();
                            }
                        });
            });
        });
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
        // Cleared even when not showing, so the next getInstance builds a fresh dialog.
        INSTANCE = null;
    }

    public void showDialog(long masTripId) {
        try {
            // A call while visible is ignored, so a second trip id does not replace the one on
            // screen.
            if (!isShowing()) {
                init(masTripId);
                show();
            }
        } catch (Exception e) {
            // Any error from building or showing the dialog is only logged.
            e.printStackTrace();
        }
    }

}
