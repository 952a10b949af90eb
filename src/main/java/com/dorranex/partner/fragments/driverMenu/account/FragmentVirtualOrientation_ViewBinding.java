/*
 * Connects the orientation fragment's two tab labels and two underline views to its fields, and
 * routes clicks on both labels to onClickTabs. Unbind undoes all of this. The label views are also
 * kept in fields of their own, so unbind can remove their click listeners after the fragment's
 * fields are cleared.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentVirtualOrientation_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentVirtualOrientation target;

  private View viewTxtTabCompleted;

  private View viewTxtTabActive;

  /**
   * The base class binds first. Each label is looked up once, cast to TextView, and given a
   * DebouncingOnClickListener, which ignores a click that comes right after another, so a quick
   * double tap reaches onClickTabs once. A missing id or wrong type throws, naming the field.
   */
  @UiThread
  public FragmentVirtualOrientation_ViewBinding(final FragmentVirtualOrientation target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txtTabCompleted, "field 'txtTabCompleted' and method 'onClickTabs'");
    target.txtTabCompleted = Utils.castView(view, R.id.txtTabCompleted, "field 'txtTabCompleted'", TextView.class);
    viewTxtTabCompleted = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTabs(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtTabActive, "field 'txtTabActive' and method 'onClickTabs'");
    target.txtTabActive = Utils.castView(view, R.id.txtTabActive, "field 'txtTabActive'", TextView.class);
    viewTxtTabActive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTabs(clicked);
      }
    });
    target.lineTabCompleted = Utils.findRequiredView(source, R.id.lineTabCompleted, "field 'lineTabCompleted'");
    target.lineTabActive = Utils.findRequiredView(source, R.id.lineTabActive, "field 'lineTabActive'");
  }

  /**
   * Throws if already unbound. After the fragment's fields are nulled, the listeners are removed
   * from the kept label views so they no longer call into the fragment, and then the base class
   * unbinds.
   */
  @Override
  public void unbind() {
    FragmentVirtualOrientation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTabCompleted = null;
    target.txtTabActive = null;
    target.lineTabCompleted = null;
    target.lineTabActive = null;

    viewTxtTabCompleted.setOnClickListener(null);
    viewTxtTabCompleted = null;
    viewTxtTabActive.setOnClickListener(null);
    viewTxtTabActive = null;

    super.unbind();
  }
}
