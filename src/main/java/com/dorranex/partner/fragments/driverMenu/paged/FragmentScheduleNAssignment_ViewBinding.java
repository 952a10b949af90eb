/*
 * Binds FragmentScheduleNAssignment's view fields to views in the inflated layout and routes
 * clicks on fourteen views to four handler methods on the fragment. The base binding runs first,
 * then each field is looked up by id, and a view that needs a click listener gets one. The views
 * that carry listeners are also kept in fields here, because unbind needs them again. unbind
 * undoes both halves in reverse: it nulls the fragment's fields, detaches and drops every stored
 * listener view, then lets the base class unbind. After that the binding cannot be used again.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentScheduleNAssignment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held until unbind so the listeners can call back into the fragment. It is set to null there,
   * which is how a second unbind is detected.
   */
  private FragmentScheduleNAssignment target;

  /**
   * Each of these fields holds a view that received a click listener, so unbind can detach it;
   * views bound only as fragment fields are not tracked here.
   */
  private View txtCompleteDateView;

  private View txtCompleteDate2View;

  private View tab1View;

  private View tab2View;

  private View tab3View;

  private View imgCalendarScrollUpView;

  private View btnAListView;

  private View btnTAListView;

  private View btnSListView;

  private View btnSTListView;

  private View btnDayNextView;

  private View btnDayPrevView;

  private View btnDayNext2View;

  private View btnDayPrev2View;

  /**
   * The base constructor runs before any field here is assigned, so base fields are already bound
   * when these lookups start. Each required lookup throws if its id is absent from source, and the
   * quoted description names the field or method in that exception's message.
   */
  public FragmentScheduleNAssignment_ViewBinding(FragmentScheduleNAssignment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts, so a layout view of the wrong class fails here
    // rather than later in the fragment.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.imgPulsating = Utils.findRequiredView(source, R.id.imgPulsating, "field 'imgPulsating'");
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", AppCompatTextView.class);
    target.labelAssignment = Utils.findRequiredViewAsType(source, R.id.labelAssignment, "field 'labelAssignment'", AppCompatTextView.class);
    target.labelTodayAssignment = Utils.findRequiredViewAsType(source, R.id.labelTodayAssignment, "field 'labelTodayAssignment'", AppCompatTextView.class);
    target.labelSchedule = Utils.findRequiredViewAsType(source, R.id.labelSchedule, "field 'labelSchedule'", AppCompatTextView.class);
    target.labelScheduleToday = Utils.findRequiredViewAsType(source, R.id.labelScheduleToday, "field 'labelScheduleToday'", AppCompatTextView.class);
    // The fragment field calendarOverlay is filled from the id overlayedBar, so renaming either
    // side must keep this pairing.
    target.calendarOverlay = Utils.findRequiredView(source, R.id.overlayedBar, "field 'calendarOverlay'");
    target.innerDateBar = Utils.findRequiredView(source, R.id.innerDateBar, "field 'innerDateBar'");
    target.headView = Utils.findRequiredView(source, R.id.headView, "field 'headView'");
    target.layoutToday = Utils.findRequiredView(source, R.id.layoutToday, "field 'layoutToday'");
    target.layoutSchedule = Utils.findRequiredView(source, R.id.layoutSchedule, "field 'layoutSchedule'");
    target.layoutTodayAssignments = Utils.findRequiredView(source, R.id.layoutTodayAssignments, "field 'layoutTodayAssignments'");
    target.layoutAssignments = Utils.findRequiredView(source, R.id.layoutAssignments, "field 'layoutAssignments'");
    // One lookup serves both the field and the click handler: the view is found once, cast for the
    // field, and stored for listener removal.
    view = Utils.findRequiredView(source, R.id.txtCompleteDate, "field 'txtCompleteDate' and method 'onDateClicked'");
    target.txtCompleteDate = Utils.castView(view, R.id.txtCompleteDate, "field 'txtCompleteDate'", AppCompatTextView.class);
    txtCompleteDateView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClicked(p0);
      }
    });
    // Shares onDateClicked with txtCompleteDate and imgCalendarScrollUp, so that handler must tell
    // its sources apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.txtCompleteDate2, "field 'txtCompleteDate2' and method 'onDateClicked'");
    target.txtCompleteDate2 = Utils.castView(view, R.id.txtCompleteDate2, "field 'txtCompleteDate2'", AppCompatTextView.class);
    txtCompleteDate2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClicked(p0);
      }
    });
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", AppCompatTextView.class);
    target.layerList = Utils.findRequiredView(source, R.id.layerList, "field 'layerList'");
    target.rvToday = Utils.findRequiredViewAsType(source, R.id.rvToday, "field 'rvToday'", RecyclerView.class);
    target.rvSchedule = Utils.findRequiredViewAsType(source, R.id.rvSchedule, "field 'rvSchedule'", RecyclerView.class);
    target.rvAssignments = Utils.findRequiredViewAsType(source, R.id.rvAssignments, "field 'rvAssignments'", RecyclerView.class);
    target.rvTodayAssignments = Utils.findRequiredViewAsType(source, R.id.rvTodayAssignments, "field 'rvTodayAssignments'", RecyclerView.class);
    target.customTab = Utils.findRequiredViewAsType(source, R.id.customTab, "field 'customTab'", LinearLayoutCompat.class);
    // All three tabs call onTabClicks with the clicked view, so tab selection depends on the
    // handler switching on that view's id.
    view = Utils.findRequiredView(source, R.id.tab_1, "method 'onTabClicks'");
    tab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_2, "method 'onTabClicks'");
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_3, "method 'onTabClicks'");
    tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicks(p0);
      }
    });
    // This view has no fragment field; it is bound only so its clicks reach onDateClicked.
    view = Utils.findRequiredView(source, R.id.imgCalendarScrollUp, "method 'onDateClicked'");
    imgCalendarScrollUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClicked(p0);
      }
    });
    // The four list buttons share onClickEvents, which receives the tapped view to decide which
    // list to act on.
    view = Utils.findRequiredView(source, R.id.btnAList, "method 'onClickEvents'");
    btnAListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTAList, "method 'onClickEvents'");
    btnTAListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSList, "method 'onClickEvents'");
    btnSListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSTList, "method 'onClickEvents'");
    btnSTListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    // Next and previous day buttons, and their second copies, all route to onDayChanged; direction
    // must come from the view's id.
    view = Utils.findRequiredView(source, R.id.btnDayNext, "method 'onDayChanged'");
    btnDayNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDayChanged(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDayPrev, "method 'onDayChanged'");
    btnDayPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDayChanged(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDayNext2, "method 'onDayChanged'");
    btnDayNext2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDayChanged(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDayPrev2, "method 'onDayChanged'");
    btnDayPrev2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDayChanged(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because target is already null by then.
   */
  @Override
  public void unbind() {
    FragmentScheduleNAssignment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated or reentrant call hits the check above instead
    // of running twice.
    this.target = null;

    // Nulling the fragment's view fields stops it from holding views that belong to a destroyed
    // layout.
    target.calendarView = null;
    target.imgPulsating = null;
    target.txtHeading = null;
    target.labelAssignment = null;
    target.labelTodayAssignment = null;
    target.labelSchedule = null;
    target.labelScheduleToday = null;
    target.calendarOverlay = null;
    target.innerDateBar = null;
    target.headView = null;
    target.layoutToday = null;
    target.layoutSchedule = null;
    target.layoutTodayAssignments = null;
    target.layoutAssignments = null;
    target.txtCompleteDate = null;
    target.txtCompleteDate2 = null;
    target.tvNoData = null;
    target.layerList = null;
    target.rvToday = null;
    target.rvSchedule = null;
    target.rvAssignments = null;
    target.rvTodayAssignments = null;
    target.customTab = null;

    // Removing each listener breaks the reference from the view to the anonymous listener and,
    // through it, to the fragment.
    txtCompleteDateView.setOnClickListener(null);
    txtCompleteDateView = null;
    txtCompleteDate2View.setOnClickListener(null);
    txtCompleteDate2View = null;
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
    tab3View.setOnClickListener(null);
    tab3View = null;
    imgCalendarScrollUpView.setOnClickListener(null);
    imgCalendarScrollUpView = null;
    btnAListView.setOnClickListener(null);
    btnAListView = null;
    btnTAListView.setOnClickListener(null);
    btnTAListView = null;
    btnSListView.setOnClickListener(null);
    btnSListView = null;
    btnSTListView.setOnClickListener(null);
    btnSTListView = null;
    btnDayNextView.setOnClickListener(null);
    btnDayNextView = null;
    btnDayPrevView.setOnClickListener(null);
    btnDayPrevView = null;
    btnDayNext2View.setOnClickListener(null);
    btnDayNext2View = null;
    btnDayPrev2View.setOnClickListener(null);
    btnDayPrev2View = null;

    // The base binding is released last, after this class's own fields and listeners are gone.
    super.unbind();
  }
}
