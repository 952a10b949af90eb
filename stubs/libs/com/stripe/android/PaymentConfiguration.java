/*
 * Stand-in for the Stripe Android SDK (stripe-android): the served SDK needs play-services-wallet,
 * which no registry here serves, and payments need Stripe's servers. A billing service: here a
 * payment never succeeds (see Stripe).
 * Holds the publishable key; the app never calls init, so the key is null.
 */
package com.stripe.android;

import android.content.Context;

public final class PaymentConfiguration {
    private static final PaymentConfiguration INSTANCE = new PaymentConfiguration();

    public static PaymentConfiguration getInstance(Context context) {
        return INSTANCE;
    }

    public String getPublishableKey() {
        return null;
    }
}
