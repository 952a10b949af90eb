/*
 * Binds FragmentSelectLocationWithRadius's slider field and routes clicks on the apply and cancel
 * buttons to its onClicks method, which switches on the view id. unbind nulls the slider, detaches
 * both listeners and then releases the base binding; calling it a second time throws.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.slider.Slider;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentSelectLocationWithRadius_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentSelectLocationWithRadius target;

  private View btnApplyView;

  private View btnCancelView;

  public FragmentSelectLocationWithRadius_ViewBinding(final FragmentSelectLocationWithRadius target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout has no slider of type Slider, before any listener is attached.
    target.mSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mSlider'", Slider.class);
    view = Utils.findRequiredView(source, R.id.btnApply, "method 'onClicks'");
    btnApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClicks'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentSelectLocationWithRadius target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.mSlider = null;

    btnApplyView.setOnClickListener(null);
    btnApplyView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;

    super.unbind();
  }
}
