/*
 * Holds one ride record that Gson fills from JSON: timing strings, coordinates, fare parts, status
 * flags, rider details and car-base branding. Integer flags are mostly returned raw, but
 * showFareFixed and third_party_ride become booleans by comparing with 1. Many setters let code
 * change a parsed record in place. rideReceiveLocalTimeStamp has no @SerializedName key and is
 * filled through its own setter.
 */
package com.dorranex.partner.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.CarBaseInfo;

import java.io.Serializable;

public class ReceivedRideInfo implements Serializable {

    /**
     * An int rather than a boolean; setIsSchedule stores true as 1 and false as 0, and the getter
     * returns whatever number is held.
     */
    @Expose
    @SerializedName("is_schedule")
    private int isSchedule;

    @Expose
    @SerializedName("notification_send_date")
    private String notificationSendDate;

    @Expose
    @SerializedName("sent_at")
    private String timeSentAt;

    /**
     * Returned as the raw integer from the JSON; this class does no time arithmetic with it.
     */
    @Expose
    @SerializedName("time_diff")
    private int timeDiff;

    @Expose
    @SerializedName("black_car_fund")
    private double blackCarFund;

    @Expose
    @SerializedName("sales_tax")
    private double salesTax;

    @Expose
    @SerializedName("request_time")
    private String requestTime;

    /**
     * Coordinates are primitive doubles, so a missing key leaves 0.0, which reads the same as a
     * real zero.
     */
    @Expose
    @SerializedName("accept_latitude")
    private double acceptLatitude;

    @Expose
    @SerializedName("accept_longitude")
    private double acceptLongitude;

    @Expose
    @SerializedName("accept_time")
    private String acceptTime;

    @Expose
    @SerializedName("distance_fare")
    private double distanceFare;

    @Expose
    @SerializedName("driver_id")
    private int driverId;

    @Expose
    @SerializedName("driver_rating")
    private double driverRating;

    @Expose
    @SerializedName("drop_time")
    private String dropTime;

    @Expose
    @SerializedName("fare_factor")
    private double fareFactor;

    @Expose
    @SerializedName("fare_calculated")
    private double fareCalculated;

    @Expose
    @SerializedName("fare_per_km")
    private double farePerKm;

    @Expose
    @SerializedName("fare_per_min")
    private double farePerMin;

    @Expose
    @SerializedName("fare_fixed")
    private double fareFixed;

    /**
     * Ride state flags such as isAccepted and isArrived are ints that the getters return
     * unchanged, so callers compare them with numbers themselves.
     */
    @Expose
    @SerializedName("is_accepted")
    private int isAccepted;

    @Expose
    @SerializedName("arrival_time")
    private String arrivalTime;

    @Expose
    @SerializedName("cancellation_fee")
    private double cancellationFee;

    @Expose
    @SerializedName("cancellation_time")
    private String cancellationTime;

    @Expose
    @SerializedName("is_free_ride")
    private int isFreeRide;

    @Expose
    @SerializedName("is_arrived")
    private int isArrived;

    /**
     * Replaced through addMessage, which overwrites the old text instead of appending to it.
     */
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("offset")
    private int offset;

    @Expose
    @SerializedName("payment_date")
    private String paymentDate;

    @Expose
    @SerializedName("flag")
    private int flag;

    @Expose
    @SerializedName("pickup_latitude")
    private double pickupLatitude;

    @Expose
    @SerializedName("pickup_longitude")
    private double pickupLongitude;

    @Expose
    @SerializedName("pickup_id")
    private int pickupId;

    @Expose
    @SerializedName("pickup_time")
    private String pickupTime;

    @Expose
    @SerializedName("pickup_location_address")
    private String pickupLocationAddress;

    /**
     * Ids are primitive ints, so a missing key reads as 0 rather than null.
     */
    @Expose
    @SerializedName("region_id")
    private int regionId;

    @Expose
    @SerializedName("session_id")
    private int sessionId;

    @Expose
    @SerializedName("car_type")
    private int carType;

    @Expose
    @SerializedName("car_name")
    private String carName;

    @Expose
    @SerializedName("split_fare_key")
    private String splitFareKey;

    @Expose
    @SerializedName("start_time")
    private String startTime;

    @Expose
    @SerializedName("time_fare")
    private double timeFare;

    @Expose
    @SerializedName("total_rating_got")
    private double totalRatingGot;

    @Expose
    @SerializedName("total_rating_user")
    private double totalRatingUser;

    @Expose
    @SerializedName("user_id")
    private int userId;

    @Expose
    @SerializedName("user_image")
    private String userImage;

