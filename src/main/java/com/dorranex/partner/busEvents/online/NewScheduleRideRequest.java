/*
 * Event payload holding one received ride info, set in the constructor and returned by
 * getRideInfo.
 */
package com.dorranex.partner.busEvents.online;

import com.dorranex.partner.service.models.ReceivedRideInfo;

public class NewScheduleRideRequest {

    private ReceivedRideInfo rideInfo;

    public NewScheduleRideRequest(ReceivedRideInfo rideInfo) {
        this.rideInfo = rideInfo;
    }

    public ReceivedRideInfo getRideInfo() {
        return rideInfo;
    }
}
