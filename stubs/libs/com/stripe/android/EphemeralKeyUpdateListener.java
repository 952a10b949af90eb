/*
 * Stand-in for the Stripe Android SDK (stripe-android): the served SDK needs play-services-wallet,
 * which no registry here serves, and payments need Stripe's servers. A billing service: here a
 * payment never succeeds (see Stripe).
 * Receives the ephemeral key (the server's JSON) a provider fetched.
 */
package com.stripe.android;

public interface EphemeralKeyUpdateListener {
    void onKeyUpdate(String stripeResponseJson);
}
