/*
 * Binds the OTP verification screen's views to the fragment's fields and sends their taps to its
 * handlers, then undoes that binding on unbind. The superclass constructor binds its own views
 * first. The constructor then finds each view by id in the source view and stores it on the
 * target. For each clickable view it keeps a private reference and attaches a debouncing listener
 * that forwards to onTextViewClick, onClickConfirm or onClickResendCode. unbind may run only once:
 * it clears the target's fields, detaches every listener, drops the kept views and then lets the
 * base binding clean up.
 */
package com.dorranex.partner.fragments.startup;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentOTPVerification_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Kept so unbind can clear the fragment's fields; it becomes null after unbind, which marks the
   * binding as released.
   */
  private FragmentOTPVerification target;

  /**
   * Each view that gets a listener is also kept here, because layerAllBoxes and
   * linear_verification have no field on the target and unbind can reach them only through these
   * references.
   */
  private View edtCode0View;

  private View edtCode1View;

  private View edtCode2View;

  private View edtCode3View;

  private View layerVerifyFooterView;

  private View resendCodeView;

  private View layerAllBoxesView;

  private View linearVerificationView;

  public FragmentOTPVerification_ViewBinding(final FragmentOTPVerification target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The hidden edit text gets no click listener. Only the four code boxes, the surrounding
    // layer and linear_verification send taps to onTextViewClick.
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", AppCompatEditText.class);
    // findRequiredView throws when the id is absent from the layout, with a message naming both
    // the field and the click method.
    view = Utils.findRequiredView(source, R.id.edt_code_0, "field 'edtCode0' and method 'onTextViewClick'");
    target.edtCode0 = Utils.castView(view, R.id.edt_code_0, "field 'edtCode0'", AppCompatTextView.class);
    edtCode0View = view;
    // The debouncing listener drops a tap that arrives in quick succession after another, so a
    // double tap calls onTextViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_code_1, "field 'edtCode1' and method 'onTextViewClick'");
    target.edtCode1 = Utils.castView(view, R.id.edt_code_1, "field 'edtCode1'", AppCompatTextView.class);
    edtCode1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_code_2, "field 'edtCode2' and method 'onTextViewClick'");
    target.edtCode2 = Utils.castView(view, R.id.edt_code_2, "field 'edtCode2'", AppCompatTextView.class);
    edtCode2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_code_3, "field 'edtCode3' and method 'onTextViewClick'");
    target.edtCode3 = Utils.castView(view, R.id.edt_code_3, "field 'edtCode3'", AppCompatTextView.class);
    edtCode3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextViewClick(p0);
      }
    });
    // The layerVerifyFooter view is stored as a plain View in layerConfirmButton with no cast.
    // Taps on it go to onClickConfirm, while btnConfirm below is bound without any listener.
    view = Utils.findRequiredView(source, R.id.layerVerifyFooter, "field 'layerConfirmButton' and method 'onClickConfirm'");
    target.layerConfirmButton = view;
    layerVerifyFooterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm(p0);
      }
    });
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", AppCompatTextView.class);
    target.txtMessageSentTo = Utils.findRequiredViewAsType(source, R.id.txtMessageSentTo, "field 'txtMessageSentTo'", AppCompatTextView.class);
    target.txtOTPtimer = Utils.findRequiredViewAsType(source, R.id.txtOTPtimer, "field 'txtOTPtimer'", AppCompatTextView.class);
    // The btnResendCode id is bound to the txtResendCode field.
    view = Utils.findRequiredView(source, R.id.btnResendCode, "field 'txtResendCode' and method 'onClickResendCode'");
    target.txtResendCode = Utils.castView(view, R.id.btnResendCode, "field 'txtResendCode'", AppCompatTextView.class);
    resendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResendCode(p0);
      }
    });
    // These last two views only forward taps to onTextViewClick, so a tap anywhere on the box area
    // reaches the same handler as a tap on a single box.
    view = Utils.findRequiredView(source, R.id.layerAllBoxes, "method 'onTextViewClick'");
    layerAllBoxesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_verification, "method 'onTextViewClick'");
    linearVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentOTPVerification target = this.target;
    // A second unbind finds target already null and throws here, before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.edtCode0 = null;
    target.edtCode1 = null;
    target.edtCode2 = null;
    target.edtCode3 = null;
    target.layerConfirmButton = null;
    target.btnConfirm = null;
    target.txtMessageSentTo = null;
    target.txtOTPtimer = null;
    target.txtResendCode = null;

    // Each anonymous listener captures target, so a listener left attached would keep the fragment
    // reachable from its view.
    edtCode0View.setOnClickListener(null);
    edtCode0View = null;
    edtCode1View.setOnClickListener(null);
    edtCode1View = null;
    edtCode2View.setOnClickListener(null);
    edtCode2View = null;
    edtCode3View.setOnClickListener(null);
    edtCode3View = null;
    layerVerifyFooterView.setOnClickListener(null);
    layerVerifyFooterView = null;
    resendCodeView.setOnClickListener(null);
    resendCodeView = null;
    layerAllBoxesView.setOnClickListener(null);
    layerAllBoxesView = null;
    linearVerificationView.setOnClickListener(null);
    linearVerificationView = null;

    // The base binding is released last, after this binding's own fields and listeners.
    super.unbind();
  }
}
