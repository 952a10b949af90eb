/*
 * Carries the access token and the start and end date strings for a schedule request; toJSONObject
 * turns the object into a JSONObject through DataConvert. date_filter is final and is 1 for every
 * request.
 */
package com.dorranex.partner.fragments.driverMenu.schedule.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSchedule {
    private String access_token;
    private String start_date;
    private String end_date;
    private final int date_filter = 1;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * The date string is stored as given; nothing here checks its format.
     */
    public void setEndDate(String date) {
        this.end_date = date;
    }

    public void setStartDate(String date) {
        this.start_date = date;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
