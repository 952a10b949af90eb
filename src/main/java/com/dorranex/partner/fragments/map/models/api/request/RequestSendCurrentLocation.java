package com.dorranex.partner.fragments.map.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body of a driver location update, with the bearing, the push token and the active
 * ride's session (0 when none); field names are the JSON keys.
 */
public class RequestSendCurrentLocation {
    private String access_token;
    private double latitude;
    private double longitude;
    private float car_direction_angle;
    private String device_token;
    private int session_id;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCar_direction_angle(float car_direction_angle) {
        this.car_direction_angle = car_direction_angle;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
