/*
 * Lets a driver view their profile, change the profile photo, and open the password screen.
 * initData fills the fields from stored login data. Choosing a photo goes through the storage
 * permission check, the image chooser and its activity result, and leaves the chosen path in
 * filePath with a thumbnail on screen. The toolbar done button runs updateProfile, which uploads a
 * compressed copy of that image along with the name and, on success, saves the returned image to
 * the stored login data. While filePath is set, back asks for confirmation before leaving.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.PermissionChecker;

import butterknife.BindView;
import butterknife.OnClick;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.imagepicker.ImageChooser;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FragmentEditAccount extends BaseFragment {

    @BindView(R.id.edtProfileName)
    AppCompatEditText edtProfileName;
    @BindView(R.id.edtProfileEmail)
    AppCompatEditText edtProfileEmail;
    @BindView(R.id.edtProfilePhone)
    AppCompatEditText edtProfilePhone;
    @BindView(R.id.imgProfile)
    AppCompatImageView imgProfile;
    @BindView(R.id.imgCountryFlag)
    AppCompatImageView imgCountryFlag;
    @BindView(R.id.btnEditProfile)
    View btnEditProfile;

    /**
     * Null until the chooser returns a usable path. It controls both whether updateProfile uploads
     * and whether back asks for confirmation.
     */
    private String filePath = null;
    private ImageChooser mImageChooser;
    private boolean isUploading = false;

    public FragmentEditAccount() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_driver_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        setToolbarTitle(getString(R.string.edit_profile));
        setOnToolbarDoneClickListener(v -> updateProfile());
        // This handler replaces the normal back action until it clears itself below.
        overrideBackButtonPressWith(v -> {
            if (filePath == null) {
                // The override is cleared first so that onBackPressed takes the normal route
                // instead of running this handler again.
                overrideBackButtonPressWith(null);
                activity.onBackPressed();
            } else {
                CommonUtils.getUtils().showVerificationAlert(activity, getString(R.string.confirmation_back_without_save), getString(R.string.yes), getString(R.string.no), new AlertButtonClickListener() {
                    @Override
                    public void onAccept() {
                        overrideBackButtonPressWith(null);
                        activity.onBackPressed();
                    }

                    @Override
                    public void onReject() {
                    }
                });
            }
        });
        // GONE hides the avatar button and also removes its space, so drivers who may not change
        // their photo have no way to open the picker.
        btnEditProfile.setVisibility(AppPrefs.getPrefs().isUserAbleToChangeAvatar() ? View.VISIBLE : View.GONE);
    }

    private void updateProfile() {
        // Checked before any work, so an offline tap only shows an alert.
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
        params.put("driver_name", edtProfileName.getText().toString());
        params.put("image_flag", "1");
        if (activity == null) return;
        // A request is made only when an image has been chosen; the name goes with it in params.
        if (filePath != null) {
            File chosenFile = new File(filePath);
            // The upload sends the compressed copy from saveBitmapToFile. A null result ends the
            // method before the progress bar is shown.
            File compressedFile = CommonUtils.getUtils().saveBitmapToFile(getContext(), chosenFile);
            if (compressedFile == null) return;
            isUploading = true;
            activity.showProgressBar();
            // The base address comes from the dorranex.server system property, or from the default
            // when that property is unset; edit_profile is appended to it.
            ApiCaller.getApiCaller().hitUploadApi(activity, System.getProperty("dorranex.server", "https://driver-api.example/") + "edit_profile", params, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    activity.hideProgressBar();
                    if (response != null) {
                        try {
                            // A missing or non-numeric flag throws and lands in the catch below,
                            // which reports the exception text through onError.
                            int flagValue = response.getInt("flag");
                            if (flagValue == AppConstants.FLAG_SUCCESS_PROFILE_UPDATE) {
                                final LoginDriverData data = AppPrefs.getPrefs().getLoginData();
                                // Only the image field of the stored login data is taken from the
                                // response and then persisted.
                                data.setDriver_image(response.getString("user_image"));
                                data.saveDataToPreferences();
                                // The fragment closes only after the driver presses OK on the
                                // server's log message.
                                CommonUtils.getUtils().showVerificationAlert(activity, response.getString("log"), getString(R.string.ok), view -> activity.closeFragment());
                            } else {
                                // The alert text is chosen in this order: message, then log, then
                                // a fixed under-construction notice.
                                onError(response, response.has("message") ? response.getString("message") : response.has("log") ? response.getString("log") : "Sorry, this feature is under construction. Please check us again soon.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onError(response, e.toString());
                        }
                    }
                    // Reached after any non-null response and also after a null one, which only
                    // hides the progress bar.
                    isUploading = false;
                }

                @Override
                public void onError(JSONObject errorResponse, String error) {
                    activity.hideProgressBar();
                    // A text error takes priority; only when there is none is the raw response
                    // passed to the activity's userAccountDisabled.
                    if (error != null) {
                        CommonUtils.getUtils().showAlert(activity, error);
                    } else if (errorResponse != null) {
                        activity.userAccountDisabled(activity, errorResponse);
                    }
                    isUploading = false;
                }
            }, compressedFile);
        }
    }

    private void initData() {
        // The chooser is built around this fragment, so its picker results return through this
        // fragment's onActivityResult.
        mImageChooser = new ImageChooser(new ImageChooser.Builder(FragmentEditAccount.this));
        LoginDriverData user_data = AppPrefs.getPrefs().getLoginData();
        // With no access token the form stays empty. A token without a mobile number is treated as
        // an expired session.
        if (user_data.getAccess_token() != null) {
            edtProfileName.setText(user_data.getDriver_name());
            if (user_data.getDriver_mobile() != null) {
                edtProfilePhone.setText(getPhoneNo(user_data.getDriver_mobile()));
                edtProfileEmail.setText(user_data.getDriver_email());
                // The flag is picked from the full stored number, including the prefix that
                // getPhoneNo strips for display.
                imgCountryFlag.setImageResource(CommonUtils.getUtils().getCountryFlag(activity, user_data.getDriver_mobile()));
                CommonUtils.getUtils().setImageInto(getContext(), R.mipmap.placeholder_user_image, imgProfile, user_data.getDriver_image());
            } else {
                CommonUtils.getUtils().acknowledgeSessionExpired(activity);
            }
        }
    }

    /**
     * Strips a '+code-' prefix for display: '+44-7700900' gives code '44' and returns '7700900'. A
     * number lacking either sign comes back unchanged. If a '-' comes before the '+', substring
     * throws; the exception is caught and the original number is returned.
     */
    private String getPhoneNo(String phoneNO) {
        try {
            if (phoneNO.contains("-") && phoneNO.contains("+")) {
                String code = phoneNO.substring(phoneNO.indexOf("+") + 1, phoneNO.indexOf("-"));
                String phone = phoneNO.substring(phoneNO.indexOf("-") + 1);
                Log.d(code, phone);
                return phone;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNO;
    }

    void showChooseImagePopup() {
        mImageChooser.selectImage(new ImageChooser.OnImageSelectListener() {
            @Override
            public void loadImage(List<ChosenImage> data) {
                Log.d("LoadImage", "Data: " + data);
                // Only the first chosen image is used; a null or empty list changes nothing.
                if (data != null && data.size() > 0) {
                    try {
                        if (data.get(0).getOriginalPath() != null && !data.get(0).getOriginalPath().equalsIgnoreCase("")) {
                            filePath = data.get(0).getOriginalPath();
                            if (filePath != null) {
                                Log.d("filePath", filePath);
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                // This first decode reads only the dimensions, without allocating
                                // pixels, so a sample size can be chosen.
                                opts.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(filePath, opts);
                                int sample = 1;
                                // Doubles the sample while halving again would still leave both
                                // sides at least 256. For 2048x1536: sample 2 gives 1024x768,
                                // sample 4 gives 512x384, and sample 8 would give 192 for the
                                // height, so the sample stays 4. An image under 512 on either side
                                // keeps sample 1.
                                while (opts.outWidth / (sample * 2) >= 256 && opts.outHeight / (sample * 2) >= 256) {
                                    sample *= 2;
                                }
                                opts.inJustDecodeBounds = false;
                                opts.inSampleSize = sample;
                                // The reduced bitmap is centre-cropped to 256x256 for the preview.
                                // The file at filePath is not changed, and that file is what
                                // updateProfile later compresses and uploads.
                                Bitmap thumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(filePath, opts), 256, 256);
                                CommonUtils.getUtils().setImageInto(getContext(), R.mipmap.placeholder_user_image, imgProfile, thumbImage);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Cropped results are only logged; the preview and the upload use the original path
            // from loadImage.
            @Override
            public void croppedImage(File file) {
                Log.e("CroppedImage", "" + file.getName());
            }
        });
    }

    private void selectAnImage() {
        // From API 23 storage access must be granted at run time; older versions grant it at
        // install time.
        if (Build.VERSION.SDK_INT >= 23) {
            // Only read permission is checked here, while both read and write are requested when
            // it is missing.
            if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                showChooseImagePopup();
            } else {
                String[] neededPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The answer comes back to onRequestPermissionsResult with this request code.
                requestPermissions(neededPermissions, AppConstants.REQUEST_PERMISSIONS);
            }
        } else {
            showChooseImagePopup();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AppConstants.REQUEST_PERMISSIONS) {
            // Only the first result, for READ_EXTERNAL_STORAGE, decides the outcome. On grant,
            // selectAnImage runs again, now passes its check and opens the chooser.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted, yay! Do the task you need to do.
                selectAnImage();
            } else {
                // After a denial, the dialog's settings button opens this app's system details
                // page, where the driver can turn permissions on by hand.
                CommonUtils.getUtils().showVerificationAlert(activity, getString(R.string.message_manual_enable_permissions),
                        true, getString(R.string.settings), v -> {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", "com.dorranex.partner", null));
                            startActivity(intent);
                        });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped. Both request codes are passed to the chooser
        // unchanged, and any other code is ignored.
        if (Activity.RESULT_OK == resultCode) {
            if (3111 == requestCode) {
                mImageChooser.onActivityResult(requestCode, resultCode, data);
            } else if (4222 == requestCode) {
                mImageChooser.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @OnClick({R.id.btnEditProfile, R.id.btnChangePwd})
    void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btnEditProfile:
                selectAnImage();
                break;
            case R.id.btnChangePwd:
                activity.openFragment(new FragmentChangePassword(), true, R.anim.right_in, R.anim.right_out);
                break;
        }
    }
}
