/*
 * Holds one car type as read from JSON by Gson, with each field mapped to a snake_case key and
 * marked Expose so an Expose-filtering Gson includes it. Being Serializable, it can be placed in a
 * Bundle or Intent.
 */
package com.dorranex.partner.fragments.driverSignup.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This model is used to display the registered car types in the app
 */

public class ReceivedCarType implements Serializable {

    @Expose
    @SerializedName("car_type")
    private int carType;

    @Expose
    @SerializedName("car_name")
    private String carName;

    @Expose
    @SerializedName("passenger_count")
    private int passengerCount;

    @Expose
    @SerializedName("car_type_image")
    private String carImage;

    public int getCarType() {
        return carType;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public String getCarName() {
        // Never returns null, so adapters can set it as text without a check.
        return carName == null ? "" : carName;
    }

    public String getCarImage() {
        return carImage;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }
}
