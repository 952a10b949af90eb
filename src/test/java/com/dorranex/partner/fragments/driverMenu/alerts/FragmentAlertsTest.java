/*
 * Checks the alerts screen reached from the map, against a backend stub the tests fill before the
 * app starts. Each test makes a driver and keeps its id and token. note and spec raise alerts and
 * trips for that driver, launch drains the pushes setup queued before starting the app, and rows
 * counts the list adapter's items. The tests follow the list's paging, the read marks the server
 * keeps, the detail screen each alert kind opens, and leaving the screen while its request is
 * still unanswered.
 */
package com.dorranex.partner.fragments.driverMenu.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.driverMenu.paged.FragmentAssignmentDetails;
import com.dorranex.partner.fragments.driverMenu.paged.FragmentPagedDetails;
import com.dorranex.partner.fragments.driverMenu.schedule.FragmentScheduleDetails;
import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Alerts from the map: the paged list, marking read, each alert type's detail. */
@RunWith(RobolectricTestRunner.class)
public class FragmentAlertsTest {

    @Rule
    public final AppHost host = new AppHost();

    /**
     * Set together by driver and read by spec and the token-based calls, so driver must run before
     * either.
     */
    private int driverId;
    private String token;

    private void driver(String mobile) throws Exception {
        driverId = AppHost.driver(mobile, "secret1").get("driver_id").getAsInt();
        token = AppHost.savedLogin(mobile, "secret1").getAccess_token();
    }

    /**
     * Builds a body from a string that Gson parses leniently, which accepts the unquoted keys and
     * single-quoted values. A non-empty more is appended after a comma: spec("rider_name:'A'")
     * adds that key after the coordinates, while spec("") keeps only the driver and coordinates.
     * Values passed in more must not contain a single quote.
     */
    private JsonObject spec(String more) {
        return JsonParser.parseString("{driver_id:" + driverId + ",pickup_latitude:40.7128,pickup_longitude:-74.006,"
                + "drop_latitude:40.758,drop_longitude:-73.9855" + (more.isEmpty() ? "" : "," + more) + "}").getAsJsonObject();
    }

    /**
     * Raises one alert and moves the backend clock a second on, so twelve calls give twelve alerts
     * at distinct times.
     */
    private void note(String subject, String message) {
        AppHost.backend.raiseAlert(spec("subject:'" + subject + "',message:'" + message + "'"));
        AppHost.backend.advance(1000);
    }

    private int rows() {
        return ((RecyclerView) host.find(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private void launch() {
        // Pushes queued during setup are drained first, so the app starts with only what it loads
        // itself. The three seconds let the map load.
        AppHost.backend.drainPushes();
        host.launch();
        host.run(3000);
    }

    @Test
    public void theListPagesAndMarksTheAlertsRead() throws Exception {
        driver("+1-5550012001");
        for (int i = 1; i <= 12; i++) note("Note " + i, "Message number " + i);
        launch();
        // The badge on the map's alerts tab counts all twelve unread alerts before the list is
        // opened.
        assertEquals("12", ((TextView) host.find(R.id.txtTabAlerts)).getText().toString());
        host.tap(R.id.material_menu_button);
        host.tap(R.id.menu_alerts);
        host.run(1000);
        // The first page shows 11 rows. Tapping the last row loads the rest, after which all 12
        // alerts are listed.
        assertEquals(11, rows());
        assertTrue(host.texts().toString(), host.texts().contains("Note 12"));
        host.tapRow(R.id.recyclerView, -1);
        host.run(1000);
        assertEquals(12, rows());
        host.tapRow(R.id.recyclerView, "Note 1");
        assertTrue(host.texts().toString(), host.texts().contains("Message number 1"));

        // The server now reports every listed alert as read, not only the one that was opened.
        for (JsonElement alert : AppHost.post("alerts_list", spec("access_token:'" + token + "'")).getAsJsonArray("alerts"))
            assertEquals(1, alert.getAsJsonObject().get("is_read").getAsInt());
        host.activity().onBackPressed();
        host.activity().onBackPressed();
        host.run(2000);
        // Two back presses return to the map, where the badge is hidden because nothing is left
        // unread.
        assertNotNull(host.screen(), host.top(MainMapScreen.class));
        assertEquals(View.GONE, host.find(R.id.txtTabAlerts).getVisibility());
    }

    @Test
    public void eachAlertOpensItsDetail() throws Exception {
        driver("+1-5550012002");
        note("Welcome", "Drive safe this week.");
        // Besides the note, one alert of each other kind: a scheduled ride, an assigned trip whose
        // id is kept for its detail check, and a paged trip with a payout.
        AppHost.backend.createScheduledRide(spec("rider_name:'Sam Schedule'"));
        AppHost.backend.advance(1000);
        long assigned = AppHost.backend.createAssignedTrip(spec("")).get("mas_trip_id").getAsLong();
        AppHost.backend.advance(1000);
        AppHost.backend.createPagedTrip(spec("driver_payout:23.45"));
        launch();
        host.tap(R.id.btnTabAlerts);
        host.run(1000);

        host.tapRow(R.id.recyclerView, "Welcome");
        assertNotNull(host.screen(), host.top(FragmentNotificationDetail.class));
        assertTrue(host.texts().toString(), host.texts().contains("Drive safe this week."));
        host.activity().onBackPressed();
        host.run(1000);

        host.tapRow(R.id.recyclerView, "Scheduled ride request");
        host.run(1000);
        assertNotNull(host.screen(), host.top(FragmentScheduleDetails.class));
        assertTrue(host.texts().toString(), host.texts().contains("Sam Schedule"));
        host.activity().onBackPressed();
        host.run(1000);

        host.tapRow(R.id.recyclerView, "New assigned trip");
        host.run(1000);
        assertNotNull(host.screen(), host.top(FragmentAssignmentDetails.class));
        // The assigned trip's detail shows the id the backend returned when it made the trip.
        assertTrue(host.texts().toString(), host.texts().contains("ID #" + assigned));
        host.activity().onBackPressed();
        host.run(1000);

        host.tapRow(R.id.recyclerView, "New paged trip");
        host.run(1000);
        assertNotNull(host.screen(), host.top(FragmentPagedDetails.class));
        // The 23.45 payout given when the paged trip was made shows with a dollar sign and a
        // space.
        assertTrue(host.texts().toString(), host.texts().contains("$ 23.45"));
    }

    @Test
    public void withoutAlertsTheListSaysSoAndLeavingBeforeTheAnswerKeepsTheApp() throws Exception {
        driver("+1-5550012003");
        launch();
        host.tap(R.id.btnTabAlerts);
        host.run(1000);
        // A driver with no alerts gets an empty adapter and the list's empty message.
        assertEquals(0, rows());
        assertTrue(host.texts().toString(), host.texts().contains("No alerts yet"));

        host.activity().onBackPressed();
        host.run(1000);
        // The server answers only after the driver has opened the alerts again and gone back.
        synchronized (ReflectionHelpers.getField(AppHost.backend, "m")) {
            host.find(R.id.btnTabAlerts).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            host.activity().onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        host.run(1000);
        // After the delayed answer is handled, no alerts screen is on top and the app is still
        // running.
        assertNull(host.screen(), host.top(FragmentAlerts.class));
    }
}
