/*
 * Runs the driver app under Robolectric against the stub backend to check the queued and live trip
 * lists, their filters, the row actions, the details screen and the trip offered by push. Each
 * test first registers a driver and keeps the token that the backend calls need. It then seeds
 * trips straight into the backend and, in most tests, opens the list through the map's Queued tab.
 * Checks are made both on the visible text and on the trip as the backend reports it. Every seeded
 * id is kept so the after-method can release it, and tapInList needs openQueuedTrips to have
 * stored the list fragment first.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Queued and live (paged) trips: the list and its filters, the row actions, the details, push 909. */
@RunWith(RobolectricTestRunner.class)
public class PagedTripsTest {

    @Rule
    public final AppHost host = new AppHost();
    /**
     * Set by driver(); the after-method, backendTrip and the direct backend posts all send it, so
     * driver() must run before any of them.
     */
    private String token;
    /**
     * The list fragment found by openQueuedTrips; tapInList searches only inside its view.
     */
    private FragmentListPagedTrips list;
    /**
     * Ids of every trip created in this test, whether through trip() or directly, so cleanup
     * reaches them all.
     */
    private final List<Long> trips = new ArrayList<>();

    /** Takes this test's trips off the shared board (confirmed by its driver), so the next test sees its own alone. */
    @After
    public void close() throws Exception {
        // Setting ride_status to 1 for each id matches what a successful accept_live_trip leaves
        // on a trip.
        for (long id : trips) {
            JsonObject body = new JsonObject();
            body.addProperty("access_token", token);
            body.addProperty("mas_trip_id", id);
            body.addProperty("ride_status", 1);
            AppHost.post("edit_paging_trip", body);
        }
    }

    /**
     * Registers the driver under "+1-" plus the given number and a fixed password, then keeps the
     * saved login's access token.
     */
    private void driver(String phone) throws Exception {
        AppHost.driver("+1-" + phone, "secret1");
        token = AppHost.savedLogin("+1-" + phone, "secret1").getAccess_token();
    }

    /** A trip on the paging board, minutes ahead within the day (days: 0 today, 1 tomorrow); its mas_trip_id. */
    private long trip(String address, int live, int days, double dropLatitude, String carName) {
        // The pickup is 30 minutes from now, capped at 23:59 today before the day shift. At 23:45
        // the sum would be 00:15 tomorrow, so the cap keeps it at 23:59 and a days=0 trip still
        // counts as today. The cap sets only hour and minute, so its seconds and milliseconds are
        // those of now.
        Calendar pickup = Calendar.getInstance();
        Calendar endOfDay = Calendar.getInstance();
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        pickup.setTimeInMillis(Math.min(pickup.getTimeInMillis() + 30 * 60000L, endOfDay.getTimeInMillis()));
        pickup.add(Calendar.DAY_OF_YEAR, days);
        // Formatted in UTC with a literal Z suffix, so the instant stays the same whatever the
        // device time zone.
        SimpleDateFormat universal = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        universal.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject spec = new JsonObject();
        spec.addProperty("pickup_latitude", 40.72);
        spec.addProperty("pickup_longitude", -74.0);
        spec.addProperty("drop_latitude", dropLatitude);
        spec.addProperty("drop_longitude", -74.0);
        spec.addProperty("pickup_address", address);
        spec.addProperty("pickup_date", universal.format(pickup.getTime()));
        spec.addProperty("car_name", carName);
        spec.addProperty("live", live);
        long id = AppHost.backend.createPagedTrip(spec).get("mas_trip_id").getAsLong();
        // Discards the pushes that creation queues, so a later deliverPushes counts only what the
        // test itself triggers.
        AppHost.backend.drainPushes();
        trips.add(id);
        return id;
    }

    /**
     * Defaults to a today trip with its drop 0.03° north of the shared pickup and car name Sedan.
     */
    private long trip(String address, int live) {
        return trip(address, live, 0, 40.75, "Sedan");
    }

    /** The trip as the driver's backend sees it (get_queue_trip_info). */
    private JsonObject backendTrip(long masTripId) {
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("mas_trip_id", masTripId);
        try {
            return AppHost.post("get_queue_trip_info", body).getAsJsonObject("trip");
        } catch (IOException e) {
            // Turns the checked IOException into an unchecked one, so the helper can be used
            // inside expressions and lambdas such as a runUntil condition.
            throw new UncheckedIOException(e);
        }
    }

    /** Launch, then the Queued tab of the map; the offline driver goes online from its dialog. */
    private void openQueuedTrips() {
        host.launch();
        host.run(3000);
        host.tap(R.id.btnTabQueued);
        host.tapOnDialog(R.id.btnGo);
        host.runUntil(() -> host.top(FragmentListPagedTrips.class) != null, 3000);
        // Stored for tapInList; the extra second lets the first page of trips load.
        list = host.top(FragmentListPagedTrips.class);
        host.run(1000);
    }

