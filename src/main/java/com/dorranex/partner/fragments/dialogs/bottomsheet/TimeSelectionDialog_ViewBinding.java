/*
 * Connects TimeSelectionDialog's wheel and title fields to views in its layout, and routes its
 * Apply and Cancel buttons to onClicks. The constructor looks up each view, failing if one is
 * missing or of the wrong type, and attaches debouncing listeners. unbind nulls the fragment's
 * view fields, detaches both listeners and may run only once.
 */
package com.dorranex.partner.fragments.dialogs.bottomsheet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.wx.wheelview.widget.WheelView;

public class TimeSelectionDialog_ViewBinding implements Unbinder {
    private TimeSelectionDialog target;
    /**
     * Kept only so that unbind can remove the Cancel and Apply listeners.
     */
    private View view7f0a00a2;
    private View view7f0a0096;

    @UiThread
    public TimeSelectionDialog_ViewBinding(final TimeSelectionDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class.
        target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'wheelView'", WheelView.class);
        target.txtLabel = Utils.findRequiredViewAsType(source, R.id.txtLabel, "field 'txtLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClicks'");
        view7f0a00a2 = view;
        // Debouncing keeps a fast double tap on Apply from reaching the listener twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicks(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnApply, "method 'onClicks'");
        view7f0a0096 = view;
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
        // A local copy lets the target's fields be cleared after this.target has been nulled.
        TimeSelectionDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields stops it from holding destroyed views after
        // onDestroyView.
        target.wheelView = null;
        target.txtLabel = null;

        view7f0a00a2.setOnClickListener(null);
        view7f0a00a2 = null;
        view7f0a0096.setOnClickListener(null);
        view7f0a0096 = null;
    }
}
