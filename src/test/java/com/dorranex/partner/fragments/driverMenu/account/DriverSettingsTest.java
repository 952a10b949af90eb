/*
 * Drives the driver app's Settings screen under Robolectric and checks each change in three
 * places: the on-screen widgets, the preferences saved in AppPrefs, and what the backend returns
 * for the same driver. Each test first calls openSettings, which creates the driver, saves a
 * login, launches the app and taps through to Settings. Only after that do ask and login work,
 * because they read the mobile number that openSettings stores. Tests whose save is asynchronous
 * poll the preferences with runUntil before they query the backend, so the backend read comes
 * after the app's request.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** The driver menu's settings, reached from the map's menu: Account, Settings. */
@RunWith(RobolectricTestRunner.class)
public class DriverSettingsTest {

    @Rule
    public final AppHost host = new AppHost();
    /**
     * Set only by openSettings and read by ask to find this driver's current access token; it
     * stays null until openSettings runs.
     */
    private String mobile;

    /** A driver (created with these keys) who logged in before opens the app, then Account and Settings. */
    private void openSettings(String mobile, Object... spec) throws Exception {
        // Stored before anything else so that ask and login, called later in the test, look up the
        // same driver.
        this.mobile = mobile;
        AppHost.driver(mobile, "secret", spec);
        AppHost.savedLogin(mobile, "secret");
        host.launch();
        // Gives the launch 3000 ms to finish its startup before the menu taps, which need the map
        // screen in place.
        host.run(3000);
        host.tap(R.id.menu_accounts);
        host.tap(R.id.btnSettings);
    }

    /** What the backend answers this driver on path (as the app would ask it). */
    private JsonObject ask(String path, Object... more) throws Exception {
        JsonObject body = json(more);
        // The token comes from the backend's current state for this driver, not from the app, so a
        // request made after the app changed its session still carries a token the backend
        // accepts; it replaces any access_token passed in more.
        body.add("access_token", AppHost.backend.driverState(json("mobile", mobile)).get("access_token"));
        return AppHost.post(path, body);
    }

    /** The session the backend keeps for this driver: driver_data and app_settings_data. */
    private JsonObject login() throws Exception {
        // Returns only the "login" member of the reply; if the reply lacks it this is null, and
        // the callers' chained getAsJsonObject then throws NullPointerException.
        return ask("access_token_login").getAsJsonObject("login");
    }