    private void tapInList(int id) {
        View view = list.getView().findViewById(id);
        // Fails fast if the control is missing or hidden, rather than clicking something the user
        // could not reach.
        assertTrue(view != null && view.isShown());
        view.performClick();
        // Gives the click's dialog or list refresh time to appear before the next step.
        host.run(500);
    }

    @Test
    public void theQueuedAndLiveTabsListTheirTrips() throws Exception {
        driver("5550002001");
        trip("1 Queue St", 0);
        trip("9 Live St", 1);
        openQueuedTrips();
        host.runUntil(() -> host.texts().contains("1 Queue St"), 3000);
        assertTrue(host.texts().contains("New in Queue"));
        // The counter counts only the queued trip, since the live one belongs to the other tab.
        assertTrue(host.texts().contains("1 of 1"));
        assertFalse(host.texts().contains("9 Live St"));

        list.getView().findViewById(R.id.radioLive).performClick();
        host.runUntil(() -> host.texts().contains("9 Live St"), 3000);
        assertFalse(host.texts().contains("1 Queue St"));
    }

    @Test
    public void aRowIsMarkedInterestedConfirmedAndUnconfirmedAndALiveTripAccepted() throws Exception {
        driver("5550002002");
        long queued = trip("1 Queue St", 0);
        long live = trip("9 Live St", 1);
        openQueuedTrips();

        tapInList(R.id.btnInterested);
        // button1 is the positive button of the confirmation alert.
        host.tap(android.R.id.button1);
        host.runUntil(() -> host.texts().contains("Interested"), 3000);
        // ride_status 2 is the value the filters test and the refusal test seed for an interested
        // trip.
        assertEquals(2, backendTrip(queued).get("ride_status").getAsInt());

        tapInList(R.id.btnConfirm);
        host.tapOnDialog(R.id.btnConfirm);
        host.tap(android.R.id.button1);
        host.runUntil(() -> host.texts().contains("Confirmed"), 3000);
        assertEquals(1, backendTrip(queued).get("ride_category").getAsInt());

        tapInList(R.id.btnUnconfirm);
        host.tap(android.R.id.button1);
        host.runUntil(() -> host.texts().contains("New in Queue"), 3000);
        // Unconfirming clears the driver, and the row label goes back to New in Queue.
        assertEquals(0, backendTrip(queued).get("driver_id").getAsInt());

        list.getView().findViewById(R.id.radioLive).performClick();
        host.runUntil(() -> host.texts().contains("9 Live St"), 3000);
        tapInList(R.id.btnAcceptLive);
        host.tapOnDialog(R.id.btnConfirm);
        host.runUntil(() -> host.top(FragmentAssignmentDetails.class) != null, 3000);
        assertEquals(1, backendTrip(live).get("ride_status").getAsInt());
        assertTrue(host.texts().contains("Start Pickup"));
    }

