/*
 * Request body that identifies a scheduled ride by both its session id and its pickup id, plus the
 * access token. toJSONObject delegates to DataConvert.
 */
package com.dorranex.partner.fragments.map.models.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestScheduleRejectConfirmedRide {

    @SerializedName("session_id")
    @Expose
    private int session_id;

    @SerializedName("pickup_id")
    @Expose
    private int pickup_id;

    @SerializedName("access_token")
    @Expose
    private String access_token;
    /**
     * The session setter is named set_SessionId while the pickup setter is setPickup_id, and
     * neither field has a getter.
     */
    public void set_SessionId(int session_id) {
        this.session_id = session_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setPickup_id(int pickup_id) {
        this.pickup_id = pickup_id;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }

}
