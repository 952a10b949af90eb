/*
 * Stand-in for the Stripe Android SDK (stripe-android): the served SDK needs play-services-wallet,
 * which no registry here serves, and payments need Stripe's servers. A billing service: here a
 * payment never succeeds (see Stripe).
 * What a payment session has gathered; the stand-in gathers nothing.
 */
package com.stripe.android;

public final class PaymentSessionData {
    private PaymentSessionData() {
    }
}
