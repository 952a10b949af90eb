/*
 * Models one row of a paged trip list, filled by Gson from the server's field names and sent
 * between Android components as a Parcel. Apart from rideStatus and the client-only flags isFirst
 * and isLive, no field has a setter, so a row keeps the values it arrived with. The Parcel
 * constructor and writeToParcel walk the fields in the same order, declaration order, ending with
 * the two client-only flags as bytes. It carries a smaller set of fields than an assigned trip,
 * plus a trip leg id, pickup time, miles and car name.
 */
package com.dorranex.partner.fragments.driverMenu.paged.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataPagedTrip implements Parcelable, Serializable {
    /**
     * Identifies one leg of the trip named by masTripId, so several rows can share a masTripId.
     */
    @SerializedName("trip_leg_id")
    @Expose
    private long tripLegId;

    @SerializedName("pickup_location")
    @Expose
    private String pickupLocation;

    @SerializedName("dropoff_location")
    @Expose
    private String dropoffLocation;

    @SerializedName("pickup_date")
    @Expose
    private String pickupDate;

    @SerializedName("pickup_time")
    @Expose
    private String pickupTime;

    @SerializedName("mas_trip_id")
    @Expose
    private long masTripId;

    @SerializedName("user_name")
    @Expose
    private String userName;

    @SerializedName("pickup_latitude")
    @Expose
    private double pickupLatitude;

    @SerializedName("pickup_longitude")
    @Expose
    private double pickupLongitude;

    @SerializedName("dropoff_latitude")
    @Expose
    private double dropoffLatitude;

    @SerializedName("dropoff_longitude")
    @Expose
    private double dropoffLongitude;

    @SerializedName("offset")
    @Expose
    private long offset;

    @SerializedName("ride_status")
    @Expose
    private int rideStatus;

    @SerializedName("ride_category")
    @Expose
    private int rideCategory;

    @SerializedName("user_image")
    @Expose
    private String userImage;

    @SerializedName("dispatching_car_base_name")
    @Expose
    private String dispatchingCarBaseName;

    /**
     * Kept as the server's text rather than a number, so callers must parse it before comparing or
     * summing.
     */
    @SerializedName("miles")
    @Expose
    private String miles;

    /**
     * Raw server flag; doWillCall reports true only when it is 1.
     */
    @SerializedName("will_call")
    @Expose
    private int willCall;

    @SerializedName("driver_payout")
    @Expose
    private float driverPayout;

    /**
     * Kept as a float but handed out as a whole number by getEstimateMinutes.
     */
    @SerializedName("estimate_minutes")
    @Expose
    private float estimateMinutes;

    @SerializedName("car_name")
    @Expose
    private String carName;

    /**
     * isFirst and isLive have no JSON name annotations, so they start false after Gson parsing and
     * are set by the client.
     */
    private boolean isFirst;
    private boolean isLive;

    /**
     * Reads in the exact order writeToParcel writes; the two trailing bytes restore the
     * client-only flags.
     */
    protected DataPagedTrip(Parcel in) {
        tripLegId = in.readLong();
        pickupLocation = in.readString();
        dropoffLocation = in.readString();
        pickupDate = in.readString();
        pickupTime = in.readString();
        masTripId = in.readLong();
        userName = in.readString();
        pickupLatitude = in.readDouble();
        pickupLongitude = in.readDouble();
        dropoffLatitude = in.readDouble();
        dropoffLongitude = in.readDouble();
        offset = in.readLong();
        rideStatus = in.readInt();
        rideCategory = in.readInt();
        userImage = in.readString();
        dispatchingCarBaseName = in.readString();
        miles = in.readString();
        willCall = in.readInt();
        driverPayout = in.readFloat();
        estimateMinutes = in.readFloat();
        carName = in.readString();
        // A nonzero byte means true, matching the 1 or 0 that writeToParcel writes.
        isFirst = in.readByte() != 0;
        isLive = in.readByte() != 0;
    }

    public static final Creator<DataPagedTrip> CREATOR = new Creator<DataPagedTrip>() {
        @Override
        public DataPagedTrip createFromParcel(Parcel in) {
            return new DataPagedTrip(in);
        }

        @Override
        public DataPagedTrip[] newArray(int size) {
            return new DataPagedTrip[size];
        }
    };

    public String getCarName() {
        return carName;
    }

    /**
     * Client-side marker, and the only one of the two flags with no JSON source that a list view
     * can switch after loading.
     */
    public void setLive(boolean live) {
        isLive = live;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    public String getDropoffLocation() {
        return dropoffLocation;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public long getMasTripId() {
        return masTripId;
    }

    public String getUserName() {
        return userName;
    }

    public double getPickupLatitude() {
        return pickupLatitude;
    }

    public double getPickupLongitude() {
        return pickupLongitude;
    }

    public double getDropoffLatitude() {
        return dropoffLatitude;
    }

    public double getDropoffLongitude() {
        return dropoffLongitude;
    }

    public long getOffset() {
        return offset;
    }

    public int getRideStatus() {
        return rideStatus;
    }

    /**
     * The only server field with a setter, so a row can show a status change without a reload.
     */
    public void setRideStatus(int rideStatus) {
        this.rideStatus = rideStatus;
    }

    public int getRideCategory() {
        return rideCategory;
    }

    public String getUserImage() {
        return userImage;
    }

    public long getTripLegId() {
        return tripLegId;
    }

    public String getDispatchingCarBaseName() {
        return dispatchingCarBaseName;
    }

    public String getMiles() {
        return miles;
    }

    public boolean doWillCall() {
        return (willCall == 1);
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public float getDriverPayout() { return driverPayout; }

    /**
     * The cast drops the fraction, so 7.6 minutes returns 7 and 0.4 returns 0.
     */
    public long getEstimateMinutes() {
        return (long)estimateMinutes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(tripLegId);
        dest.writeString(pickupLocation);
        dest.writeString(dropoffLocation);
        dest.writeString(pickupDate);
        dest.writeString(pickupTime);
        dest.writeLong(masTripId);
        dest.writeString(userName);
        dest.writeDouble(pickupLatitude);
        dest.writeDouble(pickupLongitude);
        dest.writeDouble(dropoffLatitude);
        dest.writeDouble(dropoffLongitude);
        dest.writeLong(offset);
        dest.writeInt(rideStatus);
        dest.writeInt(rideCategory);
        dest.writeString(userImage);
        dest.writeString(dispatchingCarBaseName);
        dest.writeString(miles);
        dest.writeInt(willCall);
        dest.writeFloat(driverPayout);
        dest.writeFloat(estimateMinutes);
        dest.writeString(carName);
        // Booleans are written as 1 or 0 bytes because Parcel is used here through single-byte
        // writes, not a boolean call.
        dest.writeByte((byte) (isFirst ? 1 : 0));
        dest.writeByte((byte) (isLive ? 1 : 0));
    }
}
