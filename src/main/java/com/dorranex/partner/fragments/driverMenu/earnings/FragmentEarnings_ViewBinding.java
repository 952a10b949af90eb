/*
 * Connects FragmentEarnings to its inflated layout. The constructor looks up each view by id,
 * assigns the fragment's fields, and sets click listeners that forward to onClickEvent or
 * onClickIcons. Clickable views are also kept in this class's own fields so that unbind can detach
 * their listeners. unbind clears the fragment's fields and the listeners, then calls the parent's
 * unbind, and the fragment's null checks on txtCashout, txtCurrentCost and barChart depend on that
 * clearing.
 */
package com.dorranex.partner.fragments.driverMenu.earnings;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentEarnings_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private FragmentEarnings target;

  /**
   * Clickable views are held here only so unbind can remove their listeners, including the four
   * that have no field in the fragment.
   */
  private View imgOptionPrevView;

  private View imgOptionNextView;

  private View icRightView;

  private View icLeftView;

  private View btnViewTripHistoryView;

  private View layerLastTripView;

  private View btnInstantPayView;

  private View btnSeeUnpaidView;

  public FragmentEarnings_ViewBinding(final FragmentEarnings target, View source) {
    // The parent binding runs first, for the base fragment's own views.
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has the wrong type, so a layout
    // lacking any of these views fails here rather than later in the fragment.
    target.txtCashout = Utils.findRequiredViewAsType(source, R.id.txtCashout, "field 'txtCashout'", AppCompatTextView.class);
    target.txtLastTripCost = Utils.findRequiredViewAsType(source, R.id.txtLastTripCost, "field 'txtLastTripCost'", AppCompatTextView.class);
    target.txtCurrentCost = Utils.findRequiredViewAsType(source, R.id.txtCurrentCost, "field 'txtCurrentCost'", AppCompatTextView.class);
    target.txtUnpaidAmount = Utils.findRequiredViewAsType(source, R.id.txtUnpaidAmount, "field 'txtUnpaidAmount'", AppCompatTextView.class);
    target.txtOption = Utils.findRequiredViewAsType(source, R.id.txt_option, "field 'txtOption'", AppCompatTextView.class);
    // Prev and next are both fields and click sources, so one lookup is cast for the field and
    // reused for the listener; the description string names both for the error message.
    view = Utils.findRequiredView(source, R.id.img_option_prev, "field 'imgOptionPrev' and method 'onClickEvent'");
    target.imgOptionPrev = Utils.castView(view, R.id.img_option_prev, "field 'imgOptionPrev'", AppCompatImageView.class);
    imgOptionPrevView = view;
    // ButterKnife's debouncing listener drops clicks that come in quick succession, then passes
    // the clicked view to onClickEvent, whose id selects the case.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_option_next, "field 'imgOptionNext' and method 'onClickEvent'");
    target.imgOptionNext = Utils.castView(view, R.id.img_option_next, "field 'imgOptionNext'", AppCompatImageView.class);
    imgOptionNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // icRight and icLeft are bound as plain Views and routed to onClickIcons rather than
    // onClickEvent.
    view = Utils.findRequiredView(source, R.id.icRight, "field 'icRight' and method 'onClickIcons'");
    target.icRight = view;
    icRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIcons(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icLeft, "field 'icLeft' and method 'onClickIcons'");
    target.icLeft = view;
    icLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIcons(p0);
      }
    });
    // This view and the next three are click sources only; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.btnViewTripHistory, "method 'onClickEvent'");
    btnViewTripHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layerLastTrip, "method 'onClickEvent'");
    layerLastTripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnInstantPay, "method 'onClickEvent'");
    btnInstantPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSeeUnpaid, "method 'onClickEvent'");
    btnSeeUnpaidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentEarnings target = this.target;
    // A second unbind throws rather than passing silently, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what makes the fragment's later null checks skip UI work when a
    // reply arrives after the view is gone.
    target.txtCashout = null;
    target.txtLastTripCost = null;
    target.txtCurrentCost = null;
    target.txtUnpaidAmount = null;
    target.txtOption = null;
    target.imgOptionPrev = null;
    target.imgOptionNext = null;
    target.barChart = null;
    target.recyclerView = null;
    target.icRight = null;
    target.icLeft = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the fragment.
    imgOptionPrevView.setOnClickListener(null);
    imgOptionPrevView = null;
    imgOptionNextView.setOnClickListener(null);
    imgOptionNextView = null;
    icRightView.setOnClickListener(null);
    icRightView = null;
    icLeftView.setOnClickListener(null);
    icLeftView = null;
    btnViewTripHistoryView.setOnClickListener(null);
    btnViewTripHistoryView = null;
    layerLastTripView.setOnClickListener(null);
    layerLastTripView = null;
    btnInstantPayView.setOnClickListener(null);
    btnInstantPayView = null;
    btnSeeUnpaidView.setOnClickListener(null);
    btnSeeUnpaidView = null;

    // The parent unbinds last, after this class's own fields are cleared.
    super.unbind();
  }
}
