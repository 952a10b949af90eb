/*
 * Holds one ride record as Gson builds it from a JSON response, with each private field bound to a
 * snake_case key by @SerializedName and marked by @Expose so it is still read when Gson is set to
 * skip fields that lack that annotation. The class has no setters and no constructor beyond the
 * implicit one, so values arrive only through deserialization and leave through getters. Most
 * getters return the stored value untouched. A few turn 0/1 integer flags into booleans by
 * comparing with 1, and getCarName replaces null with an empty string. It implements Serializable
 * so an instance can be written out with standard Java serialization.
 */
package com.dorranex.partner.fragments.driverMenu.earnings.models.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class layout; adding, removing
 * or retyping a field changes it, and streams written before the change then fail to read back
 * with InvalidClassException.
 */
public class DataLastRide implements Serializable {

    /**
     * Ids and flags are primitive ints, so a key absent from the JSON leaves 0 rather than null;
     * callers cannot tell a missing id from an id of 0.
     */
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("driver_id")
    @Expose
    private int driverId;
    @SerializedName("region_id")
    @Expose
    private int regionId;
    /**
     * Coordinates default to 0.0 when the key is absent, and 0.0, 0.0 is a real point on the map,
     * so a missing pickup looks like a valid location.
     */
    @SerializedName("pickup_latitude")
    @Expose
    private double pickupLatitude;
    @SerializedName("pickup_longitude")
    @Expose
    private double pickupLongitude;
    @SerializedName("pickup_location_address")
    @Expose
    private String pickupLocationAddress;

    /**
     * These amounts are primitive floats that default to 0 when absent, unlike the String amounts
     * further down, which stay null. A float keeps only about seven significant digits, so large
     * totals lose cents.
     */
    @SerializedName("minimum_fare_share")
    @Expose
    private float minimum_fare_share;

    @SerializedName("minimum_fare_share_driver")
    @Expose
    private float minimum_fare_share_driver;

    @SerializedName("minimum_fare_share_client")
    @Expose
    private float minimum_fare_share_client;

    @SerializedName("dispatching_car_base")
    @Expose
    private float dispatching_car_base;

    @SerializedName("car_base_estimated_earnings")
    @Expose
    private float car_base_estimated_earnings;

    @SerializedName("dorranex_service_fee")
    @Expose
    private float dorranex_service_fee;

    @SerializedName("through_door_service_fee")
    @Expose
    private float through_door_service_fee;

    @SerializedName("pet_friendly_fee")
    @Expose
    private float pet_friendly_fee;

    @SerializedName("car_seat_fee")
    @Expose
    private float car_seat_fee;

    @SerializedName("car_base_net_take")
    @Expose
    private float car_base_net_take;

