/*
 * Stand-in (host side, test scope) for every HTTP server the driver app calls: its backend
 * (driver-api, api, partner-api and listing hosts) and Google's Directions / Distance Matrix web
 * services. The app reaches it when the system property dorranex.server holds url() (the app's
 * code reads that property where it builds each URL). One JDK HttpServer on loopback, routed by
 * path, always HTTP 200 with the app's JSON envelope. State lives in memory (Model); the start
 * command and tests drive the world through /_admin/... (JSON in and out) or the same-named Java
 * methods below, and take the pushes the backend raises (what FCM would carry) with drainPushes().
 *
 * Standalone: java ... com.dorranex.stubs.backend.BackendServer [port]   (0 or none: a free port)
 */
package com.dorranex.stubs.backend;

import com.dorranex.stubs.backend.Model.Car;
import com.dorranex.stubs.backend.Model.Doc;
import com.dorranex.stubs.backend.Model.DocType;
import com.dorranex.stubs.backend.Model.Driver;
import com.dorranex.stubs.backend.Model.Push;
import com.dorranex.stubs.backend.Model.Ride;
import com.dorranex.stubs.backend.Model.Rider;
import com.dorranex.stubs.backend.Model.Trip;
import com.dorranex.stubs.backend.Model.Video;
import com.dorranex.stubs.backend.Req.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

import static com.dorranex.stubs.backend.Model.fmt;
import static com.dorranex.stubs.backend.Model.now;
import static com.dorranex.stubs.backend.Req.o;

public final class BackendServer {

