/*
 * Plays a video URL from the "videoUrl" extra, or a built-in default, in a VideoView with play,
 * pause and picture-in-picture buttons. On Android O and later with PIP support, it enters
 * picture-in-picture right after starting. setVideoView serves both onCreate and onNewIntent, so
 * an intent delivered to a running instance swaps the video. Leaving through the home button also
 * shrinks into a PIP window shaped like the video view, and the PIP button is hidden while in that
 * mode. Playback restarts in onResume and is stopped in onStop.
 */
package com.dorranex.partner.activity.dorranexPlayer;

import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;

public class PIPYPlayerActivity extends BaseActivity {

    private VideoView vv;
    private Button pip;
    private String defaultVideo = "https://media.example/orientation/file/intro-video.mp4";

    /**
     * PictureInPictureParams exists only from API 26, so the builder is null below that and
     * onUserLeaveHint checks for null before using it.
     */
    private final PictureInPictureParams.Builder pictureInPictureParamsBuilder =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new PictureInPictureParams.Builder() : null;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.play:
                    vv.start();
                    break;
                case R.id.pause:
                    // pause keeps the player prepared, so play resumes from the same position.
                    vv.pause();
                    break;
                case R.id.pip:
                    pictureInPictureMode();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pipy);
        vv = findViewById(R.id.videoView);

        setVideoView(getIntent());

        findViewById(R.id.play).setOnClickListener(onClickListener);
        findViewById(R.id.pause).setOnClickListener(onClickListener);
        pip = findViewById(R.id.pip);
        pip.setOnClickListener(onClickListener);
        vv.start();

        // Opens straight into the small window, right after playback is started.
        pictureInPictureMode();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (vv != null) {
            // Starts playback on return to the foreground, for example after onStop has stopped
            // it.
            if (!vv.isPlaying()) {
                vv.start();
            }
        }
    }

    private void setVideoView(Intent intent) {
        String url = intent.getStringExtra("videoUrl");
        // A missing or empty extra falls back to defaultVideo; for example, a url of "" plays the
        // default.
        Uri uri = Uri.parse(url != null && !url.isEmpty() ? url : defaultVideo);
        vv.setVideoURI(uri);
    }

    private void pictureInPictureMode() {
        // The feature check keeps devices without PIP support from making the call, so on them the
        // activity stays full-screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {

            // Gives a fixed 250:150 window, which is a 5:3 shape.
            int height = 150;
            int width = 250;
            Rational ratio = new Rational(width, height);

            PictureInPictureParams.Builder params = new PictureInPictureParams.Builder();
            params.setAspectRatio(ratio).build();
            enterPictureInPictureMode(params.build());
        }


    }

    @Override
    public void onUserLeaveHint() {
        // Skips the request when already in PIP, so a second leave hint does not re-enter.
        if (pictureInPictureParamsBuilder != null && !isInPictureInPictureMode()) {
            // Uses the view's current pixel size, so a 1080 by 608 view gives a ratio of about
            // 1.78.
            Rational ratio = new Rational(vv.getWidth(), vv.getHeight());
            pictureInPictureParamsBuilder.setAspectRatio(ratio).build();
            enterPictureInPictureMode(pictureInPictureParamsBuilder.build());
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // The PIP button is useless inside the small window, so it is hidden there and shown again
        // on return.
        if (isInPictureInPictureMode) {
            pip.setVisibility(View.GONE);
        } else {
            pip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only the source changes here; playback starts again in onResume when the activity comes
        // back.
        setVideoView(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        // stopPlayback releases the player, which is why onResume calls start again.
        if (vv.isPlaying()) {
            vv.stopPlayback();
        }
        super.onStop();
    }


}
