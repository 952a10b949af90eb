/*
 * Request body that closes a ride, with the token, the session, the drop coordinates, elapsed time
 * and distance. It is converted via DataConvert.
 */
package com.dorranex.partner.fragments.map.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDriverEndRide {
    private String access_token;
    private int session_id;
    private double drop_latitude;
    private double drop_longitude;
    private long ride_time;
    private float ride_distance;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    public void setDrop_latitude(double drop_latitude) {
        this.drop_latitude = drop_latitude;
    }

    public void setDrop_longitude(double drop_longitude) {
        this.drop_longitude = drop_longitude;
    }

    public void setRide_time(long ride_time) {
        this.ride_time = ride_time;
    }

    /**
     * The long argument is widened into a float field, which holds whole numbers exactly only up
     * to 16,777,216. For example, 16,777,217 is stored as 16,777,216.
     */
    public void setRide_distance(long ride_distance) {
        this.ride_distance = ride_distance;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
