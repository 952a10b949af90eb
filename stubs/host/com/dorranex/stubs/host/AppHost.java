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

public final class AppHost extends org.junit.rules.ExternalResource {

    /** As a test's rule: the servers run and the install is fresh before the test; the app is closed after it. */
    @Override
    protected void before() throws IOException {
        startServers();
    }

    @Override
    protected void after() {
        close();
    }


    public static BackendServer backend;
    public static ChatServer chat;

    public ActivityController<MainActivity> controller;
    /** The app's services that the system runs, by class (the system starts each once). */
    public final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    /**
     * Starts the servers once per JVM, before any app class reads the settings. Each test's
     * application is a fresh install in a new process, so the statics that a process would not
     * keep are let go: the app's settings storage, androidx FileProvider's path cache, the app's
     * single-instance dialogs and EventBus's sticky events.
     */
    public static synchronized void startServers() throws IOException {
        ReflectionHelpers.setStaticField(AppPrefs.class, "preferences",
                RuntimeEnvironment.getApplication().getSharedPreferences("driver.dorranex.prefs", Context.MODE_PRIVATE));
        ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new HashMap<>());
        forgetDialogs();
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        if (backend != null) return;
        backend = new BackendServer().start(0);
        chat = new ChatServer(backend::driverIdForToken).start(0);
        System.setProperty("dorranex.server", backend.url());
        System.setProperty("dorranex.chat", chat.url());
    }

    /** Lets go of the app's single-instance dialogs (a static INSTANCE that holds the activity it was built with). */
    private static void forgetDialogs() {
        try {
            java.nio.file.Path root = java.nio.file.Paths.get(AppHost.class.getClassLoader().getResource("com/dorranex/partner/DorranexDriver.class").toURI()).getParent();
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(root)) {
                for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = "com.dorranex.partner." + root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                    Class<?> type = Class.forName(name, false, AppHost.class.getClassLoader());
                    if (!Dialog.class.isAssignableFrom(type)) continue;
                    for (java.lang.reflect.Field field : type.getDeclaredFields())
                        if (field.getName().equals("INSTANCE") && java.lang.reflect.Modifier.isStatic(field.getModifiers()))
                            ReflectionHelpers.setStaticField(type, "INSTANCE", null);
                }
            }
        } catch (IOException | java.net.URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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

    private static Object startedProcess;
    /** The normal permissions of Android: granted at install, never asked at run time. */
    private static final List<String> INSTALL_TIME = java.util.Arrays.asList("android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.FOREGROUND_SERVICE", "android.permission.FOREGROUND_SERVICE_LOCATION",
            "android.permission.WAKE_LOCK", "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.VIBRATE",
            "android.permission.QUERY_ALL_PACKAGES");

    /**
     * As the system does for an installed app whose process starts: grants the install-time
     * (normal) permissions its manifest asks for, and creates the content providers it declares.
     */
    private static void startProcess() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        if (startedProcess == app) return;
        startedProcess = app;
        PackageManager manager = app.getPackageManager();
        try {
            android.content.pm.PackageInfo info = manager.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
            for (String permission : info.requestedPermissions)
                if (INSTALL_TIME.contains(permission)) shadowOf(app).grantPermissions(permission);
            for (android.content.pm.ProviderInfo provider : info.providers)
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class)).create(provider);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches MainActivity from the launcher and answers the splash's permission requests. */
    public MainActivity launch() {
        return launch(null);
    }

    /** The user closes the app (pause, stop, destroy); the system then destroys the services it runs. */
    public void close() {
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        services.values().forEach(ServiceController::destroy);
        services.clear();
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
        // The app stops a service only to end it before it starts it again (a stop after a start is only
        // its fallback when the start throws), so the stops of a turn go first.
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            for (Class<?> type : new ArrayList<>(services.keySet()))
                if (type.getName().equals(intent.getComponent().getClassName())) services.remove(type).destroy();
        }
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            if (intent.getComponent() == null) continue; // no app of this device answers an implicit start
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController controller = services.get(type);
                if (controller == null) services.put(type, controller = Robolectric.buildService(type, intent).create());
                controller.withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        destroySelfStopped();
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

    /** The user scrolls the list with this id to the row at position (-1: the last) and taps it. */
    public void tapRow(int listId, int position) {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) find(listId);
        int row = position < 0 ? list.getAdapter().getItemCount() - 1 : position;
        list.scrollToPosition(row);
        run(100);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        run(500);
    }

    private ShadowActivity.IntentForResult started;

    /** The screen the app last started for a result (a camera, a picker, a settings page), as the system got it; null if none. */
    public Intent startedForResult() {
        started = shadowOf(activity()).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    /** That screen finishes with this result, which the system hands back to the app; then the app runs. */
    public void finishStarted(int resultCode, Intent data) {
        shadowOf(activity()).receiveResult(started.intent, resultCode, data);
        run(500);
    }

    /** As the camera app does for the app's ACTION_IMAGE_CAPTURE: writes a photo to its EXTRA_OUTPUT, answers OK. */
    public void takePhoto() throws IOException {
        android.net.Uri out = startedForResult().getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2878C8);
        try (OutputStream stream = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        finishStarted(Activity.RESULT_OK, null);
    }

    /** The user taps the showing text (on the dialog above the screen first): the view that takes the tap holds it. */
    public void tapText(String text) {
        Dialog dialog = showingDialog();
        View view = dialog != null ? withText(dialog.getWindow().getDecorView(), text) : null;
        if (view == null) view = withText(activity().getWindow().getDecorView(), text);
        while (view != null && !view.isClickable()) view = view.getParent() instanceof View ? (View) view.getParent() : null;
        if (view == null) throw new AssertionError("no tappable \"" + text + "\" on " + screen() + " " + texts());
        if (!view.isEnabled()) throw new AssertionError("\"" + text + "\" is disabled on " + screen());
        view.performClick();
        run(500);
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The device's player plays the video the VideoView with this id holds to its end (Robolectric's VideoView decodes nothing). */
    public void playVideo(int id) {
        org.robolectric.shadows.ShadowVideoView video = shadowOf((android.widget.VideoView) find(id));
        if (video.getVideoURIString() == null) throw new AssertionError("the player was given no video");
        android.media.MediaPlayer player = new android.media.MediaPlayer();
        if (video.getOnPreparedListener() != null) video.getOnPreparedListener().onPrepared(player);
        run(500);
        if (video.getOnCompletionListener() != null) video.getOnCompletionListener().onCompletion(player);
        run(500);
    }

    /** The system opens the screen the app started for a result (see startedForResult) and shows it. */
    public Activity openStarted() throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity opened = Robolectric.buildActivity(type, started.intent).setup().get();
        run(500);
        return opened;
    }

    /** The user presses Home: the app goes to the background (pause, stop), then the system runs. */
    public void pressHome() {
        controller.pause().stop();
        run(500);
    }

    /** The user comes back to the app from the launcher or the recents (restart and start, resume). */
    public void returnToApp() {
        controller.restart().resume();
        run(500);
    }

    /** The user scrolls the scrolling view with this id (on the dialog above the screen first) to its end. */
    public void scrollToEnd(int id) {
        View view = find(id);
        view.scrollTo(0, Math.max(0, ((ViewGroup) view).getChildAt(0).getHeight() - view.getHeight()));
        run(300);
    }

    /** The device lies idle for ms: the app's timers fire in order as its time passes at once, the servers' clock moves on as much; then the app settles. */
    public void idle(long ms) {
        if (backend != null) backend.advance(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** The user turns the device's location (GPS) off. */
    public void gpsOff() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(false);
    }

    /** The topmost dialog that shows now (one that came and went, as a progress HUD, is passed over); null if none. */
    public Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    /** The user taps the view with this id on the topmost showing dialog, then the app runs. */
    public void tapOnDialog(int id) {
        Dialog dialog = showingDialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        if (view == null || !view.isShown()) throw new AssertionError("no dialog view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " on " + screen() + " " + dialogTexts());
        view.performClick();
        run(500);
    }

    /** Every text on the topmost showing dialog. */
    public List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = showingDialog();
        if (dialog != null && dialog.getWindow() != null) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The user opens this intent (a link, ACTION_VIEW; null: the launcher's) while the app is not running: the system launches MainActivity with it. */
    public MainActivity launch(Intent intent) {
        startProcess();
        moveTo(40.7128, -74.0060);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        grantPermissions();
        return controller.get();
    }

    /** The user opens this intent while MainActivity shows: the system hands it to the running (singleTop) activity. */
    public void deliver(Intent intent) {
        controller.pause().newIntent(intent).resume();
        run(500);
    }

    /** The system acts on the activity the app last started (e.g. MainActivity again): destroys a finishing one, launches the new. */
    public MainActivity startNext() {
        Intent next = shadowOf(activity()).getNextStartedActivity();
        if (next == null) throw new AssertionError("the app started no activity; screen: " + screen());
        if (activity().isFinishing()) controller.pause().stop().destroy();
        return launch(next);
    }

    /** The user sets this date (month 1-12) on the showing date picker and taps its OK. */
    public void pickDate(int year, int month, int day) {
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().updateDate(year, month - 1, day);
        tap(android.R.id.button1);
    }

    /** The user scrolls the list with this id to the row at position and taps the view with viewId in it. */
    public void tapInRow(int listId, int position, int viewId) {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) find(listId);
        list.scrollToPosition(position);
        run(100);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        run(500);
    }

    /** The user scrolls the list with this id down to the first row that shows this text and taps it. */
    public void tapRow(int listId, String text) {
        tapInRow((androidx.recyclerview.widget.RecyclerView) find(listId), text, 0);
    }

    /** The user scrolls this list to the row that shows text and taps the view viewId in it (the row itself for 0). */
    public void tapInRow(androidx.recyclerview.widget.RecyclerView list, String text, int viewId) {
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            list.scrollToPosition(row);
            run(50);
            View item = list.findViewHolderForAdapterPosition(row).itemView;
            if (textsIn(item).contains(text)) {
                (viewId == 0 ? item : item.findViewById(viewId)).performClick();
                run(500);
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " on " + screen());
    }

    /** Every text that shows in this view. */
    public static List<String> textsIn(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The user allows the app to draw over other apps, on the system's settings page for it. */
    public void allowOverlay() {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
    }

    /** The verification code the backend last texted to this mobile, as the user reads it on the phone; null if none. */
    public static String smsCode(String mobile) {
        JsonObject query = new JsonObject();
        query.addProperty("mobile", mobile);
        com.google.gson.JsonElement code = backend.driverState(query).get("otp");
        return code == null || code.isJsonNull() ? null : code.getAsString();
    }

    /** The user puts a finger on this view at screen point (x, y), slides it to (toX, toY) and lifts it (one point: a tap). */
    public void touch(View view, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        if (x != toX || y != toY)
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, toX, toY, 0));
        run(500);
    }

    /** As the system does with a service that called stopSelf(): destroys it (runServices takes stopService only). */
    public void destroySelfStopped() {
        for (Class<?> type : new ArrayList<>(services.keySet()))
            if (shadowOf(services.get(type).get()).isStoppedBySelf()) services.remove(type).destroy();
    }
}
