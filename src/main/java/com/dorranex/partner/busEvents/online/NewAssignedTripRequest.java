/*
 * Event payload wrapping one assigned-trip record; the reference is final and is set only by the
 * constructor.
 */
package com.dorranex.partner.busEvents.online;

import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;

public class NewAssignedTripRequest {

    private final DataAssignmentTrip trip;

    public NewAssignedTripRequest(DataAssignmentTrip trip) {
        this.trip = trip;
    }

    public DataAssignmentTrip getAssignedTrip() {
        return trip;
    }
}