    /**
     * From this field on, most money values are kept as the raw JSON strings. Callers must parse
     * them and handle null or non-numeric text, and no rounding or formatting is applied here.
     */
    @SerializedName("bubbl_dorranex_net")
    @Expose
    private String bubbl_dorranex_net;
    @SerializedName("bubbl_dorranex_share")
    @Expose
    private String bubbl_dorranex_share;
    @SerializedName("total_ride_charge")
    @Expose
    private String total_ride_charge;
    @SerializedName("bubbl_dorranex_service_fee")
    @Expose
    private String bubbl_dorranex_service_fee;
    @SerializedName("driver_incentives")
    @Expose
    private String driver_incentives;
    @SerializedName("rider_payment")
    @Expose
    private String rider_payment;
    @SerializedName("insurance_per_mile_fare")
    @Expose
    private String insurance_per_mile_fare;
    @SerializedName("insurance_per_mile")
    @Expose
    private String insurance_per_mile;
    @SerializedName("total_driver_payout")
    @Expose
    private String total_driver_payout;
    @SerializedName("dorranex_total_take")
    @Expose
    private String dorranex_total_take;
    @SerializedName("estimated_earnings")
    @Expose
    private String estimated_earnings;
    @SerializedName("decimal_conversion")
    @Expose
    private String decimal_conversion;
    @SerializedName("user_mobile")
    @Expose
    private String userMobile;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_rating")
    @Expose
    private String userRating;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    @SerializedName("user_profile_rating")
    @Expose
    private String userProfileRating;
    @SerializedName("scheduled_ride_surcharge_fee")
    @Expose
    private String scheduledRideSurchargeFee;
    @SerializedName("car_name")
    @Expose
    private String carName;
    @SerializedName("requested_time")
    @Expose
    private String requestedTime;
    @SerializedName("manual_destination_latitude")
    @Expose
    private double manualDestinationLatitude;
    @SerializedName("manual_destination_longitude")
    @Expose
    private double manualDestinationLongitude;
    @SerializedName("manual_destination_address")
    @Expose
    private String manualDestinationAddress;
    @SerializedName("fare")
    @Expose
    private String fare;
    @SerializedName("tip")
    @Expose
    private String tip;
    /**
     * Read only through isPaid, which treats exactly 1 as true; any other value, such as 0, 2 or
     * -1, counts as not paid.
     */
    @SerializedName("paid")
    @Expose
    private int paid;
    /**
     * Exposed only as a boolean through getFriend_request_sent, using the same rule of 1 meaning
     * true.
     */
    @SerializedName("friend_request_sent")
    @Expose
    private int friend_request_sent;
    @SerializedName("base_fare")
    @Expose
    private String baseFare;
    @SerializedName("toll")
    @Expose
    private String toll;
    @SerializedName("nyc_congestion")
    @Expose
    private String nycCongestion;
    @SerializedName("dorranex_fee")
    @Expose
    private String dorranexFee;
    @SerializedName("black_car_fund")
    @Expose
    private String blackCarFund;
    @SerializedName("pay_to_driver")
    @Expose
    private String payToDriver;
    @SerializedName("total_with_tax")
    @Expose
    private String totalWithTax;
    @SerializedName("sales_tax")
    @Expose
    private String salesTax;
    @SerializedName("dorranex_estimate_share")
    @Expose
    private String dorranexEstimateShare;
    @SerializedName("dorranex_incentives")
    @Expose
    private String dorranexIncentives;
    /**
     * Estimated time and distance are floats, so an absent key reads as 0 and not as unknown.
     */
    @SerializedName("estimate_time")
    @Expose
    private float estimateTime;
    @SerializedName("estimate_distance")
    @Expose
    private float estimateDistance;

    @SerializedName("tax_and_fees")
    @Expose
    private String taxAndFees;

    @SerializedName("payment_gateway_fee")
    @Expose
    private String paymentGatewayFee;

    /**
     * Returned raw by getRideStatus with no interpretation here; any mapping of the numbers to
     * ride stages belongs to the callers.
     */
    @SerializedName("ride_status")
    @Expose
    private int rideStatus;

    @SerializedName("accept_time")
    @Expose
    private String acceptTime;

    @SerializedName("start_time")
    @Expose
    private String startTime;

    @SerializedName("session_id")
    @Expose
    private int sessionId;

    @SerializedName("car_type")
    @Expose
    private int carType;

    @SerializedName("fare_factor")
    @Expose
    private String fareFactor;

    /**
     * The isAccepted, isArrived, isFreeRide and isPaymentSuccessful flags are returned as raw
     * ints, unlike paid and isFavorite, so callers must compare them to 1 themselves.
     */
    @SerializedName("is_accepted")
    @Expose
    private int isAccepted;

    @SerializedName("is_arrived")
    @Expose
    private int isArrived;

    @SerializedName("is_free_ride")
    @Expose
    private int isFreeRide;

    @SerializedName("is_payment_successful")
    @Expose
    private int isPaymentSuccessful;

    /**
     * The JSON key spells is_favourite while the field spells isFavorite; the annotation string
     * alone controls the mapping, so the field can be renamed but the string must match the server
     * key.
     */
    @SerializedName("is_favourite")
    @Expose
    private int isFavorite;

    @SerializedName("fare_per_min")
    @Expose
    private String farePerMin;

    @SerializedName("fare_per_km")
    @Expose
    private String farePerKm;

    @SerializedName("discount")
    @Expose
    private String discount;

    @SerializedName("split_fare_key")
    @Expose
    private String splitFareKey;

    @SerializedName("cancellation_time")
    @Expose
    private String cancellationTime;

    @SerializedName("cancellation_fee")
    @Expose
    private String cancellationFee;

