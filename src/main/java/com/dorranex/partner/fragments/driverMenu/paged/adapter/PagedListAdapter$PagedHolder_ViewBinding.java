/*
 * Connects a PagedListAdapter.PagedHolder to the views of one inflated row. The constructor looks
 * up each required child of source by id, casts it to the field's type and stores it on the
 * holder. It also routes taps on the five buttons into the holder's single onButtonsClick method.
 * The five view fields keep those button views so unbind can later detach their listeners. The
 * constructor must run before any holder field is read, and unbind reverses it and may run only
 * once.
 */
package com.dorranex.partner.fragments.driverMenu.paged.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class PagedListAdapter$PagedHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound. unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    private PagedListAdapter.PagedHolder target;

    /**
     * Each of these view fields keeps one button whose click listener was set in the constructor,
     * so unbind can remove exactly those listeners and no others.
     */
    private View view7f0a00ab;

    private View view7f0a00d2;

    private View view7f0a010a;

    private View view7f0a008c;

    private View view7f0a010e;

    public PagedListAdapter$PagedHolder_ViewBinding(final PagedListAdapter.PagedHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing from source or the view has another
        // type, so a layout without any of these ids cannot be bound at all. The quoted string
        // only names the field in that error.
        target.txtDateTime = Utils.findRequiredViewAsType(source, R.id.txtDateTime, "field 'txtDateTime'", AppCompatTextView.class);
        target.txtRiderName = Utils.findRequiredViewAsType(source, R.id.txtRiderName, "field 'txtRiderName'", AppCompatTextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", AppCompatTextView.class);
        target.txtAddressMiles = Utils.findRequiredViewAsType(source, R.id.txtAddressMiles, "field 'txtAddressMiles'", AppCompatTextView.class);
        target.txtAddressDrop = Utils.findRequiredViewAsType(source, R.id.txtAddressDrop, "field 'txtAddressDrop'", AppCompatTextView.class);
        target.txtAddressPickup = Utils.findRequiredViewAsType(source, R.id.txtAddressPickup, "field 'txtAddressPickup'", AppCompatTextView.class);
        target.txtPayout = Utils.findRequiredViewAsType(source, R.id.txtPayout, "field 'txtPayout'", AppCompatTextView.class);
        target.carName = Utils.findRequiredViewAsType(source, R.id.carName, "field 'carName'", AppCompatTextView.class);
        target.txtMinsAway = Utils.findRequiredViewAsType(source, R.id.txtMinsAway, "field 'txtMinsAway'", AppCompatTextView.class);
        // Button views are fetched untyped first so the same View can be stored on the holder
        // after castView and also remembered in a field here for unbind.
        view = Utils.findRequiredView(source, R.id.btnInterested, "field 'btnInterested' and method 'onButtonsClick'");
        target.btnInterested = Utils.castView(view, R.id.btnInterested, "field 'btnInterested'", AppCompatImageView.class);
        view7f0a00d2 = view;
        // The debouncing listener passes taps on through doClick. All five buttons share
        // onButtonsClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonsClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onButtonsClick'");
        target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", AppCompatButton.class);
        view7f0a00ab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonsClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnUnconfirm, "field 'btnUnconfirm' and method 'onButtonsClick'");
        target.btnUnconfirm = Utils.castView(view, R.id.btnUnconfirm, "field 'btnUnconfirm'", AppCompatButton.class);
        view7f0a010a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonsClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnAcceptLive, "field 'btnAcceptLive' and method 'onButtonsClick'");
        target.btnAcceptLive = Utils.castView(view, R.id.btnAcceptLive, "field 'btnAcceptLive'", AppCompatButton.class);
        view7f0a008c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonsClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnViewDetail, "field 'btnViewDetail' and method 'onButtonsClick'");
        target.btnViewDetail = Utils.castView(view, R.id.btnViewDetail, "field 'btnViewDetail'", AppCompatButton.class);
        view7f0a010e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonsClick(v);
            }
        });
        // Bound last and given no click handler, so it is not kept in a field for unbind.
        target.layerButtons = Utils.findRequiredView(source, R.id.layout_buttons, "field 'layerButtons'");
    }

    @Override
    public void unbind() {
        PagedListAdapter.PagedHolder target = this.target;
        // Checked before anything is cleared, so a second call throws this clear error instead of
        // calling setOnClickListener on the already-nulled button fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtDateTime = null;
        target.txtRiderName = null;
        target.txtStatus = null;
        target.txtAddressMiles = null;
        target.txtAddressDrop = null;
        target.txtAddressPickup = null;
        target.txtPayout = null;
        target.carName = null;
        target.txtMinsAway = null;
        target.btnInterested = null;
        target.btnConfirm = null;
        target.btnUnconfirm = null;
        target.btnAcceptLive = null;
        target.btnViewDetail = null;
        target.layerButtons = null;

        // Listeners are removed from the views themselves, not just dropped from the holder,
        // because each view would otherwise keep a listener that still captures target.
        view7f0a00d2.setOnClickListener(null);
        view7f0a00d2 = null;
        view7f0a00ab.setOnClickListener(null);
        view7f0a00ab = null;
        view7f0a010a.setOnClickListener(null);
        view7f0a010a = null;
        view7f0a008c.setOnClickListener(null);
        view7f0a008c = null;
        view7f0a010e.setOnClickListener(null);
        view7f0a010e = null;
    }
}
