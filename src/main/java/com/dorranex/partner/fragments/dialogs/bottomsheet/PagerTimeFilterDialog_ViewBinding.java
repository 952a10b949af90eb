/*
 * Connects PagerTimeFilterDialog to its inflated layout. The constructor finds each required view
 * in source, stores the four text views into the dialog's fields, and routes clicks on six views
 * to the dialog's onClicks. The clickable views are also kept in this class's view fields so
 * unbind can detach their listeners later. The constructor expects an already inflated layout on
 * the UI thread, and unbind may run only once.
 */
package com.dorranex.partner.fragments.dialogs.bottomsheet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class PagerTimeFilterDialog_ViewBinding implements Unbinder {
  private PagerTimeFilterDialog target;

  /**
   * Kept only so unbind can remove the click listener; there is one such field per clicked view,
   * and txtAllDay has none because it takes no clicks.
   */
  private View view7f0a042b;

  private View view7f0a00fd;

  private View view7f0a00c3;

  private View view7f0a00ee;

  private View view7f0a00a2;

  private View view7f0a0096;

  @UiThread
  public PagerTimeFilterDialog_ViewBinding(final PagerTimeFilterDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method from the
    // description string, when the layout lacks this id; castView does the same when the view is
    // not an AppCompatTextView.
    view = Utils.findRequiredView(source, R.id.nxtLabel, "field 'btnCurrentTime' and method 'onClicks'");
    target.btnCurrentTime = Utils.castView(view, R.id.nxtLabel, "field 'btnCurrentTime'", AppCompatTextView.class);
    view7f0a042b = view;
    // Each listener is debounced so rapid repeat taps do not, for instance, open two time pickers;
    // all of them forward to the single onClicks switch, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicks(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStartTime, "field 'btnStartTime' and method 'onClicks'");
    target.btnStartTime = Utils.castView(view, R.id.btnStartTime, "field 'btnStartTime'", AppCompatTextView.class);
    view7f0a00fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicks(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEndTime, "field 'btnEndTime' and method 'onClicks'");
    target.btnEndTime = Utils.castView(view, R.id.btnEndTime, "field 'btnEndTime'", AppCompatTextView.class);
    view7f0a00c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicks(clicked);
      }
    });
    // txtAllDay is looked up and cast in one step and gets no listener, since the dialog only
    // changes its visibility.
    target.txtAllDay = Utils.findRequiredViewAsType(source, R.id.txtAllDay, "field 'txtAllDay'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btnReset, "method 'onClicks'");
    view7f0a00ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicks(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClicks'");
    view7f0a00a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicks(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnApply, "method 'onClicks'");
    view7f0a0096 = view;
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
    PagerTimeFilterDialog target = this.target;
    // target doubles as the bound flag: it is nulled before anything else, so a second call fails
    // here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCurrentTime = null;
    target.btnStartTime = null;
    target.btnEndTime = null;
    target.txtAllDay = null;

    // Removing the listeners drops their references to the dialog, which then receives no more
    // clicks through this binding.
    view7f0a042b.setOnClickListener(null);
    view7f0a042b = null;
    view7f0a00fd.setOnClickListener(null);
    view7f0a00fd = null;
    view7f0a00c3.setOnClickListener(null);
    view7f0a00c3 = null;
    view7f0a00ee.setOnClickListener(null);
    view7f0a00ee = null;
    view7f0a00a2.setOnClickListener(null);
    view7f0a00a2 = null;
    view7f0a0096.setOnClickListener(null);
    view7f0a0096 = null;
  }
}
