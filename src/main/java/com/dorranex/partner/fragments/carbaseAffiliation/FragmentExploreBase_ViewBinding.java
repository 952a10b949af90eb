/*
 * Binds FragmentExploreBase's list, empty view, empty-state text and image by id, and nulls them
 * again on unbind. Each lookup is required, so a layout missing any of the four ids fails at bind
 * time with a message naming the field.
 */
package com.dorranex.partner.fragments.carbaseAffiliation;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentExploreBase_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentExploreBase target;

  public FragmentExploreBase_ViewBinding(FragmentExploreBase target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", AppCompatTextView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.emptyImg, "field 'emptyImg'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    FragmentExploreBase target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw; once emptyText is nulled,
    // handleAdapterTasks in FragmentExploreBase skips all of its view updates.
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.emptyText = null;
    target.emptyImg = null;

    super.unbind();
  }
}
