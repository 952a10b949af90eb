/*
 * Shows one driver document passed in the arguments and lets the driver pick a new image and
 * expiry date, then uploads it either as a new document or as an edit of the existing one.
 * onViewCreated fills in the title, any stored expiry date and the last uploaded image. It locks
 * the form when the document is valid, verified and not yet inside the reminder window. Taps on
 * the upload area go through selectADocument, which checks runtime permissions and opens the
 * picker; the picker's callback stores filePath. Submit runs isDataFilledAndVerified, then posts
 * the file with the parameter map chosen by the document id, and on success reports RESULT_OK to
 * the target fragment and closes.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.account.models.api.response.ResponseDocument;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.preferences.RunningClock;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.dialogs.SelectDateFragment;
import com.dorranex.partner.utils.imagepicker.DorranexImagePicker;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Most methods read mDocument without checking it, so the fragment relies on EXTRA_DOC_OBJ being
 * present in its arguments.
 */
public class FragmentUpdateDocument extends BaseFragment {

    // Controls ///////////////////////////
    @BindView(R.id.txtDD)
    TextInputEditText edtDD;
    @BindView(R.id.txtMM)
    TextInputEditText edtMM;
    @BindView(R.id.txtYY)
    TextInputEditText edtYY;
    @BindView(R.id.txtDocTitle)
    AppCompatTextView txtDocTitle;
    @BindView(R.id.txtDocPurpose)
    AppCompatTextView txtDocPurpose;
    @BindView(R.id.txtUpload)
    AppCompatTextView txtUpload;
    @BindView(R.id.imgUploaded)
    AppCompatImageView imgUploaded;
    @BindView(R.id.imgLast)
    AppCompatImageView imgLast;
    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;
    @BindView(R.id.layerDatePicker)
    View layerDatePicker;
    @BindView(R.id.datePickView)
    View datePickView;
    @BindView(R.id.layerUpload)
    View layerUpload;

    // Objects ////////////////////////////
    private String filePath = null;

    /**
     * Sent as client_id only when adding a document; it stays "0" when the arguments carry no
     * EXTRA_CLIENT_ID.
     */
    private String clientID = "0";
    /**
     * Created on the first date tap and reused afterwards, so later taps show the same dialog
     * instance.
     */
    private DialogFragment newFragment;
    /**
     * The document being added or edited. A doc id of 0 means it has no upload yet, which selects
     * the add texts, the upload endpoint and its parameter set.
     */
    private ResponseDocument mDocument;

    public FragmentUpdateDocument() {
        // Empty Constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_update_document, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.documents));
        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("EXTRA_CLIENT_ID"))
                clientID = bundle.getString("EXTRA_CLIENT_ID");

