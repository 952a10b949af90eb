/*
 * Connects a FragmentSignatureViewer to its inflated layout. The constructor assigns the rider
 * name, both signature images and both date labels to the fragment's fields, and sends cancel taps
 * to onClicks. unbind clears all of them and detaches the listener. The fragment's setup and
 * network callback dereference these fields, so they need this binding in place first.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentSignatureViewer_ViewBinding extends BaseFragment_ViewBinding {
    private FragmentSignatureViewer target;

    /**
     * Held only so unbind can remove its click listener; the fragment has no field for this
     * button.
     */
    private View btnCancelView;

    public FragmentSignatureViewer_ViewBinding(final FragmentSignatureViewer target, View source) {
        super(target, source);

        this.target = target;

        // Any id that is missing from the layout, or bound to a different view type, throws during
        // construction and names the field in the message.
        target.txtRiderName = Utils.findRequiredViewAsType(source, R.id.txtRiderName, "field 'txtRiderName'", TextView.class);
        target.imgDriver = Utils.findRequiredViewAsType(source, R.id.imgDriverSignature, "field 'imgDriver'", AppCompatImageView.class);
        target.imgRider = Utils.findRequiredViewAsType(source, R.id.imgRiderSignature, "field 'imgRider'", AppCompatImageView.class);
        target.txtDriverSignDate = Utils.findRequiredViewAsType(source, R.id.txtDriverSignDate, "field 'txtDriverSignDate'", AppCompatTextView.class);
        target.txtRiderSignDate = Utils.findRequiredViewAsType(source, R.id.txtRiderSignDate, "field 'txtRiderSignDate'", AppCompatTextView.class);

        btnCancelView = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClicks'");
        btnCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
    }

    @Override
    public void unbind() {
        FragmentSignatureViewer target = this.target;
        // target doubles as the released flag, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtRiderName = null;
        target.imgDriver = null;
        target.imgRider = null;
        target.txtDriverSignDate = null;
        target.txtRiderSignDate = null;

        btnCancelView.setOnClickListener(null);
        btnCancelView = null;

        // Base class bindings are cleared last, after this class's own fields.
        super.unbind();
    }
}
