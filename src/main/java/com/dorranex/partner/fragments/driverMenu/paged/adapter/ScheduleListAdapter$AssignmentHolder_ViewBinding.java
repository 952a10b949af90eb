/*
 * Wires one schedule-list row to its holder. The constructor looks up five text views and four
 * buttons inside the row's root view, stores them in the holder's fields, and routes every button
 * click to the holder's single onButtonPressed method. unbind reverses this by clearing the
 * holder's fields and the click listeners, and it may run only once per binding.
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

public class ScheduleListAdapter$AssignmentHolder_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the holder's fields. unbind sets it to null, which marks the
     * binding as spent.
     */
    private ScheduleListAdapter.AssignmentHolder target;
    /**
     * The four clickable views are kept here, apart from the holder, because unbind still has to
     * detach their listeners after it has nulled the holder's fields.
     */
    private View btnAccept;
    private View btnCancel;
    private View btnReject;
    private View btnStartPickup;

    public ScheduleListAdapter$AssignmentHolder_ViewBinding(final ScheduleListAdapter.AssignmentHolder target, View source) {
        this.target = target;
        // Each required lookup throws if the id is absent from the row layout, and the message
        // names the quoted field. A layout change therefore fails at bind time rather than as a
        // later null.
        target.txtDateTime = Utils.findRequiredViewAsType(source, R.id.txtDateTime, "field 'txtDateTime'", AppCompatTextView.class);
        target.txtRiderName = Utils.findRequiredViewAsType(source, R.id.txtRiderName, "field 'txtRiderName'", AppCompatTextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", AppCompatTextView.class);
        target.txtAddressDrop = Utils.findRequiredViewAsType(source, R.id.txtAddressDrop, "field 'txtAddressDrop'", AppCompatTextView.class);
        target.txtAddressPickup = Utils.findRequiredViewAsType(source, R.id.txtAddressPickup, "field 'txtAddressPickup'", AppCompatTextView.class);
        // One lookup serves both the typed field and the click listener. The view is cast
        // afterwards, so a widget of the wrong class fails here.
        View view = Utils.findRequiredView(source, R.id.btnAccept, "field 'btnAccept' and method 'onButtonPressed'");
        target.btnAccept = Utils.castView(view, R.id.btnAccept, "field 'btnAccept'", AppCompatButton.class);
        btnAccept = view;
        // The debouncing listener drops repeat taps that arrive before the first tap has been
        // handled, so a quick double tap cannot open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonPressed(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnStartPickup, "field 'btnStartPickup' and method 'onButtonPressed'");
        target.btnStartPickup = Utils.castView(view, R.id.btnStartPickup, "field 'btnStartPickup'", AppCompatButton.class);
        btnStartPickup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonPressed(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onButtonPressed'");
        target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", AppCompatButton.class);
        btnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonPressed(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnReject, "field 'btnReject' and method 'onButtonPressed'");
        // Reject is an image view, not a button, and the cast must match the holder's declared
        // field type.
        target.btnReject = Utils.castView(view, R.id.btnReject, "field 'btnReject'", AppCompatImageView.class);
        btnReject = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonPressed(v);
            }
        });
    }

    @Override
    public void unbind() {
        ScheduleListAdapter.AssignmentHolder target = this.target;
        // A second call fails fast instead of touching a holder this binding no longer owns.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtDateTime = null;
        target.txtRiderName = null;
        target.txtStatus = null;
        target.txtAddressDrop = null;
        target.txtAddressPickup = null;
        target.btnAccept = null;
        target.btnStartPickup = null;
        target.btnCancel = null;
        target.btnReject = null;

        // Each listener is removed so the row views no longer reach the holder through the
        // anonymous click classes.
        btnAccept.setOnClickListener(null);
        btnAccept = null;
        btnStartPickup.setOnClickListener(null);
        btnStartPickup = null;
        btnCancel.setOnClickListener(null);
        btnCancel = null;
        btnReject.setOnClickListener(null);
        btnReject = null;
    }
}
