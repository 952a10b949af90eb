/*
 * Binds the schedule fragment to its layout with ButterKnife. The constructor fetches every
 * required view from the inflated source and assigns the fragment's calendar, list, empty-state
 * and header fields. It routes taps to three handlers: the date labels and calendar scroll-up icon
 * call onDateClicked, the three tabs call onTabClicks, and the four day arrows call onDayChanged.
 * unbind clears the fragment fields, detaches each listener, then lets the base binding clean up,
 * and it may run only once.
 */
package com.dorranex.partner.fragments.driverMenu.schedule;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentSchedule_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already gone.
   */
  private FragmentSchedule target;

  /**
   * Each of these view fields exists only so unbind can remove the click listener set on it.
   */
  private View txtCompleteDateView;

  private View txtCompleteDate2View;

  private View tab1View;

  private View tab2View;

  private View tab3View;

  private View imgCalendarScrollUpView;

  private View btnDayNextView;

  private View btnDayPrevView;

  private View btnDayNext2View;

  private View btnDayPrev2View;

  public FragmentSchedule_ViewBinding(final FragmentSchedule target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id makes each lookup throw with the quoted field name, so the layout and the
    // fragment must stay in step.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.imgPulsating = Utils.findRequiredView(source, R.id.imgPulsating, "field 'imgPulsating'");
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", AppCompatTextView.class);
    target.layerList = Utils.findRequiredView(source, R.id.layerList, "field 'layerList'");
    // The overlay field is filled from the overlayedBar id, not from an id matching its name.
    target.calendarOverlay = Utils.findRequiredView(source, R.id.overlayedBar, "field 'calendarOverlay'");
    target.innerDateBar = Utils.findRequiredView(source, R.id.innerDateBar, "field 'innerDateBar'");
    target.headView = Utils.findRequiredView(source, R.id.headView, "field 'headView'");
    // Both date labels are fields and click sources, so each is fetched once, cast to the text
    // view type and reused for the listener.
    view = Utils.findRequiredView(source, R.id.txtCompleteDate, "field 'txtCompleteDate' and method 'onDateClicked'");
    target.txtCompleteDate = Utils.castView(view, R.id.txtCompleteDate, "field 'txtCompleteDate'", AppCompatTextView.class);
    txtCompleteDateView = view;
    // The debouncing listener ignores a tap that follows the previous one too closely, so a quick
    // double tap reaches onDateClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCompleteDate2, "field 'txtCompleteDate2' and method 'onDateClicked'");
    target.txtCompleteDate2 = Utils.castView(view, R.id.txtCompleteDate2, "field 'txtCompleteDate2'", AppCompatTextView.class);
    txtCompleteDate2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", AppCompatTextView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.emptyImg, "field 'emptyImg'", AppCompatImageView.class);
    target.customTab = Utils.findRequiredViewAsType(source, R.id.customTab, "field 'customTab'", LinearLayoutCompat.class);
    // The tabs have no fields and share onTabClicks, which gets the tapped view as its only
    // argument.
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
    // The scroll-up icon reuses onDateClicked, so that handler is reached from three different
    // views.
    view = Utils.findRequiredView(source, R.id.imgCalendarScrollUp, "method 'onDateClicked'");
    imgCalendarScrollUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClicked(p0);
      }
    });
    // Next and previous share onDayChanged, and each has a second copy, so four views feed one
    // handler and the view it receives is what distinguishes them.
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

  @Override
  public void unbind() {
    FragmentSchedule target = this.target;
    // This guard runs before any mutation, so a second unbind throws and leaves nothing
    // half-cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the fragment from holding on to the old hierarchy after its
    // views are gone.
    target.calendarView = null;
    target.imgPulsating = null;
    target.txtHeading = null;
    target.layerList = null;
    target.calendarOverlay = null;
    target.innerDateBar = null;
    target.headView = null;
    target.txtCompleteDate = null;
    target.txtCompleteDate2 = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.emptyText = null;
    target.emptyImg = null;
    target.customTab = null;

    // Each listener captures the fragment, so clearing it breaks the path from the views back to
    // the fragment.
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
    btnDayNextView.setOnClickListener(null);
    btnDayNextView = null;
    btnDayPrevView.setOnClickListener(null);
    btnDayPrevView = null;
    btnDayNext2View.setOnClickListener(null);
    btnDayNext2View = null;
    btnDayPrev2View.setOnClickListener(null);
    btnDayPrev2View = null;

    // Base fields go last, the reverse of the constructor, which called super first.
    super.unbind();
  }
}
