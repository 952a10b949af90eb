/*
 * Request body for depositing a payout, filled through setters and turned into JSON by passing
 * this object to DataConvert.
 */
package com.dorranex.partner.fragments.driverMenu.earnings.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDepositPayout {

    private String access_token;
    private String earning_id;
    private String tip_id;
    private String dorranex_incentive_id;
    /**
     * Stays 0 unless setPayout_amount is called; the id fields stay null until set.
     */
    private float payout_amount;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setEarning_id(String earning_id) {
        this.earning_id = earning_id;
    }

    public void setTip_id(String tip_id) {
        this.tip_id = tip_id;
    }

    public void setDorranex_incentive_id(String dorranex_incentive_id) {
        this.dorranex_incentive_id = dorranex_incentive_id;
    }

    public void setPayout_amount(float payout_amount) {
        this.payout_amount = payout_amount;
    }

    /**
     * The JSONException from the conversion is passed on, so the caller decides what happens on
     * failure.
     */
    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
