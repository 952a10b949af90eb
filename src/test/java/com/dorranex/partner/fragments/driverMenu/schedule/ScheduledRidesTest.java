/*
 * Tests the scheduled-ride flow of the driver app under Robolectric against the stub backend.
 * Rides are seeded and the driver's accept or acknowledge calls are made before launch, so the app
 * finds them through its own polling rather than a delivered push. Tests then drive the overlay,
 * its mini view and the details screens opened from Alerts or the assignment list. Results are
 * checked against the ride as the backend's driver state reports it. The helpers share the mobile
 * and token fields, which driverWithRide sets and every later helper relies on.
 */
package com.dorranex.partner.fragments.driverMenu.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.driverMenu.paged.FragmentListAssignmentTrips;
import com.dorranex.partner.service.ServiceScheduleReader;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Scheduled rides: the reader's poll, the green overlay, its lapse, and the details screen. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledRidesTest {

    @Rule
    public final AppHost host = new AppHost();
    private String mobile, token;
    /**
     * When true, scheduleRide caps the pickup at 23:59 today. The polling-window test turns it off
     * so a late run cannot pull its ride closer than asked.
     */
    private boolean withinToday = true;

    /** A logged-in driver and a ride scheduled for them that many minutes ahead (kept within today unless withinToday is off); its pickup_id. */
    private int driverWithRide(String phone, int minutes) throws Exception {
        // Kept for rideSpec and the ride lookups, which all find this driver by mobile number.
        mobile = "+1-" + phone;
        AppHost.driver(mobile, "secret1");
        token = AppHost.savedLogin(mobile, "secret1").getAccess_token();
        return scheduleRide(minutes, "7 Schedule Rd");
    }

    /** A ride for this driver from near the device to the drop-off. */
    private JsonObject rideSpec() {
        JsonObject spec = new JsonObject();
        spec.addProperty("mobile", mobile);
        spec.addProperty("pickup_latitude", 40.7140);
        spec.addProperty("pickup_longitude", -74.0060);
        spec.addProperty("drop_latitude", 40.75);
        spec.addProperty("drop_longitude", -73.98);
        return spec;
    }

    /**
     * The pickup is now plus the given minutes, capped at 23:59 today while withinToday is set;
     * Long.MAX_VALUE removes the cap. At 23:50, 20 minutes ahead would be 00:10, so it becomes
     * 23:59 today.
     */
    private int scheduleRide(int minutes, String address) {
        Calendar endOfDay = Calendar.getInstance();
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        SimpleDateFormat universal = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        universal.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject spec = rideSpec();
        spec.addProperty("pickup_address", address);
        spec.addProperty("pickup_time", universal.format(Math.min(System.currentTimeMillis() + minutes * 60000L, withinToday ? endOfDay.getTimeInMillis() : Long.MAX_VALUE)));
        int pickupId = AppHost.backend.createScheduledRide(spec).get("pickup_id").getAsInt();
        // Drains the creation pushes, so the app must learn of the ride by fetching it.
        AppHost.backend.drainPushes();
        return pickupId;
    }

    /** The driver's call on a ride, made before this launch (accept_schedule, acknowledge_schedule). */
    private void driverCalls(String path, int pickupId) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("pickup_id", pickupId);
        AppHost.post(path, body);
    }

    /**
     * Takes the first ride in the driver's state, which is only reliable when the test has one
     * ride.
     */
    private JsonObject ride() {
        JsonObject spec = new JsonObject();
        spec.addProperty("mobile", mobile);
        return AppHost.backend.driverState(spec).getAsJsonArray("rides").get(0).getAsJsonObject();
    }

    /**
     * Searches by pickup_id and returns null if the backend no longer lists the ride.
     */
    private JsonObject ride(int pickupId) {
        JsonObject spec = new JsonObject();
        spec.addProperty("mobile", mobile);
        for (com.google.gson.JsonElement e : AppHost.backend.driverState(spec).getAsJsonArray("rides"))
            if (e.getAsJsonObject().get("pickup_id").getAsInt() == pickupId) return e.getAsJsonObject();
        return null;
    }

    private boolean shown(int id) {
        // Searches the whole activity, not one fragment, since the overlays sit above the map.
        View view = host.activity().findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void theReaderShowsTheGreenOverlayAndConfirmStartsThePickup() throws Exception {
        driverCalls("accept_schedule", driverWithRide("5550003001", 20));
        host.launch();
        host.runUntil(() -> shown(R.id.btnAckScheduleRideConfirm), 5000);
        assertTrue(host.texts().contains("7 Schedule Rd"));

        host.tap(R.id.btnAckScheduleRideConfirm);
        host.tap(android.R.id.button1);
        // Confirming moves the ride to state accepted and swaps the overlay for the ride-flow
        // layer.
        host.runUntil(() -> "accepted".equals(ride().get("state").getAsString()), 5000);
        assertTrue(shown(R.id.layer_ride_flow));
        assertFalse(shown(R.id.btnAckScheduleRideConfirm));
    }

    @Test
    public void theMiniViewReopensTheOverlayWhoseRejectCancelsTheRide() throws Exception {
        driverCalls("accept_schedule", driverWithRide("5550003002", 20));
        host.launch();
        host.runUntil(() -> shown(R.id.btnAckScheduleRideReject), 5000);

        // Closing hides the full overlay, but the mini timer view stays and can reopen it.
        host.tap(R.id.btnAckScheduleRideClose);
        assertFalse(shown(R.id.btnAckScheduleRideReject));
        host.tap(R.id.layer_ack_schedule_timer_mini);
        host.tap(R.id.btnAckScheduleRideReject);
        host.tap(android.R.id.button1);
        // Rejecting here ends with request_status 3 and state cancelled, the same values a cancel
        // from the details gives.
        host.runUntil(() -> ride().get("request_status").getAsInt() == 3, 5000);
        assertEquals("cancelled", ride().get("state").getAsString());
        assertFalse(shown(R.id.btnAckScheduleRideReject));
    }

    @Test
    public void anAcknowledgedRideThatLapsesIsReleased() throws Exception {
        int pickupId = driverWithRide("5550003003", 20);
        driverCalls("accept_schedule", pickupId);
        driverCalls("acknowledge_schedule", pickupId);
        host.launch();
        // An acknowledged ride shows the new-schedule-request layer rather than the confirm
        // overlay.
        host.runUntil(() -> shown(R.id.layer_new_schedule_ride_request), 5000);
        assertTrue(host.texts().contains("7 Schedule Rd"));

        host.idle(36000);
        // After the idle the backend reports request_status 2, as it does for a rejected offer,
        // and the layer is gone.
        host.runUntil(() -> ride().get("request_status").getAsInt() == 2, 5000);
        assertFalse(shown(R.id.layer_new_schedule_ride_request));

        // a ride request after the lapse shows at once
        AppHost.backend.createRide(rideSpec());
        host.deliverPushes();
        host.run(1000);
        assertTrue(shown(R.id.layer_new_ride_request));
    }

    @Test
    public void detailsFromAlertsAcceptTheOfferedRide() throws Exception {
        // Not accepted beforehand, so the ride is still an offer listed under Alerts.
        driverWithRide("5550003004", 90);
        host.launch();
        host.run(3000);
        host.tap(R.id.btnTabAlerts);
        host.runUntil(() -> host.texts().contains("Scheduled ride request"), 5000);

        host.tapText("Scheduled ride request");
        host.runUntil(() -> host.top(FragmentScheduleDetails.class) != null && host.texts().contains("Accept"), 5000);
        host.tap(R.id.btnAccept);
        host.tapOnDialog(R.id.btnAccept);
        host.runUntil(() -> ride().get("request_status").getAsInt() == 1, 5000);
        assertTrue(host.texts().contains("Cancel ride"));
    }

    @Test
    public void detailsFromTheAssignmentListCancelTheAcceptedRide() throws Exception {
        driverCalls("accept_schedule", driverWithRide("5550003005", 20));
        host.launch();
        host.runUntil(() -> shown(R.id.btnAckScheduleRideClose), 5000);
        host.tap(R.id.btnAckScheduleRideClose);
        host.tap(R.id.btnTabAssigned);
        host.top(FragmentListAssignmentTrips.class).getView().findViewById(R.id.radioScheduled).performClick();
        host.runUntil(() -> host.texts().contains("7 Schedule Rd"), 5000);

        host.tapRow(R.id.recyclerView, 0);
        host.runUntil(() -> host.top(FragmentScheduleDetails.class) != null, 5000);
        assertTrue(host.texts().contains("Start pickup"));
        host.tap(R.id.btnStartPickup);
        host.tap(android.R.id.button2); // No: the reader that the start stopped polls again
        // Answering No keeps the schedule reader service registered with the host.
        assertTrue(host.services.containsKey(ServiceScheduleReader.class));
        host.tap(R.id.btnCancel);
        host.tap(android.R.id.button1);
        host.runUntil(() -> ride().get("request_status").getAsInt() == 3, 5000);
        host.runUntil(() -> host.texts().contains("Cancelled"), 5000);
    }

    @Test
    public void theReaderLooksAgainWithinAMinuteWhenARideNearsItsAcceptWindow() throws Exception {
        // Without the cap, the ride really lies 31 minutes ahead even near midnight.
        withinToday = false;
        driverCalls("accept_schedule", driverWithRide("5550003006", 31));
        host.launch();
        host.run(3000);
        assertFalse(shown(R.id.btnAckScheduleRideConfirm));

        // The backend clock and the app's idle time both move 61 seconds. That leaves the pickup
        // about 29 minutes 59 seconds away, and the next poll then shows the overlay.
        AppHost.backend.advance(61000);
        host.idle(61000);
        host.runUntil(() -> shown(R.id.btnAckScheduleRideConfirm), 3000);
    }

    @Test
    public void detailsRejectAnOfferAndTellWhenTheRiderHasCancelled() throws Exception {
        int first = driverWithRide("5550003007", 90);
        host.launch();
        host.run(3000);
        host.tap(R.id.btnTabAlerts);
        host.runUntil(() -> host.texts().contains("Scheduled ride request"), 5000);
        host.tapRow(R.id.recyclerView, 0);
        host.runUntil(() -> host.top(FragmentScheduleDetails.class) != null && host.texts().contains("Reject"), 5000);
        host.tap(R.id.btnReject);
        host.tap(android.R.id.button1);
        host.runUntil(() -> ride(first).get("request_status").getAsInt() == 2, 5000);
        host.runUntil(() -> host.top(FragmentScheduleDetails.class) == null, 3000);

        // A second, later offer is seeded for the cancelled-while-open case.
        int second = scheduleRide(100, "8 Schedule Rd");
        host.activity().onBackPressed();
        host.run(500);
        host.tap(R.id.btnTabAlerts);
        host.runUntil(() -> host.texts().contains("Scheduled ride request"), 5000);
        host.tapRow(R.id.recyclerView, 0);
        host.runUntil(() -> host.top(FragmentScheduleDetails.class) != null && host.texts().contains("Accept"), 5000);
        // Cancelled behind the app's back, with its push drained, so the app learns of it only
        // from the accept's reply.
        AppHost.backend.cancelScheduledRide(second);
        AppHost.backend.drainPushes();
        host.tap(R.id.btnAccept);
        host.tapOnDialog(R.id.btnAccept);
        host.runUntil(() -> host.dialogTexts().contains("This ride is already canceled"), 5000);
        assertEquals(3, ride(second).get("request_status").getAsInt());
        host.runUntil(() -> host.top(FragmentScheduleDetails.class) == null, 3000);
    }
}
