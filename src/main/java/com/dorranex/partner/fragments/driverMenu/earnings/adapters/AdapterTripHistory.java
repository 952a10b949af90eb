/*
 * Shows a driver's trip history as a RecyclerView list of trip rows, with the last row swapped for
 * a load-more footer while more pages are expected. The owning screen pushes each new page through
 * updateList, which diffs against the current rows with EarningDiffCallback, and sets the footer
 * state and its click handler through setLoadMoreOptions. Tapping a trip row opens
 * FragmentBubblTripDetails through the hosting BaseActivity, passing the tapped DataTrip as a
 * serialized argument.
 */
package com.dorranex.partner.fragments.driverMenu.earnings.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.driverMenu.earnings.FragmentBubblTripDetails;
import com.dorranex.partner.fragments.driverMenu.earnings.diffutils.EarningDiffCallback;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.response.DataTrip;
import com.dorranex.partner.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterTripHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter and refilled in place by updateList; the caller's list is copied in,
     * not kept.
     */
    private final List<DataTrip> mList = new ArrayList<>();
    private final BaseActivity mContext;
    private final View.OnClickListener mListener;
    /**
     * Renders requested times as day, short month name, year and 12-hour clock with an AM/PM
     * marker; Locale.US keeps month names and the marker in English whatever the device language.
     */
    private final SimpleDateFormat dateFormat;
    /**
     * While true, the last position of mList is bound as the footer instead of a trip row.
     */
    private boolean hasMoreDataToLoad = false;
    private View.OnClickListener onClickMoreListener;
    private final int TYPE_FOOTER = 101;
    private final int TYPE_NORMAL = 100;

    public AdapterTripHistory(BaseActivity context) {
        mContext = context;
        mListener = null;
        dateFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.US);
    }


    /**
     * The diff must be computed before mList is cleared, because EarningDiffCallback keeps a
     * reference to mList itself as its old list; clearing first would leave the old list empty and
     * report every row as inserted.
     */
    public void updateList(List<DataTrip> list) {
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new EarningDiffCallback(mList, list));
        mList.clear();
        mList.addAll(list);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Only stores the flag and handler without notifying, so the footer state takes effect when
     * RecyclerView next asks for view types, such as after the following updateList.
     */
    public void setLoadMoreOptions(boolean hasMore, View.OnClickListener listener) {
        this.hasMoreDataToLoad = hasMore;
        this.onClickMoreListener = listener;
    }


    /**
     * Looks up by the holder's current adapter position rather than the position passed to
     * onBindViewHolder.
     */
    private DataTrip get(Holder holder) {
        return mList.get(holder.getAdapterPosition());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new Footer(LayoutInflater.from(mContext).inflate(R.layout.item_load_more, parent, false));
        } else {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_trip_history, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            Holder vHolder = (Holder) holder;
            DataTrip data = get(vHolder);
            vHolder.txtTitle.setText(CommonUtils.getUtils().getDateInFormat(data.getRequestedTime(), dateFormat));
            // Assigned trips show the assigned amount, others the total driver payout; each branch
            // is cast to Object so the chosen value is appended by its own string form with no
            // numeric conversion between the two types.
            vHolder.txtCost.setText("$ " + (data.isAssignedTrip() ? (Object) data.getAssignedTripAmount() : (Object) data.getTotal_driver_payout()));
            vHolder.txtCarType.setText(data.isAssignedTrip() ? mContext.getString(R.string.assigned_trip_payout) : data.getCarName());
            vHolder.txtEssential.setVisibility(data.isRideEssential() ? View.VISIBLE : View.GONE);
            vHolder.itemView.setTag(vHolder);
            // The listener captures this bind's DataTrip, so a recycled view opens the trip it
            // currently shows.
            vHolder.itemView.setOnClickListener(v -> openTripDetails(data));
        } else if (holder instanceof Footer) {
            ((Footer) holder).itemView.setOnClickListener(v -> {
                // Checked at click time, so a handler set later through setLoadMoreOptions works
                // without rebinding the footer.
                if (onClickMoreListener != null) {
                    onClickMoreListener.onClick(v);
                }
            });
        }
    }

    private void openTripDetails(DataTrip data) {
        Fragment fragment = new FragmentBubblTripDetails();
        Bundle bundle = new Bundle();
        // putSerializable requires DataTrip to be Serializable; any reader of these arguments must
        // use the key "object".
        bundle.putSerializable("object", data);
        fragment.setArguments(bundle);
        mContext.openFragment(fragment, true, R.anim.right_in, R.anim.right_out);
    }

    private void openTripDetails(View v) {
        if (mListener != null) {
            mListener.onClick(v);
        }
    }

    @Override
    public int getItemCount() {
        // No extra slot is added for the footer; it takes the last trip's position.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 20 trips and hasMoreDataToLoad true, positions 0 to 18 are trip rows and
        // position 19 is the footer; with an empty list no position matches.
        if (hasMoreDataToLoad) {
            if (position == mList.size() - 1) {
                return TYPE_FOOTER;
            }
        }
        return TYPE_NORMAL;
    }


    class Holder extends RecyclerView.ViewHolder {
        AppCompatTextView txtTitle, txtCost, txtCarType, txtEssential;

        Holder(View view) {
            super(view);
            txtCost = view.findViewById(R.id.txtCost);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtCarType = view.findViewById(R.id.txtCarType);
            txtEssential = view.findViewById(R.id.txtEssential);
        }
    }

    class Footer extends RecyclerView.ViewHolder {
        AppCompatTextView txtLoad;

        Footer(View view) {
            super(view);
            txtLoad = view.findViewById(R.id.txtLoadMore);
        }
    }
}