    @Expose
    @SerializedName("user_name")
    private String userName;

    @Expose
    @SerializedName("user_mobile")
    private String userMobile;

    /**
     * A double field with two setters, one taking float and one taking int, and both widen into
     * it.
     */
    @Expose
    @SerializedName("user_rating")
    private double userRating;

    @Expose
    @SerializedName("manual_destination_address")
    private String manualDestinationAddress;

    @Expose
    @SerializedName("ride_status")
    private int rideStatus;

    @Expose
    @SerializedName("manual_destination_latitude")
    private double manualDestinationLatitude;

    @Expose
    @SerializedName("manual_destination_longitude")
    private double manualDestinationLongitude;

    @Expose
    @SerializedName("skip_rating_by_customer")
    private int skipRatingByCustomer;

    @Expose
    @SerializedName("is_payment_successful")
    private int isPaymentSuccessful;

    @Expose
    @SerializedName("discount")
    private double discount;

    @Expose
    @SerializedName("total_with_tax")
    private double totalWithTax;

    @Expose
    @SerializedName("pay_to_driver")
    private double payToDriver;

    @Expose
    @SerializedName("ride_time")
    private String rideTime;

    @Expose
    @SerializedName("ride_distance")
    private String rideDistance;

    @Expose
    @SerializedName("admin_id")
    private String adminId;

    @Expose
    @SerializedName("vendor_name")
    private String vendorName;

    /**
     * Only exactly 1 counts as true in toShowFareFixed; 0, 2 or a missing key all give false.
     */
    @Expose
    @SerializedName("show_fare_fixed")
    private int showFareFixed;

    @Expose
    @SerializedName("third_party_ride")
    private int third_party_ride;

    /**
     * Nested objects stay null when their JSON key is missing, so callers of getUserInfo and
     * getCarBaseInfo must allow for null.
     */
    @Expose
    @SerializedName("user_info")
    private UserInfo userInfo;


    @Expose
    @SerializedName("car_base_info")
    private CarBaseInfo carBaseInfo;

    /**
     * Read from "car_base_image"; the field and getter use a different name from the key.
     */
    @Expose
    @SerializedName("car_base_image")
    private String businessImageUrl;

    @Expose
    @SerializedName("business_name")
    private String businessName;

    /* **************************
     * Custom Application Variables
     * **************************/
    private long rideReceiveLocalTimeStamp;

    /**
     * Date and time values are strings returned unparsed, so their format is whatever the JSON
     * sent.
     */
    public String getNotificationSendDate() {
        return notificationSendDate;
    }

    public String getTimeSentAt() {
        return timeSentAt;
    }

    public int getTimeDiff() {
        return timeDiff;
    }

    public int getIsSchedule() {
        return isSchedule;
    }

