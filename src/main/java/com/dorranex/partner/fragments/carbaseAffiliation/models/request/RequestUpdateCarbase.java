/*
 * Request body for setting a client's online state on a car base; the setters fill the token,
 * client id and flag, and DataConvert turns the object into a JSONObject.
 */
package com.dorranex.partner.fragments.carbaseAffiliation.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUpdateCarbase {
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("client_id")
    private String clientId;

    @Expose
    @SerializedName("is_online")
    private int isOnline;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * The flag is sent as an integer, 1 for true and 0 for false, rather than as a JSON boolean.
     */
    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline ? 1 : 0;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
