/*
 * Connects DialogAddCar to its inflated layout. The constructor finds the spinner and the add and
 * cancel buttons by id, stores the spinner in the target's field, and sends clicks on both buttons
 * to the target's onClicks. unbind undoes this, clearing that field and both click listeners so
 * the views stop referring to the dialog.
 */
package com.dorranex.partner.fragments.dialogs;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class DialogAddCar_ViewBinding implements Unbinder {
  private DialogAddCar target;

  private View view7f0a00a2;

  private View view7f0a0091;

  public DialogAddCar_ViewBinding(DialogAddCar target, View source) {
    this.target = target;

    View view;
    // The required lookups throw, naming the field or method in the message, when the layout has
    // no view with that id.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner_cars, "field 'spinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClicks'");
    view7f0a00a2 = view;
    // DebouncingOnClickListener ignores quick repeat clicks, so a double tap runs onClicks only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'onClicks'");
    view7f0a0091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogAddCar target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;

    view7f0a00a2.setOnClickListener(null);
    view7f0a00a2 = null;
    view7f0a0091.setOnClickListener(null);
    view7f0a0091 = null;
  }
}
