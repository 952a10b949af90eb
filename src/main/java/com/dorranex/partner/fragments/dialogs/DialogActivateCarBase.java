/*
 * Popup for one car base in the user's list, offering to make it the default, remove it, or open
 * its details. getInstance creates a single shared instance and dismiss clears it, so the next
 * getInstance after a dismiss builds a fresh dialog bound to the activity it is given. showDialog
 * fills the views and wires the buttons; each hit method calls the server with the progress bar
 * shown, and on a success reply with a "log" message it shows that message, then notifies its
 * listener and closes. When the car base belongs to the logged-in user, the activate and remove
 * buttons are disabled and drawn grey.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.ActionBar;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.facebook.FacebookSdk;
import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.AskForDetailsListener;
import com.dorranex.partner.fragments.carbaseAffiliation.RequestSubmissionListener;
import com.dorranex.partner.fragments.carbaseAffiliation.SelectDefaultCarBaseListener;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.json.JSONObject;

public class DialogActivateCarBase extends Dialog {
    /**
     * While this is non-null and bound to the given activity, getInstance returns it.
     */
    private static DialogActivateCarBase INSTANCE;
    private BaseActivity activity;

    private DialogActivateCarBase(BaseActivity context) {
        super(context);
        this.activity = context;
        init();
    }

    public static DialogActivateCarBase getInstance(BaseActivity context) {
        if (INSTANCE == null || INSTANCE.activity != context) {
            INSTANCE = new DialogActivateCarBase(context);
        }
        return INSTANCE;
    }

    /**
     * Runs once per instance, from the constructor. The window gets a transparent background so
     * the layout's own shape shows, it fills the screen, and it is not cancelable, so only the
     * buttons close it.
     */
    private void init() {
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_activate_carbase);
        if (getWindow() != null)
            getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
    }

    private void setData(ResponseCarBase carBase,
                         SelectDefaultCarBaseListener listener,
                         RequestSubmissionListener listenerFav,
                         AskForDetailsListener dl) {

        ((TextView) findViewById(R.id.txtCarBaseName)).setText(carBase.getBusinessName());
        // Compares the car base's admin id with the logged-in client id, ignoring case; a match
        // means the user owns this base.
        boolean isItMyCarBase = carBase.getAdminId().equalsIgnoreCase(AppPrefs.getPrefs().getLoginData().getClient_id());
        CommonUtils.getUtils().setImageInto(getContext(), R.drawable.ic_user_blue, (ImageView) findViewById(R.id.imgProfile), carBase.getImage());
        TextView txtActivate = findViewById(R.id.btnActivate);
        TextView txtRemove = findViewById(R.id.btnRemove);
        TextView txtLearnMore = findViewById(R.id.btnLearnMore);

        txtActivate.setEnabled(!isItMyCarBase);
        txtRemove.setEnabled(!isItMyCarBase);

        // The colours mark the disabled state. For the user's own base the activate tint uses the
        // next-button background colour and the remove text turns gray; otherwise both use the
        // accent colour.
        ViewCompat.setBackgroundTintList(txtActivate,
                ContextCompat.getColorStateList(FacebookSdk.getApplicationContext(), isItMyCarBase ? R.color.background_next_button : R.color.colorAccent));
        txtRemove.setTextColor(activity.getResources().getColor(isItMyCarBase ? R.color.gray : R.color.colorAccent));

        txtActivate.setOnClickListener(v -> hitSetDefault(carBase, listener));
        // Removal runs only after the user accepts the confirmation alert; rejecting leaves the
        // dialog open and unchanged.
        txtRemove.setOnClickListener(v -> CommonUtils.getUtils().showVerificationAlert(activity,
                "Are you sure you want to remove this car base from your My Car Base?", new AlertButtonClickListener() {
                    @Override
                    public void onAccept() {
                        hitRemoveFav(carBase, listenerFav);
                    }

                    @Override
                    public void onReject() {
                    }
                }));

        // Sends true and the car base to the details listener when there is one, then closes the
        // dialog either way.
        txtLearnMore.setOnClickListener(v -> {
            if (dl != null)
                dl.onDetailsAsked(true, carBase);
            dismiss();
        });
    }

    /**
     * Dismisses only when showing, but always clears INSTANCE, so later getInstance calls build a
     * new dialog instead of reusing this one.
     */
    @Override
    public void dismiss() {
        if (isShowing())
            super.dismiss();
        INSTANCE = null;
    }

    /**
     * Does nothing when the dialog is already visible, so a repeat call cannot rebind its buttons.
     * Any exception from binding or showing is printed and swallowed, and the dialog stays hidden.
     */
    public void showDialog(ResponseCarBase carBase,
                           SelectDefaultCarBaseListener listener,
                           RequestSubmissionListener listenerFav,
                           AskForDetailsListener dl) {
        try {
            if (!isShowing()) {
                setData(carBase, listener, listenerFav, dl);
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the network first; without it, the no-internet alert is shown and the method returns
     * before starting the progress bar.
     */
    private void hitSetDefault(ResponseCarBase carBase, SelectDefaultCarBaseListener listener) {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }

        activity.showProgressBar();

        ApiCaller.getApiCaller().hitSetDefaultCarBase(getContext(), carBase.getAdminId(), new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                activity.hideProgressBar();
                try {
                    // A success reply without a "log" key shows nothing, so the dialog stays open
                    // and the listener is never called.
                    if (jsonObject.has("log"))
                        CommonUtils.getUtils().showVerificationAlert(activity, jsonObject.getString("log"), activity.getString(R.string.ok), v -> {
                            if (listener != null)
                                listener.onNewCarBaseSelected();
                            dismiss();
                        });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject jsonObject, String errorMessage) {
                activity.hideProgressBar();
                // A non-null message is shown as an alert; otherwise the JSON body goes to the
                // activity's account-disabled handling. When both are null, nothing is shown.
                if (errorMessage != null)
                    CommonUtils.getUtils().showAlert(activity, errorMessage);
                else if (jsonObject != null)
                    activity.userAccountDisabled(activity, jsonObject);
            }
        });
    }

    /**
     * Same flow as hitSetDefault, but for removal; onRequestSubmissionComplete fires only after
     * the user taps OK on the server's message.
     */
    private void hitRemoveFav(ResponseCarBase carBase, RequestSubmissionListener listener) {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }

        activity.showProgressBar();

        ApiCaller.getApiCaller().hitRemoveCarBaseToFav(getContext(), carBase.getAdminId(), new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                activity.hideProgressBar();
                try {
                    if (jsonObject.has("log"))
                        CommonUtils.getUtils().showVerificationAlert(activity, jsonObject.getString("log"), activity.getString(R.string.ok), v -> {
                            if (listener != null)
                                listener.onRequestSubmissionComplete();
                            dismiss();
                        });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject jsonObject, String errorMessage) {
                activity.hideProgressBar();
                if (errorMessage != null)
                    CommonUtils.getUtils().showAlert(activity, errorMessage);
                else if (jsonObject != null)
                    activity.userAccountDisabled(activity, jsonObject);
            }
        });
    }
}