    /**
     * Maps the boolean onto the int encoding, for example true to 1, so getIsSchedule returns 1
     * afterwards.
     */
    public void setIsSchedule(boolean flag) {
        this.isSchedule = flag ? 1 : 0;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Overwrites the current message with the new one; despite the name, nothing is appended.
     */
    public void addMessage(String newMessage) {
        this.message = newMessage;
    }

    public String getRequestTime() {
        return requestTime;
    }

    /**
     * Compares with 1 exactly, so a value of 2 returns false.
     */
    public boolean toShowFareFixed() {
        return showFareFixed == 1;
    }

    public String getDropTime() {
        return dropTime;
    }

    public String getRideTime() {
        return rideTime;
    }

    public String getRideDistance() {
        return rideDistance;
    }

    public String getCancellationTime() {
        return cancellationTime;
    }

    public double getCancellationFee() {
        return cancellationFee;
    }

    public double getTotalWithTax() {
        return totalWithTax;
    }

    /**
     * Lets code replace the parsed total after deserialization; no other field is recalculated.
     */
    public void setTotalWithTax(double totalWithTax) {
        this.totalWithTax = totalWithTax;
    }

    public double getPayToDriver() {
        return payToDriver;
    }

    public void setPayToDriver(double payToDriver) {
        this.payToDriver = payToDriver;
    }

    /**
     * A float widens inexactly into the double field: 4.7f is stored as about 4.699999809, not
     * 4.7.
     */
    public void setUserRating(float userRating) {
        this.userRating = userRating;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public int getPickupId() {
        return pickupId;
    }

    public void setPickupId(int pickupId) {
        this.pickupId = pickupId;
    }

    public int getIsPaymentSuccessful() {
        return isPaymentSuccessful;
    }

    public void setIsPaymentSuccessful(int isPaymentSuccessful) {
        this.isPaymentSuccessful = isPaymentSuccessful;
    }

    public double getManualDestinationLongitude() {
        return manualDestinationLongitude;
    }

    public void setManualDestinationLongitude(double manualDestinationLongitude) {
        this.manualDestinationLongitude = manualDestinationLongitude;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getFareFactor() {
        return fareFactor;
    }

    public void setFareFactor(double fareFactor) {
        this.fareFactor = fareFactor;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * The float argument widens inexactly into the double field, as in setUserRating(float);
     * setFareFixed, setFarePerKm and setFarePerMin behave the same.
     */
    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public String getSplitFareKey() {
        return splitFareKey;
    }

    public void setSplitFareKey(String splitFareKey) {
        this.splitFareKey = splitFareKey;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public String getPickupLocationAddress() {
        return pickupLocationAddress;
    }

    public void setPickupLocationAddress(String pickupLocationAddress) {
        this.pickupLocationAddress = pickupLocationAddress;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public double getAcceptLatitude() {
        return acceptLatitude;
    }

    public void setAcceptLatitude(double acceptLatitude) {
        this.acceptLatitude = acceptLatitude;
    }

    public double getFareFixed() {
        return fareFixed;
    }

    public void setFareFixed(float fareFixed) {
        this.fareFixed = fareFixed;
    }

    public int getIsFreeRide() {
        return isFreeRide;
    }

    public double getPickupLatitude() {
        return pickupLatitude;
    }

    public void setPickupLatitude(double pickupLatitude) {
        this.pickupLatitude = pickupLatitude;
    }

    public double getAcceptLongitude() {
        return acceptLongitude;
    }

    public void setAcceptLongitude(double acceptLongitude) {
        this.acceptLongitude = acceptLongitude;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public double getUserRating() {
        return userRating;
    }

    /**
     * Java picks this overload for an int argument, so setUserRating(4) stores 4.0 and
     * setUserRating(4.7f) goes to the float version.
     */
    public void setUserRating(int userRating) {
        this.userRating = userRating;
    }

    public int getRideStatus() {
        return rideStatus;
    }

    public void setRideStatus(int rideStatus) {
        this.rideStatus = rideStatus;
    }

    public String getManualDestinationAddress() {
        return manualDestinationAddress;
    }

    public void setManualDestinationAddress(String manualDestinationAddress) {
        this.manualDestinationAddress = manualDestinationAddress;
    }

    public int getIsAccepted() {
        return isAccepted;
    }

    public void setIsAccepted(int isAccepted) {
        this.isAccepted = isAccepted;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public double getFarePerKm() {
        return farePerKm;
    }

    public void setFarePerKm(float farePerKm) {
        this.farePerKm = farePerKm;
    }

    public double getPickupLongitude() {
        return pickupLongitude;
    }

    public void setPickupLongitude(double pickupLongitude) {
        this.pickupLongitude = pickupLongitude;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public double getFarePerMin() {
        return farePerMin;
    }

    public void setFarePerMin(float farePerMin) {
        this.farePerMin = farePerMin;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public double getDriverRating() {
        return driverRating;
    }

    public void setDriverRating(double driverRating) {
        this.driverRating = driverRating;
    }

    public int getIsArrived() {
        return isArrived;
    }

    public void setIsArrived(int isArrived) {
        this.isArrived = isArrived;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getSkipRatingByCustomer() {
        return skipRatingByCustomer;
    }

    public void setSkipRatingByCustomer(int skipRatingByCustomer) {
        this.skipRatingByCustomer = skipRatingByCustomer;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public double getManualDestinationLatitude() {
        return manualDestinationLatitude;
    }

    public void setManualDestinationLatitude(double manualDestinationLatitude) {
        this.manualDestinationLatitude = manualDestinationLatitude;
    }

    public String getVendorName() {
        return vendorName;
    }

    /**
     * True only when third_party_ride is exactly 1; a missing key leaves 0, which reads false.
     */
    public boolean isThirdPartyRide() {
        return third_party_ride == 1;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public CarBaseInfo getCarBaseInfo() {
        return carBaseInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getAdminId() {
        return adminId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessImageUrl() {
        return businessImageUrl;
    }

    /**
     * Stays 0 until setRideReceiveLocalTimeStamp is called, because no JSON key is named for it.
     */
    public long getRideReceiveLocalTimeStamp() {
        return rideReceiveLocalTimeStamp;
    }

    /**
     * The only writer of this field in this class.
     */
    public void setRideReceiveLocalTimeStamp(long rideReceiveLocalTimeStamp) {
        this.rideReceiveLocalTimeStamp = rideReceiveLocalTimeStamp;
    }
}
