package com.dorranex.partner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.stubs.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating bubble BaseActivity starts when the app goes to the background (FloatingWidgetService). */
@RunWith(RobolectricTestRunner.class)
public class FloatingWidgetServiceTest {

    @Rule
    public final AppHost host = new AppHost();

    private void openMap(String mobile) throws Exception {
        AppHost.driver(mobile, "pw12");
        AppHost.savedLogin(mobile, "pw12");
        host.launch();
        host.runUntil(() -> host.top(MainMapScreen.class) != null, 10000);
    }

    /** The driver turns on the app shortcut in Settings and allows it to draw over other apps. */
    private void allowTheBubble() {
        host.tap(R.id.material_menu_button);
        host.tap(R.id.menu_accounts);
        host.tap(R.id.btnSettings);
        host.tap(R.id.switchAppShortcut);
        host.tapText("Settings");
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, host.startedForResult().getAction());
        host.allowOverlay();
        host.finishStarted(Activity.RESULT_CANCELED, null);
    }

    /** The window the app shows over other apps: the bubble (true) or its X (false); null if none. */
    private View overlay(boolean bubble) {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            boolean over = ((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            if (over && (window.findViewById(R.id.fabLayout) != null) == bubble) return window;
        }
        return null;
    }

    @Test
    public void theAllowedBubbleShowsWhileTheAppIsAwayAndATapBringsTheAppBack() throws Exception {
        openMap("+1-5550012601");
        allowTheBubble();
        host.pressHome();
        View bubble = overlay(true);
        assertEquals(View.VISIBLE, bubble.getVisibility());

        // a tap by the screen's left edge, where the bubble first sits
        host.touch(bubble.findViewById(R.id.fabLayout), 5, 300, 5, 300);
        host.destroySelfStopped();
        assertNull(overlay(true));
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBubbleNeedsConsentHidesInTheAppAndGoesOnItsX() throws Exception {
        openMap("+1-5550012602");
        host.allowOverlay();
        host.pressHome();
        assertNull(overlay(true));

        host.returnToApp();
        // with the permission there already, turning the shortcut on is consent enough
        host.tap(R.id.material_menu_button);
        host.tap(R.id.menu_accounts);
        host.tap(R.id.btnSettings);
        host.tap(R.id.switchAppShortcut);
        host.pressHome();
        assertEquals(View.VISIBLE, overlay(true).getVisibility());
        host.returnToApp();
        assertEquals(View.GONE, overlay(true).getVisibility());

        host.pressHome();
        View bubble = overlay(true);
        int[] x = new int[2];
        overlay(false).getLocationOnScreen(x);
        host.touch(bubble.findViewById(R.id.fabLayout), 200, 300, x[0] + 1, x[1] + 1);
        host.destroySelfStopped();
        assertNull(overlay(true));
        // dismissed on the X, it comes back at its first place
        host.returnToApp();
        host.pressHome();
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) overlay(true).getLayoutParams();
        assertEquals(25, at.x);
        assertEquals(100, at.y);
    }
}
