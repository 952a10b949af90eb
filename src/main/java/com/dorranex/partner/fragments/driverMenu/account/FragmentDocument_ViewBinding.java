/*
 * Connects a FragmentDocument to its inflated layout. The constructor looks up each required view
 * by id and stores it on the fragment. It also attaches a debounced click handler to the add icon,
 * which forwards to the fragment's handleClicks. unbind reverses this by clearing the fragment's
 * view fields and the listener, and it may run only once per binding.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentDocument_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind, so a null value marks the binding as already
   * released.
   */
  private FragmentDocument target;

  /**
   * Kept apart from target.icAdd so that unbind can still detach the listener after the fragment's
   * field has been nulled.
   */
  private View icAddView;

  public FragmentDocument_ViewBinding(final FragmentDocument target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is not in the layout, so a renamed or removed view
    // fails here at bind time rather than later as a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.spinnerCars = Utils.findRequiredViewAsType(source, R.id.spinner_cars, "field 'spinnerCars'", AppCompatSpinner.class);
    target.txtCarDetail = Utils.findRequiredViewAsType(source, R.id.txtCarDetail, "field 'txtCarDetail'", AppCompatTextView.class);
    target.txtIndication = Utils.findRequiredView(source, R.id.txtIndication, "field 'txtIndication'");
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", AppCompatTextView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.emptyImg, "field 'emptyImg'", AppCompatImageView.class);
    target.spinnerCarBase = Utils.findRequiredViewAsType(source, R.id.spinner_car_base, "field 'spinnerCarBase'", AppCompatSpinner.class);
    target.layerCarBase = Utils.findRequiredView(source, R.id.layerCarBase, "field 'layerCarBase'");
    view = Utils.findRequiredView(source, R.id.icAdd, "field 'icAdd' and method 'handleClicks'");
    target.icAdd = view;
    icAddView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a fast double tap reaches handleClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentDocument target = this.target;
    // A second unbind call fails here instead of silently running again on an already cleared
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.spinnerCars = null;
    target.txtCarDetail = null;
    target.txtIndication = null;
    target.emptyView = null;
    target.emptyText = null;
    target.emptyImg = null;
    target.spinnerCarBase = null;
    target.layerCarBase = null;
    target.icAdd = null;

    // Detaching the listener stops the view from keeping a reference to the fragment through the
    // anonymous class.
    icAddView.setOnClickListener(null);
    icAddView = null;

    // The base binding is released last, after this subclass has cleared its own fields.
    super.unbind();
  }
}
