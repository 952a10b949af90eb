/*
 * Stand-in (host side, test scope) for Firebase Cloud Messaging's delivery to the device: what FCM
 * would do with each push the backend stand-in raises (new ride 105, schedule 900, cancels, paged
 * 909, assigned 908, milestone 1335, messages), handing it to the app's
 * MyFirebaseMessagingService.onMessageReceived as a data message whose map carries the payload as
 * a JSON string under "data". Runs inside the Robolectric host, on its main thread.
 */
package com.dorranex.stubs.push;

import android.os.Handler;
import android.os.Looper;

import com.dorranex.partner.service.fcm.MyFirebaseMessagingService;
import com.dorranex.stubs.backend.BackendServer;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class PushDelivery {

    private static Handler handler;
    private static Runnable poll;

    private PushDelivery() {
    }

    /** Hands one data message to the app's messaging service, as FCM would. */
    public static void deliver(String to, Map<String, String> data) {
        ServiceController<MyFirebaseMessagingService> service = Robolectric.buildService(MyFirebaseMessagingService.class).create();
        service.get().onMessageReceived(new RemoteMessage.Builder(to).setData(data).build());
        service.destroy();
    }

    /** Delivers every push the in-process backend has raised so far; returns how many. */
    public static int deliverPending(BackendServer backend) {
        int n = 0;
        for (Map.Entry<String, Map<String, String>> push : backend.drainPushes()) {
            deliver(push.getKey(), push.getValue());
            n++;
        }
        return n;
    }

    /** The same for a backend in another process, read from its /_admin/pushes. */
    public static int deliverPending(String backendUrl) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backendUrl + "_admin/pushes").openConnection();
        JsonObject answer;
        try (InputStream in = c.getInputStream()) {
            answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        int n = 0;
        for (JsonElement e : answer.getAsJsonArray("pushes")) {
            Map<String, String> data = new HashMap<>();
            for (Map.Entry<String, JsonElement> d : e.getAsJsonObject().getAsJsonObject("data").entrySet()) {
                data.put(d.getKey(), d.getValue().getAsString());
            }
            deliver(e.getAsJsonObject().get("to").getAsString(), data);
            n++;
        }
        return n;
    }

    /** Keeps delivering the backend's pushes every periodMs on the main looper, until stop(). */
    public static void start(BackendServer backend, long periodMs) {
        stop();
        handler = new Handler(Looper.getMainLooper());
        poll = new Runnable() {
            @Override
            public void run() {
                deliverPending(backend);
                handler.postDelayed(this, periodMs);
            }
        };
        handler.post(poll);
    }

    public static void stop() {
        if (handler != null) handler.removeCallbacks(poll);
        handler = null;
    }
}
