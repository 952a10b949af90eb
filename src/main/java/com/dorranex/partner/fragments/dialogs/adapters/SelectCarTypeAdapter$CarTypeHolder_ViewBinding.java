/*
 * ButterKnife binder for SelectCarTypeAdapter.CarTypeHolder. The constructor finds four required
 * views in the row view and assigns them to the holder's fields. unbind() sets them back to null
 * and may run only once.
 */
package com.dorranex.partner.fragments.dialogs.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class SelectCarTypeAdapter$CarTypeHolder_ViewBinding implements Unbinder {
  private SelectCarTypeAdapter.CarTypeHolder target;

  public SelectCarTypeAdapter$CarTypeHolder_ViewBinding(SelectCarTypeAdapter.CarTypeHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different type. The
    // string names the field in that error.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // The field txtCarType is bound to the id txtType, so the names differ.
    target.txtCarType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'txtCarType'", TextView.class);
    target.txtSeats = Utils.findRequiredViewAsType(source, R.id.txtSeats, "field 'txtSeats'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SelectCarTypeAdapter.CarTypeHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtCarType = null;
    target.txtSeats = null;
    target.checkbox = null;
  }
}
