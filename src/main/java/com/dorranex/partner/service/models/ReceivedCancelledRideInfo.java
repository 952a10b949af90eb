/*
 * Holds a ride-cancellation payload made of a session id, a flag, a message and pickup details,
 * mapped from JSON by Gson. Every field except the message also has a matching setter, so code can
 * change an instance after parsing or build one by hand.
 */
package com.dorranex.partner.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReceivedCancelledRideInfo implements Serializable {
    @Expose
    @SerializedName("session_id")
    private int sessionId;

    /**
     * A boxed Integer, unlike the int ids, so it stays null when the key is missing; unboxing a
     * null getFlag() result into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("flag")
    private Integer flag;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * The field keeps the JSON-style underscore name, and its getter and setter follow it.
     */
    @Expose
    @SerializedName("pickup_time")
    private String pickup_time;

    @Expose
    @SerializedName("pickup_id")
    private int pickup_id;

    public Integer getFlag() {
        return flag;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    public int getPickup_id() {
        return pickup_id;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setPickup_time(String pickup_time) {
        this.pickup_time = pickup_time;
    }

    public void setPickup_id(int pickup_id) {
        this.pickup_id = pickup_id;
    }
}
