/*
 * Backs a RecyclerView of the driver's assignment trips. It holds the current list and renders
 * each trip's status text and action buttons from its ride status and milestone. Button presses
 * become confirmation dialogs and server calls. Clicks reach AssignmentHolder.onButtonsClick,
 * which reads the trip at the holder's current position and then opens a details fragment, runs
 * the reject dialog, or goes through performNextButtonPressed. Successful calls change the trip
 * object in place and re-render its row with notifyItemChanged, and several of them then tell the
 * host through NewActionPerformedListener. The latest confirmation dialog is kept in
 * dialogToAction so closeDialogs can dismiss it.
 */
package com.dorranex.partner.fragments.driverMenu.paged.adapter;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.dialogs.bottomsheet.SelectAnOptionDialog;
import com.dorranex.partner.fragments.driverMenu.paged.FragmentAssignmentDetails;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;
import com.dorranex.partner.fragments.driverMenu.paged.diffutils.AssignmentDiffCallback;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Typed on the base ViewHolder because a row is either an AssignmentHolder or a Footer, chosen by
 * getItemViewType.
 */
public class AssignmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseActivity mContext;
    /**
     * Adapter-owned list of trips. updateList and addMoreDataCallback replace its contents, while
     * action callbacks change the trip objects inside it in place.
     */
    private final List<DataAssignmentTrip> mList = new ArrayList<>();
    private final NewActionPerformedListener actionListener;
    private final RaiseDialogListener dialogListener;

    /**
     * View type codes. They only decide between the footer and normal layouts, so all that matters
     * is that they differ.
     */
    private final int TYPE_FOOTER = 101, TYPE_NORMAL = 100;
    /**
     * Latest confirmation dialog opened by a row action. Each new action overwrites it, so
     * closeDialogs can reach only the most recent one.
     */
    private Dialog dialogToAction;
    private final SimpleDateFormat requiredFormat;

    /**
     * When true, getItemViewType turns the last list position into the footer row.
     */
    private boolean hasMoreDataToLoad = false;
    private View.OnClickListener onClickMoreListener;

    public interface OnItemClickListener {
        void onItemClicked(DataAssignmentTrip object);
    }

    public AssignmentListAdapter(BaseActivity mContext, NewActionPerformedListener listener, RaiseDialogListener dialogListener) {
        this.mContext = mContext;
        this.dialogListener = dialogListener;
        this.actionListener = listener;

        // Locale.US keeps month names and the AM/PM marker in English whatever the device language
        // is. The pattern gives a two-digit day, a short month name, a four-digit year and 12-hour
        // time.
        requiredFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.US);
    }

    /**
     * Dismisses and forgets the stored dialog only if it is still showing. A dialog that was
     * already closed keeps its reference until the next action replaces it.
     */
    public void closeDialogs() {
        if (dialogToAction != null && dialogToAction.isShowing()) {
            dialogToAction.dismiss();
            dialogToAction = null;
        }
    }

    /**
     * Replaces the shown trips with the given list and lets DiffUtil dispatch per-item inserts,
     * removals, moves and changes instead of a full refresh. AssignmentDiffCallback decides which
     * items count as the same. The caller's list references are copied into mList, so later
     * changes to that list object do not show here.
     */
    public void updateList(List<DataAssignmentTrip> list) {
        // Order matters here: the callback is handed mList itself, so the diff is taken before
        // mList is cleared and refilled.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new AssignmentDiffCallback(this.mList, list));
        this.mList.clear();
        this.mList.addAll(list);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Stores the flag and listener and notifies nothing, so the footer only appears or disappears
     * at the next bind or list update.
     */
    public void setLoadMoreOptions(boolean hasMoreData, View.OnClickListener onClickMoreListener) {
        this.hasMoreDataToLoad = hasMoreData;
        this.onClickMoreListener = onClickMoreListener;

    }

    /**
     * Works the same way as updateList. The argument must be the whole list to show, old pages
     * included, because mList is cleared before addAll.
     */
    public void addMoreDataCallback(List<DataAssignmentTrip> list) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new AssignmentDiffCallback(this.mList, list));
        this.mList.clear();
        this.mList.addAll(list);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * getAdapterPosition returns NO_POSITION (-1) for a holder that is being removed, and
     * mList.get would throw on that index.
     */
    private DataAssignmentTrip get(AssignmentHolder holder) {
        return get(holder.getAdapterPosition());
    }

    private DataAssignmentTrip get(int adapterPosition) {
        return mList.get(adapterPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer rows inflate the load-more layout. Every other view type gets an assignment row.
        if (viewType == TYPE_FOOTER) {
            return new Footer(LayoutInflater.from(mContext).inflate(R.layout.item_load_more, parent, false));
        } else {
            View inflatedView = LayoutInflater.from(mContext).inflate(R.layout.item_list_assignment, parent, false);

            AssignmentHolder holder = new AssignmentHolder(inflatedView);
            // Fills the holder's annotated fields and button listeners. This must happen before
            // onBindViewHolder, which writes to those fields directly.
            ButterKnife.bind(holder, inflatedView);

            return holder;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Footer) {
            ((Footer) holder).itemView.setOnClickListener(view -> {
                if (onClickMoreListener != null)
                    onClickMoreListener.onClick(view);
            });
        } else if (holder instanceof AssignmentHolder) {
            AssignmentHolder assignmentHolder = (AssignmentHolder) holder;
            // With more data pending, the final position is drawn as the footer even though it
            // indexes a trip in mList, because getItemCount adds no extra row.
            DataAssignmentTrip ride = get(position);


            // The amount is inserted through String.valueOf with no rounding or currency
            // formatting. The label is hidden unless the payout is above zero.
            assignmentHolder.txtPayout.setText(String.format(Locale.ENGLISH, "|  $%s  |", String.valueOf(ride.getDriverPayout())));
            assignmentHolder.txtPayout.setVisibility(ride.getDriverPayout() > 0 ? View.VISIBLE : View.GONE);

            // If formatting fails, the date part falls back to the raw pickup date (see
            // getDateTimeValue). The offset is cast to int before the time zone text is looked up,
            // so any fraction is dropped.
            assignmentHolder.txtDateTime.setText(getDateTimeValue(ride) + " " + CommonUtils.getUtils().getTimeZoneText((int) ride.getOffset()));


            assignmentHolder.txtAddressPickup.setText(ride.getPickupLocation());
            assignmentHolder.txtAddressDrop.setText(ride.getDropoffLocation());
            assignmentHolder.txtCarBaseName.setText(ride.getDispatchingCarBaseName());

            assignmentHolder.txtRiderName.setText(ride.getUserName());
            assignmentHolder.txtPaid.setVisibility(View.GONE);

            // Branches are tested in order, so statuses 4 and 1 win over the declined check, and
            // the declined check wins over statuses 0, 6, 5, 7 and 3. Every branch sets the
            // visibility of all four action buttons, because a recycled holder keeps the previous
            // row's state.
            if (ride.getRideStatus() == 4) {         // completed
                assignmentHolder.txtStatus.setText(R.string.completed);
                assignmentHolder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));

                assignmentHolder.txtPaid.setText(ride.isPaid() ? R.string.paid : R.string.unpaid);
                assignmentHolder.btnAccept.setVisibility(View.GONE);
                assignmentHolder.btnCNow.setVisibility(View.GONE);
                assignmentHolder.btnReject.setVisibility(View.GONE);
                assignmentHolder.btnCall.setVisibility(View.GONE);
            } else if (ride.getRideStatus() == 1) {         // confirmed
                // The accept button appears only when CommonUtils judges the trip ready for
                // milestone steps. Reject stays visible while the milestone is below 2.
                boolean isAvailableForProcess = CommonUtils.getUtils().isAvailableForMilestones(ride);

                assignmentHolder.btnAccept.setVisibility(isAvailableForProcess ? View.VISIBLE : View.GONE);
                assignmentHolder.btnCNow.setVisibility(View.GONE);
                assignmentHolder.btnReject.setVisibility(ride.getRideMilestone() < 2 ? View.VISIBLE : View.GONE);

                // The button's label and tint follow the milestone (see setButtonFor). Its text
                // later decides what performNextButtonPressed does.
                setButtonFor(assignmentHolder.btnAccept, ride.getRideMilestone());
                assignmentHolder.btnCall.setVisibility(View.VISIBLE);

                assignmentHolder.txtStatus.setText(R.string.confirmed);
                assignmentHolder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));

            } else if (ride.getDeclinedSentTo() != null && !ride.getDeclinedSentTo().isEmpty() && ride.getDeclinedSentTo().matches(".*\\b" + AppPrefs.getPrefs().getLoginData().getDriver_id() + "\\b.*")) {        // driver already declined
                assignmentHolder.txtStatus.setText(R.string.declined);
                assignmentHolder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.red));

                assignmentHolder.btnCall.setVisibility(View.GONE);
                assignmentHolder.btnAccept.setVisibility(View.GONE);
                // btnCNow shares performNextButtonPressed with btnAccept. For a status other than
                // 1 and a label other than R.string.complete, that leads to the accept-trip
                // confirmation.
                assignmentHolder.btnCNow.setVisibility(View.VISIBLE);
                assignmentHolder.btnReject.setVisibility(View.GONE);
            } else if (ride.getRideStatus() == 0) {      // new request
                assignmentHolder.txtStatus.setText(R.string.new_request);
                assignmentHolder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.button_green));

                assignmentHolder.btnCall.setVisibility(View.GONE);
                assignmentHolder.btnAccept.setVisibility(View.VISIBLE);
                // The new-request and standby rows both relabel and retint the shared accept
                // button, since a recycled holder may still show a milestone label from a
                // confirmed row.
                assignmentHolder.btnAccept.setText(R.string.confirm_now);
                assignmentHolder.btnAccept.setSupportBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorAccent)));
                assignmentHolder.btnCNow.setVisibility(View.GONE);
                assignmentHolder.btnReject.setVisibility(View.VISIBLE);
            } else if (ride.getRideStatus() == 6) {    // standby
                assignmentHolder.txtStatus.setText(R.string.standby);
                assignmentHolder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.button_green));

                assignmentHolder.btnCall.setVisibility(View.GONE);
                assignmentHolder.btnAccept.setVisibility(View.VISIBLE);
                assignmentHolder.btnAccept.setText(R.string.confirm_now);
                assignmentHolder.btnAccept.setSupportBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorAccent)));
                assignmentHolder.btnCNow.setVisibility(View.GONE);
                assignmentHolder.btnReject.setVisibility(View.VISIBLE);
            } else if (ride.getRideStatus() == 7 || ride.getRideStatus() == 5) {     // no show or cancelled
                assignmentHolder.txtStatus.setText(ride.getRideStatus() == 7 ? R.string.no_show : R.string.cancelled);
                assignmentHolder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.red));

                assignmentHolder.btnCall.setVisibility(View.GONE);
                assignmentHolder.btnAccept.setVisibility(View.GONE);
                assignmentHolder.btnCNow.setVisibility(View.GONE);
                assignmentHolder.btnReject.setVisibility(View.GONE);
            } else if (ride.getRideStatus() == 3) {      // dispatched
                assignmentHolder.txtStatus.setText(R.string.dispatched);
                assignmentHolder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));

                assignmentHolder.btnCall.setVisibility(View.GONE);
                assignmentHolder.btnAccept.setVisibility(View.GONE);
                assignmentHolder.btnCNow.setVisibility(View.GONE);
                assignmentHolder.btnReject.setVisibility(View.GONE);
            } else {
                assignmentHolder.txtStatus.setText(R.string.unknown);
                assignmentHolder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.black));

                assignmentHolder.btnCall.setVisibility(View.GONE);
                assignmentHolder.btnAccept.setVisibility(View.GONE);
                assignmentHolder.btnCNow.setVisibility(View.GONE);
                assignmentHolder.btnReject.setVisibility(View.GONE);
            }

            // A tap anywhere on the row is forwarded to the details button, so it goes through the
            // same network check and onButtonsClick path.
            assignmentHolder.itemView.setOnClickListener(v -> {
                assignmentHolder.btnViewDetails.performClick();
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 trips and more data pending, position 9 becomes TYPE_FOOTER and
        // positions 0 to 8 stay TYPE_NORMAL. Without pending data, all 10 are normal.
        if (hasMoreDataToLoad && position == (mList.size() - 1)) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    /**
     * Picks the action from the button's current text and the trip's state. A label equal to
     * R.string.complete asks to complete the trip. Otherwise, a trip with status 1 at milestone 2
     * opens SelectAnOptionDialog, a status 1 trip at any other milestone advances one milestone,
     * and any other status asks to accept the trip. adapterPosition is captured at click time and
     * used again in callbacks that arrive later.
     */
    private void performNextButtonPressed(View v, int adapterPosition, DataAssignmentTrip ride) {
        // The text is compared with the localized string, so it matches only when the label was
        // set from that same resource.
        if (((AppCompatButton) v).getText().toString().equals(mContext.getString(R.string.complete))) {
            dialogToAction = CommonUtils.getUtils().showVerificationAlert(mContext, "Are you sure you want to complete this trip?", mContext.getString(R.string.yes), mContext.getString(R.string.no), new AlertButtonClickListener() {
                @Override
                public void onAccept() {
                    // Connectivity is checked again on confirm, since the network may drop while
                    // the dialog is open.
                    if (!CommonUtils.getUtils().isNetworkConnected()) {
                        CommonUtils.getUtils().showAlertNoInternet(mContext);
                    } else {
                        mContext.showProgressBar();


                        ApiCaller.getApiCaller().hitCompleteAssignmentAPI(mContext, ride.getMasTripId(), new ApiCallListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                mContext.hideProgressBar();
                                try {
                                    if (response.has("flag")) {
                                        // On success the trip is marked completed (status 4), and
                                        // the host is told to refresh.
                                        ride.setRideStatus(4);

                                        // Refreshes the row at the position captured when the
                                        // button was pressed.
                                        notifyItemChanged(adapterPosition);
                                        if (actionListener != null) {
                                            actionListener.onActionPerformed();
                                        }

                                    } else if (response.has("message")) {
                                        // A response with neither "flag" nor "message" changes
                                        // nothing and shows nothing.
                                        CommonUtils.getUtils().showAlert(mContext, response.getString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(JSONObject object, String errorMsg) {
                                mContext.hideProgressBar();
                                // errorMsg takes priority. The error body goes to
                                // userAccountDisabled only when there is no message. If both are
                                // null, nothing is shown.
                                if (errorMsg != null) {
                                    CommonUtils.getUtils().showAlert(mContext, errorMsg);
                                } else if (object != null) {
                                    mContext.userAccountDisabled(mContext, object);
                                }
                            }
                        });

                    }
                }

                @Override
                public void onReject() {
                    mContext.hideProgressBar();
                }
            });
        } else {
            if (ride.getRideStatus() == 1) {
                // Milestone 2 makes no server call here. The option dialog receives the trip and
                // reports back through the action listener.
                if (ride.getRideMilestone() == 2) {
                    SelectAnOptionDialog dialog = new SelectAnOptionDialog();
                    Bundle bundle = new Bundle();
                    // The trip is passed as a Parcelable here but as a Serializable to the details
                    // fragment, so DataAssignmentTrip has to keep supporting both.
                    bundle.putParcelable("EXTRA_RIDE_OBJ", ride);
                    dialog.setArguments(bundle);

                    dialog.applyActionPerformedListener(() -> {
                        if (actionListener != null) {
                            actionListener.onActionPerformed();
                        }
                    });

                    dialog.show(mContext.getSupportFragmentManager(), "OptionsSelection");
                } else {
                    // The prompt text depends on the current milestone. Confirming sends milestone
                    // + 1 to the server; for example, milestone 3 is sent as 4. The local trip
                    // changes only after success.
                    dialogToAction = CommonUtils.getUtils().showVerificationAlert(mContext, CommonUtils.getUtils().getConfirmationMessageForMilestone(ride.getRideMilestone()), mContext.getString(R.string.confirm), mContext.getString(R.string.cancel), new AlertButtonClickListener() {
                        @Override
                        public void onAccept() {
                            if (!CommonUtils.getUtils().isNetworkConnected()) {
                                CommonUtils.getUtils().showAlertNoInternet(mContext);
                            } else {
                                mContext.showProgressBar();

                                ApiCaller.getApiCaller().hitUpdateAssignmentAPI(mContext, ride.getMasTripId(), ride.getRideMilestone() + 1, new ApiCallListener() {
                                    @Override
                                    public void onSuccess(JSONObject object) {
                                        mContext.hideProgressBar();
                                        try {
                                            // The local milestone advances only once the server
                                            // accepts. The row is then found again with indexOf
                                            // instead of the captured position, so it still
                                            // updates if the list shifted in the meantime. If the
                                            // trip is no longer in the list, no row is refreshed.
                                            ride.setRideMilestone(ride.getRideMilestone() + 1);
                                            int ridePosition = mList.indexOf(ride);
                                            if (ridePosition >= 0) {
                                                mList.set(ridePosition, ride);
                                                notifyItemChanged(ridePosition);
                                            }

                                            // Example: at milestone 4 the button reads
                                            // R.string.end_trip, and confirming raises it to 5,
                                            // which chains the completion call here.
                                            if (ride.getRideMilestone() == 5) {
                                                ApiCaller.getApiCaller().hitCompleteAssignmentAPI(mContext, ride.getMasTripId(), new ApiCallListener() {
                                                    @Override
                                                    public void onSuccess(JSONObject response) {
                                                        mContext.hideProgressBar();
                                                        try {
                                                            if (response.has("flag")) {
                                                                // Status 4 makes the next bind take the completed
                                                                // branch, which hides all four action buttons.
                                                                ride.setRideStatus(4);

                                                                int completedPosition = mList.indexOf(ride);
                                                                if (completedPosition >= 0) {
                                                                    mList.set(completedPosition, ride);
                                                                    notifyItemChanged(completedPosition);
                                                                }
                                                            } else if (response.has("message")) {
                                                                CommonUtils.getUtils().showAlert(mContext, response.getString("message"));
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(JSONObject object, String errorMsg) {
                                                        mContext.hideProgressBar();
                                                        if (errorMsg != null) {
                                                            CommonUtils.getUtils().showAlert(mContext, errorMsg);
                                                        } else if (object != null) {
                                                            mContext.userAccountDisabled(mContext, object);
                                                        }
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(JSONObject object, String errorMsg) {
                                        mContext.hideProgressBar();
                                        if (errorMsg != null) {
                                            CommonUtils.getUtils().showAlert(mContext, errorMsg);
                                        } else if (object != null) {
                                            mContext.userAccountDisabled(mContext, object);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onReject() {
                            mContext.hideProgressBar();
                        }
                    });
                }
            } else {
                dialogToAction = CommonUtils.getUtils().showVerificationAlert(mContext, "Are you sure you want to accept this trip?", mContext.getString(R.string.yes), mContext.getString(R.string.no), new AlertButtonClickListener() {
                    @Override
                    public void onAccept() {

                        if (!CommonUtils.getUtils().isNetworkConnected()) {
                            CommonUtils.getUtils().showAlertNoInternet(mContext);
                        } else {
                            mContext.showProgressBar();

                            // Sends the driver's last known location along with the trip id.
                            ApiCaller.getApiCaller().hitAcceptAssignmentAPI(mContext, ride.getMasTripId(), mContext.getUserLastLocationLatLng(), new ApiCallListener() {
                                @Override
                                public void onSuccess(JSONObject object) {
                                    mContext.hideProgressBar();
                                    try {
                                        if (object.has("flag")) {

                                            // session_id is optional in the response. When
                                            // present, it is stored on the trip.
                                            if (object.has("session_id")) {
                                                ride.setSessionId(object.getInt("session_id"));
                                            }

                                            // Status 1 puts the row in the confirmed branch on
                                            // rebind. The driver id is also removed from the
                                            // declined-to list so that the declined branch cannot
                                            // match once the status is no longer 1 or 4.
                                            ride.setRideStatus(1);
                                            ride.removeDeclinedSentTo(AppPrefs.getPrefs().getLoginData().getDriver_id());

                                            notifyItemChanged(adapterPosition);

                                            if (actionListener != null) {
                                                actionListener.onActionPerformed();
                                            }
                                        } else if (object.has("message")) {
                                            CommonUtils.getUtils().showAlert(mContext, object.getString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(JSONObject object, String errorMsg) {
                                    mContext.hideProgressBar();

                                    try {
                                        // optInt gives 0 when "flag" is absent, so only a body
                                        // carrying the trip-ended flag takes this branch. The host
                                        // is told to refresh from the alert's callback.
                                        if (object != null && object.optInt("flag") == AppConstants.FLAG_ERROR_MAS_TRIP_ALREADY_ENDED) {
                                            CommonUtils.getUtils().showAlert(mContext, errorMsg, v -> {
                                                actionListener.onActionPerformed();
                                            });
                                        } else if (errorMsg != null) {
                                            CommonUtils.getUtils().showAlert(mContext, errorMsg);
                                        } else if (object != null) {
                                            mContext.userAccountDisabled(mContext, object);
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
                        mContext.hideProgressBar();
                    }
                });
            }
        }

        // Reached on every path through this method, right after the dialog is shown and before
        // the user answers it.
        if (dialogListener != null)
            dialogListener.onRaisedDialog(ride);
    }

    /**
     * Milestones outside 0 to 4 leave the label and tint a recycled button already had. Only the
     * white text colour is applied in every case.
     */
    private void setButtonFor(AppCompatButton btnAccept, int milestone) {
        switch (milestone) {
            case 0:
                btnAccept.setText(R.string.start_pickup);
                btnAccept.setSupportBackgroundTintList(ColorStateList.valueOf(btnAccept.getResources().getColor(R.color.start_pickup)));
                break;
            case 1:
                btnAccept.setText(R.string.arrived_at_pick_up);
                btnAccept.setSupportBackgroundTintList(ColorStateList.valueOf(btnAccept.getResources().getColor(R.color.colorAccent)));
                break;
            case 2:
                btnAccept.setText(R.string.select_option);
                btnAccept.setSupportBackgroundTintList(ColorStateList.valueOf(btnAccept.getResources().getColor(R.color.colorOrange)));
                break;
            case 3:
                btnAccept.setText(R.string.arrived_at_drop_off);
                btnAccept.setSupportBackgroundTintList(ColorStateList.valueOf(btnAccept.getResources().getColor(R.color.colorAccent)));
                break;
            case 4:
                btnAccept.setText(R.string.end_trip);
                btnAccept.setSupportBackgroundTintList(ColorStateList.valueOf(btnAccept.getResources().getColor(R.color.colorAccent)));
                break;
        }
        btnAccept.setTextColor(Color.WHITE);
    }

    /**
     * Row holder whose fields and click handler are filled by the view binding. It is an inner
     * class, so it can use the adapter's context, list and dialog field.
     */
    class AssignmentHolder extends RecyclerView.ViewHolder {

        public AssignmentHolder(View inflatedView) {
            super(inflatedView);
        }


        @BindView(R.id.txtDateTime)
        AppCompatTextView txtDateTime;
        @BindView(R.id.txtCarBaseName)
        AppCompatTextView txtCarBaseName;
        @BindView(R.id.txtRiderName)
        AppCompatTextView txtRiderName;
        @BindView(R.id.txtPaid)
        AppCompatTextView txtPaid;
        @BindView(R.id.txtStatus)
        AppCompatTextView txtStatus;
        @BindView(R.id.txtAddressDrop)
        AppCompatTextView txtAddressDrop;
        @BindView(R.id.txtAddressPickup)
        AppCompatTextView txtAddressPickup;
        @BindView(R.id.txtPayout)
        AppCompatTextView txtPayout;
        @BindView(R.id.btnCall)
        AppCompatImageView btnCall;
        @BindView(R.id.btnAccept)
        AppCompatButton btnAccept;
        @BindView(R.id.btnCNow)
        AppCompatButton btnCNow;
        @BindView(R.id.btnReject)
        AppCompatImageView btnReject;
        @BindView(R.id.btnViewDetail)
        AppCompatButton btnViewDetails;


        @OnClick({R.id.btnCNow, R.id.btnCall, R.id.btnAccept, R.id.btnReject, R.id.btnViewDetail})
        void onButtonsClick(View v) {
            if (!CommonUtils.getUtils().isNetworkConnected()) {
                CommonUtils.getUtils().showAlertNoInternet(mContext);
            } else {
                // The trip is read when the click happens. A holder with no position (NO_POSITION)
                // ignores the press.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                DataAssignmentTrip ride = get(getAdapterPosition());

                switch (v.getId()) {
                    case R.id.btnCNow:
                    case R.id.btnAccept:
                        // When the driver is marked unavailable,
                        // CommonUtils.proceedWithAssignedTrip is consulted first and receives the
                        // action as a lambda. That lambda reads getAdapterPosition again when it
                        // runs.
                        if (!AppPrefs.getPrefs().isUserAvailable()) {
                            CommonUtils.getUtils().proceedWithAssignedTrip(mContext, () -> performNextButtonPressed(v, getAdapterPosition(), ride));
                        } else {
                            performNextButtonPressed(v, getAdapterPosition(), ride);
                        }
                        break;

                    case R.id.btnCall:
                        FragmentAssignmentDetails assignmentDetails = new FragmentAssignmentDetails();

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("EXTRA_SCHEDULE_OBJ", ride);
                        // Marks that the details fragment was opened from the call button.
                        // btnViewDetail opens the same fragment without this flag.
                        bundle.putBoolean("EXTRA_TARGET_CALL", true);
                        assignmentDetails.setArguments(bundle);

                        mContext.openNAddFragment(assignmentDetails);

                        break;

                    case R.id.btnReject:
                        dialogToAction = CommonUtils.getUtils().showVerificationAlert(mContext, "Are you sure you want to reject this trip?", mContext.getString(R.string.yes), mContext.getString(R.string.no), new AlertButtonClickListener() {
                            @Override
                            public void onAccept() {
                                if (!CommonUtils.getUtils().isNetworkConnected()) {
                                    CommonUtils.getUtils().showAlertNoInternet(mContext);
                                } else {
                                    mContext.showProgressBar();

                                    ApiCaller.getApiCaller().hitRejectAssignmentAPI(mContext, ride.getMasTripId(), new ApiCallListener() {
                                        @Override
                                        public void onSuccess(JSONObject object) {
                                            mContext.hideProgressBar();
                                            try {
                                                if (object.has("flag")) {
                                                    // Status 0 plus this driver's id in the declined-to
                                                    // list makes the next bind take the declined branch,
                                                    // which is checked before status 0, so only btnCNow
                                                    // stays visible.
                                                    ride.setRideStatus(0);
                                                    ride.updateDeclinedSentTo(AppPrefs.getPrefs().getLoginData().getDriver_id());

                                                    // The position is read again when the response
                                                    // arrives, rather than captured at click time as in
                                                    // the accept path.
                                                    notifyItemChanged(getAdapterPosition());

                                                    if (actionListener != null) {
                                                        actionListener.onActionPerformed();
                                                    }
                                                } else if (object.has("message")) {
                                                    CommonUtils.getUtils().showAlert(mContext, object.getString("message"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(JSONObject object, String errorMsg) {
                                            mContext.hideProgressBar();
                                            try {
                                                // A flag that BaseActivity reports as an
                                                // already-cancelled ride is handled like a success,
                                                // so the row still becomes declined, and the generic
                                                // message below is then shown as well. getInt throws
                                                // when "flag" is missing; the exception is caught
                                                // and the generic handling runs.
                                                if (object != null && mContext.isRideAlreadyCancelled(object.getInt("flag"))) {
                                                    onSuccess(object);
                                                } else if (object != null && object.getInt("flag") == AppConstants.FLAG_ERROR_MAS_TRIP_ALREADY_ENDED) {
                                                    CommonUtils.getUtils().showAlert(mContext, errorMsg, v -> {
                                                        actionListener.onActionPerformed();
                                                    });
                                                    // Returning here skips the generic alert below, so
                                                    // only one alert appears for a trip that has already
                                                    // ended.
                                                    return;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (errorMsg != null) {
                                                CommonUtils.getUtils().showAlert(mContext, errorMsg);
                                            } else if (object != null) {
                                                mContext.userAccountDisabled(mContext, object);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onReject() {
                                mContext.hideProgressBar();
                            }
                        });

                        if (dialogListener != null)
                            dialogListener.onRaisedDialog(ride);
                        break;

                    case R.id.btnViewDetail:
                        Bundle args = new Bundle();
                        args.putSerializable("EXTRA_SCHEDULE_OBJ", ride);

                        Fragment fragment = new FragmentAssignmentDetails();
                        fragment.setArguments(args);

                        mContext.openNAddFragment(fragment);
                        break;
                }
            }
        }
    }

    /**
     * Formats the offset-adjusted time from CommonUtils with requiredFormat. Any exception in
     * conversion or formatting falls back to the trip's raw pickup date string.
     */
    private String getDateTimeValue(DataAssignmentTrip ride) {
        try {
            return requiredFormat.format(CommonUtils.getUtils().getDateUisngOffset(ride));
        } catch (Exception e) {
            e.printStackTrace();

            return ride.getPickupDate();
        }
    }

    /**
     * Load-more row. Its whole itemView receives the click listener set in onBindViewHolder.
     */
    class Footer extends RecyclerView.ViewHolder {

        AppCompatTextView txtLoad;

        Footer(View inflate) {
            super(inflate);

            txtLoad = inflate.findViewById(R.id.txtLoadMore);
        }
    }

    /**
     * Host callback after an action has changed a trip on the server. It carries no data, so the
     * host has to reload whatever it needs.
     */
    public interface NewActionPerformedListener {
        void onActionPerformed();
    }

    /**
     * Called with the trip after a row action has opened its confirmation or option dialog.
     */
    public interface RaiseDialogListener {
        void onRaisedDialog(DataAssignmentTrip ride);
    }
}
