/*
 * Holds one ride record that Gson fills from JSON, with each field bound by @SerializedName to a
 * snake_case key. It combines accepted-ride data (driver, car, accept point and time, fare rates,
 * payment flag) with scheduled-request data (pickup id, request status, minutes remaining,
 * acknowledgement). There is no constructor logic and there are no setters, so every value comes
 * from parsing. A key absent from the JSON leaves an int, float or double at zero and a String at
 * null.
 */
package com.dorranex.partner.fragments.map.models.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataLatestScheduleRide {

    @Expose
    @SerializedName("car_image")
    private String carImage;

    /**
     * Distance arrives as text, unlike the numeric coordinates beside it, so a caller that needs a
     * number must parse it and handle a null or malformed value.
     */
    @Expose
    @SerializedName("accept_distance")
    private String acceptDistance;

    @Expose
    @SerializedName("accept_latitude")
    private double acceptLatitude;

    @Expose
    @SerializedName("accept_longitude")
    private double acceptLongitude;

    /**
     * This and the other time fields (arrival, start, pickup, date modified, acknowledged at) stay
     * as raw strings. No parsing or time-zone handling happens here, so their format is whatever
     * the server sends.
     */
    @Expose
    @SerializedName("accept_time")
    private String acceptTime;

    @Expose
    @SerializedName("arrival_time")
    private String arrivalTime;

    @Expose
    @SerializedName("car_name")
    private String carName;

    @Expose
    @SerializedName("car_type")
    private int carType;

    @Expose
    @SerializedName("driver_id")
    private int driverId;

    @Expose
    @SerializedName("session_id")
    private int sessionId;

    @Expose
    @SerializedName("driver_rating")
    private float driverRating;

    /**
     * The fare values mix types: the fixed fare is a double, while the factor and the per-km and
     * per-minute rates are floats, which keep only about seven significant digits.
     */
    @Expose
    @SerializedName("fare_factor")
    private float fareFactor;

    @Expose
    @SerializedName("fare_fixed")
    private double fareFixed;

    @Expose
    @SerializedName("fare_per_km")
    private float farePerKm;

    @Expose
    @SerializedName("fare_per_min")
    private float farePerMin;

    /**
     * Payment success stays an int rather than being turned into a boolean, so callers compare it
     * themselves, and a missing key reads as 0.
     */
    @Expose
    @SerializedName("is_payment_successful")
    private int isPaymentSuccessful;

    @Expose
    @SerializedName("manual_destination_address")
    private String manualDestinationAddress;

    @Expose
    @SerializedName("manual_destination_latitude")
    private double manualDestinationLatitude;

    @Expose
    @SerializedName("manual_destination_longitude")
    private double manualDestinationLongitude;

    /**
     * The pickup point has its own coordinate and address keys, separate from the plain latitude,
     * longitude and address keys further down. Gson fills each set independently, and nothing in
     * this class reconciles them.
     */
    @Expose
    @SerializedName("pickup_latitude")
    private double pickupLatitude;

    @Expose
    @SerializedName("pickup_location_address")
    private String pickupLocationAddress;

    @Expose
    @SerializedName("pickup_longitude")
    private double pickupLongitude;

    @Expose
    @SerializedName("region_id")
    private int regionId;

    @Expose
    @SerializedName("ride_status")
    private int rideStatus;

    @Expose
    @SerializedName("split_fare_key")
    private String splitFareKey;

    @Expose
    @SerializedName("start_time")
    private String startTime;

    @Expose
    @SerializedName("pickup_id")
    private int pickupId;


    @Expose
    @SerializedName("user_id")
    private int userId;

    @Expose
    @SerializedName("user_name")
    private String userName;

    @Expose
    @SerializedName("user_mobile")
    private String userMobile;

    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("pickup_time")
    private String pickupTime;

    @Expose
    @SerializedName("confirmed_driver_id")
    private int confirmedDriverId;

    @Expose
    @SerializedName("request_status")
    private int requestStatus;

    @Expose
    @SerializedName("offset")
    private int offset;

    @Expose
    @SerializedName("date_modified")
    private String dateModified;

    /**
     * Zero here is ambiguous: it may be a real zero-minute value or simply what an absent key
     * leaves behind.
     */
    @Expose
    @SerializedName("minutes_remaining")
    private int minutesRemaining;

    /**
     * This acknowledgement int flag pairs with the acknowledged-at string below, which is null
     * when its key is missing.
     */
    @Expose
    @SerializedName("is_acknowledged")
    private int isAcknowledged;

    @Expose
    @SerializedName("acknowledged_at")
    private String acknowledgedAtTime;


    public String getCarImage() {
        return carImage;
    }

    public String getAcceptDistance() {
        return acceptDistance;
    }

    public double getAcceptLatitude() {
        return acceptLatitude;
    }

    public double getAcceptLongitude() {
        return acceptLongitude;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    /**
     * This is the only getter that guards against null. A missing or JSON-null car name comes back
     * as an empty string, while every other String getter here may return null.
     */
    public String getCarName() {
        return carName == null ? "" : carName;
    }

    public int getCarType() {
        return carType;
    }

    public int getDriverId() {
        return driverId;
    }

    public int getSessionId() {
        return sessionId;
    }

    public float getDriverRating() {
        return driverRating;
    }

    public float getFareFactor() {
        return fareFactor;
    }

    public double getFareFixed() {
        return fareFixed;
    }

    public float getFarePerKm() {
        return farePerKm;
    }

    public float getFarePerMin() {
        return farePerMin;
    }

    public int getIsPaymentSuccessful() {
        return isPaymentSuccessful;
    }

    public String getManualDestinationAddress() {
        return manualDestinationAddress;
    }

    public double getManualDestinationLatitude() {
        return manualDestinationLatitude;
    }

    public double getManualDestinationLongitude() {
        return manualDestinationLongitude;
    }

    public double getPickupLatitude() {
        return pickupLatitude;
    }

    public String getPickupLocationAddress() {
        return pickupLocationAddress;
    }

    public double getPickupLongitude() {
        return pickupLongitude;
    }

    public int getRegionId() {
        return regionId;
    }

    public int getRideStatus() {
        return rideStatus;
    }

    public String getSplitFareKey() {
        return splitFareKey;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getPickupId() {
        return pickupId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public int getConfirmedDriverId() {
        return confirmedDriverId;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public int getOffset() {
        return offset;
    }

    public String getDateModified() {
        return dateModified;
    }

    public int getMinutesRemaining() {
        return minutesRemaining;
    }

    public int getIsAcknowledged() {
        return isAcknowledged;
    }

    public String getAcknowledgedAtTime() {
        return acknowledgedAtTime;
    }
}
