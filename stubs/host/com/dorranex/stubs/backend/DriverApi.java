/*
 * Stand-in (host side, test scope) for the driver app's backend endpoints (driver-api, api,
 * partner-api and listing hosts: one path space). Every answer is worked out from the Model's state
 * and the request, in the envelope the app reads: a JSON object, "error" + int "flag" on failure.
 */
package com.dorranex.stubs.backend;

import com.dorranex.stubs.backend.Model.Alert;
import com.dorranex.stubs.backend.Model.Car;
import com.dorranex.stubs.backend.Model.CarBase;
import com.dorranex.stubs.backend.Model.Doc;
import com.dorranex.stubs.backend.Model.DocType;
import com.dorranex.stubs.backend.Model.Driver;
import com.dorranex.stubs.backend.Model.Job;
import com.dorranex.stubs.backend.Model.Order;
import com.dorranex.stubs.backend.Model.Ride;
import com.dorranex.stubs.backend.Model.Trip;
import com.dorranex.stubs.backend.Model.Video;
import com.dorranex.stubs.backend.Req.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import static com.dorranex.stubs.backend.Model.fmt;
import static com.dorranex.stubs.backend.Model.key;
import static com.dorranex.stubs.backend.Model.now;
import static com.dorranex.stubs.backend.Model.round2;
import static com.dorranex.stubs.backend.Req.o;

final class DriverApi {

    final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    private final Model m;
    private final Random random = new Random();

    DriverApi(Model m) {
        this.m = m;
        auth();
        signup();
        profile();
        rideFlow();
        schedules();
        trips();
        earnings();
        carBases();
        backgroundCheck();
        routes.put("maps/api/directions/json", Geo::directions);
        routes.put("maps/api/distancematrix/json", Geo::distanceMatrix);
    }

    private void on(String path, Function<Req, JsonObject> handler) {
        routes.put(path, handler);
    }

    static JsonObject ok(int flag, String message) {
        return o("flag", flag, "message", message);
    }

    Driver me(Req r) {
        Driver d = m.byToken(r.any("access_token", "web_access_token"));
        if (d == null) throw new Fail(101, "Your session has ended. Please log in again.");
        return d;
    }

    String otp(String slot) {
        String code = String.format("%04d", random.nextInt(10000));
        m.otps.put(slot, code);
        m.otps.put("last:" + slot.substring(slot.indexOf(':') + 1), code);
        m.verified.remove(slot);
        return code;
    }

    static <T> JsonArray page(List<T> list, Req r, Function<T, JsonObject> view) {
        int offset = Math.max(0, r.i("offset")), limit = r.has("limit") ? r.i("limit") : list.size();
        JsonArray a = new JsonArray();
        for (int i = offset; i < list.size() && i < offset + limit; i++) a.add(view.apply(list.get(i)));
        return a;
    }

    static <T> List<T> filter(Iterable<T> all, Predicate<T> p) {
        List<T> list = new ArrayList<>();
        for (T t : all) if (p.test(t)) list.add(t);
        return list;
    }

    // ================================================================== login, password, session

    private void auth() {
        on("mobile_login", r -> {
            Driver d = m.byMobile(r.s("driver_mobile"));
            if (d == null) throw new Fail(121, "This number is not registered. Would you like to sign up?");
            if (!d.password.equals(r.s("password"))) throw new Fail(102, "Incorrect password. Please try again.");
            d.token = UUID.randomUUID().toString().replace("-", "");
            d.deviceToken = r.has("device_token") ? r.s("device_token") : d.deviceToken;
            if (r.has("latitude")) {
                d.lat = r.d("latitude");
                d.lng = r.d("longitude");
            }
            return m.login(d);
        });
        on("access_token_login", r -> {
            Driver d = me(r);
            if (r.has("device_token")) d.deviceToken = r.s("device_token");
            JsonObject res = m.login(d);
            JsonArray rideData = new JsonArray(), requests = new JsonArray(), schedules = new JsonArray();
            for (Ride x : m.rides.values()) {
                if (x.driverId != d.id) continue;
                if (x.status >= 1 && x.status <= 4) rideData.add(m.rideJson(x, x.isSchedule == 1 ? 900 : 105, null));
                if (x.status == 0 && x.isSchedule == 0 && now() - x.requestedAt < Model.REQUEST_WINDOW_S * 1000L) {
                    requests.add(m.rideJson(x, 105, "New ride request from " + x.rider.name));
                }
                if (x.status == 0 && x.isSchedule == 1 && x.requestStatus == 0) {
                    schedules.add(m.rideJson(x, 900, "Scheduled ride request from " + x.rider.name));
                }
            }
            res.add("ride_data", rideData);
            res.add("active_requests", requests);
            res.add("active_requests_schedule", schedules);
            return res;
        });
        on("logout", r -> {
            Driver d = me(r);
            d.token = null;
            d.available = 0;
            return ok(114, "You have been logged out.");
        });
        on("mobile_forgot_password", r -> {
            Driver d = m.byMobile(r.s("driver_mobile"));
            if (d == null) throw new Fail(121, "This number is not registered. Would you like to sign up?");
            otp("forgot:" + key(d.mobile));
            d.resetToken = UUID.randomUUID().toString().replace("-", "");
            return o("flag", 1, "message", "A verification code was sent to " + d.mobile, "user_mobile", d.mobile,
                    "driver_mobile", d.mobile, "forgot_password", 1, "access_token", d.resetToken);
        });
        on("verify_otp", r -> {
            String slot = "forgot:" + key(r.s("driver_mobile"));
            if (!m.otps.containsKey(slot) || !m.otps.get(slot).equals(r.s("otp"))) throw new Fail(102, "The code is not correct.");
            m.verified.add(slot);
            return ok(1, "Code verified.");
        });
        on("resend_otp", r -> {
            Driver d = m.byMobile(r.s("driver_mobile"));
            if (d == null) throw new Fail(121, "This number is not registered.");
            otp("forgot:" + key(d.mobile));
            return ok(1, "A new code was sent to " + d.mobile);
        });
        on("reset_password", r -> {
            String pwd = r.need("new_password", "A new password");
            Driver d;
            if (r.i("forgot_password") == 1) {
                d = null;
                for (Driver x : m.drivers.values()) if (r.s("access_token") != null && r.s("access_token").equals(x.resetToken)) d = x;
                if (d == null || !m.verified.contains("forgot:" + key(d.mobile))) throw new Fail(102, "Please verify the code sent to your phone first.");
                d.resetToken = null;
                m.verified.remove("forgot:" + key(d.mobile));
                m.otps.remove("forgot:" + key(d.mobile));
            } else {
                d = me(r);
                if (!d.password.equals(r.s("old_password"))) throw new Fail(102, "The current password is not correct.");
            }
            d.password = pwd;
            return ok(1, "Your password has been changed.");
        });
        on("agreement_accept", r -> {
            me(r).firstLogin = "1";
            return ok(1, "Agreement accepted.");
        });
        on("user_login", r -> {
            Driver d = me(r);
            return o("flag", 1, "user_details", o("driver_id", d.id, "dorranex_user_type", 1, "web_access_token", d.token,
                    "driver_email", d.email, "driver_mobile", d.mobile, "driver_image", d.image, "referral_code", d.referral,
                    "country", m.countries.get(d.countryId == 2 ? 1 : 0).get("country_name").getAsString(),
                    "language", d.language, "driver_name", d.name));
        });
    }