    @SerializedName("drop_time")
    @Expose
    private String dropTime;

    @SerializedName("fare_calculated")
    @Expose
    private String fareCalculated;

    @SerializedName("distance_fare")
    @Expose
    private String distanceFare;

    @SerializedName("time_fare")
    @Expose
    private String timeFare;

    @SerializedName("wait_time")
    @Expose
    private String waitTime;

    @SerializedName("credit_card_processing_fee")
    @Expose
    private String creditCardProcessingFee;

    /**
     * The key puts "tip" before "fee" while the field puts it after; the same holds for the credit
     * card tip fee below, so match on the annotation string and not on the field name.
     */
    @SerializedName("payment_gateway_tip_fee")
    @Expose
    private String paymentGatewayFeeTip;

    @SerializedName("credit_card_processing_tip_fee")
    @Expose
    private String creditCardProcessingFeeTip;

    @SerializedName("path_string")
    @Expose
    private String pathString;

    /**
     * The field and the method isAssignedTrip() share a name, which Java allows because fields and
     * methods have separate namespaces.
     */
    @SerializedName("is_assigned_trip")
    @Expose
    private int isAssignedTrip;

    /**
     * Defaults to 0 when the key is absent, so an unassigned trip and an assigned trip worth
     * nothing read the same here; check isAssignedTrip() first.
     */
    @SerializedName("assigned_trip_amount")
    @Expose
    private float assignedTripAmount;

    public float getAssignedTripAmount() {
        return assignedTripAmount;
    }

    /**
     * Only the value 1 gives true; 0, an absent key, or any other number gives false.
     */
    public boolean isAssignedTrip() {
        return isAssignedTrip == 1;
    }

