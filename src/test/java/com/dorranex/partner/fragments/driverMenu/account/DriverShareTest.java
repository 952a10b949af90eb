/*
 * Checks the Account sharing and help actions by reading the intents the app starts instead of
 * following them. openAccount logs in a saved driver, opens Account and empties the queue of
 * started activities. After that, each started() call, which removes and returns the next queued
 * intent, sees only what the test's own taps caused. Chooser intents are unwrapped through
 * EXTRA_INTENT to reach the email or text being sent, and a null from started() means nothing was
 * launched.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.dorranexPlayer.MyYouTubePlayerActivity;
import com.dorranex.partner.fragments.webview.FragmentWebpage;
import com.dorranex.stubs.host.AppHost;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing and help from the driver menu: invite drivers, Help, invite to Essentials. */
@RunWith(RobolectricTestRunner.class)
public class DriverShareTest {

    @Rule
    public final AppHost host = new AppHost();

    /** A driver who logged in before opens the app and taps Account on the map's menu; returns the referral code. */
    private String openAccount(String mobile) throws Exception {
        AppHost.driver(mobile, "secret");
        // The referral code comes from the saved login data and is returned so tests can look for
        // it in the shared text.
        String code = AppHost.savedLogin(mobile, "secret").getReferral_code();
        host.launch();
        host.run(3000);
        // The loop after this tap pops started activities until none are left, discarding what the
        // app launched at startup, such as permission requests.
        host.tap(R.id.menu_accounts);
        while (shadowOf(host.activity()).getNextStartedActivity() != null) ; // what the start opened (permission requests)
        return code;
    }

    /** The activity the app started last (the system's chooser, a share target). */
    private Intent started() {
        // Each call consumes one queued intent; the next call returns the following one, or null
        // when none is left.
        return shadowOf(host.activity()).getNextStartedActivity();
    }

    private String text(int id) {
        // Throws ClassCastException if the view isn't a TextView.
        return ((TextView) host.find(id)).getText().toString();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void inviteDriversShowsTheCodeAndSharesNoLinkThatBranchNeverMade() throws Exception {
        String code = openAccount("+1-5550103001");
        host.tap(R.id.btnInviteDriver);
        // The link request can't succeed in the test, so after 3000 ms there is still no link.
        host.run(3000); // Branch's servers can't be reached from here: no link comes
        assertEquals(code, text(R.id.txtReferralCode));
        // With no link, the QR image's drawable stays null.
        assertNull("no link, so no QR code", ((ImageView) host.find(R.id.imgShareQR)).getDrawable());
        host.tap(R.id.btnDriverCode);
        host.tap(R.id.btnRiderCode);
        // The 2000 ms wait lets any share from the two taps reach the queue before the test checks
        // that it is empty.
        host.run(2000);
        assertNull("without a link neither code is shared", started());
    }

    @Test
    public void inviteByMessageWhatsAppOrFacebookCarriesTheReferralCode() throws Exception {
        String code = openAccount("+1-5550103002");
        host.tap(R.id.btnInviteDriver);
        host.tap(R.id.imgShareMessage);
        Intent sms = started();
        // A bare "smsto:" with no number leaves the recipient for the user to pick.
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("Use this referral code: " + code + " to get discount"));

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        // Registering the package in Robolectric's package manager makes the app see WhatsApp as
        // installed, so the share goes ahead, unlike in whatsAppMissingFromTheDeviceIsSaid.
        shadowOf(host.activity().getPackageManager()).installPackage(whatsApp); // the device has WhatsApp
        host.tap(R.id.imgShareWhatsapp);
        Intent share = started();
        assertEquals("com.whatsapp", share.getPackage());
        // The WhatsApp share carries exactly the same text as the SMS body.
        assertEquals(sms.getStringExtra("sms_body"), share.getStringExtra(Intent.EXTRA_TEXT));

        host.tap(R.id.imgShareFB); // no Facebook app on the device: the SDK's web share dialog
        Intent facebook = started();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // The quote sits two bundles deep, first in the method arguments and then in their params.
        String quote = facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("quote");
        assertTrue(quote, quote.contains("Use this referral code: " + code));
    }

    @Test
    public void helpOpensTheTermsAndTheCustomerCareEmail() throws Exception {
        openAccount("+1-5550103003");
        host.tap(R.id.btnHelp);
        host.tap(R.id.btnHelpTerms);
        assertEquals("MainActivity > FragmentWebpage", host.screen());
        assertEquals("Terms & Conditions", text(R.id.toolbar_title));
        assertEquals("https://partner.example/terms/", shadowOf((WebView) host.find(R.id.webView)).getLastLoadedUrl());
        // Back returns from the web page to Help, and the 500 ms wait lets the pop finish before
        // the next tap.
        host.activity().onBackPressed();
        host.run(500);

        host.tap(R.id.btnHelpEmail);
        host.tap(R.id.btnEmail);
        // Here started() yields a chooser, and the email intent is the one wrapped inside it.
        Intent email = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Dorranex Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void inviteToEssentialsSharesTheReferralCode() throws Exception {
        String code = openAccount("+1-5550103004");
        host.tap(R.id.btnInviteEssential);
        assertEquals("MainActivity > FragmentDorranexEssentialInvite", host.screen());
        host.tap(R.id.listItem1);
        // Unwrapped the same way as the email chooser; the first list item shares plain text.
        Intent invite = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains("Use my referral code " + code + " when you sign up."));
    }

    @Test
    public void theEssentialsVideoIsCuedAndPlaysOnceLoaded() throws Exception {
        openAccount("+1-5550103007");
        host.tap(R.id.btnInviteEssential);
        host.tap(R.id.listItem3);
        host.tap(R.id.txtClick1);
        assertEquals(MyYouTubePlayerActivity.class.getName(), host.startedForResult().getComponent().getClassName());
        // The player inside the opened activity's view records the cued video id and whether it is
        // playing.
        YouTubePlayerView.Player player = ((YouTubePlayerView) host.openStarted().findViewById(R.id.youtube_view)).player;
        assertEquals("xr5mvzTdvh8", player.videoId);
        assertTrue(player.playing);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void whatsAppMissingFromTheDeviceIsSaid() throws Exception {
        openAccount("+1-5550103005");
        host.tap(R.id.btnInviteDriver);
        host.tap(R.id.imgShareWhatsapp);
        // A message is shown, and nothing is started.
        assertTrue(host.texts().toString(), host.texts().contains("WhatsApp not Installed"));
        assertNull(started());
    }

    @Test
    public void aPageOpenedWithItsHeaderNotHiddenShowsIt() throws Exception {
        openAccount("+1-5550103006");
        // Leaves Account so the map's left menu can be tapped.
        host.activity().onBackPressed();
        host.run(500);
        host.tap(R.id.left_menu); // DorranexList on the map: opened with toHideHeader false
        // The page opens asynchronously, so the test waits up to 5000 ms for FragmentWebpage to be
        // on top.
        host.runUntil(() -> host.top(FragmentWebpage.class) != null, 5000);
        assertTrue(host.find(R.id.toolbar).isShown());
        assertTrue(host.find(R.id.layerFooter).isShown());
        // With the header shown, the floating back button is hidden.
        assertFalse(host.find(R.id.btnFloatingBack).isShown());
    }
}
