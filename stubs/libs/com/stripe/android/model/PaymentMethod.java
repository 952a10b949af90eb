/*
 * Stand-in for the Stripe Android SDK (stripe-android): the served SDK needs play-services-wallet,
 * which no registry here serves, and payments need Stripe's servers. A billing service: here a
 * payment never succeeds (see Stripe).
 * A card the customer added; only its id.
 */
package com.stripe.android.model;

public final class PaymentMethod {
    public final String id;

    public PaymentMethod(String id) {
        this.id = id;
    }
}
