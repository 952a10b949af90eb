package com.dorranex.partner.fragments.driverMenu.earnings.models.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day of the week's earnings ("earnings" list of the weekly earnings call); the amount is the
 * driver's pay for that day, under the "pay_to_driver" key.
 */
public class DataEarningDay {

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("weekday")
    private String weekday;

    @Expose
    @SerializedName("pay_to_driver")
    private float pay_to_driver;

    public String getDate() {
        return date;
    }

    public String getWeekday() {
        return weekday;
    }

    public float getPay_to_driver() {
        return pay_to_driver;
    }
}
