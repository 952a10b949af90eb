/*
 * Request body that carries an access token, a driver's mobile number and a VIP option. Callers
 * fill it through the setters and then call toJSONObject, which serializes it with Gson under the
 * snake_case keys and parses that text into an org.json object.
 */
package com.dorranex.partner.fragments.driverMenu.account.models.api.request;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCarVIP {
    @Expose
    @SerializedName("access_token")
    private String accessToken;
    @Expose
    @SerializedName("driver_mobile")
    private String driverMobile;
    @Expose
    @SerializedName("vip_option")
    private String vipOption;

    public RequestCarVIP() {

    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public void setVipOption(String vipOption) {
        this.vipOption = vipOption;
    }

    /**
     * A plain Gson instance serializes every non-transient field and leaves out null ones, so any
     * setter that was never called leaves its key out of the JSON instead of sending null.
     */
    public JSONObject toJSONObject() throws JSONException {
        Gson gson = new Gson();
        JSONObject obj = new JSONObject(gson.toJson(this));
        return obj;
    }


}
