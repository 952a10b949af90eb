package com.dorranex.partner.fragments.backgroundCheck.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the background-check auth call; data carries the order id the later steps are sent
 * with. data stays null when the key is absent.
 */
public class ResponseAuth {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @Expose
        @SerializedName("order_id")
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
