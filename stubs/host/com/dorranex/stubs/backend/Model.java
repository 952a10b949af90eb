/*
 * Stand-in (host side, test scope) for the driver app's backend: its in-memory state (drivers,
 * tokens, OTPs, cars, documents, riders, rides, scheduled rides, paged and assigned trips, alerts,
 * car bases, orders, uploaded files, queued pushes) and the JSON views the app's models read
 * (LoginDriverData, DocumentInfo, ReceivedRideInfo, DataScheduleRide, DataPagedTrip /
 * DataAssignmentTrip, DataTrip, ResponseAlert …). The catalogue (countries, states, car types,
 * languages, document types, car bases, videos) is the world this backend starts with.
 */
package com.dorranex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.dorranex.stubs.backend.Req.merge;
import static com.dorranex.stubs.backend.Req.o;

/**
 * Holds the backend's whole state in plain collections on one instance and builds each JSON answer
 * afresh from that state. New ids come from one counter, next(), which counts up from 1001. Times
 * come from now(), which the host can move ahead through passed, so expiries, countdowns and
 * time_diff follow that shifted clock rather than the wall clock. Views such as rideJson,
 * scheduleJson, tripJson and historyJson read the same Ride, Trip and Driver objects that the
 * request handlers change. push both queues the device message and, when given a subject, files an
 * alert.
 */
final class Model {

    static final DateTimeFormatter UNIVERSAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter PLAIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    /** Trips' pickup_date, as the app reads it (CommonUtils.getAssignmentFormat), UTC clock time. */
    static final DateTimeFormatter TRIP_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", java.util.Locale.US).withZone(ZoneOffset.UTC);
    static final double TAX = 0.08, DRIVER_SHARE = 0.8, PAYOUT_FEE = 0.5;
    static final int ARRIVED_RADIUS_M = 150, ACCEPT_BEFORE_MIN = 30, ACCEPT_POPUP_MIN = 15, REQUEST_WINDOW_S = 76;

    static final class Rider {
        int id;
        String name, mobile, email;
        double rating = 5;
        JsonObject notes = o("visually_impaired", 0, "hearing_impaired", 0, "other_notes", 0,
                "other_notes_description", "", "frequent_flyer", 0, "silent_ride", 0);
        JsonArray contacts = new JsonArray();
    }

    static final class CarType {
        final int id, seats;
        final String name;
        final double base, perKm, perMin;

        CarType(int id, String name, int seats, double base, double perKm, double perMin) {
            this.id = id;
            this.name = name;
            this.seats = seats;
            this.base = base;
            this.perKm = perKm;
            this.perMin = perMin;
        }
    }

    static final class Car {
        int id, type, essential;
        String name, make = "", model = "", year = "", color = "", no = "", seats = "";
    }

    static final class Doc {
        int id, typeId, carId, reminder, verified;
        String expiry = "", url = "";
        long added, verifiedAt;
    }

    static final class DocType {
        final int id, kind, expirable;
        final String name;

        DocType(int id, String name, int kind, int expirable) {
            this.id = id;
            this.name = name;
            this.kind = kind;
            this.expirable = expirable;
        }
    }

    static final class CarBase {
        String id, name, admin, referral, address, country, state, zip, number, supportNumber, supportEmail;
        final List<JsonObject> inbox = new ArrayList<>();
    }

    static final class Video {
        final int id;
        final String title, description, clientId;

