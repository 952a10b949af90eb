/*
 * Process-wide singleton that wraps LocalBroadcastManager so screens can subscribe to, and fire,
 * two ride events inside the app only. A caller registers a receiver for one or more action names
 * and later unregisters that same receiver. Events are fired through the two send methods, each of
 * which posts an Intent that carries nothing but its action string.
 */
package com.dorranex.partner.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MyInitialBroadcaster {

    private static final MyInitialBroadcaster INSTANCE = new MyInitialBroadcaster();

    private MyInitialBroadcaster() {
    }

    public static MyInitialBroadcaster getBroadcaster() {
        return INSTANCE;
    }

    private LocalBroadcastManager getBroadcastManager(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }

    /**
     * Action names shared by both sides: the send methods post these exact strings, and receivers
     * must pass them to registerEvents to hear them.
     */
    public interface BroadcastEvent {
        String EVENT_REGULAR_RIDE_CANCELLED = "EVENT_REGULAR_RIDE_CANCELLED";
        String EVENT_REGULAR_RIDE_ACCEPTED = "EVENT_REGULAR_RIDE_ACCEPTED";
    }

    public void registerEvents(Context context, final BroadcastReceiver receiver, String... eventName) {
        IntentFilter intentFilter = new IntentFilter();
        // Collects every given action into one filter, so the single receiver is called for any of
        // them.
        for (String event : eventName) {
            intentFilter.addAction(event);
        }
        final LocalBroadcastManager myBroadcaster = getBroadcastManager(context);
        myBroadcaster.registerReceiver(receiver, intentFilter);
    }

    public void unregisterEvent(Context context, final BroadcastReceiver receiver) {
        getBroadcastManager(context).unregisterReceiver(receiver);
    }

    public void sendEventRideAccepted(Context context) {
        Intent intent = new Intent(BroadcastEvent.EVENT_REGULAR_RIDE_ACCEPTED);
        getBroadcastManager(context).sendBroadcast(intent);
    }

    public void sendEventRideCanceled(Context context) {
        Intent intent = new Intent(BroadcastEvent.EVENT_REGULAR_RIDE_CANCELLED);
        getBroadcastManager(context).sendBroadcast(intent);
    }
}
