/*
 * Connects FragmentCarInfo's fields to views in the inflated layout and routes their events to its
 * handlers. The next footer calls onNext, and the refer-code field plus every layer and hover view
 * call onClickHovers with the clicked view. The zip field forwards focus changes to onFocusChanges
 * and text edits to onTextChanged. Views that get listeners are also kept in this binding's own
 * fields, so unbind can detach the listeners after it clears the fragment's fields; a second
 * unbind throws.
 */
package com.dorranex.partner.fragments.driverSignup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentCarInfo_ViewBinding extends BaseFragment_ViewBinding{


    /**
     * Non-null only while bound; unbind uses it to detect a repeated call.
     */
    private FragmentCarInfo fragment;
    /**
     * Raw references to views carrying listeners, kept so unbind can detach them.
     */
    private View layerNextButton, edtReferCode, edtZipCodeFocus;
    private TextWatcher edtZipCodeTextChange;
    private View layerReferCode, hoverReferCode, hoverZipCode, layer_first_responder, layerState, layerVehicle, layerLanguage, layerGender, layerCarBase;
    private View hoverState, hoverVehicle, hoverLanguage, hoverGender, hoverCarBase;


    @UiThread
    public FragmentCarInfo_ViewBinding(final FragmentCarInfo fragment, View view){

        super(fragment, view);

        this.fragment = fragment;

        // Butter Knife's required lookups fail at bind time if the id is absent from the layout or
        // has the wrong view type.
        fragment.btnNext = Utils.findRequiredViewAsType(view, R.id.btnNext, "field 'btnNext'", AppCompatTextView.class);
        layerNextButton = Utils.findRequiredView(view, R.id.layerNextFooter, "field 'layerNextButton' and method 'onNext'");
        fragment.layerNextButton  = layerNextButton;
        // The debouncing listener drops repeated clicks in quick succession, so a double tap
        // reaches onNext once.
        layerNextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                fragment.onNext(v);
            }
        });
        // The refer-code field's click goes to the same handler as the layers and hovers, which
        // receives the clicked view to tell the sources apart.
        edtReferCode = Utils.findRequiredView(view, R.id.edtReferCode, "field 'edtReferCode' and method 'onClickHovers'");
        fragment.edtReferCode = Utils.castView(edtReferCode, R.id.edtReferCode, "field 'edtReferCode'", TextInputEditText.class);
        edtReferCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                fragment.onClickHovers(p0);
            }
        });

        // One view carries both the focus listener and the text watcher, and unbind removes both.
        edtZipCodeFocus = Utils.findRequiredView(view, R.id.edtZipCode, "field 'edtZipCode', method 'onFocusChanges', and method 'onTextChanged'");
        fragment.edtZipCode = Utils.castView(edtZipCodeFocus, R.id.edtZipCode, "field 'edtZipCode'", TextInputEditText.class);
        edtZipCodeFocus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {

                fragment.onFocusChanges(p0, p1);
            }
        });
        // Only the during-change callback is forwarded; the before and after callbacks do nothing.
        edtZipCodeTextChange = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                fragment.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        };
        ((TextView) edtZipCodeFocus).addTextChangedListener(edtZipCodeTextChange);
        // Views without listeners are assigned straight to the fragment, because unbind only needs
        // to null the fragment fields.
        fragment.hintFirstResponder = Utils.findRequiredViewAsType(view, R.id.hint_first_responder, "field 'hintFirstResponder'", AppCompatTextView.class);
        fragment.txtFirstResponder = Utils.findRequiredViewAsType(view, R.id.text_first_responder, "field 'txtFirstResponder'", AppCompatTextView.class);
        layerReferCode = Utils.findRequiredView(view, R.id.layerReferCode, "field 'layerReferCode' and method 'onClickHovers'");
        fragment.layerReferCode = layerReferCode;
        layerReferCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                fragment.onClickHovers(p0);
            }
        });
        hoverReferCode = Utils.findRequiredView(view, R.id.hoverReferCode, "field 'hoverReferCode' and method 'onClickHovers'");
        fragment.hoverReferCode = hoverReferCode;
        hoverReferCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                fragment.onClickHovers(p0);
            }
        });
        // Only the zip layer has no listener; its hover view below does.
        fragment.layerZipCode = Utils.findRequiredView(view, R.id.layerZipCode, "field 'layerZipCode'");
        hoverZipCode = Utils.findRequiredView(view, R.id.hoverZipCode, "field 'hoverZipCode' and method 'onClickHovers'");
        fragment.hoverZipCode = hoverZipCode;
        hoverZipCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                fragment.onClickHovers(p0);
            }
        });
        // The layout must use a RelativeLayout for this id, or the cast fails at bind time.
        layer_first_responder = Utils.findRequiredView(view, R.id.layer_first_responder, "field 'layer_first_responder' and method 'onClickHovers'");
        fragment.layer_first_responder = Utils.castView(layer_first_responder, R.id.layer_first_responder, "field 'layer_first_responder'", RelativeLayout.class);
        layer_first_responder.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                fragment.onClickHovers(p0);
            }
        });
        fragment.line_first_responder = Utils.findRequiredView(view, R.id.line_first_responder, "field 'line_first_responder'");
        fragment.txtState = Utils.findRequiredViewAsType(view, R.id.text_state, "field 'txtState'", AppCompatTextView.class);
        fragment.txtVehicle = Utils.findRequiredViewAsType(view, R.id.text_vehicle, "field 'txtVehicle'", AppCompatTextView.class);
        fragment.txtLang = Utils.findRequiredViewAsType(view, R.id.text_lang, "field 'txtLang'", AppCompatTextView.class);
        fragment.txtGender = Utils.findRequiredViewAsType(view, R.id.text_gender, "field 'txtGender'", AppCompatTextView.class);
        fragment.txtCarBase = Utils.findRequiredViewAsType(view, R.id.text_car_base, "field 'txtCarBase'", AppCompatTextView.class);
        // The five layer views below each forward their clicks to onClickHovers with the clicked
        // view.
        layerState = Utils.findRequiredView(view, R.id.layer_state, "field 'layerState' and method 'onClickHovers'");
        fragment.layerState = layerState;
        layerState.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                fragment.onClickHovers(p0);
            }
        });
        layerVehicle = Utils.findRequiredView(view, R.id.layer_vehicle, "field 'layerVehicle' and method 'onClickHovers'");
        fragment.layerVehicle = layerVehicle;
        layerVehicle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                fragment.onClickHovers(p0);
            }
        });
        layerLanguage = Utils.findRequiredView(view, R.id.layer_language, "field 'layerLanguage' and method 'onClickHovers'");
        fragment.layerLanguage = layerLanguage;
        layerLanguage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                fragment.onClickHovers(p0);
            }
        });
        layerGender = Utils.findRequiredView(view, R.id.layer_gender, "field 'layerGender' and method 'onClickHovers'");
        fragment.layerGender = layerGender;
        layerGender.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                fragment.onClickHovers(p0);
            }
        });
        layerCarBase = Utils.findRequiredView(view, R.id.layer_car_base, "field 'layerCarBase' and method 'onClickHovers'");
        fragment.layerCarBase = layerCarBase;
        layerCarBase.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                fragment.onClickHovers(p0);
            }
        });
        // The five hover views route clicks to the same handler as the layers.
        hoverState = Utils.findRequiredView(view, R.id.hover_state, "field 'hoverState' and method 'onClickHovers'");
        fragment.hoverState = hoverState;
        hoverState.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                fragment.onClickHovers(p0);
            }
        });
        hoverVehicle = Utils.findRequiredView(view, R.id.hover_vehicle, "field 'hoverVehicle' and method 'onClickHovers'");
        fragment.hoverVehicle = hoverVehicle;
        hoverVehicle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                fragment.onClickHovers(p0);
            }
        });
        hoverLanguage = Utils.findRequiredView(view, R.id.hover_language, "field 'hoverLanguage' and method 'onClickHovers'");
        fragment.hoverLanguage = hoverLanguage;
        hoverLanguage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                fragment.onClickHovers(p0);
            }
        });
        hoverGender = Utils.findRequiredView(view, R.id.hover_gender, "field 'hoverGender' and method 'onClickHovers'");
        fragment.hoverGender = hoverGender;
        hoverGender.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                fragment.onClickHovers(p0);
            }
        });
        hoverCarBase = Utils.findRequiredView(view, R.id.hover_car_base, "field 'hoverCarBase' and method 'onClickHovers'");
        fragment.hoverCarBase = hoverCarBase;
        hoverCarBase.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                fragment.onClickHovers(p0);
            }
        });

    }

    @Override
    public void unbind() {
        // Clearing `fragment` first marks the binding as released before the views are touched.
        FragmentCarInfo target = fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;
        // Nulls every fragment field the constructor set, so the fragment holds no views after its
        // view is destroyed.
        target.btnNext = null;
        target.layerNextButton = null;
        target.edtReferCode = null;
        target.edtZipCode = null;
        target.hintFirstResponder = null;
        target.txtFirstResponder = null;
        target.layerReferCode = null;
        target.hoverReferCode = null;
        target.layerZipCode = null;
        target.hoverZipCode = null;
        target.layer_first_responder = null;
        target.line_first_responder = null;
        target.txtState = null;
        target.txtVehicle = null;
        target.txtLang = null;
        target.txtGender = null;
        target.txtCarBase = null;
        target.layerState = null;
        target.layerVehicle = null;
        target.layerLanguage = null;
        target.layerGender = null;
        target.layerCarBase = null;
        target.hoverState = null;
        target.hoverVehicle = null;
        target.hoverLanguage = null;
        target.hoverGender = null;
        target.hoverCarBase = null;

        // The anonymous listeners capture the fragment, so detaching them stops the views from
        // keeping it reachable or calling into it after unbind.
        layerNextButton.setOnClickListener(null);
        layerNextButton = null;

        edtReferCode.setOnClickListener(null);
        edtReferCode = null;

        // Both the focus listener and the text watcher set on the zip field are removed before the
        // reference is dropped.
        edtZipCodeFocus.setOnFocusChangeListener(null);
        ((TextView) edtZipCodeFocus).removeTextChangedListener(edtZipCodeTextChange);
        edtZipCodeTextChange = null;
        edtZipCodeFocus = null;

        layerReferCode.setOnClickListener(null);
        layerReferCode = null;

        hoverReferCode.setOnClickListener(null);
        hoverReferCode = null;

        hoverZipCode.setOnClickListener(null);
        hoverZipCode = null;

        layer_first_responder.setOnClickListener(null);
        layer_first_responder = null;

        layerState.setOnClickListener(null);
        layerState = null;

        layerVehicle.setOnClickListener(null);
        layerVehicle = null;

        layerLanguage.setOnClickListener(null);
        layerLanguage = null;

        layerGender.setOnClickListener(null);
        layerGender = null;

        layerCarBase.setOnClickListener(null);
        layerCarBase = null;

        hoverState.setOnClickListener(null);
        hoverState = null;

        hoverVehicle.setOnClickListener(null);
        hoverVehicle = null;

        hoverLanguage.setOnClickListener(null);
        hoverLanguage = null;

        hoverGender.setOnClickListener(null);
        hoverGender = null;

        hoverCarBase.setOnClickListener(null);
        hoverCarBase = null;

        // The base class is unbound last, after this class's own fields and listeners are cleared.
        super.unbind();
    }

}
