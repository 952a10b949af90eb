/*
 * Callback pair for a request: one method for a JSON success response, one for errors.
 */
package com.dorranex.partner.volleyApi.interfaces;

import org.json.JSONObject;

public interface ApiCallListener {
    void onSuccess(JSONObject response);


    void onError(JSONObject error, String errorMsg);

}
