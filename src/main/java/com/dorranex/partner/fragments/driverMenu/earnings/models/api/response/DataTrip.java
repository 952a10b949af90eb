/*
 * Holds one trip record parsed from a JSON API response. Gson maps each snake_case key named in
 * @SerializedName onto its private field, and the public getters return those values mostly
 * unchanged. Some integer flags (paid, is_assigned_trip, is_payment_successful, is_favourite,
 * friend_request_sent, ride_essential) are exposed as booleans by comparing them to 1. Others
 * (is_arrived, is_accepted, is_free_ride) stay raw ints. Most amount fields arrive as Strings that
 * callers must parse, while the rest are floats or doubles, and the class keeps no state beyond
 * these fields.
 */
package com.dorranex.partner.fragments.driverMenu.earnings.models.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization covers the whole object. A
 * key absent from the JSON leaves its primitive field at 0 and its String field null.
 */
public class DataTrip implements Serializable {
    @SerializedName("session_id")
    @Expose
    private int sessionId;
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
     * Kept as the raw int from is_arrived; getIsArrived returns it unconverted, unlike the boolean
     * flag getters further down.
     */
    @SerializedName("is_arrived")
    @Expose
    private int isArrived;
    /**
     * Read only through isAssignedTrip, which treats exactly 1 as true, so 0, 2 or a missing key
     * all read as false.
     */
    @SerializedName("is_assigned_trip")
    @Expose
    private int isAssignedTrip;
    @SerializedName("ride_status")
    @Expose
    private int rideStatus;
    /**
     * Times are kept as the server's strings; nothing in this class parses them or checks their
     * format.
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("accept_time")
    @Expose
    private String acceptTime;
    /**
     * path_string is stored verbatim and returned by getPathString with no decoding in this class.
     */
    @Expose
    @SerializedName("path_string")
    private String pathString;
    @SerializedName("car_type")
    @Expose
    private int carType;
    /**
     * Coordinates are doubles, so a missing key yields 0.0 rather than null and cannot be told
     * apart from a real zero coordinate.
     */
    @SerializedName("manual_destination_latitude")
    @Expose
    private double manualDestinationLatitude;
    @SerializedName("manual_destination_longitude")
    @Expose
    private double manualDestinationLongitude;
    @SerializedName("manual_destination_address")
    @Expose
    private String manualDestinationAddress;
    @SerializedName("pickup_longitude")
    @Expose
    private double pickupLongitude;
    @SerializedName("pickup_latitude")
    @Expose
    private double pickupLatitude;
    @SerializedName("pickup_location_address")
    @Expose
    private String pickupLocationAddress;
    @SerializedName("drop_time")
    @Expose
    private String dropTime;
    @SerializedName("user_rating")
    @Expose
    private String userRating;
    @SerializedName("is_payment_successful")
    @Expose
    private int isPaymentSuccessful;
    @SerializedName("is_accepted")
    @Expose
    private int isAccepted;
    @SerializedName("is_free_ride")
    @Expose
    private int isFreeRide;
    /**
     * From here the fare and fee breakdown is held as Strings, so a getter returns null when its
     * key is absent, and callers must parse the text before doing arithmetic. If the server sends
     * a JSON number for one of these keys, Gson stores its text, so 12.5 becomes "12.5".
     */
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("fare_fixed")
    @Expose
    private String fareFixed;
    @SerializedName("fare_per_min")
    @Expose
    private String farePerMin;
    @SerializedName("fare_per_km")
    @Expose
    private String farePerKm;
    @SerializedName("fare_factor")
    @Expose
    private String fareFactor;
    @SerializedName("sales_tax")
    @Expose
    private String salesTax;
    @SerializedName("dorranex_estimate_share")
    @Expose
    private String dorranexEstimateShare;
    @SerializedName("total_driver_payout")
    @Expose
    private String total_driver_payout;
    @SerializedName("dorranex_total_take")
    @Expose
    private String dorranex_total_take;
    @SerializedName("split_fare_key")
    @Expose
    private String splitFareKey;
    /**
     * cancellation_time and cancellation_fee are doubles, unlike the String amounts around them,
     * so an absent key reads as 0.0 instead of null.
     */
    @SerializedName("cancellation_time")
    @Expose
    private double cancellationTime;
    @SerializedName("cancellation_fee")
    @Expose
    private double cancellationFee;
    @SerializedName("total_with_tax")
    @Expose
    private String totalWithTax;
    @SerializedName("tax_and_fees")
    @Expose
    private String tax_and_fees;
    @SerializedName("pay_to_driver")
    @Expose
    private String payToDriver;
    @SerializedName("payment_date")
    @Expose
    private String paymentDate;
    @SerializedName("fare_calculated")
    @Expose
    private String fareCalculated;
    @SerializedName("distance_fare")
    @Expose
    private String distanceFare;
    @SerializedName("time_fare")
    @Expose
    private String timeFare;
    @SerializedName("black_car_fund")
    @Expose
    private String blackCarFund;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    @SerializedName("user_profile_rating")
    @Expose
    private String userProfileRating;
    @SerializedName("user_mobile")
    @Expose
    private String userMobile;
    @SerializedName("car_name")
    @Expose
    private String carName;
    @SerializedName("toll")
    @Expose
    private String toll;
    @SerializedName("tip")
    @Expose
    private String tip;
    @SerializedName("fare")
    @Expose
    private String fare;
    @SerializedName("base_fare")
    @Expose
    private String baseFare;
    @SerializedName("nyc_congestion")
    @Expose
    private String nycCongestion;
    @SerializedName("dorranex_fee")
    @Expose
    private String dorranexFee;
    @SerializedName("wait_time")
    @Expose
    private String waitTime;
    @SerializedName("scheduled_ride_surcharge_fee")
    @Expose
    private String scheduledRideSurchargeFee;
    @SerializedName("requested_time")
    @Expose
    private String requestedTime;
    @SerializedName("payment_gateway_fee")
    @Expose
    private String paymentGatewayFee;
    /**
     * The key's word order differs from the field name (payment_gateway_tip_fee against
     * paymentGatewayFeeTip), and only the key in the annotation has to match the server. The same
     * holds for credit_card_processing_tip_fee below.
     */
    @SerializedName("payment_gateway_tip_fee")
    @Expose
    private String paymentGatewayFeeTip;
    @SerializedName("credit_card_processing_fee")
    @Expose
    private String creditCardProcessingFee;
    @SerializedName("credit_card_processing_tip_fee")
    @Expose
    private String creditCardProcessingFeeTip;
    /**
     * Float field named distanceEstimate for the key estimate_distance, read through
     * getEstimateDistance; the three names differ, so search by the key when tracing it.
     */
    @SerializedName("estimate_distance")
    @Expose
    private float distanceEstimate;
    @SerializedName("estimate_time")
    @Expose
    private float estimateTime;
    @SerializedName("dorranex_incentives")
    @Expose
    private String dorranexIncentives;
    @SerializedName("is_favourite")
    @Expose
    private int isFavorite;

