/*
 * Builds the driver's settings screen from the stored login and document data, and lets the driver
 * change options from it. onViewCreated sets up the toolbar and then calls initUI. initUI decides
 * which rows are shown, fills in the text, and sets each switch from AppPrefs with its listener
 * detached, so the initial state sends nothing to the server. The VIP and essential handlers send
 * the new value to the server, save it on success and flip the switch back on error. The shortcut
 * switch follows the overlay permission instead, which is requested through system settings and
 * checked again in onActivityResult.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.dialogs.DialogAdditionalServices;
import com.dorranex.partner.fragments.dialogs.DialogNavigationProvider;
import com.dorranex.partner.fragments.dialogs.DialogVolumeController;
import com.dorranex.partner.fragments.driverMenu.FragmentCarSelection;
import com.dorranex.partner.fragments.driverMenu.account.models.api.request.RequestCarVIP;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * FragmentSettings_ViewBinding assigns the fields below and attaches the checked and click
 * handlers, which is why both are package-private.
 */
public class FragmentSettings extends BaseFragment {

    /**
     * The essential-service divider, row and switch, shown only under the conditions checked in
     * initUI.
     */
    @BindView(R.id.lineDorranexEssential)
    View lineEssential;
    @BindView(R.id.layerDorranexEssential)
    View layerEssential;
    @BindView(R.id.switchEssential)
    SwitchCompat switchEssential;
    /**
     * The VIP divider, row and switch, shown only for the car types accepted in initUI.
     */
    @BindView(R.id.line_vip)
    View lineVip;
    @BindView(R.id.layer_vip)
    View layerVip;
    @BindView(R.id.switchVIP)
    SwitchCompat switchVIP;
    @BindView(R.id.txtCarType)
    AppCompatTextView txtCarType;
    @BindView(R.id.txtLanguage) AppCompatTextView txtLanguage;
    /**
     * The app shortcut divider, row and switch, hidden below Android M.
     */
    @BindView(R.id.lineAppShortcut) View lineAppShortcut;
    @BindView(R.id.layerAppShortcut) View layerAppShortcut;
    @BindView(R.id.switchAppShortcut) SwitchCompat switchAppShortcut;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(getString(R.string.settings));
        updateToolbarDoneButtonWith(R.drawable.home_button);
        setOnToolbarDoneClickListener(view1 -> performHomeButtonPressed());

