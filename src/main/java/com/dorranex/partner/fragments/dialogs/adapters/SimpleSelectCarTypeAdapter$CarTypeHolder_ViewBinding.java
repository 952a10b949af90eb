/*
 * ButterKnife binder for SimpleSelectCarTypeAdapter.CarTypeHolder. The constructor finds the name
 * and description text views, the checkbox and the row's ConstraintLayout. unbind() sets all four
 * fields back to null and throws if it is called again.
 */
package com.dorranex.partner.fragments.dialogs.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class SimpleSelectCarTypeAdapter$CarTypeHolder_ViewBinding implements Unbinder {
  private SimpleSelectCarTypeAdapter.CarTypeHolder target;

  public SimpleSelectCarTypeAdapter$CarTypeHolder_ViewBinding(
      SimpleSelectCarTypeAdapter.CarTypeHolder target, View source) {
    this.target = target;

    // The field txtTitle is bound to the id carName.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.carName, "field 'txtTitle'", TextView.class);
    target.carDescription = Utils.findRequiredViewAsType(source, R.id.carDescription, "field 'carDescription'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // The adapter uses this layout as the click target for the whole row.
    target.mainParent = Utils.findRequiredViewAsType(source, R.id.mainParent, "field 'mainParent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    SimpleSelectCarTypeAdapter.CarTypeHolder target = this.target;
    // target becomes null after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.carDescription = null;
    target.checkbox = null;
    target.mainParent = null;
  }
}