    // ================================================================== signup

    private void signup() {
        on("driver/countryList", r -> o("flag", 1, "countries", m.countries));
        on("driver/states", r -> {
            int country = r.has("country_id") ? r.i("country_id") : 1;
            JsonArray types = new JsonArray();
            for (Model.CarType t : m.carTypes) {
                types.add(o("car_type", t.id, "car_name", t.name, "passenger_count", t.seats, "car_type_image", m.media("car-" + t.id)));
            }
            return o("flag", 1, "cities", filter(m.states, s -> s.get("country_id").getAsInt() == country),
                    "carTypes", types, "languages", m.languages);
        });
        on("check_driver_data", r -> {
            String email = r.any("verify_email", "email"), mobile = r.any("verify_mobile", "mobile", "driver_mobile");
            String code = r.any("verify_refer_code", "referral_code", "refer_code", "referring_code");
            for (Driver d : m.drivers.values()) {
                if (email != null && email.equalsIgnoreCase(d.email)) throw new Fail(102, "This email is already registered.");
                if (mobile != null && key(mobile).equals(key(d.mobile))) throw new Fail(102, "This mobile number is already registered.");
            }
            if (code != null && referrer(code) == null) throw new Fail(102, "This referral code is not valid.");
            return ok(1, "Details are available.");
        });
        on("get_car_base_by_referral", r -> {
            String code = r.need("referral_code", "A referral code");
            List<CarBase> found = filter(m.bases.values(), b -> b.referral.equalsIgnoreCase(code));
            if (found.isEmpty()) throw new Fail(102, "No car base uses this referral code.");
            return o("flag", 1, "carBase", page(found, r, b -> m.baseJson(b, null)));
        });
        on("get_car_base", r -> {
            List<CarBase> found = searchBases(r, m.bases.values());
            return o("flag", 1, "carBase", page(found, r, b -> m.baseJson(b, null)), "totalCount", found.size());
        });
        on("driver/otp/send", r -> {
            String mobile = r.need("mobile", "A mobile number");
            if (m.byMobile(mobile) != null) return ok(102, "This mobile number is already registered.");
            if (r.has("referral_code") && referrer(r.s("referral_code")) == null) return ok(102, "This referral code is not valid.");
            otp("signup:" + key(mobile));
            return ok(7, "A verification code was sent to " + mobile);
        });
        on("driver/otp/resend", r -> {
            String mobile = r.need("mobile", "A mobile number");
            otp("signup:" + key(mobile));
            return ok(1, "A new code was sent to " + mobile);
        });
        on("driver/otp/verify", r -> {
            String slot = "signup:" + key(r.s("mobile"));
            if (!m.otps.containsKey(slot) || !m.otps.get(slot).equals(r.s("otp"))) throw new Fail(102, "The code is not correct.");
            m.verified.add(slot);
            return ok(1, "Your mobile number is verified.");
        });
        on("driver/register", r -> {
            String mobile = r.need("mobile", "A mobile number");
            if (!m.verified.contains("signup:" + key(mobile))) throw new Fail(102, "Please verify your mobile number first.");
            if (m.byMobile(mobile) != null) throw new Fail(102, "This mobile number is already registered.");
            Driver d = newDriver(mobile, r.need("password", "A password"));
            d.name = (r.s("first_name") + " " + (r.has("last_name") ? r.s("last_name") : "")).trim();
            d.email = r.has("email") ? r.s("email") : "";
            d.zip = r.has("zipcode") ? r.s("zipcode") : "";
            d.stateId = r.i("state_id");
            d.countryId = r.has("country_id") ? r.i("country_id") : 1;
            d.languageId = r.has("language_id") ? r.i("language_id") : 1;
            d.language = r.has("language") ? r.s("language") : "English";
            d.gender = r.i("gender");
            d.firstResponder = r.i("first_responder_verification_status");
            d.bubbl = r.i("is_bubbl_driver");
            if (r.i("client_id") > 0 && m.bases.containsKey(r.s("client_id"))) d.clientId = r.s("client_id");
            d.bases.put(d.clientId, 1);
            Car c = addCar(d, r.has("car_type") ? r.i("car_type") : 1, r.s("car_name"));
            d.carId = c.id;
            m.verified.remove("signup:" + key(mobile));
            m.otps.remove("signup:" + key(mobile));
            return o("flag", 1, "message", "Welcome " + d.name + ", your account has been created.", "driver_id", d.id);
        });
    }

    /** A driver or car base that owns the referral code. */
    Object referrer(String code) {
        for (Driver d : m.drivers.values()) if (code.equalsIgnoreCase(d.referral)) return d;
        for (CarBase b : m.bases.values()) if (code.equalsIgnoreCase(b.referral)) return b;
        return null;
    }

    Driver newDriver(String mobile, String password) {
        Driver d = new Driver();
        d.id = m.next();
        d.mobile = mobile;
        d.password = password;
        d.referral = "DRV" + d.id;
        m.drivers.put(d.id, d);
        return d;
    }

    Car addCar(Driver d, int type, String name) {
        Car c = new Car();
        c.id = m.next();
        c.type = type;
        c.name = name != null ? name : m.carType(type).name;
        c.seats = String.valueOf(m.carType(type).seats);
        d.cars.add(c);
        return c;
    }

    List<CarBase> searchBases(Req r, Iterable<CarBase> from) {
        String q = r.b("search_flag") && r.has("search_string") ? r.s("search_string").toLowerCase() : null;
        return filter(from, b -> q == null || b.name.toLowerCase().contains(q) || b.address.toLowerCase().contains(q));
    }

    // ================================================================== profile, documents, cars, settings

    String store(Req.Part p) {
        String id = "f" + m.next();
        m.files.put(id, new Model.Blob(p.type, p.data));
        return m.base + "files/" + id;
    }

