/*
 * Binds an AssignmentHolder to its item layout. The constructor looks up each required child view
 * by id, casts it into the holder's typed fields, and sends clicks on five button views to the
 * holder's onButtonsClick through debouncing listeners. The binder keeps its own references to
 * those five views so that unbind can detach their listeners after it has cleared the holder's
 * fields. Construction must come before unbind, and unbind works once only: a second call finds
 * the target already null and throws.
 */
package com.dorranex.partner.fragments.driverMenu.paged.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class AssignmentListAdapter$AssignmentHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets this to null, and that is how a repeated unbind is detected.
   */
  private AssignmentListAdapter.AssignmentHolder target;

  /**
   * This field and the four below keep the clickable views that received listeners, so unbind can
   * still reach them after the holder's own fields are nulled.
   */
  private View btnCallView;

  private View btnAcceptView;

  private View btnCNowView;

  private View btnRejectView;

  private View btnViewDetailView;

  public AssignmentListAdapter$AssignmentHolder_ViewBinding(final AssignmentListAdapter.AssignmentHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or has
    // another view type. A layout change that drops or retypes one of these views therefore fails
    // at holder creation instead of leaving a null field.
    target.txtDateTime = Utils.findRequiredViewAsType(source, R.id.txtDateTime, "field 'txtDateTime'", AppCompatTextView.class);
    target.txtCarBaseName = Utils.findRequiredViewAsType(source, R.id.txtCarBaseName, "field 'txtCarBaseName'", AppCompatTextView.class);
    target.txtRiderName = Utils.findRequiredViewAsType(source, R.id.txtRiderName, "field 'txtRiderName'", AppCompatTextView.class);
    target.txtPaid = Utils.findRequiredViewAsType(source, R.id.txtPaid, "field 'txtPaid'", AppCompatTextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", AppCompatTextView.class);
    target.txtAddressDrop = Utils.findRequiredViewAsType(source, R.id.txtAddressDrop, "field 'txtAddressDrop'", AppCompatTextView.class);
    target.txtAddressPickup = Utils.findRequiredViewAsType(source, R.id.txtAddressPickup, "field 'txtAddressPickup'", AppCompatTextView.class);
    target.txtPayout = Utils.findRequiredViewAsType(source, R.id.txtPayout, "field 'txtPayout'", AppCompatTextView.class);
    // Each button is found once as a plain View, so the same instance fills the holder's typed
    // field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.btnCall, "field 'btnCall' and method 'onButtonsClick'");
    target.btnCall = Utils.castView(view, R.id.btnCall, "field 'btnCall'", AppCompatImageView.class);
    btnCallView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap reaches onButtonsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAccept, "field 'btnAccept' and method 'onButtonsClick'");
    target.btnAccept = Utils.castView(view, R.id.btnAccept, "field 'btnAccept'", AppCompatButton.class);
    btnAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCNow, "field 'btnCNow' and method 'onButtonsClick'");
    target.btnCNow = Utils.castView(view, R.id.btnCNow, "field 'btnCNow'", AppCompatButton.class);
    btnCNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReject, "field 'btnReject' and method 'onButtonsClick'");
    target.btnReject = Utils.castView(view, R.id.btnReject, "field 'btnReject'", AppCompatImageView.class);
    btnRejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
    // The layout id is btnViewDetail but the holder field is btnViewDetails. A rename on either
    // side has to be carried into this lookup and cast.
    view = Utils.findRequiredView(source, R.id.btnViewDetail, "field 'btnViewDetails' and method 'onButtonsClick'");
    target.btnViewDetails = Utils.castView(view, R.id.btnViewDetail, "field 'btnViewDetails'", AppCompatButton.class);
    btnViewDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AssignmentListAdapter.AssignmentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means any later call hits the exception above.
    this.target = null;

    target.txtDateTime = null;
    target.txtCarBaseName = null;
    target.txtRiderName = null;
    target.txtPaid = null;
    target.txtStatus = null;
    target.txtAddressDrop = null;
    target.txtAddressPickup = null;
    target.txtPayout = null;
    target.btnCall = null;
    target.btnAccept = null;
    target.btnCNow = null;
    target.btnReject = null;
    target.btnViewDetails = null;

    // The anonymous listeners capture target, so they are removed from the stored views before the
    // references are dropped.
    btnCallView.setOnClickListener(null);
    btnCallView = null;
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
    btnCNowView.setOnClickListener(null);
    btnCNowView = null;
    btnRejectView.setOnClickListener(null);
    btnRejectView = null;
    btnViewDetailView.setOnClickListener(null);
    btnViewDetailView = null;
  }
}
