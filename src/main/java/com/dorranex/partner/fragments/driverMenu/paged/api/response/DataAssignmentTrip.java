/*
 * Models one trip assigned to a driver, filled by Gson from the server's field names and moved
 * between Android components as a Parcel. Most fields are final and set either by Gson or by the
 * Parcel constructor. A few fields can change locally: ride status, milestone, signed flag,
 * session id, the first-item marker and the declined list. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order, or every later field is
 * read from the wrong bytes. Integer flags from the server are turned into booleans by comparing
 * with 1.
 */
package com.dorranex.partner.fragments.driverMenu.paged.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataAssignmentTrip implements Parcelable, Serializable {

    @SerializedName("pickup_location")
    @Expose
    private final String pickupLocation;

    @SerializedName("dropoff_location")
    @Expose
    private final String dropoffLocation;

    @SerializedName("pickup_date")
    @Expose
    private final String pickupDate;

    @SerializedName("mas_trip_id")
    @Expose
    private final long masTripId;

    @SerializedName("user_name")
    @Expose
    private final String userName;

    @SerializedName("user_mobile")
    @Expose
    private final String userMobile;

    @SerializedName("pickup_latitude")
    @Expose
    private final double pickupLatitude;

    @SerializedName("pickup_longitude")
    @Expose
    private final double pickupLongitude;

    @SerializedName("dropoff_latitude")
    @Expose
    private final double dropoffLatitude;

    @SerializedName("dropoff_longitude")
    @Expose
    private final double dropoffLongitude;

    @SerializedName("offset")
    @Expose
    private final long offset;

    /**
     * Not final, so screens can move the status forward through setRideStatus without reloading
     * the trip.
     */
    @SerializedName("ride_status")
    @Expose
    private int rideStatus;

    @SerializedName("ride_category")
    @Expose
    private final int rideCategory;

    /**
     * Raw server flag; doWillCall treats only 1 as true, so any other value, such as 2, reads as
     * false.
     */
    @SerializedName("will_call")
    @Expose
    private final int willCall;

    @SerializedName("ride_milestone")
    @Expose
    private int rideMilestone;

    @SerializedName("paid")
    @Expose
    private final int paid;

    @SerializedName("is_signed")
    @Expose
    private int isSigned;

    /**
     * Space-separated list of driver ids with a leading space before each id, e.g. " 3 5", kept in
     * that shape by updateDeclinedSentTo and removeDeclinedSentTo.
     */
    @SerializedName("declined_sent_to")
    @Expose
    private String declinedSentTo;

    @SerializedName("driver_id")
    @Expose
    private final long driverId;

    @SerializedName("user_image")
    @Expose
    private final String userImage;

    /**
     * Has no JSON name annotation, so it lives only on the client and is carried across a Parcel
     * through the byte written in writeToParcel.
     */
    private boolean isFirst;

    @SerializedName("dispatching_car_base_name")
    @Expose
    private final String dispatchingCarBaseName;

    @SerializedName("car_base_support_number")
    @Expose
    private final String carbaseSupportNumber;

    @SerializedName("driver_payout")
    @Expose
    private final float driverPayout;

    @SerializedName("estimate_minutes")
    @Expose
    private final float estimateMinutes;

    @SerializedName("estimate_distance")
    @Expose
    private final float estimateDistance;

    @SerializedName("time_left_to_pickup")
    @Expose
    private long timeLeftToPickup;

    @SerializedName("session_id")
    @Expose
    private long sessionId;

    @SerializedName("user_id")
    @Expose
    private final long userId;

    protected DataAssignmentTrip(Parcel in) {
        pickupLocation = in.readString();
        dropoffLocation = in.readString();
        pickupDate = in.readString();
        masTripId = in.readLong();
        // userId is read right after masTripId, not in declaration order; this matches
        // writeToParcel, and both places must change together.
        userId = in.readLong();
        userName = in.readString();
        userMobile = in.readString();
        pickupLatitude = in.readDouble();
        pickupLongitude = in.readDouble();
        dropoffLatitude = in.readDouble();
        dropoffLongitude = in.readDouble();
        offset = in.readLong();
        rideStatus = in.readInt();
        rideCategory = in.readInt();
        willCall = in.readInt();
        rideMilestone = in.readInt();
        paid = in.readInt();
        isSigned = in.readInt();
        declinedSentTo = in.readString();
        driverId = in.readLong();
        userImage = in.readString();
        // Booleans travel as a single byte; any nonzero byte reads back as true.
        isFirst = in.readByte() != 0;
        dispatchingCarBaseName = in.readString();
        carbaseSupportNumber = in.readString();
        driverPayout = in.readFloat();
        estimateMinutes = in.readFloat();
        estimateDistance = in.readFloat();
        timeLeftToPickup = in.readLong();
        sessionId = in.readLong();
    }

    /**
     * Android uses this factory to rebuild trips from a Parcel, and arrays of trips for list
     * extras.
     */
    public static final Creator<DataAssignmentTrip> CREATOR = new Creator<DataAssignmentTrip>() {
        @Override
        public DataAssignmentTrip createFromParcel(Parcel in) {
            return new DataAssignmentTrip(in);
        }

        @Override
        public DataAssignmentTrip[] newArray(int size) {
            return new DataAssignmentTrip[size];
        }
    };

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

    public String getUserMobile() {
        return userMobile;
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

    public void setRideStatus(int rideStatus) {
        this.rideStatus = rideStatus;
    }

    public int getRideCategory() {
        return rideCategory;
    }

    public String getDeclinedSentTo() {
        return declinedSentTo;
    }

    public void updateDeclinedSentTo(int driverOnlineId) {
        // Appends a space and the id, so " 3" becomes " 3 5" after adding 5; the same id can be
        // appended twice.
        declinedSentTo = declinedSentTo + " " + Integer.toString(driverOnlineId);
    }

    public long getDriverId() {
        return driverId;
    }

    public String getUserImage() {
        return userImage;
    }

    public boolean doWillCall() {
        return (willCall == 1);
    }

    public int getRideMilestone() { return rideMilestone; }

    public void setRideMilestone(int rideMilestone) { this.rideMilestone = rideMilestone; }

    public long getUserId() {
        return userId;
    }

    public boolean isPaid() {
        return (paid == 1);
    }

    public boolean isSigned() {
        return (isSigned == 1);
    }

    public void setIsSigned(boolean isSign) {
        this.isSigned = isSign ? 1 : 0;
    }

    public float getDriverPayout() { return driverPayout; }

    public long getTimeLeftToPickup() {
        return timeLeftToPickup;
    }

    /**
     * Removes every occurrence of " id" that stands as a whole id, so removing 7 from " 7 71"
     * leaves " 71".
     */
    public void removeDeclinedSentTo(int driverOnlineId) {
        // The leading space keeps 7 from matching the tail of 17, because " 7" is not inside "
        // 17".
        String declined = " " + Integer.toString(driverOnlineId);
        // Skips the regex when the list is null, empty or cannot contain the id.
        if (declinedSentTo != null && declinedSentTo.length()>0 && declinedSentTo.contains(declined)) {
            declinedSentTo = declinedSentTo.replaceAll(declined + "(?=\\s|$)","");
        }
    }

    public String getDispatchingCarBaseName() {
        return dispatchingCarBaseName;
    }

    public String getCarbaseSupportNumber() {
        return carbaseSupportNumber;
    }

    /**
     * The cast truncates toward zero, so 12.9 minutes returns 12.
     */
    public long getEstimateMinutes() { return (long)estimateMinutes; }

    /**
     * Truncated the same way, so 3.7 becomes 3.
     */
    public long getEstimateDistance() { return (long)estimateDistance; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pickupLocation);
        dest.writeString(dropoffLocation);
        dest.writeString(pickupDate);
        dest.writeLong(masTripId);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(userMobile);
        dest.writeDouble(pickupLatitude);
        dest.writeDouble(pickupLongitude);
        dest.writeDouble(dropoffLatitude);
        dest.writeDouble(dropoffLongitude);
        dest.writeLong(offset);
        dest.writeInt(rideStatus);
        dest.writeInt(rideCategory);
        dest.writeInt(willCall);
        dest.writeInt(rideMilestone);
        dest.writeInt(paid);
        dest.writeInt(isSigned);
        dest.writeString(declinedSentTo);
        dest.writeLong(driverId);
        dest.writeString(userImage);
        dest.writeByte((byte) (isFirst ? 1 : 0));
        dest.writeString(dispatchingCarBaseName);
        dest.writeString(carbaseSupportNumber);
        dest.writeFloat(driverPayout);
        dest.writeFloat(estimateMinutes);
        dest.writeFloat(estimateDistance);
        dest.writeLong(timeLeftToPickup);
        dest.writeLong(sessionId);
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }
}
