/*
 * Paging request for alerts: set the token, offset and limit, then convert with toJSONObject.
 */
package com.dorranex.partner.fragments.driverMenu.alerts.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body for a page of alerts; field names are the JSON keys.
 */
public class RequestAlerts {
    private String access_token;
    /**
     * offset and limit start at 0 if never set; offset is where the page starts and limit how many
     * alerts it holds.
     */
    private int offset;
    private int limit;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
