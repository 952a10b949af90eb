/*
 * Exercises the driver's live ride against the stub backend: a rider request arrives by push or by
 * the app's own poll, the driver accepts it and steps through arrival, trip start, drop-off and
 * rating, and rides end by the driver's, the rider's or an admin's cancel. Helpers build each
 * case: loggedIn creates the driver and saves a login, online launches the map and goes online,
 * request creates a ride for driverId, accepted delivers the push and accepts it, and ride and
 * rideState read the backend's record back. State passes between helpers only through driverId,
 * set by loggedIn, so every test calls it or online first. View helpers read the Robolectric
 * shadows of the ringer's player and of the map.
 */
package com.dorranex.partner.fragments.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.riderInfo.RiderInfoOverlayActivity;
import com.dorranex.partner.fragments.driverMenu.earnings.FragmentWaybill;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.service.ServicePlayRinger;
import com.dorranex.stubs.host.AppHost;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The live ride: a request by push or poll, every step to the rating, cancels, the wait timer. */
@RunWith(RobolectricTestRunner.class)
public class FragmentRideFlowTest {

    /**
     * Pickup and drop-off are about 0.017 degrees of latitude apart, roughly 1.9 km, so the two
     * route ends are far apart and the checks against them stay distinct.
     */
    private static final double PICK_LAT = 40.7138, PICK_LNG = -74.0060, DROP_LAT = 40.7306, DROP_LNG = -73.9866;

    @Rule
    public final AppHost host = new AppHost();
    private int driverId;

    @Before
    public void freshDevice() throws Exception {
        AppHost.backend.drainPushes();
        // Gives every media source a one-hour duration with no preparation delay, so the shadow
        // player can prepare and start the ringer, and the ringer cannot stop on its own by
        // reaching its end during a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    private void loggedIn(String mobile, Object... more) throws Exception {
        // Extra key/value pairs go on to AppHost.driver; the id kept here addresses every later
        // request, alert and state query.
        driverId = AppHost.driver(mobile, "secret9", more).get("driver_id").getAsInt();
        AppHost.savedLogin(mobile, "secret9");
    }

    /** A returning driver on the map who taps "Go Online". */
    private void online(String mobile, Object... more) throws Exception {
        loggedIn(mobile, more);
        host.launch();
        host.run(3000);
        // Tapped without a wait; request can be called straight after.
        host.tap(R.id.toggleUserAvailabilityMode);
    }

    /** A rider asks this driver for a ride; returns its session. */
    private int request(Object... more) {
        JsonObject spec = new JsonObject();
        spec.addProperty("driver_id", driverId);
        spec.addProperty("pickup_latitude", PICK_LAT);
        spec.addProperty("pickup_longitude", PICK_LNG);
        spec.addProperty("drop_latitude", DROP_LAT);
        spec.addProperty("drop_longitude", DROP_LNG);
        // Extra arguments are key/value pairs turned into JSON with Gson, so accepted("rider",
        // rider) adds a rider object; an odd count throws on the missing value.
        for (int i = 0; i < more.length; i += 2) spec.add((String) more[i], new com.google.gson.Gson().toJsonTree(more[i + 1]));
        return AppHost.backend.createRide(spec).get("session_id").getAsInt();
    }

    /** The request arrives by push and the driver accepts it. */
    private int accepted(Object... more) {
        int session = request(more);
        host.deliverPushes();
        // Accepting taps the request layer that the push opened, then waits for the reply.
        host.tap(R.id.layerBtnRideRequest);
        host.run(1000);
        return session;
    }

    /** The admin's tools send the driver a message with this flag about the ride, and the push arrives. */
    private void adminSays(int session, int flag, String message) {
        JsonObject alert = new JsonObject();
        alert.addProperty("driver_id", driverId);
        alert.addProperty("session_id", session);
        alert.addProperty("flag", flag);
        alert.addProperty("message", message);
        // The stub backend queues a push for the alert, which deliverPushes then hands to the app.
        AppHost.backend.raiseAlert(alert);
        host.deliverPushes();
    }

    /** The driver taps the ride flow's button and confirms the step. */
    private void step() {
        host.tap(R.id.btnRideFlowNext);
        // Each step needs the confirmation dialog as well; the flow tap alone only opens it.
        host.tap(R.id.btnConfirm);
    }

    /** The device moves there, some time after its last fix (the app asks for fixes at most every 10 s). */
    private void driveTo(double lat, double lng) {
        host.run(10000);
        // The ten seconds before the move are the minimum interval from the comment above, so the
        // new fix is not dropped.
        host.moveTo(lat, lng);
        // The extra second lets the app handle the fix and report it before the caller steps.
        host.run(1000);
    }

