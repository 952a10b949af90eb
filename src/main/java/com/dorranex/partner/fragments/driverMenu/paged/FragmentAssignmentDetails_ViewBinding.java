/*
 * Finds the assignment details fragment's views in an inflated layout and stores them into the
 * fragment's fields. It also wires nine of those views so a tap calls the fragment's onClicks with
 * the tapped view. The constructor fills every field at once, so the fragment can use them only
 * after binding. unbind reverses this: it nulls the fragment fields, detaches each listener and
 * then lets the base binding clear its own state. The private View fields exist only so unbind can
 * still reach the clickable views after the fragment's references are gone.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentAssignmentDetails_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the binding as already
   * released.
   */
  private FragmentAssignmentDetails target;

  /**
   * This and the other eight View fields keep each clickable view apart from the fragment's field,
   * so its listener can still be removed in unbind.
   */
  private View btnAcceptView;

  private View btnNoShowView;

  private View imgRideFlowCallView;

  private View layerRiderInfoView;

  private View btnDeclineView;

  private View txtNavigateView;

  private View imgNavigateView;

  private View toolbarWaybillView;

  private View imgSignatureView;

  public FragmentAssignmentDetails_ViewBinding(FragmentAssignmentDetails target, View source) {
    // The base binding runs first; unbind calls the base last, mirroring this order.
    super(target, source);

    this.target = target;

    // Each required lookup throws an exception quoting the given description when the id is
    // missing from the layout. A layout that drops any of these ids therefore fails at binding
    // instead of leaving a null field.
    target.layerAccept = Utils.findRequiredView(source, R.id.layerAccept, "field 'layerAccept'");
    View view;
    view = Utils.findRequiredView(source, R.id.btnAccept, "field 'btnAccept' and method 'onClicks'");
    // castView checks the found view against the expected class, here AppCompatButton, and fails
    // with the description if the layout uses another type.
    target.btnAccept = Utils.castView(view, R.id.btnAccept, "field 'btnAccept'", AppCompatButton.class);
    btnAcceptView = view;
    // The listener captures the constructor's target parameter, not this.target, so it keeps
    // calling the fragment until unbind removes it. The debouncing base drops any further tap on a
    // debounced view until the main thread runs its re-enable step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNoShow, "field 'btnNoShow' and method 'onClicks'");
    target.btnNoShow = Utils.castView(view, R.id.btnNoShow, "field 'btnNoShow'", AppCompatButton.class);
    btnNoShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.txtId = Utils.findRequiredViewAsType(source, R.id.txtId, "field 'txtId'", AppCompatTextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", AppCompatTextView.class);
    target.txtPickupDateTime = Utils.findRequiredViewAsType(source, R.id.txtPickupDateTime, "field 'txtPickupDateTime'", AppCompatTextView.class);
    // Field and id names differ here: txtCarBaseName takes txtProfileCarbasename and, on the next
    // line, txtRiderName takes txtProfileUsername.
    target.txtCarBaseName = Utils.findRequiredViewAsType(source, R.id.txtProfileCarbasename, "field 'txtCarBaseName'", AppCompatTextView.class);
    target.txtRiderName = Utils.findRequiredViewAsType(source, R.id.txtProfileUsername, "field 'txtRiderName'", AppCompatTextView.class);
    target.imgRideProfileUser = Utils.findRequiredViewAsType(source, R.id.imgRideProfileUser, "field 'imgRideProfileUser'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.imgRideFlowCall, "field 'imgRideFlowCall' and method 'onClicks'");
    target.imgRideFlowCall = Utils.castView(view, R.id.imgRideFlowCall, "field 'imgRideFlowCall'", AppCompatImageView.class);
    imgRideFlowCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.layerIds = Utils.findRequiredView(source, R.id.layerIds, "field 'layerIds'");
    view = Utils.findRequiredView(source, R.id.layer_rider_info, "field 'layerRiderInfo' and method 'onClicks'");
    // Stored as a plain View with no cast, so no type check happens and any view class with this
    // id binds.
    target.layerRiderInfo = view;
    layerRiderInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.layerTop = Utils.findRequiredView(source, R.id.layerTop, "field 'layerTop'");
    view = Utils.findRequiredView(source, R.id.btnDecline, "field 'btnDecline' and method 'onClicks'");
    // btnDecline is bound as a text view, not a button, yet it routes taps to onClicks like the
    // buttons.
    target.btnDecline = Utils.castView(view, R.id.btnDecline, "field 'btnDecline'", AppCompatTextView.class);
    btnDeclineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.txtPaid = Utils.findRequiredViewAsType(source, R.id.txtPaid, "field 'txtPaid'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.txtNavigate, "field 'txtNavigate' and method 'onClicks'");
    target.txtNavigate = Utils.castView(view, R.id.txtNavigate, "field 'txtNavigate'", AppCompatTextView.class);
    txtNavigateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgNavigate, "field 'imgNavigate' and method 'onClicks'");
    target.imgNavigate = Utils.castView(view, R.id.imgNavigate, "field 'imgNavigate'", AppCompatImageView.class);
    imgNavigateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    // toolbarBack gets no click listener here, unlike toolbarWaybill below.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_waybill, "field 'toolbarWaybill' and method 'onClicks'");
    target.toolbarWaybill = Utils.castView(view, R.id.toolbar_waybill, "field 'toolbarWaybill'", AppCompatTextView.class);
    toolbarWaybillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.layerCountdown = Utils.findRequiredView(source, R.id.layerCountdown, "field 'layerCountdown'");
    target.txtTripCountdown = Utils.findRequiredViewAsType(source, R.id.txtTripCountdown, "field 'txtTripCountdown'", AppCompatTextView.class);
    target.txtTripCountdownHeader = Utils.findRequiredViewAsType(source, R.id.txtTripCountdownHeader, "field 'txtTripCountdownHeader'", AppCompatTextView.class);
    target.layerPayout = Utils.findRequiredView(source, R.id.layerPayout, "field 'layerPayout'");
    target.txtEstimatePayout = Utils.findRequiredViewAsType(source, R.id.txtEstimatePayout, "field 'txtEstimatePayout'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.imgSignature, "field 'imgSignature' and method 'onClicks'");
    target.imgSignature = Utils.castView(view, R.id.imgSignature, "field 'imgSignature'", AppCompatImageView.class);
    imgSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentAssignmentDetails target = this.target;
    // A second unbind fails fast instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps, so if a later step throws, a repeat unbind still reports the
    // bindings as cleared.
    this.target = null;

    target.layerAccept = null;
    target.btnAccept = null;
    target.btnNoShow = null;
    target.txtId = null;
    target.txtStatus = null;
    target.txtPickupDateTime = null;
    target.txtCarBaseName = null;
    target.txtRiderName = null;
    target.imgRideProfileUser = null;
    target.imgRideFlowCall = null;
    target.layerIds = null;
    target.layerRiderInfo = null;
    target.layerTop = null;
    target.btnDecline = null;
    target.txtPaid = null;
    target.txtNavigate = null;
    target.imgNavigate = null;
    target.toolbarTitle = null;
    target.toolbarBack = null;
    target.toolbarWaybill = null;
    target.layerCountdown = null;
    target.txtTripCountdown = null;
    target.txtTripCountdownHeader = null;
    target.layerPayout = null;
    target.txtEstimatePayout = null;
    target.imgSignature = null;

    // Removing each listener drops the anonymous object holding the fragment, so these views no
    // longer keep the fragment reachable.
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
    btnNoShowView.setOnClickListener(null);
    btnNoShowView = null;
    imgRideFlowCallView.setOnClickListener(null);
    imgRideFlowCallView = null;
    layerRiderInfoView.setOnClickListener(null);
    layerRiderInfoView = null;
    btnDeclineView.setOnClickListener(null);
    btnDeclineView = null;
    txtNavigateView.setOnClickListener(null);
    txtNavigateView = null;
    imgNavigateView.setOnClickListener(null);
    imgNavigateView = null;
    toolbarWaybillView.setOnClickListener(null);
    toolbarWaybillView = null;
    imgSignatureView.setOnClickListener(null);
    imgSignatureView = null;

    // Base cleanup runs last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
