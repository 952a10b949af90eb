package com.dorranex.partner.fragments.startup.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body that asks for the forgot-password OTP again; the field name is the JSON key.
 */
public class RequestResendOTP {
    private String driver_mobile;

    public void setDriver_mobile(String driver_mobile) {
        this.driver_mobile = driver_mobile;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
