/*
 * Turns the alert list shared with FragmentAlerts into RecyclerView rows, and sends a tapped alert
 * to the screen that matches it. Each row shows an icon chosen from the alert's flag, along with
 * the subject, relative time and message. setLoadMoreOptions stores whether more data exists and
 * the click action for the load-more row; getItemViewType picks the footer type from that flag,
 * and onBindViewHolder attaches the action to the footer. Navigation casts the construction
 * Context to BaseActivity and opens a trip, schedule or notification detail fragment.
 */
package com.dorranex.partner.fragments.driverMenu.alerts.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.driverMenu.alerts.FragmentNotificationDetail;
import com.dorranex.partner.fragments.driverMenu.alerts.models.api.response.ResponseAlert;
import com.dorranex.partner.fragments.driverMenu.paged.FragmentAssignmentDetails;
import com.dorranex.partner.fragments.driverMenu.paged.FragmentPagedDetails;
import com.dorranex.partner.fragments.driverMenu.schedule.FragmentScheduleDetails;
import com.dorranex.partner.utils.CommonUtils;

import java.util.List;

public class AdapterAlerts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate rows and, cast to BaseActivity, to open fragments on tap.
     */
    private final Context mContext;
    /**
     * Not copied: the fragment appends to this same list and then notifies the adapter.
     */
    private final List<ResponseAlert> mList;
    /**
     * Read by getItemViewType and changed only through setLoadMoreOptions.
     */
    private boolean hasMoreDataToLoad = false;
    private View.OnClickListener onClickMoreListener;
    private final int TYPE_FOOTER = 101, TYPE_NORMAL = 100;

    /**
     * Constructor
     *
     * @param mContext Context
     * @param mList    List
     */
    public AdapterAlerts(Context mContext,
                         List<ResponseAlert> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * To Update the footer load more.
     *
     * @param hasMoreDataToLoad boolean
     * @param listener          OnClickListener
     */
    public void setLoadMoreOptions(boolean hasMoreDataToLoad, View.OnClickListener listener) {
        // Takes effect on the next notify; FragmentAlerts calls notifyDataSetChanged right after
        // this.
        this.hasMoreDataToLoad = hasMoreDataToLoad;
        this.onClickMoreListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Footer rows use the load-more layout and are not bound through ButterKnife; the Footer
        // constructor looks up its own text view.
        if (viewType == TYPE_FOOTER) {
            return new Footer(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_load_more, parent, false));
        }

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_alerts, parent, false);
        AlertHolder alertHolder = new AlertHolder(view);
        // Fills the holder's annotated fields; a missing id in list_item_alerts throws here.
        ButterKnife.bind(alertHolder, view);
        return alertHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AlertHolder) {
            AlertHolder alertHolder = (AlertHolder) holder;

            // The alert is looked up by the holder's adapter position.
            ResponseAlert alert = get(alertHolder);
            alertHolder.imgIcon.setImageResource(getVectorFor(alert.getFlag()));
            alertHolder.txtTitle.setText(alert.getSubject());
            alertHolder.txtDate.setText(getFormattedDate(alert.getCreatedAt()));
            alertHolder.txtDesc.setText(alert.getMessage());
            // The listener captures this alert, so rebinding a recycled row replaces the listener
            // with one for the new alert.
            alertHolder.itemView.setOnClickListener(v -> {
                // A non-null ride category is checked before the schedule flag.
                if (alert.getRideCategory() != null) {
                    try {
                        // Both ids are parsed as integers; a null or non-numeric value throws and
                        // is caught below, so the tap opens nothing.
                        int mRideCategory = Integer.parseInt(alert.getRideCategory());
                        int mMasTripId = Integer.parseInt(alert.getMasTripId());
                        Bundle mBundle = new Bundle();
                        // Category 1 opens assignment details, and any other number opens paged
                        // details; both receive the trip id.
                        if (mRideCategory == 1) {
                            Fragment mFragment = new FragmentAssignmentDetails();
                            mBundle.putInt("EXTRA_INT_MAS_TRIP_ID", mMasTripId);
                            mFragment.setArguments(mBundle);
                            ((BaseActivity) mContext).openNAddFragment(mFragment);
                        } else {
                            Fragment mFragment = new FragmentPagedDetails();
                            mBundle.putInt("EXTRA_INT_MAS_TRIP_ID", mMasTripId);
                            mFragment.setArguments(mBundle);
                            ((BaseActivity) mContext).openNAddFragment(mFragment);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (alert.getIsSchedule() != null
                        && !alert.getIsSchedule().equalsIgnoreCase("0")) {
                    // Schedule values other than "0" and "1" reach this branch but open nothing.
                    if (alert.getIsSchedule() != null
                            && alert.getIsSchedule().equalsIgnoreCase("1")) {
                        Fragment mFragment = new FragmentScheduleDetails();
                        Bundle mBundle = new Bundle();
                        try {
                            // If reading the session id throws, the fragment still opens with an
                            // empty bundle.
                            mBundle.putLong("EXTRA_INT_SESSION_ID", alert.getSessionId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mFragment.setArguments(mBundle);
                        ((BaseActivity) mContext).openNAddFragment(mFragment);
                    }
                } else {
                    // Alerts with no ride category and a schedule flag that is null or "0" open
                    // the detail screen, with the alert itself as the argument.
                    Fragment fragment = new FragmentNotificationDetail();
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("object", alert);
                    fragment.setArguments(mBundle);
                    ((BaseActivity) mContext).openNAddFragment(fragment);
                }
            });
        } else if (holder instanceof Footer) {
            ((Footer) holder).itemView.setOnClickListener(v1 -> {
                // The click is forwarded only when a listener has been supplied.
                if (onClickMoreListener != null)
                    onClickMoreListener.onClick(v1);
            });
        }
    }

    private String getFormattedDate(String createdAt) {
        return CommonUtils.getUtils().getTimeAgo(createdAt);
    }

    @Override
    public int getItemCount() {
        // The count is the list size alone; no extra position is added for the footer.
        return mList.size();
    }

    private ResponseAlert get(AlertHolder holder) {
        return mList.get(holder.getAdapterPosition());
    }

    @Override
    public int getItemViewType(int position) {
        // With more data pending, the view at the last list position is created as the load-more
        // footer.
        if (hasMoreDataToLoad && position == mList.size() - 1)
            return TYPE_FOOTER;
        return TYPE_NORMAL;
    }

    class Footer extends RecyclerView.ViewHolder {
        AppCompatTextView txtLoad;

        Footer(View itemView) {
            super(itemView);
            txtLoad = itemView.findViewById(R.id.txtLoadMore);
        }
    }

    private int getVectorFor(int flag) {
        // Flags 0 and 2 share the favourite-driver icon, 1 gets the schedule icon, and 3 or any
        // other value gets the promo icon.
        switch (flag) {
            case 0:
            case 2:
                return R.drawable.ic_notify_fav_driver;
            case 1:
                return R.drawable.ic_notify_schedule;
            case 3:
            default:
                return R.drawable.ic_notify_promo;
        }
    }

    class AlertHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_title)
        AppCompatTextView txtTitle;
        @BindView(R.id.item_date)
        AppCompatTextView txtDate;
        @BindView(R.id.item_description)
        AppCompatTextView txtDesc;
        @BindView(R.id.item_icon)
        AppCompatImageView imgIcon;

        AlertHolder(View view) {
            super(view);
        }
    }
}
