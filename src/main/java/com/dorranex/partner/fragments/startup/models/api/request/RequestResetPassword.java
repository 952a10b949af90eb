package com.dorranex.partner.fragments.startup.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body that sets a new password, in the forgot-password flow (token from the forgot
 * reply, old password empty) or as a change of password (forgot_password 0); field names are the
 * JSON keys.
 */
public class RequestResetPassword {
    private String access_token;
    private int forgot_password;
    private String new_password;
    private String old_password;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setForgot_password(int forgot_password) {
        this.forgot_password = forgot_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
