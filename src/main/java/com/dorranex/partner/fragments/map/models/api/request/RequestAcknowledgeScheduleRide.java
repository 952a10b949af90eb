/*
 * Request body that acknowledges a scheduled pickup. It carries the pickup id, an int
 * acknowledgement value and the access token, and is converted through DataConvert.
 */
package com.dorranex.partner.fragments.map.models.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAcknowledgeScheduleRide {

    @SerializedName("pickup_id")
    @Expose
    private int pickup_id;

    /**
     * Stored as an int, not a boolean. If never set, it stays 0.
     */
    @SerializedName("is_acknowledged")
    @Expose
    private int is_acknowledged;

    @SerializedName("access_token")
    @Expose
    private String access_token;

    /**
     * The getter and setter are named get_acknowledged and set_acknowledged rather than following
     * bean naming for is_acknowledged.
     */
    public int get_acknowledged() {
        return is_acknowledged;
    }

    public void set_acknowledged(int is_acknowledged) {
        this.is_acknowledged = is_acknowledged;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
    public int getPickup_id() {
        return pickup_id;
    }

    public void setPickup_id(int pickup_id) {
        this.pickup_id = pickup_id;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
