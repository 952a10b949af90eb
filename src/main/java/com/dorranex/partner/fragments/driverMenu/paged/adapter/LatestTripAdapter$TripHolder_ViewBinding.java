/*
 * Fills the five view fields of a LatestTripAdapter.TripHolder by resource id from an inflated row
 * view, and nulls them again in unbind. The constructor does every lookup at once, so the holder
 * is fully populated before the adapter binds any data to it.
 */
package com.dorranex.partner.fragments.driverMenu.paged.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class LatestTripAdapter$TripHolder_ViewBinding implements Unbinder {
  private LatestTripAdapter.TripHolder target;

  @UiThread
  public LatestTripAdapter$TripHolder_ViewBinding(LatestTripAdapter.TripHolder target, View source) {
    this.target = target;

    // The quoted field name goes into the error that is raised when the id is missing from the
    // layout or the view is not the requested class, so a broken layout fails here rather than at
    // bind time.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
    target.txtRideInfo = Utils.findRequiredViewAsType(source, R.id.txtRideInfo, "field 'txtRideInfo'", AppCompatTextView.class);
    target.txtPickupDateTime = Utils.findRequiredViewAsType(source, R.id.txtPickupDateTime, "field 'txtPickupDateTime'", AppCompatTextView.class);
    target.txtPickupAddress = Utils.findRequiredViewAsType(source, R.id.txtPickupAddress, "field 'txtPickupAddress'", AppCompatTextView.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btnApply, "field 'btnApply'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LatestTripAdapter.TripHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtRideInfo = null;
    target.txtPickupDateTime = null;
    target.txtPickupAddress = null;
    target.btnApply = null;
  }
}
