/*
 * Binds the today-to-do fragment's list and empty-state views and routes taps on its cancel,
 * assignments and live-trip buttons to the fragment's OnClicks. unbind undoes both steps.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentLatestTodayToDo_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentLatestTodayToDo target;

  /**
   * These three button fields exist only so unbind can remove their listeners, since the fragment
   * keeps no field for the buttons.
   */
  private View btnCancelView;

  private View btnAssignmentsView;

  private View btnHangerLiveTripView;

  public FragmentLatestTodayToDo_ViewBinding(FragmentLatestTodayToDo target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.emptyImg, "field 'emptyImg'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
    View view;
    // The description names only the method because no fragment field receives this view. A
    // missing id still fails binding with an exception.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'OnClicks'");
    btnCancelView = view;
    // The captured target parameter keeps the fragment reachable until unbind detaches this
    // listener. Rapid repeat taps are dropped by the debouncing base.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAssignments, "method 'OnClicks'");
    btnAssignmentsView = view;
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
  }

  @Override
  public void unbind() {
    FragmentLatestTodayToDo target = this.target;
    // Calling unbind a second time throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.emptyImg = null;
    target.emptyText = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnAssignmentsView.setOnClickListener(null);
    btnAssignmentsView = null;
    btnHangerLiveTripView.setOnClickListener(null);
    btnHangerLiveTripView = null;

    // Base cleanup runs after this class's fields and listeners are released.
    super.unbind();
  }
}
