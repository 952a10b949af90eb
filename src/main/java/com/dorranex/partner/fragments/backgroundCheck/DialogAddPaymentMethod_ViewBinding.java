/*
 * Connects DialogAddPaymentMethod to the views of its layout. Each annotated field is looked up by
 * id and assigned, and each view with a handler gets a listener that forwards to the dialog's
 * method. Clicks go to onClickEvent or onRequestScan through debouncing listeners, and focus
 * changes on the five inputs go to onFocusChanges. Views that carry listeners are also kept in
 * private fields so that unbind can remove those listeners and drop the references. The
 * constructor must run after the dialog's layout is set, and unbind may be called only once.
 */
package com.dorranex.partner.fragments.backgroundCheck;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.dorranex.partner.R;

/**
 * Holds the bound dialog in target until unbind clears it. ButterKnife.bind returns an instance of
 * this class as the dialog's Unbinder.
 */
public class DialogAddPaymentMethod_ViewBinding implements Unbinder {
  private DialogAddPaymentMethod target;

  /**
   * These are the views that received listeners, kept so unbind can detach them. btnScan,
   * btnCancel and btnSubmit appear only here and not as dialog fields.
   */
  private View hoverZipCodeView;
  private View hoverCardNoView;
  private View hoverMMYYView;
  private View hoverCVVView;
  private View hoverNameView;
  private View edtZipCodeView;
  private View edtCardNoView;
  private View edtMMYYView;
  private View edtCVVView;
  private View edtNameView;
  private View btnScanView;
  private View btnCancelView;
  private View btnSubmitView;

  @UiThread
  public DialogAddPaymentMethod_ViewBinding(DialogAddPaymentMethod target) {
    // Uses the window's decor view as the root for lookups, so the dialog's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogAddPaymentMethod_ViewBinding(final DialogAddPaymentMethod target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.ivCard, "field 'ivCard'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hoverZipCode, "field 'hoverZipCode' and method 'onClickEvent'");
    target.hoverZipCode = view;
    hoverZipCodeView = view;
    // The debouncing listener drops a further click that arrives before the main thread has run
    // its re-enable step, so a quick double tap calls onClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hoverCardNo, "field 'hoverCardNo' and method 'onClickEvent'");
    target.hoverCardNo = view;
    hoverCardNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hoverMMYY, "field 'hoverMMYY' and method 'onClickEvent'");
    target.hoverMMYY = view;
    hoverMMYYView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hoverCVV, "field 'hoverCVV' and method 'onClickEvent'");
    target.hoverCVV = view;
    hoverCVVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hoverName, "field 'hoverName' and method 'onClickEvent'");
    target.hoverName = view;
    hoverNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    // Input layers take no handlers, so they are set directly on the dialog and not kept here.
    target.layerZipCode = Utils.findRequiredView(source, R.id.layerZipCode, "field 'layerZipCode'");
    target.layerCardNo = Utils.findRequiredView(source, R.id.layerCardNo, "field 'layerCardNo'");
    target.layerMMYY = Utils.findRequiredView(source, R.id.layerMMYY, "field 'layerMMYY'");
    target.layerCVV = Utils.findRequiredView(source, R.id.layerCVV, "field 'layerCVV'");
    target.layerName = Utils.findRequiredView(source, R.id.layerName, "field 'layerName'");
    view = Utils.findRequiredView(source, R.id.edtZipCode, "field 'edtZipCode' and method 'onFocusChanges'");
    // castView checks that the found view is a TextInputEditText before assigning it to the
    // dialog.
    target.edtZipCode = Utils.castView(view, R.id.edtZipCode, "field 'edtZipCode'", TextInputEditText.class);
    edtZipCodeView = view;
    // Focus changes go straight to onFocusChanges, which tells the inputs apart by comparing the
    // view with the dialog's fields.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanges(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.edtCardNo, "field 'edtCardNo' and method 'onFocusChanges'");
    target.edtCardNo = Utils.castView(view, R.id.edtCardNo, "field 'edtCardNo'", TextInputEditText.class);
    edtCardNoView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanges(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.edtMMYY, "field 'edtMMYY' and method 'onFocusChanges'");
    target.edtMMYY = Utils.castView(view, R.id.edtMMYY, "field 'edtMMYY'", TextInputEditText.class);
    edtMMYYView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanges(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.edtCVV, "field 'edtCVV' and method 'onFocusChanges'");
    target.edtCVV = Utils.castView(view, R.id.edtCVV, "field 'edtCVV'", TextInputEditText.class);
    edtCVVView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanges(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.edtName, "field 'edtName' and method 'onFocusChanges'");
    target.edtName = Utils.castView(view, R.id.edtName, "field 'edtName'", TextInputEditText.class);
    edtNameView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanges(v, hasFocus);
      }
    });
    // btnScan has no field on the dialog; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.btnScan, "method 'onRequestScan'");
    btnScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRequestScan(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClickEvent'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    // The dialog's init sets its own click listener on btnSubmit after binding, which replaces
    // this one.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onClickEvent'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target first lets a second call be detected: that call finds null and throws
    // IllegalStateException.
    DialogAddPaymentMethod target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields drops its view references, so any code that runs on the dialog
    // after this finds them null.
    target.ivCard = null;
    target.hoverZipCode = null;
    target.hoverCardNo = null;
    target.hoverMMYY = null;
    target.hoverCVV = null;
    target.hoverName = null;
    target.layerZipCode = null;
    target.layerCardNo = null;
    target.layerMMYY = null;
    target.layerCVV = null;
    target.layerName = null;
    target.edtZipCode = null;
    target.edtCardNo = null;
    target.edtMMYY = null;
    target.edtCVV = null;
    target.edtName = null;

    // Listeners are removed from the saved views so they no longer call into the dialog.
    hoverZipCodeView.setOnClickListener(null);
    hoverZipCodeView = null;
    hoverCardNoView.setOnClickListener(null);
    hoverCardNoView = null;
    hoverMMYYView.setOnClickListener(null);
    hoverMMYYView = null;
    hoverCVVView.setOnClickListener(null);
    hoverCVVView = null;
    hoverNameView.setOnClickListener(null);
    hoverNameView = null;
    edtZipCodeView.setOnFocusChangeListener(null);
    edtZipCodeView = null;
    edtCardNoView.setOnFocusChangeListener(null);
    edtCardNoView = null;
    edtMMYYView.setOnFocusChangeListener(null);
    edtMMYYView = null;
    edtCVVView.setOnFocusChangeListener(null);
    edtCVVView = null;
    edtNameView.setOnFocusChangeListener(null);
    edtNameView = null;
    btnScanView.setOnClickListener(null);
    btnScanView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
