/*
 * Shows scheduled rides in a RecyclerView, one row per ride, and runs the accept, reject, cancel
 * and view-details actions from each row. onBindViewHolder formats each ride's date and time
 * shifted by its offset, then chooses a status label, a color and which action row is visible from
 * the numeric request status. onButtonsClick, reached from every row button, checks the network
 * and the row position and shows a progress bar. It then either opens a confirmation dialog, whose
 * result calls the server and changes the ride's status in place, or opens a details fragment. The
 * adapter keeps the caller's list and changes its items, and it keeps the last dialog so
 * closeDialogs can dismiss it.
 */
package com.dorranex.partner.fragments.driverMenu.schedule.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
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

public class AllSchedulesAdapter extends RecyclerView.Adapter<AllSchedulesAdapter.ScheduleHolder> {
    private Fragment mParentFragment;
    private BaseActivity mContext;
    private OnRaiseDialogListener listener;
    /**
     * The caller's list object itself is stored, not a copy. Rows are read from it by adapter
     * position, and status changes are written into its items, so the caller sees them too.
     */
    private List<DataScheduleRide> mList;

    /**
     * Both formats are fixed to Locale.US, so month names and the AM/PM marker stay in English on
     * any device locale; 14:05 is shown as "02:05PM".
     */
    private SimpleDateFormat requiredFormatDate, requiredFormatTime;


    public AllSchedulesAdapter(BaseFragment mParentFragment, List<DataScheduleRide> list, OnRaiseDialogListener listener) {
        this.mParentFragment = mParentFragment;
        // The activity is read once from the fragment's field here, so the adapter has to be built
        // after that field is set; a later change to it isn't seen.
        mContext = mParentFragment.activity;
        this.listener = listener;
        mList = list;


        requiredFormatDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        requiredFormatTime = new SimpleDateFormat("hh:mma", Locale.US);
    }

    /**
     * Holds only the most recent dialog. Each accept, cancel or reject press replaces the
     * reference, so closeDialogs can reach only the last one.
     */
    private Dialog dialogToAction;

    /**
     * Only a dialog still on screen is dismissed and dropped; a dialog already closed keeps its
     * reference until the next action replaces it.
     */
    public void closeDialogs() {
        if (dialogToAction != null && dialogToAction.isShowing()) {
            dialogToAction.dismiss();
            dialogToAction = null;
        }
    }

    /**
     * Uses the holder's current adapter position, not the position passed to onBindViewHolder. If
     * that position is NO_POSITION (-1), mList.get throws IndexOutOfBoundsException.
     */
    private DataScheduleRide get(ScheduleHolder holder) {
        return get(holder.getAdapterPosition());
    }

    private DataScheduleRide get(int adapterPosition) {
        return mList.get(adapterPosition);
    }

