/*
 * Carries one location fix for a session as four plain fields, which toJSONObject passes to
 * DataConvert. The coordinates and session_id stay 0 until they are set.
 */
package com.dorranex.partner.fragments.map.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body of a location update for a third-party ride's session; field names are the JSON
 * keys.
 */
public class RequestSendMasLocation {
    private String access_token;
    private double latitude;
    private double longitude;
    private int session_id;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * A session that was never set stays 0. Nothing here checks that the id names a real session.
     */
    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