    private void profile() {
        on("driver_details", r -> {
            Driver d = me(r);
            Car c = m.car(d);
            return o("flag", 1, "car_base_info", m.baseInfo(m.baseOf(d.clientId)),
                    "car_info", c == null ? new JsonObject() : o("car_no", c.no, "car_make", c.make, "car_model", c.model,
                            "car_color", c.color, "car_year", c.year), "points", (float) m.earned(d).size(),
                    "total_favorite", d.favorites, "expiring_doc", m.documentInfo(d).get("expiring_doc").getAsInt(),
                    "car_docs_verified", m.docsVerified(d, 1), "driver_docs_verified", m.docsVerified(d, 0));
        });
        on("driver_points", r -> {
            Driver d = me(r);
            return o("flag", 1, "points", (float) m.earned(d).size(), "total_favorite", d.favorites,
                    "expiring_doc", m.documentInfo(d).get("expiring_doc").getAsInt(),
                    "car_docs_verified", m.docsVerified(d, 1), "driver_docs_verified", m.docsVerified(d, 0));
        });
        on("edit_profile", r -> {
            Driver d = me(r);
            if (r.has("driver_name")) d.name = r.s("driver_name");
            Req.Part p = r.files.get("image");
            if (p != null) d.image = store(p);
            return o("flag", 115, "log", "Your profile has been updated.", "message", "Your profile has been updated.", "user_image", d.image);
        });
        on("driver_docs", r -> {
            Driver d = me(r);
            String carId = r.s("driver_car_id");
            JsonArray docs = new JsonArray();
            for (Doc x : d.docs) {
                if (carId == null || carId.isEmpty() || x.carId == 0 || String.valueOf(x.carId).equals(carId)) docs.add(m.docJson(d, x));
            }
            return o("flag", 804, "driver_docs", docs);
        });
        on("get_document_types", r -> {
            me(r);
            JsonArray types = new JsonArray();
            for (DocType t : m.docTypes) {
                types.add(o("document_type_id", t.id, "document_name", t.name, "date_added", fmt(m.started), "doc_type", t.kind,
                        "is_approved", 1, "is_expired", t.expirable, "status", 1, "is_essential", 0, "dorranex_user_type", 2,
                        "dorranex_user_id", 0, "user_type", "2", "reminder_before", 7, "date_modified", fmt(m.started)));
            }
            return o("flag", 1304, "doc_types", types);
        });
        on("upload_driver_doc", r -> {
            Driver d = me(r);
            Req.Part p = r.files.get("doc_file");
            if (p == null || p.data.length == 0) throw new Fail(102, "Please attach a picture of the document.");
            DocType t = null;
            for (DocType x : m.docTypes) if (x.id == r.i("document_type_id")) t = x;
            if (t == null) throw new Fail(102, "Unknown document type.");
            Doc x = m.doc(d, t);
            if (x == null || t.kind == 1 && x.carId != r.i("driver_car_id")) {
                x = new Doc();
                x.id = m.next();
                d.docs.add(x);
            }
            x.typeId = t.id;
            x.carId = t.kind == 1 ? r.i("driver_car_id") : 0;
            fillDoc(x, r, p);
            return ok(1303, t.name + " uploaded. It will be verified shortly.");
        });
        on("edit_document", r -> {
            Driver d = me(r);
            Doc x = null;
            for (Doc y : d.docs) if (y.id == r.i("doc_id")) x = y;
            if (x == null) throw new Fail(102, "This document does not exist.");
            fillDoc(x, r, r.files.get("doc_file"));
            return ok(1308, "Document updated. It will be verified shortly.");
        });
        on("get_driver_cartype", r -> {
            Driver d = me(r);
            JsonArray cars = new JsonArray();
            for (Car c : d.cars) {
                cars.add(o("car_type", c.type, "is_default", c.id == d.carId ? 1 : 0, "car_docs_verified", carDocsVerified(d, c),
                        "driver_docs_verified", m.docsVerified(d, 0), "car_no", c.no, "driver_car_id", c.id, "car_make", c.make,
                        "car_model", c.model, "car_year", c.year, "car_color", c.color, "car_name", c.name, "is_essential", c.essential));
            }
            return o("flag", 1309, "car_types", cars);
        });
        on("edit_driver_cartype", r -> {
            Driver d = me(r);
            for (Car c : d.cars) {
                if (c.id == r.i("driver_car_id")) {
                    d.carId = c.id;
                    return ok(1310, c.name + " is now your active car.");
                }
            }
            throw new Fail(102, "This car is not on your account.");
        });
        on("add_driver_cartype", r -> {
            Driver d = me(r);
            Car c = addCar(d, r.i("car_type"), r.s("car_name"));
            c.make = r.has("car_make") ? r.s("car_make") : "";
            c.model = r.has("car_model") ? r.s("car_model") : "";
            c.year = r.has("car_year") ? r.s("car_year") : "";
            c.color = r.has("car_color") ? r.s("car_color") : "";
            if (r.has("passenger_count")) c.seats = r.s("passenger_count");
            if (d.carId == 0) d.carId = c.id;
            return ok(8, c.name + " was added to your cars.");
        });
        on("vip_option", r -> {
            Driver d = me(r);
            d.vip = r.i("vip_option");
            return ok(1, d.vip == 1 ? "VIP rides are on." : "VIP rides are off.");
        });
        on("dorranex_essential_option", r -> {
            Driver d = me(r);
            d.essential = r.i("is_essential");
            return ok(1, d.essential == 1 ? "Essentials rides are on." : "Essentials rides are off.");
        });
        on("edit_app_setting", r -> {
            Driver d = me(r);
            if (r.has("volume")) d.volume = Math.max(0, Math.min(100, r.i("volume")));
            if (r.has("navigation_provider")) d.navProvider = r.i("navigation_provider");
            return ok(1, "Settings saved.");
        });
        on("view_sub_merchant_account_details", r -> {
            Driver d = me(r);
            return d.payout == null ? ok(1, "No payout account yet.") : o("flag", 1, "account_details", d.payout);
        });
        on("add_sub_merchant_account", r -> {
            Driver d = me(r);
            String account = r.s("account_details_account_number"), routing = r.s("account_details_routing_number");
            if (account == null || account.length() < 4 || routing == null || routing.isEmpty()) {
                throw new Fail(102, "Please enter a valid account and routing number.");
            }
            if (!"true".equals(r.s("tos_accepted"))) throw new Fail(102, "Please accept the terms of service.");
            d.payout = o("id", "Routing " + routing, "bank_info", account.substring(account.length() - 4),
                    "holder", r.s("personal_info_first_name") + " " + r.s("personal_info_last_name"),
                    "front_document", r.files.containsKey("front_document") ? store(r.files.get("front_document")) : null,
                    "back_document", r.files.containsKey("back_document") ? store(r.files.get("back_document")) : null);
            return ok(3111, "Your bank account has been saved.");
        });
        on("change_availability", r -> {
            Driver d = me(r);
            int flag = r.i("availability_flag");
            if (flag == 1 && d.approved != 1) throw new Fail(102, "Your account is not approved yet.");
            if (flag == 1 && m.docsVerified(d, -1) != 1) throw new Fail(102, "Your documents are not verified yet.");
            d.available = flag == 1 ? 1 : 0;
            if (r.d("latitude") != 0 || r.d("longitude") != 0) {
                d.lat = r.d("latitude");
                d.lng = r.d("longitude");
                d.locAt = now();
            }
            return ok(1, d.available == 1 ? "You are online." : "You are offline.");
        });
        on("update_location", this::location);
        on("update_mas_location", r -> {
            JsonObject answer = location(r);
            Ride x = m.rides.get(r.i("session_id"));
            if (x != null && x.thirdParty == 1) x.masPings++;
            return answer;
        });
        on("set_preference", r -> {
            Driver d = me(r);
            JsonObject p = r.obj("driver_preference");
            if (p == null) throw new Fail(102, "No preferences were sent.");
            d.pref = o("through_door_service", p.has("through_door_service") ? p.get("through_door_service").getAsInt() : 0,
                    "pet_friendly_car", p.has("pet_friendly_car") ? p.get("pet_friendly_car").getAsInt() : 0,
                    "prefer_airport", p.has("prefer_airport") ? p.get("prefer_airport").getAsInt() : 0,
                    "baby_seat", p.has("baby_seat") ? p.get("baby_seat").getAsInt() : 0,
                    "language_spoken", p.has("language_id") ? p.get("language_id").getAsString() : "");
            return o("flag", 1, "log", "Your preferences have been saved.");
        });
        on("fetch_preference", r -> {
            Driver d = me(r);
            JsonArray a = new JsonArray();
            if (d.pref != null) a.add(d.pref);
            return o("flag", 1, "preference", a);
        });
        on("fetch_virtual_orientation_videos", r -> {
            Driver d = me(r);
            String client = r.has("client_id") ? r.s("client_id") : d.clientId;
            boolean done = r.i("request_type") == 2;
            List<Video> list = filter(m.videos, v -> v.clientId.equals(client) && d.videosDone.contains(v.id) == done);
            return o("flag", 1, "virtual_orientation_data", page(list, r, v -> o("virtual_orientation_master_id", v.id,
                    "title", v.title, "description", v.description, "cover_image", m.media("video-" + v.id),
                    "content_url", m.base + "media/orientation-" + v.id + ".mp4", "client_id", v.clientId)),
                    "total_virtual_orientation_data", list.size());
        });
        on("complete_virtual_orientation_video", r -> {
            Driver d = me(r);
            for (Video v : m.videos) {
                if (v.id == r.i("virtual_orientation_master_id")) {
                    d.videosDone.add(v.id);
                    return ok(3301, "\"" + v.title + "\" completed.");
                }
            }
            throw new Fail(102, "Unknown video.");
        });
        on("alerts_list", r -> {
            Driver d = me(r);
            List<Alert> list = filter(m.alerts, a -> a.driverId == d.id);
            list.sort((a, b) -> Long.compare(b.at, a.at));
            return o("flag", 1, "alerts", page(list, r, m::alertJson), "total_count", list.size());
        });
        on("read_notification", r -> {
            Driver d = me(r);
            for (Alert a : m.alerts) if (a.driverId == d.id) a.read = 1;
            return ok(1, "All alerts read.");
        });
    }

