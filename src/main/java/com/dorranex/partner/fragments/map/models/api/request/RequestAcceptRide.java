/*
 * Collects the values sent when a ride is accepted: the token, the session, the accept coordinates
 * and location text, and two tracking counters. It then passes itself to DataConvert for
 * conversion to JSON. The class has only setters, so nothing reads the fields back.
 */
package com.dorranex.partner.fragments.map.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAcceptRide {
    private String access_token;
    private long session_id;
    private double accept_latitude;
    private double accept_longitude;
    private long insurance_distance_track;
    private long insurance_time_track;
    private String accept_location;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Takes an int but stores it in a long field, so any int session id fits.
     */
    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    public void setAccept_latitude(double accept_latitude) {
        this.accept_latitude = accept_latitude;
    }

    public void setAccept_longitude(double accept_longitude) {
        this.accept_longitude = accept_longitude;
    }

    /**
     * The ride distance and ride time setters write into insurance_distance_track and
     * insurance_time_track. No field named ride_distance or ride_time exists.
     */
    public void setRide_distance(long ride_distance) {
        this.insurance_distance_track = ride_distance;
    }

    public void setRide_time(long ride_time) {
        this.insurance_time_track = ride_time;
    }

    public void setAccept_location(String accept_location) {
        this.accept_location = accept_location;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
