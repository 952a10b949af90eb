package com.dorranex.partner.fragments.driverMenu.earnings.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body for one week's earnings, week_no 0 being the current week and 1 the last; field
 * names are the JSON keys.
 */
public class RequestEarningGraph {
    private int week_no;
    private String access_token;

    public void setWeek_no(int week_no) {
        this.week_no = week_no;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
