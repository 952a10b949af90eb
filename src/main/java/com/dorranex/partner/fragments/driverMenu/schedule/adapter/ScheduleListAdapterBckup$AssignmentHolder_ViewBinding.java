/*
 * Binds the five text views of a ScheduleListAdapterBckup.AssignmentHolder to views inside an
 * inflated row. The constructor looks up each view by id and stores it in the holder's field, and
 * unbind sets those fields back to null. A binding can be unbound only once.
 */
package com.dorranex.partner.fragments.driverMenu.schedule.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class ScheduleListAdapterBckup$AssignmentHolder_ViewBinding implements Unbinder {
  private ScheduleListAdapterBckup.AssignmentHolder target;

  public ScheduleListAdapterBckup$AssignmentHolder_ViewBinding(
      ScheduleListAdapterBckup.AssignmentHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not an
    // AppCompatTextView; the quoted field name is used in that error message.
    target.txtDateTime = Utils.findRequiredViewAsType(source, R.id.txtDateTime, "field 'txtDateTime'", AppCompatTextView.class);
    target.txtRiderName = Utils.findRequiredViewAsType(source, R.id.txtRiderName, "field 'txtRiderName'", AppCompatTextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", AppCompatTextView.class);
    target.txtAddressDrop = Utils.findRequiredViewAsType(source, R.id.txtAddressDrop, "field 'txtAddressDrop'", AppCompatTextView.class);
    target.txtAddressPickup = Utils.findRequiredViewAsType(source, R.id.txtAddressPickup, "field 'txtAddressPickup'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ScheduleListAdapterBckup.AssignmentHolder target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDateTime = null;
    target.txtRiderName = null;
    target.txtStatus = null;
    target.txtAddressDrop = null;
    target.txtAddressPickup = null;
  }
}
