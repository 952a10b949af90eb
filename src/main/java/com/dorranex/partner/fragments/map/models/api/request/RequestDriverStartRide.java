/*
 * Request body for starting a ride, holding the token, an int session id and the pickup
 * coordinates. It has setters only, and conversion is delegated to DataConvert.
 */
package com.dorranex.partner.fragments.map.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDriverStartRide {
    private String access_token;
    private int session_id;
    private double pickup_latitude;
    private double pickup_longitude;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setPickup_latitude(double pickup_latitude) {
        this.pickup_latitude = pickup_latitude;
    }

    public void setPickup_longitude(double pickup_longitude) {
        this.pickup_longitude = pickup_longitude;
    }

    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    /**
     * Each setter is independent, so any that is never called leaves its default: a null token,
     * session 0 and coordinates 0.0.
     */
    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
