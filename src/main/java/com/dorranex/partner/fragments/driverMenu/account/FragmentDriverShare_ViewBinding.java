/*
 * Connects FragmentDriverShare to its inflated layout. The constructor looks up the QR image and
 * referral text views and sets them on the fragment, then attaches click listeners that send five
 * buttons to its onClicks method. Each clickable view is kept in its own field so that unbind can
 * detach the listener later. unbind reverses all of this and may be called only once.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentDriverShare_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentDriverShare target;

  private View view7f0a02e7;

  private View view7f0a02ea;

  private View view7f0a02e8;

  private View view7f0a00f2;

  private View view7f0a00bb;

  public FragmentDriverShare_ViewBinding(FragmentDriverShare target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout change that drops these views fails at binding time.
    target.imgShareQR = Utils.findRequiredViewAsType(source, R.id.imgShareQR, "field 'imgShareQR'", AppCompatImageView.class);
    target.txtReferralCode = Utils.findRequiredViewAsType(source, R.id.txtReferralCode, "field 'txtReferralCode'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.imgShareFB, "method 'onClicks'");
    view7f0a02e7 = view;
    // Butter Knife's debouncing listener ignores clicks that follow too quickly after the last
    // one, so a fast double tap runs onClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShareWhatsapp, "method 'onClicks'");
    view7f0a02ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShareMessage, "method 'onClicks'");
    view7f0a02e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRiderCode, "method 'onClicks'");
    view7f0a00f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDriverCode, "method 'onClicks'");
    view7f0a00bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentDriverShare target = this.target;
    // A second unbind finds target already null and throws rather than clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fragment's view fields are nulled, a late link callback sees imgShareQR as null and
    // returns early.
    target.imgShareQR = null;
    target.txtReferralCode = null;

    view7f0a02e7.setOnClickListener(null);
    view7f0a02e7 = null;
    view7f0a02ea.setOnClickListener(null);
    view7f0a02ea = null;
    view7f0a02e8.setOnClickListener(null);
    view7f0a02e8 = null;
    view7f0a00f2.setOnClickListener(null);
    view7f0a00f2 = null;
    view7f0a00bb.setOnClickListener(null);
    view7f0a00bb = null;

    super.unbind();
  }
}