    private JsonObject ride(int session) {
        JsonObject query = new JsonObject();
        query.addProperty("driver_id", driverId);
        for (JsonElement ride : AppHost.backend.driverState(query).getAsJsonArray("rides"))
            if (ride.getAsJsonObject().get("session_id").getAsInt() == session) return ride.getAsJsonObject();
        // A missing session fails the test with its number instead of a null pointer.
        throw new AssertionError("no ride " + session);
    }

    private String rideState(int session) {
        return ride(session).get("state").getAsString();
    }

    private boolean shows(int id) {
        View view = host.find(id);
        // A view that exists but is hidden, or sits under a hidden parent, counts as not shown.
        return view != null && view.isShown();
    }

    private boolean showsText(String text) {
        return host.texts().contains(text);
    }

    /** Whether the ringer service's player is playing R.raw.ringer. */
    private boolean ringing() {
        // No started ringer service means nothing is ringing.
        if (!host.services.containsKey(ServicePlayRinger.class)) return false;
        // The player is read by reflection from the service's field "player".
        MediaPlayer player = ReflectionHelpers.getField(host.services.get(ServicePlayRinger.class).get(), "player");
        return player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    /** The end of the route the map draws. */
    private LatLng routeEnd() {
        SupportMapFragment fragment = (SupportMapFragment) MainMapScreen.getMap().getChildFragmentManager().findFragmentById(R.id.fragmentMap);
        GoogleMap[] map = new GoogleMap[1];
        // The callback fills the array, and the short run lets it fire before the map is read.
        fragment.getMapAsync(m -> map[0] = m);
        host.run(100);
        // The polylines are read by reflection from the map object; exactly one is expected, the
        // current route.
        List<PolylineOptions> lines = ReflectionHelpers.getField(map[0], "polylines");
        assertEquals(1, lines.size());
        List<LatLng> points = lines.get(0).getPoints();
        return points.get(points.size() - 1);
    }

    private static void assertNear(double lat, double lng, LatLng point) {
        assertEquals(lat, point.latitude, 1e-4);
        // A tolerance of 1e-4 degrees is about 11 m of latitude.
        assertEquals(lng, point.longitude, 1e-4);
    }

    @Test
    public void aRequestTakenThroughEveryStepEndsRatedOnTheServer() throws Exception {
        online("+1-5550009101");
        int session = request();
        host.deliverPushes();
        assertTrue(shows(R.id.layer_new_ride_request));
        // The ringer starts with the request layer and is expected to stop once the request is
        // accepted.
        assertTrue(ringing());
        host.tap(R.id.layerBtnRideRequest);
        assertEquals("accepted", rideState(session));
        assertFalse(ringing());
        assertNear(PICK_LAT, PICK_LNG, routeEnd());

        // 0.0002 degrees of longitude at this latitude is about 17 m, close enough to the pickup
        // for arrival.
        driveTo(PICK_LAT, PICK_LNG - 0.0002);
        step();
        assertEquals("arrived", rideState(session));
        assertTrue(showsText("Start Trip"));
        step();
        assertEquals("started", rideState(session));
        // Once the trip has started the ride can no longer be cancelled from the flow.
        assertFalse(shows(R.id.btnRideFlowCancel));
        assertNear(DROP_LAT, DROP_LNG, routeEnd());

        driveTo(DROP_LAT, DROP_LNG);
        step();
        assertTrue(ride(session).get("at_dropoff").getAsBoolean());
        step();
        assertEquals("completed", rideState(session));
        assertNotNull(host.top(FragmentRating.class));
        // The screen must show the pay the backend computed, formatted to two decimals, for
        // example 12.5 as "$ 12.50".
        assertTrue(showsText(String.format("$ %.2f", ride(session).get("pay_to_driver").getAsDouble())));

        host.tap(R.id.btnRatingSkip);
        assertEquals("rated", rideState(session));
        // Skipping the rating records five stars.
        assertEquals(5.0, ride(session).get("rating").getAsDouble(), 0);
        assertNull(host.top(FragmentRating.class));
        assertTrue(shows(R.id.left_menu));
    }

    @Test
    public void aRequestFoundByThePollCountsDownRingsAndLapses() throws Exception {
        loggedIn("+1-5550009102");
        request();
        // Draining drops the push, so only the poll at launch can find the request.
        AppHost.backend.drainPushes();
        host.launch();
        host.run(3000);
        assertTrue(shows(R.id.layer_new_ride_request));
        // After three seconds of launch the countdown reads between 01:10 and 01:19.
        assertTrue(host.texts().stream().anyMatch(t -> t.matches("01:1\\d")));
        assertTrue(ringing());

        // Eighty seconds is more than the countdown left, so the request has lapsed by then.
        host.idle(80000);
        assertFalse(shows(R.id.layer_new_ride_request));
        assertFalse(ringing());
    }

    @Test
    public void arrivalIsCheckedAgainstAMileAndThePickupRadius() throws Exception {
        online("+1-5550009103");
        int session = accepted();
        // 0.02 degrees of latitude is about 2.2 km, more than a mile, so the app refuses arrival
        // and points to the pickup.
        driveTo(PICK_LAT + 0.02, PICK_LNG);
        host.tap(R.id.btnRideFlowNext);
        assertTrue(host.texts().contains(host.activity().getString(R.string.vicinity_pickup_content)));
        host.tap(R.id.btnSubmit);

        // 0.005 degrees is about 560 m, within a mile but, as expected here, outside the pickup
        // radius, so the app asks for confirmation and the driver backs out.
        driveTo(PICK_LAT + 0.005, PICK_LNG);
        host.tap(R.id.btnRideFlowNext);
        assertTrue(showsText(host.activity().getString(R.string.arrived_location_content_incorrect)));
        host.tap(R.id.btnBack);
        assertEquals("accepted", rideState(session));

        // 0.0005 degrees is about 56 m, inside the radius, so arrival is confirmed.
        driveTo(PICK_LAT + 0.0005, PICK_LNG);
        host.tap(R.id.btnRideFlowNext);
        assertTrue(showsText(host.activity().getString(R.string.arrived_location_content_correct)));
        host.tap(R.id.btnConfirm);
        assertEquals("arrived", rideState(session));
    }

    @Test
    public void theDriverCancelsBeforeTheStart() throws Exception {
        online("+1-5550009104");
        int session = accepted();
        host.tap(R.id.btnRideFlowCancel);
        host.tap(android.R.id.button1);
        assertEquals("cancelled", rideState(session));
        // The backend records flag 206 for the driver's own cancel.
        assertEquals(206, ride(session).get("cancel_flag").getAsInt());
        assertFalse(shows(R.id.btnRideFlowNext));
        assertTrue(shows(R.id.left_menu));

        accepted();
        // A second request after the cancel still routes to its pickup, so nothing of the
        // cancelled ride stays on the map.
        assertNear(PICK_LAT, PICK_LNG, routeEnd());
    }

    @Test
    public void theRiderCancelsTheRequestAndTheRideByPush() throws Exception {
        online("+1-5550009105");
        int first = request();
        host.deliverPushes();
        // The first ride is cancelled while still a request, before the driver accepts it.
        AppHost.backend.cancelRide(first);
        host.deliverPushes();
        assertFalse(shows(R.id.layer_new_ride_request));
        assertTrue(host.texts().stream().anyMatch(t -> t.endsWith("cancelled the ride.")));
        host.tap(android.R.id.button1);

        int second = accepted();
        AppHost.backend.cancelRide(second);
        host.deliverPushes();
        // A rider's cancel of an accepted ride is recorded with flag 103.
        assertEquals(103, ride(second).get("cancel_flag").getAsInt());
        assertFalse(shows(R.id.btnRideFlowNext));
        assertTrue(host.texts().stream().anyMatch(t -> t.endsWith("cancelled the ride.")));
    }

    @Test
    public void anAdminsCancelEndsTheRideInTheAppAndOnTheServer() throws Exception {
        online("+1-5550009111");
        int session = accepted();
        adminSays(session, 2015, "The admin cancelled your ride.");
        assertTrue(showsText("The admin cancelled your ride."));
        assertFalse(shows(R.id.btnRideFlowNext));
        assertEquals("cancelled", rideState(session));
        assertEquals(2015, ride(session).get("cancel_flag").getAsInt());
    }

    @Test
    public void aCancelWhosePushWasLostIsClearedByTheNextPoll() throws Exception {
        online("+1-5550009106");
        int session = accepted();
        AppHost.backend.cancelRide(session);
        // The push for the cancel is dropped, so the app still shows the ride flow until it polls.
        AppHost.backend.drainPushes();
        assertTrue(shows(R.id.btnRideFlowNext));
        host.pressHome();
        // Coming back to the app is expected to poll and find the cancel.
        host.returnToApp();
        assertFalse(shows(R.id.btnRideFlowNext));
        assertTrue(shows(R.id.left_menu));
    }

    @Test
    public void aStepOnARideTheRiderCancelledEndsIt() throws Exception {
        online("+1-5550009107");
        int session = accepted();
        driveTo(PICK_LAT, PICK_LNG);
        step();
        AppHost.backend.cancelRide(session);
        // The cancel's push is dropped, so the app learns of it only through the reply to the next
        // step.
        AppHost.backend.drainPushes();
        step();
        assertTrue(showsText("This ride was cancelled by the rider."));
        assertFalse(shows(R.id.btnRideFlowNext));
        // The active ride saved in the preferences is cleared as well as the screen.
        assertNull(AppPrefs.getPrefs().getActiveRideData());
    }

    @Test
    public void afterTheWaitTheNoShowRideIsCancelled() throws Exception {
        online("+1-5550009108");
        int session = accepted();
        driveTo(PICK_LAT, PICK_LNG);
        step();
        // Right after arrival the wait timer reads 10:00 or just under it.
        assertTrue(host.texts().stream().anyMatch(t -> t.matches("(10:00|09:5\\d) Minutes")));
        // 602 s is ten minutes and two seconds, just past the timer, so the wait-more button
        // appears.
        host.idle(602000);
        assertTrue(shows(R.id.btnWaitMore));
        host.tap(R.id.btnWaitMore);
        host.tap(android.R.id.button1);
        assertFalse(shows(R.id.btnWaitMore));
        // Just over five more minutes pass before the cancel button is tapped.
        host.idle(302000);
        host.tap(R.id.btnCancel);
        host.tap(android.R.id.button1);
        assertEquals("cancelled", rideState(session));
        assertEquals(206, ride(session).get("cancel_flag").getAsInt());
        assertFalse(shows(R.id.btnRideFlowNext));
    }

    @Test
    public void theRidersNotesCallWaybillCarBaseAndNavigation() throws Exception {
        JsonObject notes = new JsonObject();
        notes.addProperty("visually_impaired", 1);
        JsonObject rider = new JsonObject();
        rider.addProperty("name", "Ann Rider");
        rider.addProperty("mobile", "+1-5550007001");
        rider.add("notes", notes);
        loggedIn("+1-5550009109");
        JsonObject waze = new JsonObject();
        // The setting needs the saved login's token, so it is posted after loggedIn and before the
        // launch.
        waze.addProperty("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
        waze.addProperty("navigation_provider", 1);
        AppHost.post("edit_app_setting", waze);
        host.launch();
        host.run(3000);
        host.tap(R.id.toggleUserAvailabilityMode);
        // The rider with notes is passed through request's key/value pairs.
        int session = accepted("rider", rider);
        // Accepting a ride whose rider has notes starts the rider-info overlay.
        assertEquals(RiderInfoOverlayActivity.class.getName(), shadowOf(host.activity()).getNextStartedActivityForResult().intent.getComponent().getClassName());

        host.tap(R.id.imgRideFlowInfo);
        host.tap(R.id.btnNext);
        // The note visually_impaired = 1 is shown with the word "Blind".
        assertTrue(showsText("Blind"));
        host.tap(R.id.btnNext);

        host.tap(R.id.imgRideFlowCall);
        host.tap(R.id.btnCallRider);
        host.tap(R.id.btnConfirm);
        Intent call = shadowOf(host.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+1-5550007001", call.getDataString());

        host.tap(R.id.toolbar_waybill);
        assertNotNull(host.top(FragmentWaybill.class));
        assertTrue(showsText("#" + session));
        host.activity().onBackPressed();
        // The half second lets the waybill screen close before the next tap.
        host.run(500);

        host.tap(R.id.imgRiderCarbase);
        assertTrue(showsText("CB-1001"));
        host.tap(R.id.btnClose);

        host.tap(R.id.btnRideFlowNavigate);
        Intent navigate = shadowOf(host.activity()).getNextStartedActivity();
        assertEquals("com.waze", navigate.getPackage());
        // With navigation_provider 1 the navigate button opens the navigation app named by this
        // package, with the pickup as destination.
        assertEquals("https://waze.com/ul?ll=" + PICK_LAT + "," + PICK_LNG + "&navigate=yes", navigate.getDataString());
    }

    @Test
    public void adminMessagesMarkTheRideArrivedAndCompleteIt() throws Exception {
        online("+1-5550009110");
        int session = accepted();
        // Flag 106 marks the ride arrived, so the flow moves to Start Trip after the dialog.
        adminSays(session, 106, "The admin marked you arrived.");
        assertTrue(showsText("The admin marked you arrived."));
        host.tap(android.R.id.button1);
        assertTrue(showsText("Start Trip"));

        // Flag 111 completes the ride, so the rating screen shows the pay together with the
        // admin's message.
        adminSays(session, 111, "The admin completed your ride.");
        assertEquals("completed", rideState(session));
        assertNotNull(host.top(FragmentRating.class));
        assertTrue(showsText(String.format("$ %.2f", ride(session).get("pay_to_driver").getAsDouble())));
        assertTrue(showsText("The admin completed your ride."));
    }
}
