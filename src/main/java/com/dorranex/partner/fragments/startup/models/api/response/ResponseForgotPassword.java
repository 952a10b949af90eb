package com.dorranex.partner.fragments.startup.models.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the forgot-password call: the number the OTP went to, the forgot-password flag to echo
 * back on OTP verification and reset, and the token the reset is sent with. Serializable so it can
 * be handed on in a Bundle.
 */
public class ResponseForgotPassword implements Serializable {

    @Expose
    @SerializedName("user_mobile")
    private String userMobile;

    @Expose
    @SerializedName("forgot_password")
    private int forgotPassword;

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    public String getUserMobile() {
        return userMobile;
    }

    public int getForgotPassword() {
        return forgotPassword;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
