/*
 * Gson model for one weekday of earnings; fields marked @Expose take part when Gson is configured
 * to honor that annotation.
 */
package com.dorranex.partner.fragments.driverMenu.earnings.models.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataEarnedWeekDay {

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("fund_available_date")
    private String fund_available_date;

    /**
     * The JSON key released_amount fills this field, which getAmount returns; when the key is
     * absent it stays 0.
     */
    @Expose
    @SerializedName("released_amount")
    private float pay_to_driver;

    @Expose
    @SerializedName("weekday")
    private String weekday;

    public String getDate() {
        return date;
    }

    public String getWeekday() {
        return weekday;
    }

    public float getAmount() {
        return pay_to_driver;
    }

    public String getFundsAvailableDate() {
        return fund_available_date;
    }
}
