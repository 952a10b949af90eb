/*
 * Looks up MainActivity's views by id under the given root and stores each in the activity's field
 * of that name. Every registered click goes to the activity's single onClicks handler along with
 * the clicked view, and onClicks tells the clicks apart. Construction must come after the layout
 * is in place. unbind reverses it in a fixed order: the activity's fields are nulled, the
 * listeners come off the views this class kept, and then the base class clears the container. Each
 * binding object serves one bind and one unbind.
 */
package com.dorranex.partner.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

/**
 * Binds MainActivity's ride-request, schedule-acknowledge and ride-flow views, and routes the
 * clicks of its twelve buttons and layers to onClicks. Every id is required in activity_main.
 * BaseActivity_ViewBinding binds the container first.
 */
public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held apart from the base class's own target so each level checks and clears its own fields;
   * null after unbind.
   */
  private MainActivity target;

  /**
   * The click-bound views are kept here, apart from the activity's fields, so unbind can still
   * reach them to remove listeners after those fields are nulled. Two of them, navigate and the
   * mini timer layer, have no activity field at all.
   */
  private View btnRideFlowCancelView;

  private View btnToolbarWayBillView;

  private View layerScheduleRideButtonView;

  private View layerRideButtonView;

  private View btnAckScheduleRideRejectView;

  private View btnAckScheduleRideAcceptView;

  private View btnAckScheduleRideCloseView;

  private View icMuteView;

  private View icScheduleMuteView;

  private View uiDriverPendingStuffView;

  private View btnRideFlowNavigateView;

  private View layerAckScheduleTimerMiniView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the decor view as root, so every id below is searched across the whole window. Calling
    // this before the activity's content is set makes the first required lookup throw
    // IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The base binding runs first, so a missing container fails before any of MainActivity's own
    // views are looked up.
    super(target, source);

    this.target = target;

    // Reused for each click-bound view: it is found once as a plain View, cast into the activity's
    // field where there is one, and then given the listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException with the quoted description when the id
    // is absent or the view is of another class.
    target.txtCarBase = Utils.findRequiredViewAsType(source, R.id.txtCarBase, "field 'txtCarBase'", AppCompatTextView.class);
    target.txtRideAddressPickup = Utils.findRequiredViewAsType(source, R.id.txtRideAddressPickup, "field 'txtRideAddressPickup'", AppCompatTextView.class);
    target.txtRideCarName = Utils.findRequiredViewAsType(source, R.id.txtRideCarName, "field 'txtRideCarName'", AppCompatTextView.class);
    target.imgRideProfileUser = Utils.findRequiredViewAsType(source, R.id.imgRideProfileUser, "field 'imgRideProfileUser'", AppCompatImageView.class);
    target.txtRideCountDown = Utils.findRequiredViewAsType(source, R.id.txtRideCountDown, "field 'txtRideCountDown'", AppCompatTextView.class);
    target.txtRideTimePickup = Utils.findRequiredViewAsType(source, R.id.txtRideTimePickup, "field 'txtRideTimePickup'", AppCompatTextView.class);
    // Field name and id differ here: txtRideUsername holds the view with id txtProfileUsername, so
    // renaming either side must keep this pairing.
    target.txtRideUsername = Utils.findRequiredViewAsType(source, R.id.txtProfileUsername, "field 'txtRideUsername'", AppCompatTextView.class);
    target.txtProfileAffiliation = Utils.findRequiredViewAsType(source, R.id.txtProfileAffiliation, "field 'txtProfileAffiliation'", AppCompatTextView.class);
    // The description names both the field and onClicks, so a missing view reports every use that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.btnRideFlowCancel, "field 'btnRideFlowCancel' and method 'onClicks'");
    target.btnRideFlowCancel = Utils.castView(view, R.id.btnRideFlowCancel, "field 'btnRideFlowCancel'", AppCompatTextView.class);
    btnRideFlowCancelView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click's
    // re-enable post has run on the main thread. That flag is shared by all such listeners, so two
    // quick taps on different buttons here yield one onClicks call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_waybill, "field 'btnToolbarWayBill' and method 'onClicks'");
    target.btnToolbarWayBill = Utils.castView(view, R.id.toolbar_waybill, "field 'btnToolbarWayBill'", AppCompatTextView.class);
    btnToolbarWayBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // Plain View fields with no cast, so any view class at these ids is accepted.
    target.layerRideRequest = Utils.findRequiredView(source, R.id.layer_new_ride_request, "field 'layerRideRequest'");
    target.layerScheduleRideRequest = Utils.findRequiredView(source, R.id.layer_new_schedule_ride_request, "field 'layerScheduleRideRequest'");
    view = Utils.findRequiredView(source, R.id.layerBtnScheduleRideRequest, "field 'layerScheduleRideButton' and method 'onClicks'");
    // The layer itself is stored uncast and also gets the listener below, which makes it
    // clickable, so taps anywhere on the layer reach onClicks.
    target.layerScheduleRideButton = view;
    layerScheduleRideButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layerBtnRideRequest, "field 'layerRideButton' and method 'onClicks'");
    target.layerRideButton = view;
    layerRideButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.txtBaseIncentiveAmount = Utils.findRequiredViewAsType(source, R.id.txtBaseIncentiveAmount, "field 'txtBaseIncentiveAmount'", AppCompatTextView.class);
    target.txtBaseIncentiveCoins = Utils.findRequiredViewAsType(source, R.id.txtBaseIncentiveCoins, "field 'txtBaseIncentiveCoins'", AppCompatTextView.class);
    // The layer with id layer_acknowledge_schedule_v2_ride_requestor is stored as
    // layerAckScheduledRideFlow.
    target.layerAckScheduledRideFlow = Utils.findRequiredView(source, R.id.layer_acknowledge_schedule_v2_ride_requestor, "field 'layerAckScheduledRideFlow'");
    target.txtAckScheduleRidePickupAddress = Utils.findRequiredViewAsType(source, R.id.txtAckScheduleRidePickupAddress, "field 'txtAckScheduleRidePickupAddress'", AppCompatTextView.class);
    // Cast only to TextView, unlike most text here, so a plain TextView in the layout is accepted
    // at these two ids.
    target.txtAckScheduleRideTime = Utils.findRequiredViewAsType(source, R.id.txtAckScheduleRideTime, "field 'txtAckScheduleRideTime'", TextView.class);
    target.txtAckScheduleRideMiniTime = Utils.findRequiredViewAsType(source, R.id.txtAckScheduleRideMiniTime, "field 'txtAckScheduleRideMiniTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAckScheduleRideReject, "field 'btnAckScheduleRideReject' and method 'onClicks'");
    target.btnAckScheduleRideReject = Utils.castView(view, R.id.btnAckScheduleRideReject, "field 'btnAckScheduleRideReject'", AppCompatButton.class);
    btnAckScheduleRideRejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // The accept field is bound to id btnAckScheduleRideConfirm, and that id is what onClicks sees
    // on the view it receives.
    view = Utils.findRequiredView(source, R.id.btnAckScheduleRideConfirm, "field 'btnAckScheduleRideAccept' and method 'onClicks'");
    target.btnAckScheduleRideAccept = Utils.castView(view, R.id.btnAckScheduleRideConfirm, "field 'btnAckScheduleRideAccept'", AppCompatButton.class);
    btnAckScheduleRideAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAckScheduleRideClose, "field 'btnAckScheduleRideClose' and method 'onClicks'");
    target.btnAckScheduleRideClose = Utils.castView(view, R.id.btnAckScheduleRideClose, "field 'btnAckScheduleRideClose'", AppCompatImageView.class);
    btnAckScheduleRideCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.imgScheduleRideProfileUser = Utils.findRequiredViewAsType(source, R.id.imgScheduleRideProfileUser, "field 'imgScheduleRideProfileUser'", AppCompatImageView.class);
    target.txtScheduleRideAddressPickup = Utils.findRequiredViewAsType(source, R.id.txtScheduleRideAddressPickup, "field 'txtScheduleRideAddressPickup'", AppCompatTextView.class);
    target.txtScheduleRideCarName = Utils.findRequiredViewAsType(source, R.id.txtScheduleRideCarName, "field 'txtScheduleRideCarName'", AppCompatTextView.class);
    target.txtScheduleRideCountDown = Utils.findRequiredViewAsType(source, R.id.txtScheduleRideCountDown, "field 'txtScheduleRideCountDown'", AppCompatTextView.class);
    // As with txtRideUsername, the id is txtScheduleProfileUsername while the field is
    // txtScheduleRideUsername.
    target.txtScheduleRideUsername = Utils.findRequiredViewAsType(source, R.id.txtScheduleProfileUsername, "field 'txtScheduleRideUsername'", AppCompatTextView.class);
    target.layerRideFlow = Utils.findRequiredView(source, R.id.layer_ride_flow, "field 'layerRideFlow'");
    target.txtRideFlowAddressPickup = Utils.findRequiredViewAsType(source, R.id.txtRideFlowAddressPickup, "field 'txtRideFlowAddressPickup'", AppCompatTextView.class);
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'txtToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.icMute, "field 'icMute' and method 'onClicks'");
    target.icMute = Utils.castView(view, R.id.icMute, "field 'icMute'", AppCompatImageView.class);
    icMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icScheduleMute, "field 'icScheduleMute' and method 'onClicks'");
    target.icScheduleMute = Utils.castView(view, R.id.icScheduleMute, "field 'icScheduleMute'", AppCompatImageView.class);
    icScheduleMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // The view at id dialog_driver_register_memo is stored uncast as uiDriverPendingStuff and also
    // routed to onClicks.
    view = Utils.findRequiredView(source, R.id.dialog_driver_register_memo, "field 'uiDriverPendingStuff' and method 'onClicks'");
    target.uiDriverPendingStuff = view;
    uiDriverPendingStuffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.layerWaitTimer = Utils.findRequiredView(source, R.id.layerWaitTimer, "field 'layerWaitTimer'");
    target.layerActualPickupTime = Utils.findRequiredView(source, R.id.layerActualPickupTime, "field 'layerActualPickupTime'");
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", AppCompatTextView.class);
    target.txtActualPickupTime = Utils.findRequiredViewAsType(source, R.id.txtActualPickupTime, "field 'txtActualPickupTime'", AppCompatTextView.class);
    target.txtTimerStatus = Utils.findRequiredViewAsType(source, R.id.txtTimerStatus, "field 'txtTimerStatus'", AppCompatTextView.class);
    // No activity field takes this view; only btnRideFlowNavigateView keeps it, so onClicks can
    // tell it apart only by its id.
    view = Utils.findRequiredView(source, R.id.btnRideFlowNavigate, "method 'onClicks'");
    btnRideFlowNavigateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // Likewise click-only: the mini timer layer is reachable only through the view passed to
    // onClicks.
    view = Utils.findRequiredView(source, R.id.layer_ack_schedule_timer_mini, "method 'onClicks'");
    layerAckScheduleTimerMiniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for the clearing below after the field is
    // nulled. Nulling it first makes a repeated unbind throw instead of clearing twice.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, so code run after
    // unbind that reads them gets null.
    target.txtCarBase = null;
    target.txtRideAddressPickup = null;
    target.txtRideCarName = null;
    target.imgRideProfileUser = null;
    target.txtRideCountDown = null;
    target.txtRideTimePickup = null;
    target.txtRideUsername = null;
    target.txtProfileAffiliation = null;
    target.btnRideFlowCancel = null;
    target.btnToolbarWayBill = null;
    target.layerRideRequest = null;
    target.layerScheduleRideRequest = null;
    target.layerScheduleRideButton = null;
    target.layerRideButton = null;
    target.txtBaseIncentiveAmount = null;
    target.txtBaseIncentiveCoins = null;
    target.layerAckScheduledRideFlow = null;
    target.txtAckScheduleRidePickupAddress = null;
    target.txtAckScheduleRideTime = null;
    target.txtAckScheduleRideMiniTime = null;
    target.btnAckScheduleRideReject = null;
    target.btnAckScheduleRideAccept = null;
    target.btnAckScheduleRideClose = null;
    target.imgScheduleRideProfileUser = null;
    target.txtScheduleRideAddressPickup = null;
    target.txtScheduleRideCarName = null;
    target.txtScheduleRideCountDown = null;
    target.txtScheduleRideUsername = null;
    target.layerRideFlow = null;
    target.txtRideFlowAddressPickup = null;
    target.txtToolbarTitle = null;
    target.icMute = null;
    target.icScheduleMute = null;
    target.uiDriverPendingStuff = null;
    target.layerWaitTimer = null;
    target.layerActualPickupTime = null;
    target.txtTime = null;
    target.txtActualPickupTime = null;
    target.txtTimerStatus = null;

    // Listeners come off through the kept views, since the activity's fields above are already
    // null and two of these views never had one. Without this step, a view outliving the binding
    // would still call onClicks on the activity.
    btnRideFlowCancelView.setOnClickListener(null);
    btnRideFlowCancelView = null;
    btnToolbarWayBillView.setOnClickListener(null);
    btnToolbarWayBillView = null;
    layerScheduleRideButtonView.setOnClickListener(null);
    layerScheduleRideButtonView = null;
    layerRideButtonView.setOnClickListener(null);
    layerRideButtonView = null;
    btnAckScheduleRideRejectView.setOnClickListener(null);
    btnAckScheduleRideRejectView = null;
    btnAckScheduleRideAcceptView.setOnClickListener(null);
    btnAckScheduleRideAcceptView = null;
    btnAckScheduleRideCloseView.setOnClickListener(null);
    btnAckScheduleRideCloseView = null;
    icMuteView.setOnClickListener(null);
    icMuteView = null;
    icScheduleMuteView.setOnClickListener(null);
    icScheduleMuteView = null;
    uiDriverPendingStuffView.setOnClickListener(null);
    uiDriverPendingStuffView = null;
    btnRideFlowNavigateView.setOnClickListener(null);
    btnRideFlowNavigateView = null;
    layerAckScheduleTimerMiniView.setOnClickListener(null);
    layerAckScheduleTimerMiniView = null;

    // Called last so the container is cleared after everything that depends on it; @CallSuper
    // flags any override that skips it.
    super.unbind();
  }
}
