/*
 * Butter Knife binding for FragmentCarSelection. The constructor finds the three required views in
 * source, assigns them to the fragment's fields and routes Apply clicks through a debouncing
 * listener to onClick. unbind clears those fields and the listener before delegating to the base
 * binding.
 */
package com.dorranex.partner.fragments.driverMenu;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentCarSelection_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentCarSelection target;

  private View btnApplyView;

  @UiThread
  public FragmentCarSelection_ViewBinding(FragmentCarSelection target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnApply, "field 'btnApply' and method 'onClick'");
    target.btnApply = Utils.castView(view, R.id.btnApply, "field 'btnApply'", AppCompatButton.class);
    // Kept so unbind can detach the click listener from this same view.
    btnApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtIndication = Utils.findRequiredView(source, R.id.txtIndication, "field 'txtIndication'");
  }

  @Override
  public void unbind() {
    FragmentCarSelection target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnApply = null;
    target.txtIndication = null;

    btnApplyView.setOnClickListener(null);
    btnApplyView = null;

    // Base class bindings are released only after this class's own fields and listener are
    // cleared.
    super.unbind();
  }
}
