/*
 * Stand-in (host side, test scope) for the Google Directions and Distance Matrix web services the
 * driver app calls (ApiCaller.fetchPolyline / fetchDistance): answers are computed from the
 * coordinates asked. The route is a two-leg "city block" path (along the origin's latitude, then
 * along the destination's longitude) with the standard encoded polyline per step, distances by
 * haversine and durations at an assumed 30 km/h (the app asks to avoid highways).
 */
package com.dorranex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.dorranex.stubs.backend.Req.o;

/**
 * Unlike the Google services, which route along real roads and geocode place names, this class
 * reads only "lat,lng" text from origin, destination, origins and destinations and ignores every
 * other parameter, including the API key. Every route it draws is the same two-leg path, and its
 * times come from one fixed speed.
 */
final class Geo {

    static final double SPEED_MPS = 30 / 3.6;

    private Geo() {
    }

    /** Great-circle distance in metres. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Length of the two-leg route the directions answer draws. */
    static double routeMeters(double lat1, double lng1, double lat2, double lng2) {
        return meters(lat1, lng1, lat1, lng2) + meters(lat1, lng2, lat2, lng2);
    }

    /** Google's encoded polyline format (1e5 precision, zig-zag, 5-bit chunks). */
    static String encode(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            chunk(sb, lat - pLat);
            chunk(sb, lng - pLng);
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    private static void chunk(StringBuilder sb, long v) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    static double[] latLng(String s) {
        if (s == null) return null;
        String[] p = s.split(",");
        try {
            double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JsonObject distance(double m) {
        return o("text", m >= 1000 ? String.format("%.1f km", m / 1000) : Math.round(m) + " m", "value", Math.round(m));
    }

    static JsonObject duration(double m) {
        long s = Math.round(m / SPEED_MPS);
        return o("text", Math.max(1, Math.round(s / 60.0)) + " mins", "value", s);
    }

    private static JsonObject point(double[] p) {
        return o("lat", p[0], "lng", p[1]);
    }

    /** GET maps/api/directions/json?origin=lat,lng&destination=lat,lng */
    static JsonObject directions(Req r) {
        double[] a = latLng(r.s("origin")), b = latLng(r.s("destination"));
        // A place name or an out-of-range pair gives INVALID_REQUEST here, where the Google
        // service would first try to geocode the text.
        if (a == null || b == null) return o("status", "INVALID_REQUEST", "routes", new JsonArray());
        double[] corner = {a[0], b[1]};
        JsonArray steps = new JsonArray();
        List<double[]> all = new ArrayList<>();
        all.add(a);
        double[][] ends = {a, corner, b};
        for (int i = 0; i < 2; i++) {
            double m = meters(ends[i][0], ends[i][1], ends[i + 1][0], ends[i + 1][1]);
            steps.add(o("distance", distance(m), "duration", duration(m), "start_location", point(ends[i]),
                    "end_location", point(ends[i + 1]), "travel_mode", "DRIVING",
                    "html_instructions", i == 0 ? "Head " + (b[1] >= a[1] ? "east" : "west") : "Turn " + (b[0] >= a[0] ? "north" : "south"),
                    "polyline", o("points", encode(List.of(ends[i], ends[i + 1])))));
            all.add(ends[i + 1]);
        }
        double total = routeMeters(a[0], a[1], b[0], b[1]);
        JsonObject leg = o("distance", distance(total), "duration", duration(total), "start_location", point(a),
                "end_location", point(b), "start_address", a[0] + "," + a[1], "end_address", b[0] + "," + b[1], "steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonArray routes = new JsonArray();
        routes.add(o("legs", legs, "overview_polyline", o("points", encode(all)), "summary", "City streets",
                "bounds", o("northeast", point(new double[]{Math.max(a[0], b[0]), Math.max(a[1], b[1])}),
                        "southwest", point(new double[]{Math.min(a[0], b[0]), Math.min(a[1], b[1])}))));
        // geocoded_waypoints is always empty here, whereas the Google answer carries one entry per
        // waypoint with its geocoder status.
        return o("status", "OK", "geocoded_waypoints", new JsonArray(), "routes", routes);
    }

    /** GET maps/api/distancematrix/json?origins=lat,lng|…&destinations=lat,lng|… */
    static JsonObject distanceMatrix(Req r) {
        String os = r.s("origins"), ds = r.s("destinations");
        if (os == null || ds == null) return o("status", "INVALID_REQUEST", "rows", new JsonArray());
        JsonArray rows = new JsonArray(), oa = new JsonArray(), da = new JsonArray();
        for (String d : ds.split("\\|")) da.add(d);
        for (String os1 : os.split("\\|")) {
            oa.add(os1);
            double[] a = latLng(os1);
            JsonArray elements = new JsonArray();
            for (String d : ds.split("\\|")) {
                double[] b = latLng(d);
                if (a == null || b == null) {
                    elements.add(o("status", "NOT_FOUND"));
                } else {
                    double m = routeMeters(a[0], a[1], b[0], b[1]);
                    elements.add(o("status", "OK", "distance", distance(m), "duration", duration(m)));
                }
            }
            rows.add(o("elements", elements));
        }
        return o("status", "OK", "origin_addresses", oa, "destination_addresses", da, "rows", rows);
    }
}
