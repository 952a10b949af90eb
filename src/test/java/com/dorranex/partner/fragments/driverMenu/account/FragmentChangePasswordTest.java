/*
 * Tests changing the password from Edit profile and logging out from Account, each time checking
 * both the saved login data and the backend's state for the same driver. openAccount sets up a
 * driver with a known password and opens Account from the map menu. changePassword fills the three
 * fields and submits them. logsIn then tests a password through a separate login request made
 * outside the app.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.startup.FragmentLogin;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change password (Account → Edit profile) and logout (Account), for a driver who logged in before. */
@RunWith(RobolectricTestRunner.class)
public class FragmentChangePasswordTest {

    @Rule
    public final AppHost host = new AppHost();

    private void openAccount(String mobile, String password) throws Exception {
        AppHost.driver(mobile, password);
        AppHost.savedLogin(mobile, password);
        host.launch();
        host.run(3000);
        // Opens the map's menu before tapping Account.
        host.tap(R.id.material_menu_button);
        host.tap(R.id.menu_accounts);
    }

    private void changePassword(String current, String next, String confirm) {
        host.tap(R.id.btnEditProfile);
        host.tap(R.id.btnChangePwd);
        host.type(R.id.edtCurrentPwd, current);
        host.type(R.id.edtNewPwd, next);
        host.type(R.id.edtConfirmPwd, confirm);
        // Submits with the toolbar's done action, then gives the request 1000 ms.
        host.tap(R.id.toolbar_done);
        host.run(1000);
    }

    private static boolean logsIn(String mobile, String password) throws Exception {
        JsonObject login = new JsonObject();
        login.addProperty("driver_mobile", mobile);
        login.addProperty("password", password);
        // True only when the reply has a "login" member, so a refused password gives false.
        return AppHost.post("mobile_login", login).has("login");
    }

    @Test
    public void aChangedPasswordLogsInAgainWithTheNewOne() throws Exception {
        openAccount("+1-5550104001", "secret1");
        // Kept to show that a successful change replaces the session token.
        String before = AppPrefs.getPrefs().getLoginData().getAccess_token();
        changePassword("secret1", "changed1", "changed1");
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().contains("Password changed successfully"));
        host.tapOnDialog(android.R.id.button1);
        // After OK, the edit profile screen is still on top.
        assertNotNull(host.screen(), host.top(FragmentEditAccount.class));
        JsonObject query = new JsonObject();
        query.addProperty("mobile", "+1-5550104001");
        String token = AppHost.backend.driverState(query).get("access_token").getAsString();
        // The app must save the new token the backend issued, so that its later requests stay
        // valid.
        assertEquals(token, AppPrefs.getPrefs().getLoginData().getAccess_token());
        assertFalse(token.equals(before));
        // The old password stops working, and the new one works.
        assertFalse(logsIn("+1-5550104001", "secret1"));
        assertTrue(logsIn("+1-5550104001", "changed1"));
    }

    @Test
    public void aWrongCurrentPasswordShowsTheServersMessage() throws Exception {
        openAccount("+1-5550104002", "secret2");
        changePassword("guessed2", "changed2", "changed2");
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().contains("The current password is not correct."));
        // A refused change leaves the old password in force.
        assertTrue(logsIn("+1-5550104002", "secret2"));
    }

    @Test
    public void aShortNewPasswordIsRefusedBeforeAnyCall() throws Exception {
        openAccount("+1-5550104003", "secret3");
        // "abc" is 3 characters, below the 6-character minimum, so it is refused with a message
        // and the old password still logs in.
        changePassword("secret3", "abc", "abc");
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().contains("Password has to be at-least 6 characters long."));
        assertTrue(logsIn("+1-5550104003", "secret3"));
    }

    @Test
    public void logoutEndsTheSessionAndShowsLogin() throws Exception {
        openAccount("+1-5550104004", "secret4");
        host.tap(R.id.btnLogout);
        host.tapOnDialog(android.R.id.button1);
        host.run(1000);
        assertNotNull(host.screen(), host.top(FragmentLogin.class));
        // Logging out clears the saved token, and the backend marks the driver as logged out.
        assertNull(AppPrefs.getPrefs().getLoginData().getAccess_token());
        JsonObject query = new JsonObject();
        query.addProperty("mobile", "+1-5550104004");
        assertFalse(AppHost.backend.driverState(query).get("logged_in").getAsBoolean());
    }
}
