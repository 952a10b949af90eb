/*
 * Wires DialogApplyEssential to its layout: the two answer text views and btnOk are stored in the
 * dialog's fields. btnOk, btnShare, btnUpload, txtClick1 and txtClick2 each get a debouncing
 * listener that forwards to the single onClicks handler, which tells them apart by view id. Each
 * clickable view is also kept here so unbind can remove its listener. Unbind is meant to run once;
 * a second call throws.
 */
package com.dorranex.partner.fragments.map;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

/**
 * The type Dialog apply essential_ view binding.
 */
public class DialogApplyEssential_ViewBinding implements Unbinder {
    private DialogApplyEssential target;

    /**
     * Held only so unbind can detach each listener. btnShare, btnUpload, txtClick1 and txtClick2
     * have no field in the dialog, so these are the only references to them here.
     */
    private View view7f0a00e3;
    private View view7f0a00fb;
    private View view7f0a010b;
    private View view7f0a058b;
    private View view7f0a058c;

    /**
     * Instantiates a new Dialog apply essential_ view binding.
     *
     * @param target Target class for view binding.
     * @param source Source on which the target is based.
     */
    public DialogApplyEssential_ViewBinding(final DialogApplyEssential target, View source) {
        this.target = target;

        View view;
        target.txtAns1 = Utils.findRequiredViewAsType(source, R.id.txtAns1, "field 'txtAns1'", AppCompatTextView.class);
        target.txtAns2 = Utils.findRequiredViewAsType(source, R.id.txtAns2, "field 'txtAns2'", AppCompatTextView.class);
        // btnOk is both a field and a click target, so the found view is assigned to both before
        // its listener is set.
        view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onClicks'");
        target.btnOk = view;
        view7f0a00e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        // The remaining four views are required only for their click handling; a layout missing
        // any of them makes construction throw.
        view = Utils.findRequiredView(source, R.id.btnShare, "method 'onClicks'");
        view7f0a00fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnUpload, "method 'onClicks'");
        view7f0a010b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtClick1, "method 'onClicks'");
        view7f0a058b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtClick2, "method 'onClicks'");
        view7f0a058c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DialogApplyEssential target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtAns1 = null;
        target.txtAns2 = null;
        target.btnOk = null;

        // Removing each listener drops the anonymous class's hold on target, so the dialog is no
        // longer reachable through these views.
        view7f0a00e3.setOnClickListener(null);
        view7f0a00e3 = null;
        view7f0a00fb.setOnClickListener(null);
        view7f0a00fb = null;
        view7f0a010b.setOnClickListener(null);
        view7f0a010b = null;
        view7f0a058b.setOnClickListener(null);
        view7f0a058b = null;
        view7f0a058c.setOnClickListener(null);
        view7f0a058c = null;
    }
}
