package com.dorranex.partner.fragments.startup.models.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body that checks signup data with the server: an email and mobile pair, or a referral
 * code alone; unset fields stay null and are left out of the JSON.
 */
public class RequestVerifyData {
    @Expose
    @SerializedName("verify_email")
    private String verifyEmail;

    @Expose
    @SerializedName("verify_mobile")
    private String verifyMobile;

    @Expose
    @SerializedName("verify_refer_code")
    private String verifyReferCode;

    public void setVerifyEmail(String verifyEmail) {
        this.verifyEmail = verifyEmail;
    }

    public void setVerifyMobile(String verifyMobile) {
        this.verifyMobile = verifyMobile;
    }

    public void setVerifyReferCode(String verifyReferCode) {
        this.verifyReferCode = verifyReferCode;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
