/*
 * Connects FragmentUpdateDocument to its inflated layout. The constructor looks up each required
 * view by id, casts it and stores it into the fragment's fields, and hooks the submit button, date
 * view and upload area to onViewClicks through debouncing listeners. The three clickable views are
 * also kept here so unbind can detach them. unbind may run only once: it nulls the fragment's view
 * fields, removes the listeners, then lets the base binding clear its part.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentUpdateDocument_ViewBinding extends BaseFragment_ViewBinding {
    private FragmentUpdateDocument target;

    /**
     * view7f0a00ff holds the submit button, view7f0a01a4 the date view and view7f0a036f the upload
     * area; each is kept only so unbind can remove its listener.
     */
    private View view7f0a00ff;

    private View view7f0a01a4;

    private View view7f0a036f;

    @UiThread
    public FragmentUpdateDocument_ViewBinding(final FragmentUpdateDocument target, View source) {
        // The base binding runs first and binds what BaseFragment declares, before this class
        // fills the fragment's own fields.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType fails when an id is missing from the layout or the view has a
        // different type, so the layout and the fields must agree.
        target.edtDD = Utils.findRequiredViewAsType(source, R.id.txtDD, "field 'edtDD'", TextInputEditText.class);
        target.edtMM = Utils.findRequiredViewAsType(source, R.id.txtMM, "field 'edtMM'", TextInputEditText.class);
        target.edtYY = Utils.findRequiredViewAsType(source, R.id.txtYY, "field 'edtYY'", TextInputEditText.class);
        target.txtDocTitle = Utils.findRequiredViewAsType(source, R.id.txtDocTitle, "field 'txtDocTitle'", AppCompatTextView.class);
        target.txtDocPurpose = Utils.findRequiredViewAsType(source, R.id.txtDocPurpose, "field 'txtDocPurpose'", AppCompatTextView.class);
        target.txtUpload = Utils.findRequiredViewAsType(source, R.id.txtUpload, "field 'txtUpload'", AppCompatTextView.class);
        target.imgUploaded = Utils.findRequiredViewAsType(source, R.id.imgUploaded, "field 'imgUploaded'", AppCompatImageView.class);
        target.imgLast = Utils.findRequiredViewAsType(source, R.id.imgLast, "field 'imgLast'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicks'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
        view7f0a00ff = view;
        // All three listeners pass the clicked view on, so onViewClicks tells them apart by id.
        // The debouncing base class ignores quick repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicks(clickedView);
            }
        });
        target.layerDatePicker = Utils.findRequiredView(source, R.id.layerDatePicker, "field 'layerDatePicker'");
        view = Utils.findRequiredView(source, R.id.datePickView, "field 'datePickView' and method 'onViewClicks'");
        target.datePickView = view;
        view7f0a01a4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicks(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layerUpload, "field 'layerUpload' and method 'onViewClicks'");
        target.layerUpload = view;
        view7f0a036f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicks(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        FragmentUpdateDocument target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtDD = null;
        target.edtMM = null;
        target.edtYY = null;
        target.txtDocTitle = null;
        target.txtDocPurpose = null;
        target.txtUpload = null;
        target.imgUploaded = null;
        target.imgLast = null;
        target.btnSubmit = null;
        target.layerDatePicker = null;
        target.datePickView = null;
        target.layerUpload = null;

        // Listeners are detached so the views no longer reach the fragment after unbinding.
        view7f0a00ff.setOnClickListener(null);
        view7f0a00ff = null;
        view7f0a01a4.setOnClickListener(null);
        view7f0a01a4 = null;
        view7f0a036f.setOnClickListener(null);
        view7f0a036f = null;

        super.unbind();
    }
}
