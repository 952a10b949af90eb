/*
 * Wires AssignmentStatusFilterDialog to its inflated layout. The Queue and Interested buttons are
 * stored into the dialog's fields, and all five buttons get debounced click listeners that forward
 * to onClicks. unbind clears the two fields, detaches and forgets every listened view, and throws
 * if called a second time.
 */
package com.dorranex.partner.fragments.dialogs.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class AssignmentStatusFilterDialog_ViewBinding implements Unbinder {
    private AssignmentStatusFilterDialog target;
    /**
     * References are kept for every listened view, including All, Confirmed and Cancel, which have
     * no dialog field, so unbind can remove their listeners.
     */
    private View queueView;
    private View interestedView;
    private View allView;
    private View confirmedView;
    private View cancelView;

    public AssignmentStatusFilterDialog_ViewBinding(AssignmentStatusFilterDialog target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the layout, so all five buttons must exist
        // in the inflated view.
        View view = Utils.findRequiredView(source, R.id.btnQueue, "field 'btnQueue' and method 'onClicks'");
        target.btnQueue = Utils.castView(view, R.id.btnQueue, "field 'btnQueue'", TextView.class);
        queueView = view;
        // Debouncing keeps a quick double tap from reporting the same filter code to the listener
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnInterested, "field 'btnInterested' and method 'onClicks'");
        target.btnInterested = Utils.castView(view, R.id.btnInterested, "field 'btnInterested'", TextView.class);
        interestedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnAll, "method 'onClicks'");
        allView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnConfirmed, "method 'onClicks'");
        confirmedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClicks'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
    }

    public void unbind() {
        AssignmentStatusFilterDialog target = this.target;
        // target doubles as the bound flag: it is null after the first unbind, so a repeat call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnQueue = null;
        target.btnInterested = null;
        queueView.setOnClickListener(null);
        queueView = null;
        interestedView.setOnClickListener(null);
        interestedView = null;
        allView.setOnClickListener(null);
        allView = null;
        confirmedView.setOnClickListener(null);
        confirmedView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
