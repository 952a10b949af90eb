/*
 * Attaches FragmentAlerts's list view, empty-state container, empty-state text and empty-state
 * image from the inflated layout on top of the base fragment bindings, and clears these same
 * fields again on unbind.
 */
package com.dorranex.partner.fragments.driverMenu.alerts;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentAlerts_ViewBinding extends BaseFragment_ViewBinding {

    private FragmentAlerts target;

    public FragmentAlerts_ViewBinding(FragmentAlerts fragmentAlerts, View view) {
        super(fragmentAlerts, view);
        this.target = fragmentAlerts;

        // Each required lookup throws, naming the field, if the id is absent from the layout or
        // the view has another type.
        fragmentAlerts.recyclerView = Utils.findRequiredViewAsType(view,
                R.id.recyclerView,
                "field 'recyclerView'",
                RecyclerView.class);
        fragmentAlerts.emptyView = Utils.findRequiredView(view,
                R.id.emptyView,
                "field 'emptyView'");
        fragmentAlerts.emptyText = Utils.findRequiredViewAsType(view,
                R.id.emptyText,
                "field 'emptyText'",
                AppCompatTextView.class);
        fragmentAlerts.emptyImg = Utils.findRequiredViewAsType(view,
                R.id.emptyImg,
                "field 'emptyImg'",
                AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        FragmentAlerts target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Once these fields are null, a late alerts response in FragmentAlerts finds emptyText
        // null and skips the empty-state update.
        target.recyclerView = null;
        target.emptyView = null;
        target.emptyText = null;
        target.emptyImg = null;
        // Parent bindings are released after this class's own fields.
        super.unbind();
    }
}
