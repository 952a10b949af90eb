/*
 * Fills an ExploreAdapter.CarHolder's view fields from an inflated row and clears them again.
 * ButterKnife.bind in ExploreAdapter finds this class by the holder's class name plus
 * "_ViewBinding", so renaming either class breaks the binding.
 */
package com.dorranex.partner.fragments.carbaseAffiliation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class ExploreAdapter$CarHolder_ViewBinding implements Unbinder {
  private ExploreAdapter.CarHolder target;

  @UiThread
  public ExploreAdapter$CarHolder_ViewBinding(ExploreAdapter.CarHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException quoting the field name if the id is absent from the
    // row or the view is not of the requested type.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtDriverName, "field 'txtName'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtDriverAddress, "field 'txtAddress'", TextView.class);
    target.txtCountry = Utils.findRequiredViewAsType(source, R.id.txtDriverCountry, "field 'txtCountry'", TextView.class);
    target.imgDriver = Utils.findRequiredViewAsType(source, R.id.imgDriver, "field 'imgDriver'", ImageView.class);
    // imgAdd is a plain View field, so it is looked up without a type check.
    target.imgAdd = Utils.findRequiredView(source, R.id.imgAdd, "field 'imgAdd'");
  }

  @Override
  public void unbind() {
    ExploreAdapter.CarHolder target = this.target;
    // target is nulled just below, so a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtAddress = null;
    target.txtCountry = null;
    target.imgDriver = null;
    target.imgAdd = null;
  }
}
