/*
 * Holds two ride option flags and a free suggestions text, and turns them into an org.json object.
 */
package com.dorranex.partner.fragments.map.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class BuilderInfo {

    @SerializedName("women_driver")
    @Expose
    private boolean womenDriver;

    @SerializedName("baby_seat")
    @Expose
    private boolean babySeat;

    @SerializedName("suggestions")
    @Expose
    private String suggestions;

    public boolean isWomenDriver() {
        return womenDriver;
    }

    public void setWomenDriver(boolean womenDriver) {
        this.womenDriver = womenDriver;
    }

    public boolean isBabySeat() {
        return babySeat;
    }

    public void setBabySeat(boolean babySeat) {
        this.babySeat = babySeat;
    }

    public String getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(String suggestions) {
        this.suggestions = suggestions;
    }

    /**
     * A new Gson writes each field under its SerializedName key and leaves null fields out by
     * default. For example, womenDriver true, babySeat false and no suggestions give
     * {"women_driver":true,"baby_seat":false}. That string is then parsed into a JSONObject.
     */
    public JSONObject toJSONObject() throws JSONException {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return new JSONObject(json);
    }
}
