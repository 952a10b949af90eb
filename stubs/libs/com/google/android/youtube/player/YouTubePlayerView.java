/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView: that library is not served by any
 * registry here, and its player renders inside the YouTube app. A plain view (used from layouts) that
 * is a player Provider; it shows nothing.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
