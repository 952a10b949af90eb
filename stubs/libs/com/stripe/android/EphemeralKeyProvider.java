/*
 * Stand-in for the Stripe Android SDK (stripe-android): the served SDK needs play-services-wallet,
 * which no registry here serves, and payments need Stripe's servers. A billing service: here a
 * payment never succeeds (see Stripe).
 * Fetches an ephemeral key for the customer from the app's backend.
 */
package com.stripe.android;

public interface EphemeralKeyProvider {
    void createEphemeralKey(String apiVersion, EphemeralKeyUpdateListener keyUpdateListener);
}
