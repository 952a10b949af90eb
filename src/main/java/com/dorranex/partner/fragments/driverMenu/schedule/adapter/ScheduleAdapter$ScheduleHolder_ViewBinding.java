/*
 * Looks up every view of one schedule row in the source view and stores each into the matching
 * field of the given ScheduleAdapter.ScheduleHolder. It also attaches one click listener to each
 * of five buttons, and every listener forwards to the holder's onButtonsClick. The button views
 * are kept in this object's own fields as well, so that unbind can remove their listeners later.
 * unbind may run only once; a second call throws IllegalStateException because the target has
 * already been set to null.
 */
package com.dorranex.partner.fragments.driverMenu.schedule.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class ScheduleAdapter$ScheduleHolder_ViewBinding implements Unbinder
{
    /**
     * Holds the bound holder until unbind, which sets it to null; a null value means the bindings
     * are already cleared.
     */
    private ScheduleAdapter.ScheduleHolder target;

    /**
     * Holds the button views only so that unbind can remove their click listeners, since the
     * holder keeps no field for btnViewDetails2.
     */
    private View view7f0a00a2;
    private View view7f0a008b;
    private View view7f0a00eb;
    private View view7f0a010f;
    private View view7f0a0110;

    public ScheduleAdapter$ScheduleHolder_ViewBinding(final ScheduleAdapter.ScheduleHolder target, View source)
    {
        this.target = target;

        View view;
        // Throws if the id is missing from the row layout or the view has another type; the quoted
        // text only names the field in that error.
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", AppCompatTextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", AppCompatTextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", AppCompatTextView.class);
        target.txtAddressDrop = Utils.findRequiredViewAsType(source, R.id.txtAddressDrop, "field 'txtAddressDrop'", AppCompatTextView.class);
        target.txtAddressPickup = Utils.findRequiredViewAsType(source, R.id.txtAddressPickup, "field 'txtAddressPickup'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onButtonsClick'");
        target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", AppCompatButton.class);
        view7f0a00a2 = view;
        // The debouncing listener drops repeated taps that arrive before the previous one is
        // handled, so a double tap runs onButtonsClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onButtonsClick(clicked);
            }
        });
        target.viewAcceptance = Utils.findRequiredView(source, R.id.layout_acceptance, "field 'viewAcceptance'");
        target.viewCancellation = Utils.findRequiredView(source, R.id.layout_cancellation, "field 'viewCancellation'");
        view = Utils.findRequiredView(source, R.id.btnAccept, "field 'btnAccept' and method 'onButtonsClick'");
        target.btnAccept = Utils.castView(view, R.id.btnAccept, "field 'btnAccept'", AppCompatButton.class);
        view7f0a008b = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onButtonsClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnReject, "field 'btnReject' and method 'onButtonsClick'");
        target.btnReject = Utils.castView(view, R.id.btnReject, "field 'btnReject'", AppCompatButton.class);
        view7f0a00eb = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onButtonsClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnViewDetails, "field 'btnViewDetails' and method 'onButtonsClick'");
        target.btnViewDetails = Utils.castView(view, R.id.btnViewDetails, "field 'btnViewDetails'", AppCompatButton.class);
        view7f0a010f = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onButtonsClick(clicked);
            }
        });
        // This button only takes a click and is not stored in the holder, so the error text names
        // the method alone.
        view = Utils.findRequiredView(source, R.id.btnViewDetails2, "method 'onButtonsClick'");
        view7f0a0110 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onButtonsClick(clicked);
            }
        });
    }

    @Override
    public void unbind()
    {
        ScheduleAdapter.ScheduleHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a later call hits the guard above instead of touching
        // the holder again.
        this.target = null;

        target.txtTime = null;
        target.txtDate = null;
        target.txtStatus = null;
        target.txtAddressDrop = null;
        target.txtAddressPickup = null;
        target.btnCancel = null;
        target.viewAcceptance = null;
        target.viewCancellation = null;
        target.btnAccept = null;
        target.btnReject = null;
        target.btnViewDetails = null;

        // Removing each listener drops the views' references to the anonymous listeners, which in
        // turn hold the holder.
        view7f0a00a2.setOnClickListener(null);
        view7f0a00a2 = null;
        view7f0a008b.setOnClickListener(null);
        view7f0a008b = null;
        view7f0a00eb.setOnClickListener(null);
        view7f0a00eb = null;
        view7f0a010f.setOnClickListener(null);
        view7f0a010f = null;
        view7f0a0110.setOnClickListener(null);
        view7f0a0110 = null;
    }
}
