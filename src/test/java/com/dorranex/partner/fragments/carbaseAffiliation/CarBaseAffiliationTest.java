/*
 * Tests of the car-base screens reached from the map: the driver's own bases and the explore list,
 * the per-base active switch, applying and leaving, the details page, support contact and a
 * referral link at signup. Most tests start from openMap, which can register applications on the
 * backend with the saved login's token before the app launches. openCarBases then adds a tap on
 * the car-base tab. The list helper finds a tab's RecyclerView among the affiliation fragment's
 * child fragments. The dialogWith and assertAlert helpers wait for the app's replies, which arrive
 * asynchronously from the stub backend.
 */
package com.dorranex.partner.fragments.carbaseAffiliation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.partner.fragments.startup.FragmentLogin;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Car-base affiliation: my bases and explore, the active switch, apply and leave, details, support, referral. */
@RunWith(RobolectricTestRunner.class)
public class CarBaseAffiliationTest {

    /**
     * A new AppHost per test, so backend and app state do not leak between tests.
     */
    @Rule
    public final AppHost host = new AppHost();

    /** A returning driver, who also applied to these car bases elsewhere, on the map. */
    private void openMap(String mobile, String... appliedTo) throws Exception {
        AppHost.driver(mobile, "pw12");
        // The token from the saved login lets the applications below be posted as this driver.
        String token = AppHost.savedLogin(mobile, "pw12").getAccess_token();
        for (String base : appliedTo) {
            JsonObject apply = new JsonObject();
            apply.addProperty("access_token", token);
            apply.addProperty("client_id", base);
            // These applications are made server-side before launch, so the app finds them already
            // listed when it loads My Car Base.
            AppHost.post("add_user_car_base", apply);
        }
        host.launch();
        host.runUntil(() -> host.top(MainMapScreen.class) != null, 10000);
        host.run(1000);
    }

    private void openCarBases(String mobile, String... appliedTo) throws Exception {
        openMap(mobile, appliedTo);
        host.tap(R.id.btnTabCarBase);
        host.run(1000);
    }

