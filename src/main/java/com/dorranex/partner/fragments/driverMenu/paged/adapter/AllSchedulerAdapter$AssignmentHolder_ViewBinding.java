/*
 * Binds the views of one scheduled-ride row to the holder's fields and sends taps on all five
 * action controls to the holder's onButtonsClick. The constructor looks up each id under the
 * source view and casts it to the field's widget type. For the five clickable views it also keeps
 * the raw View in a private field, so unbind can later detach that view's listener. unbind clears
 * every holder field and listener and then drops the holder reference, so it works once; a second
 * call throws.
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

public class AllSchedulerAdapter$AssignmentHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in. unbind sets this to null, which is how a repeated unbind is detected.
   */
  private AllSchedulerAdapter.AssignmentHolder target;

  /**
   * These five View fields keep the clickable views themselves, so unbind can remove their
   * listeners without going back through the holder.
   */
  private View btnAcceptView;

  private View btnCNowView;

  private View btnDeclineView;

  private View btnRejectView;

  private View btnViewDetailView;

  public AllSchedulerAdapter$AssignmentHolder_ViewBinding(AllSchedulerAdapter.AssignmentHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required: ButterKnife throws if the id is absent under source or has another
    // widget type, and the quoted field name appears in that error. The layout must therefore
    // contain every id used here.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", AppCompatTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", AppCompatTextView.class);
    target.txtId = Utils.findRequiredViewAsType(source, R.id.txtId, "field 'txtId'", AppCompatTextView.class);
    target.imgRider = Utils.findRequiredViewAsType(source, R.id.imgRider, "field 'imgRider'", AppCompatImageView.class);
    target.txtRiderName = Utils.findRequiredViewAsType(source, R.id.txtRiderName, "field 'txtRiderName'", AppCompatTextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", AppCompatTextView.class);
    target.txtAddressDrop = Utils.findRequiredViewAsType(source, R.id.txtAddressDrop, "field 'txtAddressDrop'", AppCompatTextView.class);
    target.txtAddressPickup = Utils.findRequiredViewAsType(source, R.id.txtAddressPickup, "field 'txtAddressPickup'", AppCompatTextView.class);
    // Clickable views are first fetched as plain View, so the same reference can be cast into the
    // holder field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.btnAccept, "field 'btnAccept' and method 'onButtonsClick'");
    target.btnAccept = Utils.castView(view, R.id.btnAccept, "field 'btnAccept'", AppCompatButton.class);
    btnAcceptView = view;
    // The debouncing listener drops rapid repeat taps. Every click, whichever control it came
    // from, is passed to the same onButtonsClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonsClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDecline, "field 'btnDecline' and method 'onButtonsClick'");
    target.btnDecline = Utils.castView(view, R.id.btnDecline, "field 'btnDecline'", AppCompatButton.class);
    btnDeclineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonsClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCNow, "field 'btnCNow' and method 'onButtonsClick'");
    target.btnCNow = Utils.castView(view, R.id.btnCNow, "field 'btnCNow'", AppCompatButton.class);
    btnCNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonsClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReject, "field 'btnReject' and method 'onButtonsClick'");
    // btnReject and btnViewDetail are image views, not buttons, so they are cast to
    // AppCompatImageView.
    target.btnReject = Utils.castView(view, R.id.btnReject, "field 'btnReject'", AppCompatImageView.class);
    btnRejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonsClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnViewDetail, "field 'btnViewDetails' and method 'onButtonsClick'");
    // The layout id is btnViewDetail while the holder field is btnViewDetails, and the error text
    // names the field.
    target.btnViewDetails = Utils.castView(view, R.id.btnViewDetail, "field 'btnViewDetails'", AppCompatImageView.class);
    btnViewDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonsClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AllSchedulerAdapter.AssignmentHolder target = this.target;
    // Fails fast on a second unbind instead of clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTime = null;
    target.txtDate = null;
    target.txtId = null;
    target.imgRider = null;
    target.txtRiderName = null;
    target.txtStatus = null;
    target.txtAddressDrop = null;
    target.txtAddressPickup = null;
    target.btnAccept = null;
    target.btnDecline = null;
    target.btnCNow = null;
    target.btnReject = null;
    target.btnViewDetails = null;

    // Removing the listeners stops the views from keeping the anonymous listeners alive, and those
    // listeners hold target.
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
    btnDeclineView.setOnClickListener(null);
    btnDeclineView = null;
    btnCNowView.setOnClickListener(null);
    btnCNowView = null;
    btnRejectView.setOnClickListener(null);
    btnRejectView = null;
    btnViewDetailView.setOnClickListener(null);
    btnViewDetailView = null;
  }
}
