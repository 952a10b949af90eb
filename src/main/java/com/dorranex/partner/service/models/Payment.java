/*
 * Holds one payment summary that Gson fills from the JSON keys named in @SerializedName, with the
 * tax breakdown in a nested Taxes object. There are only getters, so every value comes from
 * deserialization, and amounts are returned exactly as parsed.
 */
package com.dorranex.partner.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Payment implements Serializable {

    /**
     * As a non-static inner class, each Taxes instance keeps a reference to its enclosing Payment,
     * and Java serialization writes that Payment along with it.
     */
    class Taxes implements Serializable {
        @Expose
        @SerializedName("black_car_fund")
        private double blackCarFund;

        @Expose
        @SerializedName("sales_tax")
        private double salesTax;

        public double getBlackCarFund() {
            return blackCarFund;
        }

        public double getSalesTax() {
            return salesTax;
        }
    }

    /**
     * An int flag, not a boolean: the getter returns the raw number, so callers decide which
     * values mean success.
     */
    @Expose
    @SerializedName("is_payment_successful")
    private int isPaymentSuccessful;

    @Expose
    @SerializedName("fare_calculated")
    private double fareCalculated;

    @Expose
    @SerializedName("discount")
    private double discount;

    @Expose
    @SerializedName("total_with_tax")
    private double totalWithTax;

    @Expose
    @SerializedName("pay_to_driver")
    private double payToDriver;

    /**
     * Kept as a string and returned unparsed, so its format is whatever the JSON held;
     * ride_distance is handled the same way.
     */
    @Expose
    @SerializedName("ride_time")
    private String rideTime;

    /**
     * Stays null when the JSON has no "taxes" object, so getTaxes can return null.
     */
    @Expose
    @SerializedName("taxes")
    private Taxes taxes;

    @Expose
    @SerializedName("is_free_ride")
    private int isFreeRide;

    @Expose
    @SerializedName("ride_distance")
    private String rideDistance;

    public double getDiscount() {
        return discount;
    }

    public double getFareCalculated() {
        return fareCalculated;
    }

    public int getIsFreeRide() {
        return isFreeRide;
    }

    public int getIsPaymentSuccessful() {
        return isPaymentSuccessful;
    }

    public double getPayToDriver() {
        return payToDriver;
    }

    public String getRideDistance() {
        return rideDistance;
    }

    public String getRideTime() {
        return rideTime;
    }

    public double getTotalWithTax() {
        return totalWithTax;
    }

    public Taxes getTaxes() {
        return taxes;
    }
}
