/*
 * Drives a driver into an accepted ride, then checks the in-ride chat from both ends: the app's
 * messenger screen on one side and AppHost.chat acting as the rider on the other. rideInProgress
 * seeds the driver, launches with a saved login, goes online, has the backend raise a ride request
 * for the given rider id and accepts it. Each test then opens the messenger from the ride screen.
 * The first test follows messages both ways and a notification once the messenger is closed; the
 * second stops the chat server so a send goes unacknowledged, then restarts it on the same port.
 */
package com.dorranex.partner.fragments.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** Chat with the rider during a ride: FragmentMessaging and MySocketService over the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMessagingTest {

    @Rule
    public final AppHost host = new AppHost();

    /** A driver goes online and accepts a rider's request; returns the driver's id. */
    private int rideInProgress(String mobile, int riderId) throws Exception {
        // The driver id from the seeded driver's JSON goes into the ride and into every chat call,
        // so both sides address the same conversation.
        int driverId = AppHost.driver(mobile, "pw12").get("driver_id").getAsInt();
        // A saved login lets the launch reach MainMapScreen without the login screen, which is
        // what the wait below expects.
        AppHost.savedLogin(mobile, "pw12");
        host.launch();
        host.runUntil(() -> host.top(MainMapScreen.class) != null, 10000);
        host.run(1000);
        host.tap(R.id.toggleUserAvailabilityMode);
        host.run(1500);
        JsonObject rider = new JsonObject();
        rider.addProperty("user_id", riderId);
        rider.addProperty("name", "Rita Rider");
        JsonObject ride = new JsonObject();
        ride.addProperty("driver_id", driverId);
        ride.addProperty("pickup_latitude", 40.7138);
        ride.addProperty("pickup_longitude", -74.0060);
        ride.addProperty("drop_latitude", 40.7306);
        ride.addProperty("drop_longitude", -73.9866);
        ride.add("rider", rider);
        AppHost.backend.createRide(ride);
        // createRide queues push 105 on the backend. deliverPushes hands it to the app, and that
        // is what brings up the request button.
        host.deliverPushes();
        // find can return null until the request layer exists, so the null check has to come
        // before isShown.
        host.runUntil(() -> host.find(R.id.layerBtnRideRequest) != null && host.find(R.id.layerBtnRideRequest).isShown(), 8000);
        host.tap(R.id.layerBtnRideRequest);
        // The Arrived action appears only once the acceptance has gone through, so the ride is in
        // progress from here on.
        host.runUntil(() -> host.texts().contains("Arrived"), 8000);
        return driverId;
    }

    private int presence() {
        // Robolectric's shadow reports the resource id the indicator's drawable was built from, so
        // callers compare it with R.drawable ids.
        return shadowOf(((ImageView) host.find(R.id.ivPresenceIndicator)).getDrawable()).getCreatedFromResId();
    }

    private List<String> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        // String.valueOf turns a notification without text into "null" instead of throwing.
        for (Notification n : shadowOf(manager).getAllNotifications()) texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        return texts;
    }

    @Test
    public void theDriverAndTheRiderChatDuringTheRide() throws Exception {
        int driverId = rideInProgress("+1-5550012401", 7001);
        // This message is sent before the messenger opens, so the screen must show earlier
        // messages when it opens.
        AppHost.chat.asRider(driverId, 7001, "Hi, I am at the corner");
        host.tap(R.id.imgRideFlowMsg);
        host.runUntil(() -> host.texts().contains("Hi, I am at the corner"), 8000);
        assertTrue(host.texts().contains("Rita Rider"));
        // the messenger covers the ride screen it opens over
        assertEquals(0xFF, Color.alpha(((ColorDrawable) host.top(FragmentMessaging.class).getView().getBackground()).getColor()));
        host.runUntil(() -> presence() == R.drawable.ring_offline, 5000);

        // The ampersand and percent sign check that the text reaches both sides unchanged.
        host.type(R.id.etMessage, "On my way & 50% there");
        host.tap(R.id.btnSend);
        // An emptied input field is the sign that the send completed; the second test shows the
        // text staying put when it fails.
        host.runUntil(() -> ((TextView) host.find(R.id.etMessage)).getText().length() == 0, 8000);
        assertTrue(host.texts().contains("On my way & 50% there"));
        // When asked with a null text, the rider side is expected to report exactly the one
        // message the driver sent.
        assertEquals(List.of("On my way & 50% there"), AppHost.chat.asRider(driverId, 7001, null));

        AppHost.chat.asRider(driverId, 7001, "Great, thanks");
        host.runUntil(() -> host.texts().contains("Great, thanks"), 8000);

        // Once the messenger is left, the next rider message is expected as a system notification
        // rather than as a line in the list.
        host.activity().onBackPressed();
        host.run(500);
        AppHost.chat.asRider(driverId, 7001, "Where are you?");
        host.runUntil(() -> notifications().contains("Where are you?"), 8000);
    }

    @Test
    public void aMessageTheServerNeverAcknowledgesIsReportedAsNotSent() throws Exception {
        rideInProgress("+1-5550012402", 7002);
        host.tap(R.id.imgRideFlowMsg);
        host.runUntil(() -> presence() == R.drawable.ring_offline, 8000);
        // The port is read before stopping, so the finally block restarts the chat server at the
        // same URL the app already uses.
        int port = URI.create(AppHost.chat.url()).getPort();
        AppHost.chat.stop();
        try {
            host.type(R.id.etMessage, "Are you there?");
            host.tap(R.id.btnSend);
            // The limit is long because the failure toast only comes once the app stops waiting
            // for an acknowledgement.
            host.runUntil(() -> "Message sending failed!".equals(ShadowToast.getTextOfLatestToast()), 60000);
            // A failed send keeps the typed text in the field.
            assertEquals("Are you there?", ((TextView) host.find(R.id.etMessage)).getText().toString());
        } finally {
            AppHost.chat.start(port);
        }
    }
}
