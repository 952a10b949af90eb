/*
 * Callback contract for a request: a JSONObject on success, an error string on failure.
 */
package com.dorranex.partner.interfaces;

import org.json.JSONObject;

public interface RetrofitResponse {
    void resultSuccess(JSONObject response);

    void resultFailure(String error);
}
