/*
 * Same shape as NewAssignedTripRequest, wrapping one assigned-trip record, so subscribers can tell
 * the two apart only by the event class.
 */
package com.dorranex.partner.busEvents.online;

import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;

public class NewAssignedTripUpdate {

    private final DataAssignmentTrip trip;

    public NewAssignedTripUpdate(DataAssignmentTrip trip) {
        this.trip = trip;
    }

    public DataAssignmentTrip getAssignedTrip() {
        return trip;
    }
}
