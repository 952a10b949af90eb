/*
 * Connects the AssignedTripCallInfoDialog layout to that dialog. The constructor looks up each
 * required view by id, stores the two labels and two call buttons into the dialog's fields, and
 * routes taps on all five buttons to its onClicks method. unbind reverses this by clearing those
 * fields and detaching every listener, and it may run only once.
 */
package com.dorranex.partner.fragments.dialogs.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class AssignedTripCallInfoDialog_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses it as the already-cleared marker.
     */
    private AssignedTripCallInfoDialog target;
    /**
     * Every view that gets a listener is kept here, including the cancel and call-other buttons
     * that have no field on the dialog, so unbind can detach each one.
     */
    private View callCarBaseView;
    private View callRiderView;
    private View cancelView;
    private View cancel2View;
    private View callOtherView;

    public AssignedTripCallInfoDialog_ViewBinding(AssignedTripCallInfoDialog target, View source) {
        this.target = target;
        target.txtCarBaseName = Utils.findRequiredViewAsType(source, R.id.txtCarBaseName, "field 'txtCarBaseName'", TextView.class);
        target.txtRiderName = Utils.findRequiredViewAsType(source, R.id.txtRiderName, "field 'txtRiderName'", TextView.class);
        // findRequiredView throws when the id is absent and names the field or method in the
        // message, so a layout missing any of these buttons fails at bind time.
        View view = Utils.findRequiredView(source, R.id.btnCallCarBase, "field 'btnCallCarBase' and method 'onClicks'");
        target.btnCallCarBase = Utils.castView(view, R.id.btnCallCarBase, "field 'btnCallCarBase'", TextView.class);
        callCarBaseView = view;
        // DebouncingOnClickListener ignores repeat taps that arrive before it re-enables, so a
        // quick double tap cannot open two confirmation dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCallRider, "field 'btnCallRider' and method 'onClicks'");
        target.btnCallRider = Utils.castView(view, R.id.btnCallRider, "field 'btnCallRider'", TextView.class);
        callRiderView = view;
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
        view = Utils.findRequiredView(source, R.id.btnCancel2, "method 'onClicks'");
        cancel2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCallOther, "method 'onClicks'");
        callOtherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
    }

    public void unbind() {
        AssignedTripCallInfoDialog target = this.target;
        // A repeat unbind fails loudly here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.txtCarBaseName = null;
        target.txtRiderName = null;
        target.btnCallCarBase = null;
        target.btnCallRider = null;
        // Detaching the listeners drops their reference to the dialog once its view is destroyed.
        callCarBaseView.setOnClickListener(null);
        callCarBaseView = null;
        callRiderView.setOnClickListener(null);
        callRiderView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        cancel2View.setOnClickListener(null);
        cancel2View = null;
        callOtherView.setOnClickListener(null);
        callOtherView = null;
    }
}
