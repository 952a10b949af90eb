/*
 * A plain holder handed to the confirmation dialog, with only getters and setters. Unlike the
 * request bodies, it has no SerializedName keys and no toJSONObject.
 */
package com.dorranex.partner.fragments.backgroundCheck.models;

import com.dorranex.partner.fragments.backgroundCheck.FragmentBackgroundCheck2;

/**
 * What the confirmation dialog shows and needs: display texts of the entered details, the form
 * they came from, and the payment secret and id to confirm the payment with.
 */
public class UserData {

    private String address;
    private String applicant;
    private String license;
    /**
     * Each display text is returned exactly as it was stored and is null until its setter runs.
     */
    private String ssnDetail;
    private String state;
    /**
     * secret and paymentId together identify the payment the dialog confirms; either one is null
     * if it was never set.
     */
    private String secret;
    private String paymentId;
    /**
     * Holds the form fragment itself, not a copy of its values, so a reader sees the fragment's
     * current state.
     */
    private FragmentBackgroundCheck2 object;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getSsnDetail() {
        return ssnDetail;
    }

    public void setSsnDetail(String ssnDetail) {
        this.ssnDetail = ssnDetail;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public FragmentBackgroundCheck2 getObject() {
        return object;
    }

    public void setObject(FragmentBackgroundCheck2 object) {
        this.object = object;
    }
}
