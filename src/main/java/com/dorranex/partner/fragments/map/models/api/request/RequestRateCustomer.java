/*
 * Request body rating a customer for a session. It holds the token, a float rating and feedback
 * text, and DataConvert turns it into JSON.
 */
package com.dorranex.partner.fragments.map.models.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestRateCustomer {
    private String access_token;
    private int session_id;
    private float given_rating;
    private String feedback;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    /**
     * Stores the value into given_rating with no range check.
     */
    public void set_rating(float _rating) {
        this.given_rating = _rating;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
