/*
 * Holds the login call's fields and turns them into JSON through the shared DataConvert instance.
 * Setters fill the fields; only latitude and longitude can be read back.
 */
package com.dorranex.partner.volleyApi.models.requests;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body of the login and access-token login calls: credentials (left null, so left out, in
 * the token login), position and device details; field names are the JSON keys.
 */
public class LoginRequest {
    private String driver_mobile;
    private String password;
    private String device_token;
    /**
     * As primitives, latitude and longitude default to 0.0 when unset, so unlike the string fields
     * they can never be left null.
     */
    private double latitude;
    private double longitude;
    private String unique_device_id;
    private String device_type;
    private String country;
    private String device_name;
    private String app_version;
    private String os_version;

    public void setDriver_mobile(String driver_mobile) {
        this.driver_mobile = driver_mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setUnique_device_id(String unique_device_id) {
        this.unique_device_id = unique_device_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public JSONObject toJSONObject() throws JSONException {
        // Builds a new JSONObject from the current field values on each call; a JSONException from
        // the converter reaches the caller.
        return DataConvert.get().toJSON(this);
    }
}
