/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging): the real one needs
 * Google's servers and the Google Play services app, which no machine here has. getToken() completes
 * with a registration token the stand-in makes once per process and keeps; push messages are
 * delivered by the host to the app's FirebaseMessagingService (see RemoteMessage.Builder).
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null)
            instance = new FirebaseMessaging();
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
