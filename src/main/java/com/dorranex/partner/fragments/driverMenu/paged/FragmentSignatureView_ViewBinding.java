/*
 * Binds the signature-capture screen's views to a FragmentSignatureView. The constructor finds the
 * rider name, two SignatureView pads and four buttons in the inflated layout. Every button click
 * goes to the fragment's single onClicks handler, which must tell the buttons apart by the view it
 * receives. unbind reverses all of this and may run only once per binding.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;
import com.dorranex.partner.utils.view.SignatureView;

public class FragmentSignatureView_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private FragmentSignatureView target;

    /**
     * The button views are kept here so unbind can detach their listeners. btnDone is also stored
     * on the fragment, while the other three exist only in this class.
     */
    private View btnDoneView;
    private View btnCancelView;
    private View btnClearDriverSignatureView;
    private View btnClearRiderSignatureView;

    /**
     * Each lookup throws if the id is absent or belongs to a view of another type, and the quoted
     * description goes into the message. A layout missing any of these views therefore fails at
     * bind time.
     */
    public FragmentSignatureView_ViewBinding(final FragmentSignatureView target, View source) {
        super(target, source);

        this.target = target;

        target.txtRiderName = Utils.findRequiredViewAsType(source, R.id.txtRiderName, "field 'txtRiderName'", TextView.class);
        target.btnDone = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onClicks'");
        btnDoneView = target.btnDone;
        // The debouncing listener drops a tap that arrives before its debounce resets, so a quick
        // double tap reaches onClicks once.
        btnDoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });

        target.signatureDriver = Utils.findRequiredViewAsType(source, R.id.signatureDriver, "field 'signatureDriver'", SignatureView.class);
        target.signatureRider = Utils.findRequiredViewAsType(source, R.id.signatureRider, "field 'signatureRider'", SignatureView.class);

        btnCancelView = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClicks'");
        btnCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
        btnClearDriverSignatureView = Utils.findRequiredView(source, R.id.btnClearDriverSignature, "method 'onClicks'");
        btnClearDriverSignatureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
        btnClearRiderSignatureView = Utils.findRequiredView(source, R.id.btnClearRiderSignature, "method 'onClicks'");
        btnClearRiderSignatureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
    }

    @Override
    public void unbind() {
        FragmentSignatureView target = this.target;
        // Because target is nulled on the first call, a second call throws instead of quietly
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These fields are nulled so the fragment keeps no references to views of a released
        // layout.
        target.txtRiderName = null;
        target.btnDone = null;
        target.signatureDriver = null;
        target.signatureRider = null;

        btnDoneView.setOnClickListener(null);
        btnDoneView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnClearDriverSignatureView.setOnClickListener(null);
        btnClearDriverSignatureView = null;
        btnClearRiderSignatureView.setOnClickListener(null);
        btnClearRiderSignatureView = null;

        // Parent bindings are released after this class's own fields and listeners.
        super.unbind();
    }
}
