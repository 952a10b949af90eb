/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity: that library is not served by
 * any registry here, and its player runs inside the YouTube app. A plain Activity to host player views.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
