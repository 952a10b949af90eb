/*
 * Plays one YouTube video, named by the "videoId" intent extra, in a YouTubePlayerView, and closes
 * itself when ride events arrive on the EventBus. onCreate registers with the bus, then wires the
 * view and the close button. The player's initialization reports back to onInitializationSuccess
 * here or to the inherited onInitializationFailure. The video is cued first and only started once
 * the player reports it has loaded. The bus registration is undone in onDestroy.
 */
package com.dorranex.partner.activity.dorranexPlayer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dorranex.partner.R;
import com.dorranex.partner.busEvents.offline.LatestScheduleRide;
import com.dorranex.partner.busEvents.online.NewRideRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyYouTubePlayerActivity extends YouTubePlayerFailureRecoveryActivity implements YouTubePlayer.OnInitializedListener {

    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_youtube_player);

        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity and still calls its subscribers.
        EventBus.getDefault().register(this);

        onViewCreated();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void onViewCreated() {
        Intent intentData = getIntent();
        if (intentData != null) {
            // If the extra is absent, videoId stays null and onInitializationSuccess cues nothing.
            videoId = intentData.getStringExtra("videoId");
        }

        YouTubePlayerView youtubeView = findViewById(R.id.youtube_view);
        // Passing this activity as the listener routes the result to onInitializationSuccess or
        // the base class's onInitializationFailure.
        youtubeView.initialize(YOUTUBE_API_KEY, this);

        findViewById(R.id.icClose).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, boolean wasRestored) {
        // A restored player already holds its previous state, so cueing again is skipped.
        if (!wasRestored && videoId != null) {
            youTubePlayer.cueVideo(videoId);

            youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {
                    Log.d("YouTube", "State = Loading ");

                }

                @Override
                public void onLoaded(String s) {
                    Log.d("YouTube", "State = Loaded ");
                    // cueVideo loads without playing, so playback is started here, only after
                    // loading completes.
                    youTubePlayer.play();
                }

                @Override
                public void onAdStarted() {

                }

                @Override
                public void onVideoStarted() {
                    Log.d("YouTube", "State = VideoStarted ");

                }

                @Override
                public void onVideoEnded() {
                    Log.d("YouTube", "State = VideoEnded ");

                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {

                }
            });
        }

    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // Hands the base class the same view that onViewCreated initialized.
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    /**
     * A new ride request or scheduled ride update closes the player through the normal back
     * handling, returning to the previous screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void atIncomingNewRideRequest(NewRideRequest mRideRequest) {
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGreenScheduleRideOverlayWithTimers(LatestScheduleRide scheduleRideInfo) {
        onBackPressed();
    }

}
