/*
 * Checks the driver's main map screen against the stub backend: counts and preferences loaded at
 * launch, document dialogs that keep the driver offline, going online and offline, the GPS prompt,
 * location reports, alert dialogs, support and profile contacts, the side menu and the listing
 * page. Each test first creates a driver and saves a login through loggedIn, which sets driverId
 * and token. Then call acts as that driver's session on the backend, and state reads the driver
 * record back for assertions. Setup done before launch shows what the app loads on start; changes
 * made after it arrive by push or on return to the app.
 */
package com.dorranex.partner.fragments.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.dialogs.models.SavedServicePreferences;
import com.dorranex.partner.fragments.driverMenu.account.FragmentDocument;
import com.dorranex.partner.fragments.driverMenu.earnings.FragmentEarnings;
import com.dorranex.partner.fragments.webview.FragmentWebpage;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The map screen: blockers, counters, preferences, going online, location, messages, support. */
@RunWith(RobolectricTestRunner.class)
public class MainMapScreenTest {

    @Rule
    public final AppHost host = new AppHost();
    private int driverId;
    private String token;

    @Before
    public void freshDevice() throws Exception {
        // Pushes left by earlier tests are dropped, so each test sees only its own.
        AppHost.backend.drainPushes();
    }

    private void loggedIn(String mobile, Object... more) throws Exception {
        driverId = AppHost.driver(mobile, "secret9", more).get("driver_id").getAsInt();
        // The token lets call act as this driver's session on the backend.
        token = AppHost.savedLogin(mobile, "secret9").getAccess_token();
    }

    private void onMap(String mobile, Object... more) throws Exception {
        loggedIn(mobile, more);
        host.launch();
        host.run(3000);
    }

