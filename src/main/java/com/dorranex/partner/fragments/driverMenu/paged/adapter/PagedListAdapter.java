/*
 * Shows a list of paged trips in a RecyclerView and turns taps on each row into dialogs and server
 * calls that change a trip's ride status. onBindViewHolder maps each trip's ride status, will-call
 * and live flags to a status label and to the set of visible action buttons.
 * PagedHolder.onButtonsClick handles those buttons: it asks for confirmation, calls ApiCaller,
 * then changes the same DataPagedTrip object in the shared list, refreshes its row and reports the
 * change through NewActionPerformedListener. The list is stored by reference, so the caller and
 * the adapter see the same trip objects. setLoadMoreOptions decides whether the last position is
 * drawn as a load-more footer.
 */
package com.dorranex.partner.fragments.driverMenu.paged.adapter;

import android.app.Dialog;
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
import com.dorranex.partner.fragments.dialogs.DialogConfirmLiveTrip;
import com.dorranex.partner.fragments.dialogs.DialogConfirmPagedTrip;
import com.dorranex.partner.fragments.driverMenu.paged.FragmentPagedDetails;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataPagedTrip;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class PagedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host screen used for inflating rows, strings, colors, the progress bar, alerts and opening
     * fragments.
     */
    private final BaseActivity mContext;
    /**
     * Not copied. Changes the caller makes show up here after a notify call, and ride-status
     * changes made here are visible to the caller.
     */
    private final List<DataPagedTrip> mList;
    private final NewActionPerformedListener actionListener;
    /**
     * Built once and reused by getDateTimeValue for every row. It prints day, short month, year
     * and 12-hour time with AM/PM, using US month names.
     */
    private final SimpleDateFormat requiredFormat;
    /**
     * Only the most recently opened yes/no alert is tracked. Opening another replaces the
     * reference, so closeDialogs can dismiss only that last one.
     */
    private Dialog dialogToAction;

    /**
     * The listener may be null, since every callback checks it, but the list may not, because
     * getItemCount reads its size.
     */
    public PagedListAdapter(
            BaseActivity mContext,
            List<DataPagedTrip> mList, PagedListAdapter.NewActionPerformedListener listener) {

        this.mContext = mContext;
        this.mList = mList;
        this.actionListener = listener;
        requiredFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.US);
    }

    /**
     * The reference is cleared only when the dialog is still showing. A dialog already dismissed
     * stays referenced until the next alert replaces it.
     */
    public void closeDialogs() {
        if (dialogToAction != null && dialogToAction.isShowing()) {
            dialogToAction.dismiss();
            dialogToAction = null;
        }
    }

    /**
     * View types returned by getItemViewType and checked in onCreateViewHolder. Any value other
     * than TYPE_FOOTER builds a trip row.
     */
    private final int TYPE_FOOTER = 101;
    private final int TYPE_NORMAL = 100;
    private boolean hasMoreDataToLoad = false;
    private View.OnClickListener onClickMoreListener;

    /**
     * No notify method is called here, so rows already drawn switch between trip and footer only
     * after the caller notifies the adapter.
     */
    public void setLoadMoreOptions(boolean hasMoreDataToLoad, View.OnClickListener onClickMoreListener) {
        this.hasMoreDataToLoad = hasMoreDataToLoad;
        this.onClickMoreListener = onClickMoreListener;
    }

    /**
     * Reads the trip the holder shows right now. The position must not be NO_POSITION, which
     * onButtonsClick checks before calling this.
     */
    private DataPagedTrip get(PagedHolder holder) {
        return get(holder.getAdapterPosition());
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    private DataPagedTrip get(int position) {
        return mList.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Footer rows are not bound with ButterKnife; Footer finds its text view itself.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_load_more, viewGroup, false);
            return new PagedListAdapter.Footer(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_paged, viewGroup, false);
        PagedHolder holder = new PagedHolder(view);
        // Fills the @BindView fields and wires the button clicks through PagedHolder's ViewBinding
        // class. Without it every holder field stays null and onBindViewHolder would fail on the
        // first button.
        ButterKnife.bind(holder, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rHolder, int position) {
        if (rHolder instanceof PagedListAdapter.Footer) {
            Footer holder = (Footer) rHolder;
            // The footer keeps no data. Each tap goes to whichever listener setLoadMoreOptions set
            // last, and does nothing while that listener is null.
            holder.itemView.setOnClickListener(v -> {
                if (onClickMoreListener != null)
                    onClickMoreListener.onClick(v);
            });
            return;
        }
        if (!(rHolder instanceof PagedHolder))
            return;

        PagedHolder holder = (PagedHolder) rHolder;
        DataPagedTrip item = get(position);

        // Holders are recycled, so every action button is hidden and the status label shown first.
        // Each status branch below then shows only the buttons that status allows.
        holder.btnAcceptLive.setVisibility(View.GONE);
        holder.btnConfirm.setVisibility(View.GONE);
        holder.btnUnconfirm.setVisibility(View.GONE);
        holder.btnInterested.setVisibility(View.GONE);
        holder.txtStatus.setVisibility(View.VISIBLE);

        holder.carName.setText(item.getCarName());
        // Payout is printed as given with a dollar sign, so 25.5 becomes "$25.5". The label is
        // hidden when the payout is zero or less.
        holder.txtPayout.setText(String.format(Locale.ENGLISH, "$%s", String.valueOf(item.getDriverPayout())));
        holder.txtMinsAway.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.x_mins_away), String.valueOf(item.getEstimateMinutes())));
        holder.txtPayout.setVisibility(item.getDriverPayout() > 0 ? View.VISIBLE : View.GONE);
        // The offset is cast to int before the time zone text is built, so any fractional part is
        // dropped.
        holder.txtDateTime.setText(getDateTimeValue(item) + " " + CommonUtils.getUtils().getTimeZoneText((int) item.getOffset()));
        holder.txtAddressPickup.setText(item.getPickupLocation());
        holder.txtAddressDrop.setText(item.getDropoffLocation());
        // When miles is null the text is cleared, so a recycled row does not show the miles of an
        // earlier trip.
        if (item.getMiles() != null) {
            holder.txtAddressMiles.setText("| " + item.getMiles() + " mi");
        } else {
            holder.txtAddressMiles.setText("");
        }
        holder.txtRiderName.setText(item.getDispatchingCarBaseName());
        // The interested icon is green only for status 2 and grey for every other status.
        holder.btnInterested.setImageResource(item.getRideStatus() == 2 ? R.mipmap.interested_green : R.mipmap.interested_grey);

        // Status 1 shows confirmed with an unconfirm button. Statuses 0, 2 and 6 show the
        // new_queue, interested or standby text with confirm and interested buttons. Status 4
        // shows completed with no buttons, and any other value shows unknown in black.
        if (item.getRideStatus() == 1) {
            holder.txtStatus.setText(R.string.confirmed);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));

            holder.btnUnconfirm.setVisibility(View.VISIBLE);
        } else if (item.getRideStatus() == 0) {
            holder.txtStatus.setText(R.string.new_queue);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.button_green));

            holder.btnConfirm.setVisibility(View.VISIBLE);
            holder.btnInterested.setVisibility(View.VISIBLE);
        } else if (item.getRideStatus() == 4) {
            holder.txtStatus.setText(R.string.completed);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else if (item.getRideStatus() == 2) {
            holder.txtStatus.setText(R.string.interested);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.button_green));

            holder.btnConfirm.setVisibility(View.VISIBLE);
            holder.btnInterested.setVisibility(View.VISIBLE);
        } else if (item.getRideStatus() == 6) {
            holder.txtStatus.setText(R.string.standby);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.button_green));

            holder.btnConfirm.setVisibility(View.VISIBLE);
            holder.btnInterested.setVisibility(View.VISIBLE);
        } else {
            holder.txtStatus.setText(R.string.unknown);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // Will-call trips always read standby whatever the branch above set, but keep that
        // branch's buttons.
        if (item.doWillCall()) {
            holder.txtStatus.setText(R.string.standby);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.button_green));
        }

        // Live trips lose every status button and the status label and offer only accept-live.
        // This runs last so it wins over the branches above; a live trip with status 0 shows no
        // confirm button.
        if (item.isLive()) {
            holder.btnConfirm.setVisibility(View.GONE);
            holder.btnUnconfirm.setVisibility(View.GONE);
            holder.btnInterested.setVisibility(View.GONE);
            holder.txtStatus.setVisibility(View.GONE);
            holder.btnAcceptLive.setVisibility(View.VISIBLE);
            holder.txtMinsAway.setVisibility(View.VISIBLE);
        }

        // A tap anywhere on the row goes through the detail button, so it takes the same
        // btnViewDetail path in onButtonsClick.
        holder.itemView.setOnClickListener(v -> holder.btnViewDetail.performClick());
    }

    @Override
    public int getItemCount() {
        // When the footer is on, it takes the last list position rather than an extra one, so the
        // count is just the list size.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With more data to load and 10 trips, position 9 returns TYPE_FOOTER and positions 0 to 8
        // return TYPE_NORMAL. With an empty list, no position is asked for.
        return (hasMoreDataToLoad && position == mList.size() - 1) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    /**
     * Any exception while building or formatting the date is printed, and the raw pickup date
     * string is shown instead.
     */
    private String getDateTimeValue(DataPagedTrip edata) {
        try {
            return (requiredFormat.format(CommonUtils.getUtils().getDateUisngOffset(edata)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (edata.getPickupDate());
    }

    /**
     * Holder for the load-more row. txtLoad is looked up by hand and is not read anywhere else in
     * this adapter.
     */
    class Footer extends RecyclerView.ViewHolder {
        AppCompatTextView txtLoad;

        Footer(View view) {
            super(view);
            txtLoad = view.findViewById(R.id.txtLoadMore);
        }
    }

    /**
     * Row holder for one trip. ButterKnife.bind in onCreateViewHolder fills its fields, and the
     * listeners set there call onButtonsClick.
     */
    class PagedHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtDateTime)
        AppCompatTextView txtDateTime;
        @BindView(R.id.txtRiderName)
        AppCompatTextView txtRiderName;
        @BindView(R.id.txtStatus)
        AppCompatTextView txtStatus;

        @BindView(R.id.txtAddressMiles)
        AppCompatTextView txtAddressMiles;
        @BindView(R.id.txtAddressDrop)
        AppCompatTextView txtAddressDrop;
        @BindView(R.id.txtAddressPickup)
        AppCompatTextView txtAddressPickup;
        @BindView(R.id.txtPayout)
        AppCompatTextView txtPayout;
        @BindView(R.id.carName)
        AppCompatTextView carName;
        @BindView(R.id.txtMinsAway)
        AppCompatTextView txtMinsAway;

        @BindView(R.id.btnInterested)
        AppCompatImageView btnInterested;
        @BindView(R.id.btnConfirm)
        AppCompatButton btnConfirm;
        @BindView(R.id.btnUnconfirm)
        AppCompatButton btnUnconfirm;
        @BindView(R.id.btnAcceptLive)
        AppCompatButton btnAcceptLive;

        @BindView(R.id.btnViewDetail)
        AppCompatButton btnViewDetail;
        @BindView(R.id.layout_buttons)
        View layerButtons;

        PagedHolder(View view) {
            super(view);
        }

        /**
         * The trip is read when clicked. Most API callbacks below capture that object and call
         * getAdapterPosition again when the reply comes, so the position can differ from the one
         * that was clicked.
         */
        @OnClick({R.id.btnConfirm, R.id.btnInterested, R.id.btnUnconfirm, R.id.btnAcceptLive, R.id.btnViewDetail})
        void onButtonsClick(View view) {
            // A holder that is being removed or not yet laid out has no position. Clicks are then
            // ignored, because get(this) would fail.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            DataPagedTrip item = get(this);
            switch (view.getId()) {
                case R.id.btnViewDetail:
                    Bundle bundle = new Bundle();
                    // The whole trip object is handed to FragmentPagedDetails under
                    // EXTRA_SCHEDULE_OBJ, so DataPagedTrip must be Serializable.
                    bundle.putSerializable("EXTRA_SCHEDULE_OBJ", item);
                    Fragment details = new FragmentPagedDetails();
                    details.setArguments(bundle);
                    mContext.openNAddFragment(details);
                    break;

                case R.id.btnAcceptLive:
                    // Accept-live has one confirmation dialog. The network check runs only after
                    // the user agrees, so an offline device still sees the dialog first.
                    DialogConfirmLiveTrip.getInstance(mContext)
                            .showDialog(() -> {
                                if (!CommonUtils.getUtils().isNetworkConnected()) {
                                    CommonUtils.getUtils().showAlertNoInternet(mContext);
                                    return;
                                }
                                mContext.showProgressBar();
                                ApiCaller.getApiCaller().hitAcceptLiveTripAPI(mContext, item.getMasTripId(), new ApiCallListener() {
                                    @Override
                                    public void onSuccess(JSONObject res) {
                                        mContext.hideProgressBar();
                                        try {
                                            // Success is judged by the presence of a flag key, not
                                            // its value. A reply with only a message is shown as
                                            // an alert, and a reply with neither does nothing.
                                            if (res.has("flag")) {
                                                item.setRideStatus(1);
                                                // The row is found again by object because positions
                                                // may have shifted while the request ran; -1 means
                                                // the trip left the list and the listener is
                                                // skipped. Unlike confirm, this branch calls no
                                                // notifyItemChanged before reporting and opening the
                                                // assignment details.
                                                int pos = mList.indexOf(item);
                                                if (pos >= 0 && actionListener != null)
                                                    actionListener.onActionPerformed(pos, item);
                                                CommonUtils.getUtils().openAssignmentDetailsFor(mContext, item, false);

                                            } else if (res.has("message")) {
                                                CommonUtils.getUtils().showAlert(mContext, res.getString("message"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(JSONObject errorResponse, String errorMessage) {
                                        mContext.hideProgressBar();
                                        // An error message, when present, is shown. Only when it
                                        // is null is the error body passed to userAccountDisabled.
                                        if (errorMessage != null)
                                            CommonUtils.getUtils().showAlert(mContext, errorMessage);
                                        else if (errorResponse != null) mContext.userAccountDisabled(mContext, errorResponse);
                                    }
                                });
                            });
                    break;
                case R.id.btnConfirm:
                    // Confirm asks twice: first DialogConfirmPagedTrip, then a yes/no alert whose
                    // handle is stored in dialogToAction so closeDialogs can dismiss it.
                    DialogConfirmPagedTrip.getInstance(mContext).showDialog(() -> {
                        dialogToAction = CommonUtils.getUtils()
                                .showVerificationAlert(mContext, mContext.getString(R.string.confirm_to_accept_page_trip)
                                        , mContext.getString(R.string.yes), mContext.getString(R.string.no), new AlertButtonClickListener() {
                                    @Override
                                    public void onAccept() {
                                        if (!CommonUtils.getUtils().isNetworkConnected()) {
                                            CommonUtils.getUtils().showAlertNoInternet(mContext);
                                            return;
                                        }
                                        mContext.showProgressBar();
                                        // Sends 1 here, matching the local status set on success;
                                        // btnUnconfirm sends 0 through the same call.
                                        ApiCaller.getApiCaller().hitUpdatePagedTripAPI(mContext, item.getMasTripId(),
                                                1, new ApiCallListener() {
                                                    @Override
                                                    public void onSuccess(JSONObject res) {
                                                        mContext.hideProgressBar();
                                                        try {
                                                            if (res.has("flag")) {
                                                                item.setRideStatus(1);
                                                                // Looked up by object rather than by this holder's
                                                                // position, because the list may have changed during
                                                                // the request. A trip no longer in the list gets no
                                                                // refresh and no listener call.
                                                                int pos = mList.indexOf(item);
                                                                if (pos >= 0) {
                                                                    notifyItemChanged(pos);
                                                                    if (actionListener != null)
                                                                        actionListener.onActionPerformed(pos, item);
                                                                }
                                                            } else if (res.has("message")) {
                                                                CommonUtils.getUtils().showAlert(mContext, res.getString("message"));
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(JSONObject errorResponse, String errorMessage) {
                                                        mContext.hideProgressBar();
                                                        if (errorMessage != null)
                                                            CommonUtils.getUtils().showAlert(mContext, errorMessage);
                                                        else if (errorResponse != null) mContext.userAccountDisabled(mContext, errorResponse);
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onReject() {
                                        mContext.hideProgressBar();
                                    }
                                });
                    });
                    break;
                case R.id.btnInterested:
                    // A trip that is already interested stops here with an alert and makes no
                    // server call.
                    if (item.getRideStatus() == 2) {
                        CommonUtils.getUtils().showAlert(mContext, "You are already interested in this trip.");
                        break;
                    }

                    dialogToAction = CommonUtils.getUtils()
                            .showVerificationAlert(mContext, mContext.getString(R.string.confirm_to_interested_page_trip)
                                    , mContext.getString(R.string.yes), mContext.getString(R.string.no), new AlertButtonClickListener() {
                                @Override
                                public void onAccept() {
                                    if (!CommonUtils.getUtils().isNetworkConnected()) {
                                        CommonUtils.getUtils().showAlertNoInternet(mContext);
                                        return;
                                    }
                                    mContext.showProgressBar();
                                    ApiCaller.getApiCaller().hitMarkInterestedOnPagedAPI(mContext, item.getMasTripId(), new ApiCallListener() {
                                        @Override
                                        public void onSuccess(JSONObject res) {
                                            mContext.hideProgressBar();
                                            try {
                                                if (res.has("flag")) {
                                                    item.setRideStatus(2);
                                                    int pos = mList.indexOf(item);
                                                    if (pos >= 0) {
                                                        notifyItemChanged(pos);
                                                        if (actionListener != null)
                                                            actionListener.onActionPerformed(pos, item);
                                                    }
                                                } else if (res.has("message")) {
                                                    CommonUtils.getUtils().showAlert(mContext, res.getString("message"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(JSONObject errorResponse, String errorMessage) {
                                            mContext.hideProgressBar();
                                            if (errorResponse != null) {
                                                try {
                                                    // When the error body's flag is one that
                                                    // isRideAlreadyCancelled accepts, the error is run
                                                    // through onSuccess, so the trip is marked
                                                    // interested and its row refreshed. The error alert
                                                    // below still follows. A body without a flag makes
                                                    // getInt throw, which is caught.
                                                    if (mContext.isRideAlreadyCancelled(errorResponse.getInt("flag"))) {
                                                        onSuccess(errorResponse);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (errorMessage != null)
                                                CommonUtils.getUtils().showAlert(mContext, errorMessage);
                                            else if (errorResponse != null) mContext.userAccountDisabled(mContext, errorResponse);
                                        }
                                    });
                                }

                                @Override
                                public void onReject() {
                                    mContext.hideProgressBar();
                                }
                            });

                    break;
                case R.id.btnUnconfirm:
                    // Unconfirm checks the network before opening the alert and again on yes, so a
                    // connection lost while the alert is open is still caught.
                    if (!CommonUtils.getUtils().isNetworkConnected()) {
                        CommonUtils.getUtils().showAlertNoInternet(mContext);
                        return;
                    }
                    dialogToAction = CommonUtils.getUtils()
                            .showVerificationAlert(mContext, mContext.getString(R.string.confirm_to_reject_page_trip)
                                    , mContext.getString(R.string.yes), mContext.getString(R.string.no), new AlertButtonClickListener() {
                                @Override
                                public void onAccept() {
                                    if (!CommonUtils.getUtils().isNetworkConnected()) {
                                        CommonUtils.getUtils().showAlertNoInternet(mContext);
                                        return;
                                    }
                                    mContext.showProgressBar();
                                    ApiCaller.getApiCaller().hitUpdatePagedTripAPI(mContext, item.getMasTripId(), 0, new ApiCallListener() {
                                        @Override
                                        public void onSuccess(JSONObject res) {
                                            mContext.hideProgressBar();
                                            try {
                                                if (res.has("flag")) {
                                                    // Status 0 returns the trip to the new state with
                                                    // confirm and interested buttons. The row is
                                                    // refreshed by this holder's current position rather
                                                    // than by indexOf, and the action listener is not
                                                    // told.
                                                    item.setRideStatus(0);
                                                    notifyItemChanged(getAdapterPosition());
                                                } else if (res.has("message")) {
                                                    CommonUtils.getUtils().showAlert(mContext, res.getString("message"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(JSONObject errorResponse, String errorMessage) {
                                            mContext.hideProgressBar();
                                            if (errorResponse != null) {
                                                try {
                                                    // Same already-cancelled handling as for interested:
                                                    // a matching flag runs onSuccess, which sets status
                                                    // 0.
                                                    if (mContext.isRideAlreadyCancelled(errorResponse.getInt("flag"))) {
                                                        onSuccess(errorResponse);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (errorMessage != null)
                                                CommonUtils.getUtils().showAlert(mContext, errorMessage);
                                            else if (errorResponse != null) mContext.userAccountDisabled(mContext, errorResponse);
                                        }
                                    });
                                }

                                @Override
                                public void onReject() {
                                    mContext.hideProgressBar();
                                }
                            });
                    break;
            }
        }
    }

    /**
     * Called after a confirm, interested or accept-live success, with the trip's current list
     * position and the updated trip. Unconfirm does not call it.
     */
    public interface NewActionPerformedListener {
        void onActionPerformed(int position, DataPagedTrip obj);
    }
}
