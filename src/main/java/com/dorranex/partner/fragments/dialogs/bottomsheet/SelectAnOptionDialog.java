/*
 * Shows a bottom sheet of three actions for one assigned trip: mark it a no-show, move it to its
 * next milestone, or reject it. The trip is read from the fragment arguments once the views are
 * bound. Each action first opens a confirmation alert. On accept, it checks the network, shows a
 * progress bar and calls an ApiCaller endpoint. A successful response notifies the
 * ActionPerformedListener and dismisses the sheet; an error shows its message and leaves the sheet
 * open. The latest alert is kept in dialogToAction so that onDestroyView can close it along with
 * the sheet.
 */
package com.dorranex.partner.fragments.dialogs.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.json.JSONObject;

public class SelectAnOptionDialog extends BottomSheetDialogFragment {


    /**
     * Called after a no-show, milestone advance or rejection succeeds, just before the sheet
     * dismisses itself; it carries no data about which action ran.
     */
    public interface ActionPerformedListener {
        public void onActionPerformed();
    }

    private ActionPerformedListener listener;

    private Unbinder unbinder;
    /**
     * Most recent confirmation alert; each option overwrites it, and closeDialogs dismisses it so
     * an alert is not left showing without the sheet.
     */
    private Dialog dialogToAction;
    /**
     * Every API call sends this trip's id, and startTrip also reads its current milestone.
     */
    private DataAssignmentTrip trip;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_select_an_option, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: ButterKnife attaches the click listeners for the three rows
        // through SelectAnOptionDialog_ViewBinding, and the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        setup();
    }

    private void setup() {

        // If no arguments were set, trip stays null, so the caller has to supply the trip under
        // "EXTRA_RIDE_OBJ" before showing the sheet.
        Bundle bundle = getArguments();

        if (bundle != null) {
            trip = bundle.getParcelable("EXTRA_RIDE_OBJ");
        }
    }


    @Override
    public void onDestroyView() {
        // The open confirmation alert is dismissed before the view goes away; unbind then detaches
        // the row click listeners.
        closeDialogs();
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Optional; every success path checks for null before calling it, so an unset listener just
     * means the sheet only dismisses.
     */
    public void applyActionPerformedListener(ActionPerformedListener listener) {
        this.listener = listener;
    }


    /**
     * layer_1 marks a no-show, layer_2 advances the milestone and layer_3 rejects.
     */
    @OnClick({R.id.layer_1, R.id.layer_2, R.id.layer_3})
    protected void onClicks(View view) {
        switch (view.getId()) {
            case R.id.layer_1:
                // When AppPrefs reports the user as not available, the action is handed to
                // proceedWithAssignedTrip as a callback instead of running at once.
                if (!AppPrefs.getPrefs().isUserAvailable()) {
                    CommonUtils.getUtils().proceedWithAssignedTrip((BaseActivity) getActivity(), () -> noShow());
                } else {
                    noShow();
                }
                break;
            case R.id.layer_2:
                if (!AppPrefs.getPrefs().isUserAvailable()) {
                    CommonUtils.getUtils().proceedWithAssignedTrip((BaseActivity) getActivity(), () -> startTrip());

                } else {
                    startTrip();
                }
                break;
            case R.id.layer_3:
                // Rejection asks a yes/no question with fixed prompt text, unlike the other two
                // actions, which use confirm/cancel and a milestone message.
                dialogToAction = CommonUtils.getUtils().showVerificationAlert(getContext(), "Are you sure you want to reject this trip?", getContext().getString(R.string.yes), getContext().getString(R.string.no), new AlertButtonClickListener() {
                    @Override
                    public void onAccept() {
                        // The network is checked only after the user confirms; when offline, an
                        // alert is shown and no request is sent.
                        if (!CommonUtils.getUtils().isNetworkConnected()) {
                            CommonUtils.getUtils().showAlertNoInternet(getContext());
                            return;
                        }
                        CommonUtils.getUtils().showProgressBar(getContext());
                        ApiCaller.getApiCaller().hitRejectAssignmentAPI(getContext(), trip.getMasTripId(), new ApiCallListener() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                CommonUtils.getUtils().hideProgressBar();
                                try {
                                    // A response with a "flag" key counts as success whatever its
                                    // value. Otherwise a "message" key is shown as an alert. A
                                    // response with neither key changes nothing, and the sheet
                                    // stays open.
                                    if (jsonObject.has("flag")) {

                                        if (listener != null) {
                                            listener.onActionPerformed();
                                        }
                                        dismiss();

                                    } else if (jsonObject.has("message")) {
                                        CommonUtils.getUtils().showAlert(getContext(), jsonObject.getString("message"));
                                    }
                                } catch (Exception e) {
                                    // A JSON read failure is only logged; the progress bar is
                                    // already hidden and the sheet stays open.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(JSONObject jsonObject, String message) {
                                CommonUtils.getUtils().hideProgressBar();
                                // A null message hides the spinner without any alert, so the
                                // failure is silent.
                                if (message != null) {
                                    CommonUtils.getUtils().showAlert(getContext(), message);
                                }
                            }
                        });

                    }

                    @Override
                    public void onReject() {
                        // Cancelling the alert leaves the sheet open so another option can be
                        // picked.
                        CommonUtils.getUtils().hideProgressBar();
                    }
                });
                break;
        }
    }


    /**
     * Requests the next milestone. Both the prompt text and the request derive from the trip's
     * current milestone: for example, milestone 2 shows the prompt for milestone 2 and sends 3.
     */
    private void startTrip() {
        dialogToAction = CommonUtils.getUtils().showVerificationAlert(getContext(), CommonUtils.getUtils().getConfirmationMessageForMilestone(trip.getRideMilestone()), getContext().getString(R.string.confirm), getContext().getString(R.string.cancel), new AlertButtonClickListener() {
            @Override
            public void onAccept() {

                if (!CommonUtils.getUtils().isNetworkConnected()) {
                    CommonUtils.getUtils().showAlertNoInternet(getContext());
                    return;
                }
                CommonUtils.getUtils().showProgressBar(getContext());
                ApiCaller.getApiCaller().hitUpdateAssignmentAPI(getContext(), trip.getMasTripId(), trip.getRideMilestone() + 1, new ApiCallListener() {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        CommonUtils.getUtils().hideProgressBar();
                        if (listener != null) {
                            listener.onActionPerformed();
                        }
                        dismiss();
                    }

                    @Override
                    public void onError(JSONObject jsonObject, String message) {
                        CommonUtils.getUtils().hideProgressBar();
                        if (message != null) {
                            CommonUtils.getUtils().showAlert(getContext(), message);
                        }
                    }
                });
            }

            @Override
            public void onReject() {
                CommonUtils.getUtils().hideProgressBar();
            }
        });
    }


    /**
     * Same flow as startTrip, but milestone 6 is used for both the prompt and the request,
     * whatever the trip's current milestone is.
     */
    private void noShow() {
        dialogToAction = CommonUtils.getUtils().showVerificationAlert(getContext(), CommonUtils.getUtils().getConfirmationMessageForMilestone(6), getContext().getString(R.string.confirm), getContext().getString(R.string.cancel), new AlertButtonClickListener() {
            @Override
            public void onAccept() {

                if (!CommonUtils.getUtils().isNetworkConnected()) {
                    CommonUtils.getUtils().showAlertNoInternet(getContext());
                    return;
                }
                CommonUtils.getUtils().showProgressBar(getContext());
                ApiCaller.getApiCaller().hitUpdateAssignmentAPI(getContext(), trip.getMasTripId(), 6, new ApiCallListener() {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        CommonUtils.getUtils().hideProgressBar();
                        if (listener != null) {
                            listener.onActionPerformed();
                        }
                        dismiss();
                    }

                    @Override
                    public void onError(JSONObject jsonObject, String message) {
                        CommonUtils.getUtils().hideProgressBar();
                        if (message != null) {
                            CommonUtils.getUtils().showAlert(getContext(), message);
                        }
                    }
                });
            }

            @Override
            public void onReject() {
                CommonUtils.getUtils().hideProgressBar();
            }
        });
    }

    /**
     * Public so a host can also close the alert. The reference is cleared only when the alert was
     * still showing; an alert the user already closed stays referenced until the next action
     * replaces it.
     */
    public void closeDialogs() {
        if (dialogToAction != null && dialogToAction.isShowing()) {
            dialogToAction.dismiss();
            dialogToAction = null;
        }
    }

}
