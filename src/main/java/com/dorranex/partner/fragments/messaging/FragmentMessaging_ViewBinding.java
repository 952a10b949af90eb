/*
 * Wires FragmentMessaging to its layout. The constructor looks up each required view by id and
 * stores it in the fragment's fields. It also attaches listeners that call onLayersTouch for
 * touches on the list and chat layer, and onClicks for taps on send, the message field and cancel.
 * unbind clears the fields and listeners, and a second call throws.
 */
package com.dorranex.partner.fragments.messaging;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentMessaging_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses it to detect a repeated call.
   */
  private FragmentMessaging target;

  /**
   * Views with listeners are kept here so unbind can detach the listeners after the fragment's
   * fields are cleared; btn_cancel and layer_chat are reachable only through these references.
   */
  private View recyclerViewTouchView;

  private View btnSendClickView;

  private View etMessageClickView;

  private View btnCancelClickView;

  private View layerChatTouchView;

  public FragmentMessaging_ViewBinding(final FragmentMessaging target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string names the field and the method that need this view, for the error
    // raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.recyclerView, "field 'recyclerView' and method 'onLayersTouch'");
    target.recyclerView = Utils.castView(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    recyclerViewTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onLayersTouch(p0, p1);
      }
    });
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onClicks'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", AppCompatImageView.class);
    btnSendClickView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so rapid repeat
    // taps on send reach onClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.ivPresenceIndicator = Utils.findRequiredViewAsType(source, R.id.ivPresenceIndicator, "field 'ivPresenceIndicator'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.etMessage, "field 'etMessage' and method 'onClicks'");
    target.etMessage = Utils.castView(view, R.id.etMessage, "field 'etMessage'", AppCompatEditText.class);
    etMessageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.tvUserNameHome = Utils.findRequiredViewAsType(source, R.id.tvUserNameHome, "field 'tvUserNameHome'", AppCompatTextView.class);
    target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    // btn_cancel binds only a method, so the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClicks'");
    btnCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layer_chat, "method 'onLayersTouch'");
    layerChatTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onLayersTouch(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentMessaging target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.btnSend = null;
    target.ivPresenceIndicator = null;
    target.etMessage = null;
    target.tvUserNameHome = null;
    target.layoutBottom = null;

    // Removing the listeners stops these views from calling into the fragment after it is unbound.
    recyclerViewTouchView.setOnTouchListener(null);
    recyclerViewTouchView = null;
    btnSendClickView.setOnClickListener(null);
    btnSendClickView = null;
    etMessageClickView.setOnClickListener(null);
    etMessageClickView = null;
    btnCancelClickView.setOnClickListener(null);
    btnCancelClickView = null;
    layerChatTouchView.setOnTouchListener(null);
    layerChatTouchView = null;

    // The superclass bindings are cleared last.
    super.unbind();
  }
}
