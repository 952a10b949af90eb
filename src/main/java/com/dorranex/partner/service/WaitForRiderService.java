/*
 * Runs the waiting-time countdown for the active ride and reports each second by local broadcast.
 * onStartCommand picks the duration, cancels any previous timer and pending start, and then starts
 * a fresh CountDownTimer after a delay based on the ride's pickup time. While the ride status
 * stays 2, each tick saves the remaining time to AppPrefs, which a restart with no WAIT_FOR extra
 * resumes from. Any other status stops the service, and finishing saves 0 and broadcasts -1.
 */
package com.dorranex.partner.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorranex.partner.fragments.map.models.WaitForRider;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.service.models.ReceivedRideInfo;
import com.dorranex.partner.utils.CommonUtils;

public class WaitForRiderService extends Service {

    private Context mContext = this;
    private CountDownTimer countDownTimer;
    private Handler handlerToStart;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The 600000 ms default applies only when WAIT_FOR is present but not stored as a long.
        long providedMillis = intent != null && intent.hasExtra("WAIT_FOR") ? intent.getLongExtra("WAIT_FOR", 600000L) : AppPrefs.getPrefs().getPendingWaitTime();

        // Cancelled before a new timer is built, so a repeated start never leaves two timers
        // broadcasting.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }


        // Without an active ride or pickup time, the countdown starts after 100 ms.
        long initDelay = AppPrefs.getPrefs().getActiveRideData() != null && AppPrefs.getPrefs().getActiveRideData().getPickupTime() != null ? CommonUtils.getUtils().getTimeDifference(CommonUtils.getUtils().getAppUniversalFormat(), AppPrefs.getPrefs().getActiveRideData().getPickupTime()) : 100;

        if (handlerToStart != null) {
            handlerToStart.removeCallbacksAndMessages(null);
            handlerToStart = null;
        }

        countDownTimer = new CountDownTimer(providedMillis, 1000L) {

            public void onTick(long millisUntilFinished) {

                ReceivedRideInfo info = AppPrefs.getPrefs().getActiveRideData();

                // No active ride, or any status other than 2, ends the countdown and the service.
                if (info != null && info.getRideStatus() == 2) {
                    AppPrefs.getPrefs().setPendingWaitTime(millisUntilFinished);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_WAIT_FOR_RIDER").putExtra("EXTRA_WAIT_MILLIS", (new WaitForRider(millisUntilFinished))));
                } else {
                    countDownTimer.cancel();
                    stopSelf();
                }
            }

            public void onFinish() {
                AppPrefs.getPrefs().setPendingWaitTime(0L);
                // -1 tells receivers that the waiting time has run out.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_WAIT_FOR_RIDER").putExtra("EXTRA_WAIT_MILLIS", (new WaitForRider(-1L))));
                stopSelf();
            }
        };

        handlerToStart = new Handler();
        handlerToStart.postDelayed(() -> countDownTimer.start(), initDelay);

        // Example: an initDelay of 125000 logs min = 2 and 5 remaining seconds.
        long min = initDelay / (1000 * 60);
        Log.e("ACTIVE RIDE", "RIDE Waiting Time will start in " + initDelay + " millis. Which is = " + min + " mins" + (initDelay - min * (1000 * 60)) / 1000 + " seconds");

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (handlerToStart != null) {
            handlerToStart.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
