/*
 * Connects FragmentListPagedTrips to its layout. The constructor binds the list, empty-state
 * views, search box, paging arrows, radio buttons and calendar into the fragment's fields, and
 * sends clicks on ten controls to the fragment's single OnClicks(View) handler through debouncing
 * listeners. unbind() nulls those fields, detaches every listener and then runs the base binding's
 * unbind. It is bound once with the inflated root view, and unbind() may be called only once.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentListPagedTrips_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The bound fragment, or null after unbind(), which uses the null as its already-cleared check.
   */
  private FragmentListPagedTrips target;

  /**
   * The clickable views are kept here because unbind() must detach their listeners, and several of
   * them, such as btnRefresh, have no field on the fragment.
   */
  private View imgClearSearchView;

  private View btnResetView;

  private View imgMyLocationView;

  private View btnDateRangeView;

  private View btnTimeRangeView;

  private View btnStatusView;

  private View btnCarTypeView;

  private View imgCalendarScrollUpView;

  private View btnLocationView;

  private View btnRefreshView;

  public FragmentListPagedTrips_ViewBinding(FragmentListPagedTrips target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.emptyImg, "field 'emptyImg'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
    // txtPageIndicator comes from the view with id toolbar_pages, a name that does not match the
    // field.
    target.txtPageIndicator = Utils.findRequiredViewAsType(source, R.id.toolbar_pages, "field 'txtPageIndicator'", TextView.class);
    target.edtSearchCarBase = Utils.findRequiredViewAsType(source, R.id.edtSearchCarBase, "field 'edtSearchCarBase'", EditText.class);
    // Lookup fails with an exception if imgClearSearch is absent; the same view is then cast to
    // ImageView for the field and also given a click listener.
    view = Utils.findRequiredView(source, R.id.imgClearSearch, "field 'imgClearSearch' and method 'OnClicks'");
    target.imgClearSearch = Utils.castView(view, R.id.imgClearSearch, "field 'imgClearSearch'", ImageView.class);
    imgClearSearchView = view;
    // All listeners forward to one OnClicks(View), so the fragment must switch on the clicked
    // view's id; the debouncing wrapper discards a repeat click that arrives before it re-enables
    // itself.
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
    view = Utils.findRequiredView(source, R.id.imgMyLocation, "field 'imgMyLocation' and method 'OnClicks'");
    // imgMyLocation is stored as a plain View without a type cast.
    target.imgMyLocation = view;
    imgMyLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
    // The paging arrows are bound only as fields here and get no click listener from this class.
    target.imgPagePrev = Utils.findRequiredViewAsType(source, R.id.page_prev, "field 'imgPagePrev'", AppCompatImageView.class);
    target.imgPageNext = Utils.findRequiredViewAsType(source, R.id.page_next, "field 'imgPageNext'", AppCompatImageView.class);
    target.radioQueued = Utils.findRequiredViewAsType(source, R.id.radioQueued, "field 'radioQueued'", RadioButton.class);
    target.radioLive = Utils.findRequiredViewAsType(source, R.id.radioLive, "field 'radioLive'", RadioButton.class);
    target.radioDayToday = Utils.findRequiredViewAsType(source, R.id.radioDayToday, "field 'radioDayToday'", RadioButton.class);
    target.radioDayTomorrow = Utils.findRequiredViewAsType(source, R.id.radioDayTomorrow, "field 'radioDayTomorrow'", RadioButton.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    // calendarOverlay is bound to the overlayedBar id, as in the assignment list binding.
    target.calendarOverlay = Utils.findRequiredView(source, R.id.overlayedBar, "field 'calendarOverlay'");
    view = Utils.findRequiredView(source, R.id.btnDateRange, "method 'OnClicks'");
    btnDateRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTimeRange, "method 'OnClicks'");
    btnTimeRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
    // Unlike the assignment list binding, btnStatus here has no fragment field; only its click
    // handler is wired.
    view = Utils.findRequiredView(source, R.id.btnStatus, "method 'OnClicks'");
    btnStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCarType, "method 'OnClicks'");
    btnCarTypeView = view;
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
    view = Utils.findRequiredView(source, R.id.btnLocation, "method 'OnClicks'");
    btnLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRefresh, "method 'OnClicks'");
    btnRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentListPagedTrips target = this.target;
    // Calling unbind() a second time throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the already-cleared check holds even if a later step fails.
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.emptyImg = null;
    target.emptyText = null;
    target.txtPageIndicator = null;
    target.edtSearchCarBase = null;
    target.imgClearSearch = null;
    target.btnReset = null;
    target.imgMyLocation = null;
    target.imgPagePrev = null;
    target.imgPageNext = null;
    target.radioQueued = null;
    target.radioLive = null;
    target.radioDayToday = null;
    target.radioDayTomorrow = null;
    target.calendarView = null;
    target.calendarOverlay = null;

    // Removing each listener drops the anonymous class that captured the fragment, so the views no
    // longer keep it reachable.
    imgClearSearchView.setOnClickListener(null);
    imgClearSearchView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
    imgMyLocationView.setOnClickListener(null);
    imgMyLocationView = null;
    btnDateRangeView.setOnClickListener(null);
    btnDateRangeView = null;
    btnTimeRangeView.setOnClickListener(null);
    btnTimeRangeView = null;
    btnStatusView.setOnClickListener(null);
    btnStatusView = null;
    btnCarTypeView.setOnClickListener(null);
    btnCarTypeView = null;
    imgCalendarScrollUpView.setOnClickListener(null);
    imgCalendarScrollUpView = null;
    btnLocationView.setOnClickListener(null);
    btnLocationView = null;
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;

    // Runs after this class has cleared its own state so the base binding releases its fields
    // last.
    super.unbind();
  }
}
