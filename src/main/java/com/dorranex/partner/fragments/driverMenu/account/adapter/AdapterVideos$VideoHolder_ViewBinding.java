/*
 * Connects a video row's title, description and thumbnail views to the holder's fields and
 * releases them later. Each lookup by id fails during construction if the view is missing or of
 * another type. unbind clears the three fields and throws IllegalStateException if it is called a
 * second time.
 */
package com.dorranex.partner.fragments.driverMenu.account.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class AdapterVideos$VideoHolder_ViewBinding implements Unbinder {
  private AdapterVideos.VideoHolder target;

  public AdapterVideos$VideoHolder_ViewBinding(AdapterVideos.VideoHolder target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", AppCompatTextView.class);
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.imgThumbnail, "field 'imgThumbnail'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    AdapterVideos.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtDescription = null;
    target.imgThumbnail = null;
  }
}
