/*
 * The host's part, standing in for the Android device and its user under Robolectric: it starts the
 * stand-in servers on loopback and points the app at them (dorranex.server, dorranex.chat), launches
 * MainActivity as a launcher does (create, start, resume), taps OK and grants when the app asks for
 * permissions, lets time pass on the main looper while the app's network calls complete, delivers
 * the pushes FCM would, and reports what the screen shows (its class, visible texts, a PNG).
 * What the app does between these steps is the app's own code.
 */
package com.dorranex.stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dorranex.partner.activity.MainActivity;
import com.dorranex.stubs.backend.BackendServer;
import com.dorranex.stubs.chat.ChatServer;
import com.dorranex.stubs.push.PushDelivery;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class AppHost {

    public static BackendServer backend;
    public static ChatServer chat;

    public ActivityController<MainActivity> controller;

    /** Starts the servers once per JVM, before any app class reads the settings. */
    public static synchronized void startServers() throws IOException {
        if (backend != null) return;
        backend = new BackendServer().start(0);
        chat = new ChatServer(backend::driverIdForToken).start(0);
        System.setProperty("dorranex.server", backend.url());
        System.setProperty("dorranex.chat", chat.url());
    }

    /** Launches MainActivity from the launcher and answers the splash's permission requests. */
    public MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        grantPermissions();
        return controller.get();
    }

    public MainActivity activity() {
        return controller.get();
    }

    /** As a user who agrees: taps the OK of a permission explainer, grants each request the app makes. */
    public void grantPermissions() {
        Activity activity = activity();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        for (int round = 0; round < 10; round++) {
            run(300);
            Dialog dialog = ShadowDialog.getLatestDialog();
            View ok = dialog != null && dialog.isShowing() ? dialog.findViewById(com.dorranex.partner.R.id.btnOk) : null;
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                // as the system's answer does: the activity may ask again afterwards
                ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            } else if (ok != null) {
                ok.performClick();
            } else {
                return;
            }
        }
    }

    /** Lets ms of the app's time pass in small steps, giving its network threads real time to answer. */
    public void run(long ms) {
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pause(3);
        }
        settle();
    }

    /** Runs the main looper until the app's calls in flight have been answered (at most ~5 s of real time). */
    public void settle() {
        for (int quiet = 0, i = 0; quiet < 8 && i < 500; i++) {
            boolean busy = backend != null && backend.busy();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            pause(10);
        }
    }

    /** Runs the app until the condition holds, failing after ms of the app's time. */
    public void runUntil(BooleanSupplier done, long ms) {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 250) run(250);
        if (!done.getAsBoolean()) throw new AssertionError("not reached in " + ms + " ms; screen: " + screen());
    }

    /** Hands the pushes the backend has raised to the app, as FCM would. */
    public int deliverPushes() {
        int n = PushDelivery.deliverPending(backend);
        settle();
        return n;
    }

    /** The fragments that are showing, outermost first, e.g. "MainActivity > MainMapScreen > FragmentRideFlow". */
    public String screen() {
        StringBuilder out = new StringBuilder(activity().getClass().getSimpleName());
        describe(((FragmentActivity) activity()).getSupportFragmentManager(), out);
        return out.toString();
    }

    private static void describe(FragmentManager manager, StringBuilder out) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isAdded() && fragment.isVisible()) {
                out.append(" > ").append(fragment.getClass().getSimpleName());
                describe(fragment.getChildFragmentManager(), out);
            }
        }
    }

    /** The top fragment that shows, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T top(Class<T> type) {
        Fragment found = null;
        for (Fragment fragment : ((FragmentActivity) activity()).getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment) && fragment.isVisible()) found = fragment;
        return (T) found;
    }

    /** Every text that shows on the screen and on a dialog above it. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(activity().getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null)
            collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Saves what the screen shows as a PNG (Robolectric's native graphics draw real pixels). */
    public File png(String name) throws IOException {
        View root = activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