    @Override
    public ScheduleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself; parent is passed only so
        // the root's layout params are resolved.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_all_schedule, parent, false);
        ScheduleHolder holder = new ScheduleHolder(view);
        // Binding has to happen before the holder is returned, since onBindViewHolder reads its
        // fields at once. The returned Unbinder is not kept, so the adapter never clears these
        // bindings.
        ButterKnife.bind(holder, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ScheduleHolder holder, int position) {
        DataScheduleRide scheduleRide = get(holder);
        holder.txtHeading.setText(scheduleRide.getHeading());
        // The heading text is set on every row but shown only where isFirst is true, so a recycled
        // row never shows a stale heading.
        holder.txtHeading.setVisibility(scheduleRide.isFirst() ? View.VISIBLE : View.GONE);
        // If parsing fails, getTimeValue falls back to the raw date string, so the label still
        // shows something next to the time-zone text.
        holder.txtTime.setText(getTimeValue(scheduleRide) + " " + CommonUtils.getUtils().getTimeZoneText(scheduleRide.getOffset()));
        holder.txtDate.setText(getDateValue(scheduleRide));
        // Codes below 2 get the active ring: 0 (processed) and 1 (accepted). Code 2 and above get
        // the inactive ring.
        holder.txtTime.setCompoundDrawablesWithIntrinsicBounds(scheduleRide.getRequestStatus() < 2 ? R.drawable.ring_active_ride : R.drawable.ring_inactive_ride, 0, 0, 0);
        holder.txtAddressPickup.setText(scheduleRide.getAddress());
        holder.txtAddressDrop.setText(scheduleRide.getManualDestinationAddress());
        // Status 9 and any code not listed here clear the status text and hide both action rows,
        // so a recycled holder keeps nothing from the previous row.
        switch (scheduleRide.getRequestStatus()) {
            // Only status 0 offers the accept/reject row and only status 1 the cancel row; every
            // other branch hides both.
            case 0:
                holder.txtStatus.setText(R.string.processed);
                holder.viewAcceptance.setVisibility(View.VISIBLE);
                holder.viewCancellation.setVisibility(View.GONE);
                break;
            case 1:
                holder.txtStatus.setText(R.string.accepted);
                holder.viewAcceptance.setVisibility(View.GONE);
                holder.viewCancellation.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.txtStatus.setText(R.string.rejected);
                holder.viewAcceptance.setVisibility(View.GONE);
                holder.viewCancellation.setVisibility(View.GONE);
                break;
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 11:
                holder.txtStatus.setText(R.string.cancelled);
                holder.viewAcceptance.setVisibility(View.GONE);
                holder.viewCancellation.setVisibility(View.GONE);
                break;
            case 4:
                holder.txtStatus.setText(R.string.completed);
                holder.viewAcceptance.setVisibility(View.GONE);
                holder.viewCancellation.setVisibility(View.GONE);
                break;
            case 10:
                holder.txtStatus.setText(R.string.missed);
                holder.viewAcceptance.setVisibility(View.GONE);
                holder.viewCancellation.setVisibility(View.GONE);
                break;
            default:
                holder.txtStatus.setText("");
                holder.viewAcceptance.setVisibility(View.GONE);
                holder.viewCancellation.setVisibility(View.GONE);
                break;
        }
        // Only codes 3 and 5 turn red. The other cancelled codes (6, 7, 8 and 11) stay green like
        // every other status.
        if (scheduleRide.getRequestStatus() == 3 || scheduleRide.getRequestStatus() == 5) {
            // The theme-aware getColor exists from API 23; older devices use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= 23)
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.red, mContext.getTheme()));
            else
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            if (Build.VERSION.SDK_INT >= 23)
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.textColorGreen, mContext.getTheme()));
            else
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.textColorGreen));
        }
        // A tap anywhere on the row is forwarded to the details button, so it goes through the
        // same debounced handler and network check.
        holder.itemView.setOnClickListener(v -> holder.btnViewDetails.performClick());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Called with the ride each time accept, cancel or reject opens its dialog, after
     * dialogToAction has been stored.
     */
    public interface OnRaiseDialogListener {
        void onRaisedDialog(DataScheduleRide obj);
    }

    /**
     * A non-static inner class, so its handler can read mList, mContext, dialogToAction and
     * listener directly.
     */
    class ScheduleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtHeading)
        AppCompatTextView txtHeading;
        @BindView(R.id.txtTime)
        AppCompatTextView txtTime;
        @BindView(R.id.txtDate)
        AppCompatTextView txtDate;
        @BindView(R.id.txtStatus)
        AppCompatTextView txtStatus;
        @BindView(R.id.txtAddressDrop)
        AppCompatTextView txtAddressDrop;
        @BindView(R.id.txtAddressPickup)
        AppCompatTextView txtAddressPickup;
        @BindView(R.id.btnCancel)
        AppCompatButton btnCancel;
        @BindView(R.id.layout_acceptance)
        View viewAcceptance;
        @BindView(R.id.layout_cancellation)
        View viewCancellation;
        @BindView(R.id.btnAccept)
        AppCompatButton btnAccept;
        @BindView(R.id.btnReject)
        AppCompatButton btnReject;
        @BindView(R.id.btnViewDetails)
        AppCompatButton btnViewDetails;

        ScheduleHolder(View view) {
            super(view);
        }

        @OnClick({R.id.btnAccept, R.id.btnCancel, R.id.btnReject, R.id.btnViewDetails, R.id.btnViewDetails2})
        void onButtonsClick(View view) {
            // The network is checked first, so no progress bar is ever shown when offline.
            if (!CommonUtils.getUtils().isNetworkConnected()) {
                CommonUtils.getUtils().showAlertNoInternet(mContext);
                return;
            }
            // NO_POSITION means the row is being removed or the layout is still pending; returning
            // here keeps get from being called with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The bar stays up while a dialog is open. The cancel and reject dialogs hide it on
            // No, on the offline check in onAccept, or in the API callbacks; the details path
            // hides it right after opening the fragment.
            mContext.showProgressBar();
            final DataScheduleRide ride = get(getAdapterPosition());
            // Built for every button but used only by the accept and reject paths.
            final RequestAcceptRejectScheduleRide req = new RequestAcceptRejectScheduleRide();
            req.setPickup_id(ride.getPickupId());
            final Fragment fragment;
            Bundle bundle;
            switch (view.getId()) {
                case R.id.btnAccept:
                    dialogToAction = mContext.showAcceptConfirmation(ride, req, object -> {
                        try {
                            if (object.has("flag")) {
                                // Two flags lead into this block. The accepted flag sets status 1.
                                // The already-cancelled flag shows an alert and sets status 2, so
                                // the row then reads as rejected, not cancelled. Any other flag
                                // only shows the server's message, if one is present.
                                if (object.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ACCEPTED_SCHEDULE_RIDE || mContext.isRideAlreadyCancelled(object.getInt("flag"))) {
                                    if (mContext.isRideAlreadyCancelled(object.getInt("flag"))) {
                                        CommonUtils.getUtils().showAlert(mContext, "This ride is already canceled");
                                        ride.setRequestStatus(2);
                                    } else {
                                        ride.setRequestStatus(1);
                                    }
                                    // The ride is looked up again, because the list may have
                                    // changed while the request ran. When indexOf finds nothing
                                    // (-1), no row is redrawn.
                                    int index = mList.indexOf(ride);
                                    if (index >= 0) notifyItemChanged(index);
                                    try {
                                        Intent intent = new Intent(mContext, ServiceScheduleReader.class);
                                        // The 1l literal stores this extra as a long.
                                        intent.putExtra("EXTRA_NEXT_SCHEDULED_DELAY", 1l);
                                        // A failure to start the service is only printed, so the
                                        // row change made above stays.
                                        mContext.startService(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (object.has("message"))
                                        CommonUtils.getUtils().showAlert(mContext, object.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    if (listener != null) {
                        listener.onRaisedDialog(ride);
                    }
                    break;
                case R.id.btnCancel:
                    // The server is called only if the user picks Yes; the dialog is stored so
                    // closeDialogs can dismiss it.
                    dialogToAction = CommonUtils.getUtils().showVerificationAlert(mContext, mContext.getString(R.string.confirmation_message_to_cancel_ride), mContext.getString(R.string.yes), mContext.getString(R.string.no), new AlertButtonClickListener() {
                        @Override
                        public void onAccept() {
                            // The network is checked again on Yes, because the connection may have
                            // dropped while the dialog was open.
                            if (!CommonUtils.getUtils().isNetworkConnected()) {
                                mContext.hideProgressBar();
                                CommonUtils.getUtils().showAlertNoInternet(mContext);
                                return;
                            }
                            ApiCaller.getApiCaller().hitScheduleRideCancelAPI(mContext, ride.getPickupId(), new ApiCallListener() {
                                @Override
                                public void onSuccess(JSONObject object) {
                                    mContext.hideProgressBar();
                                    try {
                                        if (object.has("flag")) {
                                            if (object.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_CANCELLED_SCHEDULE_RIDE || mContext.isRideAlreadyCancelled(object.getInt("flag"))) {
                                                // Both success and already-cancelled set status 3,
                                                // which shows the row as cancelled in red with both
                                                // action rows hidden.
                                                ride.setRequestStatus(3);
                                                int index = mList.indexOf(ride);
                                                if (index >= 0) notifyItemChanged(index);
                                                // A cancellation record is built from the ride's
                                                // pickup id, session id and pickup time, with fixed
                                                // flag and message values, and handed to the
                                                // activity.
                                                ReceivedCancelledRideInfo info = new ReceivedCancelledRideInfo();
                                                info.setPickup_id(ride.getPickupId());
                                                info.setSessionId(ride.getSessionId());
                                                info.setPickup_time(ride.getPickupTime());
                                                info.setMessage(null);
                                                info.setFlag(916);
                                                ((MainActivity)mContext).atIncomingCancelRideRequest(new NewCancelRideRequest(info));
                                            } else {
                                                if (object.has("message"))
                                                    CommonUtils.getUtils().showAlert(mContext, object.getString("message"));
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(JSONObject object, String errMsg) {
                                    mContext.hideProgressBar();
                                    try {
                                        if (object != null) {
                                            // An error whose body carries an already-cancelled
                                            // flag is handled as a success, so the row still ends
                                            // up cancelled. The error alert below is skipped.
                                            if (mContext.isRideAlreadyCancelled(object.getInt("flag"))) {
                                                onSuccess(object);
                                                return;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // errMsg wins over the body; with both null, nothing is shown
                                    // beyond hiding the progress bar.
                                    if (errMsg != null)
                                        CommonUtils.getUtils().showAlert(mContext, errMsg);
                                    else if (object != null)
                                        mContext.userAccountDisabled(mContext, object);
                                }
                            });
                        }

                        @Override
                        public void onReject() {
                            mContext.hideProgressBar();
                        }
                    });
                    if (listener != null) {
                        listener.onRaisedDialog(ride);
                    }
                    break;
                case R.id.btnReject:
                    // Same confirm-then-call flow as cancel, but it goes through the shared
                    // accept/reject call with the req built above.
                    dialogToAction = CommonUtils.getUtils().showVerificationAlert(mContext, mContext.getString(R.string.confirmation_message_to_reject_ride), mContext.getString(R.string.yes), mContext.getString(R.string.no), new AlertButtonClickListener() {
                        @Override
                        public void onAccept() {
                            if (!CommonUtils.getUtils().isNetworkConnected()) {
                                mContext.hideProgressBar();
                                CommonUtils.getUtils().showAlertNoInternet(mContext);
                                return;
                            }
                            ApiCaller.getApiCaller().hitScheduleRideAcceptRejectAPI(mContext, req, false, new ApiCallListener() {
                                @Override
                                public void onSuccess(JSONObject object) {
                                    mContext.hideProgressBar();
                                    try {
                                        if (object.has("flag")) {
                                            if (object.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_REJECTED_SCHEDULE_RIDE || mContext.isRideAlreadyCancelled(object.getInt("flag"))) {
                                                // Success and already-cancelled both store 2, so the
                                                // row shows as rejected with both action rows
                                                // hidden.
                                                ride.setRequestStatus(2);
                                                int index = mList.indexOf(ride);
                                                if (index >= 0) notifyItemChanged(index);
                                                try {
                                                    // Unlike the accept path, no delay extra is passed
                                                    // to the service here.
                                                    Intent intent = new Intent(mContext, ServiceScheduleReader.class);
                                                    mContext.startService(intent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                if (object.has("message"))
                                                    CommonUtils.getUtils().showAlert(mContext, object.getString("message"));
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(JSONObject object, String errMsg) {
                                    mContext.hideProgressBar();
                                    try {
                                        if (object != null) {
                                            // As in the cancel path, an already-cancelled flag in
                                            // an error body is handled as a success and skips the
                                            // alert.
                                            if (mContext.isRideAlreadyCancelled(object.getInt("flag"))) {
                                                onSuccess(object);
                                                return;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (errMsg != null)
                                        CommonUtils.getUtils().showAlert(mContext, errMsg);
                                    else if (object != null)
                                        mContext.userAccountDisabled(mContext, object);
                                }
                            });
                        }

                        @Override
                        public void onReject() {
                            mContext.hideProgressBar();
                        }
                    });
                    if (listener != null) {
                        listener.onRaisedDialog(ride);
                    }
                    break;
                case R.id.btnViewDetails:
                case R.id.btnViewDetails2:
                    // The ride's date is written as a Calendar under "dateObj" into the parent
                    // fragment's own arguments, creating a bundle if it has none.
                    bundle = mParentFragment.getArguments();
                    if (bundle == null) bundle = new Bundle();
                    // If parsing fails or setArguments throws, the exception is only printed, and
                    // the details screen opens anyway.
                    try {
                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTime(getDate(ride));
                        bundle.putSerializable("dateObj", calendar);
                        mParentFragment.setArguments(bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Read again by position; this is the same item as ride, since nothing has
                    // changed the position in between.
                    final DataScheduleRide scheduleRide = get(getAdapterPosition());
                    // A new bundle is used here, so the details fragment gets only the ride and
                    // none of the parent's arguments.
                    bundle = new Bundle();
                    bundle.putSerializable("EXTRA_SCHEDULE_OBJ", scheduleRide);
                    fragment = new FragmentScheduleDetails();
                    fragment.setArguments(bundle);
                    mContext.openNAddFragment(fragment);
                    // No network call is made on this path, so the bar is hidden right after the
                    // fragment is opened.
                    mContext.hideProgressBar();
                    break;
            }
        }
    }

    /**
     * Any parse failure falls back to the raw date string instead of failing the bind.
     */
    private String getTimeValue(DataScheduleRide item) {
        try {
            return requiredFormatTime.format(getDate(item));
        } catch (Exception e) {
            e.printStackTrace();
            return item.getDates();
        }
    }

    private String getDateValue(DataScheduleRide item) {
        try {
            return requiredFormatDate.format(getDate(item));
        } catch (Exception e) {
            e.printStackTrace();
            return item.getDates();
        }
    }

    /**
     * The string is parsed with the app's shared format, then shifted by the ride's offset in
     * minutes: an offset of 330 adds 330 × 60 × 1000 = 19,800,000 ms, that is 5 h 30 min; a
     * negative offset moves it back.
     */
    private Date getDate(DataScheduleRide item) throws Exception {
        final Date date = CommonUtils.getUtils().getAppUniversalFormat().parse(item.getDates());
        if (date != null) {
            // offset is in minutes
            date.setTime(date.getTime() + item.getOffset() * 60 * 1000);
            // Only seconds are cleared, so times are shown and stored at minute precision;
            // milliseconds from parsing are kept.
            date.setSeconds(0);
        }
        return date;
    }
}
