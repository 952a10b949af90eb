/*
 * Base for YouTube player activities that handles failed player initialization. Errors the user
 * can fix show the library's recovery dialog. All other errors show a long toast. Subclasses
 * supply the player view and the success callback.
 */
package com.dorranex.partner.activity.dorranexPlayer;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.dorranex.partner.R;

public abstract class YouTubePlayerFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code for the recovery dialog; the result comes back to onActivityResult, which has
     * an empty body.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // The result's toString gives its enum constant name, which is inserted into the
            // error_player format string.
            String error = String.format(getString(R.string.error_player), result.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }
}
