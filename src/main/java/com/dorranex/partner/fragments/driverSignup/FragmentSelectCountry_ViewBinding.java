/*
 * Binds FragmentSelectCountry's views from its layout: it looks up the next-button text, the
 * footer layer and the country spinner in the source view, stores them in the fragment's fields,
 * and routes clicks on the footer layer to onNext. The superclass binding is set up first and torn
 * down last. Unbind clears every field and listener once.
 */
package com.dorranex.partner.fragments.driverSignup;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

/**
 * The type Fragment select country _ view binding.
 */
public class FragmentSelectCountry_ViewBinding extends BaseFragment_ViewBinding {
    private FragmentSelectCountry target;

    /**
     * Holds the footer layer so unbind can still detach its click listener after the fragment's
     * own field has been nulled.
     */
    private View view7f0a0359;

    /**
     * Instantiates a new Fragment select country _ view binding.
     *
     * @param target the target
     * @param source the source
     */
    public FragmentSelectCountry_ViewBinding(final FragmentSelectCountry target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", AppCompatTextView.class);
        // The click handler goes on the footer layer, not on btnNext, and the debouncing listener
        // suppresses rapid repeat taps before onNext runs.
        view = Utils.findRequiredView(source, R.id.layerNextFooter, "field 'layerNextButton' and method 'onNext'");
        target.layerNextButton = view;
        view7f0a0359 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNext(p0);
            }
        });

        target.spinnerCountry = Utils.findRequiredViewAsType(source, R.id.spinner_country, "field 'spinnerCountry'", AppCompatSpinner.class);
    }

    @Override
    public void unbind() {
        FragmentSelectCountry target = this.target;
        // A second unbind throws here, because target is set to null right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;
        target.layerNextButton = null;
        target.spinnerCountry = null;

        view7f0a0359.setOnClickListener(null);
        view7f0a0359 = null;

        super.unbind();
    }
}
