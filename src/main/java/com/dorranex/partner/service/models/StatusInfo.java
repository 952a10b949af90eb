/*
 * Holds an occupant id and type plus an online flag mapped from JSON by Gson, and turns the flag
 * into a boolean.
 */
package com.dorranex.partner.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusInfo implements Serializable {

    @Expose
    @SerializedName("occupant_id")
    private int occupantId;

    @Expose
    @SerializedName("occupant_type")
    private int occupantType;

    @Expose
    @SerializedName("ql_online")
    private int qlOnline;

    public int getOccupantId() {
        return occupantId;
    }

    /**
     * True only when ql_online is exactly 1; a missing key leaves 0, which reads false.
     */
    public boolean getIsQlOnline() {
        return qlOnline == 1;
    }

    public int getOccupantType() {
        return occupantType;
    }
}
