package com.dorranex.partner.volleyApi.models.requests;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body of the logout call; the field name is the JSON key.
 */
public class LogoutRequest {
    private String access_token;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
