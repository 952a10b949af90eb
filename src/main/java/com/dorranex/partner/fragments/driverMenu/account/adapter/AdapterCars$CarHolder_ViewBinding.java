/*
 * Fills a car row holder with its name, default checkbox, type icon, error icon and overlay layer,
 * and clears all five on unbind.
 */
package com.dorranex.partner.fragments.driverMenu.account.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class AdapterCars$CarHolder_ViewBinding implements Unbinder {
  private AdapterCars.CarHolder target;

  public AdapterCars$CarHolder_ViewBinding(AdapterCars.CarHolder target, View source) {
    this.target = target;

    // All lookups are required, so each of these ids must exist in the row layout or binding
    // throws.
    target.carTypeName = Utils.findRequiredViewAsType(source, R.id.carTypeName, "field 'carTypeName'", AppCompatTextView.class);
    target.carTypeSelected = Utils.findRequiredViewAsType(source, R.id.carTypeCheckBox, "field 'carTypeSelected'", AppCompatCheckBox.class);
    target.carTypeImg = Utils.findRequiredViewAsType(source, R.id.carTypeImg, "field 'carTypeImg'", AppCompatImageView.class);
    target.carError = Utils.findRequiredViewAsType(source, R.id.carError, "field 'carError'", AppCompatImageView.class);
    // The overlay is fetched as a plain View; the adapter only sets its background colour.
    target.layerCar = Utils.findRequiredView(source, R.id.layer_car, "field 'layerCar'");
  }

  @Override
  public void unbind() {
    AdapterCars.CarHolder target = this.target;
    // Unbinding twice throws, since the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carTypeName = null;
    target.carTypeSelected = null;
    target.carTypeImg = null;
    target.carError = null;
    target.layerCar = null;
  }
}
