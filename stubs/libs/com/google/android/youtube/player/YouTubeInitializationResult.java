/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult: that library is not
 * served by any registry here. Why a player could not start; here the YouTube app is never present.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    /** Installing the YouTube app is no step a user can take here. */
    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("YouTube app missing: " + name()).create();
    }
}
