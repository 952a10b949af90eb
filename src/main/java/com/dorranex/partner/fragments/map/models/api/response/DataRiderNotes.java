/*
 * Turns a rider's note flags from JSON ints into boolean getters, and adds a free-text note for
 * anything else.
 */
package com.dorranex.partner.fragments.map.models.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataRiderNotes {
    @SerializedName("visually_impaired")
    @Expose
    private int blind;

    @SerializedName("other_notes_description")
    @Expose
    private String description;

    @SerializedName("hearing_impaired")
    @Expose
    private int deaf;

    @SerializedName("other_notes")
    @Expose
    private int otherNotes;

    @SerializedName("frequent_flyer")
    @Expose
    private int frequentFlyer;

    @SerializedName("silent_ride")
    @Expose
    private int silentRide;

    public String getDescription() {
        return description;
    }

    /**
     * Each flag getter is true only for exactly 1, so 0, 2 or an absent key (left at 0) all give
     * false. isOtherNotesAdded does not check that the description is non-null.
     */
    public boolean isBlind() {
        return (blind == 1);
    }

    public boolean isDeaf() {
        return (deaf == 1);
    }

    public boolean isOtherNotesAdded() {
        return (otherNotes == 1);
    }

    public boolean isFrequentFlyer() {
        return (frequentFlyer == 1);
    }

    public boolean isSilentRide() {
        return (silentRide == 1);
    }
}
