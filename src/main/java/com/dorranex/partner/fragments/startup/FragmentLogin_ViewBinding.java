/*
 * Connects the login fragment to its inflated layout. The constructor looks up each required view,
 * stores it in the fragment's fields, and attaches click, focus and text listeners that forward
 * events to the fragment's handler methods. Views that carry listeners are also kept in this
 * binding's own fields, along with the two text watchers, because unbind needs those exact objects
 * to detach them. The constructor runs once against the inflated view tree, and unbind may run
 * only once after that. It clears the fragment's fields, detaches every listener, and then lets
 * the base binding clear its part.
 */
package com.dorranex.partner.fragments.startup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

/**
 * Sets up View Bindings using ButterKnife that simplifies writing findViewById code.
 */
public class FragmentLogin_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private FragmentLogin target;

    /**
     * Each view field holds a view that received a listener here, so unbind can remove that
     * listener later.
     */
    private View view7f0a02cb;

    private View view7f0a02d9;

    private View view7f0a01f1;

    /**
     * The watcher instance is kept because removeTextChangedListener only detaches the same object
     * that was added.
     */
    private TextWatcher view7f0a01f1TextWatcher;

    private View view7f0a01f0;

    private TextWatcher view7f0a01f0TextWatcher;

    private View view7f0a0355;

    private View view7f0a0294;

    private View view7f0a0296;

    private View view7f0a0606;

    private View view7f0a05b3;

    /**
     * The base binding is set up first through super, so its fields exist before this class binds
     * the login-specific views.
     */
    public FragmentLogin_ViewBinding(final FragmentLogin target, View source) {
        super(target, source);

        this.target = target;

        View view;
        TextWatcher textWatcher;
        // findRequiredView fails with an exception naming the field and method in the description
        // string if the layout lacks this id, so a renamed id fails as soon as the binding is
        // created.
        view = Utils.findRequiredView(source, R.id.imgCountryFlag, "field 'imgCountry' and method 'onFlagLoad'");
        target.imgCountry = Utils.castView(view, R.id.imgCountryFlag, "field 'imgCountry'", AppCompatImageView.class);
        view7f0a02cb = view;
        // Debouncing click listeners drop a tap that arrives while an earlier debounced click is
        // still being handled, so double taps do not call onFlagLoad twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFlagLoad(p0);
            }
        });
        // The eye view is stored as a plain View with no cast, so any view type works for this id.
        view = Utils.findRequiredView(source, R.id
                .imgPasswordEye,
                "field 'imgEye' and " +
                        "method 'onEyeClicked'");
        target.imgEye = view;
        view7f0a02d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEyeClicked(p0);
            }
        });
        // The phone field gets both a focus listener and a text watcher. onFocusChanges is shared
        // with the password field, so the fragment has to tell the two apart by the view it is
        // passed.
        view = Utils.findRequiredView(source, R.id
                        .edtLoginPhone,
                "field " +
                        "'edtPhone', method 'onFocusChanges', and method 'onPhoneTextChanged'");
        target.edtPhone = Utils.castView(view, R.id.edtLoginPhone, "field " +
                "'edtPhone'", TextInputEditText.class);
        view7f0a01f1 = view;
        // The boolean passed on is true when the field gains focus and false when it loses it.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChanges(p0, p1);
            }
        });
        // Only onTextChanged forwards to the fragment. The before and after callbacks do nothing.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onPhoneTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        // The watcher is saved right after it is added, before the shared local variable is reused
        // for the password watcher.
        view7f0a01f1TextWatcher = textWatcher;
        view = Utils.findRequiredView(source, R.id.edtLoginPassword, "field " +
                "'edtPassword', method 'onFocusChanges', and method 'onPasswordTextChanged'");
        target.edtPassword = Utils.castView(view, R.id.edtLoginPassword, "field 'edtPassword'",
                TextInputEditText.class);
        view7f0a01f0 = view;
        // This is the same onFocusChanges handler the phone field uses.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChanges(p0, p1);
            }
        });
        // This is a separate watcher instance, so the phone and password changes reach different
        // handlers and can be removed on their own.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onPasswordTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        view7f0a01f0TextWatcher = textWatcher;
        // The login attempt is triggered by the footer layer view, not by btnLogin. btnLogin gets
        // no listener here.
        view = Utils.findRequiredView(source, R.id.layerLoginFooter,
                "field 'layerButton' and method 'onLoginAttempted'");
        target.layerButton = view;
        view7f0a0355 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginAttempted(p0);
            }
        });
        // btnLogin, layerPassword and layerPhoneNo carry no listeners, so they live only in the
        // fragment and get no binding field.
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'",
                AppCompatTextView.class);
        // findRequiredView returns a plain View, which matches fields typed as View.
        target.layerPassword = Utils.findRequiredView(source, R.id.layerPassword,
                "field 'layerPassword'");
        target.layerPhoneNo = Utils.findRequiredView(source, R.id.layerPhoneNo,
                "field 'layerPhoneNo'");
        // Both hover views call onClickHovers. The handler receives the tapped view to tell them
        // apart.
        view = Utils.findRequiredView(source, R.id.hoverPassword, "field 'hoverPassword' and method 'onClickHovers'");
        target.hoverPassword = view;
        view7f0a0294 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHovers(p0);
            }
        });
        // This is the second view sharing onClickHovers.
        view = Utils.findRequiredView(source, R.id.hoverPhoneNo, "field 'hoverPhoneNo' and method 'onClickHovers'");
        target.hoverPhoneNo = view;
        view7f0a0296 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHovers(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtSignUp, "field 'txtSignUp' and method 'onSignUpClicked'");
        target.txtSignUp = view;
        view7f0a0606 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignUpClicked(p0);
            }
        });
        // The forgot-password view gets a listener but no fragment field, so unbind only detaches
        // its listener.
        view = Utils.findRequiredView(source, R.id.txtForgotPassword,
                "method 'userForgotPassword'");
        view7f0a05b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.userForgotPassword(p0);
            }
        });
    }

    /**
     * unbind runs in three steps: it clears the fragment's view references, detaches each listener
     * added in the constructor, and only then clears the base class.
     */
    @Override
    public void unbind() {
        FragmentLogin target = this.target;
        // A second call finds target already null and throws instead of touching fields that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields assigned in the constructor are cleared. txtForgotPassword was never
        // stored in the fragment.
        target.imgCountry = null;
        target.imgEye = null;
        target.edtPhone = null;
        target.edtPassword = null;
        target.layerButton = null;
        target.btnLogin = null;
        target.layerPassword = null;
        target.layerPhoneNo = null;
        target.hoverPassword = null;
        target.hoverPhoneNo = null;
        target.txtSignUp = null;

        // Each listener is set to null before the binding drops its view reference, because after
        // that the view can no longer be reached to detach it.
        view7f0a02cb.setOnClickListener(null);
        view7f0a02cb = null;
        view7f0a02d9.setOnClickListener(null);
        view7f0a02d9 = null;
        // The edit texts need both their focus listener cleared and their watcher removed, since a
        // TextView can hold several watchers.
        view7f0a01f1.setOnFocusChangeListener(null);
        ((TextView) view7f0a01f1).removeTextChangedListener(view7f0a01f1TextWatcher);
        view7f0a01f1TextWatcher = null;
        view7f0a01f1 = null;
        view7f0a01f0.setOnFocusChangeListener(null);
        ((TextView) view7f0a01f0).removeTextChangedListener(view7f0a01f0TextWatcher);
        view7f0a01f0TextWatcher = null;
        view7f0a01f0 = null;
        view7f0a0355.setOnClickListener(null);
        view7f0a0355 = null;
        view7f0a0294.setOnClickListener(null);
        view7f0a0294 = null;
        view7f0a0296.setOnClickListener(null);
        view7f0a0296 = null;
        view7f0a0606.setOnClickListener(null);
        view7f0a0606 = null;
        view7f0a05b3.setOnClickListener(null);
        view7f0a05b3 = null;

        // The base binding is cleared last, after this class has released everything it added.
        super.unbind();
    }
}
