/*
 * Wires the main map screen to its layout: it stores sixteen views as fields on the screen and
 * sends clicks from eighteen more to three handlers on it. The constructor calls the parent
 * map-helper binding first, so inherited views are bound before these. It then looks up every id
 * in source, and any missing id throws with the quoted description. Clickable views that have no
 * target field are kept only here, so that unbind can strip their listeners. unbind clears the
 * screen's fields, then the listeners, and then the parent's bindings. It can run only once per
 * binding.
 */
package com.dorranex.partner.fragments.map;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.map.helper.MapFragmentHelper_ViewBinding;

public class MainMapScreen_ViewBinding extends MapFragmentHelper_ViewBinding {
  /**
   * Non-null from construction until unbind. unbind uses the null state to reject a second call.
   */
  private MainMapScreen target;

  /**
   * This field and the seventeen after it hold views that carry listeners but are never exposed on
   * the screen. Without them unbind could not reach those views to detach their handlers.
   */
  private View menuTripsView;

  private View menuEarningsView;

  private View menuAlertsView;

  private View menuAccountsView;

  private View materialMenuButtonView;

  private View layerAckScheduleTimerMiniView;

  private View imgRiderCarbaseView;

  private View imgCloseCarbaseSlideView;

  private View btnExpiredDocsView;

  private View btnTabReferralView;

  private View btnTabQueuedView;

  private View btnTabCarBaseView;

  private View btnDriverStatusView;

  private View btnTabAlertsView;

  private View btnTabAssignedView;

  private View btnTabLiveView;

  private View btnTabSupportView;

  private View layerToDoView;

