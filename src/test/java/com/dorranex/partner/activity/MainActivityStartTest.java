package com.dorranex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.partner.fragments.startup.FragmentLogin;
import com.dorranex.partner.fragments.webview.FragmentEULA;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity's splash routes by the saved login (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    private final AppHost host = new AppHost();

    @Before
    public void servers() throws Exception {
        AppHost.startServers();
    }

    /** Saves a login as the app does after mobile_login (the driver_data it answered), on an install that has run before. */
    private static void saveLogin(String mobile, String password) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("driver_mobile", mobile);
        body.addProperty("password", password);
        JsonObject login = AppHost.post("mobile_login", body).getAsJsonObject("login");
        new Gson().fromJson(login.get("driver_data"), LoginDriverData.class).saveDataToPreferences();
        AppPrefs.getPrefs().updateAppVersion();
    }

    @Test
    public void withoutLoginTheSplashLeadsToLogin() {
        host.launch();
        host.run(3000);
        assertNotNull(host.screen(), host.top(FragmentLogin.class));
    }

    @Test
    public void withSavedLoginTheSplashLeadsToTheMap() throws Exception {
        AppHost.driver("+1-5550001001", "secret1");
        saveLogin("+1-5550001001", "secret1");
        host.launch();
        host.run(3000);
        assertNotNull(host.screen(), host.top(MainMapScreen.class));
        assertEquals("MainActivity > MainMapScreen", host.screen().replaceAll(" > (FragmentRideFlow|SupportMapFragment)", ""));
    }

    @Test
    public void withFirstLoginNotAcceptedTheSplashLeadsToTheEula() throws Exception {
        AppHost.driver("+1-5550001002", "secret2", "first_login", "0");
        saveLogin("+1-5550001002", "secret2");
        host.launch();
        host.run(3000);
        assertNotNull(host.screen(), host.top(FragmentEULA.class));
    }
}
