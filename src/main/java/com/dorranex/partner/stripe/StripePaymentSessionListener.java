/*
 * Receives Stripe PaymentSession callbacks for one activity. Only errors have an effect, shown as
 * an alert on that activity; communicating-state and session-data changes are ignored.
 */
package com.dorranex.partner.stripe;

import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.utils.CommonUtils;
import com.stripe.android.PaymentSession;
import com.stripe.android.PaymentSessionData;

public class StripePaymentSessionListener implements PaymentSession.PaymentSessionListener {

    private BaseActivity activity;

    public StripePaymentSessionListener(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty, so nothing on screen follows the session's network activity.
     */
    @Override
    public void onCommunicatingStateChanged(boolean isCommunicating) {

    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        CommonUtils.getUtils().showAlert(activity, errorMessage);
    }

    @Override
    public void onPaymentSessionDataChanged(PaymentSessionData data) {

    }
}