    int carDocsVerified(Driver d, Car c) {
        for (DocType t : m.docTypes) {
            if (t.kind != 1) continue;
            boolean ok = false;
            for (Doc x : d.docs) ok |= x.typeId == t.id && x.carId == c.id && x.verified == 1 && !Model.expired(x);
            if (!ok) return 0;
        }
        return 1;
    }

    void fillDoc(Doc x, Req r, Req.Part p) {
        x.expiry = r.has("expiry_date") ? r.s("expiry_date") : "";
        x.reminder = r.has("reminder_before") ? r.i("reminder_before") : 7;
        if (p != null) x.url = store(p);
        x.added = now();
        x.verified = 0;
        x.verifiedAt = 0;
    }

    JsonObject location(Req r) {
        Driver d = me(r);
        double lat = r.d("latitude"), lng = r.d("longitude");
        d.lat = lat;
        d.lng = lng;
        d.bearing = r.d("car_direction_angle");
        d.locAt = now();
        if (r.has("etp")) d.etp = r.s("etp");
        if (r.has("device_token")) d.deviceToken = r.s("device_token");
        Ride x = m.rides.get(r.i("session_id"));
        if (x != null && x.driverId == d.id && x.status >= 1 && x.status <= 3) {
            if (x.status == 3 && !x.path.isEmpty()) {
                double[] last = x.path.get(x.path.size() - 1);
                x.tracked += Geo.meters(last[0], last[1], lat, lng);
            }
            x.path.add(new double[]{lat, lng});
        }
        return ok(1, "Location updated.");
    }

    // ================================================================== live ride flow

    /** The driver's ride named by session_id; a cancelled one answers with its "no longer available" flag. */
    Ride ride(Driver d, Req r) {
        Ride x = m.rides.get(r.i("session_id"));
        if (x == null || x.driverId != d.id) throw new Fail(808, "This ride is no longer available.");
        if (x.status < 0) {
            throw new Fail(x.cancelFlag == 206 ? 916 : x.cancelFlag == 2015 ? 917 : 915,
                    x.cancelFlag == 206 ? "You cancelled this ride." : "This ride was cancelled by the " + (x.cancelFlag == 2015 ? "admin." : "rider."));
        }
        return x;
    }

    static void step(Ride x, int from, int to) {
        if (x.status != from && x.status != to) throw new Fail(102, "This ride cannot move to that step now.");
    }

