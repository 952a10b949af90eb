/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView: that library is not served by any
 * registry here, and its player renders inside the YouTube app. A plain view (used from layouts) that
 * is a player Provider; it shows nothing. initialize hands a plain player to the listener, which keeps
 * the cued video, its loading and its playing as state (a player is a renderer: nothing is decoded).
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    /** The player handed out by initialize, or null before it. */
    public Player player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        player = new Player();
        listener.onInitializationSuccess(this, player, false);
    }

    /** A player with no picture: cueing loads the video on the next pass of the main thread. */
    public class Player implements YouTubePlayer {
        public String videoId;
        public boolean loaded, playing;
        private PlayerStateChangeListener listener;

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            loaded = playing = false;
            if (listener != null) listener.onLoading();
            post(() -> {
                loaded = true;
                if (listener != null) listener.onLoaded(videoId);
            });
        }

        @Override
        public void play() {
            if (!loaded || playing) return;
            playing = true;
            if (listener != null) listener.onVideoStarted();
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }
    }
}
