/*
 * Binds the ride-list screen's views onto FragmentPagedRides and wires its clickable views to four
 * fragment handlers. onDateClicked is shared by both date labels and the calendar scroll-up image.
 * onClickEvents serves the two list buttons, onTabClicks the three tabs, and onDayChanged the four
 * day-step buttons. Each handler therefore receives views with different ids and has to branch on
 * the id of the view passed in. The constructor must finish before the fragment touches any bound
 * field, and unbind() must run once to clear the fields and listeners before the base binding
 * clears its own.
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

/**
 * Holds the listener views alongside the fragment so that unbind() can detach exactly what the
 * constructor attached.
 */
public class FragmentPagedRides_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set in the constructor and nulled at the start of unbind(), so it also acts as the
     * bound/unbound flag.
     */
    private FragmentPagedRides target;

    /**
     * The tab, scroll-up and day buttons appear only here; the fragment keeps no field for them,
     * so this binding is their only holder.
     */
    private View txtCompleteDateClickView;
    private View txtCompleteDate2ClickView;
    private View btnAListClickView;
    private View btnPListClickView;
    private View tab1ClickView;
    private View tab2ClickView;
    private View tab3ClickView;
    private View imgCalendarScrollUpClickView;
    private View btnDayNextClickView;
    private View btnDayPrevClickView;
    private View btnDayNext2ClickView;
    private View btnDayPrev2ClickView;

    /**
     * super runs first so the inherited base-fragment views are bound before this fragment's own.
     */
    public FragmentPagedRides_ViewBinding(final FragmentPagedRides target, View source) {
        super(target, source);

        this.target = target;

        // MaterialCalendarView comes from the materialcalendarview library; findRequiredViewAsType
        // throws IllegalStateException if the id is missing or the view is another type.
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
        // Stored as a plain View, so no type check applies to it.
        target.imgPulsating = Utils.findRequiredView(source, R.id.imgPulsating, "field 'imgPulsating'");
        target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", AppCompatTextView.class);
        target.labelToday = Utils.findRequiredViewAsType(source, R.id.labelToday, "field 'labelToday'", AppCompatTextView.class);
        target.labelPaged = Utils.findRequiredViewAsType(source, R.id.labelPaged, "field 'labelPaged'", AppCompatTextView.class);
        // The field name differs from the id; this field holds the view with id overlayedBar.
        target.calendarOverlay = Utils.findRequiredView(source, R.id.overlayedBar, "field 'calendarOverlay'");
        target.innerDateBar = Utils.findRequiredView(source, R.id.innerDateBar, "field 'innerDateBar'");
        target.headView = Utils.findRequiredView(source, R.id.headView, "field 'headView'");
        target.layerHeadAssigned = Utils.findRequiredView(source, R.id.layerHeadAssigned, "field 'layerHeadAssigned'");
        // Found once and reused for both the field and the listener, so the field and the click
        // source are the same object.
        View view = Utils.findRequiredView(source, R.id.txtCompleteDate, "field 'txtCompleteDate' and method 'onDateClicked'");
        target.txtCompleteDate = Utils.castView(view, R.id.txtCompleteDate, "field 'txtCompleteDate'", AppCompatTextView.class);
        txtCompleteDateClickView = view;
        // The debouncing listener ignores a repeat tap that lands before the previous tap is
        // processed; the handler is called with the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDateClicked(p0);
            }
        });
        // The second date label routes to the same onDateClicked, so the handler cannot rely on
        // which label was tapped unless it checks p0's id.
        view = Utils.findRequiredView(source, R.id.txtCompleteDate2, "field 'txtCompleteDate2' and method 'onDateClicked'");
        target.txtCompleteDate2 = Utils.castView(view, R.id.txtCompleteDate2, "field 'txtCompleteDate2'", AppCompatTextView.class);
        txtCompleteDate2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDateClicked(p0);
            }
        });
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", AppCompatTextView.class);
        target.layerList = Utils.findRequiredView(source, R.id.layerList, "field 'layerList'");
        target.layoutPaged = Utils.findRequiredView(source, R.id.layoutPaged, "field 'layoutPaged'");
        target.layoutToday = Utils.findRequiredView(source, R.id.layoutToday, "field 'layoutToday'");
        target.rvToday = Utils.findRequiredViewAsType(source, R.id.rvToday, "field 'rvToday'", RecyclerView.class);
        // btnAList and btnPList share onClickEvents; both are stored untyped as View.
        view = Utils.findRequiredView(source, R.id.btnAList, "field 'btnAList' and method 'onClickEvents'");
        target.btnAList = view;
        btnAListClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvents(p0);
            }
        });
        target.rvPagedTrips = Utils.findRequiredViewAsType(source, R.id.rvPagedTrips, "field 'rvPagedTrips'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btnPList, "field 'btnPList' and method 'onClickEvents'");
        target.btnPList = view;
        btnPListClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvents(p0);
            }
        });
        target.customTab = Utils.findRequiredViewAsType(source, R.id.customTab, "field 'customTab'", LinearLayoutCompat.class);
        // tab_1 to tab_3 have no fragment fields, so onTabClicks can identify the selected tab
        // only by the clicked view's id.
        view = Utils.findRequiredView(source, R.id.tab_1, "method 'onTabClicks'");
        tab1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_2, "method 'onTabClicks'");
        tab2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_3, "method 'onTabClicks'");
        tab3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClicks(p0);
            }
        });
        // The scroll-up image also calls onDateClicked, making it a third source for that handler
        // besides the two date labels.
        view = Utils.findRequiredView(source, R.id.imgCalendarScrollUp, "method 'onDateClicked'");
        imgCalendarScrollUpClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDateClicked(p0);
            }
        });
        // btnDayNext, btnDayPrev, btnDayNext2 and btnDayPrev2 all call onDayChanged, so direction
        // must come from the id of p0, not from which handler fired.
        view = Utils.findRequiredView(source, R.id.btnDayNext, "method 'onDayChanged'");
        btnDayNextClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDayChanged(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDayPrev, "method 'onDayChanged'");
        btnDayPrevClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDayChanged(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDayNext2, "method 'onDayChanged'");
        btnDayNext2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDayChanged(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDayPrev2, "method 'onDayChanged'");
        btnDayPrev2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDayChanged(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local before this.target is cleared so the fields below can still be nulled.
        FragmentPagedRides target = this.target;
        // Guards against a double unbind(); the listener views below would already be null on a
        // second pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the view hierarchy be collected while the fragment
        // instance lives on.
        target.calendarView = null;
        target.imgPulsating = null;
        target.txtHeading = null;
        target.labelToday = null;
        target.labelPaged = null;
        target.calendarOverlay = null;
        target.innerDateBar = null;
        target.headView = null;
        target.layerHeadAssigned = null;
        target.txtCompleteDate = null;
        target.txtCompleteDate2 = null;
        target.tvNoData = null;
        target.layerList = null;
        target.layoutPaged = null;
        target.layoutToday = null;
        target.rvToday = null;
        target.btnAList = null;
        target.rvPagedTrips = null;
        target.btnPList = null;
        target.customTab = null;

        // Each listener captures the fragment, so clearing it breaks the view-to-fragment
        // reference chain; the order of these pairs does not matter.
        txtCompleteDateClickView.setOnClickListener(null);
        txtCompleteDateClickView = null;
        txtCompleteDate2ClickView.setOnClickListener(null);
        txtCompleteDate2ClickView = null;
        btnAListClickView.setOnClickListener(null);
        btnAListClickView = null;
        btnPListClickView.setOnClickListener(null);
        btnPListClickView = null;
        tab1ClickView.setOnClickListener(null);
        tab1ClickView = null;
        tab2ClickView.setOnClickListener(null);
        tab2ClickView = null;
        tab3ClickView.setOnClickListener(null);
        tab3ClickView = null;
        imgCalendarScrollUpClickView.setOnClickListener(null);
        imgCalendarScrollUpClickView = null;
        btnDayNextClickView.setOnClickListener(null);
        btnDayNextClickView = null;
        btnDayPrevClickView.setOnClickListener(null);
        btnDayPrevClickView = null;
        btnDayNext2ClickView.setOnClickListener(null);
        btnDayNext2ClickView = null;
        btnDayPrev2ClickView.setOnClickListener(null);
        btnDayPrev2ClickView = null;

        // Delegates last so the base binding clears the inherited fields after this class's own
        // cleanup.
        super.unbind();
    }
}
