package com.dorranex.partner.fragments.driverMenu.paged.api.request;

/**
 * Assignment-trip list request: the paged-trip request under the name the assignment call takes,
 * with its filters left off.
 */
public class RequestAssignment extends RequestPaged {

    public void setDateFilter(boolean dateFilter) {
        applyDateFilter(dateFilter);
    }
}
