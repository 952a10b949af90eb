/*
 * Fills a spinner row holder with its car base name text and drop arrow view when the row is
 * bound, and nulls both on unbind.
 */
package com.dorranex.partner.fragments.driverMenu.account.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class AdapterCarBase$CarBaseHolder_ViewBinding implements Unbinder {
  private AdapterCarBase.CarBaseHolder target;

  public AdapterCarBase$CarBaseHolder_ViewBinding(AdapterCarBase.CarBaseHolder target, View source) {
    this.target = target;

    target.carBaseName = Utils.findRequiredViewAsType(source, R.id.carBaseName, "field 'carBaseName'", AppCompatTextView.class);
    // The arrow is fetched as a plain View with no type check; the adapter only changes its
    // visibility.
    target.imgDrop = Utils.findRequiredView(source, R.id.imgDrop, "field 'imgDrop'");
  }

  @Override
  public void unbind() {
    AdapterCarBase.CarBaseHolder target = this.target;
    // Unbinding twice throws, since the first call already released the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carBaseName = null;
    target.imgDrop = null;
  }
}