        initUI();
    }

    private void initUI() {
        // All four conditions must hold: car type 3 or 4, driver approved, all documents verified
        // and none expired. For example, car type 2 hides the row even for an approved driver with
        // valid documents.
        if((AppPrefs.getPrefs().getLoginData().getCar_type()==3 || AppPrefs.getPrefs().getLoginData().getCar_type()==4)
                && AppPrefs.getPrefs().getLoginData().getIsApproved()==1&& AppPrefs.getPrefs().
                getDocumentInfo().getAreAllDocsVerified()==1 && AppPrefs.getPrefs().
                getDocumentInfo().getIsAnyDocumentExpired()==0){
            lineVip.setVisibility(View.VISIBLE);
            layerVip.setVisibility(View.VISIBLE);
        } else{
            lineVip.setVisibility(View.GONE);
            layerVip.setVisibility(View.GONE);
        }

        // Uses the same approval and document rules as the VIP row, but depends on
        // getCar_essential() equal to 1 instead of the car type.
        if(AppPrefs.getPrefs().getLoginData().getCar_essential()==1  &&
                AppPrefs.getPrefs().getLoginData().getIsApproved() ==1 &&
                AppPrefs.getPrefs().getDocumentInfo().getAreAllDocsVerified()==1 &&
                AppPrefs.getPrefs().getDocumentInfo().getIsAnyDocumentExpired()==0 ){
            lineEssential.setVisibility(View.VISIBLE);
            layerEssential.setVisibility(View.VISIBLE);
        } else{
            lineEssential.setVisibility(View.GONE);
            layerEssential.setVisibility(View.GONE);
        }

        txtLanguage.setText(getLanguageText());

        // State of VIP switch
        switchVIP.setOnCheckedChangeListener(null);
        // The listener is removed first so that restoring the saved value does not call
        // onVipToggle and resend it to the server. A stored 1 means checked; any other value means
        // unchecked.
        switchVIP.setChecked(AppPrefs.getPrefs().getLoginData().getVip_option()==1);
        switchVIP.setOnCheckedChangeListener(this::onVipToggle);

        // State of essential switch
        switchEssential.setOnCheckedChangeListener(null);
        // Same pattern as the VIP switch, so onToggleEssential only runs on changes the driver
        // makes.
        switchEssential.setChecked(AppPrefs.getPrefs().getLoginData().getIsEssential()==1);
        switchEssential.setOnCheckedChangeListener(this::onToggleEssential);

        // Current car type
        String carNo = AppPrefs.getPrefs().getLoginData().getCar_no();
        // The car number is added in parentheses only when it is non-empty. Type "Sedan" with
        // number "X1" gives "Sedan (X1)", and an empty number gives just "Sedan". carNo must not
        // be null, or length() throws.
        txtCarType.setText(AppPrefs.getPrefs().getLoginData().getCarTypeName() + (carNo.length()>0 ? " ("+carNo+")" : ""));

        // App shortcut option is shown only on Android M and above, checked if overlay permission is accepted
        lineAppShortcut.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.VISIBLE : View.GONE);
        layerAppShortcut.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.VISIBLE : View.GONE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // The switch is checked only when the system permission is granted and the stored flag
            // is true. The listener is still attached here, so a change runs onToggleShortcut,
            // which with permission present just stores true again.
            switchAppShortcut.setChecked(Settings.canDrawOverlays(activity) && AppPrefs.getPrefs().isOverlayAccepted());
        }
    }

    /**
     * Returns the name at the same position in language_names as the stored code has in
     * language_locales, so the two arrays must stay parallel. A code at index 2 gives
     * languageNames[2]; a code not in the list falls back to the first name.
     */
    private String getLanguageText() {
        List<String> languageCodes = Arrays.asList(getResources().getStringArray(R.array.language_locales));
        String[] languageNames = getResources().getStringArray(R.array.language_names);

        String languageCode = AppPrefs.getPrefs().getPreferredLanguage();
        if(languageCodes.contains(languageCode)){
            int index = languageCodes.indexOf(languageCode);
            return languageNames[index];
        } else{
            return languageNames[0];
        }
    }

    /**
     * Turning the switch on stores acceptance at once if the overlay permission is already
     * granted. Otherwise the driver is asked; accepting opens the system overlay page for this
     * package with request code 204. Rejecting unchecks the switch, which calls this method again
     * with false and stores false.
     */
    @OnCheckedChanged(R.id.switchAppShortcut)
    void onToggleShortcut(CompoundButton view, boolean checked){
        if(checked){
            if(Settings.canDrawOverlays(activity)){
                AppPrefs.getPrefs().setOverlayAccepted(true);
            } else{
                CommonUtils.getUtils().showVerificationAlert(activity, getString(R.string.we_need_overlay_permission),
                        getString(R.string.settings), getString(R.string.cancel), new AlertButtonClickListener() {
                            @Override
                            public void onAccept() {
                                Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + activity.getPackageName()));
                                startActivityForResult(permissionIntent, AppConstants.DRAW_OVER_OTHER_APP_PERMISSION);
                            }

                            @Override
                            public void onReject() {
                                switchAppShortcut.setChecked(false);
                            }
                        });
            }
        } else{
            AppPrefs.getPrefs().setOverlayAccepted(false);
        }
    }

    @OnCheckedChanged(R.id.switchEssential)
    void onToggleEssential(CompoundButton view, boolean isChecked) {
        // The switch is disabled while a request is pending so repeated taps cannot send
        // overlapping requests. Both callbacks enable it again.
        switchEssential.setEnabled(false);
        if (CommonUtils.getUtils().isNetworkConnected()) {
            // A null driver mobile number is treated as an expired session, and no request is
            // sent.
            if (AppPrefs.getPrefs().getLoginData().getDriver_mobile() != null) {
                activity.showProgressBar();
                //Hit to api to toggle essential service
                ApiCaller.getApiCaller().hitToggleEssentials(activity, isChecked, new ApiCallListener() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        activity.hideProgressBar();

                        LoginDriverData loginData = AppPrefs.getPrefs().getLoginData();
                        // The value is stored as 1 or 0 only after the server confirms it.
                        loginData.setIsEssential(isChecked?1:0);
                        AppPrefs.getPrefs().saveLoginData(loginData);

                        switchEssential.setEnabled(true);
                    }

                    @Override
                    public void onError(JSONObject response, String error) {
                        activity.hideProgressBar();
                        // The switch is reverted with its listener detached, so the revert does
                        // not send a second request with the opposite value.
                        switchEssential.setOnCheckedChangeListener(null);
                        switchEssential.setChecked(!isChecked);
                        switchEssential.setOnCheckedChangeListener(FragmentSettings.this::onToggleEssential);


                        // An error message is shown if there is one. Otherwise a non-null response
                        // is passed to userAccountDisabled.
                        if (error != null) {
                            CommonUtils.getUtils().showAlert(activity, error);
                        } else if(response != null){
                            activity.userAccountDisabled(activity, response);
                        }
                        switchEssential.setEnabled(true);
                    }
                });
            } else {
                CommonUtils.getUtils().acknowledgeSessionExpired(activity);
            }
        } else {
            switchEssential.setOnCheckedChangeListener(null);
            switchEssential.setChecked(!isChecked);
            switchEssential.setOnCheckedChangeListener(this::onToggleEssential);
            switchEssential.setEnabled(true);
        }
    }

    @OnCheckedChanged(R.id.switchVIP)
    void onVipToggle(CompoundButton view, boolean isChecked) {
        // The request is built from the stored token and mobile number, with the VIP option sent
        // as the string "1" or "0". Unlike the essential switch, no progress bar is shown and the
        // switch stays enabled.
        LoginDriverData loginData = AppPrefs.getPrefs().getLoginData();
        if (CommonUtils.getUtils().isNetworkConnected()) {
            if (loginData.getDriver_mobile() != null) {
                RequestCarVIP requestCarVIP = new RequestCarVIP();
                requestCarVIP.setAccessToken(loginData.getAccess_token());
                requestCarVIP.setDriverMobile(loginData.getDriver_mobile());
                requestCarVIP.setVipOption(""+(isChecked?1:0));

                //Hit to api to toggle VIP option
                ApiCaller.getApiCaller().hitToggleCarVIP(getContext(), requestCarVIP,
                        new ApiCallListener() {


                    @Override
                    public void onSuccess(JSONObject response) {
                        // The login data is read again at callback time, and 1 or 0 is stored only
                        // after the server succeeds.
                        LoginDriverData loginData = AppPrefs.getPrefs().getLoginData();
                        loginData.setVip_option(isChecked?1:0);
                        AppPrefs.getPrefs().saveLoginData(loginData);
                    }

                    @Override
                    public void onError(JSONObject response, String error) {
                        // The switch is reverted without its listener so that onVipToggle is not
                        // triggered again.
                        switchVIP.setOnCheckedChangeListener(null);
                        switchVIP.setChecked(!isChecked);
                        switchVIP.setOnCheckedChangeListener(FragmentSettings.this::onVipToggle);

                        if (error != null) {
                            CommonUtils.getUtils().showAlert(activity, error);
                        } else if(response != null){
                            activity.userAccountDisabled(activity, response);
                        }

                    }
                });
            } else {
                CommonUtils.getUtils().acknowledgeSessionExpired(activity);
            }
        } else {
            switchVIP.setOnCheckedChangeListener(null);
            switchVIP.setChecked(!isChecked);
            switchVIP.setOnCheckedChangeListener(this::onVipToggle);
        }
    }

    /**
     * Each button id maps to one action. Dialogs are added to the fragment manager under a tag,
     * and screens are opened with slide animations.
     */
    @OnClick({R.id.btnAdditional, R.id.btnCarType, R.id.btnLanguage, R.id.btnVolume, R.id.btnNavigationProvider, R.id.btnCustom})
    void onClickItems(View view){
        switch (view.getId()){
            case R.id.btnVolume:
                activity.getSupportFragmentManager().beginTransaction()
                        .add(DialogVolumeController.getVolumeController(activity), "volumeControl").commit();
                break;
            case R.id.btnNavigationProvider:
                activity.getSupportFragmentManager().beginTransaction()
                        .add(DialogNavigationProvider.getInstance(activity), "navigationProvider").commit();
                break;
            case R.id.btnCustom:
                activity.openFragment(new FragmentCustomRequests(), true, R.anim.right_in, R.anim.right_out);
                break;
            case R.id.btnCarType:
                activity.openFragment(new FragmentCarSelection(), true, R.anim.right_in, R.anim.right_out);
                break;
            case R.id.btnAdditional:
                // The additional-services dialog is shown directly with a null argument rather
                // than through a transaction.
                DialogAdditionalServices.getInstance(activity).showDialog(null);
                break;
            case R.id.btnLanguage:
                activity.openNAddFragment(new FragmentLanguage());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Each dismissal has its own try block, so a failure with the first dialog still lets the
        // second one be dismissed and super.onDestroyView run.
        try {
            if (DialogNavigationProvider.getInstance(activity).isVisible()) {
                DialogNavigationProvider.getInstance(activity).dismiss();
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        try {
            if (DialogVolumeController.getVolumeController(activity).isVisible()) {
                DialogVolumeController.getVolumeController(activity).dismiss();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 204 matches the request code used in onToggleShortcut. The permission is checked again
        // because the result code is not used. If it is still missing, the switch is unchecked,
        // and onToggleShortcut then stores false.
        if(requestCode == AppConstants.DRAW_OVER_OTHER_APP_PERMISSION){
            if(Settings.canDrawOverlays(activity)){
                AppPrefs.getPrefs().setOverlayAccepted(true);
            } else{
                switchAppShortcut.setChecked(false);
            }
        }
    }
}
