/*
 * Binds FragmentWebpage's WebView, refresh layout, floating back button and footer layer. The
 * floating back button goes to onBackPressed, and the four footer buttons go to the shared
 * onButtonClicks, all through debouncing listeners. Five clickable views are kept so unbind can
 * remove their listeners.
 */
package com.dorranex.partner.fragments.webview;

import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentWebpage_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentWebpage target;

  private View btnFloatingBackView;

  private View btnBackView;

  private View btnGoFwdView;

  private View btnGoPrevView;

  private View btnGoHomeView;

  public FragmentWebpage_ViewBinding(final FragmentWebpage target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.web = Utils.findRequiredViewAsType(source, R.id.webView, "field 'web'", WebView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // One view both fills the btnFloatBack field and gets the click listener, which is why the
    // error text names a field and a method.
    view = Utils.findRequiredView(source, R.id.btnFloatingBack, "field 'btnFloatBack' and method 'onBackPressed'");
    target.btnFloatBack = view;
    btnFloatingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed(p0);
      }
    });
    // The footer layer is only a field. Its buttons are bound one by one below.
    target.layerFooter = Utils.findRequiredView(source, R.id.layerFooter, "field 'layerFooter'");
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onButtonClicks'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoFwd, "method 'onButtonClicks'");
    btnGoFwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoPrev, "method 'onButtonClicks'");
    btnGoPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoHome, "method 'onButtonClicks'");
    btnGoHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentWebpage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind call throws above.
    this.target = null;

    // After this, the fragment's fields are null. The fragment's delayed refresh task checks
    // swipeRefreshLayout for null because of this.
    target.web = null;
    target.swipeRefreshLayout = null;
    target.btnFloatBack = null;
    target.layerFooter = null;

    // Removing each listener drops the reference it holds to the fragment through target.
    btnFloatingBackView.setOnClickListener(null);
    btnFloatingBackView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnGoFwdView.setOnClickListener(null);
    btnGoFwdView = null;
    btnGoPrevView.setOnClickListener(null);
    btnGoPrevView = null;
    btnGoHomeView.setOnClickListener(null);
    btnGoHomeView = null;

    // The base class releases its own bindings last, after this class's views are cleared.
    super.unbind();
  }
}
