/*
 * Stand-in for the Stripe Android SDK (stripe-android): the served SDK needs play-services-wallet,
 * which no registry here serves, and payments need Stripe's servers. A billing service: here a
 * payment never succeeds (see Stripe).
 * A payment session for a fragment. The stand-in starts no payment-method or shipping screens, so
 * handlePaymentData has no result of its own to take (false) and completing changes nothing.
 */
package com.stripe.android;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class PaymentSession {

    public interface PaymentSessionListener {
        void onCommunicatingStateChanged(boolean isCommunicating);

        void onError(int errorCode, String errorMessage);

        void onPaymentSessionDataChanged(PaymentSessionData data);
    }

    public PaymentSession(Fragment fragment, PaymentSessionConfig config) {
    }

    public void init(PaymentSessionListener listener) {
    }

    public boolean handlePaymentData(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onCompleted() {
    }
}
