/*
 * Connects the three option rows in SelectAnOptionDialog's layout to its onClicks method, and
 * disconnects them again. The constructor looks up each required view, keeps it and attaches a
 * debouncing listener that passes the clicked view to the target. unbind drops the target and
 * those listeners, and may run only once.
 */
package com.dorranex.partner.fragments.dialogs.bottomsheet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class SelectAnOptionDialog_ViewBinding implements Unbinder {
    private SelectAnOptionDialog target;
    /**
     * Each field keeps one bound row so that unbind can detach its listener.
     */
    private View view7f0a0374;
    private View view7f0a0375;
    private View view7f0a0376;

    @UiThread
    public SelectAnOptionDialog_ViewBinding(final SelectAnOptionDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the layout lacks this id; the description string appears in
        // that exception's message.
        view = Utils.findRequiredView(source, R.id.layer_1, "method 'onClicks'");
        view7f0a0374 = view;
        // The debouncing listener ignores a second click that arrives while the first is still
        // being handled, so a quick double tap cannot open two confirmation alerts.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicks(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layer_2, "method 'onClicks'");
        view7f0a0375 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicks(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layer_3, "method 'onClicks'");
        view7f0a0376 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicks(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws; SelectAnOptionDialog calls this once from onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing each listener releases the anonymous class and, with it, its reference to the
        // dialog.
        view7f0a0374.setOnClickListener(null);
        view7f0a0374 = null;
        view7f0a0375.setOnClickListener(null);
        view7f0a0375 = null;
        view7f0a0376.setOnClickListener(null);
        view7f0a0376 = null;
    }
}
