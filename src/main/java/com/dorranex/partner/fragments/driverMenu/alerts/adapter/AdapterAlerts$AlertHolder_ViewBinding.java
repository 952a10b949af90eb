/*
 * Fills an AlertHolder's title, date, description and icon fields from a single row view.
 * AdapterAlerts triggers it through ButterKnife.bind each time it creates an alert row holder, and
 * unbind clears the same four fields.
 */
package com.dorranex.partner.fragments.driverMenu.alerts.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

/**
 * Both construction and unbinding are marked as main-thread work.
 */
@UiThread
public class AdapterAlerts$AlertHolder_ViewBinding implements Unbinder {

    private AdapterAlerts.AlertHolder target;

    @UiThread
    public AdapterAlerts$AlertHolder_ViewBinding(AdapterAlerts.AlertHolder target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if list_item_alerts lacks the id or the
        // view has another type.
        target.txtTitle = Utils.findRequiredViewAsType(source,
                R.id.item_title,
                "field 'txtTitle'",
                AppCompatTextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source,
                R.id.item_date,
                "field 'txtDate'",
                AppCompatTextView.class);
        target.txtDesc = Utils.findRequiredViewAsType(source,
                R.id.item_description,
                "field 'txtDesc'",
                AppCompatTextView.class);
        target.imgIcon = Utils.findRequiredViewAsType(source,
                R.id.item_icon,
                "field 'imgIcon'",
                AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterAlerts.AlertHolder target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.txtTitle = null;
        target.txtDate = null;
        target.txtDesc = null;
        // Unlike the fragment bindings, there is no parent binding to release afterwards.
        target.imgIcon = null;
    }
}
