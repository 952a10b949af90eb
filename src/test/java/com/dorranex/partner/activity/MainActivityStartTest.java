/*
 * Robolectric tests of where the splash sends the driver, depending on the login stored before
 * launch. Each test seeds the stub backend and saved login through AppHost's static calls,
 * launches the app, lets the splash run, and asserts which fragment ends up on top.
 */
package com.dorranex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.partner.fragments.startup.FragmentLogin;
import com.dorranex.partner.fragments.webview.FragmentEULA;
import com.dorranex.stubs.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity's splash routes by the saved login. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    /**
     * The rule gives each test a fresh AppHost; every other call in the class goes through it.
     */
    @Rule
    public final AppHost host = new AppHost();

    /**
     * Without a seeded driver or saved login, the splash has nothing to log in with.
     */
    @Test
    public void withoutLoginTheSplashLeadsToLogin() {
        host.launch();
        host.run(3000);
        // The first argument is JUnit's failure message, so a failure prints the screen path the
        // host reports.
        assertNotNull(host.screen(), host.top(FragmentLogin.class));
    }

    @Test
    public void withSavedLoginTheSplashLeadsToTheMap() throws Exception {
        // The backend must know this driver before the saved login is written, so that the
        // splash's login can succeed.
        AppHost.driver("+1-5550001001", "secret1");
        AppHost.savedLogin("+1-5550001001", "secret1");
        host.launch();
        host.run(3000);
        assertNotNull(host.screen(), host.top(MainMapScreen.class));
        // The regex drops any " > FragmentRideFlow" or " > SupportMapFragment" segment, so
        // "MainActivity > MainMapScreen > SupportMapFragment" compares equal to "MainActivity >
        // MainMapScreen".
        assertEquals("MainActivity > MainMapScreen", host.screen().replaceAll(" > (FragmentRideFlow|SupportMapFragment)", ""));
    }

    @Test
    public void withFirstLoginNotAcceptedTheSplashLeadsToTheEula() throws Exception {
        // The trailing pair is an extra key and value on the seeded driver, set so the EULA has
        // not yet been accepted.
        AppHost.driver("+1-5550001002", "secret2", "first_login", "0");
        AppHost.savedLogin("+1-5550001002", "secret2");
        host.launch();
        host.run(3000);
        assertNotNull(host.screen(), host.top(FragmentEULA.class));
    }
}
