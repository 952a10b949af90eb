/*
 * Uses Butter Knife to connect FragmentForgotPassword to its layout. The constructor looks up each
 * required view, assigns it to the fragment's field and attaches listeners that forward to the
 * fragment's handler methods. The views that carry listeners are kept here so unbind can detach
 * them. unbind may run only once, after which the fragment's view fields are null.
 */
package com.dorranex.partner.fragments.startup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentForgotPassword_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind, which then marks the bindings as cleared.
   */
  private FragmentForgotPassword target;

  private View phoneNoView;
  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher phoneNoTextWatcher;
  private View footerView;
  private View flagView;
  private View hoverView;

  @UiThread
  public FragmentForgotPassword_ViewBinding(final FragmentForgotPassword target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws if the id is absent, naming the field and methods
    // from this description string.
    view = Utils.findRequiredView(source, R.id.edtForgotPhoneNo, "field 'edtPhoneNo', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtPhoneNo = Utils.castView(view, R.id.edtForgotPhoneNo, "field 'edtPhoneNo'", AppCompatEditText.class);
    phoneNoView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    // Only onTextChanged is forwarded to the fragment; the other two callbacks do nothing.
    phoneNoTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneNoTextWatcher);
    view = Utils.findRequiredView(source, R.id.layerForgotFooter, "field 'layerButton' and method 'onClickSend'");
    target.layerButton = view;
    footerView = view;
    // Butter Knife's debouncing listener ignores further clicks that arrive in quick succession,
    // so one tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend(p0);
      }
    });
    // Bound as a field only, with no listener; its colours are set by makeSubmitEnabled.
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.imgCountryFlag, "field 'imgCountry' and method 'onFlagLoad'");
    target.imgCountry = Utils.castView(view, R.id.imgCountryFlag, "field 'imgCountry'", AppCompatImageView.class);
    flagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlagLoad(p0);
      }
    });
    // Field only; setLayerPhone toggles its visibility.
    target.layerPhoneNo = Utils.findRequiredView(source, R.id.layerPhoneNo, "field 'layerPhoneNo'");
    view = Utils.findRequiredView(source, R.id.hoverPhoneNo, "field 'hoverPhoneNo' and method 'onClickHovers'");
    target.hoverPhoneNo = view;
    hoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHovers(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentForgotPassword target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields releases its references to the destroyed view tree.
    target.edtPhoneNo = null;
    target.layerButton = null;
    target.btnSend = null;
    target.imgCountry = null;
    target.layerPhoneNo = null;
    target.hoverPhoneNo = null;

    // Each listener is detached from the view that was stored at bind time, so the old views stop
    // calling into the fragment.
    phoneNoView.setOnFocusChangeListener(null);
    ((TextView) phoneNoView).removeTextChangedListener(phoneNoTextWatcher);
    phoneNoTextWatcher = null;
    phoneNoView = null;
    footerView.setOnClickListener(null);
    footerView = null;
    flagView.setOnClickListener(null);
    flagView = null;
    hoverView.setOnClickListener(null);
    hoverView = null;

    // The base binding is released last, after this class's own bindings.
    super.unbind();
  }
}
