/*
 * Request body reporting arrival at the drop-off point, with the token, the session id and the
 * coordinates there. It has only setters, and toJSONObject delegates to DataConvert.
 */
package com.dorranex.partner.fragments.map.models.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestArrivedAtDropOff {
    @SerializedName("access_token")
    @Expose
    private String access_token;

    /**
     * session_id is a long and its setter takes a long, unlike the int session setters of the
     * other ride requests.
     */
    @SerializedName("session_id")
    @Expose
    private long session_id;

    @SerializedName("arrive_at_dropoff_latitude")
    @Expose
    private double arrive_at_dropoff_latitude;

    @SerializedName("arrive_at_dropoff_longitude")
    @Expose
    private double arrive_at_dropoff_longitude;


    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    public void setArrive_at_dropoff_latitude(double arrive_at_dropoff_latitude) {
        this.arrive_at_dropoff_latitude = arrive_at_dropoff_latitude;
    }

    public void setArrive_at_dropoff_longitude(double arrive_at_dropoff_longitude) {
        this.arrive_at_dropoff_longitude = arrive_at_dropoff_longitude;
    }

    /**
     * Coordinates that are never set remain 0.0, which is indistinguishable from a real point at
     * latitude 0, longitude 0.
     */
    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
