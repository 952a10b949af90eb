/*
 * Finds FragmentBackgroundCheck's consent check boxes, read-more links, state pickers, signature
 * field and next button under the given root and stores them in the fragment's fields. Seven of
 * these views send clicks to the single onClicks method with the clicked view, and onClicks tells
 * them apart by id. unbind clears the fields, removes those seven listeners through the views kept
 * here, and then calls the base binding's unbind.
 */
package com.dorranex.partner.fragments.backgroundCheck;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

/**
 * Binds the consent check boxes, read-more links, state pickers and signature of
 * FragmentBackgroundCheck; the next button, the four read-more links and the two state pickers go to
 * onClicks.
 */
public class FragmentBackgroundCheck_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private FragmentBackgroundCheck target;

  /**
   * The seven click-bound views, kept so their listeners can be removed after the fragment's
   * fields are nulled.
   */
  private View readMoreFCRAView;

  private View readMoreNoticeView;

  private View readMoreBckCheckView;

  private View readMoreReportView;

  private View txtStates1View;

  private View txtStates2View;

  private View btnSubmitView;

  /**
   * Source must be the fragment's view. Every id below is required under it, and a missing or
   * wrongly typed view throws IllegalStateException naming the field.
   */
  @UiThread
  public FragmentBackgroundCheck_ViewBinding(final FragmentBackgroundCheck target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Check boxes are bound without listeners, so their state is read from the fields rather than
    // reported through onClicks.
    target.checkBoxFCRA = Utils.findRequiredViewAsType(source, R.id.checkBoxFCRA, "field 'checkBoxFCRA'", AppCompatCheckBox.class);
    // Each read-more link follows its check box and must be a TextView; its click reaches
    // onClicks.
    view = Utils.findRequiredView(source, R.id.readMoreFCRA, "field 'readMoreFCRA' and method 'onClicks'");
    target.readMoreFCRA = Utils.castView(view, R.id.readMoreFCRA, "field 'readMoreFCRA'", TextView.class);
    readMoreFCRAView = view;
    // The debounce flag is shared by all such listeners, so a tap that lands before the previous
    // debounced tap's re-enable post has run is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.checkBoxNotice = Utils.findRequiredViewAsType(source, R.id.checkBoxNotice, "field 'checkBoxNotice'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.readMoreNotice, "field 'readMoreNotice' and method 'onClicks'");
    target.readMoreNotice = Utils.castView(view, R.id.readMoreNotice, "field 'readMoreNotice'", TextView.class);
    readMoreNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.checkBoxBckCheck = Utils.findRequiredViewAsType(source, R.id.checkBoxBckCheck, "field 'checkBoxBckCheck'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.readMoreBckCheck, "field 'readMoreBckCheck' and method 'onClicks'");
    target.readMoreBckCheck = Utils.castView(view, R.id.readMoreBckCheck, "field 'readMoreBckCheck'", TextView.class);
    readMoreBckCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // Both report check boxes are bound here, and a single read-more link follows them.
    target.checkBoxBckReport1 = Utils.findRequiredViewAsType(source, R.id.checkBoxBckReport1, "field 'checkBoxBckReport1'", AppCompatCheckBox.class);
    target.checkBoxBckReport2 = Utils.findRequiredViewAsType(source, R.id.checkBoxBckReport2, "field 'checkBoxBckReport2'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.readMoreReport, "field 'readMoreReport' and method 'onClicks'");
    target.readMoreReport = Utils.castView(view, R.id.readMoreReport, "field 'readMoreReport'", TextView.class);
    readMoreReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // These ids are the same as in FragmentBackgroundCheck2's binding. Each binding searches only
    // its own fragment's view, so they do not collide.
    view = Utils.findRequiredView(source, R.id.txtStates1, "field 'txtStates1' and method 'onClicks'");
    target.txtStates1 = Utils.castView(view, R.id.txtStates1, "field 'txtStates1'", AppCompatTextView.class);
    txtStates1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtStates2, "field 'txtStates2' and method 'onClicks'");
    target.txtStates2 = Utils.castView(view, R.id.txtStates2, "field 'txtStates2'", AppCompatTextView.class);
    txtStates2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.edtSignature = Utils.findRequiredViewAsType(source, R.id.edtSignature, "field 'edtSignature'", AppCompatEditText.class);
    // The next button at id btnNext is stored uncast as btnSubmit, so any view class there is
    // accepted.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnSubmit' and method 'onClicks'");
    target.btnSubmit = view;
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy used for the clearing below once the field is nulled.
    FragmentBackgroundCheck target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields read null until a new binding is made.
    target.checkBoxFCRA = null;
    target.readMoreFCRA = null;
    target.checkBoxNotice = null;
    target.readMoreNotice = null;
    target.checkBoxBckCheck = null;
    target.readMoreBckCheck = null;
    target.checkBoxBckReport1 = null;
    target.checkBoxBckReport2 = null;
    target.readMoreReport = null;
    target.txtStates1 = null;
    target.txtStates2 = null;
    target.edtSignature = null;
    target.btnSubmit = null;

    // Removed through the kept views, since the fragment's own fields were nulled just above.
    readMoreFCRAView.setOnClickListener(null);
    readMoreFCRAView = null;
    readMoreNoticeView.setOnClickListener(null);
    readMoreNoticeView = null;
    readMoreBckCheckView.setOnClickListener(null);
    readMoreBckCheckView = null;
    readMoreReportView.setOnClickListener(null);
    readMoreReportView = null;
    txtStates1View.setOnClickListener(null);
    txtStates1View = null;
    txtStates2View.setOnClickListener(null);
    txtStates2View = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    // Called last, as @CallSuper requires of overrides, so the base binding is released after this
    // class.
    super.unbind();
  }
}
