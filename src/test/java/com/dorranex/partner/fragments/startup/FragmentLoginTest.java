/*
 * Exercises the driver's sign-in paths from a fresh launch, against the backend that AppHost runs.
 * Before each test, the app is launched and given a location fix, because the login needs one.
 * Each test seeds a driver with AppHost.driver and works the login, EULA, OTP or change-password
 * screens. It then checks the fragment on top, the login data saved in AppPrefs, and the server's
 * own view of the driver, read back through state(). The forgot-password tests take the texted
 * code from AppHost.smsCode rather than from a device.
 */
package com.dorranex.partner.fragments.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.driverMenu.account.FragmentChangePassword;
import com.dorranex.partner.fragments.driverSignup.FragmentSelectCountry;
import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.partner.fragments.webview.FragmentEULA;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login, the EULA, forgot password and the update prompt, from the launch. */
@RunWith(RobolectricTestRunner.class)
public class FragmentLoginTest {

    @Rule
    public final AppHost host = new AppHost();

    @Before
    public void freshInstall() throws Exception {
        host.launch();
        host.run(3000);
        // the device reports a fix while the app runs: the login needs one
        host.moveTo(40.7130, -74.0062);
        // Waits until the activity has actually recorded the fix, instead of assuming moveTo lands
        // in one step.
        host.runUntil(() -> host.activity().getUserLastLocation() != null, 3000);
    }

    /**
     * Reads the driver's record from the backend by mobile. In BackendServer.driverState,
     * logged_in is true exactly when the driver holds an access token, and first_login is the
     * stored string.
     */
    private static JsonObject state(String mobile) {
        JsonObject query = new JsonObject();
        query.addProperty("mobile", mobile);
        return AppHost.backend.driverState(query);
    }

    /**
     * The number is typed without a country code. Drivers are seeded as +1-5550101001, and the
     * tests expect the bare 5550101001 to find them. The fixed run after the tap lets the login
     * call and its reply finish before the caller asserts.
     */
    private void logIn(String phone, String password) {
        host.type(R.id.edtLoginPhone, phone);
        host.type(R.id.edtLoginPassword, password);
        host.tap(R.id.layerLoginFooter);
        host.run(2000);
    }

    @Test
    public void aGoodPasswordReachesTheMap() {
        // A new driver is complete by default: BackendServer.createDriver sets first_login to 1
        // and adds approval, a car and verified documents, so this login skips the EULA.
        AppHost.driver("+1-5550101001", "secret1");
        logIn("5550101001", "secret1");
        host.tap(R.id.btnGetStarted);
        // host.screen() is the failure message, naming whatever is on top instead.
        assertNotNull(host.screen(), host.top(MainMapScreen.class));
        assertTrue(state("+1-5550101001").get("logged_in").getAsBoolean());
        // The saved mobile carries the +1- prefix even though only ten digits were typed.
        assertEquals("+1-5550101001", AppPrefs.getPrefs().getLoginData().getDriver_mobile());
    }

    @Test
    public void aFirstLoginAcceptsTheEulaThenOpensTheMap() {
        // Setting first_login to 0 makes this driver's login stop at the EULA.
        AppHost.driver("+1-5550101002", "secret2", "first_login", "0");
        logIn("5550101002", "secret2");
        assertNotNull(host.screen(), host.top(FragmentEULA.class));
        // No access token is stored while the EULA is still pending.
        assertNull(AppPrefs.getPrefs().getLoginData().getAccess_token());
        host.tap(R.id.btnAccept);
        host.run(2000);
        host.tap(R.id.btnGetStarted);
        assertNotNull(host.screen(), host.top(MainMapScreen.class));
        // Acceptance shows up twice: on the server, first_login turns from 0 to 1, and locally a
        // token is now stored.
        assertEquals("1", state("+1-5550101002").get("first_login").getAsString());
        assertNotNull(AppPrefs.getPrefs().getLoginData().getAccess_token());
    }

    @Test
    public void cancellingTheEulaGoesBackToLogin() {
        AppHost.driver("+1-5550101003", "secret3", "first_login", "0");
        logIn("5550101003", "secret3");
        host.tap(R.id.btnCancel);
        // button1 is the dialog's positive button, which confirms the cancel.
        host.tapOnDialog(android.R.id.button1);
        assertNotNull(host.screen(), host.top(FragmentLogin.class));
        assertNull(AppPrefs.getPrefs().getLoginData().getAccess_token());
        // The server still holds first_login 0, so the next login would show the EULA again.
        assertEquals("0", state("+1-5550101003").get("first_login").getAsString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        AppHost.driver("+1-5550101004", "secret4");
        logIn("5550101004", "wrong44");
        // The dialog texts serve as the failure message. The expected wording is the server's
        // error text.
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().contains("Incorrect password. Please try again."));
        assertNotNull(host.top(FragmentLogin.class));
        assertNull(AppPrefs.getPrefs().getLoginData().getAccess_token());
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnyCall() {
        AppHost.driver("+1-5550101005", "secret5");
        // A valid seeded number with an empty password isolates the password check.
        logIn("5550101005", "");
        // a call would have brought the server's "Incorrect password" alert
        assertNull(host.dialogTexts().toString(), host.showingDialog());
        assertNotNull(host.top(FragmentLogin.class));
    }

    @Test
    public void anUnknownNumberIsOfferedTheSignup() {
        // No driver is seeded here, so the server does not know this number.
        logIn("5550101006", "secret6");
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().contains("This number is not registered. Would you like to sign up?"));
        host.tapOnDialog(android.R.id.button1);
        host.run(1000);
        // Accepting the signup offer leads to country selection.
        assertNotNull(host.screen(), host.top(FragmentSelectCountry.class));
    }

