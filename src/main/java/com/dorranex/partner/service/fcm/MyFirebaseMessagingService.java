/*
 * Receives Firebase Cloud Messaging callbacks: each refreshed registration token is saved to
 * AppPrefs, and each incoming message goes to the shared DorranexNotificationHandlerUtil. A
 * message with both a data map and a notification part reaches the handler twice, first with the
 * data map and then with the body.
 */
package com.dorranex.partner.service.fcm;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.DorranexNotificationHandlerUtil;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final String TAG = "DorranexDriver-FCM";
    private final Context mContext = this;
    private final DorranexNotificationHandlerUtil util = DorranexNotificationHandlerUtil
            .getUtil();

    @Override
    public void onNewToken(String s) {
        AppPrefs.getPrefs().setFCMToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            util.handleNotification(mContext, remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // The body is wrapped in a one-entry map under the key "data", so the handler gets the
            // same Map shape it gets for data messages.
            Map<String, String> parasMap = new HashMap<>();
            parasMap.put("data", remoteMessage.getNotification().getBody());
            util.handleNotification(mContext, parasMap);
        }
    }
}
