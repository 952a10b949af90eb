/*
 * Fills a document group row's title, car-detail text and nested list holder fields when the row
 * is created, and clears them again on unbind. ButterKnife.bind in the adapter reaches this class
 * through its name.
 */
package com.dorranex.partner.fragments.driverMenu.account.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class AdapterAllDocuments$DocumentHolder_ViewBinding implements Unbinder {
  private AdapterAllDocuments.DocumentHolder target;

  public AdapterAllDocuments$DocumentHolder_ViewBinding(AdapterAllDocuments.DocumentHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a row layout missing one of these ids fails here at bind time
    // rather than later at first use.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'txtTitle'", AppCompatTextView.class);
    target.txtCarDetail = Utils.findRequiredViewAsType(source, R.id.txtCarDetail, "field 'txtCarDetail'", AppCompatTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AdapterAllDocuments.DocumentHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtCarDetail = null;
    target.recyclerView = null;
  }
}
