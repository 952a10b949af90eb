/*
 * Holds one scheduled pickup request parsed by Gson: rider contact and image, pickup point and
 * time, an optional manual destination, car type, request status and a cancel flag. Unlike
 * DataLatestScheduleRide, it has setters for latitude, longitude, address and offset, so a caller
 * can overwrite these after parsing. Every other value stays as parsed, with zero or null for
 * absent keys.
 */
package com.dorranex.partner.fragments.map.models.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

@Nullable
public class DataScheduleRide {

    @SerializedName("pickup_id")
    @Expose
    private int pickupId;

    @SerializedName("session_id")
    @Expose
    private int sessionId;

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
    @SerializedName("user_email")
    private String userEmail;

    @Expose
    @SerializedName("user_image")
    private String userImage;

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
    @SerializedName("manual_destination_latitude")
    private double manualDestinationLatitude;

    @Expose
    @SerializedName("manual_destination_longitude")
    private double manualDestinationLongitude;

    @Expose
    @SerializedName("manual_destination_address")
    private String manualDestinationAddress;

    @Expose
    @SerializedName("confirmed_driver_id")
    private int confirmedDriverId;

    /**
     * The requested drivers arrive as one string, not a list, and splitting it into ids is left to
     * the caller.
     */
    @Expose
    @SerializedName("requested_drivers")
    private String requestedDrivers;

    @Expose
    @SerializedName("request_status")
    private int requestStatus;

    @Expose
    @SerializedName("car_type")
    private int carType;

    /**
     * There is no getCarName. This field is read only through getCarTypeName.
     */
    @Expose
    @SerializedName("car_name")
    private String carName;

    @Expose
    @SerializedName("offset")
    private int offset;

    /**
     * The dates value is also a single raw string, which this class neither parses nor validates.
     */
    @Expose
    @SerializedName("dates")
    private String dates;

    @Expose
    @SerializedName("date_modified")
    private String dateModified;

    /**
     * Cancel permission stays an int, so callers decide which values allow cancelling. An absent
     * key reads as 0.
     */
    @Expose
    @SerializedName("can_cancel")
    private int canCancel;

    public int getPickupId() {
        return pickupId;
    }

    public int getSessionId() {
        return sessionId;
    }

    public int getUserId() {
        return userId;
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

    public double getManualDestinationLatitude() {
        return manualDestinationLatitude;
    }

    public double getManualDestinationLongitude() {
        return manualDestinationLongitude;
    }

    public String getManualDestinationAddress() {
        return manualDestinationAddress;
    }

    public int getConfirmedDriverId() {
        return confirmedDriverId;
    }

    public String getRequestedDrivers() {
        return requestedDrivers;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public int getCarType() {
        return carType;
    }

    public int getOffset() {
        return offset;
    }

    public String getDateModified() {
        return dateModified;
    }

    public int getCanCancel() {
        return canCancel;
    }

    public String getDates() {
        return dates;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserMobile() {
        return userMobile;
    }

    /**
     * Each location setter changes one field only. A caller moving the pickup must set latitude,
     * longitude and address together, or the record will mix old and new values.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Returns the car name with null turned into an empty string, so callers get a usable label
     * even when the key is missing.
     */
    public String getCarTypeName() {
        return carName == null ? "" : carName;
    }
}