    /**
     * Returned as a raw String by getDecimal_conversion; nothing in this class applies it to the
     * other amounts.
     */
    @Expose
    @SerializedName("decimal_conversion")
    private String decimal_conversion;
    @SerializedName("friend_request_sent")
    @Expose
    private int friend_request_sent;

    @Expose
    @SerializedName("estimated_earnings")
    private String estimated_earnings;

    @Expose
    @SerializedName("ride_essential")
    private int ride_essential;

    @Expose
    @SerializedName("insurance_per_mile")
    private String insurance_per_mile;
    @Expose
    @SerializedName("insurance_per_mile_fare")
    private String insurance_per_mile_fare;

    @Expose
    @SerializedName("rider_payment")
    private String rider_payment;

    @Expose
    @SerializedName("driver_incentives")
    private String driver_incentives;
    @Expose
    @SerializedName("bubbl_dorranex_service_fee")
    private String bubbl_dorranex_service_fee;
    @Expose
    @SerializedName("total_ride_charge")
    private String total_ride_charge;
    @Expose
    @SerializedName("bubbl_dorranex_share")
    private String bubbl_dorranex_share;
    @Expose
    @SerializedName("bubbl_dorranex_net")
    private String bubbl_dorranex_net;

    /**
     * The fields from here to car_base_net_take are floats, so absent keys read as 0.0f, and
     * values carry float precision, so 0.1 is stored only approximately.
     */
    @Expose
    @SerializedName("car_seat_fee")
    private float car_seat_fee;
    @Expose
    @SerializedName("pet_friendly_fee")
    private float pet_friendly_fee;
    @Expose
    @SerializedName("through_door_service_fee")
    private float through_door_service_fee;
    @Expose
    @SerializedName("minimum_fare_share_client")
    private float minimum_fare_share_client;
    @Expose
    @SerializedName("minimum_fare_share_driver")
    private float minimum_fare_share_driver;
    @Expose
    @SerializedName("minimum_fare_share")
    private float minimum_fare_share;
    @Expose
    @SerializedName("dorranex_service_fee")
    private float dorranex_service_fee;
    @Expose
    @SerializedName("dispatching_car_base")
    private float dispatching_car_base;
    @Expose
    @SerializedName("car_base_estimated_earnings")
    private float car_base_estimated_earnings;
    @Expose
    @SerializedName("assigned_trip_amount")
    private float assignedTripAmount;
    @Expose
    @SerializedName("car_base_net_take")
    private float car_base_net_take;

