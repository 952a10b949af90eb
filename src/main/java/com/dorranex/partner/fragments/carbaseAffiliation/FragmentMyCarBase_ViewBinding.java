/*
 * Binds FragmentMyCarBase's list, empty-state container, empty text and empty image fields to
 * their views by id. unbind nulls those fields so the fragment stops holding the view tree.
 */
package com.dorranex.partner.fragments.carbaseAffiliation;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentMyCarBase_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentMyCarBase target;

  @UiThread
  public FragmentMyCarBase_ViewBinding(FragmentMyCarBase target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails at bind time when the id is missing or a typed view has another type;
    // emptyView is looked up untyped as a plain View.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", AppCompatTextView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.emptyImg, "field 'emptyImg'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    FragmentMyCarBase target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.emptyText = null;
    target.emptyImg = null;

    super.unbind();
  }
}
