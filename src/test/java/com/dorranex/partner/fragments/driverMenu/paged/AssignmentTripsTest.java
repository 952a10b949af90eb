/*
 * Tests the driver's assigned trips end to end: the trips list, the details screen, signatures,
 * pushes and the to-do sheet. Each test makes a driver and has the backend stub create trips for
 * that driver's mobile, often moving them on with the driver's own calls before launch. It then
 * taps through the app and checks both the screens and the backend's state through backendTrip.
 * mobile and token are shared, since assigned sends mobile and driverCalls sends token. The
 * tall-screen qualifier goes with tapIn, which requires the tapped view to be shown.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorranex.partner.R;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Assignments: the list, its actions and milestones, the details, signatures, pushes 908 / 1335, today's to-do. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AssignmentTripsTest {

    @Rule
    public final AppHost host = new AppHost();
    /**
     * Set by driver and read by assigned and driverCalls. The first test swaps both to act as a
     * second driver, then restores them.
     */
    private String mobile, token;

    private void driver(String phone) throws Exception {
        mobile = "+1-" + phone;
        AppHost.driver(mobile, "secret1");
        token = AppHost.savedLogin(mobile, "secret1").getAccess_token();
    }

    /** A trip a car base assigns to the driver, picked up at that local time of today (close to the device's place); its mas_trip_id. */
    private long assigned(String address, Calendar pickup, JsonObject rider) {
        // The pickup is sent as a UTC instant with a literal Z. For example, a 15:00 local pickup
        // in a UTC−5 zone is sent as 20:00:00.000Z.
        SimpleDateFormat universal = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        universal.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject spec = new JsonObject();
        spec.addProperty("mobile", mobile);
        spec.addProperty("pickup_latitude", 40.7140);
        spec.addProperty("pickup_longitude", -74.0060);
        spec.addProperty("drop_latitude", 40.7110);
        spec.addProperty("drop_longitude", -74.0040);
        spec.addProperty("pickup_address", address);
        spec.addProperty("pickup_date", universal.format(pickup.getTime()));
        // The rider is optional; the details test passes one carrying a secondary contact.
        if (rider != null) spec.add("rider", rider);
        return AppHost.backend.createAssignedTrip(spec).get("mas_trip_id").getAsLong();
    }

    /** Minutes from now, kept within today. */
    private static Calendar soon(int minutes) {
        // End of day is 23:59 at the current second, and the pickup is capped to it. At 23:50,
        // soon(20) gives 23:59 today rather than 00:10 tomorrow.
        Calendar endOfDay = Calendar.getInstance();
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        Calendar pickup = Calendar.getInstance();
        pickup.setTimeInMillis(Math.min(pickup.getTimeInMillis() + minutes * 60000L, endOfDay.getTimeInMillis()));
        return pickup;
    }

    /** That hour of today. */
    private static Calendar today(int hour) {
        Calendar pickup = Calendar.getInstance();
        // Only the hour changes; minutes and seconds stay those of now, so trips at different
        // hours keep the order of their hours.
        pickup.set(Calendar.HOUR_OF_DAY, hour);
        return pickup;
    }

    private long assigned(String address) {
        // Twenty minutes ahead with no rider. The creation pushes are drained so the app launched
        // later does not receive them.
        long id = assigned(address, soon(20), null);
        AppHost.backend.drainPushes();
        return id;
    }

    /** The driver's own call, made before this launch (change_availability, accept_assignment_trip, …). */
    private JsonObject driverCalls(String path, long masTripId, Object... more) {
        // Every call carries the token and a mas_trip_id, even change_availability, which passes
        // 0. Pairs in more are added as keys and values, each value as a string.
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("mas_trip_id", masTripId);
        for (int i = 0; i < more.length; i += 2) body.addProperty((String) more[i], String.valueOf(more[i + 1]));
        try {
            return AppHost.post(path, body);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonObject backendTrip(long masTripId) {
        // Reads the trip as the backend holds it; its ride_status and ride_milestone are what
        // tests check after a tap.
        return driverCalls("get_assgined_trip_info", masTripId).getAsJsonObject("trip");
    }

    private void dispatcherSets(long masTripId, int status, int milestone) {
        JsonObject spec = new JsonObject();
        spec.addProperty("mas_trip_id", masTripId);
        spec.addProperty("ride_status", status);
        spec.addProperty("ride_milestone", milestone);
        // The dispatcher's side: the backend changes status and milestone directly, without a
        // driver call, and the app learns of it through the push this raises.
        AppHost.backend.updateAssignedTrip(spec);
    }

    private void launchOnline() {
        // Sets the driver available at a point near the trips' pickup, then launches.
        driverCalls("change_availability", 0, "availability_flag", 1, "latitude", 40.7128, "longitude", -74.006);
        host.launch();
        host.run(3000);
    }

    private FragmentListAssignmentTrips openTripsMenu() {
        host.tap(R.id.material_menu_button);
        host.tap(R.id.menu_trips);
        host.runUntil(() -> host.top(FragmentListAssignmentTrips.class) != null, 3000);
        // Runs a further second after the list appears, before the test reads or taps it.
        host.run(1000);
        return host.top(FragmentListAssignmentTrips.class);
    }

    private void tapIn(Class<? extends androidx.fragment.app.Fragment> screen, int id) {
        View view = host.top(screen).getView().findViewById(id);
        // Fails with the screen and its texts unless the view exists and is shown, because
        // performClick would also act on a hidden view.
        assertTrue(host.screen() + " " + host.texts(), view != null && view.isShown());
        view.performClick();
        host.run(500);
    }

    /** The details screen of the list's first trip. */
    private void openDetails() {
        tapIn(FragmentListAssignmentTrips.class, R.id.btnViewDetail);
        host.runUntil(() -> host.top(FragmentAssignmentDetails.class) != null, 3000);
        host.run(1000);
    }

    private Map<?, ?> detailsMarkers() {
        // Reaches through the details screen's map fragment to its private map and that map's
        // markers, by field name.
        Object map = ReflectionHelpers.getField(host.top(FragmentAssignmentDetails.class).getChildFragmentManager().findFragmentById(R.id.scheduleMap), "map");
        return (Map<?, ?>) ReflectionHelpers.getField(map, "markers");
    }

    @Test
    public void theTripsMenuListsAnAssignedTripThatAnotherDriverDeclinedAndThisDriverConfirms() throws Exception {
        driver("5550004001");
        String mine = mobile, myToken = token;
        // The id of the login just saved. It steers the backend's sequence and is used to hand the
        // trip back to this driver.
        int me = AppPrefs.getPrefs().getLoginData().getDriver_id();
        // The trip went first to a driver whose id begins with this driver's id; they declined it.
        ReflectionHelpers.setField(ReflectionHelpers.getField(AppHost.backend, "m"), "seq", me * 10);
        // Acts as a second driver: mobile and token now belong to it, so it gets the trip created
        // below and declines it.
        mobile = "+1-5550004011";
        AppHost.driver(mobile, "secret1");
        JsonObject login = new JsonObject();
        login.addProperty("driver_mobile", mobile);
        login.addProperty("password", "secret1");
        // This login goes straight to the backend, so the app's saved login stays the first
        // driver's.
        token = AppHost.post("mobile_login", login).getAsJsonObject("login").getAsJsonObject("driver_data").get("access_token").getAsString();
        long id = assigned("5 Assigned Ave");
        driverCalls("decline_assignment_trip", id);
        // Restores the first driver, then has the backend give the declined trip to it with
        // ride_status 0, which lists it as a new request.
        mobile = mine;
        token = myToken;
        JsonObject sentOn = new JsonObject();
        sentOn.addProperty("mas_trip_id", id);
        sentOn.addProperty("driver_id", me);
        sentOn.addProperty("ride_status", 0);
        AppHost.backend.updateAssignedTrip(sentOn);
        AppHost.backend.drainPushes();
        host.launch();
        host.run(3000);
        openTripsMenu();
        host.runUntil(() -> host.texts().contains("5 Assigned Ave") && host.texts().contains("New Request"), 3000);

        tapIn(FragmentListAssignmentTrips.class, R.id.btnAccept);
        // Accepting while offline first asks the driver to go online. The two button1 taps answer
        // the dialogs in turn, after which the backend has the trip at ride_status 1.
        assertTrue(host.dialogTexts().contains("Go Online"));
        host.tap(android.R.id.button1);
        host.tap(android.R.id.button1);
        host.runUntil(() -> host.texts().contains("Confirmed") && host.texts().contains("Start Pickup"), 3000);
        assertEquals(1, backendTrip(id).get("ride_status").getAsInt());
    }

    @Test
    public void theMilestonesRunInOrderToTheTripsCompletion() throws Exception {
        driver("5550004002");
        long id = assigned("5 Assigned Ave");
        driverCalls("accept_assignment_trip", id);
        launchOnline();
        openTripsMenu();

        // Button labels for milestones 0 to 4. When a label shows, the backend must still be at
        // that milestone, and each confirmed tap moves the trip one on.
        String[] labels = {"Start Pickup", "Arrived at Pick-up", "Select Option", "Arrived at Drop-off", "End Trip"};
        for (int milestone = 0; milestone < labels.length; milestone++) {
            String label = labels[milestone];
            host.runUntil(() -> host.texts().contains(label), 3000);
            assertEquals(milestone, backendTrip(id).get("ride_milestone").getAsInt());
            tapIn(FragmentListAssignmentTrips.class, R.id.btnAccept);
            // At milestone 2 the button opens an options dialog, and layer_2 is picked there
            // before confirming.
            if (milestone == 2) host.tapOnDialog(R.id.layer_2);
            host.tap(android.R.id.button1);
        }
        host.runUntil(() -> host.texts().contains("Completed"), 3000);
        // After the last tap the trip is complete: status 4 and milestone 5.
        assertEquals(4, backendTrip(id).get("ride_status").getAsInt());
        assertEquals(5, backendTrip(id).get("ride_milestone").getAsInt());
    }

    @Test
    public void theDetailsShowTheEtaASecondaryContactToCallAndTheWaybill() throws Exception {
        driver("5550004003");
        JsonObject contact = new JsonObject();
        contact.addProperty("id", 1);
        contact.addProperty("name", "Mom");
        contact.addProperty("user_secondary_mobile", "+1-5550009999");
        JsonObject rider = new JsonObject();
        rider.add("contacts", new JsonArray());
        rider.getAsJsonArray("contacts").add(contact);
        // The rider carries one secondary contact, which the call dialog's other-contact choice
        // dials.
        long id = assigned("5 Assigned Ave", soon(20), rider);
        AppHost.backend.drainPushes();
        driverCalls("accept_assignment_trip", id);
        launchOnline();
        openTripsMenu();
        openDetails();
        assertEquals("the route's four markers and the driver's ETA marker", 5, detailsMarkers().size());

        tapIn(FragmentAssignmentDetails.class, R.id.imgRideFlowCall);
        host.tapOnDialog(R.id.btnCallOther);
        host.tapOnDialog(R.id.btnConfirm);
        Intent call = shadowOf(host.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Calling the other contact starts ACTION_CALL with that contact's number as a tel: URI.
        assertEquals("tel:+1-5550009999", call.getDataString());

        tapIn(FragmentAssignmentDetails.class, R.id.toolbar_waybill);
        // The waybill shows the trip's session id, read from the backend inside the wait.
        host.runUntil(() -> host.texts().contains("#" + backendTrip(id).get("session_id").getAsLong()), 3000);
        assertTrue(host.texts().contains("5 Assigned Ave"));
    }

    @Test
    public void bothSignaturesAreUploadedAndThenViewed() throws Exception {
        driver("5550004004");
        long id = assigned("5 Assigned Ave");
        driverCalls("accept_assignment_trip", id);
        driverCalls("edit_assignment_trip", id, "ride_status", 4);
        launchOnline();
        openTripsMenu();
        openDetails();

        tapIn(FragmentAssignmentDetails.class, R.id.imgSignature);
        host.runUntil(() -> host.top(FragmentSignatureView.class) != null, 3000);
        // Done uploads both signatures, after which the backend holds a driver and a rider sign
        // for the trip.
        tapIn(FragmentSignatureView.class, R.id.btnDone);
        host.runUntil(() -> host.top(FragmentSignatureView.class) == null, 3000);
        JsonObject signs = driverCalls("get_assignment_trip_sign", id).getAsJsonObject("data");
        assertNotNull(signs.get("driver_sign"));
        assertNotNull(signs.get("rider_sign"));

        tapIn(FragmentAssignmentDetails.class, R.id.imgSignature);
        // With both signs stored, the same button opens the viewer, which shows two lines starting
        // with Signed: .
        host.runUntil(() -> host.top(FragmentSignatureViewer.class) != null && host.texts().stream().filter(t -> t.startsWith("Signed: ")).count() == 2, 3000);
    }

    @Test
    public void theNewAssignedPushOpensTheTripWhoseMilestonePushRefreshesIt() throws Exception {
        driver("5550004005");
        launchOnline();
        long id = assigned("6 Pushed Ave", soon(20), null);
        // The trip is made after launch, so exactly one push reaches the running app and shows a
        // dialog with the pickup address.
        assertEquals(1, host.deliverPushes());
        host.runUntil(() -> host.dialogTexts().contains("6 Pushed Ave"), 3000);

        host.tapOnDialog(R.id.btnViewMore);
        host.runUntil(() -> host.top(FragmentAssignmentDetails.class) != null && host.texts().contains("New Request"), 3000);
        tapIn(FragmentAssignmentDetails.class, R.id.btnAccept);
        host.tap(android.R.id.button1);
        host.runUntil(() -> host.texts().contains("Start Pickup"), 3000);
        assertEquals(1, backendTrip(id).get("ride_status").getAsInt());

        // The dispatcher moves the trip to milestone 2, and its push refreshes the open details to
        // Start Trip with the no-show button visible.
        dispatcherSets(id, 1, 2);
        assertEquals(1, host.deliverPushes());
        host.runUntil(() -> host.texts().contains("Start Trip"), 3000);
        assertTrue(host.top(FragmentAssignmentDetails.class).getView().findViewById(R.id.btnNoShow).isShown());
    }

    @Test
    public void theToDoSheetListsTodaysTripsAndOpensOne() throws Exception {
        driver("5550004006");
        long confirmed = assigned("5 Confirmed Ave");
        driverCalls("accept_assignment_trip", confirmed);
        // A second trip is left unaccepted, and the to-do sheet lists today's trips in both
        // states.
        assigned("6 New Ave");
        host.launch();
        host.run(3000);

        host.tap(R.id.layerToDo);
        host.runUntil(() -> host.texts().contains("Pickup address: 5 Confirmed Ave") && host.texts().contains("Pickup address: 6 New Ave"), 3000);
        host.tapRow(R.id.recyclerView, 0);
        // Row 0 opens its trip's details, which offer Cancel This Trip.
        host.runUntil(() -> host.top(FragmentAssignmentDetails.class) != null && host.texts().contains("Cancel This Trip"), 3000);
    }

    @Test
    public void milestonesOpenOnlyWithinHalfAnHourOfThePickup() throws Exception {
        driver("5550004007");
        launchOnline();
        JsonObject spec = new JsonObject();
        spec.addProperty("mobile", mobile);
        spec.addProperty("pickup_latitude", 40.7140);
        spec.addProperty("pickup_longitude", -74.0060);
        spec.addProperty("drop_latitude", 40.7110);
        spec.addProperty("drop_longitude", -74.0040);
        // Pickup two hours ahead, given as minutes_from_now instead of a pickup_date.
        spec.addProperty("minutes_from_now", 120);
        long id = AppHost.backend.createAssignedTrip(spec).get("mas_trip_id").getAsLong();
        host.deliverPushes();
        host.tapOnDialog(R.id.btnViewMore);
        host.runUntil(() -> host.top(FragmentAssignmentDetails.class) != null && host.texts().contains("New Request"), 3000);
        tapIn(FragmentAssignmentDetails.class, R.id.btnAccept);
        host.tap(android.R.id.button1);

        // The pickup is 120 minutes away and the countdown reads 120 − 30 = 90 minutes, shown as
        // 01 hr : 30 min, or 29 once seconds pass. Meanwhile Start Pickup stays hidden and the
        // milestone stays 0.
        host.runUntil(() -> host.texts().stream().anyMatch(t -> t.matches("01 hr : (29|30) min : \\d\\d sec")), 3000);
        assertFalse(host.texts().contains("Start Pickup"));
        assertEquals(0, backendTrip(id).get("ride_milestone").getAsInt());
    }

    @Test
    public void theStatusFilterAndTheSortOrderTheList() throws Exception {
        driver("5550004008");
        // Two trips today, 09:00 accepted and 15:00 left new, so both the order and the status
        // filter have something to tell apart.
        long confirmed = assigned("9 Morning Ave", today(9), null);
        assigned("3 Afternoon Ave", today(15), null);
        AppHost.backend.drainPushes();
        driverCalls("accept_assignment_trip", confirmed);
        host.launch();
        host.run(3000);
        openTripsMenu();
        host.runUntil(() -> host.texts().contains("9 Morning Ave") && host.texts().contains("3 Afternoon Ave"), 3000);
        List<String> texts = host.texts();
        // By default the later pickup is listed first.
        assertTrue("newest first", texts.indexOf("3 Afternoon Ave") < texts.indexOf("9 Morning Ave"));

        // ascDes flips the order. Confirmed then keeps only the accepted trip, Queue only the new
        // one, and Reset brings both back.
        tapIn(FragmentListAssignmentTrips.class, R.id.ascDes);
        host.runUntil(() -> host.texts().indexOf("9 Morning Ave") < host.texts().indexOf("3 Afternoon Ave"), 3000);

        tapIn(FragmentListAssignmentTrips.class, R.id.btnStatus);
        host.tapOnDialog(R.id.btnConfirmed);
        host.runUntil(() -> host.texts().contains("9 Morning Ave") && !host.texts().contains("3 Afternoon Ave"), 3000);
        tapIn(FragmentListAssignmentTrips.class, R.id.btnStatus);
        host.tapOnDialog(R.id.btnQueue);
        host.runUntil(() -> !host.texts().contains("9 Morning Ave") && host.texts().contains("3 Afternoon Ave"), 3000);
        tapIn(FragmentListAssignmentTrips.class, R.id.btnReset);
        host.runUntil(() -> host.texts().contains("9 Morning Ave") && host.texts().contains("3 Afternoon Ave"), 3000);
    }

    @Test
    public void theDetailsMarkANoShowDeclineATripAndCloseOnAnEndedOne() throws Exception {
        driver("5550004009");
        // Pickups at 15:00, 12:00 and 09:00 put these trips at rows 0, 1 and 2 of the assigned
        // list, latest first.
        long noShow = assigned("1 NoShow Ave", today(15), null);
        long declined = assigned("2 Declined Ave", today(12), null);
        long ended = assigned("3 Ended Ave", today(9), null);
        AppHost.backend.drainPushes();
        driverCalls("accept_assignment_trip", noShow);
        // The first trip is accepted and moved to milestone 2 before launch, so its details offer
        // Start Trip and No Show.
        dispatcherSets(noShow, 1, 2);
        AppHost.backend.drainPushes();
        launchOnline();
        openTripsMenu();
        host.runUntil(() -> host.texts().contains("3 Ended Ave"), 3000);

        host.tapRow(R.id.recyclerViewAssigned, 0);
        host.runUntil(() -> host.top(FragmentAssignmentDetails.class) != null && host.texts().contains("Start Trip"), 3000);
        tapIn(FragmentAssignmentDetails.class, R.id.btnNoShow);
        host.tap(android.R.id.button1);
        host.runUntil(() -> host.texts().contains("No Show"), 3000);
        // A no-show and a decline both leave the trip at ride_status 7.
        assertEquals(7, backendTrip(noShow).get("ride_status").getAsInt());
        host.activity().onBackPressed();
        host.run(1000);

        host.tapRow(R.id.recyclerViewAssigned, 1);
        host.runUntil(() -> host.top(FragmentAssignmentDetails.class) != null && host.texts().contains("New Request"), 3000);
        tapIn(FragmentAssignmentDetails.class, R.id.btnDecline);
        host.tap(android.R.id.button1);
        host.runUntil(() -> host.texts().contains("Declined"), 3000);
        assertEquals(7, backendTrip(declined).get("ride_status").getAsInt());
        host.activity().onBackPressed();
        host.run(1000);

        host.tapRow(R.id.recyclerViewAssigned, 2);
        host.runUntil(() -> host.top(FragmentAssignmentDetails.class) != null && host.texts().contains("New Request"), 3000);
        // While the third trip's details show it as new, the dispatcher ends it (status 4,
        // milestone 5). Accepting then brings the already-ended message, and closing that message
        // also closes the details.
        dispatcherSets(ended, 4, 5);
        AppHost.backend.drainPushes();
        tapIn(FragmentAssignmentDetails.class, R.id.btnAccept);
        host.tap(android.R.id.button1);
        host.runUntil(() -> host.dialogTexts().contains("This trip has already ended."), 3000);
        host.tap(android.R.id.button1);
        host.runUntil(() -> host.top(FragmentAssignmentDetails.class) == null, 3000);
    }
}
