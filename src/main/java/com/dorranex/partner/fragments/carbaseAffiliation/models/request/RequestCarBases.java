/*
 * Builds the request body for a car-base list or search call. Callers fill the fields through the
 * setters, then toJSONObject writes the object out with Gson under the @SerializedName keys and
 * parses that text back into an org.json JSONObject.
 */
package com.dorranex.partner.fragments.carbaseAffiliation.models.request;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCarBases {

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("requestType")
    private int requestType;

    @Expose
    @SerializedName("searchFlag")
    private String searchFlag;

    @Expose
    @SerializedName("searchString")
    private String searchString;

    @Expose
    @SerializedName("limit")
    private String limit;

    @Expose
    @SerializedName("offset")
    private String offset;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setSearchFlag(String searchFlag) {
        this.searchFlag = searchFlag;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    /**
     * Limit is stored as text, so the JSON carries it quoted; for example setLimit(20) yields
     * "limit":"20".
     */
    public void setLimit(int limit) {
        this.limit = String.valueOf(limit);
    }

    public void setOffset(int offset) {
        this.offset = String.valueOf(offset);
    }

    public JSONObject toJSONObject() throws JSONException {
        Gson gson = new Gson();
        String request = gson.toJson(this);
        return new JSONObject(request);
    }
}
