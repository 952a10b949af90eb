package com.dorranex.partner.fragments.map.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body that switches the driver online (availability_flag 1) or offline (0) at the given
 * position; field names are the JSON keys.
 */
public class RequestToggleUser {
    private String access_token;
    private double latitude;
    private double longitude;
    private int availability_flag;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAvailability_flag(int availability_flag) {
        this.availability_flag = availability_flag;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
