/*
 * Shows a Camera/Gallery choice for a fragment and passes the images the library returns to one
 * listener. selectImage stores the listener and starts a picker. The fragment's onActivityResult
 * call then submits the returned intent to the matching picker, and the callback both pickers
 * share passes the images on. Both pickers are created on first use and kept, and the camera's
 * output path is held between the launch and the result, so the result must reach the same
 * instance.
 */
package com.dorranex.partner.utils.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dorranex.partner.R;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.List;

/**
 * Camera/Gallery chooser built on the multipicker library for a fragment. The fragment launches
 * the pickers, so it must forward its results (Picker.PICK_IMAGE_DEVICE 3111 and
 * PICK_IMAGE_CAMERA 4222) to onActivityResult of this same instance, which hands the chosen
 * images to the listener.
 */
public class ImageChooser {

    /**
     * Used only as the tag of the error log written when a pick fails.
     */
    private final String TAG = getClass().getSimpleName();
    private final Fragment fragment;
    /**
     * Replaced on each selectImage, so results go to the latest listener; with none set, chosen
     * images are dropped.
     */
    private OnImageSelectListener listener;
    private ImagePicker imagePicker;
    private CameraImagePicker cameraPicker;
    /**
     * File the camera writes to; a camera picker rebuilt for the result is pointed back at it.
     */
    private String cameraOutputPath;

    /**
     * Shared by both pickers; onError only logs, so the listener hears nothing when a pick fails.
     */
    private final ImagePickerCallback pickerCallback = new ImagePickerCallback() {
        @Override
        public void onImagesChosen(List<ChosenImage> images) {
            if (listener != null) {
                listener.loadImage(images);
            }
        }

        @Override
        public void onError(String message) {
            Log.e(TAG, "Image not picked: " + message);
        }
    };

    public ImageChooser(Builder builder) {
        this.fragment = builder.fragment;
    }

    public void selectImage(OnImageSelectListener listener) {
        this.listener = listener;
        // requireActivity throws if the fragment is not attached; cancelling the dialog starts no
        // picker, but the listener stays set.
        new AlertDialog.Builder(fragment.requireActivity())
                .setCancelable(true)
                .setMessage(R.string.choose_to_pick_from)
                .setPositiveButton(R.string.camera, (dialogInterface, i) -> cameraOutputPath = getCameraPicker().pickImage())
                .setNegativeButton(R.string.gallery, (dialogInterface, i) -> getImagePicker().pickImage())
                .show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks return here without touching either picker, so the listener
        // gets no call.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == Picker.PICK_IMAGE_DEVICE) {
            getImagePicker().submit(data);
        } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
            CameraImagePicker picker = getCameraPicker();
            // Uses the path stored when selectImage launched the camera; it is null if this
            // instance never did.
            picker.reinitialize(cameraOutputPath);
            picker.submit(data);
        }
    }

    /**
     * Created on first use with the shared callback already set, so a picker first made while
     * handling a result still reports to the listener.
     */
    private ImagePicker getImagePicker() {
        if (imagePicker == null) {
            imagePicker = new ImagePicker(fragment);
            imagePicker.setImagePickerCallback(pickerCallback);
        }
        return imagePicker;
    }

    private CameraImagePicker getCameraPicker() {
        if (cameraPicker == null) {
            cameraPicker = new CameraImagePicker(fragment);
            cameraPicker.setImagePickerCallback(pickerCallback);
        }
        return cameraPicker;
    }

    /**
     * Carries only the fragment; the chooser is built as new ImageChooser(builder).
     */
    public static class Builder {
        private final Fragment fragment;

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    public interface OnImageSelectListener {
        void loadImage(List<ChosenImage> images);

        void croppedImage(File file);
    }
}