    /**
     * Returns assigned_trip_amount as parsed, or 0.0f when the response omits it, which a caller
     * cannot tell apart from a real zero.
     */
    public float getAssignedTripAmount () {
        return assignedTripAmount;
    }

    /**
     * Returns true only when paid equals 1: 1 gives true, while 0, 2 or a missing key give false.
     * The field is declared below the method, which Java allows.
     */
    public boolean isPaid () {
        return paid == 1;
    }


    /**
     * Declared after its accessor; the position of a field does not change how Gson maps its key.
     */
    @SerializedName("paid")
    @Expose
    private int paid;



    public int getSessionId () {
        return sessionId;
    }

    public int getUserId () {
        return userId;
    }

    public int getDriverId () {
        return driverId;
    }

    public int getRegionId () {
        return regionId;
    }

    /**
     * Returns the raw int with no == 1 check, so callers see whatever value the server sent and
     * must apply their own rule.
     */
    public int getIsArrived () {
        return isArrived;
    }

    /**
     * Boolean view of is_assigned_trip, using the same exactly-1 rule as isPaid.
     */
    public boolean isAssignedTrip () {
        return isAssignedTrip == 1;
    }

    public int getRideStatus () {
        return rideStatus;
    }

    public String getAcceptTime () {
        return acceptTime;
    }

    public String getStartTime () {
        return startTime;
    }

    public int getCarType () {
        return carType;
    }

    public double getManualDestinationLatitude () {
        return manualDestinationLatitude;
    }

    public double getManualDestinationLongitude () {
        return manualDestinationLongitude;
    }

    public String getManualDestinationAddress () {
        return manualDestinationAddress;
    }

    public double getPickupLongitude () {
        return pickupLongitude;
    }

    public double getPickupLatitude () {
        return pickupLatitude;
    }

    public String getPickupLocationAddress () {
        return pickupLocationAddress;
    }

    public String getDropTime () {
        return dropTime;
    }

    /**
     * Raw int like getIsArrived; unlike the boolean getters, any value the server sends reaches
     * the caller unchanged.
     */
    public int getIsAccepted () {
        return isAccepted;
    }

    public String getUserRating () {
        return userRating;
    }

    public String getPathString () {
        return pathString;
    }

    /**
     * Uses the get prefix though it returns a boolean; true only when is_payment_successful is 1.
     */
    public boolean getIsPaymentSuccessful () {
        return isPaymentSuccessful == 1;
    }

    /**
     * Raw int from is_free_ride, with no conversion to boolean.
     */
    public int getIsFreeRide () {
        return isFreeRide;
    }

    public String getDiscount () {
        return discount;
    }

    public String getFareFixed () {
        return fareFixed;
    }

    public String getFarePerMin () {
        return farePerMin;
    }

    public String getFarePerKm () {
        return farePerKm;
    }

    public String getFareFactor () {
        return fareFactor;
    }

    public String getSplitFareKey () {
        return splitFareKey;
    }

    public double getCancellationTime () {
        return cancellationTime;
    }

    public double getCancellationFee () {
        return cancellationFee;
    }

    public String getPaymentDate () {
        return paymentDate;
    }

    public String getFareCalculated () {
        return fareCalculated;
    }

    public String getDistanceFare () {
        return distanceFare;
    }

    public String getTimeFare () {
        return timeFare;
    }

    public String getBlackCarFund () {
        return blackCarFund;
    }

    public String getTotalWithTax () {
        return totalWithTax;
    }

    public String getTax_and_fees () {
        return tax_and_fees;
    }

    public String getSalesTax () {
        return salesTax;
    }

    public String getPayToDriver () {
        return payToDriver;
    }

    public String getUserName () {
        return userName;
    }

    public String getUserImage () {
        return userImage;
    }

