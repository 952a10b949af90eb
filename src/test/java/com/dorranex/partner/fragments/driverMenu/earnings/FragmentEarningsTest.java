/*
 * Exercises the earnings screens through the app, with trips made beforehand by calling the
 * backend stub the way the app would. A test makes a driver and completes rides with completedRide
 * or completedRideLastWeek, sometimes settling some through the payout calls. It then opens
 * Earnings from the map's menu and reads views by id. bars, today and rows turn the chart and
 * history list into plain values, so tests compare fares such as $ 9.68 for a 5 km, 12 minute ride
 * and $ 14.48 for 8 km and 20 minutes.
 */
package com.dorranex.partner.fragments.driverMenu.earnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.stubs.host.AppHost;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Earnings from the map's menu: chart and weeks, trip history, trip details, instant payout. */
@RunWith(RobolectricTestRunner.class)
public class FragmentEarningsTest {

    /**
     * One week in milliseconds, 7 × 86,400,000 = 604,800,000, used to move the backend clock back
     * and forward.
     */
    private static final long WEEK_MS = 7L * 86400000;
    @Rule
    public final AppHost host = new AppHost();

    private String token;
    private int driverId;

    /**
     * Sets driverId and token, which the bodies and backend calls below need, so each test calls
     * this first.
     */
    private void driver(String mobile) throws Exception {
        driverId = AppHost.driver(mobile, "secret1").get("driver_id").getAsInt();
        token = AppHost.savedLogin(mobile, "secret1").getAccess_token();
    }

    /**
     * Reads alternating keys and values and stores every value as its string form. For example,
     * body("session_id", 7, "ride_distance", 5000.0) gives
     * {"session_id":"7","ride_distance":"5000.0"}. Keys must be Strings and the count even, or the
     * cast or the index fails.
     */
    private static JsonObject body(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        return o;
    }

    /** A ride a rider asked for and the driver took to its end, through the backend's own calls; returns its session. */
    private int completedRide(String rider, double km, int minutes) throws Exception {
        // The backend creates the ride for this driver with fixed pickup and drop points. Its
        // session id is what each step below names.
        int session = AppHost.backend.createRide(body("driver_id", driverId, "rider_name", rider, "pickup_latitude", 40.7128,
                "pickup_longitude", -74.0060, "drop_latitude", 40.7580, "drop_longitude", -73.9855)).get("session_id").getAsInt();
        // The five steps run in the app's order, each sending the same body. Distance goes in
        // metres (5 km becomes 5000.0) and time in milliseconds (12 minutes becomes 720000); the
        // rating of 5 is sent with every step.
        for (String step : new String[]{"accept_a_request", "driver_arrived", "start_ride", "end_ride", "rate_the_customer"}) {
            JsonObject answer = AppHost.post(step, body("access_token", token, "session_id", session,
                    "ride_distance", km * 1000, "ride_time", minutes * 60000L, "given_rating", 5));
            // An answer with an error key fails the test, naming the step and the answer, so a
            // broken setup is not mistaken for a broken screen.
            assertFalse(step + ": " + answer, answer.has("error"));
        }
        // Drains the pushes these calls raised, so the app does not receive them once launched.
        AppHost.backend.drainPushes();
        return session;
    }

    /** As completedRide, ended a week before now. */
    private void completedRideLastWeek(String rider, double km, int minutes) throws Exception {
        // The backend clock goes back a week for the ride and forward again in finally, so even a
        // failing ride leaves the clock at now for the rest of the test.
        AppHost.backend.advance(-WEEK_MS);
        try {
            completedRide(rider, km, minutes);
        } finally {
            AppHost.backend.advance(WEEK_MS);
        }
    }

    private void openEarnings() {
        host.launch();
        host.run(3000);
        host.tap(R.id.material_menu_button);
        host.tap(R.id.menu_earnings);
        host.run(1000);
        while (shadowOf(host.activity()).getNextStartedActivity() != null) ; // what the start opened (permission requests)
    }