    /**
     * Returns the recyclerView of the first child page that is an instance of the tab class,
     * throwing AssertionError if no such page is attached yet.
     */
    private RecyclerView list(Class<? extends Fragment> tab) {
        for (Fragment page : host.top(FragmentCarbaseAffiliation.class).getChildFragmentManager().getFragments())
            if (tab.isInstance(page)) return page.requireView().findViewById(R.id.recyclerView);
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** The driving status the details show once the status check has answered. */
    private String drivingStatus() {
        // The status text starts empty and is filled only when the status check answers, so a
        // non-empty text marks the answer.
        host.runUntil(() -> ((TextView) host.find(R.id.txtDrivingStatus)).getText().length() > 0, 8000);
        return ((TextView) host.find(R.id.txtDrivingStatus)).getText().toString();
    }

    /** Waits for the app's answer to show in a dialog. */
    private void dialogWith(String text) {
        host.runUntil(() -> host.dialogTexts().contains(text), 8000);
    }

    /** Waits for the app's alert with this text, and checks it shows just that and its OK. */
    private void assertAlert(String text) {
        dialogWith(text);
        // Comparing the whole dialog text list also rules out any extra text besides the message
        // and its OK button.
        assertEquals(List.of(text, "OK"), host.dialogTexts());
    }

    @Test
    public void applyingFromExploreAddsTheBaseToMyBases() throws Exception {
        openCarBases("+1-5550012001");
        // Each My Car Base row contributes six texts: name, address, "Default", the two switch
        // tabs and "Details".
        assertEquals(List.of("Dorranex", "100 Main St, Austin, Texas, United States", "Default", "Online", "Offline", "Details"),
                AppHost.textsIn(list(FragmentMyCarBase.class)));

        host.tapText("Explore");
        host.tapInRow(list(FragmentExploreBase.class), "Metro Car Base", R.id.imgAdd);
        host.tapText("Submit Application");
        assertAlert("Your application to Metro Car Base has been sent.");
        host.tapText("OK");
        host.runUntil(() -> AppHost.textsIn(list(FragmentMyCarBase.class)).contains("Metro Car Base"), 8000);

        List<String> mine = AppHost.textsIn(list(FragmentMyCarBase.class));
        assertEquals("My Car Base", ((TextView) host.find(R.id.txtTabTitle)).getText().toString());
        // With six texts per row, index 6 is the first text of the second row, so this checks that
        // the new base follows the default one.
        assertEquals(List.of("Dorranex", "Metro Car Base"), List.of(mine.get(0), mine.get(6)));
    }

    @Test
    public void exploreSearchesByNameAndPagesOnDemand() throws Exception {
        // Twelve extra bases are created, named with two-digit numbers from "Fleet 01" to "Fleet
        // 12", so that explore needs more than one page.
        for (int i = 1; i <= 12; i++) {
            JsonObject base = new JsonObject();
            base.addProperty("name", String.format("Fleet %02d", i));
            AppHost.backend.createCarBase(base);
        }
        openCarBases("+1-5550012002");
        host.tapText("Explore");
        RecyclerView explore = list(FragmentExploreBase.class);
        host.runUntil(() -> explore.getAdapter().getItemCount() > 0, 8000);
        // the first page holds 11 bases, the last row of which is the load-more footer
        assertEquals(11, explore.getAdapter().getItemCount());
        // Tapping the footer row asks for the next page.
        host.tapInRow(explore, "Loading…", 0);
        // The count is polled because the next page arrives asynchronously.
        host.runUntil(() -> explore.getAdapter().getItemCount() == 14, 8000);
        // Row 13 is the last item; scrolling there lets it be laid out, so its text can be read.
        explore.scrollToPosition(13);
        host.run(100);
        assertTrue(AppHost.textsIn(explore).contains("Fleet 12"));

        // Searching for "airport" matches none of the created bases, so the single result must be
        // the backend's own seeded base.
        host.type(R.id.edtSearch, "airport");
        host.runUntil(() -> explore.getAdapter().getItemCount() == 1, 8000);
        assertEquals(List.of("Airport Livery", "1 Airport Blvd, Houston, Texas", "United States"), AppHost.textsIn(explore));
    }

    @Test
    public void theActiveSwitchPausesAndResumesABase() throws Exception {
        openCarBases("+1-5550012003");
        RecyclerView mine = list(FragmentMyCarBase.class);
        host.tapInRow(mine, "Dorranex", R.id.tab_2);
        assertAlert("Dorranex is paused.");
        host.tapText("OK");
        // Row 0 is the first laid-out row, the default base; the tapped tab's text turns white
        // when it is selected.
        assertEquals(Color.WHITE, ((TextView) mine.getChildAt(0).findViewById(R.id.tab_2)).getCurrentTextColor());

        host.tapInRow(mine, "Dorranex", R.id.tab_1);
        assertAlert("Dorranex is active.");
        host.tapText("OK");
        assertEquals(Color.WHITE, ((TextView) mine.getChildAt(0).findViewById(R.id.tab_1)).getCurrentTextColor());
    }

    @Test
    public void detailsCheckTheBaseAndLetADriverLeaveAllButTheDefault() throws Exception {
        // Base "2" is applied to before launch, so it is listed next to the default one.
        openCarBases("+1-5550012004", "2");
        host.tapInRow(list(FragmentMyCarBase.class), "Dorranex", R.id.txtStatus);
        assertEquals("Active", drivingStatus());
        // The default base cannot be left, so its remove button is disabled.
        assertFalse(host.find(R.id.btnRemove).isEnabled());
        host.activity().onBackPressed();
        host.run(500);

        // Metro's orientation videos are not watched yet
        host.tapInRow(list(FragmentMyCarBase.class), "Metro Car Base", R.id.txtStatus);
        assertEquals("Pending", drivingStatus());
        host.tap(R.id.btnRemove);
        host.tapText("Yes");
        assertAlert("You have left Metro Car Base.");
        host.tapText("OK");
        host.runUntil(() -> !AppHost.textsIn(list(FragmentMyCarBase.class)).contains("Metro Car Base"), 8000);
        // After leaving, the details page is closed as well as the row being removed.
        assertNull(host.top(FragmentCarBaseDetails.class));
    }

    @Test
    public void supportIsReachedByCallAndByEmail() throws Exception {
        openMap("+1-5550012005");
        host.tap(R.id.btnTabSupport);
        dialogWith("Call us");
        host.tapText("Call us");
        host.tapText("Call");
        // The started activity is read from Robolectric's shadow rather than launched, so no
        // dialer is needed.
        Intent call = shadowOf(host.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+1-5550010001", call.getDataString());

        host.tap(R.id.btnTabSupport);
        dialogWith("Email us");
        host.tapText("Email us");
        host.type(R.id.edtSubject, "Dispatch hours");
        host.type(R.id.edtMessage, "When does dispatch open on Sundays?");
        host.tapText("Send");
        assertAlert("Your message was sent to Dorranex.");
    }

    @Test
    public void aReferralLinkNamesTheCarBaseAtSignupAndAnUnknownCodeIsRefused() throws Exception {
        // Clearing the prefs removes any saved login, so the splash goes to the login screen.
        AppPrefs.getPrefs().clearData(); // a device where no driver has logged in
        // The referral code travels in the rc query parameter of a VIEW intent used as the launch
        // intent.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://partner.example/?rc=METRO2")));
        host.runUntil(() -> host.top(FragmentLogin.class) != null, 10000);
        host.type(R.id.edtLoginPhone, "5550012006");
        host.tap(R.id.txtSignUp);
        host.run(2000);
        host.tap(R.id.layerNextFooter);
        host.run(1000);
        host.type(R.id.edtFirstName, "Ann");
        host.type(R.id.edtLastName, "Lee");
        host.type(R.id.edtEmail, "ann12@example.test");
        host.tap(R.id.layerNextFooter);
        host.runUntil(() -> host.texts().contains("Metro Car Base"), 8000);
        assertEquals("Metro Car Base", ((TextView) host.find(R.id.text_car_base)).getText().toString());

        // The field is tapped before typing, presumably to focus or reveal it.
        host.tap(R.id.edtReferCode);
        host.type(R.id.edtReferCode, "NOPE");
        host.tapText("Submit");
        assertAlert("This referral code is not valid.");
    }
}
