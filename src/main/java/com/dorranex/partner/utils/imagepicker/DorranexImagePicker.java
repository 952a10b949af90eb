/*
 * Lets a fragment obtain one image, from either the camera or the gallery, and hands the result to
 * a listener as a file plus a small preview bitmap. showPickerDialog stores the listener and opens
 * a two-button dialog. Each button checks runtime permissions, then starts an activity for result
 * with REQUEST_CAMERA or REQUEST_GALLERY. The host must pass its activity result into
 * onActivityResults, which reads what the launch step left behind: tempFilePath for the camera, or
 * the returned URI for the gallery. Images with an EXIF rotation get a rotated preview, and the
 * stored file is rewritten upright on a later Handler turn.
 */
package com.dorranex.partner.utils.imagepicker;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.kbeanie.multipicker.utils.LogUtils;
import com.dorranex.partner.DorranexDriver;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import storage.StoragePreferences;

/**
 * Normally used as one shared instance through getPicker, because the camera result depends on the
 * tempFilePath and listener set during the launch call. A separate instance would not see them.
 */
public class DorranexImagePicker {

    /**
     * Request codes passed to startActivityForResult. onActivityResults switches on them, so the
     * host must forward results with the code unchanged.
     */
    public static final int REQUEST_CAMERA = 1302;
    public static final int REQUEST_GALLERY = 1301;

    /**
     * Absolute path of the file the camera app was told to write. It is reset to null each time
     * the dialog is opened and is set only when the camera is launched.
     */
    private String tempFilePath;
    private final String TAG = getClass().getName();
    /**
     * Created lazily by getPicker and cleared by killInstance. The next getPicker then builds a
     * fresh picker with no dialog or listener.
     */
    private static DorranexImagePicker INSTANCE = null;
    /**
     * Built on the first showPickerDialog and reused afterwards, so its button handlers keep the
     * fragment passed on that first call.
     */
    private AlertDialog dialog;

    private OnImagePickListener listener;

    public DorranexImagePicker() {
    }

    public static DorranexImagePicker getPicker() {
        if (INSTANCE == null) {
            INSTANCE = new DorranexImagePicker();
        }
        return INSTANCE;
    }

    public void killInstance() {
        INSTANCE = null;
    }