    private String text(int id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The bars the chart holds, by weekday (Monday 0). */
    private float[] bars() {
        // Reads the chart's private data field. Each entry's x index is a weekday and values are
        // summed, so two trips on one day add into one slot.
        BarData data = ReflectionHelpers.getField(host.find(R.id.barChart), "data");
        float[] days = new float[7];
        for (BarEntry entry : data.getDataSet().getEntries()) days[entry.getXIndex()] += entry.getVal();
        return days;
    }

    private static int today() {
        // The UTC weekday minus one, giving the Monday-0 index: a Wednesday has value 3 and gives
        // 2.
        return LocalDate.now(ZoneOffset.UTC).getDayOfWeek().getValue() - 1;
    }

    /** What each row of the history list shows, scrolling through it as a user would. */
    private List<String> rows() {
        RecyclerView list = (RecyclerView) host.find(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        // Each row is scrolled to and given 50 ms before it is read, so a row off screen still has
        // a bound view holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.run(50);
            TextView cost = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtCost);
            // A row with no cost view is the list's load-more row and is recorded as "more".
            rows.add(cost == null ? "more" : cost.getText().toString());
        }
        return rows;
    }

    @Test
    public void weeklyChartShowsEachWeeksEarningsAndTheLastTrip() throws Exception {
        driver("+1-5550011001");
        completedRideLastWeek("Lena Last", 8, 20);
        int session = completedRide("Tom Today", 5, 12);
        openEarnings();
        assertEquals("This week", text(R.id.txt_option));
        // This week holds only today's 5 km, 12 minute ride, so $ 9.68 is the total, today's bar
        // and the last-trip amount.
        assertEquals("$ 9.68", text(R.id.txtCurrentCost));
        assertEquals(9.68f, bars()[today()], 0.001f);
        assertEquals("$ 9.68", text(R.id.txtLastTripCost));

        host.tap(R.id.img_option_prev);
        assertTrue(text(R.id.txt_option), text(R.id.txt_option).startsWith("Week ("));
        assertEquals("$ 14.48", text(R.id.txtCurrentCost));
        // Last week's ride ended exactly seven days before now, so its $ 14.48 falls in the same
        // weekday slot as today.
        assertEquals(14.48f, bars()[today()], 0.001f);

        host.tap(R.id.img_option_next);
        assertEquals("This week", text(R.id.txt_option));
        assertEquals("$ 9.68", text(R.id.txtCurrentCost));

        host.tap(R.id.layerLastTrip);
        // The last-trip card opens that trip's details, titled with the session id completedRide
        // returned.
        assertNotNull(host.screen(), host.top(FragmentBubblTripDetails.class));
        assertTrue(host.texts().toString(), host.texts().contains("Trip Details  #" + session));
    }

    @Test
    public void weeksStayAtThisWeekOrOlderAndPayoutNeedsABalance() throws Exception {
        driver("+1-5550011002");
        openEarnings();
        // Next on the current week stays put. Instant pay with no balance does not leave Earnings.
        host.tap(R.id.img_option_next);
        assertEquals("This week", text(R.id.txt_option));
        host.tap(R.id.btnInstantPay);
        assertNotNull(host.screen(), host.top(FragmentEarnings.class));

        host.tap(R.id.img_option_prev);
        assertTrue(text(R.id.txt_option).startsWith("Week ("));
        host.activity().onBackPressed();
        host.run(1000);
        host.tap(R.id.material_menu_button);
        host.tap(R.id.menu_earnings);
        host.run(1000);
        // Reopening Earnings starts again from this week rather than the week last shown.
        assertEquals("This week", text(R.id.txt_option));
    }

