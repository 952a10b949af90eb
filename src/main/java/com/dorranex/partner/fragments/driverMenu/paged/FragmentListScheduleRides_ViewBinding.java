/*
 * Connects FragmentListScheduleRides to its layout. The constructor binds the date range label,
 * the list and the empty-state views into the fragment's fields, and sends clicks on btnDateRange
 * to the fragment's OnClicks(View) through a debouncing listener. unbind() nulls those fields,
 * removes the listener and then runs the base binding's unbind, and it throws if called a second
 * time.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentListScheduleRides_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentListScheduleRides target;

  /**
   * btnDateRange has no field on the fragment, so this reference is the only way unbind() can
   * reach it to remove its listener.
   */
  private View btnDateRangeView;

  public FragmentListScheduleRides_ViewBinding(FragmentListScheduleRides target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is of another type, so
    // layout mismatches fail as soon as the view is bound.
    target.txtDateRange = Utils.findRequiredViewAsType(source, R.id.txtDateRange, "field 'txtDateRange'", AppCompatTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.emptyImg, "field 'emptyImg'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnDateRange, "method 'OnClicks'");
    btnDateRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentListScheduleRides target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDateRange = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.emptyImg = null;
    target.emptyText = null;

    // Removing the listener drops the anonymous class that captured the fragment, so the button no
    // longer keeps it reachable.
    btnDateRangeView.setOnClickListener(null);
    btnDateRangeView = null;

    super.unbind();
  }
}