    public boolean isPaid() {
        return paid == 1;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getPayToDriver() {
        return payToDriver;
    }

    public String getBlackCarFund() {
        return blackCarFund;
    }

    /**
     * The getter name uses underscores while the field is camelCase, so reflection or binding
     * tools that derive property names from getters see tax_and_fees.
     */
    public String getTax_and_fees() {
        return taxAndFees;
    }

    public String getSalesTax() {
        return salesTax;
    }

    public String getTotalWithTax() {
        return totalWithTax;
    }


    public double getPickupLatitude() {
        return pickupLatitude;
    }

    public double getPickupLongitude() {
        return pickupLongitude;
    }

    public String getPickupLocationAddress() {
        return pickupLocationAddress;
    }

    public String getPathString() {
        return pathString;
    }

    public String getDorranexFee() {
        return dorranexFee;
    }

    public String getToll() {
        return toll;
    }

    public String getTip() {
        return tip;
    }

    public String getFare() {
        return fare;
    }

    public int getUserId() {
        return userId;
    }

    public int getDriverId() {
        return driverId;
    }

    public int getRegionId() {
        return regionId;
    }

    /**
     * Returns the raw flag; a missing key gives 0, the same as not arrived.
     */
    public int getIsArrived() {
        return isArrived;
    }

    /**
     * An absent ride_status gives 0, which callers cannot tell apart from a status coded as 0.
     */
    public int getRideStatus() {
        return rideStatus;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getCarType() {
        return carType;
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

    public String getDropTime() {
        return dropTime;
    }

    public int getIsAccepted() {
        return isAccepted;
    }

    public String getUserRating() {
        return userRating;
    }

    public int getIsPaymentSuccessful() {
        return isPaymentSuccessful;
    }

    public int getIsFreeRide() {
        return isFreeRide;
    }

    public String getDiscount() {
        return discount;
    }

    public String getFarePerMin() {
        return farePerMin;
    }

    public String getFarePerKm() {
        return farePerKm;
    }

    public String getFareFactor() {
        return fareFactor;
    }

    public String getSplitFareKey() {
        return splitFareKey;
    }

    public String getCancellationTime() {
        return cancellationTime;
    }

    public String getCancellationFee() {
        return cancellationFee;
    }

    public String getFareCalculated() {
        return fareCalculated;
    }

    public String getDistanceFare() {
        return distanceFare;
    }

    public String getTimeFare() {
        return timeFare;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserProfileRating() {
        return userProfileRating;
    }

    public String getUserMobile() {
        return userMobile;
    }

    /**
     * The only getter that supplies a default. When car_name is absent or JSON null, it returns ""
     * instead of null, so display code can concatenate or compare it without a null check. Every
     * other String getter can return null.
     */
    public String getCarName() {
        if (carName == null) {
            return "";
        }
        return carName;
    }

    public String getBaseFare() {
        return baseFare;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public String getScheduledRideSurchargeFee() {
        return scheduledRideSurchargeFee;
    }

    public String getRequestedTime() {
        return requestedTime;
    }

    public String getPaymentGatewayFee() {
        return paymentGatewayFee;
    }

    public String getCreditCardProcessingFee() {
        return creditCardProcessingFee;
    }

    public String getNycCongestion() {
        return nycCongestion;
    }

    /**
     * Returns 0 when estimate_distance was missing; the unit is whatever the server sends, because
     * no conversion is done here.
     */
    public float getEstimateDistance() {
        return estimateDistance;
    }

    public float getEstimateTime() {
        return estimateTime;
    }

    public String getDorranexIncentives() {
        return dorranexIncentives;
    }

    public String getDorranexEstimateShare() {
        return dorranexEstimateShare;
    }

    public String getCreditCardProcessingFeeTip() {
        return creditCardProcessingFeeTip;
    }

    public String getPaymentGatewayFeeTip() {
        return paymentGatewayFeeTip;
    }

    /**
     * Turns the stored int into a boolean: 1 gives true, and anything else, including an absent
     * key, gives false.
     */
    public boolean getIsFavorite() {
        return isFavorite == 1;
    }


    /**
     * Follows the same 1-means-true rule as getIsFavorite, and the getter keeps the underscore
     * spelling of the field.
     */
    public boolean getFriend_request_sent() {
        return friend_request_sent == 1;
    }

    /**
     * Returned as the raw string from the server; nothing in this class reads or applies it to the
     * other amounts.
     */
    public String getDecimal_conversion() {
        return decimal_conversion;
    }

    /**
     * This group of underscore-named getters returns String amounts exactly as received, so each
     * may be null when its key was missing.
     */
    public String getEstimated_earnings() {
        return estimated_earnings;
    }

    public String getDorranex_total_take() {
        return dorranex_total_take;
    }

    public String getTotal_driver_payout() {
        return total_driver_payout;
    }

    public String getInsurance_per_mile() {
        return insurance_per_mile;
    }

    public String getInsurance_per_mile_fare() {
        return insurance_per_mile_fare;
    }

    public String getRider_payment() {
        return rider_payment;
    }

    public String getDriver_incentives() {
        return driver_incentives;
    }

    public String getBubbl_dorranex_service_fee() {
        return bubbl_dorranex_service_fee;
    }

    public String getTotal_ride_charge() {
        return total_ride_charge;
    }

    public String getBubbl_dorranex_share() {
        return bubbl_dorranex_share;
    }

    public String getBubbl_dorranex_net() {
        return bubbl_dorranex_net;
    }

    /**
     * The float getters from here to the end return 0 for a missing key. Callers summing these
     * fees get a total silently missing any absent part rather than an error.
     */
    public float getCar_seat_fee() {
        return car_seat_fee;
    }

    public float getPet_friendly_fee() {
        return pet_friendly_fee;
    }

    public float getThrough_door_service_fee() {
        return through_door_service_fee;
    }

    public float getMinimum_fare_share_client() {
        return minimum_fare_share_client;
    }

    public float getMinimum_fare_share_driver() {
        return minimum_fare_share_driver;
    }

    /**
     * Shares the 0 default of the other floats, so a minimum fare share of 0 cannot be told apart
     * from one the server did not send.
     */
    public float getMinimum_fare_share() {
        return minimum_fare_share;
    }

    public float getDorranex_service_fee() {
        return dorranex_service_fee;
    }

    public float getDispatching_car_base() {
        return dispatching_car_base;
    }

    public float getCar_base_estimated_earnings() {
        return car_base_estimated_earnings;
    }

    /**
     * Last of the float getters; the class does no arithmetic across fields, so any net or total
     * shown to the user is computed by callers or sent ready-made by the server.
     */
    public float getCar_base_net_take() {
        return car_base_net_take;
    }
}
