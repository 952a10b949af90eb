/*
 * Connects each view field of FragmentCarBaseDetails to a view in the inflated layout and later
 * clears those fields. The constructor first lets BaseFragment_ViewBinding bind its own fields,
 * then looks up each id in source. unbind nulls the same fields and then calls the parent's
 * unbind, and it can succeed only once per instance.
 */
package com.dorranex.partner.fragments.carbaseAffiliation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentCarBaseDetails_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * The fragment whose fields are bound; it is set to null by unbind, which is how a second
     * unbind call is detected.
     */
    private FragmentCarBaseDetails target;

    public FragmentCarBaseDetails_ViewBinding(FragmentCarBaseDetails target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails when the id is not found in source or the view is not of
        // the given class; the quoted field name is used in that error message.
        target.txtDrivingStatus = Utils.findRequiredViewAsType(source, R.id.txtDrivingStatus, "field 'txtDrivingStatus'", TextView.class);
        target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
        target.txtCarBaseName = Utils.findRequiredViewAsType(source, R.id.txtCarBaseName, "field 'txtCarBaseName'", TextView.class);
        target.txtCarBaseReferral = Utils.findRequiredViewAsType(source, R.id.txtCarBaseReferral, "field 'txtCarBaseReferral'", TextView.class);
        target.txtDriverAddress = Utils.findRequiredViewAsType(source, R.id.txtDriverAddress, "field 'txtDriverAddress'", TextView.class);
        target.txtDriverCountry = Utils.findRequiredViewAsType(source, R.id.txtDriverCountry, "field 'txtDriverCountry'", TextView.class);
        target.btnAddPayment = Utils.findRequiredViewAsType(source, R.id.btnAddPayment, "field 'btnAddPayment'", AppCompatTextView.class);
        target.btnUploadDocs = Utils.findRequiredViewAsType(source, R.id.btnUploadDocs, "field 'btnUploadDocs'", AppCompatTextView.class);
        // The field and id names differ here: btnOrientation reads R.id.btnVOrientation, just as
        // imgOrientation reads R.id.imgVOrientation below.
        target.btnOrientation = Utils.findRequiredViewAsType(source, R.id.btnVOrientation, "field 'btnOrientation'", AppCompatTextView.class);
        target.btnBgCheck = Utils.findRequiredViewAsType(source, R.id.btnBgCheck, "field 'btnBgCheck'", AppCompatTextView.class);
        target.imgUploadDocs = Utils.findRequiredViewAsType(source, R.id.imgUploadDocs, "field 'imgUploadDocs'", AppCompatImageView.class);
        target.imgAddPayment = Utils.findRequiredViewAsType(source, R.id.imgAddPayment, "field 'imgAddPayment'", AppCompatImageView.class);
        target.imgOrientation = Utils.findRequiredViewAsType(source, R.id.imgVOrientation, "field 'imgOrientation'", AppCompatImageView.class);
        target.imgBgCheck = Utils.findRequiredViewAsType(source, R.id.imgBgCheck, "field 'imgBgCheck'", AppCompatImageView.class);
        // These fields are plain View, so findRequiredView only checks that the id exists and does
        // no type cast.
        target.frameBgCheck = Utils.findRequiredView(source, R.id.frameBgCheck, "field 'frameBgCheck'");

        target.layerButtons = Utils.findRequiredView(source, R.id.layerButtons, "field 'layerButtons'");
        target.btnApply = Utils.findRequiredView(source, R.id.btnApply, "field 'btnApply'");
        target.btnDefault = Utils.findRequiredView(source, R.id.btnDefault, "field 'btnDefault'");
        target.btnRemove = Utils.findRequiredView(source, R.id.btnRemove, "field 'btnRemove'");
        target.btnContact = Utils.findRequiredView(source, R.id.btnContact, "field 'btnContact'");

        target.txtDefault = Utils.findRequiredViewAsType(source, R.id.txtDefault, "field 'txtDefault'", AppCompatTextView.class);
        target.txtRemove = Utils.findRequiredViewAsType(source, R.id.txtRemove, "field 'txtRemove'", AppCompatTextView.class);

        target.imgDefault = Utils.findRequiredViewAsType(source, R.id.imgDefault, "field 'imgDefault'", AppCompatImageView.class);
        target.imgRemove = Utils.findRequiredViewAsType(source, R.id.imgRemove, "field 'imgRemove'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is cleared before the views are nulled, so
        // a second unbind throws "Bindings already cleared."
        final FragmentCarBaseDetails target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtDrivingStatus = null;
        target.imgProfile = null;
        target.txtCarBaseName = null;
        target.txtCarBaseReferral = null;
        target.txtDriverAddress = null;
        target.txtDriverCountry = null;
        target.btnAddPayment = null;
        target.btnUploadDocs = null;
        target.btnOrientation = null;
        target.btnBgCheck = null;
        target.imgUploadDocs = null;
        target.imgAddPayment = null;
        target.imgOrientation = null;
        target.imgBgCheck = null;
        target.frameBgCheck = null;

        target.layerButtons = null;
        target.btnApply = null;
        target.btnDefault = null;
        target.btnRemove = null;
        target.btnContact = null;

        target.txtDefault = null;
        target.txtRemove = null;

        target.imgDefault = null;
        target.imgRemove = null;

        // The parent unbind runs last, after this class has cleared its own fields.
        super.unbind();
    }
}
