/*
 * Fills a car spinner row holder with its name, checkbox, icon and error mark, and nulls all four
 * again on unbind.
 */
package com.dorranex.partner.fragments.driverMenu.account.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class AdapterDocCars$CarHolder_ViewBinding implements Unbinder {
  private AdapterDocCars.CarHolder target;

  public AdapterDocCars$CarHolder_ViewBinding(AdapterDocCars.CarHolder target, View source) {
    this.target = target;

    target.carTypeName = Utils.findRequiredViewAsType(source, R.id.carTypeName, "field 'carTypeName'", AppCompatTextView.class);
    // The checkbox is optional: a layout without it still binds and leaves the field null. The
    // other three views are required and throw when absent.
    target.carTypeSelected = Utils.findOptionalViewAsType(source, R.id.carTypeCheckBox, "field 'carTypeSelected'", AppCompatCheckBox.class);
    target.carTypeImg = Utils.findRequiredViewAsType(source, R.id.carTypeImg, "field 'carTypeImg'", AppCompatImageView.class);
    target.carError = Utils.findRequiredViewAsType(source, R.id.carError, "field 'carError'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    AdapterDocCars.CarHolder target = this.target;
    // A repeated unbind throws, because the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carTypeName = null;
    target.carTypeSelected = null;
    target.carTypeImg = null;
    target.carError = null;
  }
}