        Video(int id, String title, String description, String clientId) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.clientId = clientId;
        }
    }

    static final class Driver {
        int id, carId, approved, available, essential, vip, bubbl, backgroundStatus, gender, stateId, countryId = 1,
                languageId = 1, volume = 50, navProvider, firstResponder, favorites, popup;
        String mobile, password, token, resetToken, deviceToken, name = "", email = "", image = "", referral,
                clientId = "1", language = "English", zip = "", firstLogin = "0", etp;
        double lat, lng, bearing;
        long locAt;
        JsonObject payout, pref;
        final List<Car> cars = new ArrayList<>();
        final List<Doc> docs = new ArrayList<>();
        final Map<String, Integer> bases = new LinkedHashMap<>();
        final Set<Integer> videosDone = new HashSet<>(), friends = new HashSet<>();
        final List<JsonObject> payouts = new ArrayList<>();
    }

    /** Work that earns the driver money: an on-demand or scheduled ride, or a paged/assigned trip. */
    abstract static class Job {
        int driverId, status;
        Rider rider;
        double pLat, pLng, dLat, dLng, pay;
        String pAddr, dAddr, carName;
        long endAt;
        boolean paid;
    }

    static final class Ride extends Job {
        int sessionId, pickupId, carType, isSchedule, requestStatus, acknowledged, cancelFlag, offset, thirdParty, masPings;
        boolean atDropoff;
        long requestedAt, acceptAt, arriveAt, startAt, dropAt, pickupTime, modifiedAt, ackAt;
        double acceptLat, acceptLng, fare, distanceFare, timeFare, tax, total, meters, tracked, rating;
        long rideMs;
        final List<double[]> path = new ArrayList<>();
        final Set<Integer> rejectedBy = new HashSet<>();
    }

    static final class Trip extends Job {
        long masTripId, legId, pickupAt, sessionId;
        int category, live, milestone, willCall, signed, offset;
        float minutes, miles;
        String baseId = "1", driverSign, riderSign;
        final List<Integer> declined = new ArrayList<>();
        final Set<Integer> interested = new HashSet<>();
    }

    static final class Alert {
        int id, driverId, flag, pickupId, read;
        long at, sessionId;
        String subject, message, isSchedule = "0", masTripId, rideCategory;
    }

    static final class Order {
        int id, driverId, step;
        JsonObject data = new JsonObject();
    }

    static final class Push {
        final int driverId;
        final String to;
        final Map<String, String> data;

        Push(int driverId, String to, Map<String, String> data) {
            this.driverId = driverId;
            this.to = to;
            this.data = data;
        }
    }

    static final class Blob {
        final String type;
        final byte[] data;

        Blob(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    String base = "http://127.0.0.1/";
    final long started = now();
    private int seq = 1000;
    final Map<Integer, Driver> drivers = new LinkedHashMap<>();
    final Map<Integer, Rider> riders = new LinkedHashMap<>();
    final Map<Integer, Ride> rides = new LinkedHashMap<>();
    final Map<Long, Trip> trips = new LinkedHashMap<>();
    final List<Alert> alerts = new ArrayList<>();
    final Map<Integer, Order> orders = new HashMap<>();
    final Map<String, Blob> files = new HashMap<>();
    final Map<String, String> otps = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final List<Push> pushes = new ArrayList<>();

    final List<JsonObject> countries = List.of(
            o("country_id", 1, "country_name", "United States", "country_code", "US"),
            o("country_id", 2, "country_name", "Canada", "country_code", "CA"));
    final List<JsonObject> states = List.of(
            o("state_id", 1, "state_code", "TX", "country_id", "1", "state_name", "Texas"),
            o("state_id", 2, "state_code", "NY", "country_id", "1", "state_name", "New York"),
            o("state_id", 3, "state_code", "CA", "country_id", "1", "state_name", "California"),
            o("state_id", 4, "state_code", "FL", "country_id", "1", "state_name", "Florida"),
            o("state_id", 5, "state_code", "ON", "country_id", "2", "state_name", "Ontario"));
    final List<CarType> carTypes = List.of(new CarType(1, "Sedan", 4, 2.5, 1.2, 0.3),
            new CarType(2, "SUV", 6, 3.5, 1.6, 0.4), new CarType(3, "Accessible Van", 4, 3.0, 1.4, 0.35));
    final List<JsonObject> languages = List.of(o("language_id", 1, "language_name", "English"),
            o("language_id", 2, "language_name", "Spanish"), o("language_id", 3, "language_name", "French"));
    final List<DocType> docTypes = List.of(new DocType(1, "Driver License", 0, 1),
            new DocType(2, "Vehicle Registration", 1, 1), new DocType(3, "Vehicle Insurance", 1, 1));
    final Map<String, CarBase> bases = new LinkedHashMap<>();
    final List<Video> videos = List.of(new Video(1, "Welcome aboard", "How requests, pickups and payouts work.", "1"),
            new Video(2, "Safety on the road", "Rider safety, accessibility and incident reporting.", "1"),
            new Video(3, "Metro Car Base orientation", "Dispatch rules of Metro Car Base.", "2"));

    Model() {
        base("1", "Dorranex", "DORRANEX", "100 Main St, Austin", "Texas", "78701");
        base("2", "Metro Car Base", "METRO2", "25 Broadway, New York", "New York", "10004");
        base("3", "Airport Livery", "AIR3", "1 Airport Blvd, Houston", "Texas", "77032");
    }

    void base(String id, String name, String referral, String address, String state, String zip) {
        CarBase b = new CarBase();
        b.id = id;
        b.name = name;
        b.admin = name + " dispatch";
        b.referral = referral;
        b.address = address;
        b.country = "United States";
        b.state = state;
        b.zip = zip;
        b.number = "CB-" + (1000 + Integer.parseInt(id));
        b.supportNumber = "+1-55500" + (10000 + Integer.parseInt(id));
        b.supportEmail = "support@" + referral.toLowerCase() + ".test";
        bases.put(id, b);
    }

    int next() {
        return ++seq;
    }

    /** Time the host has let pass on top of the wall clock (BackendServer.advance). */
    static volatile long passed;

    static long now() {
        return System.currentTimeMillis() + passed;
    }

    static String fmt(long ms) {
        return ms <= 0 ? null : UNIVERSAL.format(Instant.ofEpochMilli(ms));
    }

    /** Universal, plain "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" (all UTC); 0 when absent or unreadable. */
    static long parse(String s) {
        if (s == null || s.isEmpty()) return 0;
        try {
            return Instant.from(UNIVERSAL.parse(s)).toEpochMilli();
        } catch (RuntimeException e1) {
            try {
                return LocalDateTime.parse(s, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toInstant(ZoneOffset.UTC).toEpochMilli();
            } catch (RuntimeException e2) {
                try {
                    return LocalDate.parse(s.substring(0, Math.min(10, s.length()))).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
                } catch (RuntimeException e3) {
                    return 0;
                }
            }
        }
    }

    /** Phone numbers compare by their digits: "+1-5551234567" and "1-5551234567" are one number. */
    static String key(String mobile) {
        return mobile == null ? "" : mobile.replaceAll("[^0-9]", "");
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    String media(String name) {
        return base + "media/" + name + ".png";
    }

    Driver byMobile(String mobile) {
        for (Driver d : drivers.values()) if (key(d.mobile).equals(key(mobile)) && !key(mobile).isEmpty()) return d;
        return null;
    }

    Driver byToken(String token) {
        if (token != null && !token.isEmpty()) for (Driver d : drivers.values()) if (token.equals(d.token)) return d;
        return null;
    }

    CarType carType(int id) {
        for (CarType t : carTypes) if (t.id == id) return t;
        return carTypes.get(0);
    }

    Car car(Driver d) {
        for (Car c : d.cars) if (c.id == d.carId) return c;
        return d.cars.isEmpty() ? null : d.cars.get(0);
    }

    CarBase baseOf(String id) {
        CarBase b = bases.get(id == null || id.isEmpty() ? "1" : id);
        return b == null ? bases.get("1") : b;
    }

    // ------------------------------------------------------------------ documents

    List<DocType> required(Driver d) {
        List<DocType> list = new ArrayList<>();
        for (DocType t : docTypes) if (t.kind == 0 || car(d) != null) list.add(t);
        return list;
    }

    Doc doc(Driver d, DocType t) {
        Car c = car(d);
        for (Doc x : d.docs) if (x.typeId == t.id && (t.kind == 0 || c != null && x.carId == c.id)) return x;
        return null;
    }

    static boolean expired(Doc x) {
        long e = parse(x.expiry);
        return e > 0 && e < now();
    }

    static boolean expiring(Doc x) {
        long e = parse(x.expiry);
        return e > 0 && e >= now() && e < now() + x.reminder * 86400000L;
    }

    /** 1 when every required document of the given kind (-1: all) is uploaded, verified and valid. */
    int docsVerified(Driver d, int kind) {
        for (DocType t : required(d)) {
            Doc x = doc(d, t);
            if ((kind < 0 || t.kind == kind) && (x == null || x.verified != 1 || expired(x))) return 0;
        }
        return 1;
    }

    JsonObject documentInfo(Driver d) {
        int uploaded = 1, exp = 0, expiringSoon = 0;
        for (DocType t : required(d)) {
            Doc x = doc(d, t);
            if (x == null) uploaded = 0;
            else if (expired(x)) exp = 1;
            else if (expiring(x)) expiringSoon = 1;
        }
        return o("docs", uploaded, "is_verified", docsVerified(d, -1), "expired_doc", exp, "expiring_doc", expiringSoon,
                "doc_min_upload_days", 1, "doc_max_year", 10, "doc_reminder_before", 7);
    }

    JsonObject docJson(Driver d, Doc x) {
        DocType t = null;
        for (DocType y : docTypes) if (y.id == x.typeId) t = y;
        Car c = x.carId == 0 ? car(d) : null; // the driver's own documents: the car type the app uploads them with
        for (Car y : d.cars) if (y.id == x.carId) c = y;
        return o("doc_id", x.id, "driver_id", d.id, "driver_car_id", x.carId, "document_type_id", x.typeId,
                "car_type", c == null ? "" : String.valueOf(c.type), "expiry_date", x.expiry, "reminder_before", x.reminder,
                "document_url", x.url, "attention_required", x.verified == 1 && !expired(x) ? 0 : 1,
                "is_verified", x.verified, "is_valid", expired(x) ? 0 : 1, "date_verified", fmt(x.verifiedAt),
                "date_added", fmt(x.added), "document_name", t == null ? "" : t.name);
    }

    int orientationDone(Driver d, String clientId) {
        for (Video v : videos) if (v.clientId.equals(clientId) && !d.videosDone.contains(v.id)) return 0;
        return 1;
    }

    // ------------------------------------------------------------------ driver / login views

    JsonObject driverData(Driver d) {
        Car c = car(d);
        int unread = 0, today = 0;
        for (Alert a : alerts) if (a.driverId == d.id && a.read == 0) unread++;
        for (Trip t : trips.values()) {
            if (t.driverId == d.id && t.status == 1 && LocalDate.ofInstant(Instant.ofEpochMilli(t.pickupAt), ZoneOffset.UTC)
                    .equals(LocalDate.now(ZoneOffset.UTC))) today++;
        }
        return o("access_token", d.token, "driver_id", d.id, "driver_name", d.name, "driver_email", d.email,
                "driver_mobile", d.mobile, "driver_image", d.image, "referral_code", d.referral, "client_id", d.clientId,
                "driver_car_id", c == null ? "" : String.valueOf(c.id), "car_no", c == null ? "" : c.no,
                "car_name", c == null ? "" : c.name, "car_type", c == null ? 0 : c.type, "is_essential", d.essential,
                "vip_option", d.vip, "car_essential", c == null ? 0 : c.essential, "is_available", d.available,
                "is_approved", d.approved, "payout", d.payout == null ? 0 : 1, "preference_available", d.pref == null ? 0 : 1,
                "first_login", d.firstLogin, "is_bubbl_driver", d.bubbl, "language", d.language, "notification_count", unread,
                "virtual_orientation_completed", orientationDone(d, d.clientId), "background_status", d.backgroundStatus,
                "latestTodayTripCount", today);
    }

    JsonObject login(Driver d) {
        return o("login", o("driver_data", driverData(d), "document_info", documentInfo(d),
                "app_settings_data", o("volume", d.volume, "navigation_provider", d.navProvider),
                "popup", d.popup, "server_date", fmt(now())));
    }

    JsonObject baseInfo(CarBase b) {
        return o("admin_id", b.id, "admin_name", b.admin, "business_name", b.name, "car_base_number", b.number,
                "country_name", b.country, "state_name", b.state, "address", b.address, "zipcode", b.zip,
                "image", media("base-" + b.id), "support_number", b.supportNumber);
    }

    JsonObject baseJson(CarBase b, Integer online) {
        return o("admin_id", b.id, "business_name", b.name, "referral_code", b.referral, "address", b.address,
                "country_name", b.country, "state_name", b.state, "image", media("base-" + b.id), "is_online", online == null ? 0 : online);
    }

    // ------------------------------------------------------------------ rides

    /** Prices a ride: base + per km + per minute of its car type, 8 % tax, 80 % to the driver. */
    void price(Ride r, double meters, long ms) {
        CarType t = carType(r.carType);
        r.meters = meters;
        r.rideMs = ms;
        r.distanceFare = round2(t.perKm * meters / 1000);
        r.timeFare = round2(t.perMin * ms / 60000.0);
        r.fare = round2(t.base + r.distanceFare + r.timeFare);
        r.tax = round2(r.fare * TAX);
        r.total = round2(r.fare + r.tax);
        r.pay = round2(r.fare * DRIVER_SHARE);
    }

    /** Completes a started ride: distance as driven (else the route's), time since the start. */
    void complete(Ride r, double meters, long ms) {
        price(r, meters > 0 ? meters : r.tracked > 0 ? r.tracked : Geo.routeMeters(r.pLat, r.pLng, r.dLat, r.dLng), ms > 0 ? ms : now() - r.startAt);
        r.status = 4;
        r.endAt = now();
    }

    JsonObject payment(Ride r) {
        return o("fare_calculated", r.fare, "sales_tax", r.tax, "discount", 0, "black_car_fund", 0, "total_with_tax", r.total,
                "pay_to_driver", r.pay, "is_payment_successful", 1, "is_free_ride", 0, "ride_time", String.valueOf(r.rideMs / 60000),
                "ride_distance", String.format("%.2f", r.meters / 1000));
    }

    double estimate(Ride r) {
        CarType t = carType(r.carType);
        double m = Geo.routeMeters(r.pLat, r.pLng, r.dLat, r.dLng);
        return round2(t.base + t.perKm * m / 1000 + t.perMin * m / Geo.SPEED_MPS / 60);
    }

    JsonObject userInfo(Rider u) {
        return o("user_id", u.id, "user_name", u.name, "user_image", media("rider-" + u.id), "user_mobile", u.mobile);
    }

    /** ReceivedRideInfo: ride requests (push 105 / 900, active_requests) and ride_data. */
    JsonObject rideJson(Ride r, int flag, String message) {
        Driver d = drivers.get(r.driverId);
        CarBase b = baseOf(d == null ? null : d.clientId);
        CarType t = carType(r.carType);
        JsonObject j = o("session_id", r.sessionId, "pickup_id", r.pickupId, "flag", flag, "message", message,
                "is_schedule", r.isSchedule, "ride_status", Math.max(0, r.status),
                "time_diff", (int) ((now() - r.requestedAt) / 1000), "sent_at", fmt(r.requestedAt), "request_time", fmt(r.requestedAt),
                "notification_send_date", PLAIN.format(Instant.ofEpochMilli(r.isSchedule == 1 ? r.modifiedAt : r.requestedAt)),
                "pickup_time", fmt(r.isSchedule == 1 ? r.pickupTime : r.requestedAt), "pickup_location_address", r.pAddr,
                "pickup_latitude", r.pLat, "pickup_longitude", r.pLng, "manual_destination_address", r.dAddr,
                "manual_destination_latitude", r.dLat, "manual_destination_longitude", r.dLng);
        j.add("user_info", userInfo(r.rider));
        merge(j, userInfo(r.rider));
        return merge(j, o("user_rating", r.rider.rating, "car_type", r.carType,
                "car_name", t.name, "region_id", 1, "offset", r.offset, "driver_id", r.driverId, "accept_time", fmt(r.acceptAt),
                "arrival_time", fmt(r.arriveAt), "start_time", fmt(r.startAt), "drop_time", fmt(r.endAt),
                "accept_latitude", r.acceptLat, "accept_longitude", r.acceptLng, "is_accepted", r.status >= 1 ? 1 : 0,
                "is_arrived", r.status >= 2 ? 1 : 0, "fare_factor", 1, "fare_per_km", t.perKm, "fare_per_min", t.perMin,
                "fare_fixed", estimate(r), "show_fare_fixed", 0, "fare_calculated", r.fare, "distance_fare", r.distanceFare,
                "time_fare", r.timeFare, "discount", 0, "sales_tax", r.tax, "black_car_fund", 0, "total_with_tax", r.total,
                "pay_to_driver", r.pay, "ride_time", String.valueOf(r.rideMs / 60000), "ride_distance", String.format("%.2f", r.meters / 1000),
                "is_free_ride", 0, "is_payment_successful", r.status >= 4 ? 1 : 0, "skip_rating_by_customer", 0,
                "third_party_ride", r.thirdParty, "driver_rating", r.rating, "admin_id", b.id, "business_name", b.name,
                "vendor_name", b.name, "car_base_image", media("base-" + b.id), "car_base_info", baseInfo(b)));
    }

    /** DataScheduleRide (both forms) and DataLatestScheduleRide. */
    JsonObject scheduleJson(Ride r) {
        Driver d = drivers.get(r.driverId);
        JsonObject j = merge(rideJson(r, 900, null), o("latitude", r.pLat, "longitude", r.pLng, "address", r.pAddr,
                "user_email", r.rider.email, "confirmed_driver_id", r.requestStatus == 1 ? r.driverId : 0,
                "requested_drivers", String.valueOf(r.driverId), "request_status", r.requestStatus,
                "dates", fmt(r.pickupTime), "date_modified", fmt(r.modifiedAt),
                "can_cancel", r.requestStatus == 1 && r.status <= 0 ? 1 : 0, "minutes_remaining", (int) ((r.pickupTime - now()) / 60000),
                "is_acknowledged", r.acknowledged, "acknowledged_at", fmt(r.ackAt), "accept_distance",
                d == null ? "0" : String.format("%.0f", Geo.meters(d.lat, d.lng, r.pLat, r.pLng))));
        j.remove("flag");
        return j;
    }

    // ------------------------------------------------------------------ trips

    /** DataPagedTrip and DataAssignmentTrip share their keys; the viewer's own status is shown. */
    JsonObject tripJson(Trip t, int viewer) {
        CarBase b = baseOf(t.baseId);
        int status = t.status;
        if (t.category == 0 && t.driverId != viewer) status = t.interested.contains(viewer) ? 2 : (t.driverId == 0 ? 0 : 1);
        return o("mas_trip_id", t.masTripId, "trip_leg_id", t.legId, "session_id", t.sessionId, "user_id", t.rider.id,
                "driver_id", t.driverId, "ride_status", status, "ride_category", t.category, "will_call", t.willCall,
                "ride_milestone", t.milestone, "paid", t.paid ? 1 : 0, "is_signed", t.signed,
                "declined_sent_to", t.declined.isEmpty() ? null : String.join(",", t.declined.stream().map(String::valueOf).toArray(String[]::new)),
                "pickup_location", t.pAddr, "dropoff_location", t.dAddr, "pickup_date", TRIP_DATE.format(Instant.ofEpochMilli(t.pickupAt)), "pickup_time", fmt(t.pickupAt),
                "pickup_latitude", t.pLat, "pickup_longitude", t.pLng, "dropoff_latitude", t.dLat, "dropoff_longitude", t.dLng,
                "offset", t.offset, "time_left_to_pickup", Math.max(0, (t.pickupAt - now()) / 60000),
                "user_name", t.rider.name, "user_mobile", t.rider.mobile, "user_image", media("rider-" + t.rider.id),
                "dispatching_car_base_name", b.name, "car_base_support_number", b.supportNumber, "car_name", t.carName,
                "miles", String.format("%.1f", t.miles), "driver_payout", t.pay, "estimate_minutes", t.minutes, "estimate_distance", t.miles);
    }

    // ------------------------------------------------------------------ earnings

    List<Job> earned(Driver d) {
        List<Job> list = new ArrayList<>();
        for (Ride r : rides.values()) if (r.driverId == d.id && r.status >= 4) list.add(r);
        for (Trip t : trips.values()) if (t.driverId == d.id && t.status == 4) list.add(t);
        list.sort((a, b) -> Long.compare(b.endAt, a.endAt));
        return list;
    }

    /** DataTrip / DataLastRide. */
    JsonObject historyJson(Job j, Driver d) {
        JsonObject o = o("driver_id", d.id, "user_id", j.rider.id, "user_name", j.rider.name, "user_mobile", j.rider.mobile,
                "user_image", media("rider-" + j.rider.id), "user_rating", String.valueOf(j.rider.rating),
                "user_profile_rating", String.valueOf(j.rider.rating), "pickup_latitude", j.pLat, "pickup_longitude", j.pLng,
                "pickup_location_address", j.pAddr, "manual_destination_latitude", j.dLat, "manual_destination_longitude", j.dLng,
                "manual_destination_address", j.dAddr, "drop_time", fmt(j.endAt), "payment_date", fmt(j.endAt),
                "pay_to_driver", String.valueOf(j.pay), "total_driver_payout", String.valueOf(j.pay),
                "estimated_earnings", String.valueOf(j.pay), "paid", j.paid ? 1 : 0, "ride_status", j.status,
                "is_payment_successful", 1, "is_accepted", 1, "is_arrived", 1, "is_free_ride", 0, "tip", "0", "toll", "0",
                "discount", "0", "is_favourite", 0, "friend_request_sent", d.friends.contains(j.rider.id) ? 1 : 0, "car_name", j.carName,
                "region_id", 1);
        // fees, surcharges and incentives this backend does not charge or pay: zero, as amounts
        for (String fee : new String[]{"wait_time", "scheduled_ride_surcharge_fee", "nyc_congestion", "black_car_fund",
                "dorranex_service_fee", "dispatching_car_base", "credit_card_processing_fee", "credit_card_processing_tip_fee",
                "payment_gateway_fee", "payment_gateway_tip_fee", "insurance_per_mile_fare", "car_base_estimated_earnings",
                "car_base_net_take", "driver_incentives", "dorranex_incentives"}) o.addProperty(fee, "0");
        if (j instanceof Ride) {
            Ride r = (Ride) j;
            CarType t = carType(r.carType);
            merge(o, o("session_id", r.sessionId, "is_assigned_trip", 0,
                    "car_type", r.carType, "accept_time", fmt(r.acceptAt), "start_time", fmt(r.startAt), "requested_time", fmt(r.requestedAt),
                    "path_string", Geo.encode(r.path), "fare", String.valueOf(r.fare), "base_fare", String.valueOf(t.base),
                    "distance_fare", String.valueOf(r.distanceFare), "time_fare", String.valueOf(r.timeFare),
                    "fare_calculated", String.valueOf(r.fare), "fare_per_km", String.valueOf(t.perKm), "fare_per_min", String.valueOf(t.perMin),
                    "fare_factor", "1", "sales_tax", String.valueOf(r.tax), "tax_and_fees", String.valueOf(r.tax),
                    "total_with_tax", String.valueOf(r.total), "rider_payment", String.valueOf(r.total), "total_ride_charge", String.valueOf(r.total),
                    "dorranex_total_take", String.valueOf(round2(r.fare - r.pay)), "dorranex_estimate_share", String.valueOf(round2(r.fare - r.pay)),
                    "estimate_distance", (float) (r.meters / 1609.344), "estimate_time", (float) (r.rideMs / 60000.0)));
        } else {
            // an assigned trip pays its flat amount: that is its fare and total, with no distance, time or tax parts
            Trip t = (Trip) j;
            String amount = String.valueOf(t.pay);
            merge(o, o("session_id", t.sessionId, "is_assigned_trip", 1,
                    "assigned_trip_amount", t.pay, "start_time", fmt(t.pickupAt), "requested_time", fmt(t.pickupAt),
                    "fare", amount, "base_fare", amount, "fare_calculated", amount, "total_with_tax", amount,
                    "rider_payment", amount, "total_ride_charge", amount, "distance_fare", "0", "time_fare", "0",
                    "fare_per_km", "0", "fare_per_min", "0", "fare_factor", "1", "sales_tax", "0", "tax_and_fees", "0",
                    "dorranex_total_take", "0", "dorranex_estimate_share", "0", "estimate_distance", t.miles, "estimate_time", t.minutes));
        }
        return o;
    }

    // ------------------------------------------------------------------ pushes and alerts

    /**
     * Queues what FCM would carry to the driver's device (the payload as a JSON string under
     * "data"), and, with a subject, keeps it in the driver's alerts. category: the alert icon
     * (0 rides, 1 schedules, 2 trips, 3 other).
     */
    void push(Driver d, JsonObject payload, String subject, int category) {
        // Nothing is delivered: each message is only appended to pushes, where FCM would send it
        // to the device.
        Map<String, String> data = new HashMap<>();
        data.put("data", payload.toString());
        // A driver with no device token still gets a queued push, addressed to "driver-" plus the
        // id, where FCM would refuse a send that has no valid registration token.
        pushes.add(new Push(d.id, d.deviceToken != null ? d.deviceToken : "driver-" + d.id, data));
        if (subject == null) return;
        Alert a = new Alert();
        a.id = next();
        a.driverId = d.id;
        a.flag = category;
        a.at = now();
        a.subject = subject;
        a.message = payload.has("message") ? payload.get("message").getAsString()
                : payload.has("message_driver") ? payload.get("message_driver").getAsString() : subject;
        a.sessionId = payload.has("session_id") ? payload.get("session_id").getAsLong() : 0;
        a.pickupId = payload.has("pickup_id") ? payload.get("pickup_id").getAsInt() : 0;
        a.isSchedule = payload.has("is_schedule") ? payload.get("is_schedule").getAsString() : "0";
        if (payload.has("mas_trip_id")) {
            a.masTripId = payload.get("mas_trip_id").getAsString();
            a.rideCategory = payload.get("ride_category").getAsString();
        }
        alerts.add(a);
    }

    JsonObject alertJson(Alert a) {
        return o("alert_id", a.id, "driver_id", a.driverId, "is_read", a.read, "flag", a.flag, "pickup_id", a.pickupId,
                "message", a.message, "multi_date", fmt(a.at), "subject", a.subject, "created_at", fmt(a.at),
                "is_schedule", a.isSchedule, "session_id", a.sessionId, "mas_trip_id", a.masTripId, "ride_category", a.rideCategory);
    }
}
