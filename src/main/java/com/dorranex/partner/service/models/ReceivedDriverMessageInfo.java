/*
 * Holds a driver-message payload mapped from JSON by Gson: session and pickup ids, a flag, a
 * message and an optional nested Payment. It is read-only once parsed.
 */
package com.dorranex.partner.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReceivedDriverMessageInfo implements Serializable {
    @Expose
    @SerializedName("session_id")
    private int session_id;

    @Expose
    @SerializedName("flag")
    private int flag;

    /**
     * Read from the key "message_driver", not "message", even though the getter is named
     * getMessage.
     */
    @Expose
    @SerializedName("message_driver")
    private String message;

    @Expose
    @SerializedName("pickup_time")
    private String pickupTime;

    @Expose
    @SerializedName("pickup_id")
    private int pickupId;

    /**
     * Null when the payload has no "payment" object.
     */
    @Expose
    @SerializedName("payment")
    private Payment payment;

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

    public Payment getPayment() {
        return payment;
    }
}
