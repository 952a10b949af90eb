/*
 * Read-only Gson model with the same session, flag, message and pickup fields as the
 * driver-message model, but it reads the plain "message" key and has no payment. Absent int keys
 * read as 0.
 */
package com.dorranex.partner.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReceivedMessageInfo implements Serializable {

    @Expose
    @SerializedName("session_id")
    private int session_id;

    @Expose
    @SerializedName("flag")
    private int flag;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("pickup_time")
    private String pickupTime;

    @Expose
    @SerializedName("pickup_id")
    private int pickupId;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public int getPickupId() {
        return pickupId;
    }

    public int getSession_id() {
        return session_id;
    }

    public String getPickupTime() {
        return pickupTime;
    }
}
