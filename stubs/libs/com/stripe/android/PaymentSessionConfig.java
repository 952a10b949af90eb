/*
 * Stand-in for the Stripe Android SDK (stripe-android): the served SDK needs play-services-wallet,
 * which no registry here serves, and payments need Stripe's servers. A billing service: here a
 * payment never succeeds (see Stripe).
 * Whether a payment session asks for shipping details; the stand-in asks for none either way.
 */
package com.stripe.android;

public final class PaymentSessionConfig {
    private PaymentSessionConfig() {
    }

    public static final class Builder {
        public Builder setShippingInfoRequired(boolean required) {
            return this;
        }

        public Builder setShippingMethodsRequired(boolean required) {
            return this;
        }

        public PaymentSessionConfig build() {
            return new PaymentSessionConfig();
        }
    }
}
