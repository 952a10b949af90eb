/*
 * Six setters fill one key each, and toJSONObject then turns the values into a JSONObject. No
 * field is checked or derived here, and the order id is the same key the consent and order bodies
 * carry.
 */
package com.dorranex.partner.fragments.backgroundCheck.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body of the background-check signature step: home and work state codes, the order, the
 * drawn signature and the last SSN characters.
 */
public class RequestSignature {
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    /**
     * candidate_state and job_state are kept apart, so both need setting even when the home state
     * and the state of the job are the same.
     */
    @Expose
    @SerializedName("candidate_state")
    private String candidateState;

    @Expose
    @SerializedName("job_state")
    private String jobState;

    @Expose
    @SerializedName("order_id")
    private String orderId;

    /**
     * signature is a String, and the class does no encoding of the drawing, so the caller must
     * pass it already in text form.
     */
    @Expose
    @SerializedName("signature")
    private String signature;

    @Expose
    @SerializedName("ssn_characters")
    private String ssnCharacters;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCandidateState(String candidateState) {
        this.candidateState = candidateState;
    }

    public void setJobState(String jobState) {
        this.jobState = jobState;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSsnCharacters(String ssnCharacters) {
        this.ssnCharacters = ssnCharacters;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
