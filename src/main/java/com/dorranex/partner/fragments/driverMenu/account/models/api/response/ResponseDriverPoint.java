/*
 * Response model for a driver's summary: a points score, a count of favourites, a count of
 * expiring documents, and the car and driver document verification flags. Gson fills it from the
 * JSON keys, the getters return the raw values, and toJSONObject turns it back into JSON through
 * DataConvert.
 */
package com.dorranex.partner.fragments.driverMenu.account.models.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDriverPoint {
    @Expose
    @SerializedName("points")
    private float points;
    @Expose
    @SerializedName("total_favorite")
    private int total_favorite;
    @Expose
    @SerializedName("expiring_doc")
    private int expiring_doc;
    @Expose
    @SerializedName("car_docs_verified")
    private int car_docs_verified;
    @Expose
    @SerializedName("driver_docs_verified")
    private int driver_docs_verified;

    public ResponseDriverPoint() {

    }

    public float getPoints() {
        return points;
    }

    public int getTotal_favorite() {
        return total_favorite;
    }

    public int getExpiring_doc() {
        return expiring_doc;
    }

    /**
     * Returned as a raw int, with no boolean conversion like CarType.getAllDocsVerified, so the
     * caller decides what counts as verified.
     */
    public int getCar_docs_verified() {
        return car_docs_verified;
    }

    public int getDriver_docs_verified() {
        return driver_docs_verified;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }

}