    private void rideFlow() {
        on("accept_a_request", r -> {
            Driver d = me(r);
            Ride x = m.rides.get(r.i("session_id"));
            if (x != null && x.status == 0 && x.driverId != d.id) throw new Fail(114, "Another driver accepted this ride.");
            x = ride(d, r);
            if (x.isSchedule == 1 && x.requestStatus != 1) throw new Fail(102, "Accept the scheduled ride first.");
            step(x, 0, 1);
            if (x.status == 0) {
                x.status = 1;
                x.acceptAt = now();
                x.acceptLat = r.d("accept_latitude");
                x.acceptLng = r.d("accept_longitude");
                x.path.add(new double[]{x.acceptLat, x.acceptLng});
            }
            return o("flag", 205, "message", "Ride accepted. Head to " + x.pAddr + ".", "session_id", x.sessionId);
        });
        on("cancel_the_ride", r -> {
            Ride x = ride(me(r), r);
            if (x.status >= 3) throw new Fail(102, "A ride that has started cannot be cancelled.");
            x.status = -1;
            x.cancelFlag = 206;
            x.endAt = 0;
            if (x.isSchedule == 1) x.requestStatus = 3;
            return ok(206, "The ride has been cancelled.");
        });
        on("driver_arrived", r -> {
            Ride x = ride(me(r), r);
            step(x, 1, 2);
            if (x.arriveAt == 0) x.arriveAt = now();
            x.status = 2;
            return ok(208, x.rider.name + " has been told you have arrived.");
        });
        on("start_ride", r -> {
            Ride x = ride(me(r), r);
            step(x, 2, 3);
            if (x.startAt == 0) {
                x.startAt = now();
                if (r.has("pickup_latitude")) x.path.add(new double[]{r.d("pickup_latitude"), r.d("pickup_longitude")});
            }
            x.status = 3;
            return ok(209, "Ride started.");
        });
        on("arrive_at_dropoff", r -> {
            Ride x = ride(me(r), r);
            step(x, 3, 3);
            x.atDropoff = true;
            x.dropAt = now();
            return ok(215, "Arrived at the drop-off.");
        });
        on("end_ride", r -> {
            Ride x = ride(me(r), r);
            if (x.status == 3) {
                if (r.has("drop_latitude")) {
                    double[] last = x.path.isEmpty() ? new double[]{x.pLat, x.pLng} : x.path.get(x.path.size() - 1);
                    x.tracked += Geo.meters(last[0], last[1], r.d("drop_latitude"), r.d("drop_longitude"));
                    x.path.add(new double[]{r.d("drop_latitude"), r.d("drop_longitude")});
                }
                m.complete(x, r.d("ride_distance"), r.l("ride_time"));
            } else if (x.status != 4) {
                throw new Fail(102, "This ride has not started.");
            }
            return o("flag", 210, "message", "Ride completed. Fare $" + x.total, "payment", m.payment(x));
        });
        on("rate_the_customer", r -> {
            Ride x = ride(me(r), r);
            step(x, 4, 5);
            double g = r.d("given_rating");
            if (g < 1 || g > 5) throw new Fail(102, "Please give 1 to 5 stars.");
            if (x.status == 4) {
                int rated = 0;
                for (Ride y : m.rides.values()) if (y.rider == x.rider && y.status == 5) rated++;
                x.rider.rating = round2((x.rider.rating * (rated + 1) + g) / (rated + 2));
            }
            x.rating = g;
            x.status = 5;
            return ok(212, "Thanks for rating " + x.rider.name + ".");
        });
        on("call_user", r -> {
            Ride x = ride(me(r), r);
            return ok(1, "Calling " + x.rider.name + " at " + x.rider.mobile + ".");
        });
        on("livemap_cancel_ride", routes.get("cancel_the_ride"));
        on("get_arrived_radius", r -> {
            me(r);
            return o("flag", 1, "radius", Model.ARRIVED_RADIUS_M);
        });
        on("fetch_rider_notes", r -> {
            me(r);
            Model.Rider u = m.riders.get(r.i("user_id"));
            if (u == null) throw new Fail(102, "Unknown rider.");
            return o("flag", 1, "data", u.notes);
        });
        on("get_user_secondary_contact", r -> {
            me(r);
            Model.Rider u = m.riders.get(r.i("user_id"));
            if (u == null) throw new Fail(102, "Unknown rider.");
            return o("flag", 1, "contacts", u.contacts);
        });
        on("get_waybill", r -> {
            Driver d = me(r);
            Ride x = m.rides.get(r.i("session_id"));
            Trip t = null;
            for (Trip y : m.trips.values()) if (y.sessionId > 0 && y.sessionId == r.l("session_id")) t = y;
            Job j = x != null ? x : t;
            if (j == null || j.driverId != d.id) throw new Fail(808, "This ride is no longer available.");
            CarBase b = m.baseOf(d.clientId);
            Car c = m.car(d);
            Doc license = m.doc(d, m.docTypes.get(0));
            return o("flag", 1, "trip", o("trip", "#" + r.l("session_id"), "time", fmt(x == null ? t.pickupAt : x.startAt > 0 ? x.startAt : x.acceptAt),
                    "passenger_name", j.rider.name, "via", x == null ? m.baseOf(t.baseId).name : "Dorranex app", "car_base_number", b.number, "from", j.pAddr,
                    "to", j.dAddr, "toll", 0), "driver", o("driver_name", d.name, "livery", b.name,
                    "driver_license", license == null ? "" : "DL-" + license.id, "license_plate", c == null ? "" : c.no,
                    "passenger_capacity", c == null ? 0 : Integer.parseInt(c.seats.replaceAll("[^0-9]", "0"))));
        });
    }

    // ================================================================== scheduled rides

    Ride schedule(Driver d, Req r) {
        Ride x = null;
        for (Ride y : m.rides.values()) {
            if (y.isSchedule == 1 && (r.has("pickup_id") ? y.pickupId == r.i("pickup_id") : y.sessionId == r.i("session_id"))) x = y;
        }
        if (x == null || x.driverId != d.id) throw new Fail(917, "This scheduled ride is no longer available.");
        if (x.status < 0 && x.cancelFlag != 206) throw new Fail(915, "The rider cancelled this scheduled ride.");
        return x;
    }

