/*
 * Connects FragmentChangePassword to its inflated layout by id, failing with a message that names
 * the field when a required view is missing or of the wrong type. The new and confirm password
 * fields also get a TextWatcher that forwards only onTextChanged to the fragment's handler. unbind
 * nulls the fields and removes those watchers again.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentChangePassword_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Cleared by unbind; a null value marks bindings that were already released.
   */
  private FragmentChangePassword target;

  /**
   * Views and watchers are kept so unbind can remove exactly the listeners added here.
   */
  private View edtConfirmPwdView;
  private TextWatcher edtConfirmPwdWatcher;
  private View edtNewPwdView;
  private TextWatcher edtNewPwdWatcher;

  public FragmentChangePassword_ViewBinding(final FragmentChangePassword target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", AppCompatTextView.class);
    target.layerNextButton = Utils.findRequiredView(source, R.id.layerNextFooter, "field 'layerNextButton'");
    target.edtCurrentPwd = Utils.findRequiredViewAsType(source, R.id.edtCurrentPwd, "field 'edtCurrentPwd'", AppCompatEditText.class);
    // The description names both the field and the method, so a lookup failure points at both uses
    // of this id.
    view = Utils.findRequiredView(source, R.id.edtConfirmPwd, "field 'edtConfirmPwd' and method 'onTextChanged'");
    target.edtConfirmPwd = Utils.castView(view, R.id.edtConfirmPwd, "field 'edtConfirmPwd'", AppCompatEditText.class);
    edtConfirmPwdView = view;
    // The before and after callbacks are empty; only the text-changed event reaches the fragment.
    edtConfirmPwdWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(edtConfirmPwdWatcher);
    view = Utils.findRequiredView(source, R.id.edtNewPwd, "field 'edtNewPwd' and method 'onTextChanged'");
    target.edtNewPwd = Utils.castView(view, R.id.edtNewPwd, "field 'edtNewPwd'", AppCompatEditText.class);
    edtNewPwdView = view;
    edtNewPwdWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(edtNewPwdWatcher);
    target.layerOldPassword = Utils.findRequiredView(source, R.id.layer_ask_old_password, "field 'layerOldPassword'");
  }

  /**
   * A second call throws IllegalStateException; field references are nulled first, then the
   * watchers are removed, and the base class unbinds last.
   */
  @Override
  public void unbind() {
    FragmentChangePassword target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.btnNext = null;
    target.layerNextButton = null;
    target.edtCurrentPwd = null;
    target.edtConfirmPwd = null;
    target.edtNewPwd = null;
    target.layerOldPassword = null;

    ((TextView) edtConfirmPwdView).removeTextChangedListener(edtConfirmPwdWatcher);
    edtConfirmPwdWatcher = null;
    edtConfirmPwdView = null;
    ((TextView) edtNewPwdView).removeTextChangedListener(edtNewPwdWatcher);
    edtNewPwdWatcher = null;
    edtNewPwdView = null;

    super.unbind();
  }
}
