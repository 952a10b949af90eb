/*
 * Connects FragmentPersonalInfo's annotated fields and handlers to the views of its inflated
 * layout. The constructor looks up each required view by id, assigns it to the target's field, and
 * attaches listeners that forward to the target's methods. It keeps its own references to every
 * view that received a listener, and to each TextWatcher, so unbind can detach exactly those
 * objects. unbind nulls the target's fields, removes the listeners, then lets the superclass clear
 * its own bindings; a second call throws.
 */
package com.dorranex.partner.fragments.driverSignup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentPersonalInfo_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind; null marks bindings already cleared.
   */
  private FragmentPersonalInfo target;

  /**
   * The views are held here apart from the target's fields because unbind nulls those fields first
   * and still needs the views to remove their listeners.
   */
  private View layerNextButtonView;

  private View edtPhoneView;

  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added.
   */
  private TextWatcher edtPhoneTextWatcher;

  private View edtEmailView;

  private TextWatcher edtEmailTextWatcher;

  private View edtFirstNameView;

  private TextWatcher edtFirstNameTextWatcher;

  private View edtLastNameView;

  private TextWatcher edtLastNameTextWatcher;

  private View hoverPhoneNoView;

  private View hoverEmailView;

  private View hoverFirstNameView;

  private View hoverLastNameView;

  @UiThread
  public FragmentPersonalInfo_ViewBinding(final FragmentPersonalInfo target, View source) {
    // The base fragment's bindings are made first.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is absent or of another type, and the quoted
    // description names the field in the message.
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", AppCompatTextView.class);
    // One local is reused for each view that also gets a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.layerNextFooter, "field 'layerNextButton' and method 'onNext'");
    target.layerNextButton = view;
    layerNextButtonView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on
    // Next does not call onNext twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext(p0);
      }
    });
    target.imgCountry = Utils.findRequiredViewAsType(source, R.id.imgCountryFlag, "field 'imgCountry'", AppCompatImageView.class);
    // This view carries three bindings: the field, the focus listener and the text watcher.
    view = Utils.findRequiredView(source, R.id.edtPhone, "field 'edtPhone', method 'onFocusChanges', and method 'onTextChanged'");
    // castView checks that the found view is a TextInputEditText before assigning it.
    target.edtPhone = Utils.castView(view, R.id.edtPhone, "field 'edtPhone'", TextInputEditText.class);
    edtPhoneView = view;
    // All four edit texts forward to the same onFocusChanges, which tells them apart by comparing
    // the view with its fields.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    // Only onTextChanged forwards to the fragment; the before and after callbacks are left empty.
    edtPhoneTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(edtPhoneTextWatcher);
    // Email gets the same field, focus and text bindings as phone.
    view = Utils.findRequiredView(source, R.id.edtEmail, "field 'edtEmail', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtEmail = Utils.castView(view, R.id.edtEmail, "field 'edtEmail'", TextInputEditText.class);
    edtEmailView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    edtEmailTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(edtEmailTextWatcher);
    // First name follows the same three-binding pattern.
    view = Utils.findRequiredView(source, R.id.edtFirstName, "field 'edtFirstName', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtFirstName = Utils.castView(view, R.id.edtFirstName, "field 'edtFirstName'", TextInputEditText.class);
    edtFirstNameView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    edtFirstNameTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(edtFirstNameTextWatcher);
    // Last name follows the same three-binding pattern.
    view = Utils.findRequiredView(source, R.id.edtLastName, "field 'edtLastName', method 'onFocusChanges', and method 'onTextChanged'");
    target.edtLastName = Utils.castView(view, R.id.edtLastName, "field 'edtLastName'", TextInputEditText.class);
    edtLastNameView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanges(p0, p1);
      }
    });
    edtLastNameTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(edtLastNameTextWatcher);
    // Layer containers bind only as fields; with no listener, no extra reference is kept for
    // unbind.
    target.layerPhoneNo = Utils.findRequiredView(source, R.id.layerPhoneNo, "field 'layerPhoneNo'");
    // Each hover view forwards its clicks to onClickHovers, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.hoverPhoneNo, "field 'hoverPhoneNo' and method 'onClickHovers'");
    target.hoverPhoneNo = view;
    hoverPhoneNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHovers(p0);
      }
    });
    target.layerEmail = Utils.findRequiredView(source, R.id.layerEmail, "field 'layerEmail'");
    view = Utils.findRequiredView(source, R.id.hoverEmail, "field 'hoverEmail' and method 'onClickHovers'");
    target.hoverEmail = view;
    hoverEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHovers(p0);
      }
    });
    target.layerFirstName = Utils.findRequiredView(source, R.id.layerFirstName, "field 'layerFirstName'");
    view = Utils.findRequiredView(source, R.id.hoverFirstName, "field 'hoverFirstName' and method 'onClickHovers'");
    target.hoverFirstName = view;
    hoverFirstNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHovers(p0);
      }
    });
    target.layerLastName = Utils.findRequiredView(source, R.id.layerLastName, "field 'layerLastName'");
    view = Utils.findRequiredView(source, R.id.hoverLastName, "field 'hoverLastName' and method 'onClickHovers'");
    target.hoverLastName = view;
    hoverLastNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHovers(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentPersonalInfo target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the work starts, so any repeat call hits the guard above.
    this.target = null;

    // After this, fragment code that reads these fields gets null.
    target.btnNext = null;
    target.layerNextButton = null;
    target.imgCountry = null;
    target.edtPhone = null;
    target.edtEmail = null;
    target.edtFirstName = null;
    target.edtLastName = null;
    target.layerPhoneNo = null;
    target.hoverPhoneNo = null;
    target.layerEmail = null;
    target.hoverEmail = null;
    target.layerFirstName = null;
    target.hoverFirstName = null;
    target.layerLastName = null;
    target.hoverLastName = null;

    // Listeners are detached so the views stop holding anonymous classes that capture the target,
    // and the references held here are dropped.
    layerNextButtonView.setOnClickListener(null);
    layerNextButtonView = null;
    edtPhoneView.setOnFocusChangeListener(null);
    ((TextView) edtPhoneView).removeTextChangedListener(edtPhoneTextWatcher);
    edtPhoneTextWatcher = null;
    edtPhoneView = null;
    edtEmailView.setOnFocusChangeListener(null);
    ((TextView) edtEmailView).removeTextChangedListener(edtEmailTextWatcher);
    edtEmailTextWatcher = null;
    edtEmailView = null;
    edtFirstNameView.setOnFocusChangeListener(null);
    ((TextView) edtFirstNameView).removeTextChangedListener(edtFirstNameTextWatcher);
    edtFirstNameTextWatcher = null;
    edtFirstNameView = null;
    edtLastNameView.setOnFocusChangeListener(null);
    ((TextView) edtLastNameView).removeTextChangedListener(edtLastNameTextWatcher);
    edtLastNameTextWatcher = null;
    edtLastNameView = null;
    hoverPhoneNoView.setOnClickListener(null);
    hoverPhoneNoView = null;
    hoverEmailView.setOnClickListener(null);
    hoverEmailView = null;
    hoverFirstNameView.setOnClickListener(null);
    hoverFirstNameView = null;
    hoverLastNameView.setOnClickListener(null);
    hoverLastNameView = null;

    // The base class is cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
