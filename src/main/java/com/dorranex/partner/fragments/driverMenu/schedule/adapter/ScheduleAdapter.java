/*
 * Shows a list of scheduled rides in a RecyclerView. Each row shows the pickup time and date
 * shifted by the ride's offset, the pickup and drop addresses, and a status label picked from the
 * ride's numeric request status. Row buttons open a confirmation dialog to accept, reject or
 * cancel a ride, or open a details fragment. The latest dialog is kept in dialogToAction so that
 * closeDialogs can dismiss it, and the optional listener is told each time a dialog is raised.
 * When the server replies with success, the status is changed in place on the shared ride object
 * and its row is found again with indexOf and refreshed.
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

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleHolder>
{
    /**
     * This is the same list instance the caller passed in; the adapter never copies it, and status
     * changes made here are visible to the caller.
     */
    private final List<DataScheduleRide> mList;

    /**
     * The fragment's activity, read once in the constructor, drives inflation, resources, dialogs,
     * API calls and the progress bar.
     */
    private final BaseActivity mContext;

    /**
     * Formats a shifted date as, for example, 14:05 into "02:05PM", and the date formatter turns
     * the same date into "Mar 07, 2021".
     */
    private final SimpleDateFormat requiredFormatTime;
    private final SimpleDateFormat requiredFormatDate;

    private final Fragment mParentFragment;

    /**
     * Each button click replaces this with the newest dialog, so only the most recent one can be
     * dismissed through closeDialogs.
     */
    private Dialog dialogToAction;

    /**
     * May be null; every use checks for that first.
     */
    private final OnRaiseDialogListener listener;

    public ScheduleAdapter(BaseFragment fragment, List<DataScheduleRide> items, final OnRaiseDialogListener listener)
    {
        this.mParentFragment = fragment;
        this.mContext = fragment.activity;
        this.listener = listener;

        this.mList = items;

        // Locale.US keeps month names and AM/PM markers in English whatever the device locale is.
        requiredFormatDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        requiredFormatTime = new SimpleDateFormat("hh:mma", Locale.US);
    }

    //============================ --- OTHER FUNCTIONS --- ======================

    public void closeDialogs()
    {
        // The reference is cleared only when the dialog was still showing at the time of the call.
        if (dialogToAction != null && dialogToAction.isShowing())
        {
            dialogToAction.dismiss();
            dialogToAction = null;
        }
    }

    private DataScheduleRide get(int position)
    {
        return mList.get(position);
    }

    //===================--- ADAPTER DEFAULT FUNCTIONS --- =====================

    @Override
    public ScheduleHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only to supply layout params.
        View schedule = LayoutInflater.from(mContext).inflate(R.layout.item_schedule, parent, false);

        ScheduleHolder holder = new ScheduleHolder(schedule);

        // Binding fills the holder's view fields and click listeners, which onBindViewHolder and
        // onButtonsClick depend on; the returned Unbinder is not kept.
        ButterKnife.bind(holder, schedule);

        return holder;
    }

    @Override
    public void onBindViewHolder(ScheduleHolder holder, int position)
    {
        DataScheduleRide schedule = get(position);

        // The time text is the formatted shifted time followed by a time zone label built from the
        // same offset.
        holder.txtTime.setText(getTimeValue(schedule) + " " + CommonUtils.getUtils().getTimeZoneText(schedule.getOffset()));
        holder.txtDate.setText(getDateValue(schedule));

        // Statuses 0 and 1 get the active ring and every other status gets the inactive one; for
        // example, status 1 shows ring_active_ride.
        holder.txtTime.setCompoundDrawablesWithIntrinsicBounds((schedule.getRequestStatus() < 2) ? R.drawable.ring_active_ride : R.drawable.ring_inactive_ride, 0, 0, 0);

        holder.txtAddressPickup.setText(schedule.getAddress());
        holder.txtAddressDrop.setText(schedule.getManualDestinationAddress());

        // Each case sets both panels because holders are recycled. A status with no case here,
        // such as 9, keeps whatever label and panel visibility the holder had from its last bind.
        switch (schedule.getRequestStatus())
        {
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

            case 2:
                holder.txtStatus.setText(R.string.rejected);

                holder.viewAcceptance.setVisibility(View.GONE);
                holder.viewCancellation.setVisibility(View.GONE);

                break;

            case 10:
                holder.txtStatus.setText(R.string.missed);

                holder.viewAcceptance.setVisibility(View.GONE);
                holder.viewCancellation.setVisibility(View.GONE);

                break;
        }

        // Only statuses 3 and 5 turn the label red. The other cancelled codes (6, 7, 8 and 11) are
        // shown in green like every remaining status.
        if (schedule.getRequestStatus() == 3 || schedule.getRequestStatus() == 5)
        {
            // The themed getColor overload exists from API 23, so older devices use the deprecated
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.red, mContext.getTheme()));
            }
            else
            {
                //noinspection deprecation
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            }
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.textColorGreen, mContext.getTheme()));
            }
            else
            {
                //noinspection deprecation
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.textColorGreen));
            }
        }

        // A tap anywhere on the row is routed through btnViewDetails, so it passes the same
        // network and position checks and then takes the details branch.
        holder.itemView.setOnClickListener(view -> holder.btnViewDetails.performClick());
    }

    @Override
    public int getItemCount()
    {
        return mList.size();
    }

    /**
     * If parsing or formatting fails, including a null date that makes format throw, the raw date
     * string from the ride is shown instead.
     */
    private String getTimeValue(DataScheduleRide schedule)
    {
        try
        {
            return requiredFormatTime.format(getDate(schedule));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return schedule.getDates();
    }

    /**
     * Falls back to the raw date string in the same way as getTimeValue when parsing or formatting
     * fails.
     */
    private String getDateValue(DataScheduleRide schedule)
    {
        try
        {
            return requiredFormatDate.format(getDate(schedule));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return schedule.getDates();
    }

    // Parses the ride date and shifts it by the ride's offset in minutes
    private Date getDate(DataScheduleRide schedule) throws Exception
    {
        Date date = CommonUtils.getUtils().getAppUniversalFormat().parse(schedule.getDates());
        if (date != null)
        {
            // The offset is in minutes; for example, an offset of 330 adds 330 * 60 * 1000 =
            // 19,800,000 ms, which is five and a half hours.
            date.setTime(date.getTime() + (schedule.getOffset() * 60 * 1000));
            // This zeroes only the seconds field and keeps any milliseconds; a null parse result
            // is returned as is and makes the callers fall back.
            date.setSeconds(0);
        }
        return date;
    }

    //============================ --- ViewHolder --- ==========================

    class ScheduleHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.txtTime)
        AppCompatTextView txtTime;
        @BindView(R.id.txtDate)
        AppCompatTextView txtDate;
        @BindView(R.id.txtStatus)
        AppCompatTextView txtStatus;

        @BindView(R.id.layout_cancellation)
        View viewCancellation;

        @BindView(R.id.layout_acceptance)
        View viewAcceptance;

        @BindView(R.id.txtAddressDrop)
        AppCompatTextView txtAddressDrop;
        @BindView(R.id.txtAddressPickup)
        AppCompatTextView txtAddressPickup;
        @BindView(R.id.btnCancel)
        AppCompatButton btnCancel;

        @BindView(R.id.btnAccept)
        AppCompatButton btnAccept;
        @BindView(R.id.btnReject)
        AppCompatButton btnReject;

        @BindView(R.id.btnViewDetails)
        AppCompatButton btnViewDetails;

        /**
         * Views are not bound here; onCreateViewHolder binds them right after construction.
         */
        ScheduleHolder(View itemView)
        {
            super(itemView);
        }

        @OnClick({R.id.btnViewDetails, R.id.btnViewDetails2, R.id.btnReject, R.id.btnAccept, R.id.btnCancel})
        void onButtonsClick(final View view)
        {
            // Every button, including view details, is blocked when there is no network, and the
            // progress bar is not shown in that case.
            if (!CommonUtils.getUtils().isNetworkConnected())
            {
                CommonUtils.getUtils().showAlertNoInternet(mContext);
                return;
            }

            // A row that is being removed or has not been laid out yet has no position, so the
            // click is ignored rather than reading the list at -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
            {
                return;
            }

            // The cancel and reject paths hide the progress bar in the dialog's onReject, in the
            // network recheck or in the API callbacks. The details path hides it right after
            // opening the fragment.
            mContext.showProgressBar();

            // The schedule and request are captured at click time. Callbacks refresh the row
            // that holds this schedule now, wherever the list has moved it.
            final DataScheduleRide schedule = get(getAdapterPosition());

            // The request carries only the pickup id. The reject and accept paths use it, while
            // cancel passes the pickup id straight to its API call.
            final RequestAcceptRejectScheduleRide req = new RequestAcceptRejectScheduleRide();

            req.setPickup_id(schedule.getPickupId());
            switch (view.getId())
            {
                case R.id.btnCancel:

                    // Showing the dialog does not block, so the switch finishes at once and the
                    // API call happens later in onAccept.
                    dialogToAction = CommonUtils.getUtils().showVerificationAlert(mContext, mContext.getString(R.string.confirmation_message_to_cancel_ride), mContext.getString(R.string.yes), mContext.getString(R.string.no), new AlertButtonClickListener()
                    {
                        @Override
                        public void onAccept()
                        {
                            // The network is checked a second time because it may have dropped
                            // while the dialog was open. The progress bar is hidden before
                            // returning here.
                            if (!CommonUtils.getUtils().isNetworkConnected())
                            {
                                mContext.hideProgressBar();
                                CommonUtils.getUtils().showAlertNoInternet(mContext);
                                return;
                            }

                            ApiCaller.getApiCaller().hitScheduleRideCancelAPI(mContext, schedule.getPickupId(), new ApiCallListener()
                            {
                                @Override
                                public void onSuccess(JSONObject jResp)
                                {
                                    mContext.hideProgressBar();
                                    try
                                    {
                                        if (jResp.has("flag"))
                                        {
                                            // A success flag and an already-cancelled flag are
                                            // both treated as a cancellation and set status 3. Any
                                            // other flag shows the server message if there is one.
                                            if (jResp.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_CANCELLED_SCHEDULE_RIDE || mContext.isRideAlreadyCancelled(jResp.getInt("flag")))
                                            {
                                                schedule.setRequestStatus(3);
                                                // The row is found again by object lookup because
                                                // positions may have shifted since the click. If the
                                                // ride is no longer in the list, no row is
                                                // refreshed.
                                                int index = mList.indexOf(schedule);
                                                if (index >= 0)
                                                {
                                                    notifyItemChanged(index);
                                                }

                                                // The cancellation is then passed to MainActivity as
                                                // a cancel request built from this ride. The cast
                                                // throws ClassCastException if the hosting activity
                                                // is another BaseActivity.
                                                ReceivedCancelledRideInfo info = new ReceivedCancelledRideInfo();
                                                info.setPickup_id(schedule.getPickupId());
                                                info.setSessionId(schedule.getSessionId());
                                                info.setPickup_time(schedule.getPickupTime());
                                                info.setMessage(null);
                                                info.setFlag(916);

                                                ((MainActivity) mContext).atIncomingCancelRideRequest(new NewCancelRideRequest(info));
                                            }
                                            else if (jResp.has("message"))
                                            {
                                                CommonUtils.getUtils().showAlert(mContext, jResp.getString("message"));
                                            }
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(JSONObject reason, String msg)
                                {
                                    mContext.hideProgressBar();
                                    if (reason != null)
                                    {
                                        try
                                        {
                                            // An error whose flag means the ride is already
                                            // cancelled is replayed through onSuccess, and the msg
                                            // alert below is skipped.
                                            if (mContext.isRideAlreadyCancelled(reason.getInt("flag")))
                                            {
                                                onSuccess(reason);
                                                return;
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The server message takes precedence. userAccountDisabled is
                                    // called only when there is no message but an error body
                                    // exists.
                                    if (msg != null)
                                    {
                                        CommonUtils.getUtils().showAlert(mContext, msg);
                                    }
                                    else if (reason != null)
                                    {
                                        mContext.userAccountDisabled(mContext, reason);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onReject()
                        {
                            mContext.hideProgressBar();
                        }
                    });

                    if (listener != null)
                    {
                        listener.onRaisedDialog(schedule);
                    }

                    break;

                case R.id.btnReject:

                    dialogToAction = CommonUtils.getUtils().showVerificationAlert(mContext, mContext.getString(R.string.confirmation_message_to_reject_ride), mContext.getString(R.string.yes), mContext.getString(R.string.no), new AlertButtonClickListener()
                    {
                        @Override
                        public void onAccept()
                        {
                            if (!CommonUtils.getUtils().isNetworkConnected())
                            {
                                mContext.hideProgressBar();
                                CommonUtils.getUtils().showAlertNoInternet(mContext);
                                return;
                            }

                            // The same request object built at click time is sent, so the pickup
                            // id is the one read when the button was pressed.
                            ApiCaller.getApiCaller().hitScheduleRideAcceptRejectAPI(mContext, req, false, new ApiCallListener()
                            {
                                @Override
                                public void onSuccess(JSONObject jResp)
                                {
                                    mContext.hideProgressBar();
                                    try
                                    {
                                        if (jResp.has("flag"))
                                        {
                                            // Both a rejection success flag and an
                                            // already-cancelled flag end in status 2, which is
                                            // shown as "rejected".
                                            if (jResp.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_REJECTED_SCHEDULE_RIDE || mContext.isRideAlreadyCancelled(jResp.getInt("flag")))
                                            {
                                                schedule.setRequestStatus(2);
                                                int index = mList.indexOf(schedule);
                                                if (index >= 0)
                                                {
                                                    notifyItemChanged(index);
                                                }

                                                try
                                                {
                                                    // The schedule reader service is started again after
                                                    // the list change. A failure to start it is only
                                                    // logged, and the row update above has already
                                                    // happened.
                                                    Intent intent = new Intent(mContext, ServiceScheduleReader.class);
                                                    mContext.startService(intent);
                                                }
                                                catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                            else if (jResp.has("message"))
                                            {
                                                CommonUtils.getUtils().showAlert(mContext, jResp.getString("message"));
                                            }
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(JSONObject reason, String msg)
                                {
                                    mContext.hideProgressBar();
                                    if (reason != null)
                                    {
                                        try
                                        {
                                            if (mContext.isRideAlreadyCancelled(reason.getInt("flag")))
                                            {
                                                onSuccess(reason);
                                                return;
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (msg != null)
                                    {
                                        CommonUtils.getUtils().showAlert(mContext, msg);
                                    }
                                    else if (reason != null)
                                    {
                                        mContext.userAccountDisabled(mContext, reason);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onReject()
                        {
                            mContext.hideProgressBar();
                        }
                    });

                    if (listener != null)
                    {
                        listener.onRaisedDialog(schedule);
                    }

                    break;

                case R.id.btnAccept:

                    // The activity shows the accept confirmation and makes the call itself; this
                    // lambda only receives the response JSON.
                    dialogToAction = mContext.showAcceptConfirmation(schedule, req, jResp ->
                    {
                        try
                        {
                            if (jResp.has("flag"))
                            {
                                if (jResp.getInt("flag") == AppConstants.FLAG_SUCCESS_DRIVER_ACCEPTED_SCHEDULE_RIDE || mContext.isRideAlreadyCancelled(jResp.getInt("flag")))
                                {
                                    // A ride that was already cancelled gets an alert and status
                                    // 2, so it is shown as rejected. Otherwise the ride becomes
                                    // status 1, which is accepted.
                                    if (mContext.isRideAlreadyCancelled(jResp.getInt("flag")))
                                    {
                                        CommonUtils.getUtils().showAlert(mContext, "This ride is already canceled");
                                        schedule.setRequestStatus(2);
                                    }
                                    else
                                    {
                                        schedule.setRequestStatus(1);
                                    }
                                    int index = mList.indexOf(schedule);
                                    if (index >= 0)
                                    {
                                        notifyItemChanged(index);
                                    }

                                    try
                                    {
                                        Intent intent = new Intent(mContext, ServiceScheduleReader.class);
                                        // Unlike the reject path, this start passes
                                        // EXTRA_NEXT_SCHEDULED_DELAY with a value of 1.
                                        intent.putExtra("EXTRA_NEXT_SCHEDULED_DELAY", 1L);
                                        mContext.startService(intent);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                else if (jResp.has("message"))
                                {
                                    CommonUtils.getUtils().showAlert(mContext, jResp.getString("message"));
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    });

                    // The listener runs right after the dialog is requested, whatever the user
                    // later picks.
                    if (listener != null)
                    {
                        listener.onRaisedDialog(schedule);
                    }

                    break;

                case R.id.btnViewDetails:
                case R.id.btnViewDetails2:
                    // The parent fragment's existing arguments are reused so that their other keys
                    // are kept, and the ride's shifted date is added as a Calendar under
                    // "dateObj". If getDate fails, the arguments are left as they were and the
                    // details still open.
                    Bundle args = mParentFragment.getArguments();
                    if (args == null)
                    {
                        args = new Bundle();
                    }
                    try
                    {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(getDate(schedule));
                        args.putSerializable("dateObj", calendar);
                        mParentFragment.setArguments(args);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // This reads the same adapter position within the same synchronous call, so it
                    // is the same ride object as schedule.
                    DataScheduleRide request = get(getAdapterPosition());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EXTRA_SCHEDULE_OBJ", request);

                    // The details fragment gets the ride under EXTRA_SCHEDULE_OBJ and is opened
                    // through the activity.
                    Fragment fragment = new FragmentScheduleDetails();
                    fragment.setArguments(bundle);

                    mContext.openNAddFragment(fragment);
                    mContext.hideProgressBar();
                    break;
            }
        }
    }

    //============================ --- CALLBACKS --- ==========================

    public interface OnRaiseDialogListener
    {
        /**
         * Called after a confirmation dialog is raised for accept, reject or cancel, but never for
         * view details.
         */
        void onRaisedDialog(DataScheduleRide schedule);
    }
}
