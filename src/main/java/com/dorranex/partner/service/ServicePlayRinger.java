/*
 * Plays a looping ringer sound as a started service driven by ACTION_START_RINGER and
 * ACTION_STOP_RINGER intents. Starting saves the current music-stream volume and, unless the ring
 * is for a ride, raises it to a saved level or the maximum. Stopping releases the player, restores
 * the saved volume and stops the service.
 */
package com.dorranex.partner.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import com.dorranex.partner.R;
import com.dorranex.partner.preferences.AppPrefs;

public class ServicePlayRinger extends Service {

    private MediaPlayer player;
    private AudioManager audioManager;
    private Context mContext = this;

    /**
     * -1 means no volume is saved; it is set on start and reset after the volume is restored on
     * stop.
     */
    private int defaultVolume = -1;

    public ServicePlayRinger() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The player loops from creation, so stopRinger treats it as active even when it is not
        // playing.
        if (player == null) {

            player = MediaPlayer.create(mContext, R.raw.ringer);

            if (player != null) {
                player.setLooping(true);
            }
        }

        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A start intent with no action does nothing besides keeping the service running.
        if (intent.getAction() != null) {

            switch (intent.getAction()) {

                case "ACTION_START_RINGER":

                    boolean isFromRide = false;

                    if (intent.hasExtra("EXTRA_IS_FROM_RIDE")) {
                        isFromRide = intent.getBooleanExtra("EXTRA_IS_FROM_RIDE", false);
                    }

                    playRinger(isFromRide);

                    break;

                case "ACTION_STOP_RINGER":
                    stopRinger();
                    break;
            }
        }

        // With this return value the system is not guaranteed to restart the service after killing
        // it.
        return START_STICKY_COMPATIBILITY;
    }

    private void playRinger(boolean isFromRide) {

        if (player == null) {
            // Rebuilds the player and audio manager by running the creation logic again.
            onCreate();
        }

        // Handler() binds to the calling thread's looper; onStartCommand runs on the main thread,
        // so playback starts there on the next pass of the loop.
        new Handler().post(() -> {

            if (player != null) {
                try {
                    // Returning early keeps the first saved volume from being overwritten by the
                    // raised level on a repeated start.
                    if (player.isPlaying()) return;

                    if (audioManager != null) {

                        defaultVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                        // A saved volume of -1 means the stream maximum; with a saved value of -1
                        // and a maximum of 15, the stream goes to 15, then back to the earlier
                        // level, say 6, on stop.
                        int maxVolume = AppPrefs.getPrefs().getVolume() == -1 ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : AppPrefs.getPrefs().getVolume();

                        // For a ride, the volume is set to its own current value, so it stays
                        // unchanged.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, isFromRide ? defaultVolume : maxVolume, AudioManager.FLAG_PLAY_SOUND);
                    }

                    player.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void stopRinger() {

        if (player == null) {
            return;
        }

        try {

            if (player.isPlaying() || player.isLooping()) {

                // Release ends this player, and the saved volume is then restored once.
                player.release();

                if (defaultVolume >= 0) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, defaultVolume, AudioManager.FLAG_PLAY_SOUND);
                }

                defaultVolume = -1;
            }

        } catch (Exception e) {
            player.release();
        } finally {
            // stopSelf runs in every case, so any stop request ends the service.
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {

        try {
            if (player != null) {

                // Stops the sound and restores the volume when the service is destroyed.
                stopRinger();
            }
        } catch (IllegalStateException ignore) {
        }

        super.onDestroy();
    }

}
