package com.dorranex.partner.fragments.startup.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body of the forgot-password call: the number as "code-number" and the push token; field
 * names are the JSON keys.
 */
public class RequestForgotPassword {
    private String driver_mobile;
    private String device_token;

    public void setDriver_mobile(String driver_mobile) {
        this.driver_mobile = driver_mobile;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
