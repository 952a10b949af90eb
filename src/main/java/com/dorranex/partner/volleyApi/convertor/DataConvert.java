/*
 * Converts Java objects to and from JSON, and maps schedule-ride responses to the ride model the
 * service uses. One shared instance is reached through get(). Each conversion builds a new Gson,
 * so no state is kept between calls. Three overloads copy one of the two DataScheduleRide types,
 * or DataLatestScheduleRide, into a fresh ReceivedRideInfo with its schedule flag set.
 * getScheduleRideInfoFrom copies such a ride info back into the driver-menu DataScheduleRide, so a
 * ride can go out to that type and come partly back.
 */
package com.dorranex.partner.volleyApi.convertor;

import com.google.gson.Gson;
import com.dorranex.partner.fragments.map.models.api.response.DataLatestScheduleRide;
import com.dorranex.partner.fragments.map.models.api.response.DataScheduleRide;
import com.dorranex.partner.service.models.ReceivedRideInfo;
import com.dorranex.partner.service.models.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConvert {


    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, only on
     * the first get() call. Class initialization makes that creation thread-safe without locking.
     */
    private static class DataConvertHelper {
        private static final DataConvert ourInstance = new DataConvert();
    }

    public static DataConvert get() {
        return DataConvertHelper.ourInstance;
    }

    private DataConvert() {
    }


    public JSONObject toJSON(Object object) throws JSONException {

        // Gson's string output is parsed again, so only values that serialize to a JSON object
        // work. A String, number or collection gives a non-object value, and the JSONObject
        // constructor throws JSONException.
        return new JSONObject(new Gson().toJson(object));
    }

    public String parseJSONFromObject(Object object) throws JSONException {


        // The result is org.json's rendering of the parsed object, not Gson's text. It fails the
        // same way as toJSON for non-object values.
        return toJSON(object).toString();
    }

    /**
     * Returns null for a null or empty response; malformed JSON makes Gson throw, it is not
     * swallowed here.
     */
    public <T> T toObject(String response, Class<T> mClass) {

        // A plain Gson is used, so @Expose annotations on the models are not enforced and every
        // non-transient field is read.
        return new Gson().fromJson(response, mClass);
    }

    public <T> T toObject(JSONObject response, Class<T> mClass) {


        // A null response throws NullPointerException at toString before Gson is reached.
        return toObject(response.toString(), mClass);
    }


    /**
     * Copies the latest-schedule data field by field, including user mobile and fare values.
     * Unlike the other two overloads, it sets no flag or message.
     */
    public ReceivedRideInfo getRideInfoFrom(DataLatestScheduleRide data) {

        ReceivedRideInfo info = new ReceivedRideInfo();
        info.setIsSchedule(true);
        info.setPickupLocationAddress(data.getAddress());
        info.setPickupLatitude(data.getLatitude());
        info.setPickupLongitude(data.getLongitude());
        info.setPickupId(data.getPickupId());
        info.setPickupTime(data.getPickupTime());
        info.setDriverId(data.getConfirmedDriverId());
        info.setUserId(data.getUserId());
        info.setUserName(data.getUserName());
        // The nested UserInfo repeats the id and name already set on info, so code reading either
        // place gets the same values.
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(data.getUserId());
        userInfo.setUserName(data.getUserName());
        userInfo.setUserMobile(data.getUserMobile());
        info.setUserInfo(userInfo);
        info.setSessionId(data.getSessionId());
        info.setManualDestinationAddress(data.getManualDestinationAddress());
        info.setManualDestinationLatitude(data.getManualDestinationLatitude());
        info.setManualDestinationLongitude(data.getManualDestinationLongitude());
        // Arrival time reuses the pickup time here.
        info.setArrivalTime(data.getPickupTime());
        info.setRideStatus(data.getRequestStatus());
        info.setOffset(data.getOffset());
        info.setCarName(data.getCarName());
        info.setCarType(data.getCarType());
        info.setRegionId(data.getRegionId());
        info.setIsPaymentSuccessful(data.getIsPaymentSuccessful());
        info.setSplitFareKey(data.getSplitFareKey());
        info.setFareFactor(data.getFareFactor());
        info.setFarePerKm(data.getFarePerKm());
        info.setFarePerMin(data.getFarePerMin());

        return info;
    }

    /**
     * Builds a schedule request from the map response with flag 900 and a fixed message, the same
     * as the driver-menu overload, but only the user id is copied from the data.
     */
    public ReceivedRideInfo getRideInfoFrom(DataScheduleRide data) {

        ReceivedRideInfo info = new ReceivedRideInfo();
        info.setIsSchedule(true);
        info.setFlag(900);
        info.setPickupLocationAddress(data.getAddress());
        info.setPickupLatitude(data.getLatitude());
        info.setPickupLongitude(data.getLongitude());
        info.setPickupId(data.getPickupId());
        info.setCarType(data.getCarType());
        info.setCarName(data.getCarTypeName());
        info.setDriverId(data.getConfirmedDriverId());
        info.addMessage("You have a new schedule ride request");
        info.setManualDestinationAddress(data.getManualDestinationAddress());
        info.setManualDestinationLatitude(data.getManualDestinationLatitude());
        info.setManualDestinationLongitude(data.getManualDestinationLongitude());
        info.setSessionId(data.getSessionId());
        info.setOffset(data.getOffset());
        info.setPickupTime(data.getPickupTime());

        info.setRideStatus(data.getRequestStatus());
        info.setUserId(data.getUserId());
        // User image and name, here and in the nested UserInfo along with its mobile, are set to
        // empty strings instead of being left null.
        info.setUserImage("");
        info.setUserName("");

        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(data.getUserId());
        userInfo.setUserImage("");
        userInfo.setUserName("");
        userInfo.setUserMobile("");
        info.setUserInfo(userInfo);


        return info;
    }

    /**
     * Same mapping as the map-response overload, except that user image, name and mobile are
     * copied from the data instead of blanked.
     */
    public ReceivedRideInfo getRideInfoFrom(com.dorranex.partner.fragments.driverMenu.schedule.api.response.DataScheduleRide data) {

        ReceivedRideInfo info = new ReceivedRideInfo();
        info.setIsSchedule(true);
        info.setFlag(900);
        info.setPickupLocationAddress(data.getAddress());
        info.setPickupLatitude(data.getLatitude());
        info.setPickupLongitude(data.getLongitude());
        info.setPickupId(data.getPickupId());
        info.setCarType(data.getCarType());
        info.setCarName(data.getCarTypeName());
        info.setDriverId(data.getConfirmedDriverId());
        info.addMessage("You have a new schedule ride request");
        info.setManualDestinationAddress(data.getManualDestinationAddress());
        info.setManualDestinationLatitude(data.getManualDestinationLatitude());
        info.setManualDestinationLongitude(data.getManualDestinationLongitude());
        info.setSessionId(data.getSessionId());
        info.setOffset(data.getOffset());
        info.setPickupTime(data.getPickupTime());

        info.setRideStatus(data.getRequestStatus());
        info.setUserId(data.getUserId());
        info.setUserImage(data.getUserImage());
        info.setUserName(data.getUserName());

        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(data.getUserId());
        userInfo.setUserImage(data.getUserImage());
        userInfo.setUserName(data.getUserName());
        userInfo.setUserMobile(data.getUserMobile());
        info.setUserInfo(userInfo);


        return info;
    }

    /**
     * Reverse mapping into the driver-menu type. Ride status, flag, messages and the per-km and
     * per-minute fares are not carried back.
     */
    public com.dorranex.partner.fragments.driverMenu.schedule.api.response.DataScheduleRide getScheduleRideInfoFrom(ReceivedRideInfo data) {

        com.dorranex.partner.fragments.driverMenu.schedule.api.response.DataScheduleRide info = new com.dorranex.partner.fragments.driverMenu.schedule.api.response.DataScheduleRide();
        info.setAddress(data.getPickupLocationAddress());
        info.setLatitude(data.getPickupLatitude());
        info.setLongitude(data.getPickupLongitude());
        info.setManualDestinationAddress(data.getManualDestinationAddress());
        info.setManualDestinationLatitude(data.getManualDestinationLatitude());
        info.setManualDestinationLongitude(data.getManualDestinationLongitude());
        info.setCarType(data.getCarType());
        info.setCarTypeName(data.getCarName());
        info.setConfirmedDriverId(data.getDriverId());


        info.setOffset(data.getOffset());
        info.setUserId(data.getUserId());
        info.setUserImage(data.getUserImage());
        info.setUserName(data.getUserName());

        // nested user info, when present, takes precedence over the flat fields
        UserInfo userInfo = data.getUserInfo();
        if (userInfo != null) {
            // Values from the nested object overwrite the flat ones even when they are null.
            // Mobile comes only from here, so without a UserInfo it is never set.
            info.setUserId(userInfo.getUserId());
            info.setUserImage(userInfo.getUserImage());
            info.setUserName(userInfo.getUserName());
            info.setUserMobile(userInfo.getUserMobile());
        }
        info.setDates(data.getNotificationSendDate());
        info.setSessionId(data.getSessionId());
        info.setPickupId(data.getPickupId());
        info.setPickupTime(data.getPickupTime());
        // Request status is fixed at 0 whatever the source ride status is.
        info.setRequestStatus(0);
        // The modified date takes the accept time, and the dates above take the notification send
        // date.
        info.setDateModified(data.getAcceptTime());

        info.setFareFixed(data.getFareFixed());
        // The boolean becomes an int flag: true gives 1, false gives 0.
        info.setShowFareFixed(data.toShowFareFixed() ? 1 : 0);
        return info;
    }

}