    @Test
    public void aLoginThatAsksForAnUpdateStopsAtThePrompt() {
        // popup 1 makes every login of this driver answer with an update request.
        AppHost.driver("+1-5550101007", "secret7", "popup", 1);
        logIn("5550101007", "secret7");
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().contains("A new version of the app is available. Please update to continue."));
        assertNotNull(host.screen(), host.top(FragmentLogin.class));
        host.tapOnDialog(android.R.id.button1);
        // Every activity started for result is drained and the last ACTION_VIEW is kept, so other
        // intents started along the way do not affect the check.
        Intent store = null;
        for (Intent next; (next = host.startedForResult()) != null; )
            if (Intent.ACTION_VIEW.equals(next.getAction())) store = next;
        assertEquals("market://details?id=com.dorranex.partner", store.getDataString());
    }

    @Test
    public void aForgottenPasswordIsResetByCodeAndLogsIn() {
        AppHost.driver("+1-5550101008", "secret8");
        // The phone is typed on the login screen first, because the forgot-password request works
        // from it.
        host.type(R.id.edtLoginPhone, "5550101008");
        host.tap(R.id.txtForgotPassword);
        host.tap(R.id.layerForgotFooter);
        host.runUntil(() -> host.top(FragmentOTPVerification.class) != null, 3000);
        // Resending issues a new code and the dialog confirms it. The code is read only
        // afterwards, so it is the current one.
        host.tap(R.id.btnResendCode);
        host.tapOnDialog(android.R.id.button1);
        host.type(R.id.editText, AppHost.smsCode("+1-5550101008"));
        host.tap(R.id.layerVerifyFooter);
        host.runUntil(() -> host.top(FragmentChangePassword.class) != null, 3000);
        host.type(R.id.edtNewPwd, "renewed8");
        host.type(R.id.edtConfirmPwd, "renewed8");
        host.tap(R.id.toolbar_done);
        host.runUntil(() -> host.dialogTexts().contains("Password changed successfully"), 3000);
        host.tapOnDialog(android.R.id.button1);
        // After the success dialog, startNext launches the activity the app asked for, and the run
        // lets it settle before Get started is tapped.
        host.startNext();
        host.run(3000);
        host.tap(R.id.btnGetStarted);
        assertNotNull(host.screen(), host.top(MainMapScreen.class));
        // Reaching the map with logged_in true on the server shows that the renewed password
        // completed the login.
        assertTrue(state("+1-5550101008").get("logged_in").getAsBoolean());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() {
        AppHost.driver("+1-5550101009", "secret9");
        host.type(R.id.edtLoginPhone, "5550101009");
        host.tap(R.id.txtForgotPassword);
        host.tap(R.id.layerForgotFooter);
        host.runUntil(() -> host.top(FragmentOTPVerification.class) != null, 3000);
        String code = AppHost.smsCode("+1-5550101009");
        // Chooses a four-digit code that cannot match: if the real code is 0000 the test types
        // 1111, otherwise it types 0000.
        host.type(R.id.editText, code.equals("0000") ? "1111" : "0000");
        host.tap(R.id.layerVerifyFooter);
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().contains("The code is not correct."));
        assertNotNull(host.top(FragmentOTPVerification.class));
    }

    @Test
    public void aNewPasswordMustMatchItsConfirmation() throws Exception {
        AppHost.driver("+1-5550101010", "secret10");
        host.type(R.id.edtLoginPhone, "5550101010");
        host.tap(R.id.txtForgotPassword);
        host.tap(R.id.layerForgotFooter);
        host.runUntil(() -> host.top(FragmentOTPVerification.class) != null, 3000);
        host.type(R.id.editText, AppHost.smsCode("+1-5550101010"));
        host.tap(R.id.layerVerifyFooter);
        host.runUntil(() -> host.top(FragmentChangePassword.class) != null, 3000);
        host.type(R.id.edtNewPwd, "renewed10");
        // The two entries differ only in their last digit.
        host.type(R.id.edtConfirmPwd, "renewed11");
        host.tap(R.id.toolbar_done);
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().contains("Confirm password mismatch!"));
        JsonObject login = new JsonObject();
        login.addProperty("driver_mobile", "+1-5550101010");
        login.addProperty("password", "secret10");
        // The old password still logs in through the API, which shows the rejected change left the
        // server untouched.
        assertTrue(AppHost.post("mobile_login", login).has("login"));
    }
}