    public String getUserProfileRating () {
        return userProfileRating;
    }

    public String getUserMobile () {
        return userMobile;
    }

    /**
     * The only getter here that replaces null: a missing or null car_name gives "", so callers can
     * display or compare it without a null check.
     */
    public String getCarName () {
        return carName == null ? "" : carName;
    }

    public String getDorranexFee () {
        return dorranexFee;
    }

    public String getToll () {
        return toll;
    }

    public String getTip () {
        return tip;
    }

    public String getFare () {
        return fare;
    }

    public String getBaseFare () {
        return baseFare;
    }

    public String getWaitTime () {
        return waitTime;
    }

    public String getScheduledRideSurchargeFee () {
        return scheduledRideSurchargeFee;
    }

    public String getRequestedTime () {
        return requestedTime;
    }

    public String getPaymentGatewayFee () {
        return paymentGatewayFee;
    }

    public String getCreditCardProcessingFee () {
        return creditCardProcessingFee;
    }

    public String getNycCongestion () {
        return nycCongestion;
    }

    /**
     * Returns distanceEstimate, the field behind the estimate_distance key.
     */
    public float getEstimateDistance () {
        return distanceEstimate;
    }

    public float getEstimateTime () {
        return estimateTime;
    }

    public String getDorranexIncentives () {
        return dorranexIncentives;
    }

    public String getDorranexEstimateShare () {
        return dorranexEstimateShare;
    }

    public String getCreditCardProcessingFeeTip () {
        return creditCardProcessingFeeTip;
    }

    public String getPaymentGatewayFeeTip () {
        return paymentGatewayFeeTip;
    }

    /**
     * True only when is_favourite is 1; a missing key reads false.
     */
    public boolean getIsFavorite () {
        return isFavorite == 1;
    }

    /**
     * friend_request_sent is an int flag turned into a boolean here, true only for 1.
     */
    public boolean getFriend_request_sent () {
        return friend_request_sent == 1;
    }

    public String getDecimal_conversion () {
        return decimal_conversion;
    }

    public String getEstimated_earnings () {
        return estimated_earnings;
    }

    public String getDorranex_total_take () {
        return dorranex_total_take;
    }

    public String getTotal_driver_payout () {
        return total_driver_payout;
    }

    /**
     * Reads ride_essential with the same exactly-1 rule as the other boolean getters.
     */
    public boolean isRideEssential () {
        return ride_essential == 1;
    }

    public String getInsurance_per_mile () {
        return insurance_per_mile;
    }

    public String getInsurance_per_mile_fare () {
        return insurance_per_mile_fare;
    }

    public String getRider_payment () {
        return rider_payment;
    }

    public String getDriver_incentives () {
        return driver_incentives;
    }

    public String getBubbl_dorranex_service_fee () {
        return bubbl_dorranex_service_fee;
    }

    public String getTotal_ride_charge () {
        return total_ride_charge;
    }

    public String getBubbl_dorranex_share () {
        return bubbl_dorranex_share;
    }

    public String getBubbl_dorranex_net () {
        return bubbl_dorranex_net;
    }

    /**
     * The float fee getters from here on return 0.0f for absent keys, unlike the String getters
     * above, which return null.
     */
    public float getCar_seat_fee () {
        return car_seat_fee;
    }

    public float getPet_friendly_fee () {
        return pet_friendly_fee;
    }

    public float getThrough_door_service_fee () {
        return through_door_service_fee;
    }

    public float getMinimum_fare_share_client () {
        return minimum_fare_share_client;
    }

    public float getMinimum_fare_share_driver () {
        return minimum_fare_share_driver;
    }

    /**
     * minimum_fare_share, minimum_fare_share_client and minimum_fare_share_driver are three
     * separate keys. Nothing here checks that the client and driver parts add up to the total.
     */
    public float getMinimum_fare_share () {
        return minimum_fare_share;
    }

    public float getDorranex_service_fee () {
        return dorranex_service_fee;
    }

    public float getDispatching_car_base () {
        return dispatching_car_base;
    }

    /**
     * car_base_estimated_earnings is a float, while estimated_earnings above is a String, so
     * comparing the two needs parsing first.
     */
    public float getCar_base_estimated_earnings () {
        return car_base_estimated_earnings;
    }

    /**
     * Last getter; like the other float getters, it returns 0.0f when car_base_net_take was
     * absent.
     */
    public float getCar_base_net_take () {
        return car_base_net_take;
    }
}