    private final Model m = new Model();
    private final DriverApi api = new DriverApi(m);
    private HttpServer http;
    private ExecutorService executor;
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    /** Starts on 127.0.0.1:port (0: a free port) and returns this. */
    public synchronized BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        synchronized (m) {
            m.base = url();
        }
        return this;
    }

    /** The base URL to put in the dorranex.server system property, e.g. http://127.0.0.1:41234/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
        http = null;
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening at " + server.url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    /** The server's clock moves on by ms, as when time passes while the device lies idle. */
    public void advance(long ms) {
        Model.passed += ms;
    }

    /** True while a request is being answered (the host waits for the app's calls to settle). */
    public boolean busy() {
        return inFlight.get() > 0;
    }

    private void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            serve(ex);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/") || path.startsWith("media/")) {
                Model.Blob blob = blob(path);
                if (blob == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                type = blob.type;
                out = blob.data;
            } else {
                Req r = Req.parse(path, ex.getRequestHeaders().getFirst("Host"), ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
                out = answer(r).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = o("error", "Server error: " + e, "flag", 500).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(Req r) {
        try {
            synchronized (m) {
                if (r.path.startsWith("_admin/")) return admin(r.path.substring(7), r);
                Function<Req, JsonObject> handler = api.routes.get(r.path);
                if (handler == null) throw new Fail(404, "Unknown endpoint: " + r.path);
                return handler.apply(r);
            }
        } catch (Fail f) {
            return o("error", f.getMessage(), "flag", f.flag);
        }
    }

    /** Uploaded files, and plain generated pictures for the catalogue's image URLs (media/<name>.png). */
    private Model.Blob blob(String path) {
        String name = path.substring(6);
        synchronized (m) {
            if (path.startsWith("files/")) return m.files.get(name);
        }
        if (!name.endsWith(".png")) return null;
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bytes);
        } catch (IOException e) {
            return null;
        }
        return new Model.Blob("image/png", bytes.toByteArray());
    }

    private JsonObject admin(String name, Req r) {
        switch (name) {
            case "driver":
                return createDriver(r.body);
            case "state":
                return driverState(r.body);
            case "ride":
                return createRide(r.body);
            case "ride/cancel":
                return cancelRide(r.i("session_id"));
            case "schedule":
                return createScheduledRide(r.body);
            case "schedule/cancel":
                return cancelScheduledRide(r.i("pickup_id"));
            case "paged":
                return createPagedTrip(r.body);
            case "assigned":
                return createAssignedTrip(r.body);
            case "assigned/update":
                return updateAssignedTrip(r.body);
            case "alert":
                return raiseAlert(r.body);
            case "carbase":
                return createCarBase(r.body);
            case "pushes":
                JsonArray list = new JsonArray();
                for (Push p : takePushes()) {
                    list.add(o("driver_id", p.driverId, "to", p.to, "data", o("data", p.data.get("data"))));
                }
                return o("pushes", list);
            default:
                throw new Fail(404, "Unknown admin call: " + name);
        }
    }

    // ------------------------------------------------------------------ admin, also for tests in the same JVM

    private Driver driver(Req r) {
        Driver d = r.has("driver_id") ? m.drivers.get(r.i("driver_id")) : m.byMobile(mobile(r));
        if (d == null) throw new Fail(102, "No such driver");
        return d;
    }

    private static String mobile(Req r) {
        String mobile = r.any("mobile", "driver_mobile");
        if (mobile == null && r.has("phone")) {
            String cc = r.has("country_code") ? r.s("country_code") : "+1";
            mobile = (cc.startsWith("+") ? cc : "+" + cc) + "-" + r.s("phone");
        }
        return mobile;
    }

    /**
     * Creates a driver, or updates the one with that mobile / driver_id. Keys: mobile ("+1-5551234567")
     * or country_code + phone, password, name, email, first_login ("1" skips the EULA), is_approved,
     * car_type, car_essential, doc_expiry_days (the documents' expiry from now, default 365),
     * background_status, is_bubbl_driver, popup (1: its logins ask for an app update), docs_verified (1 verifies every document and pushes 4444) and
     * complete (default true for a new driver: approved, EULA accepted, a car, verified documents, a
     * payout account, orientation videos watched, background check passed).
     */
    public JsonObject createDriver(JsonObject spec) {
        synchronized (m) {
            Req r = Req.of(spec);
            Driver d = r.has("driver_id") ? m.drivers.get(r.i("driver_id")) : m.byMobile(mobile(r));
            if (d == null) {
                if (mobile(r) == null) throw new Fail(102, "A mobile (or country_code and phone) is required");
                d = api.newDriver(mobile(r), r.need("password", "A password"));
                d.bases.put(d.clientId, 1);
                if (!r.has("complete") || r.b("complete")) {
                    d.approved = 1;
                    d.firstLogin = "1";
                    d.backgroundStatus = 3;
                    d.name = "Driver " + d.id;
                    d.email = "driver" + d.id + "@example.test";
                    Car c = api.addCar(d, r.has("car_type") ? r.i("car_type") : 1, null);
                    c.no = "DRX-" + c.id;
                    c.make = "Toyota";
                    c.model = "Camry";
                    c.year = "2021";
                    c.color = "White";
                    c.essential = r.has("car_essential") ? r.i("car_essential") : 0;
                    d.carId = c.id;
                    for (DocType t : m.required(d)) {
                        Doc x = new Doc();
                        x.id = m.next();
                        x.typeId = t.id;
                        x.carId = t.kind == 1 ? c.id : 0;
                        x.expiry = t.expirable == 1 ? Model.PLAIN.format(java.time.Instant.ofEpochMilli(now() + (r.has("doc_expiry_days") ? r.i("doc_expiry_days") : 365) * 86400000L)) : "";
                        x.reminder = 7;
                        x.added = x.verifiedAt = now();
                        x.verified = 1;
                        x.url = m.media("doc-" + x.id);
                        d.docs.add(x);
                    }
                    d.payout = o("id", "Routing 021000021", "bank_info", "6789");
                    for (Video v : m.videos) if (v.clientId.equals(d.clientId)) d.videosDone.add(v.id);
                }
            }
            if (r.has("password")) d.password = r.s("password");
            if (r.has("name")) d.name = r.s("name");
            if (r.has("email")) d.email = r.s("email");
            if (r.has("first_login")) d.firstLogin = r.s("first_login");
            if (r.has("is_approved") || r.has("approved")) d.approved = r.b("is_approved") || r.b("approved") ? 1 : 0;
            if (r.has("background_status")) d.backgroundStatus = r.i("background_status");
            if (r.has("popup")) d.popup = r.i("popup");
            if (r.has("is_bubbl_driver")) d.bubbl = r.i("is_bubbl_driver");
            if (r.b("docs_verified")) {
                boolean changed = false;
                for (Doc x : d.docs) {
                    changed |= x.verified == 0;
                    x.verified = 1;
                    x.verifiedAt = now();
                }
                if (changed) m.push(d, o("flag", 4444, "message", "All your documents are verified."), "Documents verified", 3);
            }
            return state(d);
        }
    }

    /** A driver's state for tests: session, availability, last location, rides; by driver_id or mobile (also the pending OTP). */
    public JsonObject driverState(JsonObject spec) {
        synchronized (m) {
            Req r = Req.of(spec);
            String mobile = mobile(r);
            String otp = mobile == null ? null : m.otps.get("last:" + Model.key(mobile));
            if (!r.has("driver_id") && m.byMobile(mobile) == null) return o("otp", otp);
            JsonObject state = state(driver(r));
            if (otp != null) state.addProperty("otp", otp);
            return state;
        }
    }

    /** The chat server's token check: the driver id a live access token belongs to, 0 when none. */
    public int driverIdForToken(String token) {
        synchronized (m) {
            Driver d = m.byToken(token);
            return d == null ? 0 : d.id;
        }
    }

    private JsonObject state(Driver d) {
        JsonArray rides = new JsonArray();
        JsonObject current = null;
        for (Ride x : m.rides.values()) {
            if (x.driverId != d.id) continue;
            JsonObject s = rideState(x);
            rides.add(s);
            if (x.status >= 1 && x.status <= 4) current = s;
        }
        return o("driver_id", d.id, "mobile", d.mobile, "name", d.name, "access_token", d.token, "device_token", d.deviceToken,
                "logged_in", d.token != null, "first_login", d.firstLogin, "is_approved", d.approved, "is_available", d.available,
                "latitude", d.lat, "longitude", d.lng, "bearing", d.bearing, "location_time", fmt(d.locAt), "etp", d.etp,
                "client_id", d.clientId, "car_id", d.carId, "documents", d.docs.size(), "documents_verified", m.docsVerified(d, -1),
                "background_status", d.backgroundStatus, "current_ride", current, "rides", rides);
    }

    private static final String[] RIDE_STATES = {"cancelled", "requested", "accepted", "arrived", "started", "completed", "rated"};

    private JsonObject rideState(Ride x) {
        return o("session_id", x.sessionId, "pickup_id", x.pickupId, "is_schedule", x.isSchedule, "status", x.status,
                "state", RIDE_STATES[Math.max(-1, x.status) + 1], "at_dropoff", x.atDropoff, "request_status", x.requestStatus,
                "cancel_flag", x.cancelFlag, "fare", x.fare, "total_with_tax", x.total, "pay_to_driver", x.pay,
                "distance_m", Math.round(x.meters), "rating", x.rating, "mas_pings", x.masPings);
    }

    private Rider rider(Req r) {
        JsonObject spec = r.obj("rider");
        Req u = spec == null ? r : Req.of(spec);
        String mobile = spec == null ? r.s("rider_mobile") : u.any("mobile", "user_mobile");
        String name = spec == null ? r.s("rider_name") : u.s("name");
        for (Rider x : m.riders.values()) {
            if (u.has("user_id") && x.id == u.i("user_id") || mobile != null && Model.key(mobile).equals(Model.key(x.mobile))) return x;
        }
        Rider x = new Rider();
        x.id = u.has("user_id") ? u.i("user_id") : m.next();
        x.name = name != null ? name : "Rider " + x.id;
        x.mobile = mobile != null ? mobile : "+1-555000" + x.id;
        x.email = "rider" + x.id + "@example.test";
        if (u.has("rating")) x.rating = u.d("rating");
        if (u.obj("notes") != null) Req.merge(x.notes, u.obj("notes"));
        if (u.body.has("contacts")) x.contacts = u.body.getAsJsonArray("contacts");
        m.riders.put(x.id, x);
        return x;
    }

    private static String place(Req r, String key, double lat, double lng) {
        return r.has(key) ? r.s(key) : String.format("%.5f, %.5f", lat, lng);
    }

    private Ride ride(Req r, Driver d) {
        Ride x = new Ride();
        x.sessionId = m.next();
        x.pickupId = m.next();
        x.driverId = d.id;
        x.rider = rider(r);
        x.pLat = r.d("pickup_latitude");
        x.pLng = r.d("pickup_longitude");
        x.dLat = r.has("drop_latitude") ? r.d("drop_latitude") : r.d("dropoff_latitude");
        x.dLng = r.has("drop_longitude") ? r.d("drop_longitude") : r.d("dropoff_longitude");
        x.pAddr = place(r, "pickup_address", x.pLat, x.pLng);
        x.dAddr = place(r, r.has("drop_address") ? "drop_address" : "dropoff_address", x.dLat, x.dLng);
        Car c = m.car(d);
        x.carType = r.has("car_type") ? r.i("car_type") : c == null ? 1 : c.type;
        x.carName = m.carType(x.carType).name;
        x.offset = r.i("offset");
        x.thirdParty = r.i("third_party_ride");
        x.requestedAt = x.modifiedAt = now();
        m.rides.put(x.sessionId, x);
        return x;
    }

    /**
     * A rider asks the driver (driver_id or mobile) for a ride: pickup_latitude/longitude,
     * drop_latitude/longitude, optional pickup_address, drop_address, car_type, third_party_ride and rider {name,
     * mobile, user_id, rating, notes, contacts: DataContact objects} (or rider_name, rider_mobile). Raises push 105.
     */
    public JsonObject createRide(JsonObject spec) {
        synchronized (m) {
            Req r = Req.of(spec);
            Driver d = driver(r);
            Ride x = ride(r, d);
            m.push(d, m.rideJson(x, 105, "New ride request from " + x.rider.name), null, 0);
            return rideState(x);
        }
    }

    public JsonObject createRide(int driverId, double pickupLat, double pickupLng, double dropLat, double dropLng) {
        return createRide(o("driver_id", driverId, "pickup_latitude", pickupLat, "pickup_longitude", pickupLng,
                "drop_latitude", dropLat, "drop_longitude", dropLng));
    }

    /** The rider cancels: push 600 before acceptance, 103 after. */
    public JsonObject cancelRide(int sessionId) {
        synchronized (m) {
            Ride x = m.rides.get(sessionId);
            if (x == null || x.isSchedule == 1 || x.status < 0 || x.status >= 4) throw new Fail(808, "No cancellable ride " + sessionId);
            int flag = x.status == 0 ? 600 : 103;
            x.status = -1;
            x.cancelFlag = flag;
            m.push(m.drivers.get(x.driverId), o("flag", flag, "session_id", x.sessionId, "pickup_id", x.pickupId,
                    "pickup_time", fmt(x.requestedAt), "message", x.rider.name + " cancelled the ride."), "Ride cancelled", 0);
            return rideState(x);
        }
    }

    /** As createRide, for a later pickup: pickup_time (universal format) or minutes_from_now (default 90). Push 900. */
    public JsonObject createScheduledRide(JsonObject spec) {
        synchronized (m) {
            Req r = Req.of(spec);
            Driver d = driver(r);
            Ride x = ride(r, d);
            x.isSchedule = 1;
            x.pickupTime = r.has("pickup_time") ? Model.parse(r.s("pickup_time")) : now() + (r.has("minutes_from_now") ? r.l("minutes_from_now") : 90) * 60000;
            m.push(d, m.rideJson(x, 900, "Scheduled ride request for " + fmt(x.pickupTime)), "Scheduled ride request", 1);
            return rideState(x);
        }
    }

    /** The rider cancels a scheduled ride: push 903. */
    public JsonObject cancelScheduledRide(int pickupId) {
        synchronized (m) {
            for (Ride x : m.rides.values()) {
                if (x.isSchedule == 1 && x.pickupId == pickupId && x.status >= 0 && x.status < 4) {
                    x.status = -1;
                    x.requestStatus = 3;
                    x.cancelFlag = 903;
                    x.modifiedAt = now();
                    m.push(m.drivers.get(x.driverId), o("flag", 903, "session_id", x.sessionId, "pickup_id", x.pickupId,
                            "pickup_time", fmt(x.pickupTime), "is_schedule", 1, "message", x.rider.name + " cancelled the scheduled ride."),
                            "Scheduled ride cancelled", 1);
                    return rideState(x);
                }
            }
            throw new Fail(808, "No cancellable scheduled ride " + pickupId);
        }
    }

    private Trip trip(Req r, int category) {
        Trip t = new Trip();
        t.masTripId = m.next();
        t.legId = m.next();
        t.category = category;
        t.rider = rider(r);
        t.pLat = r.d("pickup_latitude");
        t.pLng = r.d("pickup_longitude");
        t.dLat = r.has("drop_latitude") ? r.d("drop_latitude") : r.d("dropoff_latitude");
        t.dLng = r.has("drop_longitude") ? r.d("drop_longitude") : r.d("dropoff_longitude");
        t.pAddr = place(r, "pickup_address", t.pLat, t.pLng);
        t.dAddr = place(r, r.has("drop_address") ? "drop_address" : "dropoff_address", t.dLat, t.dLng);
        t.pickupAt = r.has("pickup_date") ? Model.parse(r.s("pickup_date")) : now() + (r.has("minutes_from_now") ? r.l("minutes_from_now") : 120) * 60000;
        double meters = Geo.routeMeters(t.pLat, t.pLng, t.dLat, t.dLng);
        t.miles = (float) (meters / 1609.344);
        t.minutes = (float) (meters / Geo.SPEED_MPS / 60);
        t.pay = r.has("driver_payout") ? r.d("driver_payout") : Model.round2(5 + 1.75 * t.miles);
        t.carName = r.has("car_name") ? r.s("car_name") : "Sedan";
        t.live = r.i("live");
        t.willCall = r.i("will_call");
        t.offset = r.i("offset");
        if (r.has("base_id")) t.baseId = r.s("base_id");
        m.trips.put(t.masTripId, t);
        return t;
    }

    private JsonObject tripPush(Trip t, Driver d, int flag, String message) {
        return Req.merge(m.tripJson(t, d.id), o("flag", flag, "message", message));
    }

    /** A trip offered on the paging board (live 0 queued / 1 live); push 909 to driver_id, or to every approved driver. */
    public JsonObject createPagedTrip(JsonObject spec) {
        synchronized (m) {
            Req r = Req.of(spec);
            Trip t = trip(r, 0);
            List<Driver> to = new ArrayList<>();
            if (r.has("driver_id") || r.has("mobile")) to.add(driver(r));
            else for (Driver d : m.drivers.values()) if (d.approved == 1) to.add(d);
            for (Driver d : to) {
                m.push(d, tripPush(t, d, 909, "New trip: " + t.pAddr + " to " + t.dAddr), "New paged trip", 2);
            }
            return m.tripJson(t, 0);
        }
    }

    /** A trip a car base assigns to a driver (driver_id or mobile), awaiting confirmation; push 908. */
    public JsonObject createAssignedTrip(JsonObject spec) {
        synchronized (m) {
            Req r = Req.of(spec);
            Driver d = driver(r);
            Trip t = trip(r, 1);
            t.driverId = d.id;
            m.push(d, tripPush(t, d, 908, "You have been assigned a trip on " + fmt(t.pickupAt)), "New assigned trip", 2);
            return m.tripJson(t, d.id);
        }
    }

    /** The dispatcher changes an assigned trip (mas_trip_id; driver_id to send it on to, ride_status, ride_milestone, pickup_date); push 1335. */
    public JsonObject updateAssignedTrip(JsonObject spec) {
        synchronized (m) {
            Req r = Req.of(spec);
            Trip t = m.trips.get(r.l("mas_trip_id"));
            if (t == null || t.driverId == 0) throw new Fail(102, "No such assigned trip");
            if (r.has("driver_id")) t.driverId = r.i("driver_id");
            if (r.has("ride_status")) t.status = r.i("ride_status");
            if (r.has("ride_milestone")) t.milestone = r.i("ride_milestone");
            if (r.has("pickup_date")) t.pickupAt = Model.parse(r.s("pickup_date"));
            Driver d = m.drivers.get(t.driverId);
            m.push(d, tripPush(t, d, 1335, "Trip #" + t.masTripId + " was updated."), "Assigned trip updated", 2);
            return m.tripJson(t, d.id);
        }
    }

    /**
     * An admin message to a driver (driver_id or mobile): message, optional subject and flag (104,
     * 106, 110, 111, 700, 918, 921, 2015, 4444; none: a plain message), session_id. Kept in the alerts.
     * With the driver's live ride as session_id, 106 / 110 / 111 mark it arrived / started /
     * completed (111 then carries message_driver and the payment, as the app reads it), and 2015
     * cancels it as the admin.
     */
    public JsonObject raiseAlert(JsonObject spec) {
        synchronized (m) {
            Req r = Req.of(spec);
            Driver d = driver(r);
            int flag = r.i("flag");
            Ride x = m.rides.get(r.i("session_id"));
            JsonObject payload = o("flag", r.has("flag") ? flag : null, "message", r.need("message", "A message"),
                    "session_id", r.has("session_id") ? r.i("session_id") : null);
            if (x != null && x.driverId == d.id && x.status >= 1 && x.status <= 3) {
                if (flag == 106 && x.status == 1) {
                    x.status = 2;
                    x.arriveAt = now();
                } else if (flag == 110 && x.status <= 2) {
                    x.status = 3;
                    x.startAt = now();
                } else if (flag == 111) {
                    if (x.startAt == 0) x.startAt = x.acceptAt;
                    m.complete(x, 0, 0);
                    payload = o("flag", 111, "session_id", x.sessionId, "pickup_id", x.pickupId,
                            "message_driver", r.s("message"), "payment", m.payment(x));
                } else if (flag == 2015) {
                    x.status = -1;
                    x.cancelFlag = 2015;
                }
            }
            if (flag == 700) d.favorites++;
            m.push(d, payload, r.has("subject") ? r.s("subject") : "Message from Dorranex", 3);
            return o("driver_id", d.id, "alerts", m.alerts.size());
        }
    }

    /** A car base drivers can find and apply to: name, referral_code, address, state_name, zipcode. */
    public JsonObject createCarBase(JsonObject spec) {
        synchronized (m) {
            Req r = Req.of(spec);
            String id = String.valueOf(m.bases.size() + 1);
            m.base(id, r.need("name", "A name"), r.has("referral_code") ? r.s("referral_code") : "BASE" + id,
                    r.has("address") ? r.s("address") : id + " Main St", r.has("state_name") ? r.s("state_name") : "Texas",
                    r.has("zipcode") ? r.s("zipcode") : "78701");
            return m.baseJson(m.bases.get(id), null);
        }
    }

    private List<Push> takePushes() {
        synchronized (m) {
            List<Push> list = new ArrayList<>(m.pushes);
            m.pushes.clear();
            return list;
        }
    }

    /**
     * Takes the pushes raised so far, oldest first, as FCM would deliver them: (device token, data
     * map) pairs; the map holds the payload as a JSON string under "data".
     */
    public List<Map.Entry<String, Map<String, String>>> drainPushes() {
        List<Map.Entry<String, Map<String, String>>> list = new ArrayList<>();
        for (Push p : takePushes()) list.add(Map.entry(p.to, p.data));
        return list;
    }
}
