/*
 * Presents a newly assigned trip in a full-screen dialog that can only be closed by its buttons.
 * showDialog builds the layout and fetches the trip by masTripId; only after that response parses
 * are the fields filled and the view-more and accept buttons wired. Accept asks for a yes/no
 * confirmation, then sends the trip id and the activity's last location to the accept API and
 * closes on a response carrying "flag". One static instance is shared until dismiss clears it.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.driverMenu.paged.FragmentAssignmentDetails;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class DialogNewAssignedNotification extends Dialog {

    /**
     * Holds the shown dialog and its activity until dismiss clears it.
     */
    private static DialogNewAssignedNotification INSTANCE;
    private final BaseActivity activity;

    private TextView txtCarBaseName, txtPassengerName, txtPickupDateTime, txtPickupLocation;

    private DialogNewAssignedNotification(BaseActivity activity) {
        super(activity);
        // No layout yet; init builds it on each showDialog, since it needs the trip id.
        this.activity = activity;
    }

    public static DialogNewAssignedNotification getInstance(BaseActivity activity) {
        // Only null is checked, so while an instance exists the activity argument is ignored and
        // the earlier activity keeps being used.
        if (INSTANCE == null) {
            INSTANCE = new DialogNewAssignedNotification(activity);
        }
        return INSTANCE;
    }

    /**
     * Until the fetch succeeds only the cancel button has a handler; view-more and accept stay
     * inert.
     */
    private void init(long masTripId) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_new_assigned_notification);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        setCancelable(false);

        txtCarBaseName = findViewById(R.id.txtCarBaseName);
        txtPassengerName = findViewById(R.id.txtPassengerName);
        txtPickupDateTime = findViewById(R.id.txtPickupDateTime);
        txtPickupLocation = findViewById(R.id.txtPickupLocation);

        findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
        // Both callbacks hide this progress bar again.
        activity.showProgressBar();
        ApiCaller.getApiCaller().fetchAssignedTripDetail(getContext(),
                masTripId, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                // A missing "trip" key or a conversion failure is only logged; the fields keep
                // their layout text and view-more and accept stay unwired, leaving cancel as the
                // only way out.
                try {
                    DataAssignmentTrip details = DataConvert.get()
                            .toObject(response.getJSONObject("trip"), DataAssignmentTrip.class);
                    setDataToUI(details);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject errorData, String errStatus) {
                activity.hideProgressBar();
                // The status text is shown when present; otherwise errorData goes to
                // userAccountDisabled.
                if (errStatus != null) {
                    CommonUtils.getUtils().showAlert(getContext(), errStatus);
                } else if (errorData != null) {
                    activity.userAccountDisabled(activity, errorData);
                }
            }
        });
    }

    private void setDataToUI(DataAssignmentTrip assignmentTrip) {
        txtCarBaseName.setText(assignmentTrip.getDispatchingCarBaseName());
        txtPassengerName.setText(assignmentTrip.getUserName());
        txtPickupLocation.setText(assignmentTrip.getPickupLocation());
        // Output: full month name, two-digit day, four-digit year and 12-hour time with AM/PM
        // marker, in US locale.
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd, yyyy hh:mm a", Locale.US);

        try {
            // The pickup date comes from CommonUtils with the trip's offset applied; a null result
            // leaves the date text unchanged and a thrown error is only logged.
            Date pickupDate = CommonUtils.getUtils().getDateUisngOffset(assignmentTrip);
            // The offset is cast to int before it is turned into the zone label appended after the
            // time.
            String utcOffset = CommonUtils.getUtils().getTimeZoneText((int) assignmentTrip.getOffset());
            if (pickupDate != null) {
                txtPickupDateTime.setText(
                        String.format(Locale.US, "%s %s", outputFormat.format(pickupDate), utcOffset));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The trip object is passed serialized under EXTRA_SCHEDULE_OBJ to a new details fragment.
        findViewById(R.id.btnViewMore).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_SCHEDULE_OBJ", assignmentTrip);
            Fragment detailsFragment = new FragmentAssignmentDetails();
            detailsFragment.setArguments(bundle);
            // Home is pressed before the details fragment is added, and the dialog closes last.
            activity.performHomeButtonPressed();
            activity.openNAddFragment(detailsFragment);
            dismiss();
        });

        findViewById(R.id.btnAccept).setOnClickListener(view -> {
            CommonUtils.getUtils().showVerificationAlert(activity,
                    "Are you sure you want to accept this trip?",
                    activity.getString(R.string.yes),
                    activity.getString(R.string.no), new AlertButtonClickListener() {

                        @Override
                        public void onAccept() {
                            // Offline, only an alert shows and the dialog stays open.
                            if (!CommonUtils.getUtils().isNetworkConnected()) {
                                CommonUtils.getUtils().showAlertNoInternet(activity);
                            } else {
                                activity.showProgressBar();
                                ApiCaller.getApiCaller().hitAcceptAssignmentAPI(activity,
                                        assignmentTrip.getMasTripId(),
                                        activity.getUserLastLocationLatLng(),
                                        new ApiCallListener() {
                                            @Override
                                            public void onSuccess(JSONObject response) {
                                                activity.hideProgressBar();
                                                try {
                                                    // Only the presence of "flag" counts as accepted,
                                                    // whatever its value; a response with neither key
                                                    // changes nothing.
                                                    if (response.has("flag")) {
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
                                                try {
                                                    // Flag 216 shows errStatus and closes this dialog
                                                    // when the alert is dismissed. A missing "flag"
                                                    // falls through to the later branches.
                                                    if (errorData != null && errorData.optInt("flag") == AppConstants.FLAG_ERROR_MAS_TRIP_ALREADY_ENDED) {
                                                        CommonUtils.getUtils().showAlert(activity,
                                                                errStatus, alertView -> dismiss());
                                                    } else if (errStatus != null) {
                                                        CommonUtils.getUtils().showAlert(activity, errStatus);
                                                    } else if (errorData != null) {
                                                        activity.userAccountDisabled(activity, errorData);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onReject() {
                            // Declining leaves the dialog open and just hides the progress bar.
                            activity.hideProgressBar();
                        }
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