    /**
     * Builds an object from alternating key and value arguments, each value converted by Gson, so
     * json("car_type", 2) gives {"car_type":2}; no arguments give an empty object, an odd count
     * throws ArrayIndexOutOfBoundsException at the last key, and a key that isn't a String throws
     * ClassCastException.
     */
    private static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        return o;
    }

    private boolean checked(int id) {
        // Throws ClassCastException if the view with this id isn't a checkable button.
        return ((CompoundButton) host.find(id)).isChecked();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void vipSwitchTurnsVipRidesOn() throws Exception {
        openSettings("+1-5550102001", "car_type", 3);
        assertFalse(checked(R.id.switchVIP));
        host.tap(R.id.switchVIP);
        // Waits up to 5000 ms for the saved login data to show the change, which marks that the
        // app has handled the reply; only then is the backend asked.
        host.runUntil(() -> AppPrefs.getPrefs().getLoginData().getVip_option() == 1, 5000);
        assertEquals(1, login().getAsJsonObject("driver_data").get("vip_option").getAsInt());
    }

    @Test
    public void essentialsSwitchTurnsEssentialsRidesOn() throws Exception {
        openSettings("+1-5550102002", "car_essential", 1);
        host.tap(R.id.switchEssential);
        host.runUntil(() -> AppPrefs.getPrefs().getLoginData().getIsEssential() == 1, 5000);
        assertEquals(1, login().getAsJsonObject("driver_data").get("is_essential").getAsInt());
        // The switch stays enabled after turning on, so the driver can turn it off again.
        assertTrue(host.find(R.id.switchEssential).isEnabled());
    }

    @Test
    public void shortcutIsOnOnceTheSystemAllowsTheOverlay() throws Exception {
        openSettings("+1-5550102003");
        host.tap(R.id.switchAppShortcut);
        // Declining the dialog must leave both the switch and the saved overlay flag off.
        host.tap(android.R.id.button2); // Cancel
        assertFalse(checked(R.id.switchAppShortcut));
        assertFalse(AppPrefs.getPrefs().isOverlayAccepted());

        host.tap(R.id.switchAppShortcut);
        host.tap(android.R.id.button1); // Settings
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, host.startedForResult().getAction());
        ShadowSettings.setCanDrawOverlays(true); // the user allows it on the system's page
        // The result code is RESULT_CANCELED, yet the switch ends up on, so the switch follows
        // whether the system now allows overlays rather than the result code.
        host.finishStarted(android.app.Activity.RESULT_CANCELED, null); // and comes back
        assertTrue(checked(R.id.switchAppShortcut));
        assertTrue(AppPrefs.getPrefs().isOverlayAccepted());
    }

    @Test
    public void volumeIsSentAsAShareOfTheDevicesMaximum() throws Exception {
        openSettings("+1-5550102004");
        host.tap(R.id.btnVolume);
        SeekBar bar = (SeekBar) host.find(R.id.volumeSeekbar);
        bar.setProgress(bar.getMax() / 3); // the driver slides it to a third
        host.tap(R.id.btnVolumeCancel);
        // Waits up to 3000 ms for the volume dialog to leave the screen; the value is expected to
        // have been sent by then.
        host.runUntil(() -> !host.screen().contains("DialogVolumeController"), 3000);
        // The backend is expected to hold 33, a third of the maximum as a whole percentage; for
        // example, progress 5 of a maximum of 15 is 33.3, kept as 33.
        assertEquals(33, login().getAsJsonObject("app_settings_data").get("volume").getAsInt());
    }

    @Test
    public void navigationProviderSwitchesToWaze() throws Exception {
        openSettings("+1-5550102005");
        host.tap(R.id.btnNavigationProvider);
        host.tapInRow(R.id.recyclerView, 1, R.id.list_item); // Waze Map
        host.tap(R.id.btnCancel);
        // Choosing row 1 stores option 1 both locally and in the backend's app settings.
        assertEquals(1, AppPrefs.getPrefs().getMapNavigatorOption());
        assertEquals(1, login().getAsJsonObject("app_settings_data").get("navigation_provider").getAsInt());
    }

    @Test
    public void carTypeSwitchesTheActiveCar() throws Exception {
        openSettings("+1-5550102006");
        // Sets up two cars directly on the backend: a second one is added and then made active,
        // which leaves the first one as the car the driver can switch to.
        ask("add_driver_cartype", "car_type", 2);
        JsonArray cars = ask("get_driver_cartype").getAsJsonArray("car_types");
        int sedan = cars.get(0).getAsJsonObject().get("driver_car_id").getAsInt();
        ask("edit_driver_cartype", "driver_car_id", cars.get(1).getAsJsonObject().get("driver_car_id").getAsInt()); // the SUV, elsewhere
        host.tap(R.id.btnCarType);
        assertFalse("nothing new is chosen yet", host.find(R.id.btnApply).isEnabled());
        host.tapRow(R.id.recyclerView, 0); // the Sedan
        host.tap(R.id.btnApply);
        // The confirmation names the car with the id the backend assigned; if the first car's
        // driver_car_id is 41, it reads "Sedan (DRX-41)".
        assertTrue(host.texts().toString(), host.texts().contains("You have successfully switched to car 'Sedan (DRX-" + sedan + ")'."));
        host.tap(android.R.id.button1);
        // Fragments hosted inside the map screen are cut from the screen path, so the check only
        // asks that the map is back on top.
        assertEquals("MainActivity > MainMapScreen", host.screen().replaceAll(" > (FragmentRideFlow|SupportMapFragment)", ""));
        // The id is compared as a string because it is read from the session with getAsString.
        assertEquals(String.valueOf(sedan), login().getAsJsonObject("driver_data").get("driver_car_id").getAsString());
    }

    @Test
    public void languageIsStoredAndShownInTheSettings() throws Exception {
        openSettings("+1-5550102007");
        host.tap(R.id.btnLanguage);
        host.tapText("Español");
        assertEquals("es", AppPrefs.getPrefs().getPreferredLanguage());
        // The settings row shows the language's own name, while the preference holds its code.
        assertEquals("Español", ((TextView) host.find(R.id.txtLanguage)).getText().toString());

        // after a restart the map with its tabs and menu, Account and Settings speak Spanish, their
        // layouts' words too; the switch back brings English
        restart();
        // Each text list doubles as the assertion message, so a failure prints what was on screen.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("Conectarse", "Asignados")));
        host.tap(R.id.material_menu_button);
        assertTrue(host.texts().toString(), host.texts().contains("Viajes"));
        host.tap(R.id.menu_accounts);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("Cuenta", "Editar perfil")));
        host.tap(R.id.btnSettings);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("Configuración", "Idioma")));
        host.tap(R.id.btnLanguage);
        host.tapText("English");
        restart();
        // After switching back and restarting, the map shows English again.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("Go Online", "Assigned")));
    }

    /** The user closes the app and opens it again. */
    private void restart() {
        // Closing before launching again makes the next launch a fresh start, which reads the
        // saved language.
        host.close();
        host.launch();
        host.run(3000);
    }

    @Test
    public void additionalServicesSaveTheRidePreferences() throws Exception {
        openSettings("+1-5550102008");
        host.tap(R.id.btnAdditional);
        host.tap(R.id.checkBoxPet);
        host.tap(R.id.btnSubmit);
        assertTrue(host.texts().toString(), host.texts().contains("Your preferences have been saved."));
        host.tap(android.R.id.button1);
        assertTrue(AppPrefs.getPrefs().getServicePrefs().isPetFriendlyCar());
        // Reads the first entry of the saved preference list.
        JsonObject saved = ask("fetch_preference").getAsJsonArray("preference").get(0).getAsJsonObject();
        assertEquals(1, saved.get("pet_friendly_car").getAsInt());
        assertEquals(0, saved.get("baby_seat").getAsInt());
        assertEquals("1", saved.get("language_spoken").getAsString()); // English, the driver's own, always goes with it
    }

    @Test
    public void customRequestsOpenTheirScreen() throws Exception {
        openSettings("+1-5550102009");
        host.tap(R.id.btnCustom);
        assertEquals("MainActivity > FragmentCustomRequests", host.screen());
        host.tap(R.id.toolbar_done);
        // Done on custom requests returns to the map, not to Settings.
        assertEquals("MainActivity > MainMapScreen", host.screen().replaceAll(" > (FragmentRideFlow|SupportMapFragment)", ""));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void vipAndEssentialsShowOnlyForCarsThatOfferThem() throws Exception {
        // A car with car_type 1 and car_essential 0 offers neither option, so both rows are
        // hidden.
        openSettings("+1-5550102010", "car_type", 1, "car_essential", 0);
        assertFalse(host.find(R.id.layer_vip).isShown());
        assertFalse(host.find(R.id.layerDorranexEssential).isShown());
        // The car row's text combines the car name with the driver_car_id from the saved login.
        assertEquals("Sedan (DRX-" + AppPrefs.getPrefs().getLoginData().getDriver_car_id() + ")", ((TextView) host.find(R.id.txtCarType)).getText().toString());
    }
}
