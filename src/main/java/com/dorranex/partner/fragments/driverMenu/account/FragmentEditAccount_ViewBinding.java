/*
 * Attaches FragmentEditAccount to its inflated layout. The constructor finds the five profile
 * views and the edit button and sets them on the fragment, and sends clicks on the edit and
 * change-password buttons to onClickEvent. btnEditProfile is both a field and a click source, so
 * it is set on the fragment and also kept in its own field here. unbind detaches both listeners,
 * nulls the fragment's view fields, and may run only once.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentEditAccount_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentEditAccount target;

  private View view7f0a00c0;

  private View view7f0a00a5;

  public FragmentEditAccount_ViewBinding(FragmentEditAccount target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, so a layout change
    // shows up as soon as the fragment's view is bound.
    target.edtProfileName = Utils.findRequiredViewAsType(source, R.id.edtProfileName, "field 'edtProfileName'", AppCompatEditText.class);
    target.edtProfileEmail = Utils.findRequiredViewAsType(source, R.id.edtProfileEmail, "field 'edtProfileEmail'", AppCompatEditText.class);
    target.edtProfilePhone = Utils.findRequiredViewAsType(source, R.id.edtProfilePhone, "field 'edtProfilePhone'", AppCompatEditText.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", AppCompatImageView.class);
    target.imgCountryFlag = Utils.findRequiredViewAsType(source, R.id.imgCountryFlag, "field 'imgCountryFlag'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.btnEditProfile, "field 'btnEditProfile' and method 'onClickEvent'");
    target.btnEditProfile = view;
    view7f0a00c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangePwd, "method 'onClickEvent'");
    view7f0a00a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentEditAccount target = this.target;
    // Binding is single use: a second call throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtProfileName = null;
    target.edtProfileEmail = null;
    target.edtProfilePhone = null;
    target.imgProfile = null;
    target.imgCountryFlag = null;
    // Clearing these fields stops the fragment from holding on to its old views after the view is
    // destroyed.
    target.btnEditProfile = null;

    view7f0a00c0.setOnClickListener(null);
    view7f0a00c0 = null;
    view7f0a00a5.setOnClickListener(null);
    view7f0a00a5 = null;

    super.unbind();
  }
}
