/*
 * Shows a list of scheduled rides in a RecyclerView, one row per DataScheduleRide in the list
 * passed to the constructor, which is stored as passed and not copied. onCreateViewHolder inflates
 * a row and binds its text views. onBindViewHolder fills them from the ride at the holder's
 * current position, picks a status label and colour from the request status, and reports row
 * clicks to the listener. The date text is built by getDate and getDateTimeValue. getDate parses
 * the ride's dates string and shifts it by the ride's offset, and getDateTimeValue formats the
 * result or falls back to the raw pickup time.
 */
package com.dorranex.partner.fragments.driverMenu.schedule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.driverMenu.schedule.api.response.DataScheduleRide;
import com.dorranex.partner.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleListAdapterBckup extends RecyclerView.Adapter<ScheduleListAdapterBckup.AssignmentHolder> {

    /**
     * These codes are matched against getRequestStatus in onBindViewHolder; any other value gets
     * the unknown label in black.
     */
    private final int RIDE_STATUS_CONFIRMED = 1;
    private final int RIDE_STATUS_NOT_CONFIRMED = 0;
    private final int RIDE_STATUS_REJECTED = 2;
    private final BaseActivity mContext;
    private final List<DataScheduleRide> mList;
    private final OnItemClickListener listener;
    private final SimpleDateFormat requiredFormat;

    public ScheduleListAdapterBckup(BaseActivity mContext, List<DataScheduleRide> mList, OnItemClickListener listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.listener = listener;
        // One formatter is shared by every row: day, short month name, year, then 12-hour time
        // with an AM/PM marker. Locale.US keeps the month names and AM/PM in English whatever the
        // device language is.
        requiredFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.US);
    }

    /**
     * Reads the holder's current adapter position, not the position argument given to
     * onBindViewHolder; if the holder has no position (NO_POSITION, -1), mList.get throws.
     */
    private DataScheduleRide get(AssignmentHolder holder) {
        return get(holder.getAdapterPosition());
    }

    private DataScheduleRide get(int position) {
        return mList.get(position);
    }

    @NonNull
    @Override
    public AssignmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_assignment, parent, false);
        final AssignmentHolder holder = new AssignmentHolder(view);
        // Fills the holder's @BindView fields from view; without this call those fields stay null
        // and onBindViewHolder fails on its first setText.
        ButterKnife.bind(holder, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final AssignmentHolder holder, int position) {
        final DataScheduleRide ride = get(holder);
        // The time zone text for the same offset that getDate added is appended after a space.
        holder.txtDateTime.setText(getDateTimeValue(ride) + " " + CommonUtils.getUtils().getTimeZoneText(ride.getOffset()));
        holder.txtAddressPickup.setText(ride.getAddress());
        holder.txtAddressDrop.setText(ride.getManualDestinationAddress());
        holder.txtRiderName.setText(ride.getUserName());
        // The status decides both the label text and its colour, so a new status needs a branch
        // with both.
        if (ride.getRequestStatus() == RIDE_STATUS_CONFIRMED) {
            holder.txtStatus.setText(R.string.accepted);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.button_green));
        } else if (ride.getRequestStatus() == RIDE_STATUS_REJECTED) {
            holder.txtStatus.setText(R.string.declined);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.red));
        } else if (ride.getRequestStatus() == RIDE_STATUS_NOT_CONFIRMED) {
            holder.txtStatus.setText(R.string.processed);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            holder.txtStatus.setText(R.string.unknown);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // The lambda captures the ride bound here, so a click reports that ride until the row is
        // bound again; with a null listener, clicks do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClicked(ride);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClicked(DataScheduleRide assignment);
    }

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

        AssignmentHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the shifted date in requiredFormat. If any exception is thrown while parsing or
     * formatting, the stack trace is printed and the ride's raw pickupTime string is shown
     * instead.
     */
    private String getDateTimeValue(DataScheduleRide ride) {
        try {
            return requiredFormat.format(getDate(ride));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ride.getPickupTime();
    }

    // Shifts the parsed date by the ride's offset (minutes) and drops the seconds
    private Date getDate(DataScheduleRide ride) throws Exception {
        // Parses with the app's shared universal format; a string that does not match throws, and
        // getDateTimeValue then uses its fallback.
        Date d = CommonUtils.getUtils().getAppUniversalFormat().parse(ride.getDates());
        if (d != null) {
            // Offset is in minutes, so it is multiplied by 60000 to get milliseconds: an offset of
            // 330 adds 19,800,000 ms, which is 5 h 30 min. A negative offset moves the time back.
            d.setTime(d.getTime() + ride.getOffset() * 60000L);
            // Seconds are set to zero in the device's default time zone; the display pattern has
            // no seconds field anyway.
            d.setSeconds(0);
        }
        return d;
    }
}