    @Test
    public void theDetailsDrawTheRoute() throws Exception {
        driver("5550002003");
        trip("1 Queue St", 0);
        openQueuedTrips();
        tapInList(R.id.btnViewDetail);
        host.runUntil(() -> host.top(FragmentPagedDetails.class) != null, 3000);
        host.run(1000);

        // Reaches into the map fragment by reflection and reads the polylines list of its map, so
        // the test can check that exactly one route line was drawn.
        Object map = ReflectionHelpers.getField(host.top(FragmentPagedDetails.class).getChildFragmentManager().findFragmentById(R.id.scheduleMap), "map");
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(map, "polylines")).size());
        assertTrue(host.texts().contains("Confirm"));
        assertTrue(host.texts().contains("Dorranex"));
    }

    @Test
    public void theNewPagedTripPushOffersTheTripToConfirm() throws Exception {
        driver("5550002004");
        host.launch();
        host.run(3000);
        // Created, and its pushes drained, before the pushed trip and with the same address. The
        // later check that it stays at category 0 shows the confirm went to the pushed trip.
        long id = trip("3 Pushed Ave", 0);
        JsonObject spec = new JsonObject();
        spec.addProperty("mobile", "+1-5550002004");
        spec.addProperty("pickup_latitude", 40.72);
        spec.addProperty("pickup_longitude", -74.0);
        spec.addProperty("drop_latitude", 40.75);
        spec.addProperty("drop_longitude", -74.0);
        spec.addProperty("pickup_address", "3 Pushed Ave");
        // The mobile property is not drained here, and the single push delivered next is asserted.
        long pushed = AppHost.backend.createPagedTrip(spec).get("mas_trip_id").getAsLong();
        trips.add(pushed);
        assertEquals(1, host.deliverPushes());
        host.runUntil(() -> host.dialogTexts().contains("3 Pushed Ave"), 3000);

        host.tapOnDialog(R.id.btnAccept);
        host.tapOnDialog(R.id.btnConfirm);
        host.tap(android.R.id.button1);
        host.runUntil(() -> backendTrip(pushed).get("ride_category").getAsInt() == 1, 3000);
        assertEquals(0, backendTrip(id).get("ride_category").getAsInt());
        assertTrue(host.dialogTexts().isEmpty());
    }

    @Test
    public void theFiltersNarrowTheList() throws Exception {
        driver("5550002005");
        // The three trips share the pickup at 40.72 and differ in drop latitude, car name and day.
        // This one is also marked interested through the backend below.
        long interested = trip("1 Near St", 0, 0, 40.73, "Sedan");
        trip("2 Far St", 0, 0, 40.95, "SUV");
        trip("3 Tomorrow St", 0, 1, 40.75, "Sedan");
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("mas_trip_id", interested);
        body.addProperty("ride_status", 2);
        AppHost.post("edit_paging_trip", body);
        openQueuedTrips();
        // Only today's two trips count at first: the near one and the far one.
        host.runUntil(() -> host.texts().contains("2 of 2"), 3000);
        tapInList(R.id.radioDayTomorrow);
        host.runUntil(() -> host.texts().contains("1 of 1") && host.texts().contains("3 Tomorrow St"), 3000);
        tapInList(R.id.radioDayToday);
        host.runUntil(() -> host.texts().contains("2 of 2"), 3000);

        tapInList(R.id.btnStatus);
        host.tapOnDialog(R.id.btnInterested);
        host.runUntil(() -> host.texts().contains("1 Near St") && !host.texts().contains("2 Far St"), 3000);
        tapInList(R.id.btnReset);
        // Reset clears the day filter as well, since the tomorrow trip is counted again.
        host.runUntil(() -> host.texts().contains("3 of 3"), 3000);

        tapInList(R.id.btnCarType);
        // Selecting this chip keeps only the far trip; tapping it again and applying restores all
        // three.
        host.tapText("QX");
        host.tapOnDialog(R.id.btnApply);
        host.runUntil(() -> host.texts().contains("1 of 1") && host.texts().contains("2 Far St"), 3000);
        tapInList(R.id.btnCarType);
        host.tapText("QX");
        host.tapOnDialog(R.id.btnApply);
        host.runUntil(() -> host.texts().contains("3 of 3"), 3000);

        tapInList(R.id.btnLocation);
        // Since the pickups coincide, only the drops can separate the trips. The far one lies
        // 0.23° north, about 16 miles, while the others are about 0.7 and 2 miles away, so a
        // 5-mile limit drops just the far trip.
        host.type(R.id.edtMaxMiles, "5");
        host.tapOnDialog(R.id.btnApply);
        host.runUntil(() -> host.texts().contains("2 of 2") && !host.texts().contains("2 Far St"), 3000);
        tapInList(R.id.btnLocation);
        host.type(R.id.edtPickupLocation, "far");
        host.tapOnDialog(R.id.btnApply);
        host.runUntil(() -> host.texts().contains("1 of 1") && host.texts().contains("2 Far St"), 3000);

        ((TextView) list.getView().findViewById(R.id.edtSearchCarBase)).setText("no such base");
        host.runUntil(() -> host.texts().contains("0 of 0"), 3000);
        ((TextView) list.getView().findViewById(R.id.edtSearchCarBase)).setText("Dorranex");
        host.runUntil(() -> host.texts().contains("1 of 1"), 3000);
    }

    @Test
    public void theRowsRefuseASecondInterestAndAnAlreadyTakenLiveTrip() throws Exception {
        driver("5550002006");
        // A second driver, logged in below, takes the live trip first.
        AppHost.driver("+1-5550002016", "secret1");
        long interested = trip("1 Queue St", 0);
        long live = trip("9 Live St", 1);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("mas_trip_id", interested);
        body.addProperty("ride_status", 2);
        AppHost.post("edit_paging_trip", body);
        openQueuedTrips();
        host.runUntil(() -> host.texts().contains("Interested"), 3000);

        // The row is already interested in the backend, so tapping it again shows a refusal
        // instead of the confirm alert.
        tapInList(R.id.btnInterested);
        assertTrue(host.dialogTexts().contains("You are already interested in this trip."));
        host.tap(android.R.id.button1);

        list.getView().findViewById(R.id.radioLive).performClick();
        host.runUntil(() -> host.texts().contains("9 Live St"), 3000);
        JsonObject other = new JsonObject();
        other.addProperty("driver_mobile", "+1-5550002016");
        other.addProperty("password", "secret1");
        // The same body is reused: the token is swapped for the second driver's and the trip id
        // for the live trip.
        body.addProperty("access_token", AppHost.post("mobile_login", other).getAsJsonObject("login").getAsJsonObject("driver_data").get("access_token").getAsString());
        body.addProperty("mas_trip_id", live);
        AppHost.post("accept_live_trip", body);
        tapInList(R.id.btnAcceptLive);
        host.tapOnDialog(R.id.btnConfirm);
        host.runUntil(() -> host.dialogTexts().contains("Another driver has taken this trip."), 3000);
        // A refused accept must leave the driver on the list rather than open the assignment
        // details.
        assertEquals(null, host.top(FragmentAssignmentDetails.class));
    }
}
