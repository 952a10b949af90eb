/*
 * Wires BaseFragment's annotated fields and handlers to a view tree. The constructor looks up each
 * id in source, stores what it finds into the fragment, and attaches listeners that call the
 * fragment's toolbar and parentView methods. Every lookup tolerates a missing view by leaving the
 * field null and skipping the listener. unbind reverses this once: it nulls the fragment's fields
 * and detaches every listener it set, so the fragment stops holding the old views.
 */
package com.dorranex.partner.fragments;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class BaseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it first and uses null to detect a repeated call.
   */
  private BaseFragment target;

  /**
   * Each view that received a listener is kept, so unbind can detach exactly those listeners.
   */
  private View view7f0a0547;

  private View view7f0a0548;

  private View view7f0a0546;

  private View view7f0a0444;

  @UiThread
  public BaseFragment_ViewBinding(final BaseFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = source.findViewById(R.id.toolbar);
    target.toolbarTitle = Utils.findOptionalViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    view = source.findViewById(R.id.toolbar_done);
    target.toolbarBtnDone = Utils.castView(view, R.id.toolbar_done, "field 'toolbarBtnDone'", AppCompatImageView.class);
    if (view != null) {
      view7f0a0547 = view;
      // DebouncingOnClickListener ignores a click that arrives before the previous one has been
      // handled, so rapid taps call the handler only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onToolBarDonePressed(clicked);
        }
      });
    }
    view = source.findViewById(R.id.toolbar_next);
    target.toolbarBtnNext = Utils.castView(view, R.id.toolbar_next, "field 'toolbarBtnNext'", AppCompatTextView.class);
    if (view != null) {
      view7f0a0548 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onToolBarNextPressed(clicked);
        }
      });
    }
    view = source.findViewById(R.id.toolbar_back);
    target.toolbarBtnBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBtnBack'", AppCompatImageView.class);
    if (view != null) {
      view7f0a0546 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onToolbarBackPressed(clicked);
        }
      });
    }
    view = source.findViewById(R.id.parentView);
    if (view != null) {
      view7f0a0444 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onParentClick(clicked);
        }
      });
      // parentView gets both a click and a touch listener; the fragment's touch result decides
      // whether the click still fires.
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View touched, MotionEvent event) {
          return target.onParentClick(touched, event);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    // Throws on a repeated call, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.toolbarBtnDone = null;
    target.toolbarBtnNext = null;
    target.toolbarBtnBack = null;

    if (view7f0a0547 != null) {
      view7f0a0547.setOnClickListener(null);
      view7f0a0547 = null;
    }
    if (view7f0a0548 != null) {
      view7f0a0548.setOnClickListener(null);
      view7f0a0548 = null;
    }
    if (view7f0a0546 != null) {
      view7f0a0546.setOnClickListener(null);
      view7f0a0546 = null;
    }
    if (view7f0a0444 != null) {
      view7f0a0444.setOnClickListener(null);
      view7f0a0444.setOnTouchListener(null);
      view7f0a0444 = null;
    }
  }
}
