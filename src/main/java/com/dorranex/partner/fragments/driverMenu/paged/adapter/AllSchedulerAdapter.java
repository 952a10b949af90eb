/*
 * Shows a driver's scheduled rides as list rows and carries out the accept, cancel, reject and
 * view-details actions for each row. Rows are read straight from the caller's list.
 * onBindViewHolder builds the pickup date and time from the ride's universal-format date shifted
 * by its offset minutes, and requestStatus decides the status label and which action buttons are
 * shown. Taps reach AssignmentHolder.onButtonsClick, which opens a confirmation dialog, stores it
 * in dialogToAction so closeDialogs can dismiss it, and notifies OnRaiseDialogListener. When the
 * server confirms, the ride object in the list gets its status changed in place, its row is
 * redrawn and NewActionPerformedListener.onNext is called.
 */
package com.dorranex.partner.fragments.driverMenu.paged.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.busEvents.online.NewCancelRideRequest;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.schedule.FragmentScheduleDetails;
import com.dorranex.partner.fragments.driverMenu.schedule.api.response.DataScheduleRide;
import com.dorranex.partner.fragments.map.models.api.request.RequestAcceptRejectScheduleRide;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.service.ServiceScheduleReader;
import com.dorranex.partner.service.models.ReceivedCancelledRideInfo;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AllSchedulerAdapter extends RecyclerView.Adapter<AllSchedulerAdapter.AssignmentHolder> {

    /**
     * Used only by the view-details action, which writes the ride's date into this fragment's
     * arguments.
     */
    private final Fragment mParentFragment;
    /**
     * The parent fragment's activity. It is used for inflating rows, dialogs, alerts and API
     * calls, and the cancel path casts it to MainActivity.
     */
    private final BaseActivity mContext;
    /**
     * Locale.US fixes month names and the AM/PM marker whatever the device language. The date
     * pattern gives, for example, "Jan 07," plus a four-digit year, and "hh:mma" gives a 12-hour
     * time such as 07:05PM with no space before the marker.
     */
    private final SimpleDateFormat requiredFormatDate, requiredFormatTime;
    /**
     * The caller's list is held by reference. getItemCount reads its size on every call, and the
     * actions change its elements in place.
     */
    private final List<DataScheduleRide> mList;
    private final OnRaiseDialogListener listener;
    /**
     * Only the most recent action dialog is tracked; opening another one from any row overwrites
     * this reference.
     */
    private Dialog dialogToAction;
    /**
     * May be null; every call site checks for null before calling onNext.
     */
    private NewActionPerformedListener actionPerformedListener;

    public AllSchedulerAdapter(BaseFragment parentFragment, List<DataScheduleRide> mList, OnRaiseDialogListener listener, NewActionPerformedListener actionPerformedListener) {
        mParentFragment = parentFragment;
        mContext = parentFragment.activity;
        this.listener = listener;
        this.actionPerformedListener = actionPerformedListener;
        this.mList = mList;
        requiredFormatDate = new SimpleDateFormat(("MMM dd, yyyy"), Locale.US);
        requiredFormatTime = new SimpleDateFormat(("hh:mma"), Locale.US);
    }

    /**
     * Dismisses the tracked dialog only if it is still showing, and clears the reference only in
     * that case.
     */
    public void closeDialogs() {
        if (dialogToAction != null) {
            if (dialogToAction.isShowing()) {
                dialogToAction.dismiss();
                dialogToAction = null;
            }
        }
    }

    private DataScheduleRide get(AssignmentHolder holder) {
        return get(holder.getAdapterPosition());
    }

    /**
     * Throws for any position outside the list, including RecyclerView.NO_POSITION (-1), so
     * callers must check the position first.
     */
    private DataScheduleRide get(int position) {
        return mList.get(position);
    }

    @NonNull
    @Override
    public AssignmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_all_assignment, parent, false);
        AssignmentHolder viewHolder = new AssignmentHolder(view);
        // Binding fills the holder's view fields and click listeners; it must happen before
        // onBindViewHolder reads them.
        ButterKnife.bind(viewHolder, view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AssignmentHolder holder, int position) {
        // The row is read by the passed position, which is valid while binding.
        DataScheduleRide assignment = get(position);
        holder.txtId.setText("ID #" + assignment.getPickupId());
        // The formatted local time gets a time zone label built from the same offset that getDate
        // adds.
        holder.txtTime.setText(getTimeValue(assignment) + " " + CommonUtils.getUtils().getTimeZoneText(assignment.getOffset()));
        holder.txtDate.setText(getDateValue(assignment));
        // Status 0 or 1 (below 2) gets the active ring icon, and 2 or 3 gets the inactive one.
        holder.txtTime.setCompoundDrawablesWithIntrinsicBounds(assignment.getRequestStatus() < 2 ? R.drawable.ring_active_ride
                : R.drawable.ring_inactive_ride, 0, 0, 0);
        holder.txtAddressPickup.setText(assignment.getAddress());
        holder.txtAddressDrop.setText(assignment.getManualDestinationAddress());
        holder.txtRiderName.setText(assignment.getUserName());
        CommonUtils.getUtils().setImageInto(mContext, R.drawable.ic_user_blue, holder.imgRider, assignment.getUserImage());
        // Holders are recycled, so each case sets the visibility of all four action buttons
        // itself. btnCNow and btnReject are hidden in every case, btnViewDetails is never changed
        // here, and a status outside 0 to 3 leaves the text and buttons from the row's last bind.
        switch (assignment.getRequestStatus()) {
            case 0:
                holder.txtStatus.setText(R.string.processed);
                holder.btnAccept.setVisibility(View.VISIBLE);
                holder.btnCNow.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);
                holder.btnDecline.setVisibility(View.GONE);
                // getColor with a Theme exists only from API 23; older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= 23)
                    holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent, mContext.getTheme()));
                else
                    holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                break;
            case 1:
                holder.txtStatus.setText(R.string.accepted);
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnCNow.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);
                holder.btnDecline.setVisibility(View.VISIBLE);
                // Only accepted rides show btnDecline, and here it is relabelled as cancel;
                // tapping it runs the cancel flow in onButtonsClick.
                holder.btnDecline.setText(R.string.cancel);
                if (Build.VERSION.SDK_INT >= 23)
                    holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.textColorGreen, mContext.getTheme()));
                else
                    holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.textColorGreen));
                break;
            case 2:
                holder.txtStatus.setText(R.string.rejected);
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnCNow.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);
                holder.btnDecline.setVisibility(View.GONE);
                // Rejected and cancelled rows use plain black text and show no action buttons.
                holder.txtStatus.setTextColor(Color.BLACK);
                break;
            case 3:
                holder.txtStatus.setText(R.string.cancelled);
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnCNow.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);
                holder.btnDecline.setVisibility(View.GONE);
                holder.txtStatus.setTextColor(Color.BLACK);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Any failure in parsing or formatting falls back to the raw pickup time string. If getDate
     * returns null, format throws, and that is caught here too.
     */
    private String getTimeValue(DataScheduleRide assignment) {
        try {
            return requiredFormatTime.format(getDate(assignment));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return assignment.getPickupTime();
    }

    /**
     * Uses the same fallback as getTimeValue, so a ride with an unreadable date shows its raw
     * pickup time in both the time and the date cell.
     */
    private String getDateValue(DataScheduleRide assignment) {

        try {
            return requiredFormatDate.format(getDate(assignment));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return assignment.getPickupTime();
    }

    /**
     * Parses the ride's date with the app's universal format and shifts it by the offset in
     * minutes. For example, an offset of 330 adds 330 × 60000 = 19,800,000 ms, which is 5 h 30
     * min. The long literal makes the product long-valued, and seconds are zeroed so the displayed
     * time falls on a whole minute.
     */
    private Date getDate(DataScheduleRide assignment) throws Exception {
        Date date = CommonUtils.getUtils().getAppUniversalFormat().parse(assignment.getDates());
        if (date != null) {
            date.setTime(date.getTime() + (assignment.getOffset() * 60000L));
            date.setSeconds(0);
        }
        return date;
    }

    /**
     * Called just after an accept, decline or reject confirmation dialog is opened for a ride; the
     * view-details action does not call it.
     */
    public interface OnRaiseDialogListener {
        void onRaisedDialog(DataScheduleRide assignment);
    }

    /**
     * Called after the server confirms a status change, or reports the ride as already cancelled,
     * once the row has been redrawn.
     */
    public interface NewActionPerformedListener {
        void onNext();
    }

    /**
     * A non-static inner class, so click handling can reach mList, mContext, dialogToAction, the
     * listeners and notifyItemChanged.
     */
    class AssignmentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtTime)
        AppCompatTextView txtTime;
        @BindView(R.id.txtDate)
        AppCompatTextView txtDate;
        @BindView(R.id.txtId)
        AppCompatTextView txtId;
        @BindView(R.id.imgRider)
        AppCompatImageView imgRider;
        @BindView(R.id.txtRiderName)
        AppCompatTextView txtRiderName;
        @BindView(R.id.txtStatus)
        AppCompatTextView txtStatus;
        @BindView(R.id.txtAddressDrop)
        AppCompatTextView txtAddressDrop;
        @BindView(R.id.txtAddressPickup)
        AppCompatTextView txtAddressPickup;
        @BindView(R.id.btnAccept)
        AppCompatButton btnAccept;
        @BindView(R.id.btnDecline)
        AppCompatButton btnDecline;
        @BindView(R.id.btnCNow)
        AppCompatButton btnCNow;
        @BindView(R.id.btnReject)
        AppCompatImageView btnReject;
        @BindView(R.id.btnViewDetail)
        AppCompatImageView btnViewDetails;

        AssignmentHolder(View itemView) {
            super(itemView);
        }

        @OnClick({R.id.btnAccept, R.id.btnCNow, R.id.btnDecline, R.id.btnReject, R.id.btnViewDetail})
        void onButtonsClick(View view) {
            // Connectivity is checked before any dialog opens, so an offline tap only shows the
            // no-internet alert.
            if (!CommonUtils.getUtils().isNetworkConnected()) {
                CommonUtils.getUtils().showAlertNoInternet(mContext);
                return;
            }
            // NO_POSITION means the row is no longer bound to a list item, for example after
            // removal, so the tap is ignored rather than reading mList at -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            DataScheduleRide ride = get(getAdapterPosition());
            // The request carries only the pickup id. The accept confirmation and the reject call
            // both use it.
            final RequestAcceptRejectScheduleRide req = new RequestAcceptRejectScheduleRide();
            req.setPickup_id(ride.getPickupId());
            switch (view.getId()) {
                case R.id.btnAccept:
                    // The response callback treats a success flag as accepted (status 1). An
                    // already-cancelled flag shows an alert and gives the ride status 2. Any other
                    // flag only shows the server's message, if one is present, and a response
                    // without "flag" is ignored.
                    dialogToAction = mContext.showAcceptConfirmation(ride, req, (JSONObject response) -> {
                        try {
                            if (response.has("flag")) {
                                if (response.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ACCEPTED_SCHEDULE_RIDE
                                        || mContext.isRideAlreadyCancelled(response.getInt("flag"))) {
                                    if (mContext.isRideAlreadyCancelled(response.getInt("flag"))) {
                                        CommonUtils.getUtils().showAlert(mContext, "This ride is already canceled");
                                        ride.setRequestStatus(2);
                                    } else {
                                        ride.setRequestStatus(1);
                                    }
                                    // The position is read again when the response arrives,
                                    // because the row may have moved while the request was in
                                    // flight.
                                    notifyItemChanged(getAdapterPosition());
                                    try {
                                        Intent serviceIntent = new Intent(mContext, ServiceScheduleReader.class);
                                        // The accept path passes EXTRA_NEXT_SCHEDULED_DELAY with
                                        // the value 1L; the reject path starts the same service
                                        // with no extras.
                                        serviceIntent.putExtra("EXTRA_NEXT_SCHEDULED_DELAY", 1L);
                                        mContext.startService(serviceIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (actionPerformedListener != null) {
                                        actionPerformedListener.onNext();
                                    }
                                } else if (response.has("message")) {
                                    CommonUtils.getUtils().showAlert(mContext,
                                            response.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    if (listener != null) listener.onRaisedDialog(ride);
                    break;
                case R.id.btnDecline:
                    // The decline button of an accepted ride leads to a cancel confirmation.
                    // Choosing yes checks the network again, since time may have passed since the
                    // tap.
                    dialogToAction = CommonUtils.getUtils().showVerificationAlert(mContext, mContext.getString(R.string.confirmation_message_to_cancel_ride),
                            mContext.getString(R.string.yes), mContext.getString(R.string.no), new AlertButtonClickListener() {
                                @Override
                                public void onAccept() {
                                    if (!CommonUtils.getUtils().isNetworkConnected()) {
                                        CommonUtils.getUtils().showAlertNoInternet(mContext);
                                        return;
                                    }
                                    ApiCaller.getApiCaller().hitScheduleRideCancelAPI(mContext, ride.getPickupId(), new ApiCallListener() {
                                        @Override
                                        public void onSuccess(JSONObject response) {
                                            // The progress bar is hidden first in both callbacks,
                                            // before the response is examined.
                                            mContext.hideProgressBar();
                                            try {
                                                if (response.has("flag")) {
                                                    // Status 3 is set only here, on cancel;
                                                    // onBindViewHolder shows such a row as canceled
                                                    // with no action buttons.
                                                    if (response.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_CANCELLED_SCHEDULE_RIDE
                                                            || mContext.isRideAlreadyCancelled(response.getInt("flag"))) {
                                                        ride.setRequestStatus(3);
                                                        notifyItemChanged(getAdapterPosition());
                                                        // Builds a cancel notice for this ride, with flag
                                                        // 916 and no message, and hands it to MainActivity.
                                                        // If the host is not a MainActivity, the cast
                                                        // throws, the outer catch swallows the exception and
                                                        // onNext is skipped, but the row already shows
                                                        // cancelled.
                                                        ReceivedCancelledRideInfo rideInfo = new ReceivedCancelledRideInfo();
                                                        rideInfo.setPickup_id(ride.getPickupId());
                                                        rideInfo.setSessionId(ride.getSessionId());
                                                        rideInfo.setPickup_time(ride.getPickupTime());
                                                        rideInfo.setMessage(null);
                                                        rideInfo.setFlag(916);
                                                        ((MainActivity) mContext).atIncomingCancelRideRequest(new NewCancelRideRequest(rideInfo));

                                                        if (actionPerformedListener != null) {
                                                            actionPerformedListener.onNext();
                                                        }
                                                    } else if (response.has("message")) {
                                                        CommonUtils.getUtils().showAlert(mContext,
                                                                response.getString("message"));
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(JSONObject errorResponse, String msg) {
                                            mContext.hideProgressBar();
                                            // An error body carrying an already-cancelled flag is
                                            // passed to onSuccess, so the row still ends up
                                            // cancelled. If msg is non-null it is shown afterwards
                                            // anyway, otherwise the error body goes to
                                            // userAccountDisabled. An error body without "flag"
                                            // throws in getInt, and that exception is caught.
                                            if (errorResponse != null)
                                                try {
                                                    if (mContext.isRideAlreadyCancelled(errorResponse.getInt("flag"))) {
                                                        onSuccess(errorResponse);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            if (msg != null)
                                                CommonUtils.getUtils().showAlert(mContext, msg);
                                            else if (errorResponse != null)
                                                mContext.userAccountDisabled(mContext, errorResponse);
                                        }
                                    });
                                }

                                @Override
                                public void onReject() {
                                    // Choosing no only hides the progress bar; the ride and its
                                    // row are left unchanged.
                                    mContext.hideProgressBar();
                                }
                            });
                    if (listener != null) listener.onRaisedDialog(ride);
                    break;
                case R.id.btnReject:
                    dialogToAction = CommonUtils.getUtils().showVerificationAlert(mContext, mContext.getString(R.string.confirmation_message_to_reject_ride),
                            mContext.getString(R.string.yes), mContext.getString(R.string.no), new AlertButtonClickListener() {
                                @Override
                                public void onAccept() {
                                    if (!CommonUtils.getUtils().isNetworkConnected()) {
                                        CommonUtils.getUtils().showAlertNoInternet(mContext);
                                        return;
                                    }
                                    // Sends the shared request with false. Both a reject-success
                                    // flag and an already-cancelled flag set status 2, and the
                                    // error handling mirrors the cancel flow.
                                    ApiCaller.getApiCaller().hitScheduleRideAcceptRejectAPI(mContext, req, false, new ApiCallListener() {
                                        @Override
                                        public void onSuccess(JSONObject response) {
                                            mContext.hideProgressBar();
                                            try {
                                                if (response.has("flag")) {
                                                    if (response.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_REJECTED_SCHEDULE_RIDE
                                                            || mContext.isRideAlreadyCancelled(response.getInt("flag"))) {
                                                        ride.setRequestStatus(2);
                                                        notifyItemChanged(getAdapterPosition());
                                                        try {
                                                            Intent serviceIntent = new Intent(mContext, ServiceScheduleReader.class);
                                                            // The service is started again with no extras after
                                                            // a reject.
                                                            mContext.startService(serviceIntent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        if (actionPerformedListener != null) {
                                                            actionPerformedListener.onNext();
                                                        }
                                                    } else if (response.has("message")) {
                                                        CommonUtils.getUtils().showAlert(mContext,
                                                                response.getString("message"));
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(JSONObject errorResponse, String msg) {
                                            mContext.hideProgressBar();
                                            if (errorResponse != null)
                                                try {
                                                    if (mContext.isRideAlreadyCancelled(errorResponse.getInt("flag"))) {
                                                        onSuccess(errorResponse);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            if (msg != null)
                                                CommonUtils.getUtils().showAlert(mContext, msg);
                                            else if (errorResponse != null)
                                                mContext.userAccountDisabled(mContext, errorResponse);
                                        }
                                    });
                                }

                                @Override
                                public void onReject() {
                                    mContext.hideProgressBar();
                                }
                            });
                    if (listener != null) listener.onRaisedDialog(ride);
                    break;
                case R.id.btnViewDetail:
                    // Puts the ride's local date, as a Calendar under "dateObj", into the parent
                    // fragment's arguments, reusing its bundle or creating one. If getDate fails,
                    // setArguments is skipped, so a bundle created here is never attached.
                    Bundle bundle = mParentFragment.getArguments();
                    if (bundle == null)
                        bundle = new Bundle();
                    try {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(getDate(ride));
                        bundle.putSerializable("dateObj", cal);
                        mParentFragment.setArguments(bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DataScheduleRide selectedRide = get(getAdapterPosition());
                    // The details screen gets a separate new bundle that holds only the selected
                    // ride.
                    bundle = new Bundle();
                    bundle.putSerializable("EXTRA_SCHEDULE_OBJ", selectedRide);
                    Fragment fragment = new FragmentScheduleDetails();
                    fragment.setArguments(bundle);
                    mContext.openNAddFragment(fragment);
                    break;
            }
        }
    }
}
