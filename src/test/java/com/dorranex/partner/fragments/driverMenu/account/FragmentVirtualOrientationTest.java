/*
 * Drives the app through a simulated host to check the orientation screen's two tabs of videos.
 * Each test registers a driver with the backend stub and saves that login, so the app starts
 * signed in. It then launches, waits for the map and reaches the orientation screen from a
 * different place: the map's own button, the Account page, or a car base's details. The tab helper
 * reads the texts of the page of a given class, so each test compares the Active and Completed
 * lists as plain string lists.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.partner.fragments.videoPlayer.DorranexVPlayer;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Orientation videos: Active and Completed tabs, reached from the map memo, Account and car-base details. */
@RunWith(RobolectricTestRunner.class)
public class FragmentVirtualOrientationTest {

    /**
     * Titles and descriptions of the two videos the backend serves. A tab lists each video as its
     * title followed by its text, which is the order the asserted lists use.
     */
    private static final String WELCOME = "Welcome aboard", WELCOME_TEXT = "How requests, pickups and payouts work.",
            SAFETY = "Safety on the road", SAFETY_TEXT = "Rider safety, accessibility and incident reporting.";
    @Rule
    public final AppHost host = new AppHost();

    /** What a tab of the orientation screen lists. */
    private List<String> tab(Class<? extends Fragment> type) {
        // Searches the child fragments of the orientation screen on top, so it fails with a
        // NullPointerException if that screen is not on top. The first page of the given class
        // wins, and if none is found it throws an AssertionError naming the class.
        for (Fragment page : host.top(FragmentVirtualOrientation.class).getChildFragmentManager().getFragments())
            if (type.isInstance(page)) return AppHost.textsIn(page.requireView());
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void anActiveVideoPlayedToItsEndIsRecordedAsCompleted() throws Exception {
        // a new driver: the map's memo asks for the orientation
        AppHost.driver("+1-5550012501", "pw12", "complete", false, "first_login", "1");
        AppHost.savedLogin("+1-5550012501", "pw12");
        host.launch();
        // Waits up to ten seconds for the map, then runs the app one more second before the tap.
        host.runUntil(() -> host.top(MainMapScreen.class) != null, 10000);
        host.run(1000);
        host.tap(R.id.btnVOrientation);
        host.run(1000);
        assertEquals(List.of(WELCOME, WELCOME_TEXT, SAFETY, SAFETY_TEXT), tab(FragmentVideosActive.class));

        host.tapText(WELCOME);
        assertNotNull(host.top(DorranexVPlayer.class));
        // Plays the video to its end. The player then closes, which the next wait checks, and only
        // after that is the video expected under Completed.
        host.playVideo(R.id.videoView);
        host.runUntil(() -> host.top(DorranexVPlayer.class) == null, 8000);
        host.tapText("Completed");
        // The Completed tab fills in later, so the test waits for the watched title before
        // comparing the whole list. That list must now hold this one video and not the unwatched
        // one.
        host.runUntil(() -> tab(FragmentVideosComplete.class).contains(WELCOME), 8000);
        assertEquals(List.of(WELCOME, WELCOME_TEXT), tab(FragmentVideosComplete.class));
    }

    @Test
    public void accountListsTheWatchedVideosWhichReplayAndClose() throws Exception {
        AppHost.driver("+1-5550012502", "pw12");
        AppHost.savedLogin("+1-5550012502", "pw12");
        host.launch();
        host.runUntil(() -> host.top(MainMapScreen.class) != null, 10000);
        host.run(1000);
        host.tap(R.id.material_menu_button);
        host.tap(R.id.menu_accounts);
        host.run(1000);
        host.tap(R.id.btnVOrientation);
        host.run(1000);
        // This driver has no videos left to watch, so Active shows only its empty message while
        // Completed holds both videos.
        assertEquals(List.of("No videos to watch"), tab(FragmentVideosActive.class));
        host.tapText("Completed");
        host.runUntil(() -> tab(FragmentVideosComplete.class).contains(WELCOME), 8000);
        assertEquals(List.of(WELCOME, WELCOME_TEXT, SAFETY, SAFETY_TEXT), tab(FragmentVideosComplete.class));

        host.tapText(SAFETY);
        host.playVideo(R.id.videoView);
        // A video started from the Completed tab closes once played, leaving the orientation
        // screen on top.
        assertNull(host.top(DorranexVPlayer.class));
        assertNotNull(host.top(FragmentVirtualOrientation.class));
    }

    @Test
    public void aCarBasesDetailsOpenThatBasesOrientation() throws Exception {
        AppHost.driver("+1-5550012503", "pw12");
        // Joins the driver to the car base with client id 2 through the backend's own call, using
        // the saved login's token, before the app starts.
        JsonObject apply = new JsonObject();
        apply.addProperty("access_token", AppHost.savedLogin("+1-5550012503", "pw12").getAccess_token());
        apply.addProperty("client_id", "2");
        AppHost.post("add_user_car_base", apply);
        host.launch();
        host.runUntil(() -> host.top(MainMapScreen.class) != null, 10000);
        host.run(1000);
        host.tap(R.id.btnTabCarBase);
        host.run(1000);
        androidx.recyclerview.widget.RecyclerView mine = host.top(com.dorranex.partner.fragments.carbaseAffiliation.FragmentCarbaseAffiliation.class)
                .getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof com.dorranex.partner.fragments.carbaseAffiliation.FragmentMyCarBase)
                .findFirst().get().requireView().findViewById(R.id.recyclerView);
        // Taps the status view in the row showing that base's name to open its details. The
        // orientation button there lists only that base's video.
        host.tapInRow(mine, "Metro Car Base", R.id.txtStatus);
        host.tap(R.id.btnVOrientation);
        host.run(1000);
        assertEquals(List.of("Metro Car Base orientation", "Dispatch rules of Metro Car Base."), tab(FragmentVideosActive.class));
    }
}
