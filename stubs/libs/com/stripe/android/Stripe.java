/*
 * Stand-in for the Stripe Android SDK (stripe-android): the served SDK needs play-services-wallet,
 * which no registry here serves, and payments need Stripe's servers. A billing service: here a
 * payment never succeeds (see Stripe).
 * confirmPayment hands the fragment an activity result at once (request code PAYMENT_REQUEST_CODE, as
 * the real confirmation screen would), and onPaymentResult answers it with onError: unpaid. Only a
 * test in this package can set paid.
 */
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

public class Stripe {
    static final int PAYMENT_REQUEST_CODE = 50000;
    /** Set by tests only; nothing in the app or the stand-in sets it. */
    static boolean paid;

    public Stripe(Context context, String publishableKey) {
    }

    public void confirmPayment(Fragment fragment, ConfirmPaymentIntentParams params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fragment.isAdded())
                fragment.onActivityResult(PAYMENT_REQUEST_CODE, Activity.RESULT_OK, new Intent());
        });
    }

    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE)
            return false;
        if (paid)
            callback.onSuccess(new PaymentIntentResult(new PaymentIntent(StripeIntent.Status.Succeeded)));
        else
            callback.onError(new Exception("The payment was not made: no billing service is reachable."));
        return true;
    }
}