    @Test
    public void tripHistoryShowsPaidTripsAndPagesThroughUnpaidOnes() throws Exception {
        driver("+1-5550011003");
        completedRide("Paid One", 3, 10);
        completedRide("Paid Two", 4, 10);
        // Pays out the two rides made so far, so they count as paid before the 23 unpaid rides are
        // made.
        JsonObject payout = AppHost.post("get_driver_payout", body("access_token", token)).getAsJsonObject("earnings");
        AppHost.post("instant_driver_payout", body("access_token", token, "earning_id", payout.get("earning_id").getAsString()));
        // Rides of 1 to 23 km give 23 different payouts. The set below depends on that to compare
        // the list with the server regardless of order.
        for (int i = 1; i <= 23; i++) completedRide("Rider " + i, i, 10);
        HashSet<String> unpaid = new HashSet<>();
        for (JsonElement trip : AppHost.post("ride_history", body("access_token", token, "is_paid", 0)).getAsJsonArray("ride_history"))
            unpaid.add("$ " + trip.getAsJsonObject().get("total_driver_payout").getAsString());
        openEarnings();
        host.tap(R.id.btnViewTripHistory);
        host.run(2000);
        // Paid lists the 4 km ride ($ 8.24) before the 3 km one ($ 7.28), and the radio label
        // totals them: 8.24 + 7.28 = 15.52.
        assertEquals("[$ 8.24, $ 7.28]", rows().toString());
        assertEquals("Paid ($15.52)", text(R.id.radioPaid));

        host.tap(R.id.radioUnpaid);
        host.run(1000);
        // Unpaid loads in pages: 10 trips plus a load-more row make 11, and tapping that row gives
        // 21. The next tap adds the last 3 with no more row, 23 in all.
        assertEquals(11, rows().size());
        assertEquals("more", rows().get(10));
        host.tapRow(R.id.recyclerView, -1);
        host.run(1000);
        assertEquals(21, rows().size());
        host.tapRow(R.id.recyclerView, -1);
        host.run(1000);
        List<String> all = rows();
        assertEquals(23, all.size());
        assertEquals(23, unpaid.size());
        // The 23 fares listed equal the 23 payouts the server reports as unpaid.
        assertEquals(unpaid, new HashSet<>(all));
    }

    @Test
    public void seeUnpaidOpensThisWeeksUnpaidTripsAndAllShowsOlderOnes() throws Exception {
        driver("+1-5550011004");
        completedRideLastWeek("Lena Last", 8, 20);
        completedRide("Tom Today", 5, 12);
        openEarnings();
        host.tap(R.id.btnSeeUnpaid);
        host.run(2000);
        // See unpaid opens the history with Unpaid checked and only this week's trip, the $ 9.68
        // ride.
        assertTrue(((TextView) host.find(R.id.radioUnpaid)).getText().toString(), ((android.widget.RadioButton) host.find(R.id.radioUnpaid)).isChecked());
        assertEquals("[$ 9.68]", rows().toString());
        host.tap(R.id.filterAll);
        host.run(1000);
        // All adds last week's $ 14.48 ride after it, and Day goes back to today's ride alone.
        assertEquals("[$ 9.68, $ 14.48]", rows().toString());
        host.tap(R.id.filterDay);
        host.run(1000);
        assertEquals("[$ 9.68]", rows().toString());
    }

    @Test
    public void tripDetailsAddTheRiderAsFavouriteAndOfferAHelpEmail() throws Exception {
        driver("+1-5550011005");
        int session = completedRide("Fay Favourite", 5, 12);
        openEarnings();
        host.tap(R.id.btnViewTripHistory);
        host.run(2000);
        host.tap(R.id.radioUnpaid);
        host.run(1000);
        host.tapRow(R.id.recyclerView, 0);
        assertTrue(host.texts().toString(), host.texts().contains("Trip Details  #" + session));

        host.tap(R.id.btnHelp);
        host.tap(R.id.btnEmail);
        // The email button starts a chooser, and the send intent is carried in its EXTRA_INTENT
        // extra.
        Intent chooser = shadowOf(host.activity()).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        host.tap(R.id.btnFav);
        // button1 is the dialog's positive button. The first tap confirms the favourite, the
        // second dismisses the message that the request was sent.
        host.tap(android.R.id.button1);
        assertTrue(host.texts().toString(), host.texts().contains("Friend request sent to Fay Favourite."));
        host.tap(android.R.id.button1);
        host.run(1000);
        assertNotNull(host.screen(), host.top(FragmentEarnings.class));
        JsonObject trip = AppHost.post("ride_history", body("access_token", token)).getAsJsonArray("ride_history").get(0).getAsJsonObject();
        // The server records the request on the trip, and the favourite button in its details is
        // disabled afterwards.
        assertEquals(1, trip.get("friend_request_sent").getAsInt());
        host.tap(R.id.layerLastTrip);
        assertFalse(host.find(R.id.btnFav).isEnabled());
    }

