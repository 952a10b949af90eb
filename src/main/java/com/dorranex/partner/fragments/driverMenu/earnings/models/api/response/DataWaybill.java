/*
 * Models a waybill response made of two nested objects, trip details and driver details, each
 * mapped from JSON keys by Gson annotations and read through plain getters. Both nested objects
 * are created by field initializers, so getTrip and getDriver on a newly constructed instance
 * return empty objects rather than null.
 */
package com.dorranex.partner.fragments.driverMenu.earnings.models.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataWaybill {

    /**
     * Starts as an empty Trip, so a body without a trip key keeps this object, while an explicit
     * JSON null for the key replaces it with null.
     */
    @SerializedName("trip")
    @Expose
    private Trip trip = new Trip();
    @SerializedName("driver")
    @Expose
    private Driver driver = new Driver();

    public Trip getTrip() {
        return trip;
    }

    public Driver getDriver() {
        return driver;
    }

    /**
     * Non-static inner class, so each Trip holds a reference to its enclosing DataWaybill; the
     * field initializer above supplies that outer instance.
     */
    public class Trip{
        @SerializedName("trip")
        @Expose
        private String trip;
        @SerializedName("time")
        @Expose
        private String time;
        @SerializedName("passenger_name")
        @Expose
        private String passengerName;
        @SerializedName("via")
        @Expose
        private String via;
        @SerializedName("car_base_number")
        @Expose
        private String carBaseNumber;
        @SerializedName("from")
        @Expose
        private String from;
        @SerializedName("to")
        @Expose
        private String to;
        /**
         * toll is a float here, while DataTrip keeps toll as a String, so code handling both must
         * convert one of them.
         */
        @SerializedName("toll")
        @Expose
        private float toll;

        public String getTrip() {
            return trip;
        }

        public String getTime() {
            return time;
        }

        public String getPassengerName() {
            return passengerName;
        }

        public String getVia() {
            return via;
        }

        public String getCarBaseNumber() {
            return carBaseNumber;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public float getToll() {
            return toll;
        }
    }

    public class Driver{
        @SerializedName("driver_name")
        @Expose
        private String driverName;
        @SerializedName("livery")
        @Expose
        private String livery;
        @SerializedName("driver_license")
        @Expose
        private String driverLicense;
        @SerializedName("license_plate")
        @Expose
        private String licensePlate;
        /**
         * An int, so a missing passenger_capacity reads as 0.
         */
        @SerializedName("passenger_capacity")
        @Expose
        private int passengerCapacity;

        public String getDriverName() {
            return driverName;
        }

        public String getLivery() {
            return livery;
        }

        public String getDriverLicense() {
            return driverLicense;
        }

        public String getLicensePlate() {
            return licensePlate;
        }

        public int getPassengerCapacity() {
            return passengerCapacity;
        }
    }
}