            if (bundle.containsKey("EXTRA_DOC_OBJ")) {
                mDocument = (ResponseDocument) bundle.getSerializable("EXTRA_DOC_OBJ");

                if (mDocument != null) {
                    txtDocTitle.setText(mDocument.getDocumentName());
                    txtDocPurpose.setText(mDocument.getDocId() == 0 ? R.string.add_document : R.string.update_document);
                    btnSubmit.setText(mDocument.getDocId() == 0 ? R.string.add_document : R.string.update_document);

                    // Documents that cannot expire have no date row; their date fields stay empty
                    // and expiry_date is sent blank.
                    if (isInfiniteDocs()) {
                        layerDatePicker.setVisibility(View.GONE);
                    }

                    // The preview, the date prefill and the lock only apply to an existing
                    // document that already has an image; a new document keeps the whole form
                    // open.
                    if (mDocument.getDocId() > 0 && !mDocument.getDocumentUrl().isEmpty()) {
                        imgLast.setVisibility(View.VISIBLE);

                        SimpleDateFormat dateFormat;
                        boolean canEdit = true;

                        // The all-zero timestamp counts as a missing expiry and falls through to
                        // the lock based only on validity and verification.
                        if (mDocument.getExpiryDate() != null && !mDocument.getExpiryDate().isEmpty() &&
                                !mDocument.getExpiryDate().equalsIgnoreCase("0000-00-00 00:00:00")) {

                            dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            // Reformats the stored expiry as dd-MM-yyyy so it can be split into
                            // the three fields; for example 05-11-2030 fills 05, 11 and 2030.
                            String mExpDate = CommonUtils.getUtils().getDateInFormat(mDocument.getExpiryDate(), dateFormat);

                            if (mExpDate != null && !mExpDate.isEmpty()) {

                                if (mExpDate.contains("-")) {
                                    String[] splitDates = mExpDate.split("-");

                                    if (splitDates.length == 3) {
                                        edtDD.setText(splitDates[0]);
                                        edtMM.setText(splitDates[1]);
                                        edtYY.setText(splitDates[2]);
                                    }
                                }
                            }

                            // Locked while the expiry lies beyond the reminder window
                            Calendar calCurrent = RunningClock.getClock().getCalendar();
                            Calendar calValid = RunningClock.getClock().getCalendar();
                            // calValid is now plus the reminder days from the stored document
                            // info. With 30 reminder days, an expiry 31 days away is later than
                            // calValid and locks a valid, verified document, while one 29 days
                            // away leaves it editable.
                            calValid.add(Calendar.DAY_OF_MONTH, AppPrefs.getPrefs().getDocumentInfo().getDocReminderBefore());

                            // If mExpDate is null or fails to parse, calCurrent keeps the current
                            // time. For a non-negative reminder that is never later than calValid,
                            // so the document stays editable.
                            if (mExpDate != null) {
                                try {
                                    calCurrent.setTime(dateFormat.parse(mExpDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (mDocument.getIsValid() != 0 &&
                                    mDocument.getIsVerified() != 0 &&
                                    calCurrent.getTimeInMillis() > calValid.getTimeInMillis()) {
                                canEdit = false;
                            }

                        } else if (mDocument.getIsValid() != 0 && mDocument.getIsVerified() != 0) {
                            canEdit = false;
                        }

                        // The button style, the upload area, the date view and the heading all
                        // follow canEdit, so a locked document can only be viewed.
                        btnSubmit.setBackgroundResource(canEdit ? R.drawable.background_button_document_pending : R.drawable.background_button_document_checked);
                        btnSubmit.setTextColor(getResources().getColor(canEdit ? R.color.white : R.color.gray));
                        btnSubmit.setEnabled(canEdit);

                        layerUpload.setVisibility(canEdit ? View.VISIBLE : View.GONE);
                        if (!canEdit) { // Verified and not due, nothing to update.
                            txtDocPurpose.setText(R.string.document_details);
                        }

                        datePickView.setEnabled(canEdit);

                        // Failures while starting the image load are only logged; the rest of the
                        // form has already been set up by this point.
                        try {
                            String imageURL = mDocument.getDocumentUrl();
                            // Plain http links are rewritten to https before loading, and both the
                            // placeholder and the error image show the app icon.
                            if (imageURL.startsWith("http://")) {
                                imageURL = imageURL.replace("http://", "https://");
                            }

                            RequestOptions options = new RequestOptions();
                            options.placeholder(R.mipmap.app_icon);
                            options.error(R.mipmap.app_icon);

                            Glide.with(activity)
                                    .setDefaultRequestOptions(options)
                                    .load(imageURL)
                                    .into(imgLast);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared click handler for the submit button, the upload area and the date view. The date view
     * is disabled on a locked document, so it does not fire there.
     */
    @OnClick({R.id.btnSubmit, R.id.layerUpload, R.id.datePickView})
    void onViewClicks(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                submitFile();
                break;
            case R.id.layerUpload:
                selectADocument();
                break;
            case R.id.datePickView:

                // Needs a fragment manager. The isAdded check keeps the reused dialog from being
                // shown twice on quick repeat taps.
                if (getFragmentManager() != null) {
                    if (newFragment == null) {
                        newFragment = SelectDateFragment.getInstance(activity, this::populateSetDate);
                    }

                    if (!newFragment.isAdded()) {
                        newFragment.show(getFragmentManager(), "Select Date");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pads day and month to two digits so the fields match the dd-MM-yyyy text parsed on submit;
     * for example day 3, month 3 and year 2031 become 03, 03 and 2031. The month is written
     * exactly as the callback passes it.
     */
    private void populateSetDate(int year, int month, int day) {
        // Skips the update once the fragment has lost its context or its views have been unbound.
        if (getContext() != null && edtDD != null) {
            edtDD.setText(day > 9 ? String.valueOf(day) : "0" + day);
            edtMM.setText(month > 9 ? String.valueOf(month) : "0" + month);
            edtYY.setText(String.valueOf(year));
        }
    }

    private void submitFile() {
        if (isDataFilledAndVerified()) {

            // Uploads the file returned by saveBitmapToFile, not the picked file itself. A null
            // result ends the submit without any message.
            File returnedFile = CommonUtils.getUtils().saveBitmapToFile(activity, new File(filePath));

            if (returnedFile == null) return;

            // The button stays disabled while the request runs and is re-enabled in both
            // callbacks, which blocks double submits.
            btnSubmit.setEnabled(false);

            Log.d("Upload", "File: " + filePath);
            activity.showProgressBar();

            HashMap<String, String> mapParams;
            String mURL;

            // A doc id of 0 selects the upload endpoint with paramsUploadDocument; any other id
            // selects the edit endpoint with paramsUpdateDocument.
            if (mDocument.getDocId() == 0) {
                mURL = System.getProperty("dorranex.server", "https://api.example/") + "upload_driver_doc";
                mapParams = paramsUploadDocument();
            } else {
                mURL = System.getProperty("dorranex.server", "https://api.example/") + "edit_document";
                mapParams = paramsUpdateDocument();
            }

            ApiCaller.getApiCaller().hitUploadApi(activity, mURL, mapParams, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    activity.hideProgressBar();

                    if (response != null) {
                        try {
                            // Completed Successfully
                            if (response.getInt("flag") == AppConstants.FLAG_SUCCESS_DOCUMENT_UPLOADED ||
                                    response.getInt("flag") == AppConstants.FLAG_SUCCESS_DOCUMENT_UPDATED) {
                                // Either success flag shows a confirmation whose button calls
                                // acknowledgeTaskCompleted, so the screen closes only after the
                                // user accepts it.
                                CommonUtils.getUtils().showVerificationAlert(activity, response.getString("message"), getString(R.string.ok), view -> acknowledgeTaskCompleted());
                            } else {
                                // Any other flag is routed to onError with the message, or else
                                // the log, or else a fixed text, so the user always sees an alert.
                                onError(response, response.has("message") ? response.getString("message") :
                                        response.has("log") ? response.getString("log") :
                                                "Sorry, this feature is under construction. Please check us again soon.");
                            }

                        } catch (Exception e) {
                            // A JSON read failure is only logged; the button is still re-enabled
                            // below.
                            e.printStackTrace();
                        }
                    }

                    // btnSubmit is null-checked because the views may have been unbound before the
                    // reply arrived.
                    if (btnSubmit != null) {
                        btnSubmit.setEnabled(true);
                    }
                }

                @Override
                public void onError(JSONObject response, String errorMessage) {
                    activity.hideProgressBar();

                    // Error text that mentions 502 gets its own string, and any other text is
                    // shown as it is. The account-disabled handler runs only when there is no text
                    // but a response body.
                    if (errorMessage != null && errorMessage.contains("502")) {
                        CommonUtils.getUtils().showAlert(getContext(), getString(R.string.document_upload_502));
                    } else if (errorMessage != null) {
                        CommonUtils.getUtils().showAlert(activity, errorMessage);
                    } else if (response != null) { // Account Disabled
                        activity.userAccountDisabled(activity, response);
                    }

                    if (btnSubmit != null) {
                        btnSubmit.setEnabled(true);
                    }
                }
            }, returnedFile);
        }
    }

    /**
     * Hands RESULT_OK with no data to the target fragment's onActivityResult, then closes. Without
     * a target fragment nothing happens and this screen stays open.
     */
    private void acknowledgeTaskCompleted() {
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            activity.closeFragment();
        }
    }

    private File getCompressedFile(String mFilePath) {
        File file = new File(mFilePath);

        if (file.isFile() && file.length() < 1048576L) {
            Log.d("File Size:", "Size: " + file.length());
            return file;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(mFilePath, options);

        File receiptFile = new File(activity.getCacheDir(), "driverDocFile.jpg");

        try {
            if (!receiptFile.isFile()) {
                receiptFile.createNewFile();
            }

            OutputStream outputStream = new FileOutputStream(receiptFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            outputStream.flush();
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("File Size:", "Size: " + receiptFile.length() / 1024 + " KB.");

        if (receiptFile.length() >= 1048576L) {
            return getCompressedFile(receiptFile.getAbsolutePath());
        }

        return receiptFile;
    }

    /**
     * Parameters for a first upload. The expiry is built from the three fields as year-month-day
     * plus 00:00:00, so 05, 11 and 2030 give 2030-11-05 00:00:00; it is blank for a document that
     * cannot expire.
     */
    private HashMap<String, String> paramsUploadDocument() {

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
        params.put("client_id", clientID);
        params.put("document_type_id", String.valueOf(mDocument.getDocumentTypeId()));
        params.put("doc_type", String.valueOf(mDocument.getDocType()));
        params.put("expiry_date", isInfiniteDocs() ? "" : edtYY.getText().toString() + "-" +
                edtMM.getText().toString() + "-" + edtDD.getText().toString() + " 00:00:00");
        params.put("reminder_before", String.valueOf(AppPrefs.getPrefs().getDocumentInfo().getDocReminderBefore()));
        params.put("car_type", mDocument.getCarType());
        params.put("driver_car_id", String.valueOf(mDocument.getDriverCarId()));

        return params;
    }

    /**
     * True when the document cannot expire; it dereferences mDocument, so mDocument must be set.
     */
    private boolean isInfiniteDocs() {
        return !mDocument.issExpireAble();
    }

    /**
     * Edit parameters identify the document by doc_id instead of client, type and car type. They
     * send the expiry in the same form as paramsUploadDocument.
     */
    private HashMap<String, String> paramsUpdateDocument() {

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
        params.put("doc_id", String.valueOf(mDocument.getDocId()));
        params.put("expiry_date", isInfiniteDocs() ? "" : edtYY.getText().toString() + "-" +
                edtMM.getText().toString() + "-" + edtDD.getText().toString() + " 00:00:00");
        params.put("reminder_before", String.valueOf(AppPrefs.getPrefs().getDocumentInfo().getDocReminderBefore()));
        params.put("driver_car_id", String.valueOf(mDocument.getDriverCarId()));

        return params;
    }

    /**
     * Checks run in order and stop at the first failure with an alert: an image must be chosen and
     * still exist, then, for expiring documents, all three date fields must be filled. An expiring
     * document being edited also needs an expiry on or after midnight of today plus the minimum
     * upload days. Adding a document skips that date check.
     */
    private boolean isDataFilledAndVerified() {
        String mDD = edtDD.getText() != null ? edtDD.getText().toString() : null;
        String mMM = edtMM.getText() != null ? edtMM.getText().toString() : null;
        String mYY = edtYY.getText() != null ? edtYY.getText().toString() : null;

        if (filePath == null || filePath.isEmpty()) {
            CommonUtils.getUtils().showAlert(getContext(), "Please select Document Image to upload");
            return false;
        } else if (!new File(filePath).exists()) {
            CommonUtils.getUtils().showAlert(getContext(), "Selected Document Image is not available anymore");
            return false;
        } else if (((mDD == null || mMM == null || mYY == null) ||
                (mDD.isEmpty() || mMM.isEmpty() || mYY.isEmpty())) && mDocument != null && !isInfiniteDocs()) {
            CommonUtils.getUtils().showAlert(getContext(), "Please fill Expiry Date of Document");
            return false;
        }

        boolean isDocDateValid = false;

        if (mDocument != null && mDocument.getDocId() > 0 && !isInfiniteDocs()) {
            // Expiry must be at least the minimum upload days from today
            Date dateDoc = RunningClock.getClock().getDate();
            Date dateValid = RunningClock.getClock().getDate();
            SimpleDateFormat formatIn = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            try {
                // With 7 minimum upload days, dateValid becomes midnight seven days ahead, so an
                // expiry on that day passes and one a day earlier fails.
                dateDoc = formatIn.parse(mDD + "-" + mMM + "-" + mYY);
                Calendar calendar = RunningClock.getClock().getCalendar();
                calendar.add(Calendar.DAY_OF_MONTH, AppPrefs.getPrefs().getDocumentInfo().getDocMinUploadDays());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                dateValid = calendar.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long docDate = 0;
            long validDate = dateValid.getTime();

            if (dateDoc != null) {
                docDate = dateDoc.getTime();
            }

            if (docDate >= validDate) {
                isDocDateValid = true;
            }

            if (!isDocDateValid) {
                CommonUtils.getUtils().showAlert(getContext(), "Please update the document date as well.");
            }

        } else { // No date check when adding or for non-expiring documents
            return true;
        }

        return isDocDateValid;
    }

    /**
     * Opens the picker only once the permissions for the running version are granted: images and
     * camera from TIRAMISU, camera plus external read and write from M, and none before M.
     * Otherwise it requests them with code 201.
     */
    private void selectADocument() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                showChooseImagePopup();

            } else {

                // Requested through the fragment, as the M branch below also requests through the
                // fragment.
                requestPermissions(
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA},
                        AppConstants.REQUEST_PERMISSIONS);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED &&
                    PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED &&
                    PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                showChooseImagePopup();

            } else {

                // Requested through the fragment, so the result arrives in
                // onRequestPermissionsResult below.
                requestPermissions(new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        AppConstants.REQUEST_PERMISSIONS);
            }

        } else {
            showChooseImagePopup();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array counts as granted and simply retries selectADocument, which checks
        // again and re-requests if anything is still missing. Any denial instead offers a shortcut
        // to the app's settings page.
        if (requestCode == AppConstants.REQUEST_PERMISSIONS) {

            boolean isGranted = true;

            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }
            }

            if (isGranted) {
                selectADocument();
            } else {
                // Manual Enable settings
                CommonUtils.getUtils().showVerificationAlert(activity, getString(R.string.message_manual_enable_permissions), true, getString(R.string.settings), view -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", "com.dorranex.partner", null);
                    intent.setData(uri);
                    startActivity(intent);
                });
            }
        }
    }

    /**
     * Runs only while the fragment is attached and visible. The picker callback stores the chosen
     * file's path for submit, previews the bitmap, and hides both the prompt text and the previous
     * image.
     */
    private void showChooseImagePopup() {
        if (isAdded() && isVisible()) {
            DorranexImagePicker.getPicker().showPickerDialog(this, (file, bm) -> {
                filePath = file.getAbsolutePath();
                imgUploaded.setImageBitmap(bm);

                txtUpload.setVisibility(View.GONE);
                imgUploaded.setVisibility(View.VISIBLE);

                imgLast.setVisibility(View.GONE);
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to the picker only successful results carrying 1301 or 1302; cancellations and
        // other codes are dropped here.
        if (resultCode == Activity.RESULT_OK && (requestCode == DorranexImagePicker.REQUEST_GALLERY || requestCode == DorranexImagePicker.REQUEST_CAMERA)) {
            DorranexImagePicker.getPicker().onActivityResults(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the picker instance reached through getPicker before the fragment itself is torn
        // down.
        DorranexImagePicker.getPicker().killInstance();
        super.onDestroy();
    }
}
