/*
 * Finds FragmentBackgroundCheck2's applicant form views under the given root and fills the
 * fragment's fields. Clicks on four of them go to onClickEvents with the clicked view. The text
 * fields are only bound, so the fragment reads their input itself. unbind nulls the fields, takes
 * the four listeners off through the kept views, and then hands off to BaseFragment_ViewBinding.
 */
package com.dorranex.partner.fragments.backgroundCheck;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

/**
 * Binds the applicant form of FragmentBackgroundCheck2; the next button, both state pickers and
 * the birth date go to onClickEvents.
 */
public class FragmentBackgroundCheck2_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Null once unbound, which makes a second unbind throw.
   */
  private FragmentBackgroundCheck2 target;

  /**
   * Kept apart from the fragment's fields so the listeners can be removed after those are nulled.
   */
  private View btnSubmitView;

  private View txtDobView;

  private View txtStates1View;

  private View txtStates2View;

  /**
   * Only this two-argument form exists, so the caller must pass the fragment's inflated view as
   * source. Ids are searched under that root only.
   */
  @UiThread
  public FragmentBackgroundCheck2_ViewBinding(final FragmentBackgroundCheck2 target, View source) {
    // The base binding runs before any of this fragment's lookups.
    super(target, source);

    this.target = target;

    View view;
    // The field btnSubmit is bound to id btnNext, and the view must be an AppCompatButton or
    // castView throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnSubmit' and method 'onClickEvents'");
    target.btnSubmit = Utils.castView(view, R.id.btnNext, "field 'btnSubmit'", AppCompatButton.class);
    btnSubmitView = view;
    // Debounced: a click that arrives before the last debounced click's re-enable post has run is
    // dropped, across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    // The birth date view is a text view, not an edit field, and its clicks go to onClickEvents
    // like the button's.
    view = Utils.findRequiredView(source, R.id.txtDob, "field 'txtDob' and method 'onClickEvents'");
    target.txtDob = Utils.castView(view, R.id.txtDob, "field 'txtDob'", AppCompatTextView.class);
    txtDobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtStates1, "field 'txtStates1' and method 'onClickEvents'");
    target.txtStates1 = Utils.castView(view, R.id.txtStates1, "field 'txtStates1'", AppCompatTextView.class);
    txtStates1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtStates2, "field 'txtStates2' and method 'onClickEvents'");
    target.txtStates2 = Utils.castView(view, R.id.txtStates2, "field 'txtStates2'", AppCompatTextView.class);
    txtStates2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    // These edit fields have no listener and need no kept view; unbind only nulls them.
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", AppCompatEditText.class);
    target.edtMI = Utils.findRequiredViewAsType(source, R.id.edtMI, "field 'edtMI'", AppCompatEditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", AppCompatEditText.class);
    target.edtSSN = Utils.findRequiredViewAsType(source, R.id.edtSSN, "field 'edtSSN'", AppCompatEditText.class);
    target.edtCSSN = Utils.findRequiredViewAsType(source, R.id.edtCSSN, "field 'edtCSSN'", AppCompatEditText.class);
    target.edtPhoneNo = Utils.findRequiredViewAsType(source, R.id.edtPhoneNo, "field 'edtPhoneNo'", AppCompatEditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", AppCompatEditText.class);
    target.edtCity = Utils.findRequiredViewAsType(source, R.id.edtCity, "field 'edtCity'", AppCompatEditText.class);
    target.edtZipCode = Utils.findRequiredViewAsType(source, R.id.edtZipCode, "field 'edtZipCode'", AppCompatEditText.class);
    target.edtLicense = Utils.findRequiredViewAsType(source, R.id.edtLicense, "field 'edtLicense'", AppCompatEditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentBackgroundCheck2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the clearing, so a repeated call throws at the check above instead of running
    // again.
    this.target = null;

    target.btnSubmit = null;
    target.txtDob = null;
    target.txtStates1 = null;
    target.txtStates2 = null;
    target.edtFirstName = null;
    target.edtMI = null;
    target.edtLastName = null;
    target.edtSSN = null;
    target.edtCSSN = null;
    target.edtPhoneNo = null;
    target.edtAddress = null;
    target.edtCity = null;
    target.edtZipCode = null;
    target.edtLicense = null;
    target.edtEmail = null;

    // Listeners are removed through the kept views because the fragment's fields are already null
    // by now.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    txtDobView.setOnClickListener(null);
    txtDobView = null;
    txtStates1View.setOnClickListener(null);
    txtStates1View = null;
    txtStates2View.setOnClickListener(null);
    txtStates2View = null;

    // The base binding is released last, after this class's state is gone.
    super.unbind();
  }
}
