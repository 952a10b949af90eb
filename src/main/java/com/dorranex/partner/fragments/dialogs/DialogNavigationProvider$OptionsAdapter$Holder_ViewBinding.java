/*
 * Connects a navigation option row's checkbox to its holder: the constructor looks up the
 * list_item view and unbind clears the field again.
 */
package com.dorranex.partner.fragments.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class DialogNavigationProvider$OptionsAdapter$Holder_ViewBinding implements Unbinder {
  private DialogNavigationProvider.OptionsAdapter.Holder target;

  @UiThread
  public DialogNavigationProvider$OptionsAdapter$Holder_ViewBinding(
      DialogNavigationProvider.OptionsAdapter.Holder target, View source) {
    this.target = target;

    // Throws if the view is missing or not an AppCompatCheckBox; the text names the field in that
    // error.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'checkBox'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogNavigationProvider.OptionsAdapter.Holder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
  }
}
