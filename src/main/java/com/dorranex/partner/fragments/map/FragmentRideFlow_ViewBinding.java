/*
 * Attaches the ride-flow fragment's views from an inflated layout to the fragment's fields and
 * sends clicks on four of them to its one onClicks handler. unbind undoes both. The constructor
 * runs the parent binding first. It then looks each view up by id in source, stores it on the
 * target and keeps a private reference to each clickable view so its listener can be removed.
 * unbind works once; a second call throws.
 */
package com.dorranex.partner.fragments.map;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentRideFlow_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentRideFlow target;

  /**
   * Each clickable view is also kept in a field of its own because unbind clears the target's
   * fields but still needs these views to drop their listeners.
   */
  private View btnRideFlowNextView;

  private View rideFlowCallView;

  private View rideFlowInfoView;

  private View imgRideFlowMsgView;

  public FragmentRideFlow_ViewBinding(final FragmentRideFlow target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", AppCompatTextView.class);
    target.txtRideFlowText = Utils.findRequiredViewAsType(source, R.id.txtRideFlowText, "field 'txtRideFlowText'", AppCompatTextView.class);
    target.txtRideFlowUsername = Utils.findRequiredViewAsType(source, R.id.txtRideFlowUsername, "field 'txtRideFlowUsername'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btnRideFlowNext, "field 'btnRideFlowNext' and method 'onClicks'");
    // The view is first fetched untyped so the same reference can take the listener. castView then
    // fails if the element is not an AppCompatButton.
    target.btnRideFlowNext = Utils.castView(view, R.id.btnRideFlowNext, "field 'btnRideFlowNext'", AppCompatButton.class);
    btnRideFlowNextView = view;
    // The listener captures target, so it keeps the fragment reachable from the view until unbind
    // clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.rideFlowMsg = Utils.findRequiredView(source, R.id.rideFlowMsg, "field 'rideFlowMsg'");
    view = Utils.findRequiredView(source, R.id.imgRideFlowCall, "field 'rideFlowCall' and method 'onClicks'");
    target.rideFlowCall = view;
    rideFlowCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgRideFlowInfo, "field 'rideFlowInfo' and method 'onClicks'");
    target.rideFlowInfo = view;
    rideFlowInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.lineSeparate = Utils.findRequiredView(source, R.id.lineSeparate, "field 'lineSeparate'");
    // imgRideFlowMsg gets no target field, only a click handler, so imgRideFlowMsgView is its only
    // reference. rideFlowMsg above is a different view.
    view = Utils.findRequiredView(source, R.id.imgRideFlowMsg, "method 'onClicks'");
    imgRideFlowMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentRideFlow target = this.target;
    // Nulling this.target first makes a repeated unbind fail here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsgCount = null;
    target.txtRideFlowText = null;
    target.txtRideFlowUsername = null;
    target.btnRideFlowNext = null;
    target.rideFlowMsg = null;
    target.rideFlowCall = null;
    target.rideFlowInfo = null;
    target.lineSeparate = null;

    btnRideFlowNextView.setOnClickListener(null);
    btnRideFlowNextView = null;
    rideFlowCallView.setOnClickListener(null);
    rideFlowCallView = null;
    rideFlowInfoView.setOnClickListener(null);
    rideFlowInfoView = null;
    imgRideFlowMsgView.setOnClickListener(null);
    imgRideFlowMsgView = null;

    super.unbind();
  }
}
