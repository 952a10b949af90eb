/*
 * Binds the active list fragment's recycler, placeholder, hint text and image into its fields, and
 * clears them again on unbind.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentVideosActive_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentVideosActive target;

  /**
   * The base class binds its own views first. Each ButterKnife Utils lookup throws, naming the
   * field, if the id is absent or the view has another type.
   */
  @UiThread
  public FragmentVideosActive_ViewBinding(FragmentVideosActive target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", AppCompatTextView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.emptyImg, "field 'emptyImg'", AppCompatImageView.class);
  }

  /**
   * Works only once: a second call finds target null and throws. The fields are nulled before the
   * base class unbinds its part.
   */
  @Override
  public void unbind() {
    FragmentVideosActive target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.emptyText = null;
    target.emptyImg = null;

    super.unbind();
  }
}
