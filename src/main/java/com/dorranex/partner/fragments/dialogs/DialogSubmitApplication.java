/*
 * Shows a full-screen, non-cancelable dialog for one car base, with its name and image, a
 * submit-or-remove button and a learn-more button. showDialog fills the views and wires the
 * buttons only when the dialog is not already visible. The main button sends either an add request
 * or a remove request for the car base's admin id. Each request shows the activity's progress bar
 * and hides it on any response. A success that carries a log message shows that message in an
 * alert, and confirming the alert notifies the submission listener and dismisses. Dismissing
 * clears the shared instance used by getInstance.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.AskForDetailsListener;
import com.dorranex.partner.fragments.carbaseAffiliation.RequestSubmissionListener;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class DialogSubmitApplication extends Dialog {
    private static DialogSubmitApplication INSTANCE;
    /**
     * This activity supplies the progress bar, alerts and string lookups used in the request
     * callbacks.
     */
    private BaseActivity activity;


    private DialogSubmitApplication(@NotNull BaseActivity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    /**
     * Returns any existing dialog, which keeps its original activity.
     */
    public static DialogSubmitApplication getInstance(@NotNull BaseActivity activity) {
        if (INSTANCE == null)
            INSTANCE = new DialogSubmitApplication(activity);
        return INSTANCE;
    }

    private void init() {
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_submit_application);
        if (getWindow() != null)
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);

        findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
    }

    /**
     * showSubmit chooses both the button label and the request it fires: true gives the submit
     * label and an add request, false gives the remove label and a remove request.
     */
    private void setData(ResponseCarBase response, boolean showSubmit, RequestSubmissionListener submitListener, AskForDetailsListener detailsListener) {
        ((TextView) findViewById(R.id.txtCarBaseName)).setText(response.getBusinessName());

        TextView btnLearnMore = findViewById(R.id.btnLearnMore);

        CommonUtils.getUtils().setImageInto(getContext(), R.drawable.ic_user_blue, ((ImageView) findViewById(R.id.imgProfile)), response.getImage());

        TextView btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setText(showSubmit ? R.string.submit_application : R.string.remove_application);
        btnSubmit.setOnClickListener(view -> {
            if (showSubmit)
                hitAddFav(response, submitListener);
            else
                hitRemoveFav(response, submitListener);
        });

        btnLearnMore.setOnClickListener(view -> {
            // The car base goes to the details listener with false as its flag, and the dialog
            // closes whether or not a listener was given.
            if (detailsListener != null)
                detailsListener.onDetailsAsked(false, response);
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
        INSTANCE = null;
    }

    public void showDialog(ResponseCarBase response, boolean showSubmit, RequestSubmissionListener submitListener, AskForDetailsListener detailsListener) {
        try {
            if (!isShowing()) {
                setData(response, showSubmit, submitListener, detailsListener);
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hitAddFav(ResponseCarBase response, RequestSubmissionListener submitListener) {
        // With no network, only the no-internet alert appears: no request is sent and the dialog
        // stays open.
        if (!CommonUtils.getUtils().isNetworkConnected()) CommonUtils.getUtils().showAlertNoInternet(activity);
        else {
            // The progress bar is hidden again in both onSuccess and onError.
            activity.showProgressBar();

            ApiCaller.getApiCaller().hitAddCarBaseToFav(getContext(), response.getAdminId(), new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    activity.hideProgressBar();
                    try {
                        // A success response without a log key hides the progress bar but shows
                        // nothing and leaves the dialog open. An exception while reading the key
                        // is printed and swallowed.
                        if (response.has("log")) {
                            CommonUtils.getUtils().showVerificationAlert(activity, response.getString("log"), activity.getString(R.string.ok), view -> {
                                if (submitListener != null) {
                                    submitListener.onRequestSubmissionComplete();
                                }
                                // The dialog closes only after the user confirms the alert, not
                                // when the response arrives.
                                dismiss();
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(JSONObject response, String error) {
                    activity.hideProgressBar();
                    // The error message takes priority. Only when it is null is the response
                    // passed to the activity's disabled-account handling, and when both are null
                    // nothing is shown.
                    if (error != null) {
                        CommonUtils.getUtils().showAlert(activity, error);
                    } else if (response != null) {
                        activity.userAccountDisabled(activity, response);
                    }
                }
            });
        }
    }

    /**
     * Matches hitAddFav step for step except for the remove call, so changes to one usually belong
     * in the other.
     */
    private void hitRemoveFav(ResponseCarBase response, RequestSubmissionListener submitListener) {
        if (!CommonUtils.getUtils().isNetworkConnected()) CommonUtils.getUtils().showAlertNoInternet(activity);
        else {
            activity.showProgressBar();

            ApiCaller.getApiCaller().hitRemoveCarBaseToFav(getContext(), response.getAdminId(), new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    activity.hideProgressBar();
                    try {
                        if (response.has("log")) {
                            CommonUtils.getUtils().showVerificationAlert(activity, response.getString("log"), activity.getString(R.string.ok), view -> {
                                if (submitListener != null) {
                                    submitListener.onRequestSubmissionComplete();
                                }
                                dismiss();
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(JSONObject response, String error) {
                    activity.hideProgressBar();
                    if (error != null) {
                        CommonUtils.getUtils().showAlert(activity, error);
                    } else if (response != null) {
                        activity.userAccountDisabled(activity, response);
                    }
                }
            });
        }
    }
}
