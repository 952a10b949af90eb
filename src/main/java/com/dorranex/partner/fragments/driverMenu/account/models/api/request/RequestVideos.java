/*
 * The caller sets the paging, sorting, user type and request type, then calls toJSONObject. offset
 * is where the page starts and limit is its size, so each later page needs a new offset.
 */
package com.dorranex.partner.fragments.driverMenu.account.models.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body for a page of orientation videos, request type 1 for active and 2 for completed
 * ones; setters fill the fields and DataConvert writes them under the SerializedName keys.
 */
public class RequestVideos {
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("client_id")
    private String clientId;

    @Expose
    @SerializedName("dorranex_user_type")
    private int dorranex_user_type;

    /**
     * limit, offset and requestType are ints that start at 0. A requestType left at 0 matches
     * neither 1 nor 2.
     */
    @Expose
    @SerializedName("limit")
    private int limit;

    @Expose
    @SerializedName("offset")
    private int offset;

    @Expose
    @SerializedName("request_type")
    private int requestType;

    /**
     * sortBy and sortOrder are free Strings passed through as given; the class defines no fixed
     * set of values for them.
     */
    @Expose
    @SerializedName("sort_by")
    private String sortBy;

    @Expose
    @SerializedName("sort_order")
    private String sortOrder;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDorranex_user_type(int dorranex_user_type) {
        this.dorranex_user_type = dorranex_user_type;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Converts the current values through DataConvert; a JSONException reaches the caller.
     */
    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
