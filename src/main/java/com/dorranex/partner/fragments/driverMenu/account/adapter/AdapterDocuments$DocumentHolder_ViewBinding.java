/*
 * Connects a document row's three text views to the holder's fields and later releases them. The
 * constructor looks each view up by id in the row and fails if it is absent or not an
 * AppCompatTextView. unbind may run only once: it clears the fields so the holder no longer refers
 * to the views.
 */
package com.dorranex.partner.fragments.driverMenu.account.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class AdapterDocuments$DocumentHolder_ViewBinding implements Unbinder {
  private AdapterDocuments.DocumentHolder target;

  public AdapterDocuments$DocumentHolder_ViewBinding(AdapterDocuments.DocumentHolder target,
      View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'txtTitle'", AppCompatTextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.item_button, "field 'btnNext'", AppCompatTextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.item_description, "field 'txtDesc'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AdapterDocuments.DocumentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.btnNext = null;
    target.txtDesc = null;
  }
}
