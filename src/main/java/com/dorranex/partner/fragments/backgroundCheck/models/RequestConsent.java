/*
 * Holds the access token, the order id and three consent flags the applicant ticks. Each value has
 * its own setter, and toJSONObject turns them into a JSONObject for the consent call.
 */
package com.dorranex.partner.fragments.backgroundCheck.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body of the background-check consent step; the caller adds the disclosures before
 * sending.
 */
public class RequestConsent {
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("order_id")
    private String orderId;

    /**
     * Java starts the three flags at false, so a flag the caller never sets has the same value as
     * an unticked box.
     */
    @Expose
    @SerializedName("ack_auth_check")
    private boolean ack_auth_check;

    @Expose
    @SerializedName("corporation_law_check")
    private boolean corporation_law_check;

    @Expose
    @SerializedName("fair_credit_check")
    private boolean fair_credit_check;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAck_auth_check(boolean ack_auth_check) {
        this.ack_auth_check = ack_auth_check;
    }

    public void setCorporation_law_check(boolean corporation_law_check) {
        this.corporation_law_check = corporation_law_check;
    }

    public void setFair_credit_check(boolean fair_credit_check) {
        this.fair_credit_check = fair_credit_check;
    }

    /**
     * Converts the fields as they are when it is called, so set them all first; a JSONException
     * from DataConvert passes on to the caller.
     */
    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
