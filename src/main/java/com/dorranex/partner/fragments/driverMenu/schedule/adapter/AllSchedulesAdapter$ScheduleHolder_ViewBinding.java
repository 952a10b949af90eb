/*
 * Connects an inflated schedule row view to its holder. The constructor looks up each required
 * child by id, stores it in the holder's fields, and wires five buttons to the holder's single
 * onButtonsClick handler through debouncing listeners. The button views are also kept in fields of
 * this class, so unbind can later detach those listeners. unbind clears everything and may run
 * only once; a second call throws because target is already null.
 */
package com.dorranex.partner.fragments.driverMenu.schedule.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class AllSchedulesAdapter$ScheduleHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null value is how a repeated unbind is detected.
   */
  private AllSchedulesAdapter.ScheduleHolder target;

  /**
   * Kept apart from the holder's fields so unbind can still remove each listener after the
   * holder's references are cleared; viewDetails2ButtonView has no matching holder field at all.
   */
  private View cancelButtonView;
  private View acceptButtonView;
  private View rejectButtonView;
  private View viewDetailsButtonView;
  private View viewDetails2ButtonView;

  public AllSchedulesAdapter$ScheduleHolder_ViewBinding(AllSchedulesAdapter.ScheduleHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, with a message naming the field, if the id is absent from the
    // layout or the view has another type, so a broken layout fails when the row is created.
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", AppCompatTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", AppCompatTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", AppCompatTextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", AppCompatTextView.class);
    target.txtAddressDrop = Utils.findRequiredViewAsType(source, R.id.txtAddressDrop, "field 'txtAddressDrop'", AppCompatTextView.class);
    target.txtAddressPickup = Utils.findRequiredViewAsType(source, R.id.txtAddressPickup, "field 'txtAddressPickup'", AppCompatTextView.class);
    // One view object serves as both the field value and the listener host; castView only checks
    // and casts its type.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onButtonsClick'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", AppCompatButton.class);
    cancelButtonView = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap doesn't start two actions. Every button goes to the same handler, which branches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
    target.viewAcceptance = Utils.findRequiredView(source, R.id.layout_acceptance, "field 'viewAcceptance'");
    target.viewCancellation = Utils.findRequiredView(source, R.id.layout_cancellation, "field 'viewCancellation'");
    view = Utils.findRequiredView(source, R.id.btnAccept, "field 'btnAccept' and method 'onButtonsClick'");
    target.btnAccept = Utils.castView(view, R.id.btnAccept, "field 'btnAccept'", AppCompatButton.class);
    acceptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReject, "field 'btnReject' and method 'onButtonsClick'");
    target.btnReject = Utils.castView(view, R.id.btnReject, "field 'btnReject'", AppCompatButton.class);
    rejectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnViewDetails, "field 'btnViewDetails' and method 'onButtonsClick'");
    target.btnViewDetails = Utils.castView(view, R.id.btnViewDetails, "field 'btnViewDetails'", AppCompatButton.class);
    viewDetailsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
    // This button is looked up only for its click, so the holder gets no field for it.
    view = Utils.findRequiredView(source, R.id.btnViewDetails2, "method 'onButtonsClick'");
    viewDetails2ButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AllSchedulesAdapter.ScheduleHolder target = this.target;
    // A second unbind throws instead of running again, because the button views below would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHeading = null;
    target.txtTime = null;
    target.txtDate = null;
    target.txtStatus = null;
    target.txtAddressDrop = null;
    target.txtAddressPickup = null;
    target.btnCancel = null;
    target.viewAcceptance = null;
    target.viewCancellation = null;
    target.btnAccept = null;
    target.btnReject = null;
    target.btnViewDetails = null;

    // The listeners are cleared so these views stop holding anonymous listeners that reference the
    // holder.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
    rejectButtonView.setOnClickListener(null);
    rejectButtonView = null;
    viewDetailsButtonView.setOnClickListener(null);
    viewDetailsButtonView = null;
    viewDetails2ButtonView.setOnClickListener(null);
    viewDetails2ButtonView = null;
  }
}
