/*
 * Event payload holding one received cancelled-ride info object, set by the constructor and
 * returned unchanged by getCancelledRideInfo.
 */
package com.dorranex.partner.busEvents.online;

import com.dorranex.partner.service.models.ReceivedCancelledRideInfo;

public class NewCancelRideRequest {

    private ReceivedCancelledRideInfo cancelledRideInfo;

    public NewCancelRideRequest(ReceivedCancelledRideInfo cancelledRideInfo) {
        this.cancelledRideInfo = cancelledRideInfo;
    }

    public ReceivedCancelledRideInfo getCancelledRideInfo() {
        return cancelledRideInfo;
    }
}
