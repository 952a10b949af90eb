/*
 * Holds one scheduled ride as read from a JSON response using the Gson field names given. It can
 * be passed between Android components as a Parcelable and also implements Serializable.
 * writeToParcel writes every field in one fixed order and the Parcel constructor reads them back
 * in that same order, so the two must change together. isFirst and heading carry no Gson
 * annotations and are set through their setters. Most accessors return fields unchanged;
 * getCarTypeName and toShowFareFixed are the exceptions.
 */
package com.dorranex.partner.fragments.driverMenu.schedule.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataScheduleRide implements Serializable, Parcelable {
    @SerializedName("pickup_id")
    @Expose
    private int pickupId;
    @SerializedName("session_id")
    @Expose
    private int sessionId;
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * The schedule adapter shows this raw string when it cannot parse or format dates.
     */
    @SerializedName("pickup_time")
    @Expose
    private String pickupTime;
    @SerializedName("manual_destination_latitude")
    @Expose
    private double manualDestinationLatitude;
    @SerializedName("manual_destination_longitude")
    @Expose
    private double manualDestinationLongitude;
    @SerializedName("manual_destination_address")
    @Expose
    private String manualDestinationAddress;
    @SerializedName("confirmed_driver_id")
    @Expose
    private int confirmedDriverId;
    /**
     * Kept as a single String, not a list; any splitting is left to the caller.
     */
    @SerializedName("requested_drivers")
    @Expose
    private String requestedDrivers;
    /**
     * The schedule adapter reads 1 as confirmed, 0 as not confirmed and 2 as rejected.
     */
    @SerializedName("request_status")
    @Expose
    private int requestStatus;
    @SerializedName("car_type")
    @Expose
    private int carType;
    /**
     * Minutes that the schedule adapter adds to the parsed dates value before it shows the date.
     */
    @SerializedName("offset")
    @Expose
    private int offset;
    @SerializedName("date_modified")
    @Expose
    private String dateModified;
    /**
     * Parsed by the app's universal date format in the schedule adapter; a value that does not
     * match makes the adapter fall back to pickupTime.
     */
    @SerializedName("dates")
    @Expose
    private String dates;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_email")
    @Expose
    private String userEmail;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    @SerializedName("user_mobile")
    @Expose
    private String userMobile;

    @SerializedName("car_name")
    @Expose
    private String carTypeName;
    /**
     * Read by callers together with toShowFareFixed, which tells whether this amount applies.
     */
    @SerializedName("fare_fixed")
    @Expose
    private double fareFixed;
    //1-yes,0-no
    @SerializedName("show_fare_fixed")
    @Expose
    private int showFareFixed;

    /**
     * Neither field has Gson annotations. Both are still written to and read from the parcel, as
     * the last two entries.
     */
    private boolean isFirst;
    private String heading;

    /**
     * A no-argument constructor lets Gson create the object and leaves unmapped fields at their
     * defaults (0, 0.0, false or null).
     */
    public DataScheduleRide() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. Adding, removing or moving
     * one read without the matching write shifts every later value, for example an int read where
     * a double was written. Strings written as null come back as null.
     */
    protected DataScheduleRide(Parcel in) {
        pickupId = in.readInt();
        sessionId = in.readInt();
        userId = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        pickupTime = in.readString();
        manualDestinationLatitude = in.readDouble();
        manualDestinationLongitude = in.readDouble();
        manualDestinationAddress = in.readString();
        confirmedDriverId = in.readInt();
        requestedDrivers = in.readString();
        requestStatus = in.readInt();
        carType = in.readInt();
        offset = in.readInt();
        dateModified = in.readString();
        dates = in.readString();
        userName = in.readString();
        userEmail = in.readString();
        userImage = in.readString();
        userMobile = in.readString();
        carTypeName = in.readString();
        fareFixed = in.readDouble();
        showFareFixed = in.readInt();
        // The boolean travels as a byte: 1 for true, 0 for false, and any nonzero byte reads as
        // true.
        isFirst = in.readByte() != 0;
        heading = in.readString();
    }

    /**
     * Parcelable requires a static CREATOR field. createFromParcel delegates to the protected
     * constructor, and newArray returns an array of the requested size filled with nulls.
     */
    public static final Creator<DataScheduleRide> CREATOR = new Creator<DataScheduleRide>() {
        @Override
        public DataScheduleRide createFromParcel(Parcel in) {
            return new DataScheduleRide(in);
        }

        @Override
        public DataScheduleRide[] newArray(int size) {
            return new DataScheduleRide[size];
        }
    };

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public int getPickupId() {
        return pickupId;
    }

    public void setPickupId(int pickupId) {
        this.pickupId = pickupId;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public double getManualDestinationLatitude() {
        return manualDestinationLatitude;
    }

    public void setManualDestinationLatitude(double manualDestinationLatitude) {
        this.manualDestinationLatitude = manualDestinationLatitude;
    }

    public double getManualDestinationLongitude() {
        return manualDestinationLongitude;
    }

    public void setManualDestinationLongitude(double manualDestinationLongitude) {
        this.manualDestinationLongitude = manualDestinationLongitude;
    }

    public String getManualDestinationAddress() {
        return manualDestinationAddress;
    }

    public void setManualDestinationAddress(String manualDestinationAddress) {
        this.manualDestinationAddress = manualDestinationAddress;
    }

    public int getConfirmedDriverId() {
        return confirmedDriverId;
    }

    public void setConfirmedDriverId(int confirmedDriverId) {
        this.confirmedDriverId = confirmedDriverId;
    }

    public String getRequestedDrivers() {
        return requestedDrivers;
    }

    public void setRequestedDrivers(String requestedDrivers) {
        this.requestedDrivers = requestedDrivers;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getDateModified() {
        return dateModified;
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

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    /**
     * A null car name becomes an empty string so callers can use it without a null check; the
     * other String getters can still return null.
     */
    public String getCarTypeName() {
        return carTypeName == null ? "" : carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public double getFareFixed() {
        return fareFixed;
    }

    public void setFareFixed(double fareFixed) {
        this.fareFixed = fareFixed;
    }

    /**
     * There is no getter for the raw int; toShowFareFixed is the only way to read it.
     */
    public void setShowFareFixed(int showFareFixed) {
        this.showFareFixed = showFareFixed;
    }

    /**
     * Only exactly 1 counts as true. A value of 0, any other value, or a missing field (which
     * stays at the default 0) gives false.
     */
    public boolean toShowFareFixed() {
        return this.showFareFixed == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pickupId);
        dest.writeInt(sessionId);
        dest.writeInt(userId);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeString(pickupTime);
        dest.writeDouble(manualDestinationLatitude);
        dest.writeDouble(manualDestinationLongitude);
        dest.writeString(manualDestinationAddress);
        dest.writeInt(confirmedDriverId);
        dest.writeString(requestedDrivers);
        dest.writeInt(requestStatus);
        dest.writeInt(carType);
        dest.writeInt(offset);
        dest.writeString(dateModified);
        dest.writeString(dates);
        dest.writeString(userName);
        dest.writeString(userEmail);
        dest.writeString(userImage);
        dest.writeString(userMobile);
        dest.writeString(carTypeName);
        dest.writeDouble(fareFixed);
        dest.writeInt(showFareFixed);
        // Writes isFirst as a byte because the Parcel constructor reads it with readByte.
        dest.writeByte((byte) (isFirst ? 1 : 0));
        dest.writeString(heading);
    }
}