    private void schedules() {
        on("latest_scheduled_ride", r -> {
            Driver d = me(r);
            List<Ride> mine = filter(m.rides.values(), x -> x.isSchedule == 1 && x.driverId == d.id && x.status == 0);
            mine.sort((a, b) -> Long.compare(a.pickupTime, b.pickupTime));
            return o("flag", 912, "notification_send_date", fmt(now()), "accept_before", Model.ACCEPT_BEFORE_MIN,
                    "accept_popup", Model.ACCEPT_POPUP_MIN, "confirmation_slideup_timer", 35,
                    "latest_scheduled_ride", page(filter(mine, x -> x.requestStatus == 1 && x.pickupTime > now() - 3600000), r, m::scheduleJson),
                    "scheduled_rides", page(filter(mine, x -> x.requestStatus == 0 && x.pickupTime > now()), r, m::scheduleJson));
        });
        on("scheduled_rides", r -> {
            Driver d = me(r);
            long from = Model.parse(r.s("start_date")), to = Model.parse(r.s("end_date"));
            List<Ride> mine = filter(m.rides.values(), x -> x.isSchedule == 1 && x.driverId == d.id && !x.rejectedBy.contains(d.id)
                    && (from == 0 || x.pickupTime >= from) && (to == 0 || x.pickupTime < to));
            mine.sort((a, b) -> Long.compare(a.pickupTime, b.pickupTime));
            JsonArray dates = new JsonArray();
            for (Ride x : mine) if (x.requestStatus == 1 && x.status >= 0) dates.add(fmt(x.pickupTime));
            return o("flag", 1, "accept_before", Model.ACCEPT_BEFORE_MIN, "dates", dates,
                    "scheduled_rides", page(filter(mine, x -> x.requestStatus <= 1 && x.status >= 0 && x.status < 4
                            && x.pickupTime > now() - 3600000), r, m::scheduleJson),
                    "completedSchduled", page(filter(mine, x -> x.status >= 4), r, m::scheduleJson),
                    "cancelSchduled", page(filter(mine, x -> x.status < 0 || x.requestStatus == 3), r, m::scheduleJson),
                    "missedScheduled", page(filter(mine, x -> x.requestStatus == 1 && x.status == 0 && x.pickupTime <= now() - 3600000), r, m::scheduleJson));
        });
        on("get_ride_by_session", r -> o("flag", 1, "ride", m.scheduleJson(schedule(me(r), r))));
        on("accept_schedule", r -> {
            Driver d = me(r);
            Ride x = schedule(d, r);
            if (x.requestStatus == 1) return ok(905, "You have already accepted this ride.");
            if (x.requestStatus == 3) throw new Fail(903, "This scheduled ride was cancelled.");
            x.requestStatus = 1;
            x.rejectedBy.remove(d.id);
            x.modifiedAt = now();
            return ok(908, "Scheduled ride accepted for " + fmt(x.pickupTime) + ".");
        });
        on("reject_schedule", r -> {
            Driver d = me(r);
            Ride x = schedule(d, r);
            if (x.requestStatus == 1) return ok(905, "You have already accepted this ride.");
            x.requestStatus = 2;
            x.rejectedBy.add(d.id);
            x.modifiedAt = now();
            return ok(909, "Scheduled ride declined.");
        });
        on("cancel_schedule", r -> {
            Ride x = schedule(me(r), r);
            if (x.status > 0) throw new Fail(102, "This ride has already begun.");
            x.requestStatus = 3;
            x.status = -1;
            x.cancelFlag = 206;
            x.modifiedAt = now();
            return ok(911, "Your scheduled ride has been cancelled.");
        });
        on("acknowledge_schedule", r -> {
            Ride x = schedule(me(r), r);
            x.acknowledged = 1;
            x.ackAt = now();
            return ok(1, "Acknowledged.");
        });
        on("reject_confirm_schedule", r -> {
            Driver d = me(r);
            Ride x = schedule(d, r);
            x.requestStatus = 2;
            x.rejectedBy.add(d.id);
            x.modifiedAt = now();
            return ok(1, "The ride was released.");
        });
    }

    // ================================================================== paged and assigned trips

    Trip trip(Driver d, Req r, boolean mine) {
        Trip t = m.trips.get(r.l("mas_trip_id"));
        if (t == null || mine && t.driverId != d.id) throw new Fail(102, "This trip is no longer available.");
        return t;
    }

    static boolean inDates(Trip t, Req r) {
        long from = Model.parse(r.s("start_date")), to = Model.parse(r.s("end_date"));
        return !r.b("date_filter") || (from == 0 || t.pickupAt >= from) && (to == 0 || t.pickupAt < to);
    }

    private void trips() {
        on("get_paging_trips", r -> {
            Driver d = me(r);
            String loc = r.has("location_search_string") ? r.s("location_search_string").toLowerCase() : null;
            String zip = r.has("zip_code_search_string") ? r.s("zip_code_search_string").toLowerCase() : null;
            String base = r.has("carbase_search_string") ? r.s("carbase_search_string").toLowerCase() : null;
            List<Trip> list = filter(m.trips.values(), t -> t.category == 0 && (t.driverId == 0 || t.driverId == d.id)
                    && t.live == r.i("live_trip_filter") && t.status != 4 && inDates(t, r)
                    && (!r.b("miles_filter") || t.miles >= r.d("min_miles") && (!r.has("max_miles") || t.miles <= r.d("max_miles")))
                    && (!r.has("car_type_filter") || List.of(r.s("car_type_filter").split(",")).stream().anyMatch(c -> t.carName.equalsIgnoreCase(c.trim()) || c.trim().equals(String.valueOf(carTypeId(t.carName)))))
                    && (r.i("location_filter") == 0 || loc == null || (t.pAddr + " " + t.dAddr).toLowerCase().contains(loc))
                    && (!r.b("zip_code_filter") || zip == null || (t.pAddr + " " + t.dAddr).toLowerCase().contains(zip))
                    && (!r.b("car_base_filter") || base == null || m.baseOf(t.baseId).name.toLowerCase().contains(base)));
            list.sort((a, b) -> Long.compare(a.pickupAt, b.pickupAt));
            return o("flag", 1, "trips", page(list, r, t -> m.tripJson(t, d.id)), "count", list.size());
        });
        on("get_queue_trip_info", r -> {
            Driver d = me(r);
            return o("flag", 1, "trip", m.tripJson(trip(d, r, false), d.id));
        });
        on("edit_paging_trip", r -> {
            Driver d = me(r);
            Trip t = trip(d, r, false);
            int s = r.i("ride_status");
            if (s == 2) {
                t.interested.add(d.id);
                return ok(1, "Marked as interested.");
            } else if (s == 1) {
                take(t, d);
                return ok(1, "Trip confirmed. It is now in your assignments.");
            }
            t.interested.remove(d.id);
            if (t.driverId == d.id && t.status < 3) {
                t.driverId = 0;
                t.status = 0;
                t.category = 0;
            }
            return ok(1, "Trip withdrawn.");
        });
        on("accept_live_trip", r -> {
            Driver d = me(r);
            Trip t = trip(d, r, false);
            take(t, d);
            if (r.has("current_latitude")) {
                d.lat = r.d("current_latitude");
                d.lng = r.d("current_longitude");
            }
            return ok(1, "Live trip accepted.");
        });
        on("get_assignment_trips", r -> {
            Driver d = me(r);
            List<Trip> list = filter(m.trips.values(), t -> t.driverId == d.id && t.category == 1 && inDates(t, r));
            list.sort((a, b) -> Long.compare(a.pickupAt, b.pickupAt));
            return o("flag", 1, "trips", page(list, r, t -> m.tripJson(t, d.id)), "count", list.size());
        });
        on("get_assgined_trip_info", r -> {
            Driver d = me(r);
            return o("flag", 1, "trip", m.tripJson(trip(d, r, false), d.id));
        });
        on("accept_assignment_trip", r -> {
            Trip t = trip(me(r), r, true);
            if (t.status == 4) throw new Fail(216, "This trip has already ended.");
            if (t.status == 5) throw new Fail(102, "This trip was cancelled by the car base.");
            t.status = 1;
            if (t.sessionId == 0) t.sessionId = m.next();
            return o("flag", 1, "message", "Trip confirmed.", "session_id", t.sessionId);
        });
        on("decline_assignment_trip", r -> {
            Driver d = me(r);
            Trip t = trip(d, r, true);
            if (t.status == 4) throw new Fail(216, "This trip has already ended.");
            t.status = 7;
            if (!t.declined.contains(d.id)) t.declined.add(d.id);
            return ok(1, "Trip declined.");
        });
        on("update_ride_milestone", r -> {
            Trip t = trip(me(r), r, true);
            if (t.status == 4) throw new Fail(216, "This trip has already ended.");
            if (t.status != 1) throw new Fail(102, "Confirm the trip first.");
            int ms = r.i("milestone");
            if (ms < 1 || ms > 6) throw new Fail(102, "Unknown milestone.");
            t.milestone = ms;
            if (ms == 6) t.status = 7;
            return ok(1, "Trip updated.");
        });
        on("edit_assignment_trip", r -> {
            Trip t = trip(me(r), r, true);
            if (t.status == 4) throw new Fail(216, "This trip has already ended.");
            if (r.i("ride_status") != 4) throw new Fail(102, "Unknown trip status.");
            t.status = 4;
            t.milestone = 5;
            t.endAt = now();
            return ok(1, "Trip completed.");
        });
        on("latest_today_trip", r -> {
            Driver d = me(r);
            long from = Model.parse(r.s("start_date")), to = Model.parse(r.s("end_date"));
            if (from == 0) from = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            if (to == 0) to = from + 86400000L;
            long a = from, b = to;
            List<Trip> today = filter(m.trips.values(), t -> t.driverId == d.id && t.status == 1 && t.pickupAt >= a && t.pickupAt < b);
            List<Trip> fresh = filter(m.trips.values(), t -> t.driverId == d.id && t.category == 1 && t.status == 0);
            return o("flag", 1, "latest_today_trips", o("trips", page(today, r, t -> m.tripJson(t, d.id))),
                    "new_assigned_trips", o("trips", page(fresh, r, t -> m.tripJson(t, d.id))));
        });
        on("sign_assignment_trip", r -> {
            Trip t = trip(me(r), r, true);
            if (!r.files.containsKey("driver_sign") || !r.files.containsKey("rider_sign")) throw new Fail(102, "Both signatures are needed.");
            t.driverSign = store(r.files.get("driver_sign"));
            t.riderSign = store(r.files.get("rider_sign"));
            t.signed = 1;
            if (t.endAt == 0) t.endAt = now();
            return ok(1, "Signatures saved.");
        });
        on("get_assignment_trip_sign", r -> {
            Trip t = trip(me(r), r, true);
            if (t.signed == 0) throw new Fail(102, "This trip has not been signed yet.");
            return o("flag", 1, "data", o("driver_sign", t.driverSign, "rider_sign", t.riderSign,
                    "endtrip_date_time", fmt(t.endAt), "offset", t.offset));
        });
    }

