package com.dorranex.partner.fragments.driverMenu.earnings.models.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body for a page of paid or unpaid trips, filter 0 for all, 1 for the day and 2 for the
 * week; setters fill the fields and DataConvert writes them under the SerializedName keys.
 */
public class RequestTripHistory {
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("limit")
    private int limit;

    @Expose
    @SerializedName("offset")
    private int offset;

    @Expose
    @SerializedName("is_paid")
    private int isPaid;

    @Expose
    @SerializedName("filter")
    private int filter;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * The flag is sent as an integer, 1 for true and 0 for false, rather than as a JSON boolean.
     */
    public void setIsPaid(boolean isPaid) {
        this.isPaid = isPaid ? 1 : 0;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
