/*
 * Connects FragmentListAssignmentTrips to its layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields, and routes clicks on seven controls to the fragment's
 * single OnClicks(View) handler through debouncing listeners. unbind() reverses all of this: it
 * nulls the fragment's view fields, detaches the listeners and then lets the base binding clean up
 * its own fields. The constructor must run once with the inflated root view, and unbind() may run
 * only once afterwards.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentListAssignmentTrips_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the bound fragment until unbind(); a null value means the bindings are already cleared,
   * and unbind() checks this.
   */
  private FragmentListAssignmentTrips target;

  /**
   * Each clickable view is kept here so unbind() can remove its listener, including views such as
   * btnDateRange that have no matching field on the fragment.
   */
  private View clearSelectedDateView;

  private View btnResetView;

  private View btnStatusView;

  private View btnDateRangeView;

  private View imgCalendarScrollUpView;

  private View btnHangerLiveTripView;

  private View ascDesView;

  public FragmentListAssignmentTrips_ViewBinding(FragmentListAssignmentTrips target, View source) {
    super(target, source);

    this.target = target;

    // Reused for each clickable view so the same lookup result can be cast into a fragment field,
    // kept locally and given a listener.
    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, so a layout change that drops or retypes a view fails here at bind time rather
    // than later with a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.emptyImg, "field 'emptyImg'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
    target.recyclerViewAssigned = Utils.findRequiredViewAsType(source, R.id.recyclerViewAssigned, "field 'recyclerViewAssigned'", RecyclerView.class);
    target.emptyViewAssigned = Utils.findRequiredView(source, R.id.emptyViewAssigned, "field 'emptyViewAssigned'");
    target.ivAscDes = Utils.findRequiredViewAsType(source, R.id.ivAscDes, "field 'ivAscDes'", AppCompatImageView.class);
    target.layerListScheduled = Utils.findRequiredView(source, R.id.layerListScheduled, "field 'layerListScheduled'");
    target.layerListAssigned = Utils.findRequiredView(source, R.id.layerListAssigned, "field 'layerListAssigned'");
    target.layerRadioDays = Utils.findRequiredView(source, R.id.layerRadioDays, "field 'layerRadioDays'");
    target.layerSelectedDate = Utils.findRequiredView(source, R.id.layerSelectedDate, "field 'layerSelectedDate'");
    target.txtSelectedDate = Utils.findRequiredViewAsType(source, R.id.txtSelectedDate, "field 'txtSelectedDate'", AppCompatTextView.class);
    // The description names both the field and the handler method and appears only in the error
    // message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.clearSelectedDate, "field 'clearSelectedDate' and method 'OnClicks'");
    target.clearSelectedDate = Utils.castView(view, R.id.clearSelectedDate, "field 'clearSelectedDate'", AppCompatImageView.class);
    clearSelectedDateView = view;
    // Every listener forwards to the same OnClicks(View), so the fragment must tell controls apart
    // by the clicked view's id. The debouncing listener drops a repeat click that arrives before
    // it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReset, "field 'btnReset' and method 'OnClicks'");
    target.btnReset = Utils.castView(view, R.id.btnReset, "field 'btnReset'", TextView.class);
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    // The field name differs from the layout id: calendarOverlay is bound to the view with id
    // overlayedBar.
    target.calendarOverlay = Utils.findRequiredView(source, R.id.overlayedBar, "field 'calendarOverlay'");
    target.radioDayYesterday = Utils.findRequiredViewAsType(source, R.id.radioDayYesterday, "field 'radioDayYesterday'", RadioButton.class);
    target.radioDayToday = Utils.findRequiredViewAsType(source, R.id.radioDayToday, "field 'radioDayToday'", RadioButton.class);
    target.radioDayTomorrow = Utils.findRequiredViewAsType(source, R.id.radioDayTomorrow, "field 'radioDayTomorrow'", RadioButton.class);
    target.radioAssigned = Utils.findRequiredViewAsType(source, R.id.radioAssigned, "field 'radioAssigned'", RadioButton.class);
    target.radioScheduled = Utils.findRequiredViewAsType(source, R.id.radioScheduled, "field 'radioScheduled'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btnStatus, "field 'btnStatus' and method 'OnClicks'");
    // btnStatus is stored as a plain View with no cast, so any view type with this id is accepted.
    target.btnStatus = view;
    btnStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
    // This control has only a click handler and no fragment field, so btnDateRangeView is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.btnDateRange, "method 'OnClicks'");
    btnDateRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCalendarScrollUp, "method 'OnClicks'");
    imgCalendarScrollUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHangerLiveTrip, "method 'OnClicks'");
    btnHangerLiveTripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ascDes, "method 'OnClicks'");
    ascDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentListAssignmentTrips target = this.target;
    // A second call to unbind() throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind() call hits the check above even if a step below throws.
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.emptyImg = null;
    target.emptyText = null;
    target.recyclerViewAssigned = null;
    target.emptyViewAssigned = null;
    target.ivAscDes = null;
    target.layerListScheduled = null;
    target.layerListAssigned = null;
    target.layerRadioDays = null;
    target.layerSelectedDate = null;
    target.txtSelectedDate = null;
    target.clearSelectedDate = null;
    target.btnReset = null;
    target.calendarView = null;
    target.calendarOverlay = null;
    target.radioDayYesterday = null;
    target.radioDayToday = null;
    target.radioDayTomorrow = null;
    target.radioAssigned = null;
    target.radioScheduled = null;
    target.btnStatus = null;

    // Each anonymous listener holds the fragment through the captured target, so removing it stops
    // the view from keeping the fragment reachable.
    clearSelectedDateView.setOnClickListener(null);
    clearSelectedDateView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
    btnStatusView.setOnClickListener(null);
    btnStatusView = null;
    btnDateRangeView.setOnClickListener(null);
    btnDateRangeView = null;
    imgCalendarScrollUpView.setOnClickListener(null);
    imgCalendarScrollUpView = null;
    btnHangerLiveTripView.setOnClickListener(null);
    btnHangerLiveTripView = null;
    ascDesView.setOnClickListener(null);
    ascDesView = null;

    // The base binding is cleared last, after this class has released its own fields and
    // listeners.
    super.unbind();
  }
}