    int carTypeId(String name) {
        for (Model.CarType c : m.carTypes) if (c.name.equalsIgnoreCase(name)) return c.id;
        return 0;
    }

    static void take(Trip t, Driver d) {
        if (t.driverId != 0 && t.driverId != d.id) throw new Fail(114, "Another driver has taken this trip.");
        if (t.status == 4) throw new Fail(216, "This trip has already ended.");
        t.driverId = d.id;
        t.status = 1;
        t.category = 1;
        t.interested.remove(d.id);
    }

    // ================================================================== earnings

    private void earnings() {
        on("weekly_earnings", r -> {
            Driver d = me(r);
            LocalDate monday = LocalDate.now(ZoneOffset.UTC).with(DayOfWeek.MONDAY).minusWeeks(r.i("week_no"));
            List<Job> jobs = m.earned(d);
            JsonArray days = new JsonArray(), payouts = new JsonArray();
            for (int i = 0; i < 7; i++) {
                LocalDate day = monday.plusDays(i);
                double sum = 0;
                for (Job j : jobs) if (day(j.endAt).equals(day)) sum += j.pay;
                days.add(o("date", fmt(day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()),
                        "weekday", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US), "pay_to_driver", round2(sum)));
            }
            for (JsonObject p : d.payouts) {
                LocalDate day = day(Model.parse(p.get("date").getAsString()));
                if (!day.isBefore(monday) && day.isBefore(monday.plusDays(7))) payouts.add(p);
            }
            return o("flag", 1, "earnings", days, "payout_history", payouts,
                    "last_ride", jobs.isEmpty() ? null : m.historyJson(jobs.get(0), d),
                    "unpaid_amount", unpaid(d), "available_balance", unpaid(d));
        });
        on("ride_history", r -> {
            Driver d = me(r);
            int f = r.i("filter");
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            List<Job> list = filter(m.earned(d), j -> (!r.has("is_paid") || j.paid == r.b("is_paid"))
                    && (f != 1 || day(j.endAt).equals(today)) && (f != 2 || !day(j.endAt).isBefore(today.with(DayOfWeek.MONDAY))));
            double paid = 0;
            for (Job j : m.earned(d)) if (j.paid) paid += j.pay;
            return o("flag", 1, "ride_history", page(list, r, j -> m.historyJson(j, d)), "total_count", list.size(),
                    "paid_amount", round2(paid), "unpaid_amount", unpaid(d));
        });
        on("get_driver_payout", r -> {
            Driver d = me(r);
            double amount = unpaid(d);
            return o("flag", 1, "earnings", amount > 0 ? o("earning_id", earningId(d), "earnings", amount,
                    "instant_payout_fee", Model.PAYOUT_FEE) : null);
        });
        on("instant_driver_payout", r -> {
            Driver d = me(r);
            if (d.payout == null) throw new Fail(102, "Please add a bank account first.");
            double amount = unpaid(d);
            if (amount <= Model.PAYOUT_FEE || !earningId(d).equals(r.s("earning_id"))) throw new Fail(102, "There is nothing to pay out.");
            for (Job j : m.earned(d)) j.paid = true;
            double released = round2(amount - Model.PAYOUT_FEE);
            d.payouts.add(o("date", fmt(now()), "fund_available_date", fmt(now()), "released_amount", released,
                    "weekday", LocalDate.now(ZoneOffset.UTC).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US)));
            return ok(3114, "$" + released + " is on its way to your bank account.");
        });
        on("add_friend_request", r -> {
            Driver d = me(r);
            Model.Rider u = m.riders.get(r.i("friend_id"));
            if (u == null) throw new Fail(102, "Unknown rider.");
            if (!d.friends.add(u.id)) throw new Fail(102, "You have already sent " + u.name + " a request.");
            return o("flag", 3200, "log", "Friend request sent to " + u.name + ".");
        });
    }

    static LocalDate day(long ms) {
        return LocalDate.ofInstant(Instant.ofEpochMilli(ms), ZoneOffset.UTC);
    }

    double unpaid(Driver d) {
        double sum = 0;
        for (Job j : m.earned(d)) if (!j.paid) sum += j.pay;
        return round2(sum);
    }

    String earningId(Driver d) {
        int n = 0;
        for (Job j : m.earned(d)) if (!j.paid) n++;
        return "E" + d.id + "-" + n + "-" + (m.earned(d).isEmpty() ? 0 : m.earned(d).get(0).endAt);
    }

    // ================================================================== car bases

    CarBase carBase(Req r) {
        CarBase b = m.bases.get(r.any("client_id", "admin_id"));
        if (b == null) throw new Fail(102, "Unknown car base.");
        return b;
    }

    private void carBases() {
        on("get_user_car_base", r -> {
            Driver d = me(r);
            boolean explore = r.i("request_type") == 1;
            List<CarBase> list = searchBases(r, filter(m.bases.values(), b -> d.bases.containsKey(b.id) != explore));
            return o("flag", 1, "carBase", page(list, r, b -> m.baseJson(b, d.bases.get(b.id))), "totalCount", list.size());
        });
        on("add_user_car_base", r -> {
            Driver d = me(r);
            CarBase b = carBase(r);
            d.bases.putIfAbsent(b.id, 0);
            return o("flag", 1, "log", "Your application to " + b.name + " has been sent.");
        });
        on("remove_user_car_base", r -> {
            Driver d = me(r);
            CarBase b = carBase(r);
            if (b.id.equals(d.clientId)) throw new Fail(102, "Choose another default car base first.");
            d.bases.remove(b.id);
            return o("flag", 1, "log", "You have left " + b.name + ".");
        });
        on("update_default_car_base_affiliation", r -> {
            Driver d = me(r);
            CarBase b = carBase(r);
            d.bases.putIfAbsent(b.id, 1);
            d.clientId = b.id;
            return o("flag", 1, "log", b.name + " is now your default car base.");
        });
        on("check_car_base_status", r -> {
            Driver d = me(r);
            return o("flag", 1, "virtual_orientation_completed", m.orientationDone(d, carBase(r).id), "all_docs_verified", m.docsVerified(d, -1));
        });
        on("update_car_base_status", r -> {
            Driver d = me(r);
            CarBase b = carBase(r);
            if (!d.bases.containsKey(b.id)) throw new Fail(102, "You are not affiliated with " + b.name + ".");
            d.bases.put(b.id, r.i("is_online") == 1 ? 1 : 0);
            return o("flag", 1, "log", b.name + (r.i("is_online") == 1 ? " is active." : " is paused."));
        });
        on("car_base_support_number", r -> {
            me(r);
            CarBase b = carBase(r);
            return o("flag", 1, "support_email", b.supportEmail, "support_number", b.supportNumber);
        });
        on("car_base_contact", r -> {
            Driver d = me(r);
            String to = r.s("to");
            CarBase b = null;
            for (CarBase x : m.bases.values()) if (x.supportEmail.equalsIgnoreCase(to) || x.id.equals(to)) b = x;
            if (b == null) throw new Fail(102, "Unknown car base address.");
            b.inbox.add(o("from", r.has("from") ? r.s("from") : d.email, "driver_id", d.id, "subject", r.s("subject"),
                    "message", r.s("message"), "at", fmt(now())));
            return ok(1, "Your message was sent to " + b.name + ".");
        });
    }

    // ================================================================== background check (payment never succeeds)

    Order order(Driver d, Req r) {
        Order o = m.orders.get(r.i("order_id"));
        if (o == null || o.driverId != d.id) throw new Fail(102, "Invalid input data");
        return o;
    }

    private void backgroundCheck() {
        on("verifiedfirst_auth", r -> {
            Driver d = me(r);
            Order o = null;
            for (Order x : m.orders.values()) if (x.driverId == d.id && x.step < 4) o = x;
            if (o == null) {
                o = new Order();
                o.id = m.next();
                o.driverId = d.id;
                m.orders.put(o.id, o);
            }
            return o("flag", 1, "data", o("order_id", o.id, "orderId", o.id));
        });
        on("verifiedfirst_payment_ephemeral_key", r -> {
            Order o = order(me(r), r);
            long t = now() / 1000;
            JsonArray objects = new JsonArray();
            objects.add(o("type", "customer", "id", "cus_" + o.driverId));
            return o("id", "ephkey_" + o.id + "_" + t, "object", "ephemeral_key", "secret", "ek_test_" + UUID.randomUUID().toString().replace("-", ""),
                    "created", t, "expires", t + 3600, "livemode", false, "associated_objects", objects);
        });
        on("verifiedfirst_payment_intent", r -> {
            Order o = order(me(r), r);
            return o("flag", 1, "secret", "pi_" + o.id + "_secret_" + Long.toHexString(random.nextLong()));
        });
        on("verifiedfirst_signature", r -> {
            Order o = order(me(r), r);
            if (o.step >= 1) throw new Fail(102, "Incorrect step");
            if (!r.has("signature")) throw new Fail(102, "Invalid input data");
            o.step = 1;
            JsonArray disclosures = new JsonArray();
            for (String s : new String[]{r.s("candidate_state"), r.s("job_state")}) {
                JsonObject x = o("state", s, "title", "Background check disclosure for " + s);
                if (s != null && !disclosures.contains(x)) disclosures.add(x);
            }
            o.data.add("disclosures", disclosures);
            return o("flag", 1, "data", o("disclosures", disclosures));
        });
        on("verifiedfirst_consent", r -> {
            Order o = order(me(r), r);
            if (o.step != 1) throw new Fail(102, "Incorrect step");
            if (!r.b("ack_auth_check") || !r.b("corporation_law_check") || !r.b("fair_credit_check")) throw new Fail(102, "Invalid input data");
            o.step = 2;
            return ok(1, "Consent recorded.");
        });
        on("verifiedfirst_applicant", r -> {
            Order o = order(me(r), r);
            if (o.step < 2) throw new Fail(102, "Incorrect step");
            for (String k : new String[]{"first_name", "last_name", "dob", "ssn", "license"}) r.need(k, k.replace('_', ' '));
            o.data.add("applicant", r.body);
            o.step = 3;
            return ok(1, "Applicant saved.");
        });
        on("verifiedfirst_order", r -> {
            Order o = order(me(r), r);
            if (o.step < 3) throw new Fail(102, "Incorrect step");
            throw new Fail(102, "Payment for order " + o.id + " has not been received.");
        });
        on("verifiedfirst_charge_store", r -> {
            order(me(r), r);
            throw new Fail(102, "The card was declined.");
        });
    }
}
