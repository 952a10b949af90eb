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
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;
import com.dorranex.stubs.backend.BackendServer;
import com.dorranex.stubs.chat.ChatServer;
import com.dorranex.stubs.push.PushDelivery;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public final class AppHost {

    public static BackendServer backend;
    public static ChatServer chat;

    public ActivityController<MainActivity> controller;
    /** The app's services that the system runs, by class (the system starts each once). */
    public final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    /** Starts the servers once per JVM, before any app class reads the settings. */
    public static synchronized void startServers() throws IOException {
        if (backend != null) return;
        backend = new BackendServer().start(0);
        chat = new ChatServer(backend::driverIdForToken).start(0);
        System.setProperty("dorranex.server", backend.url());
        System.setProperty("dorranex.chat", chat.url());
    }

    /** A driver on the backend (see BackendServer.createDriver for the keys); returns its state. */
    public static JsonObject driver(String mobile, String password, Object... more) {
        JsonObject spec = new JsonObject();
        spec.addProperty("mobile", mobile);
        spec.addProperty("password", password);
        for (int i = 0; i < more.length; i += 2) spec.add((String) more[i], new Gson().toJsonTree(more[i + 1]));
        return backend.createDriver(spec);
    }

    /**
     * Puts the app in the state a driver who logged in before leaves it: the driver_data that
     * mobile_login answered, saved by the app's own LoginDriverData, on an install that has run
     * before (so the map opens without the first-run screen). The next launch routes from there.
     */
    public static LoginDriverData savedLogin(String mobile, String password) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("driver_mobile", mobile);
        body.addProperty("password", password);
        JsonObject login = post("mobile_login", body).getAsJsonObject("login");
        LoginDriverData data = new Gson().fromJson(login.get("driver_data"), LoginDriverData.class);
        data.saveDataToPreferences();
        AppPrefs.getPrefs().updateAppVersion();
        return data;
    }

    /** A backend call as another party would make it (a JSON POST to dorranex.server). */
    public static JsonObject post(String path, JsonObject body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Launches MainActivity from the launcher and answers the splash's permission requests. */
    public MainActivity launch() {
        moveTo(40.7128, -74.0060);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        grantPermissions();
        return controller.get();
    }

    /** The device's GPS reports a fix at this place (GPS on). */
    public void moveTo(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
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

    /** The user taps the view with this id on the screen (or on the dialog above it), then the app runs. */
    public void tap(int id) {
        View view = find(id);
        if (view == null) throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " on " + screen());
        view.performClick();
        run(500);
    }

    /** The user types into the field with this id. */
    public void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    /** The showing view with this id: on the latest dialog first, then on the activity's window. */
    public View find(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null || !view.isShown()) view = activity().getWindow().getDecorView().findViewById(id);
        return view;
    }

    /** Lets ms of the app's time pass in small steps, giving its network threads real time to answer. */
    public void run(long ms) {
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runServices();
            pause(3);
        }
        settle();
    }

    /** As the system does: creates and starts the services the app started, destroys the ones it stopped. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController controller = services.get(type);
                if (controller == null) services.put(type, controller = Robolectric.buildService(type, intent).create());
                controller.withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            for (Class<?> type : new ArrayList<>(services.keySet()))
                if (type.getName().equals(intent.getComponent().getClassName())) services.remove(type).destroy();
        }
    }

    /** Runs the main looper until the app's calls in flight have been answered (at most ~5 s of real time). */
    public void settle() {
        for (int quiet = 0, i = 0; quiet < 8 && i < 500; i++) {
            boolean busy = backend != null && backend.busy();
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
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
