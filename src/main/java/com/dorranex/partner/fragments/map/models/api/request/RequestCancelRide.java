/*
 * Request body for cancelling a ride, holding the token, the session, a free-text reason and the
 * cancel position. DataConvert converts it to JSON.
 */
package com.dorranex.partner.fragments.map.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCancelRide {
    private String access_token;
    private int session_id;
    private String reason;
    private String cancel_latitude;
    private String cancel_longitude;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    /**
     * Both coordinates are always set together and stored as text from String.valueOf, so 40.5
     * becomes "40.5" and 0.0001 becomes "1.0E-4". If this is never called, both stay null.
     */
    public void setCancel_latNlng(double latitude, double longitude) {
        cancel_latitude = String.valueOf(latitude);
        cancel_longitude = String.valueOf(longitude);
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
