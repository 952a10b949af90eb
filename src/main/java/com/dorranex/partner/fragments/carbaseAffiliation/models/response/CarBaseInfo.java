/*
 * Read-only Gson model for one car base's details. The server's snake_case keys map onto the
 * fields through @SerializedName, and the getters return them unchanged, so any key missing from
 * the response leaves its getter returning null. Implementing Serializable lets a whole instance
 * be put into an Intent or a Bundle.
 */
package com.dorranex.partner.fragments.carbaseAffiliation.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarBaseInfo implements Serializable {

    @Expose
    @SerializedName("admin_id")
    private String admin_id;

    @Expose
    @SerializedName("admin_name")
    private String admin_name;

    @Expose
    @SerializedName("business_name")
    private String business_name;

    @Expose
    @SerializedName("car_base_number")
    private String car_base_number;

    @Expose
    @SerializedName("country_name")
    private String country_name;

    @Expose
    @SerializedName("state_name")
    private String state_name;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("zipcode")
    private String zipcode;

    @Expose
    @SerializedName("image")
    private String image;

    /**
     * This field alone is named in camelCase, so its JSON key support_number comes only from the
     * annotation; renaming the annotation breaks the mapping.
     */
    @Expose
    @SerializedName("support_number")
    private String supportNumber;

    public String getAdmin_id() {
        return admin_id;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getCar_base_number() {
        return car_base_number;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getState_name() {
        return state_name;
    }

    public String getAddress() {
        return address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getImage() {
        return image;
    }

    public String getSupportNumber() {
        return supportNumber;
    }
}
