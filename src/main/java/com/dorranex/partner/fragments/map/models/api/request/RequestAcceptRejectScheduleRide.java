/*
 * Request body that names a scheduled pickup by id and carries the access token. toJSONObject
 * hands the whole object to the shared DataConvert converter.
 */
package com.dorranex.partner.fragments.map.models.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAcceptRejectScheduleRide {


    @SerializedName("pickup_id")
    @Expose
    private int pickup_id;

    @SerializedName("access_token")
    @Expose
    private String access_token;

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

    /**
     * Fields never set keep their defaults when converted: pickup_id is 0 and access_token is
     * null.
     */
    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
