/*
 * Request body for a video statistic: a user type, an id sent as virtual_orientation_master_id,
 * and an access token. The setters fill it, and toJSONObject turns it into an org.json object by
 * serializing it with Gson and parsing the result.
 */
package com.dorranex.partner.fragments.driverMenu.account.models.api.request;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitVideoStat {
    @Expose
    @SerializedName("dorranex_user_type")
    private int dorranex_user_type;
    /**
     * Held as a long, so ids above the int range fit without overflow.
     */
    @Expose
    @SerializedName("virtual_orientation_master_id")
    private long virtual_orientation_master_id;

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    public SubmitVideoStat() {

    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setDorranex_user_type(int dorranex_user_type) {
        this.dorranex_user_type = dorranex_user_type;
    }

    public void setVirtual_orientation_master_id(long virtual_orientation_master_id) {
        this.virtual_orientation_master_id = virtual_orientation_master_id;
    }

    /**
     * Both numeric fields are primitives, so they are always present in the output, as 0 when
     * unset. The token is left out when it is null, because Gson skips null fields by default.
     */
    public JSONObject toJSONObject() throws JSONException {
        Gson gson = new Gson();
        JSONObject obj = new JSONObject(gson.toJson(this));
        return obj;
    }


}
