/*
 * Shows a driver's scheduled rides as rows and turns the four row buttons into server calls.
 * updateList replaces the backing list through a DiffUtil pass. Binding reads each ride's request
 * status to pick a status label, a colour, and which of accept, reject, cancel or start pickup is
 * visible, and start pickup is gated by acceptBeforeTimeMAX. A press goes through onButtonPressed,
 * which checks the network, opens a confirmation dialog held in dialogToAction, and on the
 * server's reply updates or removes that ride's row and restarts ServiceScheduleReader. The host
 * is told of each raised dialog through OnRaiseDialogListener and can dismiss it with
 * closeDialogs.
 */
package com.dorranex.partner.fragments.driverMenu.paged.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorranex.partner.DorranexDriver;
import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.busEvents.online.NewCancelRideRequest;
import com.dorranex.partner.fragments.driverMenu.paged.diffutils.ScheduleDiffCallback;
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
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter.AssignmentHolder> {

    /**
     * These are instance fields, but they are final with constant initializers, so Java treats
     * them as constant variables. That is what lets them appear as case labels in
     * setStatusAndButtonsFor. Only these three statuses have names; the other codes are handled by
     * number.
     */
    private final int
            RIDE_STATUS_CONFIRMED = 1,
            RIDE_STATUS_NOT_CONFIRMED = 0,
            RIDE_STATUS_REJECTED = 2;

    /**
     * The adapter's own list of rows. Every position, count and index lookup reads it, and it
     * changes only through updateList or after a server reply.
     */
    private final List<DataScheduleRide> mList = new ArrayList<>();
    private final OnItemClickListener listener;
    private final OnRaiseDialogListener raiseDialogListener;
    private final BaseActivity mContext;
    /**
     * The pattern gives a two-digit day, a short month name, a four-digit year and 12-hour time
     * with an AM/PM marker. Locale.US fixes the month names and the marker whatever the device
     * language.
     */
    private final SimpleDateFormat requiredFormat;
    /**
     * The last confirmation dialog opened by any row. Each new press overwrites it, so
     * closeDialogs can only reach the most recent one.
     */
    private Dialog dialogToAction;
    /**
     * Compared directly with the value from getScheduledExactTimeToPickup, so it must be in the
     * same unit. It stays 0 until setAcceptBeforeMins is called.
     */
    private long acceptBeforeTimeMAX;
    public ScheduleListAdapter(BaseActivity context, OnItemClickListener listener,
                               OnRaiseDialogListener raiseDialogListener) {
        this.mContext = context;
        this.listener = listener;
        this.raiseDialogListener = raiseDialogListener;
        this.requiredFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.US);
    }


    /**
     * Resolves the ride from the holder's current adapter position rather than from the position
     * argument RecyclerView supplies.
     */
    private DataScheduleRide get(AssignmentHolder holder) {
        return get(holder.getAdapterPosition());
    }

    /**
     * Plain list access, so an out-of-range position throws IndexOutOfBoundsException.
     */
    private DataScheduleRide get(int position) {
        return mList.get(position);
    }

    /**
     * The diff is computed synchronously while mList still holds the old rows, so it has to come
     * before clear(). The list passed in must not be mList itself, or clear() would empty it
     * before addAll copies it. The dispatch then sends specific insert, remove, move and change
     * notifications instead of a full refresh.
     */
    public void updateList(List<DataScheduleRide> list) {
        // Adding Diff Utils for handling the list CRUD Operations
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new ScheduleDiffCallback(this.mList, list)
        );
        // Removing previous data
        mList.clear();
        // Adding new data
        mList.addAll(list);
        // Notify Data Set Changed to Adapter
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Closes the stored dialog
     */
    public void closeDialogs() {
        // A dialog that was already dismissed keeps its reference here. Only a dialog that is
        // still showing is dismissed and forgotten.
        if (dialogToAction != null && dialogToAction.isShowing()) {
            dialogToAction.dismiss();
            dialogToAction = null;
        }
    }

    @Override
    public AssignmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_list_schedule, parent, false);
        AssignmentHolder holder = new AssignmentHolder(v);
        // Runs the generated binding, which fills the holder's view fields and sends all four
        // button clicks to onButtonPressed.
        ButterKnife.bind(holder, v);
        return holder;
    }

    @Override
    public void onBindViewHolder(AssignmentHolder holder, int position) {
        final DataScheduleRide data = get(holder);

        // Shows the formatted date and time, followed by time-zone text derived from the ride's
        // offset.
        holder.txtDateTime.setText(getDateTimeValue(data) + " " +
                CommonUtils.getUtils().getTimeZoneText(data.getOffset()));
        holder.txtAddressPickup.setText(data.getAddress());
        holder.txtAddressDrop.setText(data.getManualDestinationAddress());
        holder.txtRiderName.setText(data.getUserName());

        // Every branch sets the visibility of all four buttons, so a recycled row never keeps
        // buttons from the ride it showed before.
        setStatusAndButtonsFor(holder, data);

        // Adding Listener to work whenever the item is clicked
        holder.itemView.setOnClickListener(v -> {
            // The listener is replaced on every bind and captures the ride bound this time, so a
            // recycled row reports the ride it now shows.
            if (listener != null) {
                listener.onItemClicked(data);
            }
        });
    }


    private void setStatusAndButtonsFor(AssignmentHolder holder, final DataScheduleRide data) {
        // A not-confirmed ride shows accept and reject, and a confirmed ride shows either cancel
        // or start pickup. Every other status hides all four buttons and changes only the label
        // and colour.
        switch (data.getRequestStatus()) {
            case RIDE_STATUS_NOT_CONFIRMED: {
                holder.txtStatus.setText(R.string.processed);
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                holder.btnAccept.setVisibility(View.VISIBLE);
                holder.btnReject.setVisibility(View.VISIBLE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnStartPickup.setVisibility(View.GONE);
            }
            break;

            case RIDE_STATUS_CONFIRMED: {
                holder.txtStatus.setText(R.string.accepted);
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.button_green));
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);

                final long pickupTime = CommonUtils.getUtils().getScheduledExactTimeToPickup(data.getPickupTime());
                // Start pickup replaces cancel once the pickup value falls below the threshold. If
                // the threshold is left at 0, only a negative pickup value shows start pickup.
                if (pickupTime < acceptBeforeTimeMAX) {
                    // The scheduled ride is supposed to be started
                    holder.btnCancel.setVisibility(View.GONE);
                    holder.btnStartPickup.setVisibility(View.VISIBLE);
                } else {
                    // The scheduled ride is accepted but currently can't start the ride
                    // Only the cancel option is available as of now
                    holder.btnCancel.setVisibility(View.VISIBLE);
                    holder.btnStartPickup.setVisibility(View.GONE);
                }
            }
            break;

            case RIDE_STATUS_REJECTED: {
                holder.txtStatus.setText(R.string.declined);
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnStartPickup.setVisibility(View.GONE);
            }
            break;
            // These six codes share the cancelled label. Codes 10 and 4 have their own labels
            // below, and any code not listed falls through to unknown.
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 11: {
                holder.txtStatus.setText(R.string.cancelled);
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnStartPickup.setVisibility(View.GONE);
            }
            break;
            case 10: {
                holder.txtStatus.setText(R.string.missed);
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.textColorGreen));
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnStartPickup.setVisibility(View.GONE);
            }
            break;
            case 4: {
                holder.txtStatus.setText(R.string.completed);
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.textColorGreen));
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnStartPickup.setVisibility(View.GONE);
            }
            break;
            default: {
                holder.txtStatus.setText(R.string.unknown);
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnStartPickup.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Stores the threshold only. Rows already on screen keep their buttons until they are bound
     * again.
     */
    public void setAcceptBeforeMins(long acceptBeforeTimeMAX) {
        this.acceptBeforeTimeMAX = acceptBeforeTimeMAX;
    }

    public long getAcceptBeforeTimeMAX() {
        return acceptBeforeTimeMAX;
    }

    /**
     * Any exception while getting or formatting the date falls back to the raw pickup time string.
     */
    private String getDateTimeValue(DataScheduleRide data) {
        try {
            return requiredFormat.format(CommonUtils.getUtils().getDate(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.getPickupTime();
    }

    /**
     * An inner class rather than a static one, so its click handler can reach the adapter's list,
     * context, dialog field and listeners.
     */
    class AssignmentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtDateTime)
        AppCompatTextView txtDateTime;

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

        @BindView(R.id.btnStartPickup)
        AppCompatButton btnStartPickup;

        @BindView(R.id.btnCancel)
        AppCompatButton btnCancel;

        @BindView(R.id.btnReject)
        AppCompatImageView btnReject;

        AssignmentHolder(View itemView) {
            super(itemView);
        }

        @OnClick({R.id.btnReject, R.id.btnAccept, R.id.btnStartPickup, R.id.btnCancel})
        protected void onButtonPressed(View view) {
            // Position is looked up when the click happens. A holder already removed from the list
            // has no position, so the press is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Every dialog callback below captures this ride object, so the replies act on it even
            // if rows shift in the meantime.
            final DataScheduleRide data = get(getAdapterPosition());

            // The request carries only the pickup id. Accept and reject both use it, while cancel
            // and start pickup build their own arguments.
            final RequestAcceptRejectScheduleRide req = new RequestAcceptRejectScheduleRide();
            req.setPickup_id(data.getPickupId());

            // Checked before any dialog opens. An offline press shows the no-internet alert and
            // also skips the raise-dialog callback at the end.
            if (!CommonUtils.getUtils().isNetworkConnected()) {
                CommonUtils.getUtils().showAlertNoInternet(mContext);
                return;
            }

            switch (view.getId()) {
                case R.id.btnAccept:
                    // Setting confirmed status to the request
                    dialogToAction = mContext.showAcceptConfirmation(data, req, data1 -> {
                        // The handler receives the server's JSON. A reply without a flag key
                        // leaves the row unchanged, and a message is shown only when the flag is
                        // neither a success nor an already-cancelled flag.
                        try {
                            if (data1.has("flag")) {
                                if (data1.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ACCEPTED_SCHEDULE_RIDE
                                        || data1.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ALREADY_ACCEPTED_SCHEDULE_RIDE
                                        || mContext.isRideAlreadyCancelled(data1.getInt("flag"))) {

                                    // An already-cancelled reply marks the ride rejected, so the
                                    // row shows the declined label with no buttons. Any other
                                    // accepted flag marks it confirmed, and rebinding then picks
                                    // cancel or start pickup.
                                    if (mContext.isRideAlreadyCancelled(data1.getInt("flag"))) {
                                        CommonUtils.getUtils().showAlert(mContext,
                                                "This ride is already canceled");
                                        data.setRequestStatus(RIDE_STATUS_REJECTED);
                                    } else {
                                        data.setRequestStatus(RIDE_STATUS_CONFIRMED);
                                    }

                                    // Looks up this ride's own row at the moment the reply arrives,
                                    // not when the button was pressed.
                                    int index = mList.indexOf(data);
                                    // indexOf returns -1 when the ride is no longer in the list,
                                    // which equals RecyclerView.NO_POSITION. A ride removed while
                                    // the call was pending is therefore skipped.
                                    if (index != RecyclerView.NO_POSITION) {
                                        // set stores the same object back, since its status was
                                        // already changed. notifyItemChanged triggers the rebind
                                        // that redraws the label and buttons.
                                        mList.set(index, data);
                                        notifyItemChanged(index);
                                    }

                                    try {
                                        Intent service = new Intent(mContext, ServiceScheduleReader.class);
                                        // Restarts the schedule reader with 1L under
                                        // EXTRA_NEXT_SCHEDULED_DELAY. A failure to start it is
                                        // only printed, and the row update above still stands.
                                        service.putExtra("EXTRA_NEXT_SCHEDULED_DELAY", 1L);
                                        mContext.startService(service);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (data1.has("message")) {
                                    CommonUtils.getUtils().showAlert(mContext, data1.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    break;

                case R.id.btnCancel:
                    // Cancel opens a yes/no dialog, and nothing is sent unless the driver
                    // confirms.
                    dialogToAction = CommonUtils.getUtils().showVerificationAlert(
                            mContext,
                            DorranexDriver.getContext().getString(R.string.confirmation_message_to_cancel_ride),
                            DorranexDriver.getContext().getString(R.string.yes),
                            DorranexDriver.getContext().getString(R.string.no),

                            new AlertButtonClickListener() {
                                @Override
                                public void onAccept() {
                                    // Checked again because the connection may have dropped while
                                    // the dialog was open.
                                    if (!CommonUtils.getUtils().isNetworkConnected()) {
                                        CommonUtils.getUtils().showAlertNoInternet(mContext);
                                        return;
                                    }

                                    mContext.showProgressBar();

                                    ApiCaller.getApiCaller().hitScheduleRideCancelAPI(mContext, data.getPickupId(),
                                            new ApiCallListener() {
                                                @Override
                                                public void onSuccess(JSONObject data1) {
                                                    mContext.hideProgressBar();

                                                    try {
                                                        if (data1.has("flag")) {
                                                            // A fresh cancel and a ride the server reports as
                                                            // already cancelled both lead to the same local
                                                            // cleanup.
                                                            if (data1.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_CANCELLED_SCHEDULE_RIDE
                                                                    || mContext.isRideAlreadyCancelled(data1.getInt("flag"))) {

                                                                ReceivedCancelledRideInfo receivedCancelledRideInfo = new ReceivedCancelledRideInfo();
                                                                receivedCancelledRideInfo.setPickup_id(data.getPickupId());
                                                                receivedCancelledRideInfo.setSessionId(data.getSessionId());
                                                                receivedCancelledRideInfo.setPickup_time(data.getPickupTime());
                                                                receivedCancelledRideInfo.setMessage(null);
                                                                // The flag value 916 and a null message are set as
                                                                // given, and the info is wrapped in a
                                                                // NewCancelRideRequest for the activity.
                                                                receivedCancelledRideInfo.setFlag(916);

                                                                // mContext must be a MainActivity here. Otherwise
                                                                // the cast throws, the catch below only prints the
                                                                // exception, and the row is not removed.
                                                                MainActivity activity = ((MainActivity)mContext);
                                                                activity.atIncomingCancelRideRequest(new NewCancelRideRequest(receivedCancelledRideInfo));

                                                                // The row is removed after the cancel event is
                                                                // raised. The ride's own row is looked up at that
                                                                // moment.
                                                                int index = mList.indexOf(data);
                                                                // indexOf gives -1, equal to NO_POSITION, when the
                                                                // ride is already gone, so nothing is removed twice.
                                                                if (index != RecyclerView.NO_POSITION) {
                                                                    mList.remove(index);
                                                                    notifyItemRemoved(index);
                                                                }
                                                            } else if (data1.has("message")) {
                                                                CommonUtils.getUtils().showAlert(mContext, data1.getString("message"));
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError(JSONObject data1, String errorMessage) {
                                                    mContext.hideProgressBar();

                                                    // An error body whose flag means already cancelled
                                                    // is handled through onSuccess, which removes the
                                                    // row. A body without a flag throws inside the try
                                                    // and is only printed. The error message alert
                                                    // follows in every case.
                                                    if (data1 != null) {
                                                        try {
                                                            if (mContext.isRideAlreadyCancelled(data1.getInt("flag"))) {
                                                                onSuccess(data1);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    CommonUtils.getUtils().showAlert(mContext, errorMessage);
                                                }
                                            });
                                }

                                @Override
                                public void onReject() {
                                    mContext.hideProgressBar();
                                }
                            }
                    );
                    break;

                // Setting rejected status to the request
                case R.id.btnReject:
                    // Reject also asks for confirmation first. It then sends the pickup-id request
                    // with false as the third argument.
                    dialogToAction = CommonUtils.getUtils().showVerificationAlert(
                            mContext,
                            DorranexDriver.getContext().getString(R.string.confirmation_message_to_reject_ride),
                            DorranexDriver.getContext().getString(R.string.yes),
                            DorranexDriver.getContext().getString(R.string.no),

                            new AlertButtonClickListener() {
                                @Override
                                public void onAccept() {
                                    ApiCaller.getApiCaller()
                                            .hitScheduleRideAcceptRejectAPI(mContext, req, false, new ApiCallListener() {
                                                @Override
                                                public void onSuccess(JSONObject data1) {
                                                    mContext.hideProgressBar();
                                                    try {
                                                        if (data1.has("flag")) {

                                                            // Three flags count as handled: rejected, already
                                                            // accepted and already cancelled. Any other flag
                                                            // falls through to the message branch.
                                                            if (data1.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_REJECTED_SCHEDULE_RIDE
                                                                    || data1.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ALREADY_ACCEPTED_SCHEDULE_RIDE
                                                                    || mContext.isRideAlreadyCancelled(data1.getInt("flag"))) {

                                                                // Already accepted keeps the ride confirmed and
                                                                // tells the driver so. Rejected and already
                                                                // cancelled both mark it rejected.
                                                                if (data1.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ALREADY_ACCEPTED_SCHEDULE_RIDE) {
                                                                    CommonUtils.getUtils().showAlert(mContext,
                                                                            "This ride is already accepted by you");
                                                                    data.setRequestStatus(RIDE_STATUS_CONFIRMED);
                                                                } else {
                                                                    data.setRequestStatus(RIDE_STATUS_REJECTED);
                                                                }

                                                                int index = mList.indexOf(data);
                                                                if (index != RecyclerView.NO_POSITION) {
                                                                    mList.set(index, data);
                                                                    notifyItemChanged(index);
                                                                }

                                                                try {
                                                                    // Restarted here without the delay extra that the
                                                                    // accept path passes.
                                                                    Intent service = new Intent(mContext, ServiceScheduleReader.class);
                                                                    mContext.startService(service);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else if (data1.has("message")) {
                                                                CommonUtils.getUtils().showAlert(mContext, data1.getString("message"));
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError(JSONObject data1, String errorMessage) {
                                                    mContext.hideProgressBar();

                                                    if (data1 != null) {
                                                        try {
                                                            // Only an error whose flag counts as already
                                                            // cancelled updates the row; within that, the
                                                            // already-accepted comparison picks confirmed,
                                                            // otherwise rejected. The return skips the generic
                                                            // error alert, which every other error reaches.
                                                            if (mContext.isRideAlreadyCancelled(data1.getInt("flag"))) {
                                                                if (data1.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ALREADY_ACCEPTED_SCHEDULE_RIDE) {
                                                                    CommonUtils.getUtils().showAlert(mContext,
                                                                            "This ride is already accepted by you");
                                                                    data.setRequestStatus(RIDE_STATUS_CONFIRMED);
                                                                } else {
                                                                    data.setRequestStatus(RIDE_STATUS_REJECTED);
                                                                }

                                                                int index = mList.indexOf(data);
                                                                if (index != RecyclerView.NO_POSITION) {
                                                                    mList.set(index, data);
                                                                    notifyItemChanged(index);
                                                                }

                                                                try {
                                                                    Intent service = new Intent(mContext, ServiceScheduleReader.class);
                                                                    mContext.startService(service);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                return;
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    CommonUtils.getUtils().showAlert(mContext, errorMessage);
                                                }
                                            });
                                }

                                @Override
                                public void onReject() {
                                    mContext.hideProgressBar();
                                }
                            }
                    );

                    break;
                case R.id.btnStartPickup:
                    // Start pickup is refused while the all-documents-verified value is 0. The
                    // check runs before the service is touched or a dialog opens, and this early
                    // return also skips the raise-dialog callback.
                    if (AppPrefs.getPrefs().getDocumentInfo().getAreAllDocsVerified() == 0) {
                        CommonUtils.getUtils().showAlert(mContext,
                                DorranexDriver.getContext()
                                        .getString(R.string.please_get_docs_verified));
                        return;
                    }

                    // Pausing the service for the getting the Schedule Rides
                    Intent service = new Intent(mContext, ServiceScheduleReader.class);
                    // The schedule reader is stopped before the dialog opens. Every path below
                    // starts it again: declining, success, an exception during success, and error.
                    mContext.stopService(service);

                    final RequestAcceptRide requestAcpt = new RequestAcceptRide();
                    requestAcpt.setSession_id(data.getSessionId());

                    // Adding the past Data for the payment
                    if (AppPrefs.getPrefs().getActiveRideData() == null) {
                        // Distance and time of the current period are attached only when no active
                        // ride is stored. The cast to long drops any fractional part of the
                        // distance.
                        requestAcpt.setRide_distance((long) AppPrefs.getPrefs().getEventPeriodDistance());
                        requestAcpt.setRide_time(CommonUtils.getUtils().getTotalRideTime(AppPrefs.getPrefs().getPeriodEventStartTime()));
                    }


                    // The confirmation text is the string resource filled with the pickup time,
                    // which is read with the ride's offset and formatted under Locale.US.
                    dialogToAction = CommonUtils.getUtils().showVerificationAlert(
                            mContext,
                            String.format(Locale.US,
                                    DorranexDriver.getContext()
                                            .getString(R.string.message_confirm_start_schedule_ride),
                                    mContext.readPickupTime(
                                            data.getPickupTime(),
                                            data.getOffset()
                                    )), // For the pickup
                            DorranexDriver.getContext().getString(R.string.yes),
                            DorranexDriver.getContext().getString(R.string.no),

                            new AlertButtonClickListener() {
                                @Override
                                public void onAccept() {
                                    // Both reply handlers hide the progress bar first.
                                    mContext.showProgressBar();
                                    ApiCaller.getApiCaller().hitAcceptRideRequestAPI(mContext, requestAcpt, new ApiCallListener() {
                                        @Override
                                        public void onSuccess(JSONObject data1) {
                                            mContext.hideProgressBar();

                                            try {
                                                if (data1.has("flag")) {

                                                    if (data1.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ACCEPTED_THE_RIDE
                                                            || mContext.isRideAlreadyCancelled(data1.getInt("flag"))) {


                                                        // An already-cancelled reply ends the schedule flow
                                                        // in the activity, shows an alert, restarts the
                                                        // reader and returns. The return keeps the reader
                                                        // from being started a second time on this path.
                                                        if (mContext.isRideAlreadyCancelled(data1.getInt("flag"))) {
                                                            ((MainActivity) mContext).killScheduleFlow();
                                                            CommonUtils.getUtils().showAlert(mContext,
                                                                    "This ride is already canceled");

                                                            // Starting the Service to get the Schedule Data
                                                            mContext.startService(service);
                                                            return;
                                                        }

                                                        // Only the plain ride-accepted flag reaches this
                                                        // call, which passes the activity and the ride to
                                                        // proceedToStartSchedulePickup.
                                                        CommonUtils.getUtils().proceedToStartSchedulePickup(((MainActivity) mContext), data);
                                                    } else if (data1.has("message")) {
                                                        CommonUtils.getUtils().showAlert(mContext, data1.getString("message"));
                                                    }
                                                }

                                                // Starting the Service to get the Schedule Data
                                                mContext.startService(service);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // Starting the Service to get the Schedule Data
                                                mContext.startService(service);
                                            }
                                        }

                                        @Override
                                        public void onError(JSONObject data1, String errorMessage) {
                                            mContext.hideProgressBar();

                                            if (data1 != null) {
                                                try {
                                                    // An already-cancelled error body is replayed
                                                    // through onSuccess, which already restarts the
                                                    // reader. The return avoids a second start.
                                                    if (mContext.isRideAlreadyCancelled(data1.getInt("flag"))) {
                                                        onSuccess(data1);
                                                        return;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // When there is no error message but there is a body,
                                            // the body goes to userAccountDisabled instead of an
                                            // alert.
                                            if (errorMessage != null) {
                                                CommonUtils.getUtils().showAlert(mContext, errorMessage);
                                            } else if (data1 != null) {
                                                mContext.userAccountDisabled(mContext, data1);
                                            }

                                            // Starting the Service to get the Schedule Data
                                            mContext.startService(service);
                                        }
                                    });
                                }

                                @Override
                                public void onReject() {
                                    // Starting the Service to get the Schedule Data
                                    mContext.startService(service);
                                }
                            }
                    );
                    break;
            }

            // Runs after whichever of the four buttons opened its dialog, and passes the pressed
            // ride. The early returns above skip it.
            if (raiseDialogListener != null)
                raiseDialogListener.onRaisedDialog(data);
        }
    }

    /**
     * Receives the ride whose row body was tapped, as opposed to one of its buttons.
     */
    public interface OnItemClickListener {
        void onItemClicked(DataScheduleRide data);
    }

    /**
     * Notified after a button opens a confirmation dialog, before the driver answers it.
     */
    public interface OnRaiseDialogListener {
        void onRaisedDialog(DataScheduleRide data);
    }
}
