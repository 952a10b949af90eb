/*
 * Wires views from the map fragment's layout to fields of a MapFragmentHelper, sends their click
 * and check events to its methods, and undoes all of this on unbind. The constructor runs the base
 * binding first. It then looks up each view by id in source, casts it where a field needs a
 * specific type, and attaches listeners. The five views that get listeners are also kept in this
 * class's own fields so unbind can detach them. The constructor must run before unbind, and unbind
 * may run only once.
 */
package com.dorranex.partner.fragments.map.helper;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.balysv.materialmenu.MaterialMenuView;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class MapFragmentHelper_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set from construction until unbind. Null afterwards marks the binding as cleared, which is how
   * unbind detects a second call.
   */
  private MapFragmentHelper target;

  /**
   * Views that carry listeners are kept here as well, because unbind nulls target's fields before
   * it detaches the listeners and would otherwise lose these references.
   */
  private View mToggleUserModeView;

  private View mSwitchSmallModeView;

  private View mLeftMenuView;

  private View mTrafficCheckBoxView;

  private View mMyLocationView;

  public MapFragmentHelper_ViewBinding(final MapFragmentHelper target, View source) {
    // The base class binding runs before any of the fields declared on target here are filled.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, using the description text, if the id is
    // absent from source. A layout without this view therefore fails at bind time instead of
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.toggleUserAvailabilityMode, "field 'mSwitcherUserMode' and method 'switchUserOnlineOffline'");
    // castView throws if the view found under this id is not an AppCompatTextView.
    target.mSwitcherUserMode = Utils.castView(view, R.id.toggleUserAvailabilityMode, "field 'mSwitcherUserMode'", AppCompatTextView.class);
    mToggleUserModeView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap reaches switchUserOnlineOffline once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchUserOnlineOffline(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchDriverOnlineOffline, "field 'mBtnSmallSwitchMode' and method 'switchUserOnlineOffline'");
    target.mBtnSmallSwitchMode = Utils.castView(view, R.id.switchDriverOnlineOffline, "field 'mBtnSmallSwitchMode'", AppCompatImageView.class);
    mSwitchSmallModeView = view;
    // Same handler as the text toggle. The clicked view is passed through, so
    // switchUserOnlineOffline receives which control fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchUserOnlineOffline(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_menu, "field 'btnLeftMenu' and method 'switchUserOnlineOffline'");
    // Kept as a plain View with no cast, so any view type with this id is accepted.
    target.btnLeftMenu = view;
    mLeftMenuView = view;
    // Also routed to switchUserOnlineOffline, so a tap on left_menu reaches the same handler as
    // the two mode toggles, with p0 being this view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchUserOnlineOffline(p0);
      }
    });
    // Fields without a listener are bound in one step. findRequiredViewAsType both requires and
    // casts the view, and throws if either step fails.
    target.materialMenuView = Utils.findRequiredViewAsType(source, R.id.material_menu_button, "field 'materialMenuView'", MaterialMenuView.class);
    target.mLayerDriverMenu = Utils.findRequiredView(source, R.id.layerDriverMenu, "field 'mLayerDriverMenu'");
    target.driverMenuButtons = Utils.findRequiredView(source, R.id.driverMenuButtons, "field 'driverMenuButtons'");
    target.mMenuItemAlert = Utils.findRequiredViewAsType(source, R.id.menu_alerts, "field 'mMenuItemAlert'", LinearLayout.class);
    target.mMenuItemAccount = Utils.findRequiredViewAsType(source, R.id.menu_accounts, "field 'mMenuItemAccount'", LinearLayout.class);
    target.mMenuItemEarning = Utils.findRequiredViewAsType(source, R.id.menu_earnings, "field 'mMenuItemEarning'", LinearLayout.class);
    target.mMenuItemTrip = Utils.findRequiredViewAsType(source, R.id.menu_trips, "field 'mMenuItemTrip'", LinearLayout.class);
    target.driverDocsExpired = Utils.findRequiredView(source, R.id.dialogDocsExpired, "field 'driverDocsExpired'");
    target.innerContainerRideFlow = Utils.findRequiredViewAsType(source, R.id.innerContainer, "field 'innerContainerRideFlow'", FrameLayout.class);
    target.imgRiderCarbase = Utils.findRequiredViewAsType(source, R.id.imgRiderCarbase, "field 'imgRiderCarbase'", ImageView.class);
    target.imgCloseCarbaseSlide = Utils.findRequiredViewAsType(source, R.id.imgCloseCarbaseSlide, "field 'imgCloseCarbaseSlide'", ImageView.class);
    target.layerCarbaseSlide = Utils.findRequiredView(source, R.id.layerCarbaseSlide, "field 'layerCarbaseSlide'");
    target.txtCarbaseSlide = Utils.findRequiredViewAsType(source, R.id.txtCarbaseSlide, "field 'txtCarbaseSlide'", TextView.class);
    target.bottomTabsFixed = Utils.findRequiredView(source, R.id.bottomTabLayer, "field 'bottomTabsFixed'");
    target.btnTabAlerts = Utils.findRequiredView(source, R.id.btnTabAlerts, "field 'btnTabAlerts'");
    view = Utils.findRequiredView(source, R.id.checkBoxTraffic, "field 'checkBoxTraffic' and method 'onTrafficModeChanges'");
    target.checkBoxTraffic = Utils.castView(view, R.id.checkBoxTraffic, "field 'checkBoxTraffic'", AppCompatCheckBox.class);
    mTrafficCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onTrafficModeChanges(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMyLocation, "field 'imgMyLocation' and method 'onMyLocationClick'");
    target.imgMyLocation = Utils.castView(view, R.id.imgMyLocation, "field 'imgMyLocation'", AppCompatImageView.class);
    mMyLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onMyLocationClick takes no argument, so the clicked view is discarded.
        target.onMyLocationClick();
      }
    });
    target.imgBackgroundCheck = Utils.findRequiredViewAsType(source, R.id.imgBackgroundCheck, "field 'imgBackgroundCheck'", AppCompatImageView.class);
    target.txtBackgroundCheck = Utils.findRequiredViewAsType(source, R.id.txtBackgroundCheck, "field 'txtBackgroundCheck'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    MapFragmentHelper target = this.target;
    // A second unbind throws here. target is cleared before any other step, so a repeat call is
    // caught even if a later step of this call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines, any later read of these fields by the fragment sees null.
    target.mSwitcherUserMode = null;
    target.mBtnSmallSwitchMode = null;
    target.btnLeftMenu = null;
    target.materialMenuView = null;
    target.mLayerDriverMenu = null;
    target.driverMenuButtons = null;
    target.mMenuItemAlert = null;
    target.mMenuItemAccount = null;
    target.mMenuItemEarning = null;
    target.mMenuItemTrip = null;
    target.driverDocsExpired = null;
    target.innerContainerRideFlow = null;
    target.imgRiderCarbase = null;
    target.imgCloseCarbaseSlide = null;
    target.layerCarbaseSlide = null;
    target.txtCarbaseSlide = null;
    target.bottomTabsFixed = null;
    target.btnTabAlerts = null;
    target.checkBoxTraffic = null;
    target.imgMyLocation = null;
    target.imgBackgroundCheck = null;
    target.txtBackgroundCheck = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds target and would otherwise keep it reachable from the view.
    mToggleUserModeView.setOnClickListener(null);
    mToggleUserModeView = null;
    mSwitchSmallModeView.setOnClickListener(null);
    mSwitchSmallModeView = null;
    mLeftMenuView.setOnClickListener(null);
    mLeftMenuView = null;
    ((CompoundButton) mTrafficCheckBoxView).setOnCheckedChangeListener(null);
    mTrafficCheckBoxView = null;
    mMyLocationView.setOnClickListener(null);
    mMyLocationView = null;

    // Base class teardown runs last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
