/*
 * Supplies the Stripe SDK with an ephemeral key fetched from the app's own server. When the SDK
 * calls createEphemeralKey, the provider shows the activity's progress bar and posts the order id
 * and the saved login access token through ApiCaller.hitVerifyEphemeral. On success it hands the
 * response to the SDK as a JSON string, hides the bar, then passes the same parsed response to the
 * optional KeyUpdateListener. On error it hides the bar and alerts any server message.
 */
package com.dorranex.partner.stripe;

import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;

import org.json.JSONObject;

public class StripeEphemeralKeyProvider implements EphemeralKeyProvider {

    /**
     * Optional second consumer of the key response, called only on success and after the SDK
     * listener.
     */
    public interface KeyUpdateListener {
        void onKeyUpdate(JSONObject responseObject);
    }

    private String orderId;
    private BaseActivity activity;
    private KeyUpdateListener listener;

    /**
     * activity must be non-null because every callback path uses it, while listener may be null.
     */
    public StripeEphemeralKeyProvider(BaseActivity activity, String orderId, KeyUpdateListener listener) {
        this.orderId = orderId;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void createEphemeralKey(String apiVersion, final EphemeralKeyUpdateListener keyUpdateListener) {

        activity.showProgressBar();

        JSONObject jsonObject = new JSONObject();
        // An exception here is only printed, so the request still goes out; if reading the access
        // token throws, the body holds just order_id.
        try {
            jsonObject.put("order_id", orderId);
            jsonObject.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiCaller.getApiCaller().hitVerifyEphemeral(activity,
                jsonObject,
                new ApiCallListener() {

                    @Override
                    public void onSuccess(JSONObject response) {

                        // The SDK listener takes raw key JSON as text, so the whole server
                        // response is passed on unchanged.
                        String generatedKeyString = response.toString();
                        keyUpdateListener.onKeyUpdate(generatedKeyString);

                        activity.hideProgressBar();

                        if (listener != null) {
                            listener.onKeyUpdate(response);
                        }
                    }

                    @Override
                    public void onError(JSONObject error, String message) {
                        activity.hideProgressBar();

                        if (message != null) {
                            CommonUtils.getUtils().showAlert(activity, message);
                        }
                    }
                });
    }
}
