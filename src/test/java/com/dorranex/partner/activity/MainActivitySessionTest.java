/*
 * Robolectric tests of MainActivity's session handling, driven through the AppHost rule and its
 * backend. Each test sets up a driver with its own mobile number, usually saves a login, launches
 * the app, and then advances time with run, idle or runUntil before it checks the top fragment,
 * the dialog texts or the saved preferences. Forced logouts come from logging the same driver in
 * again through the backend, which makes the saved token invalid.
 */
package com.dorranex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.driverMenu.schedule.FragmentScheduleDetails;
import com.dorranex.partner.fragments.driverSignup.FragmentCarInfo;
import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.partner.fragments.startup.FragmentLogin;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity's session: the repeating refresh, forced logouts, and the links it reads. */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySessionTest {

    /**
     * A fresh host for each test, so no driver, saved login or clock state leaks between tests.
     */
    @Rule
    public final AppHost host = new AppHost();

    /** The driver logs in on another device: this device's token is no longer valid. */
    private static void loginElsewhere(String mobile, String password) throws Exception {
        // Uses the same keys as the field names of LoginRequest.
        JsonObject login = new JsonObject();
        login.addProperty("driver_mobile", mobile);
        login.addProperty("password", password);
        AppHost.post("mobile_login", login);
    }

    @Test
    public void theRefreshKeepsTheLoginDataCurrent() throws Exception {
        AppHost.driver("+1-5550102001", "secret1");
        // The token is kept so the test can check later that the refresh did not replace it.
        String token = AppHost.savedLogin("+1-5550102001", "secret1").getAccess_token();
        host.launch();
        host.run(3000);
        assertNotNull(host.screen(), host.top(MainMapScreen.class));
        // The name changes on the backend after launch, so only a later refresh can bring it into
        // the preferences.
        AppHost.driver("+1-5550102001", "secret1", "name", "Renamed Driver");
        // 300000 ms is five minutes of idle time, for the repeating refresh; the name must change
        // while the token stays the same.
        host.idle(300000);
        assertEquals("Renamed Driver", AppPrefs.getPrefs().getLoginData().getDriver_name());
        assertEquals(token, AppPrefs.getPrefs().getLoginData().getAccess_token());
    }

    @Test
    public void anEndedSessionLogsOutAtTheStart() throws Exception {
        AppHost.driver("+1-5550102002", "secret2");
        AppHost.savedLogin("+1-5550102002", "secret2");
        // The session ends before launch, so the first check at startup already sees an invalid
        // token.
        loginElsewhere("+1-5550102002", "secret2");
        host.launch();
        host.runUntil(() -> host.dialogTexts().contains("Your session has ended. Please log in again."), 4000);
        // button1 is the dialog's positive button, which confirms the logout.
        host.tapOnDialog(android.R.id.button1);
        assertNotNull(host.screen(), host.top(FragmentLogin.class));
        // A forced logout clears the saved access token.
        assertNull(AppPrefs.getPrefs().getLoginData().getAccess_token());
    }

    @Test
    public void aServiceReportingAnEndedSessionLogsOut() throws Exception {
        AppHost.driver("+1-5550102003", "secret3");
        AppHost.savedLogin("+1-5550102003", "secret3");
        host.launch();
        host.run(3000);
        assertNotNull(host.screen(), host.top(MainMapScreen.class));
        loginElsewhere("+1-5550102003", "secret3");
        // the schedule reader's next read (every 2 minutes) fails and broadcasts the logout
        host.idle(125000);
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().contains("Your session has ended. Please log in again."));
        host.tapOnDialog(android.R.id.button1);
        assertNotNull(host.screen(), host.top(FragmentLogin.class));
        assertNull(AppPrefs.getPrefs().getLoginData().getAccess_token());
    }

    @Test
    public void aPickupLinkOpensThatScheduledRide() throws Exception {
        AppHost.driver("+1-5550102004", "secret4");
        AppHost.savedLogin("+1-5550102004", "secret4");
        host.launch();
        host.run(3000);
        JsonObject spec = new JsonObject();
        spec.addProperty("mobile", "+1-5550102004");
        spec.addProperty("pickup_latitude", 40.72);
        spec.addProperty("pickup_longitude", -74.0);
        spec.addProperty("drop_latitude", 40.75);
        spec.addProperty("drop_longitude", -73.98);
        // The backend's id for the new ride becomes the p query parameter of the link.
        int pickupId = AppHost.backend.createScheduledRide(spec).get("pickup_id").getAsInt();
        host.deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("https://partner.example/?p=" + pickupId)));
        // the refresh on resume offers the pending request first; the driver puts it off
        host.runUntil(() -> host.showingDialog() != null, 2000);
        // button2 is the dialog's negative button.
        host.tapOnDialog(android.R.id.button2);
        // three seconds after the link, the app offers the linked ride
        host.runUntil(() -> host.dialogTexts().contains("You have a new schedule ride request"), 4000);
        host.tapOnDialog(android.R.id.button1);
        // Gives the fragment change time to finish before the top screen is checked.
        host.run(1000);
        assertNotNull(host.screen(), host.top(FragmentScheduleDetails.class));
    }

    @Test
    public void aReferralLinkOpenedWhileRunningFillsTheSignup() {
        // No driver and no saved login, so the app opens at the login screen.
        host.launch();
        host.run(3000);
        // The link carries the referral code METRO2 in the rc query parameter while the app is
        // already running.
        host.deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("https://partner.example/?rc=METRO2")));
        host.type(R.id.edtLoginPhone, "5550102005");
        host.tap(R.id.txtSignUp);
        host.run(1000);
        // The first tap moves on from the first signup step; the second, after the name and email
        // are typed, moves on to the car info step.
        host.tap(R.id.layerNextFooter);
        host.type(R.id.edtFirstName, "Rae");
        host.type(R.id.edtLastName, "Link");
        host.type(R.id.edtEmail, "rae@example.test");
        host.tap(R.id.layerNextFooter);
        // Waits up to three seconds for "Metro Car Base", then checks that the car info screen
        // also shows the code from the link.
        host.runUntil(() -> host.texts().contains("Metro Car Base"), 3000);
        assertNotNull(host.top(FragmentCarInfo.class));
        assertTrue(host.texts().toString(), host.texts().contains("METRO2"));
    }
}
