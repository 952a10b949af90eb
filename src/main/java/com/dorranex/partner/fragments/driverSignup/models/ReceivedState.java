/*
 * Holds one state as read from JSON by Gson, with its numeric id, code, owning country id and
 * display name.
 */
package com.dorranex.partner.fragments.driverSignup.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * model to show states in the spinner
 */

public class ReceivedState implements Serializable {

    @Expose
    @SerializedName("state_id")
    private int stateId;

    @Expose
    @SerializedName("state_code")
    private String stateCode;

    /**
     * Typed as String, unlike the int stateId, so a caller comparing it with a numeric country id
     * must convert one side.
     */
    @Expose
    @SerializedName("country_id")
    private String countryId;

    @Expose
    @SerializedName("state_name")
    private String stateName;

    public int getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getCountryId() {
        return countryId;
    }

}
