/*
 * Connects FragmentGetStarted to its inflated layout. The constructor finds each required view by
 * id, stores it in the fragment's fields and routes btnGetStarted clicks to onClicks. unbind
 * undoes all of this so the fragment no longer holds views.
 */
package com.dorranex.partner.fragments.carbaseAffiliation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentGetStarted_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentGetStarted target;

  /**
   * Keeps the button so that unbind can remove its click listener.
   */
  private View view7f0a00ca;

  @UiThread
  public FragmentGetStarted_ViewBinding(final FragmentGetStarted target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is absent or the view has another type;
    // the string names the field in that error.
    target.tvMainText = Utils.findRequiredViewAsType(source, R.id.tvMainText, "field 'tvMainText'", TextView.class);
    target.txtCarBaseName = Utils.findRequiredViewAsType(source, R.id.txtCarBaseName, "field 'txtCarBaseName'", TextView.class);
    target.txtCarBaseNo = Utils.findRequiredViewAsType(source, R.id.txtCarBaseNo, "field 'txtCarBaseNo'", TextView.class);
    target.txtCarBaseAddress = Utils.findRequiredViewAsType(source, R.id.txtCarBaseAddress, "field 'txtCarBaseAddress'", TextView.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnGetStarted, "method 'onClicks'");
    view7f0a00ca = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows too closely on an
    // earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentGetStarted target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMainText = null;
    target.txtCarBaseName = null;
    target.txtCarBaseNo = null;
    target.txtCarBaseAddress = null;
    target.imgProfile = null;

    view7f0a00ca.setOnClickListener(null);
    view7f0a00ca = null;

    // The parent's unbind runs last, after this class's own references are cleared.
    super.unbind();
  }
}
