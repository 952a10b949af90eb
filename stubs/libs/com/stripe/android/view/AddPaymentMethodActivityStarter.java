/*
 * Stand-in for the Stripe Android SDK (stripe-android): the served SDK needs play-services-wallet,
 * which no registry here serves, and payments need Stripe's servers. A billing service: here a
 * payment never succeeds (see Stripe).
 * Starts the add-a-card screen for a fragment. Adding a card is no payment: the stand-in has no card
 * form, so it hands the fragment a result at once (request code REQUEST_CODE) with a new local
 * payment method id.
 */
package com.stripe.android.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.stripe.android.model.PaymentMethod;

import java.util.UUID;

public final class AddPaymentMethodActivityStarter {
    public static final int REQUEST_CODE = 6001;
    private static final String EXTRA_PAYMENT_METHOD_ID = "payment_method_id";
    private final Fragment fragment;

    public AddPaymentMethodActivityStarter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void startForResult(Args args) {
        Intent data = new Intent().putExtra(EXTRA_PAYMENT_METHOD_ID, "pm_" + UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fragment.isAdded())
                fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, data);
        });
    }

    public static final class Args {
        private Args() {
        }

        public static final class Builder {
            public Args build() {
                return new Args();
            }
        }
    }

    public abstract static class Result {
        private Result() {
        }

        /** The result in data: Success with the added payment method, or null if there is none. */
        public static Result fromIntent(Intent data) {
            String id = data != null ? data.getStringExtra(EXTRA_PAYMENT_METHOD_ID) : null;
            return id != null ? new Success(new PaymentMethod(id)) : null;
        }

        public static final class Success extends Result {
            private final PaymentMethod paymentMethod;

            private Success(PaymentMethod paymentMethod) {
                this.paymentMethod = paymentMethod;
            }

            public PaymentMethod getPaymentMethod() {
                return paymentMethod;
            }
        }
    }
}
