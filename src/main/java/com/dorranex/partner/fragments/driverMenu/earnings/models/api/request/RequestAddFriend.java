/*
 * Request body for adding a friend: the caller sets the access token and friend id, and
 * toJSONObject hands this object to DataConvert to build the JSON.
 */
package com.dorranex.partner.fragments.driverMenu.earnings.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAddFriend {

    /**
     * With no setters for the two type fields, every request carries these string defaults.
     */
    private String dorranex_user_type = "1";
    private String access_token;
    private String friend_type = "0";
    private String friend_id;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