    /** A call to the backend as the driver's session (another device of the driver's, or the admin's tools). */
    private JsonObject call(String path, Object... keys) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        // Arguments after the path are key/value pairs turned into JSON by Gson, so a value can be
        // a string, a number or a JsonObject.
        for (int i = 0; i < keys.length; i += 2) body.add((String) keys[i], new Gson().toJsonTree(keys[i + 1]));
        return AppHost.post(path, body);
    }

    private JsonObject state() {
        JsonObject query = new JsonObject();
        query.addProperty("driver_id", driverId);
        return AppHost.backend.driverState(query);
    }

    private boolean online() {
        // The backend keeps availability as the number 1 for online.
        return state().get("is_available").getAsInt() == 1;
    }

    private boolean shows(int id) {
        View view = host.find(id);
        return view != null && view.isShown();
    }

    private String text(int id) {
        // Throws if the view is missing or is not a TextView.
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The label's text colour stands out from its solid background as far as WCAG asks of normal text. */
    private void assertReadable(int id) {
        TextView label = (TextView) host.find(id);
        // The background must be a GradientDrawable with a colour list, or the cast fails; the
        // colour for the default state is used.
        int background = ((GradientDrawable) label.getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(label.getCurrentTextColor(), background) >= 4.5);
    }

    private void alert(int flag, String message) {
        JsonObject alert = new JsonObject();
        alert.addProperty("driver_id", driverId);
        alert.addProperty("flag", flag);
        alert.addProperty("message", message);
        // The alert is raised on the backend for this driver; tests that need it on screen deliver
        // the push afterwards.
        AppHost.backend.raiseAlert(alert);
    }

    @Test
    public void theMapCountsAlertsAndTodaysTripsAndKeepsTheServicePreferences() throws Exception {
        loggedIn("+1-5550009201");
        alert(700, "Rider 1 added you as a favourite driver.");
        alert(921, "Please confirm your next trip.");
        JsonObject trip = new JsonObject();
        trip.addProperty("driver_id", driverId);
        trip.addProperty("pickup_latitude", 40.72);
        trip.addProperty("pickup_longitude", -74.0);
        trip.addProperty("drop_latitude", 40.75);
        trip.addProperty("drop_longitude", -73.98);
        trip.addProperty("minutes_from_now", 1);
        // The assigned trip starts one minute from now, so it counts among today's trips once
        // accepted.
        call("accept_assignment_trip", "mas_trip_id", AppHost.backend.createAssignedTrip(trip).get("mas_trip_id").getAsLong());
        // JsonParser accepts the unquoted keys and single-quoted string; languages stay a
        // comma-separated string.
        JsonObject preference = JsonParser.parseString("{through_door_service:1, pet_friendly_car:0, prefer_airport:1, baby_seat:1, language_id:'2,3'}").getAsJsonObject();
        call("set_preference", "dorranex_user_type", "1", "driver_preference", preference);
        // The queued pushes are dropped, so the counts below come from what the app loads at
        // launch.
        AppHost.backend.drainPushes();

        host.launch();
        host.run(3000);
        // Three alerts are expected from the setup above.
        assertEquals("3", text(R.id.txtTabAlerts));
        assertEquals("1", text(R.id.txtLatestTodayCount));
        SavedServicePreferences saved = AppPrefs.getPrefs().getServicePrefs();
        assertTrue(saved.isThroughDoorService());
        assertFalse(saved.isPetFriendlyCar());
        assertTrue(saved.isBabySeatSelected());
        assertEquals("2,3", saved.getLanguagesSpoken());
    }

    @Test
    public void documentBlockersHoldTheDriverOfflineUntilTheAdminVerifies() throws Exception {
        loggedIn("+1-5550009202");
        // The first document the backend lists for this driver is edited, by its id, in both
        // phases.
        long doc = call("driver_docs", "client_id", "1", "driver_car_id", "").getAsJsonArray("driver_docs").get(0).getAsJsonObject().get("doc_id").getAsLong();
        // An expiry date in the past makes the document expired at launch.
        call("edit_document", "doc_id", doc, "expiry_date", "2020-01-01 00:00:00", "reminder_before", 7);
        host.launch();
        host.run(3000);
        assertTrue(shows(R.id.dialogDocsExpired));
        host.tap(R.id.toggleUserAvailabilityMode);
        // With the expired dialog showing, the toggle does not put the driver online.
        assertFalse(online());
        host.tap(R.id.btnExpiredDocs);
        assertNotNull(host.top(FragmentDocument.class));
        host.activity().onBackPressed();
        host.run(500);

        // A far-future expiry clears the expired state, though the documents are still unverified.
        call("edit_document", "doc_id", doc, "expiry_date", "2099-01-01 00:00:00", "reminder_before", 7);
        host.pressHome();
        // Returning to the app reloads the document state.
        host.returnToApp();
        assertFalse(shows(R.id.dialogDocsExpired));
        assertTrue(shows(R.id.dialogDocumentNotVerified));
        host.tap(R.id.toggleUserAvailabilityMode);
        assertFalse(online());

        JsonObject verify = new JsonObject();
        verify.addProperty("driver_id", driverId);
        verify.addProperty("docs_verified", 1);
        // createDriver with an existing driver_id updates that driver, here marking the documents
        // verified.
        AppHost.backend.createDriver(verify);
        host.deliverPushes();
        assertTrue(host.texts().contains("All your documents are verified."));
        host.tap(android.R.id.button1);
        assertFalse(shows(R.id.dialogDocumentNotVerified));
        host.tap(R.id.toggleUserAvailabilityMode);
        assertTrue(online());
    }

    @Test
    public void aDriverWithOnboardingLeftSeesTheMemo() throws Exception {
        // The extra pairs create the driver with onboarding not complete and a first login.
        onMap("+1-5550009203", "complete", false, "first_login", "1");
        assertTrue(shows(R.id.layerDriverMemo));
        assertFalse(shows(R.id.dialogDocsExpired));
        host.tap(R.id.btnUploadDocs);
        assertNotNull(host.top(FragmentDocument.class));
    }

    @Test
    public void theDriverGoesOnlineAndOffline() throws Exception {
        onMap("+1-5550009204");
        assertEquals("Go Online", text(R.id.toggleUserAvailabilityMode));
        assertReadable(R.id.toggleUserAvailabilityMode);
        host.tap(R.id.toggleUserAvailabilityMode);
        assertTrue(online());
        assertTrue(AppPrefs.getPrefs().isUserAvailable());
        // Going online shows the switch that later leads to going offline.
        assertTrue(shows(R.id.switchDriverOnlineOffline));

        host.tap(R.id.switchDriverOnlineOffline);
        // The switch shows the toggle again, now labelled for going offline.
        assertEquals("Go Offline", text(R.id.toggleUserAvailabilityMode));
        assertReadable(R.id.toggleUserAvailabilityMode);
        host.tap(R.id.toggleUserAvailabilityMode);
        assertFalse(online());
        assertEquals("Go Online", text(R.id.toggleUserAvailabilityMode));
    }

    @Test
    public void withTheGpsOffTheSwitchAsksForIt() throws Exception {
        onMap("+1-5550009205");
        host.tap(R.id.toggleUserAvailabilityMode);
        host.gpsOff();
        host.tap(R.id.switchDriverOnlineOffline);
        // The half second lets the GPS dialog appear.
        host.run(500);
        assertTrue(host.texts().contains("Please turn on the location (GPS) of your device to continue."));
        assertTrue(shows(R.id.switchDriverOnlineOffline));
        host.tap(android.R.id.button1);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(host.activity()).getNextStartedActivity().getAction());
        // The dialog leaves the driver online on the server.
        assertTrue(online());
    }

    @Test
    public void movesReachTheServerAndAThirdPartyRideAlsoPingsMas() throws Exception {
        onMap("+1-5550009206");
        host.tap(R.id.toggleUserAvailabilityMode);
        // Ten seconds of app time pass before the move, so the fix is not dropped by the app's fix
        // interval.
        host.run(10000);
        host.moveTo(40.7200, -74.0000);
        host.run(1000);
        // The reported position must match the fix to within 1e-6 degrees.
        assertEquals(40.72, state().get("latitude").getAsDouble(), 1e-6);
        assertEquals(-74.0, state().get("longitude").getAsDouble(), 1e-6);

        JsonObject ride = new JsonObject();
        ride.addProperty("driver_id", driverId);
        ride.addProperty("pickup_latitude", 40.7300);
        ride.addProperty("pickup_longitude", -74.0000);
        ride.addProperty("drop_latitude", 40.7500);
        ride.addProperty("drop_longitude", -73.9800);
        // Marks the ride as third-party, which is expected to add pings counted as mas_pings.
        ride.addProperty("third_party_ride", 1);
        AppHost.backend.createRide(ride);
        host.deliverPushes();
        host.tap(R.id.layerBtnRideRequest);
        host.run(10000);
        host.moveTo(40.7250, -74.0050);
        // Waits up to five minutes of app time for the first ping, then checks that the move also
        // reached the server.
        host.runUntil(() -> state().getAsJsonObject("current_ride").get("mas_pings").getAsInt() > 0, 300000);
        assertEquals(-74.005, state().get("longitude").getAsDouble(), 1e-6);
    }

    @Test
    public void adminAndStatusMessagesShowAsAlerts() throws Exception {
        onMap("+1-5550009207");
        // Each flag's alert must appear in a dialog and be gone after it is dismissed, before the
        // next flag is tried.
        for (int flag : new int[]{104, 106, 110, 111, 700, 918, 921, 4444}) {
            alert(flag, "Status message " + flag);
            host.deliverPushes();
            assertTrue(host.texts().contains("Status message " + flag));
            host.tap(android.R.id.button1);
            assertFalse(host.texts().contains("Status message " + flag));
        }
    }

    @Test
    public void supportAndTheDriverProfileCallAndEmailTheCarBase() throws Exception {
        onMap("+1-5550009208");
        host.tap(R.id.btnTabSupport);
        // The support tab shows the car base code and its status.
        assertTrue(host.texts().contains("CB-1001"));
        assertTrue(host.texts().contains("Approved"));
        host.tap(R.id.btnCallUs);
        // The call goes through a second button in a confirmation step.
        host.tap(R.id.btnCall);
        Intent call = shadowOf(host.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+1-5550010001", call.getDataString());

        host.tap(R.id.btnTabSupport);
        host.tap(R.id.btnEmailUs);
        host.type(R.id.edtSubject, "Pickup question");
        host.type(R.id.edtMessage, "Where do I wait at the airport?");
        host.tap(R.id.btnSend);
        assertTrue(host.texts().contains("Your message was sent to Dorranex."));
        host.tap(android.R.id.button1);

        // The profile shows the driver's name and car, and its call button reaches the same number
        // as support.
        host.tap(R.id.btnDriverStatus);
        assertTrue(host.texts().contains("Driver " + driverId));
        assertTrue(host.texts().contains("Toyota Camry White 2021"));
        host.tap(R.id.btnCallUs);
        host.tap(R.id.btnCall);
        assertEquals("tel:+1-5550010001", shadowOf(host.activity()).getNextStartedActivity().getDataString());
    }

    /** With native graphics, as the start command's device draws: there Robolectric leaves a circular reveal running. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDriverMenuStartsClosedAndTheBurgerOpensAndClosesIt() throws Exception {
        onMap("+1-5550009210");
        // GONE rather than merely hidden, so the menu is closed at start.
        assertEquals(View.GONE, host.find(R.id.layerDriverMenu).getVisibility());
        host.tap(R.id.material_menu_button);
        assertTrue(shows(R.id.layerDriverMenu));
        for (int icon : new int[] {R.id.imgMenuTrips, R.id.imgMenuEarnings, R.id.imgMenuAlerts, R.id.imgMenuAccounts})
            assertNotNull(((ImageView) host.find(icon)).getDrawable());
        host.tap(R.id.menu_earnings);
        // Back from the earnings screen also closes the menu.
        host.activity().onBackPressed();
        host.run(1000);
        assertEquals(View.GONE, host.find(R.id.layerDriverMenu).getVisibility());

        host.tap(R.id.material_menu_button);
        // A second tap on the burger closes the menu it just opened.
        host.tap(R.id.material_menu_button);
        host.run(500);
        assertEquals(View.GONE, host.find(R.id.layerDriverMenu).getVisibility());
        View root = host.activity().getWindow().getDecorView();
        // A tap at the centre of the window, where the menu was, must not open the earnings screen
        // once the menu is closed.
        host.touch(root, root.getWidth() / 2f, root.getHeight() / 2f, root.getWidth() / 2f, root.getHeight() / 2f);
        assertNull(host.screen(), host.top(FragmentEarnings.class));
    }

    @Test
    public void dorranexListOpensTheListingSignedInAsTheDriver() throws Exception {
        onMap("+1-5550009209");
        // The left menu button opens the listing page.
        host.tap(R.id.left_menu);
        FragmentWebpage page = host.top(FragmentWebpage.class);
        assertNotNull(page);
        assertEquals(host.activity().getString(R.string.qudoslist_link), shadowOf((WebView) host.find(R.id.webView)).getLastLoadedUrl());
        // The page receives the driver's identity as JSON in its arguments, with the user id and
        // the session token.
        JsonObject user = JsonParser.parseString(page.getArguments().getString("STRING_JSON_DATA")).getAsJsonObject();
        assertEquals(driverId, user.get("user_id").getAsInt());
        assertEquals(token, user.get("web_access_token").getAsString());
    }
}
