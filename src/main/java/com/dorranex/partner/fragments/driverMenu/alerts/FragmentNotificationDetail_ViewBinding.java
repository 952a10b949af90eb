/*
 * Attaches FragmentNotificationDetail's title, description and time text views from the inflated
 * layout after the base fragment bindings are made, and releases the same fields on unbind.
 */
package com.dorranex.partner.fragments.driverMenu.alerts;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentNotificationDetail_ViewBinding extends BaseFragment_ViewBinding {

    private FragmentNotificationDetail target;

    public FragmentNotificationDetail_ViewBinding(FragmentNotificationDetail fragmentAlerts, View view) {
        super(fragmentAlerts, view);
        this.target = fragmentAlerts;

        // Each required lookup throws if its id is missing from the layout or the view is not an
        // AppCompatTextView.
        fragmentAlerts.title = Utils.findRequiredViewAsType(view,
                R.id.notificationTitle,
                "field 'title'",
                AppCompatTextView.class);

        fragmentAlerts.description = Utils.findRequiredViewAsType(view,
                R.id.notificationDesc,
                "field 'description'",
                AppCompatTextView.class);

        fragmentAlerts.timeAgo = Utils.findRequiredViewAsType(view,
                R.id.notificationTime,
                "field 'timeAgo'",
                AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        FragmentNotificationDetail target = this.target;
        // Unbinding twice throws, because target is already null after the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.description = null;
        target.timeAgo = null;
        // Base fragment bindings are released last, after this class's own fields.
        super.unbind();
    }
}
