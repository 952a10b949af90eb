/*
 * Attaches RideCallInfoDialog to its inflated layout. The constructor assigns the two name text
 * views into the dialog and sends clicks from four buttons to its onClicks, keeping each button in
 * a field so unbind can detach it. unbind clears the dialog's fields and listeners and may be
 * called only once.
 */
package com.dorranex.partner.fragments.dialogs.bottomsheet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class RideCallInfoDialog_ViewBinding implements Unbinder {
  private RideCallInfoDialog target;

  /**
   * Held only for unbind; the two text views need no such field because they take no clicks.
   */
  private View view7f0a00a2;

  private View view7f0a00a3;

  private View view7f0a009e;

  private View view7f0a00a0;

  @UiThread
  public RideCallInfoDialog_ViewBinding(final RideCallInfoDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is absent or the view is not a TextView,
    // so a layout change fails at bind time.
    target.txtCarBaseName = Utils.findRequiredViewAsType(source, R.id.txtCarBaseName, "field 'txtCarBaseName'", TextView.class);
    target.txtRiderName = Utils.findRequiredViewAsType(source, R.id.txtRiderName, "field 'txtRiderName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClicks'");
    view7f0a00a2 = view;
    // Debounced so a fast double tap does not, for instance, open two call confirmations; every
    // button goes to the one onClicks switch, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicks(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel2, "method 'onClicks'");
    view7f0a00a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicks(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCallCarBase, "method 'onClicks'");
    view7f0a009e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicks(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCallRider, "method 'onClicks'");
    view7f0a00a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicks(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RideCallInfoDialog target = this.target;
    // Nulling target first marks the binding as released, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCarBaseName = null;
    target.txtRiderName = null;

    view7f0a00a2.setOnClickListener(null);
    view7f0a00a2 = null;
    view7f0a00a3.setOnClickListener(null);
    view7f0a00a3 = null;
    view7f0a009e.setOnClickListener(null);
    view7f0a009e = null;
    view7f0a00a0.setOnClickListener(null);
    view7f0a00a0 = null;
  }
}
