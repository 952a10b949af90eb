/*
 * Drives the signup flow from the login screen to the licence screen under Robolectric, using the
 * AppHost rule to launch the app, tap and type into views, advance the app's clock and query the
 * stub backend. Each test starts from a fresh launch and uses personalInfo to get past the country
 * and personal-info screens. The first test completes every later step and checks the driver
 * record the backend holds. The other two stop at a refusal and check the dialog text and the
 * screen left on top. Each test uses its own phone number, so the backend records of different
 * tests stay apart.
 */
package com.dorranex.partner.fragments.driverSignup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.webview.FragmentEULA;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signup from the login screen: country, personal info, car and car base, code, password. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    @Rule
    public final AppHost host = new AppHost();

    @Before
    public void freshInstall() throws Exception {
        // Launch, then three seconds of app time so the startup work finishes before the first
        // tap.
        host.launch();
        host.run(3000);
    }

    /** Login screen → Sign up → the country (United States) → personal info, filled and sent. */
    private void personalInfo(String phone, String email) {
        // The number is typed on the login screen before Sign up is tapped; the backend later
        // holds it as +1- followed by these digits, as the queries below show.
        host.type(R.id.edtLoginPhone, phone);
        host.tap(R.id.txtSignUp);
        // The wait lets the signup screen open; the next footer tap accepts the country already
        // shown.
        host.run(1000);
        host.tap(R.id.layerNextFooter);
        host.type(R.id.edtFirstName, "Ann");
        host.type(R.id.edtLastName, "Lee");
        host.type(R.id.edtEmail, email);
        host.tap(R.id.layerNextFooter);
        // Waiting after the send lets the backend's answer, either a refusal dialog or the
        // car-info screen, appear before the caller asserts.
        host.run(1000);
    }

    /** Picks the row at position from the list a field of the car info opens. */
    private void pick(int field, int position) {
        host.tap(field);
        // The list opens only after the tap, so without this wait tapRow could find no
        // recyclerView.
        host.run(1000);
        host.tapRow(R.id.recyclerView, position);
    }

    @Test
    public void aNewDriverSignsUpAndIsLoggedIn() {
        personalInfo("5550103001", "ann@example.test");
        pick(R.id.hover_state, 0);                     // Texas
        // Unlike pick, no wait comes between this tap and the row tap.
        host.tap(R.id.hover_vehicle);
        host.tapRow(R.id.recyclerView, 1);             // SUV
        pick(R.id.hover_language, 0);                  // English
        pick(R.id.hover_gender, 1);                    // Female
        pick(R.id.hover_car_base, 1);                  // Metro Car Base
        // Confirms the car base picked in the list.
        host.tap(R.id.btnSelect);
        host.tap(R.id.hoverZipCode);
        host.type(R.id.edtZipCode, "73301");
        host.tap(R.id.hoverReferCode);
        host.type(R.id.edtReferCode, "AIR3");
        // The referral code is entered in a dialog, so the submit button is tapped there.
        host.tapOnDialog(R.id.btnSubmit);
        host.run(1000);
        host.tap(R.id.layerNextFooter);
        host.tapOnDialog(R.id.btnNo);                  // not a first responder (asked in Texas)
        host.run(1000);
        host.tapOnDialog(android.R.id.button1);        // the code was sent
        // The code is read from the stub backend by the full number, so no real SMS is needed.
        host.type(R.id.editText, AppHost.smsCode("+1-5550103001"));
        host.tap(R.id.layerVerifyFooter);
        host.run(1000);
        host.tapOnDialog(android.R.id.button1);        // the number is verified
        host.type(R.id.edtNewPwd, "annpass1");
        host.type(R.id.edtConfirmPwd, "annpass1");
        host.tap(R.id.layerNextFooter);
        // Waits up to eight seconds of app time for the licence screen, which ends the signup.
        host.runUntil(() -> host.top(FragmentEULA.class) != null, 8000);
        JsonObject query = new JsonObject();
        query.addProperty("mobile", "+1-5550103001");
        JsonObject driver = AppHost.backend.driverState(query);
        assertEquals("Ann Lee", driver.get("name").getAsString());
        assertEquals("2", driver.get("client_id").getAsString());
        assertTrue(driver.get("logged_in").getAsBoolean());
        // A saved token equal to the server's shows that the app holds the session the backend
        // issued at signup.
        assertEquals(driver.get("access_token").getAsString(), AppPrefs.getPrefs().getLoginData().getAccess_token());
    }

    @Test
    public void aRegisteredEmailIsRefused() {
        // An existing driver already holds the email before the new signup tries to use it.
        AppHost.driver("+1-5550103002", "secret2", "email", "taken@example.test");
        personalInfo("5550103003", "taken@example.test");
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().contains("This email is already registered."));
        // The current screen is the failure message, so a wrong screen is named in the report.
        assertNotNull(host.screen(), host.top(FragmentPersonalInfo.class));
    }

    @Test
    public void anUnknownReferralCodeIsRefused() {
        personalInfo("5550103004", "rae@example.test");
        host.tap(R.id.hoverReferCode);
        host.type(R.id.edtReferCode, "NOSUCH");
        host.tapOnDialog(R.id.btnSubmit);
        host.run(1000);
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().contains("This referral code is not valid."));
        host.tapOnDialog(android.R.id.button1);
        // After the error is dismissed, the referral dialog is still open, so its Cancel button is
        // tapped.
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().contains("Submit"));
        host.tapOnDialog(R.id.btnCancel);
    }
}
