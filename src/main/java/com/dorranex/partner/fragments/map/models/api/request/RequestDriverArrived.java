/*
 * Collects what is reported when the driver reaches the pickup: the token, the session, the
 * arrival coordinates and location text, and two tracking counters. Its fields match
 * RequestAcceptRide apart from the coordinate and location names, and toJSONObject delegates to
 * DataConvert.
 */
package com.dorranex.partner.fragments.map.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDriverArrived {
    private String access_token;
    private long session_id;
    private double arrival_latitude;
    private double arrival_longitude;
    private long insurance_distance_track;
    private long insurance_time_track;
    private String arrive_location;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * The int argument is widened into the long session_id field.
     */
    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    public void setArrival_latitude(double arrival_latitude) {
        this.arrival_latitude = arrival_latitude;
    }

    public void setArrival_longitude(double arrival_longitude) {
        this.arrival_longitude = arrival_longitude;
    }

    /**
     * setRide_time and setRide_distance fill insurance_time_track and insurance_distance_track.
     * Nothing named ride_time or ride_distance is stored here.
     */
    public void setRide_time(long ride_time) {
        this.insurance_time_track = ride_time;
    }

    public void setRide_distance(long ride_distance) {
        this.insurance_distance_track = ride_distance;
    }

    public void setArrive_location(String arrive_location) {
        this.arrive_location = arrive_location;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
