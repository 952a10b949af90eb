/*
 * Binds FragmentEULA's WebView field and sends both the accept and cancel buttons to its single
 * onClicks handler through debouncing listeners. References to both buttons are kept so unbind can
 * detach their listeners.
 */
package com.dorranex.partner.fragments.webview;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentEULA_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentEULA target;

  private View btnAcceptView;

  private View btnCancelView;

  public FragmentEULA_ViewBinding(final FragmentEULA target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw when the id is absent from the inflated layout. The quoted text names
    // the field or method in that error.
    target.web = Utils.findRequiredViewAsType(source, R.id.webView, "field 'web'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btnAccept, "method 'onClicks'");
    btnAcceptView = view;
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
    FragmentEULA target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;

    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;

    super.unbind();
  }
}