  public MainMapScreen_ViewBinding(final MainMapScreen target, View source) {
    // Parent bindings must exist before this subclass adds its own. unbind releases them in the
    // reverse order.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. Removing any of these ids from
    // the layout therefore breaks screen creation, not just the later use of the view.
    target.driverMemoView = Utils.findRequiredView(source, R.id.layerDriverMemo, "field 'driverMemoView'");
    target.driverMemoBgCheck = Utils.findRequiredView(source, R.id.layerDriverBgCheck, "field 'driverMemoBgCheck'");
    target.driverWaitApproval = Utils.findRequiredView(source, R.id.layerWaitApproval, "field 'driverWaitApproval'");
    target.dialogDocumentNotVerified = Utils.findRequiredView(source, R.id.dialogDocumentNotVerified, "field 'dialogDocumentNotVerified'");
    target.txtMenuAlerts = Utils.findRequiredViewAsType(source, R.id.txtMenuAlerts, "field 'txtMenuAlerts'", AppCompatTextView.class);
    target.txtMenuEarnings = Utils.findRequiredViewAsType(source, R.id.txtMenuEarnings, "field 'txtMenuEarnings'", AppCompatTextView.class);
    target.txtMenuTrips = Utils.findRequiredViewAsType(source, R.id.txtMenuTrips, "field 'txtMenuTrips'", AppCompatTextView.class);
    target.imgMenuAlerts = Utils.findRequiredViewAsType(source, R.id.imgMenuAlerts, "field 'imgMenuAlerts'", AppCompatImageView.class);
    target.imgMenuEarnings = Utils.findRequiredViewAsType(source, R.id.imgMenuEarnings, "field 'imgMenuEarnings'", AppCompatImageView.class);
    target.imgMenuTrips = Utils.findRequiredViewAsType(source, R.id.imgMenuTrips, "field 'imgMenuTrips'", AppCompatImageView.class);
    target.imgMenuAccounts = Utils.findRequiredViewAsType(source, R.id.imgMenuAccounts, "field 'imgMenuAccounts'", AppCompatImageView.class);
    target.txtAckScheduleRideMiniTime = Utils.findRequiredViewAsType(source, R.id.txtAckScheduleRideMiniTime, "field 'txtAckScheduleRideMiniTime'", AppCompatTextView.class);
    // Bound as a plain View with no type check, so the screen must cast it itself if it needs
    // anything beyond View.
    target.checkBoxTraffic = Utils.findRequiredView(source, R.id.checkBoxTraffic, "field 'checkBoxTraffic'");
    // The field names differ from the layout ids here: imgBell comes from imgTabAlerts and
    // txtAlertsNotifyCount from txtTabAlerts. A search by id will not find these fields.
    target.imgBell = Utils.findRequiredViewAsType(source, R.id.imgTabAlerts, "field 'imgBell'", AppCompatImageView.class);
    target.txtAlertsNotifyCount = Utils.findRequiredViewAsType(source, R.id.txtTabAlerts, "field 'txtAlertsNotifyCount'", AppCompatTextView.class);
    target.txtLatestTodayCount = Utils.findRequiredViewAsType(source, R.id.txtLatestTodayCount, "field 'txtLatestTodayCount'", AppCompatTextView.class);
    // The first eight clickable views, from the menu entries down to the carbase slide close, all
    // share onClickOfDriverMenuAndItems. The clicked view is passed in, so that handler must tell
    // them apart by that view.
    view = Utils.findRequiredView(source, R.id.menu_trips, "method 'onClickOfDriverMenuAndItems'");
    menuTripsView = view;
    // Clicks are debounced, so a rapid second tap is dropped. The anonymous listener holds target,
    // so it keeps the screen alive until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOfDriverMenuAndItems(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_earnings, "method 'onClickOfDriverMenuAndItems'");
    menuEarningsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOfDriverMenuAndItems(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_alerts, "method 'onClickOfDriverMenuAndItems'");
    menuAlertsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOfDriverMenuAndItems(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_accounts, "method 'onClickOfDriverMenuAndItems'");
    menuAccountsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOfDriverMenuAndItems(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.material_menu_button, "method 'onClickOfDriverMenuAndItems'");
    materialMenuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOfDriverMenuAndItems(p0);
      }
    });
    // The mini schedule-timer layer is itself a click target, not only a container, and it routes
    // to the same menu handler.
    view = Utils.findRequiredView(source, R.id.layer_ack_schedule_timer_mini, "method 'onClickOfDriverMenuAndItems'");
    layerAckScheduleTimerMiniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOfDriverMenuAndItems(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgRiderCarbase, "method 'onClickOfDriverMenuAndItems'");
    imgRiderCarbaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOfDriverMenuAndItems(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCloseCarbaseSlide, "method 'onClickOfDriverMenuAndItems'");
    imgCloseCarbaseSlideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOfDriverMenuAndItems(p0);
      }
    });
    // btnExpiredDocs is the only view routed to onClickDocsExpired, so that handler serves one
    // source.
    view = Utils.findRequiredView(source, R.id.btnExpiredDocs, "method 'onClickDocsExpired'");
    btnExpiredDocsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDocsExpired(p0);
      }
    });
    // The eight tab and status buttons from here on, plus layerToDo at the end, share
    // onClickEvents. Each one reaches it with its own view as the argument.
    view = Utils.findRequiredView(source, R.id.btnTabReferral, "method 'onClickEvents'");
    btnTabReferralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTabQueued, "method 'onClickEvents'");
    btnTabQueuedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTabCarBase, "method 'onClickEvents'");
    btnTabCarBaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDriverStatus, "method 'onClickEvents'");
    btnDriverStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTabAlerts, "method 'onClickEvents'");
    btnTabAlertsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTabAssigned, "method 'onClickEvents'");
    btnTabAssignedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTabLive, "method 'onClickEvents'");
    btnTabLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTabSupport, "method 'onClickEvents'");
    btnTabSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    // layerToDo is a layout layer, not a button, but it dispatches through the same onClickEvents
    // handler as the tabs.
    view = Utils.findRequiredView(source, R.id.layerToDo, "method 'onClickEvents'");
    layerToDoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainMapScreen target = this.target;
    // A second unbind stops here before any field is touched, because the target reference was
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the sixteen fields set in the constructor are cleared here. Fields that belong to the
    // parent binding are left to super.unbind.
    target.driverMemoView = null;
    target.driverMemoBgCheck = null;
    target.driverWaitApproval = null;
    target.dialogDocumentNotVerified = null;
    target.txtMenuAlerts = null;
    target.txtMenuEarnings = null;
    target.txtMenuTrips = null;
    target.imgMenuAlerts = null;
    target.imgMenuEarnings = null;
    target.imgMenuTrips = null;
    target.imgMenuAccounts = null;
    target.txtAckScheduleRideMiniTime = null;
    target.checkBoxTraffic = null;
    target.imgBell = null;
    target.txtAlertsNotifyCount = null;
    target.txtLatestTodayCount = null;

    // Detaching each listener drops its captured reference to the screen. Nulling the stored view
    // then releases the view itself from this binding.
    menuTripsView.setOnClickListener(null);
    menuTripsView = null;
    menuEarningsView.setOnClickListener(null);
    menuEarningsView = null;
    menuAlertsView.setOnClickListener(null);
    menuAlertsView = null;
    menuAccountsView.setOnClickListener(null);
    menuAccountsView = null;
    materialMenuButtonView.setOnClickListener(null);
    materialMenuButtonView = null;
    layerAckScheduleTimerMiniView.setOnClickListener(null);
    layerAckScheduleTimerMiniView = null;
    imgRiderCarbaseView.setOnClickListener(null);
    imgRiderCarbaseView = null;
    imgCloseCarbaseSlideView.setOnClickListener(null);
    imgCloseCarbaseSlideView = null;
    btnExpiredDocsView.setOnClickListener(null);
    btnExpiredDocsView = null;
    btnTabReferralView.setOnClickListener(null);
    btnTabReferralView = null;
    btnTabQueuedView.setOnClickListener(null);
    btnTabQueuedView = null;
    btnTabCarBaseView.setOnClickListener(null);
    btnTabCarBaseView = null;
    btnDriverStatusView.setOnClickListener(null);
    btnDriverStatusView = null;
    btnTabAlertsView.setOnClickListener(null);
    btnTabAlertsView = null;
    btnTabAssignedView.setOnClickListener(null);
    btnTabAssignedView = null;
    btnTabLiveView.setOnClickListener(null);
    btnTabLiveView = null;
    btnTabSupportView.setOnClickListener(null);
    btnTabSupportView = null;
    layerToDoView.setOnClickListener(null);
    layerToDoView = null;

    // The parent's bindings go last, after this subclass has released everything it added on top
    // of them.
    super.unbind();
  }
}
