/*
 * Stand-in for the Stripe Android SDK (stripe-android): the served SDK needs play-services-wallet,
 * which no registry here serves, and payments need Stripe's servers. A billing service: here a
 * payment never succeeds (see Stripe).
 * The customer's session: on creation it asks the provider for an ephemeral key and keeps it.
 */
package com.stripe.android;

import android.content.Context;

public final class CustomerSession {
    static final String API_VERSION = "2020-03-02";
    /** The raw key JSON the provider last gave. */
    static String ephemeralKey;

    private CustomerSession() {
    }

    public static void initCustomerSession(Context context, EphemeralKeyProvider provider) {
        provider.createEphemeralKey(API_VERSION, key -> ephemeralKey = key);
    }
}
