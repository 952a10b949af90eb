/*
 * Binds the views of one assignment row to an AssignmentAdapter.AssignmentHolder and connects its
 * six buttons to the holder's onButtonsClick. The constructor looks up each view in the row,
 * stores it in the matching holder field, and also keeps each button in a private field of its own
 * so its listener can be removed later. unbind undoes this: it nulls every holder field, detaches
 * the six click listeners and drops those references. It may run only once per binding object.
 * Every lookup is required, so a row layout missing one of these ids fails when the binding is
 * built, not when a field is first used.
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

public class AssignmentAdapter$AssignmentHolder_ViewBinding implements Unbinder {

    /**
     * Holder being bound. unbind sets it to null, and that is how a second unbind is detected.
     */
    private AssignmentAdapter.AssignmentHolder target;
    /**
     * These six fields each keep one button found in the constructor, so unbind can clear its
     * listener after the holder fields are nulled. The pairs are: view2131361931 btnAccept,
     * view2131361974 btnDecline, view2131361948 btnCNow, view2131362027 btnReject, view2131362062
     * btnViewDetail and view2131362014 btnNavigate.
     */
    private View view2131362027;
    private View view2131361931;
    private View view2131361948;
    private View view2131361974;
    private View view2131362062;
    private View view2131362014;

    public AssignmentAdapter$AssignmentHolder_ViewBinding(final AssignmentAdapter.AssignmentHolder target, View source) {

        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException naming the field in its
        // description string when the id is absent from source or the view is not of the given
        // class, so a mismatched layout fails here.
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", AppCompatTextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", AppCompatTextView.class);
        target.txtId = Utils.findRequiredViewAsType(source, R.id.txtId, "field 'txtId'", AppCompatTextView.class);
        target.imgRider = Utils.findRequiredViewAsType(source, R.id.imgRider, "field 'imgRider'", AppCompatImageView.class);
        target.txtRiderName = Utils.findRequiredViewAsType(source, R.id.txtRiderName, "field 'txtRiderName'", AppCompatTextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", AppCompatTextView.class);
        target.txtAddressDrop = Utils.findRequiredViewAsType(source, R.id.txtAddressDrop, "field 'txtAddressDrop'", AppCompatTextView.class);
        target.txtAddressPickup = Utils.findRequiredViewAsType(source, R.id.txtAddressPickup, "field 'txtAddressPickup'", AppCompatTextView.class);
        // viewAcceptance is kept as a plain View with no cast, so any view type under
        // layout_acceptance is accepted.
        target.viewAcceptance = Utils.findRequiredView(source, R.id.layout_acceptance, "field 'viewAcceptance'");

        View view;
        // Each button is found once as a plain View so that the same instance can be cast into the
        // holder field and also kept for unbind.
        view = Utils.findRequiredView(source, R.id.btnAccept, "field 'btnAccept' and method 'onButtonsClick'");
        target.btnAccept = Utils.castView(view, R.id.btnAccept, "field 'btnAccept'", AppCompatButton.class);
        view2131361931 = view;
        // DebouncingOnClickListener ignores clicks that arrive before the current one has been
        // handled, so a quick double tap does not raise two confirmation dialogs. All six buttons
        // share onButtonsClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonsClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnDecline, "field 'btnDecline' and method 'onButtonsClick'");
        target.btnDecline = Utils.castView(view, R.id.btnDecline, "field 'btnDecline'", AppCompatButton.class);
        view2131361974 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonsClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnCNow, "field 'btnCNow' and method 'onButtonsClick'");
        target.btnCNow = Utils.castView(view, R.id.btnCNow, "field 'btnCNow'", AppCompatButton.class);
        view2131361948 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonsClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnReject, "field 'btnReject' and method 'onButtonsClick'");
        // btnReject, btnViewDetail and btnNavigate are image views, unlike the first three
        // buttons, so castView is given AppCompatImageView. A layout that uses a Button for one of
        // these fails the cast.
        target.btnReject = Utils.castView(view, R.id.btnReject, "field 'btnReject'", AppCompatImageView.class);
        view2131362027 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonsClick(p0);
            }
        });

        // The layout id is btnViewDetail while the holder field is btnViewDetails; the description
        // strings name the field.
        view = Utils.findRequiredView(source, R.id.btnViewDetail, "field 'btnViewDetails' and method 'onButtonsClick'");
        target.btnViewDetails = Utils.castView(view, R.id.btnViewDetail, "field 'btnViewDetails'", AppCompatImageView.class);
        view2131362062 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonsClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnNavigate, "field 'btnNavigate' and method 'onButtonsClick'");
        target.btnNavigate = Utils.castView(view, R.id.btnNavigate, "field 'btnNavigate'", AppCompatImageView.class);
        view2131362014 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonsClick(p0);
            }
        });
    }

    @Override
    public void unbind() {

        AssignmentAdapter.AssignmentHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // once at most.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the holder fields are null, and using them from the holder throws
        // NullPointerException.
        target.txtTime = null;
        target.txtDate = null;
        target.txtId = null;
        target.imgRider = null;
        target.txtRiderName = null;
        target.txtStatus = null;
        target.txtAddressDrop = null;
        target.txtAddressPickup = null;
        target.viewAcceptance = null;
        target.btnAccept = null;
        target.btnDecline = null;
        target.btnCNow = null;
        target.btnReject = null;
        target.btnViewDetails = null;
        target.btnNavigate = null;

        // Listeners are removed through the kept view references, because the holder fields were
        // nulled just above.
        view2131361931.setOnClickListener(null);
        view2131361931 = null;
        view2131361974.setOnClickListener(null);
        view2131361974 = null;
        view2131361948.setOnClickListener(null);
        view2131361948 = null;
        view2131362027.setOnClickListener(null);
        view2131362027 = null;
        view2131362062.setOnClickListener(null);
        view2131362062 = null;
        view2131362014.setOnClickListener(null);
        view2131362014 = null;
    }
}
