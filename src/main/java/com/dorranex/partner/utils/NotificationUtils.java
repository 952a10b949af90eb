/*
 * Posts and cancels the app's notifications through the system NotificationManager, held by one
 * shared instance. getInstance builds that instance on the first call, fetching the manager and,
 * on Android O and later, a channel from CommonUtils; every call also replaces the static context
 * used for resources. applyNotification builds a notification with the app icon, accent color,
 * name as title, sound and lights, then posts it under the caller's id, so a later post with that
 * id replaces it and clearNotification(id) removes it.
 */
package com.dorranex.partner.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dorranex.partner.R;

public class NotificationUtils {

    private static Context mContext;
    private NotificationManager mNotificationManager;

    private NotificationChannel mNotificationChannel;
    private static NotificationUtils INSTANCE;


    private NotificationUtils(Context context) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if(mNotificationChannel == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationChannel = CommonUtils.getUtils().getNotificationChannel(context);
        }
    }

    public static NotificationUtils getInstance(Context context) {
        mContext = context;
        if (INSTANCE == null) {
            INSTANCE = new NotificationUtils(context);
        }
        return INSTANCE;
    }

    public void applyNotification(int id, String message, PendingIntent contentIntent) {
        applyNotification(id, message, contentIntent, 0L);
    }

    /**
     * Above 1000, the notification is dismissed after ringerDuration milliseconds via
     * setTimeoutAfter, which only Android O and later honor; 0 from the short overload, or any
     * value up to 1000, sets high priority with no timeout.
     */
    public void applyNotification(int id, String message, PendingIntent contentIntent, long ringerDuration) {

        NotificationCompat.Builder builder = null;
        // The channel-less builder is used before O or when no channel was obtained.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationChannel != null) {
            builder = new NotificationCompat.Builder(mContext, mNotificationChannel.getId());
        } else {
            builder = new NotificationCompat.Builder(mContext);
        }

        builder.setSmallIcon(R.mipmap.app_icon);
        builder.setColor(mContext.getResources().getColor(R.color.colorAccent));
        builder.setContentTitle(mContext.getString(R.string.app_name));
        builder.setContentText(message);
        if(contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        builder.setAutoCancel(true);
        if(ringerDuration > 1000) {
            builder.setOngoing(false);
            builder.setTimeoutAfter(ringerDuration);
        } else {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        builder.setStyle(new NotificationCompat.BigTextStyle());

        Notification notification = builder.build();
        mNotificationManager.notify(id, notification);
    }

    public void clearNotifications() {
        mNotificationManager.cancelAll();
    }

    public void clearNotification(int id) {
        mNotificationManager.cancel(id);
    }
}
