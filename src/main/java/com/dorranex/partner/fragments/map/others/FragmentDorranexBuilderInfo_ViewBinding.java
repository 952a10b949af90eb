/*
 * Connects a FragmentDorranexBuilderInfo to its inflated view. The constructor looks up each
 * required view, writes six of them into the fragment's fields and sends taps on nine views to
 * onClickEvents. It keeps its own reference to every clicked view so unbind can remove those
 * listeners later. unbind must run once, after the view is gone; it clears the fragment's fields
 * and listeners and then lets the base class do the same.
 */
package com.dorranex.partner.fragments.map.others;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentDorranexBuilderInfo_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null only while bound; unbind uses it to detect a second call.
   */
  private FragmentDorranexBuilderInfo target;

  /**
   * This field and the other *Bound fields are kept only so unbind can detach their click
   * listeners.
   */
  private View btnCrossBound;

  private View listItem1Bound;

  private View listItem2Bound;

  private View listItem3Bound;

  private View listItem4Bound;

  private View listItem5Bound;

  private View listItem6Bound;

  private View btnClickMoreSuggestBound;

  private View btnFeedbackBound;

  public FragmentDorranexBuilderInfo_ViewBinding(final FragmentDorranexBuilderInfo target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string appears in the error that findRequiredView raises when the id is
    // missing from the layout. btnCross is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.btnCross, "field 'btnCross' and method 'onClickEvents'");
    target.btnCross = view;
    btnCrossBound = view;
    // The debouncing listener drops a tap that arrives too soon after an earlier one, so a double
    // tap cannot submit feedback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    // These views are only fields and have no click handling.
    target.layerShown = Utils.findRequiredView(source, R.id.layerShown, "field 'layerShown'");
    target.layerHidden = Utils.findRequiredView(source, R.id.layerHidden, "field 'layerHidden'");
    // Also checks the view's class and fails with the description if the layout uses a different
    // widget type.
    target.edtSuggestions = Utils.findRequiredViewAsType(source, R.id.edtSuggestions, "field 'edtSuggestions'", EditText.class);
    target.checkBoxWomen = Utils.findRequiredViewAsType(source, R.id.checkBoxWomen, "field 'checkBoxWomen'", CheckBox.class);
    target.checkBoxBaby = Utils.findRequiredViewAsType(source, R.id.checkBoxBaby, "field 'checkBoxBaby'", CheckBox.class);
    // The list items are click-only; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.listItem1, "method 'onClickEvents'");
    listItem1Bound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.listItem2, "method 'onClickEvents'");
    listItem2Bound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.listItem3, "method 'onClickEvents'");
    listItem3Bound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.listItem4, "method 'onClickEvents'");
    listItem4Bound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.listItem5, "method 'onClickEvents'");
    listItem5Bound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.listItem6, "method 'onClickEvents'");
    listItem6Bound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClickMoreSuggest, "method 'onClickEvents'");
    btnClickMoreSuggestBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFeedback, "method 'onClickEvents'");
    btnFeedbackBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentDorranexBuilderInfo target = this.target;
    // A second unbind fails loudly rather than touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the guard above trips on any later call.
    this.target = null;

    // Once these are null, the fragment no longer holds views from a destroyed layout.
    target.btnCross = null;
    target.layerShown = null;
    target.layerHidden = null;
    target.edtSuggestions = null;
    target.checkBoxWomen = null;
    target.checkBoxBaby = null;

    // Each removed listener captured the fragment, so clearing them stops the views from keeping
    // it reachable.
    btnCrossBound.setOnClickListener(null);
    btnCrossBound = null;
    listItem1Bound.setOnClickListener(null);
    listItem1Bound = null;
    listItem2Bound.setOnClickListener(null);
    listItem2Bound = null;
    listItem3Bound.setOnClickListener(null);
    listItem3Bound = null;
    listItem4Bound.setOnClickListener(null);
    listItem4Bound = null;
    listItem5Bound.setOnClickListener(null);
    listItem5Bound = null;
    listItem6Bound.setOnClickListener(null);
    listItem6Bound = null;
    btnClickMoreSuggestBound.setOnClickListener(null);
    btnClickMoreSuggestBound = null;
    btnFeedbackBound.setOnClickListener(null);
    btnFeedbackBound = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
