/*
 * Binds the fragment's recyclerView and routes clicks on the cancel button to onCancel, then
 * undoes both on unbind.
 */
package com.dorranex.partner.fragments.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class DialogNavigationProvider_ViewBinding implements Unbinder {
  private DialogNavigationProvider target;

  private View btnCancelView;

  @UiThread
  public DialogNavigationProvider_ViewBinding(final DialogNavigationProvider target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // Throws if the layout has no btnCancel view; the text names onCancel in that error.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onCancel'");
    btnCancelView = view;
    // The debouncing listener drops clicks that arrive too close together, so a double tap calls
    // onCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogNavigationProvider target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
