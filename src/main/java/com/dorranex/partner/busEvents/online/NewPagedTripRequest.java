/*
 * Event payload wrapping one paged-trip record, which is fixed at construction and returned by
 * getPagedTrip.
 */
package com.dorranex.partner.busEvents.online;

import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataPagedTrip;

public class NewPagedTripRequest {

    private final DataPagedTrip pagedTrip;

    public NewPagedTripRequest(DataPagedTrip pagedTrip) {
        this.pagedTrip = pagedTrip;
    }

    public DataPagedTrip getPagedTrip() {
        return pagedTrip;
    }
}
