/*
 * Wires the schedule-details fragment to its layout with ButterKnife. The constructor finds each
 * required view in the inflated source, stores it in the fragment's fields and attaches debounced
 * click handlers. unbind reverses that, with the base binding set up first through super and torn
 * down last. Listener views are kept privately only so unbind can detach their listeners, and a
 * second unbind throws.
 */
package com.dorranex.partner.fragments.driverMenu.schedule;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentScheduleDetails_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentScheduleDetails target;

  private View startPickupView;

  private View btnAcceptView;

  private View btnRejectView;

  private View btnCancelView;

  public FragmentScheduleDetails_ViewBinding(final FragmentScheduleDetails target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source, naming the field in the message, so a
    // layout missing any of these views fails here rather than later on a null field.
    target.layerBaseIncentive = Utils.findRequiredView(source, R.id.layerBaseIncentive, "field 'layerBaseIncentive'");
    target.txtBaseIncentiveAmount = Utils.findRequiredViewAsType(source, R.id.txtBaseIncentiveAmount, "field 'txtBaseIncentiveAmount'", TextView.class);
    target.txtBaseIncentiveCoins = Utils.findRequiredViewAsType(source, R.id.txtBaseIncentiveCoins, "field 'txtBaseIncentiveCoins'", TextView.class);
    target.txtLabelIncentive = Utils.findRequiredViewAsType(source, R.id.txtLabelIncentive, "field 'txtLabelIncentive'", TextView.class);
    target.layerAccept = Utils.findRequiredView(source, R.id.layerAccept, "field 'layerAccept'");
    target.layerCancel = Utils.findRequiredView(source, R.id.layerCancel, "field 'layerCancel'");
    target.txtCarName = Utils.findRequiredViewAsType(source, R.id.txtCarName, "field 'txtCarName'", AppCompatTextView.class);
    target.txtPickupDateTime = Utils.findRequiredViewAsType(source, R.id.txtPickupDateTime, "field 'txtPickupDateTime'", AppCompatTextView.class);
    target.imgRideProfileUser = Utils.findRequiredViewAsType(source, R.id.imgRideProfileUser, "field 'imgRideProfileUser'", AppCompatImageView.class);
    target.txtNotifyDetail = Utils.findRequiredViewAsType(source, R.id.txtNotifyDetail, "field 'txtNotifyDetail'", AppCompatTextView.class);
    target.txtNotifyHeader = Utils.findRequiredViewAsType(source, R.id.txtNotifyHeader, "field 'txtNotifyHeader'", AppCompatTextView.class);
    target.rlCancelUI = Utils.findRequiredViewAsType(source, R.id.rlCancelUI, "field 'rlCancelUI'", RelativeLayout.class);
    // Rider name and description are filled from the profile username and description ids, so
    // these field names differ from the layout ids.
    target.txtRiderName = Utils.findRequiredViewAsType(source, R.id.txtProfileUsername, "field 'txtRiderName'", AppCompatTextView.class);
    target.txtRiderDesc = Utils.findRequiredViewAsType(source, R.id.txtProfileDesc, "field 'txtRiderDesc'", AppCompatTextView.class);
    // The start-pickup button is both a field and a click source, so it is found once as a plain
    // view, cast to the button type, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btnStartPickup, "field 'btnStartPickup' and method 'onClicks'");
    target.btnStartPickup = Utils.castView(view, R.id.btnStartPickup, "field 'btnStartPickup'", AppCompatButton.class);
    startPickupView = view;
    // The debouncing listener drops a tap that follows another too closely, so a fast double tap
    // reaches onClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    // Accept, reject and cancel have no fields and are bound only as click sources; all four
    // buttons share onClicks, which receives the tapped view.
    view = Utils.findRequiredView(source, R.id.btnAccept, "method 'onClicks'");
    btnAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReject, "method 'onClicks'");
    btnRejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClicks'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentScheduleDetails target = this.target;
    // Checked before anything is cleared, so a repeat call fails without touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the destroyed view hierarchy.
    target.layerBaseIncentive = null;
    target.txtBaseIncentiveAmount = null;
    target.txtBaseIncentiveCoins = null;
    target.txtLabelIncentive = null;
    target.layerAccept = null;
    target.layerCancel = null;
    target.txtCarName = null;
    target.txtPickupDateTime = null;
    target.imgRideProfileUser = null;
    target.txtNotifyDetail = null;
    target.txtNotifyHeader = null;
    target.rlCancelUI = null;
    target.txtRiderName = null;
    target.txtRiderDesc = null;
    target.btnStartPickup = null;
    target.toolbarTitle = null;

    // Each anonymous listener captures the fragment, so removing it breaks the link from these
    // views back to the fragment.
    startPickupView.setOnClickListener(null);
    startPickupView = null;
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
    btnRejectView.setOnClickListener(null);
    btnRejectView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;

    // The base binding clears its own fields last, mirroring the constructor, which called super
    // first.
    super.unbind();
  }
}