    /**
     * Clears any earlier camera path, replaces the listener, and shows the dialog unless it is
     * already on screen. Camera needs both the storage check and the camera check to pass; Gallery
     * needs only the storage check. When a check fails, nothing is launched and no permission
     * request is made here.
     */
    public void showPickerDialog(final BaseFragment fragment, OnImagePickListener listener) {

        tempFilePath = null;
        this.listener = listener;

        if (dialog == null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity());
            alert.setCancelable(true);
            alert.setMessage("Choose to pick from");
            alert.setPositiveButton("Camera", (dialogInterface, i) -> {
                if (checkIfStoragePermissionsAvailable(fragment.activity)) {
                    if (checkIfCameraPermissionsAvailable(fragment.activity)) {
                        takePictureWithCamera(fragment);
                    }
                }
            });
            alert.setNegativeButton("Gallery", (dialogInterface, i) -> {
                if (checkIfStoragePermissionsAvailable(fragment.activity)) {
                    pickLocalImage(fragment);
                }
            });

            dialog = alert.create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Launches the gallery for image picking
     */
    private void pickLocalImage(BaseFragment fragment) {
        // A fragment detached from its activity cannot launch an intent, so the call is dropped
        // without any result.
        if (fragment == null || fragment.activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Multiple selection is off, so the result carries a single URI in getData, which is
            // all onActivityResults reads.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Launching through the fragment routes the result to that fragment's
            // onActivityResult, which must forward it to onActivityResults.
            fragment.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the camera app for taking a picture
     */
    private void takePictureWithCamera(final BaseFragment fragment) {
        if (fragment == null || fragment.activity == null) {
            return;
        }
        Uri outputFileUri = null;
        // Both branches create an empty file under filesDir/pictures with a random UUID name and
        // share it through the FileProvider. They differ only in the extension (jpeg below Android
        // N, jpg otherwise) and in which helper builds the path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            tempFilePath = buildFilePath(fragment.activity, "jpeg", Environment.DIRECTORY_PICTURES);
            File file = new File(tempFilePath);
            if (!file.exists()) {
                try {
                    //noinspection ResultOfMethodCallIgnored
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The authority must match a FileProvider declared for this package, and the file must
            // lie under one of its configured paths, or getUriForFile throws.
            outputFileUri = FileProvider.getUriForFile(fragment.activity, getFileProviderAuthority(fragment.activity), file);
        } else {
            tempFilePath = getNewFileLocation(fragment.activity, "jpg", Environment.DIRECTORY_PICTURES);
            File file = new File(tempFilePath);
            if (!file.exists()) {
                try {
                    //noinspection ResultOfMethodCallIgnored
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            outputFileUri = FileProvider.getUriForFile(fragment.activity, getFileProviderAuthority(fragment.activity), file);
        }
        Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo to this URI rather than returning it in the
        // result intent, which is why the camera branch of onActivityResults reads tempFilePath
        // and ignores data.
        intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

        try {
            fragment.startActivityForResult(intentPicture, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when READ_MEDIA_IMAGES is granted, or when both WRITE_EXTERNAL_STORAGE and
     * READ_EXTERNAL_STORAGE are granted. Each legacy grant that is missing is logged as an error,
     * even when the media permission alone lets the check pass.
     */
    private boolean checkIfStoragePermissionsAvailable(Context context) {
        boolean writeExternalStoragePermissionInManifest = false;
        boolean readExternalStoragePermissionInManifest = false;
        boolean readMediaImagesStoragePermissionInManifest = context.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;

        if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            writeExternalStoragePermissionInManifest = true;
        }
        LogUtils.d(TAG, "checkIfPermissionsAvailable: In Manifest(WRITE_EXTERNAL_STORAGE): " + writeExternalStoragePermissionInManifest);
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            readExternalStoragePermissionInManifest = true;
        }
        LogUtils.d(TAG, "checkIfPermissionsAvailable: In Manifest(READ_EXTERNAL_STORAGE): " + readExternalStoragePermissionInManifest);
        if (!writeExternalStoragePermissionInManifest || !readExternalStoragePermissionInManifest) {
            if (!writeExternalStoragePermissionInManifest) {
                LogUtils.e(TAG, Manifest.permission.WRITE_EXTERNAL_STORAGE + " permission is missing in manifest file");
            }
            if (!readExternalStoragePermissionInManifest) {
                LogUtils.e(TAG, Manifest.permission.READ_EXTERNAL_STORAGE + " permission is missing in manifest file");
            }
        }

        return readMediaImagesStoragePermissionInManifest || (writeExternalStoragePermissionInManifest && readExternalStoragePermissionInManifest);
    }

    /**
     * Returns whether CAMERA is currently granted to this process, logging the result and logging
     * an error when it is not granted.
     */
    private boolean checkIfCameraPermissionsAvailable(Context context) {
        boolean cameraPermissionInManifest = false;

        if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraPermissionInManifest = true;
        }
        LogUtils.d(TAG, "checkIfPermissionsAvailable: In Manifest(" + Manifest.permission.CAMERA + "): " + cameraPermissionInManifest);
        if (!cameraPermissionInManifest) {
            LogUtils.e(TAG, Manifest.permission.CAMERA + " permission is missing in manifest file");
        }

        return cameraPermissionInManifest;
    }

    /**
     * Returns the size in bytes, or 0 for a null URI, a URI whose text starts with neither file
     * nor content, a missing file, or any failure in the content query.
     */
    public long querySizeOfFile(Context context, Uri uri) {
        long size = 0;
        if (uri != null) {
            if (uri.toString().startsWith("file")) {
                File file = new File(uri.getPath());
                size = file.length();
            } else if (uri.toString().startsWith("content")) {
                try {
                    try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            // If the provider has no SIZE column, getColumnIndex gives -1 and the
                            // read throws; the catch below then leaves size at 0.
                            int index = cursor.getColumnIndex(OpenableColumns.SIZE);
                            size = cursor.getLong(index);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return size;
    }

    /**
     * Creates the directory if needed and returns a path with a random UUID name, such as
     * <filesDir>/pictures/<uuid>.jpg. The file itself is not created here.
     */
    private String getNewFileLocation(Context context, String extension, String type) {
        File dir = getDirectory(context, type);
        dir.mkdirs();
        String imageName = UUID.randomUUID().toString();
        File file = new File(dir.getAbsolutePath() + File.separator + imageName + "." + extension);
        return file.getAbsolutePath();
    }

    /**
     * Gives the same shape of path as getNewFileLocation, but attempts mkdirs only when the
     * directory is not already there.
     */
    private String buildFilePath(Context context, String extension, String type) {
        File dir = getDirectory(context, type);
        String path = dir.getAbsolutePath();
        dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        String fileName = UUID.randomUUID().toString();
        return path + File.separator + fileName + "." + extension;
    }

    /**
     * Maps an Environment directory name to a private folder under the app's files directory:
     * Movies to movies, Pictures to pictures, and anything else to the files directory itself.
     * Nothing is created here.
     */
    private File getDirectory(Context context, String type) {
        File dir;
        if (type.equals(Environment.DIRECTORY_MOVIES)) {
            dir = new File(context.getFilesDir(), "movies");
        } else if (type.equals(Environment.DIRECTORY_PICTURES)) {
            dir = new File(context.getFilesDir(), "pictures");
        } else {
            dir = new File(context.getFilesDir(), "");
        }
        return dir;
    }

    /**
     * Builds <package>.multipicker.fileprovider, the authority passed to getUriForFile for camera
     * output files.
     */
    private String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".multipicker.fileprovider";
    }


    public void setDebuggable(Context context, boolean debuggable) {
        StoragePreferences preferences = new StoragePreferences(context);
        preferences.setDebuggable(debuggable);
    }


    /**
     * Called at most once per result with a non-null preview. The file is the camera output, or
     * for the gallery the app's copy, falling back to the gallery file itself if copying fails.
     */
    public interface OnImagePickListener {
        void onImagePicked(File file, Bitmap thumbnail);
    }

    /**
     * Returns a new bitmap turned by the EXIF angle read from path. Example: a 256x192 bitmap with
     * ORIENTATION_ROTATE_90 comes back as 192x256. For a nonzero angle the file is also rewritten,
     * but that work is posted to a Handler on the calling thread's looper, so the listener
     * receives the file before the rewrite runs.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, String path) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        int rotation = getRotation(path);
        mtx.postRotate(rotation);
        if (rotation > 0) {
            Handler handler = new Handler();
            handler.post(() -> rotateFile(path, rotation));
        }
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    /**
     * Re-encodes the whole image as JPEG quality 100 over the given path, the picker's own file
     * (a gallery photo's copy). The result has no EXIF orientation, so the rotation is applied
     * once. A decode failure or an I/O error is only printed.
     */
    private void rotateFile(String path, int rotation) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        FileOutputStream out;
        try {
            out = new FileOutputStream(path);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90 to 90, ROTATE_180 to 180, ROTATE_270 to
     * 270. Normal, mirrored or transposed values, a missing tag and read errors all give 0.
     */
    private int getRotation(String path) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Only RESULT_OK is handled. Cancelled or failed results and unknown request codes return
     * without calling the listener.
     */
    public void onActivityResults(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA: {
                    // tempFilePath is null here if another showPickerDialog reset it after launch,
                    // or if the result reaches a different instance.
                    if (tempFilePath != null) {
                        File file = new File(tempFilePath);
                        if (file.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            // Center-crops to 256x256 before rotating, so rotation works on the
                            // small bitmap. If decoding fails, the listener is not called.
                            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 256, 256);
                            if(listener != null && bitmap != null){
                                listener.onImagePicked(file, rotateBitmap(bitmap, file.getAbsolutePath()));
                            }
                        }
                    }
                    break;
                }
                case REQUEST_GALLERY: {
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // Resolves the URI to a filesystem path through the MediaStore DATA
                            // column. A provider that returns no cursor yields null, and handling
                            // stops here.
                            String path = getFilePathFromUri(uri);
                            if (path != null) {
                                File file = new File(path);
                                if (file.exists()) {
                                    // The photo is copied into the app's own pictures; once the
                                    // copy is written, the rotation below rewrites it and not the
                                    // gallery's file.
                                    File copy = new File(getNewFileLocation(DorranexDriver.getContext(),
                                            path.substring(path.lastIndexOf('.') + 1), Environment.DIRECTORY_PICTURES));
                                    // The extension is the text after the last dot of the source
                                    // path, so /sdcard/DCIM/a.png gives <uuid>.png. The whole
                                    // source is written in one call, and file switches to the copy
                                    // only after that write succeeds.
                                    try (FileOutputStream out = new FileOutputStream(copy)) {
                                        out.write(CommonUtils.getUtils().getBytesFrom(file));
                                        file = copy;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, 256, 256);
                                    if(listener != null){
                                        if(bitmap != null){
                                            listener.onImagePicked(file, rotateBitmap(bitmap, file.getAbsolutePath()));
                                        }else{
                                            // When no thumbnail is produced, the full image is
                                            // decoded again and passed, rotated, as the preview
                                            // instead.
                                            Bitmap bitmap1 = BitmapFactory.decodeFile(file.getAbsolutePath());
                                            if(bitmap1 != null)
                                                listener.onImagePicked(file, rotateBitmap(bitmap1, file.getAbsolutePath()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Uses the application context from DorranexDriver. The cursor is not checked for emptiness, so a
     * URI with no rows throws from getString.
     */
    private String getFilePathFromUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = DorranexDriver.getContext().getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        } else {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(columnIndex);
            cursor.close();
            return path;
        }
    }

}