    @Test
    public void anAssignedTripsDetailsShowItsPayoutAsItsFare() throws Exception {
        driver("+1-5550011008");
        long trip = AppHost.backend.createAssignedTrip(body("driver_id", driverId, "driver_payout", 42.5, "pickup_latitude", 40.7128,
                "pickup_longitude", -74.0060, "drop_latitude", 40.7580, "drop_longitude", -73.9855)).get("mas_trip_id").getAsLong();
        // Accepts the assigned trip and sets ride_status 4 through the driver's own calls, so it
        // appears as the last trip.
        for (String step : new String[]{"accept_assignment_trip", "edit_assignment_trip"})
            AppHost.post(step, body("access_token", token, "mas_trip_id", trip, "ride_status", 4));
        AppHost.backend.drainPushes();
        openEarnings();
        host.tap(R.id.layerLastTrip);
        assertNotNull(host.screen(), host.top(FragmentBubblTripDetails.class));
        // The trip's 42.5 driver payout fills both the complete cost and the fare, and no view
        // shows the text null.
        assertEquals("$ 42.5", text(R.id.txtCompleteCost));
        assertEquals("$ 42.5", text(R.id.txtFare));
        assertFalse(host.texts().toString(), host.texts().toString().contains("null"));
    }

    @Test
    public void instantPayoutDepositsTheBalanceAndIsAcknowledged() throws Exception {
        driver("+1-5550011006");
        completedRide("Ann", 5, 12);
        completedRide("Ben", 8, 20);
        openEarnings();
        host.tap(R.id.btnInstantPay);
        host.run(1000);
        // Earning is the sum of both fares, 9.68 + 14.48 = 24.16, and the $ 0.50 fee leaves 24.16
        // − 0.50 = 23.66 to deposit.
        assertEquals("$ 24.16", text(R.id.txtEarning));
        assertEquals("$ 0.50", text(R.id.txtFee));
        assertEquals("$ 23.66", text(R.id.txtTotalPayout));
        host.tap(R.id.btnDeposit);
        host.tap(android.R.id.button1);
        assertNotNull(host.screen(), host.top(FragmentAcknowledgePayment.class));
        // After the deposit the server has no pending earnings, so the payout answer has no
        // earnings key.
        assertFalse(AppHost.post("get_driver_payout", body("access_token", token)).has("earnings"));
        host.tap(R.id.btnOk);
        host.run(1000);
        assertNotNull(host.screen(), host.top(MainMapScreen.class));
    }

    @Test
    public void aDepositTheServerRefusesIsShownAndCanBeRetried() throws Exception {
        driver("+1-5550011007");
        completedRide("Ann", 5, 12);
        openEarnings();
        host.tap(R.id.btnInstantPay);
        host.run(1000);
        // Another ride completes after the payout screen has loaded its figures. The deposit
        // confirmed next is answered with the server's refusal.
        completedRide("Ben", 8, 20);
        host.tap(R.id.btnDeposit);
        host.tap(android.R.id.button1);
        assertTrue(host.texts().toString(), host.texts().contains("There is nothing to pay out."));
        assertNotNull(host.screen(), host.top(FragmentInstantPayout.class));
        View deposit = host.find(R.id.btnDeposit);
        // The refusal is shown and the payout screen stays, with its deposit button enabled for
        // another try.
        assertTrue(deposit.isEnabled());
    }
}
