/*
 * Collects the applicant's entries for the background check along with the access token and the
 * order id, then hands them to DataConvert through toJSONObject. These entries are the name, the
 * address, the driver's license with its issuing state, the email, the SSN, the date of birth and
 * the phone. Each field has one setter and no getter, so outside code can write the values but not
 * read them back. Nothing here checks or reformats a value, so any trimming or validation is up to
 * the caller.
 */
package com.dorranex.partner.fragments.backgroundCheck.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body of the background-check applicant and order calls: the applicant's details as
 * entered, states as codes; setters fill the fields and DataConvert writes them under the
 * SerializedName keys.
 */
public class RequestOrder {
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    /**
     * order_id ties this body to the order from the auth reply (ResponseAuth.Data); the consent
     * and signature bodies carry the same key.
     */
    @Expose
    @SerializedName("order_id")
    private String orderId;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("city")
    private String city;

    /**
     * state goes with the address fields around it, while issuing_state belongs to the license
     * below; they are separate keys and each needs its own setter call.
     */
    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("zipcode")
    private String zipcode;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    /**
     * middleName stays null when the applicant has none and setMiddleName is never called.
     */
    @Expose
    @SerializedName("middle_name")
    private String middleName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("license")
    private String license;

    @Expose
    @SerializedName("issuing_state")
    private String issuingState;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * ssn and dob are plain Strings, so their format is whatever the caller passes. Unlike
     * RequestSignature's ssn_characters, this body holds the SSN as entered.
     */
    @Expose
    @SerializedName("ssn")
    private String ssn;

    @Expose
    @SerializedName("dob")
    private String dob;

    @Expose
    @SerializedName("phone_no")
    private String phoneNo;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setIssuingState(String issuingState) {
        this.issuingState = issuingState;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * Passes the current field values to DataConvert; a JSONException from the conversion reaches
     * the caller.
     */
    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
