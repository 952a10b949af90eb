/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging): the real one
 * receives from Google's servers through the Google Play services app, which no machine here has. A
 * plain android Service; the host's push delivery calls onMessageReceived with a RemoteMessage.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
