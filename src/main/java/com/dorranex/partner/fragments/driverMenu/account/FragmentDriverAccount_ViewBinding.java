/*
 * Connects FragmentDriverAccount to its layout. Five display views are assigned straight to the
 * fragment. Four option buttons are both stored on the fragment and given click listeners, and
 * five more get only a listener. Every listener forwards to onOptionsClick, which picks its action
 * from the clicked view's id. unbind clears the fragment's fields first, then removes all nine
 * listeners through the views held here, then releases the base binding; a second call throws.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentDriverAccount_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Nulled by unbind, so a null value means the bindings are already cleared.
   */
  private FragmentDriverAccount target;

  /**
   * Each of these fields keeps a clickable view so its listener can be removed in unbind. Four of
   * them point at the same object as a fragment field that unbind nulls first, so removal has to
   * go through these copies.
   */
  private View btnSettingsView;

  private View btnInviteView;

  private View btnInviteEssentialView;

  private View btnEditProfileView;

  private View btnLogoutView;

  private View btnHelpView;

  private View btnDocumentsView;

  private View btnPayoutView;

  private View btnVOrientationView;

  public FragmentDriverAccount_ViewBinding(final FragmentDriverAccount target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not the requested class,
    // so layout mismatches fail at bind time.
    target.imgWarningDocs = Utils.findRequiredViewAsType(source, R.id.imgWarningDocs, "field 'imgWarningDocs'", AppCompatImageView.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", AppCompatImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtProfileUsername, "field 'txtUserName'", AppCompatTextView.class);
    target.txtFavCount = Utils.findRequiredViewAsType(source, R.id.txt_count_fav, "field 'txtFavCount'", AppCompatTextView.class);
    target.txtStarCount = Utils.findRequiredViewAsType(source, R.id.txt_count_star, "field 'txtStarCount'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btnSettings, "field 'btnSettings' and method 'onOptionsClick'");
    // castView checks the found view against AppCompatTextView and throws if the layout uses a
    // different type. The same object is also kept in btnSettingsView for unbind.
    target.btnSettings = Utils.castView(view, R.id.btnSettings, "field 'btnSettings'", AppCompatTextView.class);
    btnSettingsView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, so a fast double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnInviteDriver, "field 'btnInvite' and method 'onOptionsClick'");
    target.btnInvite = Utils.castView(view, R.id.btnInviteDriver, "field 'btnInvite'", AppCompatTextView.class);
    btnInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnInviteEssential, "field 'btnInviteEssential' and method 'onOptionsClick'");
    // The fragment declares btnInviteEssential as a plain View, so no cast is needed here.
    target.btnInviteEssential = view;
    btnInviteEssentialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEditProfile, "field 'btnEditProfile' and method 'onOptionsClick'");
    target.btnEditProfile = Utils.castView(view, R.id.btnEditProfile, "field 'btnEditProfile'", AppCompatTextView.class);
    btnEditProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionsClick(p0);
      }
    });
    // Logout, help, documents, payout and orientation have no fragment field. Their views are held
    // only by this binding, and only for detaching the listener.
    view = Utils.findRequiredView(source, R.id.btnLogout, "method 'onOptionsClick'");
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHelp, "method 'onOptionsClick'");
    btnHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDocuments, "method 'onOptionsClick'");
    btnDocumentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPayout, "method 'onOptionsClick'");
    btnPayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVOrientation, "method 'onOptionsClick'");
    btnVOrientationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionsClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentDriverAccount target = this.target;
    // A repeated unbind throws here instead of running again on a fragment whose fields are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgWarningDocs = null;
    target.imgProfile = null;
    target.txtUserName = null;
    target.txtFavCount = null;
    target.txtStarCount = null;
    target.btnSettings = null;
    target.btnInvite = null;
    target.btnInviteEssential = null;
    target.btnEditProfile = null;

    // Listeners are removed after the fragment fields are cleared, using the views kept in this
    // binding, since the fragment's own references are already null.
    btnSettingsView.setOnClickListener(null);
    btnSettingsView = null;
    btnInviteView.setOnClickListener(null);
    btnInviteView = null;
    btnInviteEssentialView.setOnClickListener(null);
    btnInviteEssentialView = null;
    btnEditProfileView.setOnClickListener(null);
    btnEditProfileView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    btnHelpView.setOnClickListener(null);
    btnHelpView = null;
    btnDocumentsView.setOnClickListener(null);
    btnDocumentsView = null;
    btnPayoutView.setOnClickListener(null);
    btnPayoutView = null;
    btnVOrientationView.setOnClickListener(null);
    btnVOrientationView = null;

    // The base binding is released last, after this class has cleared everything it set.
    super.unbind();
  }
}
