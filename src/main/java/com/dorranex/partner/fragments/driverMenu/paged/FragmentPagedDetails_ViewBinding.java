/*
 * Binds the detail screen's views from the inflated layout onto FragmentPagedDetails fields, and
 * routes every button tap to the fragment's single onClicks(View) handler. The constructor looks
 * up each view by id, type-checks it and assigns it to the fragment. Clickable views are also kept
 * in this object so they can be detached later. unbind() reverses all of this exactly once, then
 * hands off to BaseFragment_ViewBinding for the inherited bindings.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentPagedDetails_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Non-null only between construction and unbind(); unbind() reads it to detect a second call.
     */
    private FragmentPagedDetails target;

    /**
     * Kept only so unbind() can remove the listeners; btnBack and btnBack1 exist solely here,
     * since the fragment has no field for them.
     */
    private View btnAcceptClickView;
    private View btnAcceptLiveClickView;
    private View btnRejectClickView;
    private View btnBackOnlyClickView;
    private View btnInterestedClickView;
    private View backButtonClickView;
    private View backButton1ClickView;

    /**
     * Calls super first, so the base binding fills the inherited fields before this class touches
     * the fragment.
     */
    public FragmentPagedDetails_ViewBinding(final FragmentPagedDetails target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredView throws IllegalStateException, quoting the description string, when the
        // layout lacks this id, so binding fails fast instead of leaving a null field.
        target.layerAccept = Utils.findRequiredView(source, R.id.layerAccept, "field 'layerAccept'");
        // The description names both the field and the handler only so a missing-view error says
        // what depended on it.
        View view = Utils.findRequiredView(source, R.id.btnAccept, "field 'btnAccept' and method 'onClicks'");
        // castView throws if the view with this id is not a TextView; changing the widget type in
        // XML requires changing the field type too.
        target.btnAccept = Utils.castView(view, R.id.btnAccept, "field 'btnAccept'", TextView.class);
        btnAcceptClickView = view;
        // ButterKnife's debouncing listener drops a second tap that arrives before the first has
        // been handled, so a double tap does not run onClicks twice. All buttons share one
        // handler, which must tell them apart by the id of p0.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnAcceptLive, "field 'btnAcceptLive' and method 'onClicks'");
        target.btnAcceptLive = Utils.castView(view, R.id.btnAcceptLive, "field 'btnAcceptLive'", AppCompatButton.class);
        btnAcceptLiveClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnReject, "field 'btnReject' and method 'onClicks'");
        target.btnReject = Utils.castView(view, R.id.btnReject, "field 'btnReject'", TextView.class);
        btnRejectClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        target.layerReject = Utils.findRequiredView(source, R.id.layerReject, "field 'layerReject'");
        view = Utils.findRequiredView(source, R.id.btnBackOnly, "field 'btnBackOnly' and method 'onClicks'");
        // Kept as a plain View with no cast, so any widget type in the layout is accepted here.
        target.btnBackOnly = view;
        btnBackOnlyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        target.txtId = Utils.findRequiredViewAsType(source, R.id.txtId, "field 'txtId'", AppCompatTextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", AppCompatTextView.class);
        target.txtLive = Utils.findRequiredViewAsType(source, R.id.txtLive, "field 'txtLive'", AppCompatTextView.class);
        target.txtPickupDateTime = Utils.findRequiredViewAsType(source, R.id.txtPickupDateTime, "field 'txtPickupDateTime'", AppCompatTextView.class);
        // The field name differs from the layout id; this field holds the view with id
        // txtProfileUsername.
        target.txtRiderName = Utils.findRequiredViewAsType(source, R.id.txtProfileUsername, "field 'txtRiderName'", AppCompatTextView.class);
        target.imgRideProfileUser = Utils.findRequiredViewAsType(source, R.id.imgRideProfileUser, "field 'imgRideProfileUser'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.btnInterested, "field 'btnInterested' and method 'onClicks'");
        target.btnInterested = Utils.castView(view, R.id.btnInterested, "field 'btnInterested'", AppCompatImageView.class);
        btnInterestedClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
        target.layerPayout = Utils.findRequiredView(source, R.id.layerPayout, "field 'layerPayout'");
        target.txtEstimatePayout = Utils.findRequiredViewAsType(source, R.id.txtEstimatePayout, "field 'txtEstimatePayout'", AppCompatTextView.class);
        target.layerIds = Utils.findRequiredViewAsType(source, R.id.layerIds, "field 'layerIds'", LinearLayout.class);
        target.carName = Utils.findRequiredViewAsType(source, R.id.carName, "field 'carName'", AppCompatTextView.class);
        // Bound for clicks only, with no fragment field, so onClicks can only recognise this
        // button by its id.
        view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClicks'");
        backButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBack1, "method 'onClicks'");
        backButton1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local variable so the fragment stays reachable for clearing after
        // this.target is nulled.
        FragmentPagedDetails target = this.target;
        // A second unbind() call throws here rather than failing with a NullPointerException on
        // the listener views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the destroyed view tree.
        target.layerAccept = null;
        target.btnAccept = null;
        target.btnAcceptLive = null;
        target.btnReject = null;
        target.layerReject = null;
        target.btnBackOnly = null;
        target.txtId = null;
        target.txtStatus = null;
        target.txtLive = null;
        target.txtPickupDateTime = null;
        target.txtRiderName = null;
        target.imgRideProfileUser = null;
        target.btnInterested = null;
        target.toolbarTitle = null;
        target.layerPayout = null;
        target.txtEstimatePayout = null;
        target.layerIds = null;
        target.carName = null;

        // Removing each listener drops the anonymous listener, which holds the fragment as its
        // captured target, so the views no longer keep the fragment alive.
        btnAcceptClickView.setOnClickListener(null);
        btnAcceptClickView = null;
        btnAcceptLiveClickView.setOnClickListener(null);
        btnAcceptLiveClickView = null;
        btnRejectClickView.setOnClickListener(null);
        btnRejectClickView = null;
        btnBackOnlyClickView.setOnClickListener(null);
        btnBackOnlyClickView = null;
        btnInterestedClickView.setOnClickListener(null);
        btnInterestedClickView = null;
        backButtonClickView.setOnClickListener(null);
        backButtonClickView = null;
        backButton1ClickView.setOnClickListener(null);
        backButton1ClickView = null;

        // Runs last, after this class's own fields and listeners are cleared.
        super.unbind();
    }
}
