/*
 * Fills a MyBaseAdapter.CarHolder's view fields from an inflated row and clears them on unbind;
 * ButterKnife.bind in MyBaseAdapter finds it by the holder's class name. Each lookup throws
 * IllegalStateException naming the field if the id is missing or the view has another type.
 */
package com.dorranex.partner.fragments.carbaseAffiliation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class MyBaseAdapter$CarHolder_ViewBinding implements Unbinder {
  private MyBaseAdapter.CarHolder target;

  @UiThread
  public MyBaseAdapter$CarHolder_ViewBinding(MyBaseAdapter.CarHolder target, View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtDriverName, "field 'txtName'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtDriverAddress, "field 'txtAddress'", TextView.class);
    target.txtDefault = Utils.findRequiredViewAsType(source, R.id.txtDefault, "field 'txtDefault'", TextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
    target.imgDriver = Utils.findRequiredViewAsType(source, R.id.imgDriver, "field 'imgDriver'", ImageView.class);
    // customTab is the container whose children setTabSelection walks by index; tab_1 and tab_2
    // fill the online and offline tab fields.
    target.customTab = Utils.findRequiredViewAsType(source, R.id.customTab, "field 'customTab'", LinearLayoutCompat.class);
    target.tabOnline = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tabOnline'", TextView.class);
    target.tabOffline = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tabOffline'", TextView.class);
  }

  @Override
  public void unbind() {
    MyBaseAdapter.CarHolder target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtAddress = null;
    target.txtDefault = null;
    target.txtStatus = null;
    target.imgDriver = null;
    target.customTab = null;
    target.tabOnline = null;
    target.tabOffline = null;
  }
}
