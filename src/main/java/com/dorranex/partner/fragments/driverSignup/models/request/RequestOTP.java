package com.dorranex.partner.fragments.driverSignup.models.request;

/**
 * What the signup OTP is sent for: the mobile ("+code-number"), the email and the referral code.
 * ApiCaller reads them into the request body.
 */
public class RequestOTP {
    private String mobile;
    private String email;
    private String referralCode;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }
}
