/*
 * Drives the driver's account screen. When the view is created, it fills in the name and photo
 * from saved login data and fetches points, favourites and document status from the server. For a
 * driver whose approval flag is 0, it greys out the settings and both invite buttons. One click
 * handler, bound through FragmentDriverAccount_ViewBinding, sends each menu button either to a new
 * fragment, to a logout confirmation, or to the documents and orientation screens with the saved
 * client id. The logout dialog is kept in a field so onDestroyView can dismiss it.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.account.models.api.response.ResponseDriverPoint;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.requests.LogoutRequest;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import org.json.JSONObject;

public class FragmentDriverAccount extends BaseFragment {

    /**
     * These view fields are assigned by FragmentDriverAccount_ViewBinding and nulled by its
     * unbind, so they are only usable while the view exists.
     */
    @BindView(R.id.txtProfileUsername)
    AppCompatTextView txtUserName;
    @BindView(R.id.txt_count_fav)
    AppCompatTextView txtFavCount;
    @BindView(R.id.txt_count_star)
    AppCompatTextView txtStarCount;
    @BindView(R.id.btnSettings)
    AppCompatTextView btnSettings;
    @BindView(R.id.btnInviteDriver)
    AppCompatTextView btnInvite;
    @BindView(R.id.btnInviteEssential)
    View btnInviteEssential;
    @BindView(R.id.btnEditProfile)
    AppCompatTextView btnEditProfile;
    @BindView(R.id.imgWarningDocs)
    AppCompatImageView imgWarningDocs;
    @BindView(R.id.imgProfile)
    AppCompatImageView imgProfile;
    /**
     * Holds the logout confirmation dialog so onDestroyView can close it if the view goes away
     * while the dialog is still showing.
     */
    private Dialog dialogToAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_driver_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(getString(R.string.account));

        // A null access token is treated as not logged in: the name, photo and server fetch are
        // all skipped, and the layout's default content stays.
        LoginDriverData loginDriverData = AppPrefs.getPrefs().getLoginData();
        if (loginDriverData.getAccess_token() != null) {
            txtUserName.setText(loginDriverData.getDriver_name());
            CommonUtils.getUtils().setImageInto(getContext(),
                    R.mipmap.placeholder_user_image,
                    imgProfile, loginDriverData.getDriver_image());

            // The points request runs only on this logged-in path, once per view creation.
            initPointsData();
        }

        // Only an approval value of exactly 0 disables these buttons; any other value leaves them
        // as laid out. Disabled views deliver no clicks, so their cases in onOptionsClick are not
        // reached. The grey colour and 0.6 alpha make the state visible. Edit profile is not
        // affected.
        if (AppPrefs.getPrefs().getLoginData().getIsApproved() == 0) {
            btnInvite.setEnabled(false);
            btnInviteEssential.setEnabled(false);
            btnSettings.setEnabled(false);
            btnInvite.setBackgroundColor(getResources().getColor(R.color.disabled));
            btnInvite.setAlpha(0.6f);

            btnInviteEssential.setBackgroundColor(getResources().getColor(R.color.disabled));
            btnInviteEssential.setAlpha(0.6f);

            btnSettings.setBackgroundColor(getResources().getColor(R.color.disabled));
            btnSettings.setAlpha(0.6f);
        }
    }

    private void initPointsData() {
        // With no connection it shows the no-internet alert and returns before the progress bar is
        // shown, so there is nothing to hide.
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }
        // Both callbacks hide this progress bar first, whatever the outcome.
        activity.showProgressBar();
        ApiCaller.getApiCaller().hitFetchDriverDetailsAPI(getContext(), new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject rsp) {
                activity.hideProgressBar();
                // The reply can arrive after the fragment is detached or its views are unbound. A
                // null context or a null txtStarCount means the screen is gone, and nothing is
                // updated.
                if (getContext() != null) {
                    if (txtStarCount != null) {
                        // If conversion returns null, all counters and the warning icon keep their
                        // current state.
                        ResponseDriverPoint responseDriverPoint = DataConvert.get().toObject(rsp, ResponseDriverPoint.class);
                        if (responseDriverPoint != null) {
                            // NaN points leave the star text unchanged. Otherwise the float is
                            // cast to int, which drops the fraction: 4.8 shows as 4 and -0.5 as 0.
                            if (!Float.isNaN(responseDriverPoint.getPoints()))
                                txtStarCount.setText(String.valueOf((int) responseDriverPoint.getPoints()));
                            txtFavCount.setText(String.valueOf(responseDriverPoint.getTotal_favorite()));

                            // The warning is hidden only when car and driver documents are both
                            // marked 1 and expiring_doc is 0. For example, values 1, 1, 2 still
                            // show the warning.
                            final boolean isAllDocSubmit = responseDriverPoint.getCar_docs_verified() == 1
                                    && responseDriverPoint.getDriver_docs_verified() == 1
                                    && responseDriverPoint.getExpiring_doc() == 0;
                            imgWarningDocs.setVisibility(isAllDocSubmit ?
                                    View.GONE : View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(JSONObject error, String errorMsg) {
                activity.hideProgressBar();
                // errorMsg wins: the error JSON goes to userAccountDisabled only when there is no
                // message. If both are null, nothing is shown beyond hiding the progress bar.
                if (errorMsg != null) {
                    CommonUtils.getUtils().showAlert(activity, errorMsg);
                } else if (error != null) {
                    activity.userAccountDisabled(activity, error);
                }
            }
        });
    }

    @OnClick({R.id.btnEditProfile, R.id.btnSettings, R.id.btnInviteDriver, R.id.btnDocuments, R.id.btnPayout
            , R.id.btnHelp, R.id.btnLogout, R.id.btnInviteEssential, R.id.btnVOrientation})
    void onOptionsClick(View v) {
        // Dispatches on the clicked view's id. Each of the nine ids bound in the annotation has a
        // case here.
        switch (v.getId()) {
            case R.id.btnInviteDriver:
                // The screens opened with openFragment all pass true and the same right-in and
                // right-out animations.
                activity.openFragment(new FragmentDriverShare(), true, R.anim.right_in, R.anim.right_out);
                break;
            case R.id.btnEditProfile:
                activity.openFragment(new FragmentEditAccount(), true, R.anim.right_in, R.anim.right_out);
                break;
            case R.id.btnDocuments:
                FragmentDocument fragmentDocument = new FragmentDocument();
                Bundle bundle = new Bundle();
                // The documents screen gets the stored client id under EXTRA_CLIENT_ID. The
                // orientation screen below uses the same key.
                bundle.putString("EXTRA_CLIENT_ID",
                        AppPrefs.getPrefs().getLoginData().getClient_id());
                fragmentDocument.setArguments(bundle);
                activity.openFragment(fragmentDocument, true, R.anim.right_in, R.anim.right_out);
                break;
            case R.id.btnPayout:
                activity.openFragment(new FragmentPayoutMethod(), true, R.anim.right_in, R.anim.right_out);
                break;
            case R.id.btnSettings:
                activity.openFragment(new FragmentSettings(), true, R.anim.right_in, R.anim.right_out);
                break;
            case R.id.btnHelp:
                activity.openFragment(new FragmentHelp(), true, R.anim.right_in, R.anim.right_out);
                break;
            case R.id.btnLogout:
                // The dialog is stored so it can be dismissed if the view is destroyed while it is
                // open.
                dialogToAction = CommonUtils.getUtils().showVerificationAlert(getContext(), "Are you sure you want to logout?", new AlertButtonClickListener() {
                    @Override
                    public void onAccept() {
                        // With a token, the server is asked to log out first. Without one,
                        // userLoggedOut runs at once and no request is made.
                        if (AppPrefs.getPrefs().getLoginData().getAccess_token() != null) {
                            LogoutRequest logoutRequest = new LogoutRequest();
                            logoutRequest.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
                            ApiCaller.getApiCaller().hitLogoutAPI(getContext(), logoutRequest, new ApiCallListener() {
                                @Override
                                public void onSuccess(JSONObject rsp) {
                                    try {
                                        // Only a response whose flag is 114 ends the session
                                        // locally. A response without a flag is shown as a popup
                                        // and the driver stays logged in. A flag that is not an
                                        // integer throws and lands in the catch below.
                                        if (rsp.has("flag") && rsp.getInt("flag") == 114) {
                                            FragmentDriverAccount.this.userLoggedOut();
                                        } else {
                                            CommonUtils.getUtils().showAlertPopup(getContext(), rsp);
                                        }
                                    } catch (Exception ex) {
                                        // Exceptions from reading the flag or showing the popup
                                        // are only printed, so the user stays on this screen with
                                        // no message.
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(JSONObject error, String errorMsg) {
                                    if (errorMsg != null) {
                                        CommonUtils.getUtils().showAlert(activity, errorMsg);
                                    } else if (error != null) {
                                        activity.userAccountDisabled(activity, error);
                                    }
                                }
                            });
                        } else {
                            FragmentDriverAccount.this.userLoggedOut();
                        }
                    }

                    @Override
                    public void onReject() {

                    }
                });
                break;
            case R.id.btnInviteEssential:
                activity.openFragment(new FragmentDorranexEssentialInvite(), true, R.anim.right_in, R.anim.right_out);
                break;
            case R.id.btnVOrientation:
                Fragment fragmentOrntation = new FragmentVirtualOrientation();
                Bundle bundle1 = new Bundle();
                bundle1.putString("EXTRA_CLIENT_ID",
                        AppPrefs.getPrefs().getLoginData().getClient_id());
                fragmentOrntation.setArguments(bundle1);
                // Unlike the other cases, this one uses openNAddFragment and passes no animation
                // arguments.
                activity.openNAddFragment(fragmentOrntation);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing before super.onDestroyView keeps the dialog from outliving the fragment's
        // view.
        if (dialogToAction != null && dialogToAction.isShowing()) {
            dialogToAction.dismiss();
            dialogToAction = null;
        }
        super.onDestroyView();
    }
}
