package com.dorranex.partner.fragments.driverSignup.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * model to show countries in the signup country list; country_code is the ISO code used for the
 * flag and dial code
 */
public class ReceivedCountry implements Serializable {

    @Expose
    @SerializedName("country_id")
    private int countryId;

    @Expose
    @SerializedName("country_name")
    private String countryName;

    @Expose
    @SerializedName("country_code")
    private String countryCode;

    public int getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
