/*
 * Tests of the rider-info overlay that the ride flow starts for a result once a driver accepts a
 * request. The acceptRide helper drives the whole path: it seeds a driver, goes online, has the
 * stub backend create a ride, delivers the push and taps the request. It then checks that the
 * overlay was the activity started for a result. Each test opens that started activity and
 * inspects it, either closing it by hand or having a backend alert close it. The test then feeds
 * the result back to the host, which shows the message in a dialog.
 */
package com.dorranex.partner.activity.riderInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rider-info overlay the ride flow opens at pickup (RiderInfoOverlayActivity). */
@RunWith(RobolectricTestRunner.class)
public class RiderInfoOverlayActivityTest {

    @Rule
    public final AppHost host = new AppHost();

    /** A driver goes online and accepts a request of a rider with these notes; returns the ride's session id. */
    private int acceptRide(String mobile, String notes) throws Exception {
        // The returned driver record supplies the id that the ride is addressed to.
        int driverId = AppHost.driver(mobile, "pw12").get("driver_id").getAsInt();
        AppHost.savedLogin(mobile, "pw12");
        host.launch();
        host.runUntil(() -> host.top(MainMapScreen.class) != null, 10000);
        // Tapping the availability toggle puts the driver online, so that the request can reach
        // them.
        host.tap(R.id.toggleUserAvailabilityMode);
        host.run(1500);
        // The notes argument is spliced in as raw JSON text, so callers pass an object literal;
        // "{}" gives a rider with no notes set.
        JsonObject ride = JsonParser.parseString("{\"pickup_latitude\":40.7138,\"pickup_longitude\":-74.006,\"drop_latitude\":40.7306,"
                + "\"drop_longitude\":-73.9866,\"rider\":{\"name\":\"Rita Rider\",\"notes\":" + notes + "}}").getAsJsonObject();
        ride.addProperty("driver_id", driverId);
        int session = AppHost.backend.createRide(ride).get("session_id").getAsInt();
        // Pushes are queued until delivered, so the request only reaches the app here.
        host.deliverPushes();
        // The find call is repeated inside the condition because the button may not exist at all
        // until the request arrives.
        host.runUntil(() -> host.find(R.id.layerBtnRideRequest) != null && host.find(R.id.layerBtnRideRequest).isShown(), 8000);
        host.tap(R.id.layerBtnRideRequest);
        host.runUntil(() -> host.texts().contains("Arrived"), 8000);
        // startedForResult reports the last intent started for a result; its component must be the
        // overlay.
        assertEquals(RiderInfoOverlayActivity.class.getName(), host.startedForResult().getComponent().getClassName());
        return session;
    }

    @Test
    public void acceptingARideShowsTheRidersNotesUntilTheDriverClosesThem() throws Exception {
        acceptRide("+1-5550012701", "{\"silent_ride\":1,\"other_notes\":1,\"other_notes_description\":\"Please text on arrival\"}");
        Activity overlay = host.openStarted();
        assertTrue(AppHost.textsIn(overlay.getWindow().getDecorView()).contains("Please text on arrival"));
        assertTrue(((CheckBox) overlay.findViewById(R.id.checkBoxSilent)).isChecked());
        // None of these notes asks for the rider-blind layer, so it stays gone.
        assertEquals(View.GONE, overlay.findViewById(R.id.layerRiderBlind).getVisibility());

        overlay.findViewById(R.id.btnSubmit).performClick();
        assertTrue(overlay.isFinishing());
    }

    @Test
    public void aRideTheDispatchCompletesClosesTheNotesAndTellsTheDriver() throws Exception {
        int session = acceptRide("+1-5550012702", "{}");
        Activity overlay = host.openStarted();
        // With empty notes, the placeholder takes the place of the note rows.
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.riderInfoPlaceholder).getVisibility());

        JsonObject alert = new JsonObject();
        alert.addProperty("mobile", "+1-5550012702");
        alert.addProperty("flag", 111);
        // The session id ties the alert to the ride this driver accepted.
        alert.addProperty("session_id", session);
        alert.addProperty("message", "Dispatch completed your ride.");
        AppHost.backend.raiseAlert(alert);
        host.deliverPushes();
        // The overlay finishes on the pushed alert alone, with no tap from the driver.
        assertTrue(overlay.isFinishing());
        Intent result = shadowOf(overlay).getResultIntent();
        assertEquals("Dispatch completed your ride.", result.getStringExtra("message"));
        // The overlay's own result code and intent are handed back to the host as if the system
        // returned them, which is what makes the alert dialog appear.
        host.finishStarted(shadowOf(overlay).getResultCode(), result);
        assertTrue(host.dialogTexts().contains("Dispatch completed your ride."));
    }
}
