/*
 * Shows a driver's assigned trips as RecyclerView rows, each with a title, an info line, a
 * pickup-time or distance/ETA line, an address and an action button. updateList diffs the new data
 * against the held list and dispatches only the changes. onBindViewHolder then picks texts and
 * button state from the ride status and from the milestone, which every helper reads as
 * getRideMilestone() + 1. A click on a row hands the trip at that row's current position to the
 * ButtonClickListener.
 */
package com.dorranex.partner.fragments.driverMenu.paged.adapter;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;
import com.dorranex.partner.fragments.driverMenu.paged.diffutils.AssignmentDiffCallback;
import com.dorranex.partner.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LatestTripAdapter extends RecyclerView.Adapter<LatestTripAdapter.TripHolder> {

    /**
     * The adapter keeps its own list and refills it in updateList. The caller's list object is not
     * kept.
     */
    private final List<DataAssignmentTrip> mList = new ArrayList<>();
    private final BaseActivity mContext;
    /**
     * Created once with Locale.US, so month abbreviations and the AM/PM marker stay in English
     * whatever the device locale is.
     */
    private final SimpleDateFormat requiredFormat;
    //listener callback
    private final ButtonClickListener listener;

    public LatestTripAdapter(final BaseActivity mContext, final ButtonClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        this.requiredFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US);
    }

    public void updateList(List<DataAssignmentTrip> dataAssignmentTrips) {
        final AssignmentDiffCallback diffCallback =
                new AssignmentDiffCallback(mList, dataAssignmentTrips);
        final
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        // The diff is calculated before mList is cleared, because it compares the old contents
        // with the new ones. dispatchUpdatesTo then runs after the swap, so RecyclerView rebinds
        // rows from the updated list.
        mList.clear();
        mList.addAll(dataAssignmentTrips);
        diffResult.dispatchUpdatesTo(this);
    }

    private DataAssignmentTrip get(final TripHolder holder) {
        return get(holder.getAdapterPosition());
    }

    @NonNull
    private DataAssignmentTrip get(final int pos) {
        return mList.get(pos);
    }

    @NonNull
    @Override
    public TripHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // view, because RecyclerView attaches rows itself.
        final View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_latest_trip, parent, false);
        final TripHolder holder = new TripHolder(view);
        // The view fields must be bound before the holder is returned, since onBindViewHolder uses
        // them straight away.
        ButterKnife.bind(holder, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final TripHolder holder, int position) {
        final DataAssignmentTrip assignmentTrip = get(position);
        // Status 0 gives a fixed bold title and a visible info line. Both branches set every text
        // field, the typeface and the visibility, so a recycled row carries nothing over from the
        // trip it showed before.
        if (assignmentTrip.getRideStatus() == 0) {
            holder.txtTitle.setText("New assigned trip for you");
            holder.txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
            holder.txtRideInfo.setText(getTripInfo(assignmentTrip));
            holder.txtPickupDateTime.setText(getTimeOrMiles(assignmentTrip));
            holder.txtPickupAddress.setText(getAddress(assignmentTrip));
            holder.txtRideInfo.setVisibility(View.VISIBLE);
        } else {
            holder.txtTitle.setTypeface(Typeface.DEFAULT);
            holder.txtTitle.setText(getTitleTextFor(assignmentTrip));
            holder.txtRideInfo.setText(null);
            holder.txtPickupDateTime.setText(getTimeOrMiles(assignmentTrip));
            holder.txtPickupAddress.setText(getAddress(assignmentTrip));
            holder.txtRideInfo.setVisibility(View.GONE);
        }
        setButtonFor(holder.btnApply, assignmentTrip);
        // The position is looked up at click time rather than captured, so a click after the list
        // moves reports the current trip. A click at NO_POSITION (-1) is ignored.
        holder.itemView.setOnClickListener(v -> {
            final int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            final DataAssignmentTrip dataAssignmentTrip = get(pos);
            if (listener != null) {
                listener.onActionPerformed(dataAssignmentTrip);
            }
        });
    }

    /**
     * Raw milestone values 1 to 4 map to the texts for arrive, start trip, drop off and end trip.
     * Every other value, including 0, falls to the default start-pickup text. For example, raw
     * milestone 2 becomes 3 and selects start_trip_for_x. The user name is inserted into the
     * format before the result is parsed as HTML.
     */
    private Spanned getTitleTextFor(final DataAssignmentTrip dataAssignmentTrip) {
        final int currentMilestone = dataAssignmentTrip.getRideMilestone() + 1;
        String textBody;
        switch (currentMilestone) {
            default:
                textBody = mContext.getString(R.string.start_pickup_for_x);
                break;
            case 2:
                textBody = mContext.getString(R.string.arrive_to_pickup_x);
                break;
            case 3:
                textBody = mContext.getString(R.string.start_trip_for_x);
                break;
            case 4:
                textBody = mContext.getString(R.string.please_drop_off_x);
                break;
            case 5:
                textBody = mContext.getString(R.string.please_end_trip_for_x);
                break;
        }
        return Html.fromHtml(String.format(Locale.getDefault(), textBody, dataAssignmentTrip.getUserName()));
    }

    private Spanned getTripInfo(final DataAssignmentTrip dataAssignmentTrip) {
        // The &nbsp; entities only take effect because the string goes through Html.fromHtml.
        final String info = dataAssignmentTrip.getDispatchingCarBaseName() + " &nbsp; | &nbsp; " + dataAssignmentTrip.getUserName();
        // Both the car base name and the user name appear in bold after a plain "Info:" label.
        return Html.fromHtml("Info: <b>" + info + "</b>");
    }

    private Spanned getAddress(final DataAssignmentTrip dataAssignmentTrip) {
        // Raw milestone 0 or 1 shows the pickup address. Any other value, for example raw 2 giving
        // 3, shows the drop-off address.
        final int currentMilestone = dataAssignmentTrip.getRideMilestone() + 1;
        String html;
        if (currentMilestone == 1 || currentMilestone == 2)
            html = "Pickup address: <b>" + dataAssignmentTrip.getPickupLocation() + "</b>";
        else html = "Drop off address: <b>" + dataAssignmentTrip.getDropoffLocation() + "</b>";
        return Html.fromHtml(html);
    }

    private Spanned getTimeOrMiles(final DataAssignmentTrip dataAssignmentTrip) {
        final int currentMilestone = dataAssignmentTrip.getRideMilestone() + 1;
        String html;
        // Milestone 3 shows the distance, 4 and 5 show minutes, and anything else shows the pickup
        // time. Both thresholds are strictly greater than 1, so a distance of 5 reads "5 miles
        // away", while 1 or 0 reads "less than a mile away". Minutes work the same way.
        switch (currentMilestone) {
            case 3:
                final long distance = dataAssignmentTrip.getEstimateDistance();
                if (distance > 1) {
                    html = "Miles to drop off: <b>" + distance + " miles away</b>";
                } else {
                    html = "Miles to drop off: <b>less than a mile away</b>";
                }
                break;
            case 4:
            case 5:
                final long eta = dataAssignmentTrip.getEstimateMinutes();
                if (eta > 1) {
                    html = "Minutes to drop off: <b>" + eta + " mins away</b>";
                } else {
                    html = "Minutes to drop off: <b>less than a minute away</b>";
                }
                break;
            default:
                html = "Pickup time: <b>" + getDateTimeFor(dataAssignmentTrip) + "</b>";
                break;
        }
        return Html.fromHtml(html);
    }

    private String getDateTimeFor(final DataAssignmentTrip trip) {
        String result;
        try {
            // The offset-adjusted date is formatted and the time-zone text for the offset, cast to
            // int, is appended. Any exception yields an empty string, leaving the row with an
            // empty bold pickup time.
            result = requiredFormat.format(CommonUtils.getUtils().getDateUisngOffset(trip)) + " " + CommonUtils.getUtils().getTimeZoneText((int) trip.getOffset());
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Sets the action button's text and tint for the trip's status and milestone.
     */
    private void setButtonFor(final AppCompatButton button,
                              final @NonNull DataAssignmentTrip trip) {
        long distance;
        // A newly assigned ride always gets "confirm now" on live_red, whatever its milestone.
        if (trip.getRideStatus() == 0) { // NEW RIDE ASSIGNED
            button.setText(R.string.confirm_now);
            button.setSupportBackgroundTintList(ColorStateList.valueOf(button.getResources().getColor(R.color.live_red)));
        } else {
            final int currentMilestone = trip.getRideMilestone() + 1;
            switch (currentMilestone) {
                case 1:
                    // Thirty is subtracted before display, and getTimeLeftOver treats the result
                    // as minutes. For example, 125 becomes 95 and shows "1 hour & 35 mins from
                    // now". A value of 30 or less shows "now" on live_red.
                    final long minutesLeft = trip.getTimeLeftToPickup() - 30;
                    if (minutesLeft > 0) {
                        button.setText(getTimeLeftOver(minutesLeft));
                        button.setSupportBackgroundTintList(ColorStateList.valueOf(button.getResources().getColor(R.color.confirm)));
                    } else {
                        button.setText(R.string.now);
                        button.setSupportBackgroundTintList(ColorStateList.valueOf(button.getResources().getColor(R.color.live_red)));
                    }
                    break;
                case 2:
                    distance = trip.getEstimateDistance();
                    if (distance > 1) {
                        // The distance is passed as text into the plural resource. The branch
                        // below passes the phrase "Less than a" into the singular resource in the
                        // same argument slot. A distance of exactly 1 takes that "less than"
                        // branch.
                        button.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.x_miles_away) + " to pickup location", Long.toString(distance)));
                        button.setSupportBackgroundTintList(ColorStateList.valueOf(button.getResources().getColor(R.color.colorAccent)));
                    } else {
                        button.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.x_mile_away) + " to pickup location", "Less than a"));
                        button.setSupportBackgroundTintList(ColorStateList.valueOf(button.getResources().getColor(R.color.live_red)));
                    }
                    // Compound drawables are removed only for milestones 2 and 4. The other cases
                    // leave the button's drawables as they are.
                    button.setCompoundDrawablesRelative(null, null, null, null);
                    break;
                case 3:
                    button.setText(R.string.start_trip_now);
                    button.setSupportBackgroundTintList(ColorStateList.valueOf(button.getResources().getColor(R.color.live_red)));
                    break;
                case 4:
                    distance = trip.getEstimateDistance();
                    if (distance > 1) {
                        button.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.x_miles_away) + " to drop off location", Long.toString(distance)));
                        button.setSupportBackgroundTintList(ColorStateList.valueOf(button.getResources().getColor(R.color.colorAccent)));
                    } else {
                        button.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.x_mile_away) + " to drop off location", "Less than a"));
                        button.setSupportBackgroundTintList(ColorStateList.valueOf(button.getResources().getColor(R.color.live_red)));
                    }
                    button.setCompoundDrawablesRelative(null, null, null, null);
                    break;
                case 5:
                    button.setText(R.string.end_trip_now);
                    button.setSupportBackgroundTintList(ColorStateList.valueOf(button.getResources().getColor(R.color.live_red)));
                    break;
                default: // KEEP button's text unaffected
                    break;
            }
        }
    }

    /**
     * Splits the minutes left into hours and minutes.
     *
     * @return [hours] hours & [minutes] mins from now
     */
    private String getTimeLeftOver(long minutesLeft) {
        // Integer division splits off whole hours, and the hour part is left out when it is zero.
        // For example, 61 gives "1 hour & 1 min from now", 45 gives "45 mins from now", and 120
        // gives "2 hours & 0 min from now".
        final long hours = minutesLeft / 60;
        String textRes = "";
        if (hours > 0) {
            minutesLeft = minutesLeft - (60 * hours);
            textRes += hours + (hours > 1 ? " hours" : " hour") + " & ";
        }
        textRes += minutesLeft + (minutesLeft > 1 ? " mins" : " min") + " from now";
        return textRes;
    }

    /**
     * Called from the row's click listener, not from btnApply, with the trip at the holder's
     * current position. When no listener is given, clicks do nothing.
     */
    public interface ButtonClickListener {

        void onActionPerformed(final DataAssignmentTrip trip);

    }

    /**
     * The fields are package-private so the matching ViewBinding class can assign them when
     * ButterKnife.bind runs in onCreateViewHolder.
     */
    class TripHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtTitle)
        AppCompatTextView txtTitle;
        @BindView(R.id.txtRideInfo)
        AppCompatTextView txtRideInfo;
        @BindView(R.id.txtPickupDateTime)
        AppCompatTextView txtPickupDateTime;
        @BindView(R.id.txtPickupAddress)
        AppCompatTextView txtPickupAddress;
        @BindView(R.id.btnApply)
        AppCompatButton btnApply;

        TripHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
