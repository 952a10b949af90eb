/*
 * Holds the mobile number, the typed OTP and the forgot_password value as strings, each null until
 * its setter runs, and passes them to DataConvert for the JSON body.
 */
package com.dorranex.partner.fragments.startup.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body that verifies the forgot-password OTP; field names are the JSON keys.
 */
public class RequestOTP {
    private String driver_mobile;
    private String otp;
    private String forgot_password;

    public void setDriver_mobile(String driver_mobile) {
        this.driver_mobile = driver_mobile;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    /**
     * forgot_password is a String, not a boolean, so the caller decides its exact text.
     */
    public void setForgot_password(String forgot_password) {
        this.forgot_password = forgot_password;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
