/*
 * Polls the scheduled-rides API on a main-thread Handler loop and turns each reply into a
 * LatestScheduleRide event. hitApi is the only way the loop is armed: it drops any pending post
 * and reposts the shared runnable, so at most one poll is queued. Each run re-arms itself except
 * after a logout-style error, an exception, or a ride close enough to accept, when the service
 * stops. A successful reply stores the confirmation settings and server time, then posts the ride,
 * shortens the next wait, or posts a null ride.
 */
package com.dorranex.partner.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorranex.partner.busEvents.offline.LatestScheduleRide;
import com.dorranex.partner.fragments.map.models.api.response.DataLatestScheduleRide;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.preferences.RunningClock;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceScheduleReader extends Service {

    private final Context mContext = this;
    /**
     * REPEAT_LOOP is zero, which hitApi turns into the two-minute default.
     */
    private final long DELAY_TWO_MINUTES = 120000, DELAY_ONE_MINUTE = 60000, REPEAT_LOOP = 0;
    private Handler handler;
    /**
     * Set in onDestroy so API callbacks that arrive afterwards cannot start the loop again.
     */
    private boolean isDestroyed = false;

    public ServiceScheduleReader() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With extras but no EXTRA_NEXT_SCHEDULED_DELAY the delay is 0, so the next poll falls
        // back to two minutes. With no intent or no extras, as on a sticky restart, it runs after
        // one minute. Either way it replaces the poll queued by onCreate.
        if (intent != null && intent.getExtras() != null) {

            hitApi(intent.getLongExtra("EXTRA_NEXT_SCHEDULED_DELAY", 0));

        } else
            hitApi(DELAY_ONE_MINUTE);

        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // Queues a first poll in two minutes, since a delay of 0 selects DELAY_TWO_MINUTES.
        hitApi(0);
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        if (handler != null)
            handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void hitApi(long delay) {

        if (isDestroyed)
            return;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
        handler = new Handler();
        // Example: hitApi(0) posts after 120000 ms and hitApi(45000) after 45000 ms.
        handler.postDelayed(runnable, delay <= 0 ? DELAY_TWO_MINUTES : delay);
    }

    private final Runnable runnable = () -> {

        try {

            // Without a token or approval no request is made, and the loop just waits another two
            // minutes.
            if (AppPrefs.getPrefs().getLoginData().getAccess_token() == null || AppPrefs.getPrefs().getLoginData().getIsApproved() != 1) {
                hitApi(REPEAT_LOOP);
                return;
            }

            if (CommonUtils.getUtils().isNetworkConnected())
                ApiCaller.getApiCaller().hitScheduleRidesReaderAPI(mContext, new ApiCallListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Re-armed before parsing, so a bad payload does not end the loop and the
                        // shorter delay the ride branch sets replaces these two minutes.
                        hitApi(REPEAT_LOOP);
                        try {
                            if (response.getInt("flag") == AppConstants.FLAG_SUCCESS_LATEST_SCHEDULED_RIDES)
                                readDataAndInitScheduleRide(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(JSONObject response, String error) {
                        // A reply body with no error message while still logged in is handled as a
                        // logout. The loop is not re-armed, and a local broadcast passes the body
                        // on. Any other failure simply polls again.
                        if (error == null && response != null && AppPrefs.getPrefs().getLoginData().getAccess_token() != null) {

                            Intent intent = new Intent("com.dorranex.driver.logout");
                            intent.putExtra("response", response.toString());
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        } else
                            hitApi(REPEAT_LOOP);
                    }
                });

            else
                hitApi(REPEAT_LOOP);

        } catch (Exception e) {
            // Only DeadObjectException stops the service. Any exception, logged or not, leaves the
            // loop without a new post.
            if (e instanceof DeadObjectException)
                stopSelf();
            else e.printStackTrace();
        }
    };

    private void readDataAndInitScheduleRide(JSONObject response) throws Exception {

        if (response.has("accept_before")) {
            int acceptBefore = response.getInt("accept_before");
            AppPrefs.getPrefs().setScheduleConfirmationAcceptBefore(acceptBefore);
        }

        if (response.has("confirmation_slideup_timer")) {
            int slideupTime = response.getInt("confirmation_slideup_timer");
            AppPrefs.getPrefs().setScheduleConfirmationSlideupTime(slideupTime);
        }

        // getString throws if notification_send_date is missing, so the reply is then dropped
        // before any ride is read.
        String serverTimeStamp = response.getString("notification_send_date");
        RunningClock.getClock().setServerTime(serverTimeStamp);

        if (response.has("latest_scheduled_ride")) {

            JSONArray array = response.getJSONArray("latest_scheduled_ride");
            for (int i = 0; i < array.length(); i++) {
                JSONObject childResponse = array.getJSONObject(i);
                DataLatestScheduleRide readData = DataConvert.get().toObject(childResponse, DataLatestScheduleRide.class);

                long timeRemainingToPickup = CommonUtils.getUtils().getScheduledExactTimeToPickup(readData.getPickupTime());
                Log.d(getClass().getName(), "Timer / Wait for: " + (timeRemainingToPickup - 3300000L) + " millis.");

                // accept_before is counted in minutes. Example: accept_before 30 gives 1800000 ms,
                // so a ride 1500000 ms away is posted and the service stops, which ends polling.
                // Rides are checked in array order and the first match wins.
                if (timeRemainingToPickup <= (response.getLong("accept_before") * 60000L)) {
                    AppPrefs.getPrefs().setScheduleAcceptTimeMillis(response.getLong("accept_popup") * 60000L);
                    LatestScheduleRide scheduleRide = new LatestScheduleRide(readData);
                    scheduleRide.setServerDateTime(serverTimeStamp);
                    EventBus.getDefault().post(scheduleRide);
                    stopSelf();
                    return;
                } else if (timeRemainingToPickup <= 3960000L) {
                    hitApi(Math.min(timeRemainingToPickup, DELAY_ONE_MINUTE));
                    return;
                }
            }

            // Reached when no ride hit either branch, including an empty array, so listeners get a
            // LatestScheduleRide holding null. No event is posted when the key is absent.
            EventBus.getDefault().post(new LatestScheduleRide(null));
        }
    }
}
