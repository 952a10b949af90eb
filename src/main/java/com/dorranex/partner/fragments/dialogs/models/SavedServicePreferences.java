/*
 * Holds service preference flags and a language value as Gson-mapped fields, storing each yes/no
 * option as an int and exposing boolean reads over them. toJSONObject hands the whole object to
 * DataConvert, so the JSON keys come from the SerializedName annotations rather than the field
 * names.
 */
package com.dorranex.partner.fragments.dialogs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedServicePreferences {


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

    @SerializedName("language_spoken")
    @Expose
    private String languageSpoken;



    public void setThroughDoorService(boolean isThroughDoorService) {
        // Maps the boolean to the 1/0 int convention that isThroughDoorService reads back.
        this.throughDoorService = isThroughDoorService ? 1 : 0;
    }

    public boolean isThroughDoorService() {
        // Only exactly 1 reads as true; any other stored value, such as 0, 2 or -1, reads as
        // false.
        return throughDoorService == 1 ? true : false;
    }

    public boolean isPetFriendlyCar() {
        return petFriendlyCar == 1 ? true : false;
    }

    /**
     * Stores the raw int as given, unlike setThroughDoorService, so a value other than 1 makes
     * isPetFriendlyCar return false.
     */
    public void setPetFriendlyCar(int isPetFriendlyCar) {
        this.petFriendlyCar = isPetFriendlyCar;
    }

    public boolean isBabySeatSelected() {
        return babySeat == 1 ? true : false;
    }

    public void setBabySeat(int isBabySeat) {
        this.babySeat = isBabySeat;
    }

    public String getLanguagesSpoken() {
        return languageSpoken;
    }

    public boolean isLanguageSet(){
        // Null, empty and the string "0" (compared ignoring case) all count as no language chosen.
        if (languageSpoken == null || languageSpoken.isEmpty() || languageSpoken.equalsIgnoreCase("0")){
            return false;
        }else {
            return true;
        }
    }

    public void setLanguagesSpoken(String mLanguageID) {
        this.languageSpoken = mLanguageID;
    }

    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }


}
