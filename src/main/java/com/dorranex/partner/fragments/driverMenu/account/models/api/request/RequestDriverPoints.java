/*
 * Request body that pairs an access token with a driver id. After the setters are called,
 * toJSONObject passes the object to the shared DataConvert converter to build the JSON.
 */
package com.dorranex.partner.fragments.driverMenu.account.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDriverPoints {
    private String access_token;
    /**
     * Stays 0 if setDriver_id is never called.
     */
    private int driver_id;

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }

}
