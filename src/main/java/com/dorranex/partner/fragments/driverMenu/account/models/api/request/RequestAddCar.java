/*
 * Gathers the car details the driver enters, plus the access token, through one setter per key and
 * converts them in toJSONObject. Nothing here validates or derives a value.
 */
package com.dorranex.partner.fragments.driverMenu.account.models.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body that adds a car to the driver's account; setters fill the fields and DataConvert
 * writes them under the SerializedName keys.
 */
public class RequestAddCar {
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("car_color")
    private String carColor;

    @Expose
    @SerializedName("car_make")
    private String carMake;

    @Expose
    @SerializedName("car_model")
    private String carModel;

    /**
     * Year and passenger count are Strings, so they go on exactly as the caller gives them, not as
     * numbers; car_type is the only int field.
     */
    @Expose
    @SerializedName("car_year")
    private String carYear;

    /**
     * carType starts at 0 if setCarType is never called, so an unset type looks the same as a type
     * coded 0.
     */
    @Expose
    @SerializedName("car_type")
    private int carType;

    @Expose
    @SerializedName("car_name")
    private String carName;

    @Expose
    @SerializedName("passenger_count")
    private String passengerCount;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public void setCarMake(String carMake) {
        this.carMake = carMake;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setPassengerCount(String passengerCount) {
        this.passengerCount = passengerCount;
    }

    /**
     * Converts the current field values through DataConvert; a JSONException passes to the caller.
     */
    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
