package com.stripe.android;

/** Test side only: the Stripe stand-in's one switch (Stripe.paid), which nothing in the app or the stand-in sets. */
public final class BillingSwitch {

    private BillingSwitch() {
    }

    public static void setPaid(boolean paid) {
        Stripe.paid = paid;
    }
}
