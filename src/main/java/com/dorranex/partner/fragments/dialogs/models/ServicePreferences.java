/*
 * Holds a service preference payload of int flags and a language id, each mapped to a JSON key by
 * its SerializedName annotation. The setters store values exactly as passed, with no range check,
 * and toJSONObject converts the object through DataConvert.
 */
package com.dorranex.partner.fragments.dialogs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicePreferences {


    @SerializedName("through_door_service")
    @Expose
    private int throughDoorService;

    @SerializedName("pet_friendly_car")
    @Expose
    private int petFriendlyCar;

    @SerializedName("prefer_airport")
    @Expose
    private int preferAirport;

    @SerializedName("baby_seat")
    @Expose
    private int babySeat;

    /**
     * Serialized under language_id, whereas SavedServicePreferences keeps its language value under
     * language_spoken.
     */
    @SerializedName("language_id")
    @Expose
    private String languageId;

    public void setBabySeat(int babySeat) {
        this.babySeat = babySeat;
    }

    public void setThroughDoorService(int throughDoorService) {
        this.throughDoorService = throughDoorService;
    }

    public void setPetFriendlyCar(int petFriendlyCar) {
        this.petFriendlyCar = petFriendlyCar;
    }

    public boolean isLanguageSet(){
        // Null, empty or the string "0" (ignoring case) means no language is set; any other text
        // counts as set.
        if (languageId == null || languageId.isEmpty() || languageId.equalsIgnoreCase("0")){
            return false;
        }else {
            return true;
        }
    }


    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }


    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }

}
