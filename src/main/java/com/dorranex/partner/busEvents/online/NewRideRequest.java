/*
 * Event payload for a received ride that can optionally carry schedule details as well.
 */
package com.dorranex.partner.busEvents.online;

import com.dorranex.partner.fragments.map.models.api.response.DataScheduleRide;
import com.dorranex.partner.service.models.ReceivedRideInfo;

public class NewRideRequest {

    private ReceivedRideInfo object;
    private DataScheduleRide scheduleRideInfo;

    /**
     * Leaves scheduleRideInfo null, so getScheduleRideInfo returns null for rides built through
     * this constructor.
     */
    public NewRideRequest(ReceivedRideInfo object) {
        this.object = object;
    }

    /**
     * Sets both fields, so the ride info and the schedule details arrive together in one event.
     */
    public NewRideRequest(ReceivedRideInfo rideInfo, DataScheduleRide scheduleRideInfo) {
        this.object = rideInfo;
        this.scheduleRideInfo = scheduleRideInfo;
    }

    public ReceivedRideInfo getRideInfo() {
        return object;
    }

    public DataScheduleRide getScheduleRideInfo() {
        return scheduleRideInfo;
    }
}
