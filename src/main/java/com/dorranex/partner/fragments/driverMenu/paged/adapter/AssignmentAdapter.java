/*
 * Shows a driver's assignment trips in a RecyclerView and turns each row's buttons into confirmed
 * server actions. onBindViewHolder picks the status label, colours and visible buttons from the
 * ride status, the milestone, the pickup time and whether this driver appears in the ride's
 * declined list. A click goes to AssignmentHolder.onButtonsClick, which asks for confirmation and
 * calls ApiCaller to accept, reject, advance a milestone or complete. It then edits the shared
 * DataAssignmentTrip in place, refreshes its row and tells actionListener. The latest verification
 * dialog is kept in dialogToAction for closeDialogs, and listener hears which ride each dialog was
 * raised for.
 */
package com.dorranex.partner.fragments.driverMenu.paged.adapter;

import android.app.Dialog;
import android.content.res.ColorStateList;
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
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.dialogs.DialogSelectNavigation;
import com.dorranex.partner.fragments.dialogs.bottomsheet.SelectAnOptionDialog;
import com.dorranex.partner.fragments.driverMenu.paged.FragmentAssignmentDetails;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;
import com.dorranex.partner.fragments.driverMenu.paged.diffutils.AssignmentDiffCallback;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AssignmentAdapter extends RecyclerView.Adapter<AssignmentAdapter.AssignmentHolder> {

    private final Fragment mParentFragment;
    /**
     * Activity of the parent fragment, taken once in the constructor. It is used to inflate rows,
     * read resources, drive the progress bar, show alerts and open the details fragment.
     */
    private final BaseActivity mContext;

    /**
     * Adapter-owned list of rows. Only updateList replaces its contents, while click callbacks
     * change its DataAssignmentTrip objects in place.
     */
    private final List<DataAssignmentTrip> mList = new ArrayList<>();

    /**
     * Built once with Locale.US, so month names and the AM/PM marker stay in English whatever the
     * device locale.
     */
    private final SimpleDateFormat requiredFormatDate, requiredFormatTime;
    private final OnRaiseDialogListener listener;

    /**
     * Most recent verification dialog raised by a click. Each new one overwrites the reference, so
     * closeDialogs can only reach the last. The option sheet for milestone 2 is never stored here.
     */
    private Dialog dialogToAction;
    /**
     * May be null; every call site checks it before calling onActionPerformed.
     */
    private final NewActionPerformedListener actionListener;

    public AssignmentAdapter(BaseFragment fragment, NewActionPerformedListener newActionPerformedListener, OnRaiseDialogListener raiseDialogListener) {

        mParentFragment = fragment;
        // The activity is read from the fragment when the adapter is built, so the fragment must
        // already hold it at that moment.
        mContext = fragment.activity;
        listener = raiseDialogListener;
        actionListener = newActionPerformedListener;

        // The date reads as an abbreviated month, a two-digit day and a four-digit year. The time
        // uses a 12-hour clock with no space before the marker, for example 09:05PM.
        requiredFormatDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        requiredFormatTime = new SimpleDateFormat("hh:mma", Locale.US);
    }

    public void updateList(List<DataAssignmentTrip> newListData) {

        // The diff runs to completion while mList still holds the old rows. Clearing mList first
        // would compare the new rows against an empty list.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new AssignmentDiffCallback(mList, newListData));
        mList.clear();
        mList.addAll(newListData);
        // Updates are dispatched only after mList holds the new rows, so getItemCount already
        // matches the notifications RecyclerView receives.
        result.dispatchUpdatesTo(AssignmentAdapter.this);
    }

    public void closeDialogs() {

        // The dialog is dismissed and forgotten only when it is on screen. A dialog that was
        // already closed stays referenced until the next click replaces it.
        if (dialogToAction != null && dialogToAction.isShowing()) {
            dialogToAction.dismiss();
            dialogToAction = null;
        }
    }

    /**
     * getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being removed, and
     * mList.get(-1) throws.
     */
    private DataAssignmentTrip get(AssignmentAdapter.AssignmentHolder holder) {
        return get(holder.getAdapterPosition());
    }

    private DataAssignmentTrip get(int index) {
        return mList.get(index);
    }

    @Override
    public AssignmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_all_assignment, parent, false);
        AssignmentHolder holder = new AssignmentHolder(itemView);
        // Fills the holder's @BindView fields and wires the six button clicks through
        // AssignmentAdapter$AssignmentHolder_ViewBinding. Any id missing from item_all_assignment
        // throws here.
        ButterKnife.bind(holder, itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(AssignmentHolder holder, int position) {

        DataAssignmentTrip ride = get(position);

        holder.txtId.setText("ID #" + ride.getMasTripId());
        // The offset is cast to int before the time-zone label is looked up, so any fractional
        // part is dropped.
        holder.txtTime.setText(getTimeValue(ride) + " " + CommonUtils.getUtils().getTimeZoneText((int) ride.getOffset()));
        holder.txtDate.setText(getDateValue(ride));

        // Statuses below 2, which include new (0) and confirmed (1), get the active ring; all
        // other statuses get the inactive one.
        holder.txtTime.setCompoundDrawablesWithIntrinsicBounds(ride.getRideStatus() < 2 ? R.drawable.ring_active_ride : R.drawable.ring_inactive_ride, 0, 0, 0);

        holder.txtAddressPickup.setText(ride.getPickupLocation());
        holder.txtAddressDrop.setText(ride.getDropoffLocation());

        holder.txtRiderName.setText(ride.getUserName());
        // Loads the rider image from getUserImage into imgRider, with ic_user_blue passed as the
        // fallback drawable.
        CommonUtils.getUtils().setImageInto(mContext, R.drawable.ic_user_blue, holder.imgRider, ride.getUserImage());
        holder.btnAccept.setEnabled(true);

        // Branch order matters. Completed (4) and confirmed (1) are decided by status first. The
        // declined check then runs before statuses 0 and 6, so a new request this driver already
        // declined shows as declined. Each branch sets the visibility of every button because rows
        // are recycled.
        if (ride.getRideStatus() == 4) {

            holder.txtStatus.setText(R.string.completed);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));

            holder.btnAccept.setVisibility(View.VISIBLE);

            // For a completed ride the accept button only shows paid or unpaid and is disabled. It
            // is enabled again before the branches, so a recycled holder does not keep it disabled.
            holder.btnAccept.setEnabled(false);
            holder.btnAccept.setText(ride.isPaid() ? R.string.paid : R.string.unpaid);
            holder.btnAccept.setTextColor(mContext.getResources().getColor(ride.isPaid() ? R.color.white : R.color.text_black_5));
            // Paid rides get white text on paid_gray; unpaid rides get dark text on gray_light.
            holder.btnAccept.setSupportBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(ride.isPaid() ? R.color.paid_gray : R.color.gray_light)));

            holder.btnCNow.setVisibility(View.GONE);
            holder.btnReject.setVisibility(View.GONE);
            holder.btnDecline.setVisibility(View.GONE);
            holder.btnNavigate.setVisibility(View.GONE);

        } else if (ride.getRideStatus() == 1) {

            // Once the pickup time has passed, the accept button offers to complete the trip and
            // decline is hidden.
            if (CommonUtils.getUtils().isCurrentTimeCrossedInUTC(ride)) {

                holder.btnAccept.setVisibility(View.VISIBLE);
                holder.btnAccept.setText(R.string.complete);
                holder.btnAccept.setSupportBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorOrange)));

                holder.btnCNow.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);
                holder.btnDecline.setVisibility(View.GONE);
            } else {
                // Before the pickup time, isAvailableForMilestones decides the buttons. When it is
                // true accept shows; when it is false decline shows instead. Exactly one of the
                // two is visible.
                boolean canStart = CommonUtils.getUtils().isAvailableForMilestones(ride);
                holder.btnAccept.setVisibility(canStart ? View.VISIBLE : View.GONE);
                holder.btnCNow.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);
                holder.btnDecline.setVisibility(canStart ? View.GONE : View.VISIBLE);
            }

            // setButtonFor runs after either branch. For milestones 0 to 4 it replaces the label
            // and tint, so the complete label set above stays only when the milestone is outside
            // that range. onButtonsClick chooses its action from this label.
            setButtonFor(holder.btnAccept, ride.getRideMilestone());

            // Navigation shows for every confirmed ride, whatever the time.
            holder.btnNavigate.setVisibility(View.VISIBLE);

            holder.txtStatus.setText(R.string.confirmed);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));

        } else if ((ride.getDeclinedSentTo() != null && !ride.getDeclinedSentTo().isEmpty()) && ride.getDeclinedSentTo().matches(".*\\b" + AppPrefs.getPrefs().getLoginData().getDriver_id() + "\\b.*")) {

            // This branch is reached when the driver id appears as a whole word in declinedSentTo.
            // With declinedSentTo "12,45", driver 45 matches but driver 5 does not, because no
            // word boundary splits 45. btnCNow is then the only action.
            holder.txtStatus.setText(R.string.declined);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.red));

            holder.btnAccept.setVisibility(View.GONE);
            holder.btnCNow.setVisibility(View.VISIBLE);
            holder.btnReject.setVisibility(View.GONE);
            holder.btnDecline.setVisibility(View.GONE);
            holder.btnNavigate.setVisibility(View.GONE);
        } else if (ride.getRideStatus() == 0) {

            // Statuses 0 and 6 show the same buttons, accept and reject, and differ only in their
            // label.
            holder.txtStatus.setText(R.string.new_request);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.button_green));

            holder.btnAccept.setVisibility(View.VISIBLE);
            holder.btnCNow.setVisibility(View.GONE);
            holder.btnReject.setVisibility(View.VISIBLE);
            holder.btnDecline.setVisibility(View.GONE);
            holder.btnNavigate.setVisibility(View.GONE);
        } else if (ride.getRideStatus() == 6) {

            holder.txtStatus.setText(R.string.standby);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.button_green));

            holder.btnAccept.setVisibility(View.VISIBLE);
            holder.btnCNow.setVisibility(View.GONE);
            holder.btnReject.setVisibility(View.VISIBLE);
            holder.btnDecline.setVisibility(View.GONE);
            holder.btnNavigate.setVisibility(View.GONE);

        } else if (ride.getRideStatus() == 7 || ride.getRideStatus() == 5) {

            // No-show (7) and cancelled (5) rides share the red label and show no actions.
            holder.txtStatus.setText(ride.getRideStatus() == 7 ? R.string.no_show : R.string.cancelled);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.red));

            holder.btnAccept.setVisibility(View.GONE);
            holder.btnCNow.setVisibility(View.GONE);
            holder.btnReject.setVisibility(View.GONE);
            holder.btnDecline.setVisibility(View.GONE);
            holder.btnNavigate.setVisibility(View.GONE);
        } else if (ride.getRideStatus() == 3) {

            // Dispatched rides (3) are shown without actions.
            holder.txtStatus.setText(R.string.dispatched);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));

            holder.btnAccept.setVisibility(View.GONE);
            holder.btnCNow.setVisibility(View.GONE);
            holder.btnReject.setVisibility(View.GONE);
            holder.btnDecline.setVisibility(View.GONE);
            holder.btnNavigate.setVisibility(View.GONE);
        } else {

            // Any status not matched above, such as 2 when this driver has not declined, gets the
            // unknown label and no actions.
            holder.txtStatus.setText(R.string.unknown);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.black));

            holder.btnAccept.setVisibility(View.GONE);
            holder.btnCNow.setVisibility(View.GONE);
            holder.btnReject.setVisibility(View.GONE);
            holder.btnDecline.setVisibility(View.GONE);
            holder.btnNavigate.setVisibility(View.GONE);
        }

        // This runs after the branches, so it overrides their label. A will-call ride with status
        // below 3 reads as standby, even when it is declined or confirmed, while its buttons stay
        // as chosen above.
        if (ride.doWillCall() && ride.getRideStatus() < 3) {
            holder.txtStatus.setText(R.string.standby);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.button_green));
        }

        // A tap anywhere on the row goes through btnViewDetails, so it passes the same debounce,
        // network check and position check as that button.
        holder.itemView.setOnClickListener(v -> holder.btnViewDetails.performClick());
    }

    /**
     * Milestones 0 to 4 name the next step the driver can take; any other value leaves the label
     * and tint unchanged. For example, milestone 2 gives select_option on an orange tint. Colours
     * come from the button's own resources, not from mContext.
     */
    private void setButtonFor(AppCompatButton acceptButton, int milestone) {

        switch (milestone) {

            case 0:
                acceptButton.setText(R.string.start_pickup);
                acceptButton.setSupportBackgroundTintList(ColorStateList.valueOf(acceptButton.getResources().getColor(R.color.colorGreen)));
                break;

            case 1:
                acceptButton.setText(R.string.arrived_at_pick_up);
                acceptButton.setSupportBackgroundTintList(ColorStateList.valueOf(acceptButton.getResources().getColor(R.color.colorAccent)));
                break;

            case 2:
                acceptButton.setText(R.string.select_option);
                acceptButton.setSupportBackgroundTintList(ColorStateList.valueOf(acceptButton.getResources().getColor(R.color.colorOrange)));
                break;

            case 3:
                acceptButton.setText(R.string.arrived_at_drop_off);
                acceptButton.setSupportBackgroundTintList(ColorStateList.valueOf(acceptButton.getResources().getColor(R.color.colorAccent)));
                break;

            case 4:
                acceptButton.setText(R.string.end_trip);
                acceptButton.setSupportBackgroundTintList(ColorStateList.valueOf(acceptButton.getResources().getColor(R.color.colorAccent)));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Inner, non-static class, so the handler reads mList, mContext, dialogToAction and both
     * listeners of its adapter.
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
        @BindView(R.id.layout_acceptance)
        View viewAcceptance;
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
        @BindView(R.id.btnNavigate)
        AppCompatImageView btnNavigate;

        AssignmentHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shared handler for all six buttons, told apart by view id. The network check comes
         * first, so even viewing details or navigating is refused offline.
         */
        @OnClick({R.id.btnReject, R.id.btnDecline, R.id.btnViewDetail, R.id.btnAccept, R.id.btnCNow, R.id.btnNavigate})
        void onButtonsClick(View view) {

            if (!CommonUtils.getUtils().isNetworkConnected()) {
                CommonUtils.getUtils().showAlertNoInternet(mContext);
                return;
            }

            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The ride is captured once, and every later callback edits this same object. Row
            // refreshes instead use getAdapterPosition at callback time.
            DataAssignmentTrip ride = get(getAdapterPosition());

            switch (view.getId()) {

                case R.id.btnAccept:
                case R.id.btnCNow:

                    // Accept and btnCNow are blocked while the driver is marked unavailable.
                    // Because of the early return, listener is not told in that case.
                    if (!AppPrefs.getPrefs().isUserAvailable()) {
                        CommonUtils.getUtils().showAlert(mContext, mContext.getString(R.string.please_turn_your_app_online_to_be_able_to_access_the_assignment_trips_thanks));
                        return;
                    }

                    // The action is chosen from the label now on the button. The complete label
                    // leads to completion. Otherwise a status other than 1 (new, standby, or
                    // declined through btnCNow) leads to acceptance, and status 1 advances the
                    // milestone. Renaming R.string.complete changes which branch runs.
                    if (((AppCompatButton) view).getText().toString().equals(mContext.getString(R.string.complete))) {
                        //Assignment Complete
                        dialogToAction = CommonUtils.getUtils().showVerificationAlert(mContext, "Are you sure you want to complete this trip?", mContext.getString(R.string.yes), mContext.getString(R.string.no), new AlertButtonClickListener() {
                            @Override
                            public void onAccept() {

                                // The connection is checked again because the network may drop
                                // while the dialog is open.
                                if (!CommonUtils.getUtils().isNetworkConnected()) {
                                    CommonUtils.getUtils().showAlertNoInternet(mContext);
                                    return;
                                }

                                mContext.showProgressBar();
                                // The progress bar shown above is hidden in both onSuccess and
                                // onError.
                                ApiCaller.getApiCaller().hitCompleteAssignmentAPI(mContext, ride.getMasTripId(), new ApiCallListener() {
                                    @Override
                                    public void onSuccess(JSONObject jsonObject) {

                                        mContext.hideProgressBar();

                                        try {
                                            // Only the presence of "flag" counts as success. A
                                            // body with only "message" is shown as an alert and
                                            // leaves the ride unchanged. Any JSON error is caught
                                            // and printed.
                                            if (jsonObject.has("flag")) {

                                                // A successful complete sets the status to 4;
                                                // the status shown afterwards comes from the refresh
                                                // through actionListener.
                                                ride.setRideStatus(4);
                                                notifyItemChanged(getAdapterPosition());

                                                if (actionListener != null) {
                                                    actionListener.onActionPerformed();
                                                }

                                            } else if (jsonObject.has("message")) {
                                                CommonUtils.getUtils().showAlert(mContext, jsonObject.getString("message"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(JSONObject errorObject, String message) {

                                        mContext.hideProgressBar();

                                        // message is preferred; errorObject goes to
                                        // userAccountDisabled only when message is null.
                                        if (message != null) {
                                            CommonUtils.getUtils().showAlert(mContext, message);
                                        } else if (errorObject != null) {
                                            mContext.userAccountDisabled(mContext, errorObject);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onReject() {
                                mContext.hideProgressBar();
                            }
                        });

                    } else if (ride.getRideStatus() != 1) {
                        //Assignment Pending

                        dialogToAction = CommonUtils.getUtils().showVerificationAlert(mContext, "Are you sure you want to accept this trip?", mContext.getString(R.string.yes), mContext.getString(R.string.no), new AlertButtonClickListener() {
                            @Override
                            public void onAccept() {

                                if (!CommonUtils.getUtils().isNetworkConnected()) {
                                    CommonUtils.getUtils().showAlertNoInternet(mContext);
                                    return;
                                }

                                mContext.showProgressBar();
                                // Sends the driver's last known location along with the
                                // acceptance.
                                ApiCaller.getApiCaller().hitAcceptAssignmentAPI(mContext, ride.getMasTripId(), mContext.getUserLastLocationLatLng(), new ApiCallListener() {
                                    @Override
                                    public void onSuccess(JSONObject jsonObject) {

                                        mContext.hideProgressBar();

                                        try {
                                            if (jsonObject.has("flag")) {

                                                // Setting status 1 and removing this driver from
                                                // declinedSentTo moves the row from the new or
                                                // declined branch of onBindViewHolder to the
                                                // confirmed branch on refresh.
                                                ride.setRideStatus(1);
                                                ride.removeDeclinedSentTo(AppPrefs.getPrefs().getLoginData().getDriver_id());

                                                notifyItemChanged(getAdapterPosition());
                                                if (actionListener != null) {
                                                    actionListener.onActionPerformed();
                                                }

                                            } else if (jsonObject.has("message")) {
                                                CommonUtils.getUtils().showAlert(mContext, jsonObject.getString("message"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(JSONObject errorObject, String message) {

                                        mContext.hideProgressBar();

                                        if (message != null) {
                                            CommonUtils.getUtils().showAlert(mContext, message);
                                        } else if (errorObject != null) {
                                            mContext.userAccountDisabled(mContext, errorObject);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onReject() {
                                mContext.hideProgressBar();
                            }
                        });
                    } else {
                        //Assignment Started

                        if (ride.getRideMilestone() == 2) {

                            // Milestone 2 is handled by SelectAnOptionDialog instead of a yes/no
                            // dialog. The sheet gets the ride as a Parcelable and reports back
                            // only through actionListener, so this adapter does not update the row
                            // itself.
                            SelectAnOptionDialog dialog = new SelectAnOptionDialog();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("EXTRA_RIDE_OBJ", ride);
                            dialog.setArguments(bundle);
                            dialog.applyActionPerformedListener(() -> {
                                if (actionListener != null) {
                                    actionListener.onActionPerformed();
                                }
                            });
                            dialog.show(mContext.getSupportFragmentManager(), "OptionsSelection");
                        } else {
                            // Other milestones ask for confirmation with a message chosen by
                            // milestone number.
                            dialogToAction = CommonUtils.getUtils().showVerificationAlert(mContext, CommonUtils.getUtils().getConfirmationMessageForMilestone(ride.getRideMilestone()), mContext.getString(R.string.confirm), mContext.getString(R.string.cancel), new AlertButtonClickListener() {
                                @Override
                                public void onAccept() {

                                    if (!CommonUtils.getUtils().isNetworkConnected()) {
                                        CommonUtils.getUtils().showAlertNoInternet(mContext);
                                        return;
                                    }

                                    mContext.showProgressBar();
                                    // The server is sent milestone + 1. The local value rises only
                                    // after success, so a failed call leaves the button unchanged.
                                    ApiCaller.getApiCaller().hitUpdateAssignmentAPI(mContext, ride.getMasTripId(), ride.getRideMilestone() + 1, new ApiCallListener() {
                                        @Override
                                        public void onSuccess(JSONObject jsonObject) {

                                            mContext.hideProgressBar();

                                            try {

                                                // Worked example: from milestone 4 (end trip) the
                                                // request asks for 5 and the ride becomes 5.
                                                // setButtonFor has no case for 5, so the label
                                                // stays, and the completion call below follows.
                                                ride.setRideMilestone(ride.getRideMilestone() + 1);
                                                // The clicked view is relabelled directly, without
                                                // notifyItemChanged, so the row shows the new step
                                                // at once.
                                                setButtonFor((AppCompatButton) view, ride.getRideMilestone());

                                                if (ride.getRideMilestone() == 5) {

                                                    // The completion request starts only after the
                                                    // update to milestone 5 has succeeded.
                                                    ApiCaller.getApiCaller().hitCompleteAssignmentAPI(mContext, ride.getMasTripId(), new ApiCallListener() {
                                                        @Override
                                                        public void onSuccess(JSONObject jsonObject_) {

                                                            mContext.hideProgressBar();

                                                            try {
                                                                if (jsonObject_.has("flag")) {

                                                                    ride.setRideStatus(4);
                                                                    // The same object is stored back at its own row;
                                                                    // a row no longer in the list is left alone.
                                                                    int index = mList.indexOf(ride);
                                                                    if (index >= 0) {
                                                                        mList.set(index, ride);
                                                                        notifyItemChanged(index);
                                                                    }

                                                                } else if (jsonObject_.has("message")) {
                                                                    CommonUtils.getUtils().showAlert(mContext, jsonObject_.getString("message"));
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(JSONObject errorObject, String message) {

                                                            mContext.hideProgressBar();

                                                            if (message != null) {
                                                                CommonUtils.getUtils().showAlert(mContext, message);
                                                            } else if (errorObject != null) {
                                                                mContext.userAccountDisabled(mContext, errorObject);
                                                            }
                                                        }
                                                    });
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(JSONObject errorObject, String message) {

                                            mContext.hideProgressBar();

                                            if (message != null) {
                                                CommonUtils.getUtils().showAlert(mContext, message);
                                            } else if (errorObject != null) {
                                                mContext.userAccountDisabled(mContext, errorObject);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onReject() {
                                    mContext.hideProgressBar();
                                }
                            });
                        }
                    }

                    // Told after a dialog or option sheet was raised for an accept, btnCNow or
                    // milestone action, before the driver answers.
                    if (listener != null) {
                        listener.onRaisedDialog(ride);
                    }

                    break;

                case R.id.btnDecline:
                case R.id.btnReject:

                    // Decline and reject both ask the same question and call the same reject
                    // endpoint.
                    dialogToAction = CommonUtils.getUtils().showVerificationAlert(mContext, "Are you sure you want to reject this trip?", mContext.getString(R.string.yes), mContext.getString(R.string.no), new AlertButtonClickListener() {
                        @Override
                        public void onAccept() {

                            if (!CommonUtils.getUtils().isNetworkConnected()) {
                                CommonUtils.getUtils().showAlertNoInternet(mContext);
                                return;
                            }

                            mContext.showProgressBar();
                            ApiCaller.getApiCaller().hitRejectAssignmentAPI(mContext, ride.getMasTripId(), new ApiCallListener() {
                                @Override
                                public void onSuccess(JSONObject jsonObject) {

                                    mContext.hideProgressBar();

                                    try {
                                        if (jsonObject.has("flag")) {

                                            // The driver id goes to updateDeclinedSentTo, the
                                            // field the declined check in onBindViewHolder matches
                                            // on. The row and the owner are then refreshed.
                                            ride.updateDeclinedSentTo(AppPrefs.getPrefs().getLoginData().getDriver_id());
                                            notifyItemChanged(getAdapterPosition());
                                            if (actionListener != null) {
                                                actionListener.onActionPerformed();
                                            }

                                        } else if (jsonObject.has("message")) {
                                            CommonUtils.getUtils().showAlert(mContext, jsonObject.getString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(JSONObject errorObject, String message) {

                                    mContext.hideProgressBar();
                                    try {
                                        if (errorObject != null) {

                                            // If isRideAlreadyCancelled accepts the error's flag,
                                            // the error object is passed to onSuccess. Since it
                                            // holds "flag", the ride is handled as rejected.
                                            // getInt throws when "flag" is missing, and the catch
                                            // swallows that. The message alert below follows in
                                            // every case.
                                            if (mContext.isRideAlreadyCancelled(errorObject.getInt("flag"))) {
                                                onSuccess(errorObject);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (message != null) {
                                        CommonUtils.getUtils().showAlert(mContext, message);
                                    } else if (errorObject != null) {
                                        mContext.userAccountDisabled(mContext, errorObject);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onReject() {
                            mContext.hideProgressBar();
                        }
                    });

                    // Told as soon as the reject dialog is shown.
                    if (listener != null) {
                        listener.onRaisedDialog(ride);
                    }

                    break;

                case R.id.btnViewDetail:

                    // The ride's date is stored in the parent fragment's own arguments under
                    // "dateObj", reusing its bundle when it has one.
                    Bundle bundle = mParentFragment.getArguments();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }

                    try {
                        Calendar c = Calendar.getInstance();
                        c.setTime(CommonUtils.getUtils().getDateUisngOffset(ride));

                        // A failure in the date lookup or in setArguments is caught, so the
                        // details screen still opens.
                        bundle.putSerializable("dateObj", c);
                        mParentFragment.setArguments(bundle);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The details fragment gets a fresh bundle holding only the ride, passed as
                    // Serializable.
                    DataAssignmentTrip detailRide = get(getAdapterPosition());
                    bundle = new Bundle();
                    bundle.putSerializable("EXTRA_SCHEDULE_OBJ", detailRide);

                    Fragment fragment = new FragmentAssignmentDetails();
                    fragment.setArguments(bundle);
                    mContext.openNAddFragment(fragment);
                    break;

                case R.id.btnNavigate:

                    // Opens the navigation chooser from DialogSelectNavigation for the ride at the
                    // current position.
                    DialogSelectNavigation.getInstance(mContext).showDialog(get(getAdapterPosition()));
                    break;
            }
        }
    }

    /**
     * Falls back to the raw pickup date string when the offset-based date cannot be built, so the
     * row still shows some text.
     */
    private String getTimeValue(DataAssignmentTrip ride) {
        try {
            return requiredFormatTime.format(CommonUtils.getUtils().getDateUisngOffset(ride));
        } catch (Exception e) {
            e.printStackTrace();
            return ride.getPickupDate();
        }
    }

    /**
     * Uses the same fallback as getTimeValue, so on failure the date line and the time line both
     * show the raw pickup date.
     */
    private String getDateValue(DataAssignmentTrip ride) {
        try {
            return requiredFormatDate.format(CommonUtils.getUtils().getDateUisngOffset(ride));
        } catch (Exception e) {
            e.printStackTrace();
            return ride.getPickupDate();
        }
    }

    /**
     * Receives the ride for which a confirmation dialog or option sheet was just raised.
     */
    public interface OnRaiseDialogListener {
        void onRaisedDialog(DataAssignmentTrip assignmentTrip);
    }

    /**
     * Fired after a successful accept, reject or complete, and when the option sheet reports an
     * action.
     */
    public interface NewActionPerformedListener {
        void onActionPerformed();
    }
}
