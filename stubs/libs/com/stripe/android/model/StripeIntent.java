/*
 * Stand-in for the Stripe Android SDK (stripe-android): the served SDK needs play-services-wallet,
 * which no registry here serves, and payments need Stripe's servers. A billing service: here a
 * payment never succeeds (see Stripe).
 */
package com.stripe.android.model;

public interface StripeIntent {
    enum Status {
        Succeeded
    }

    Status getStatus();
}
