/*
 * Event payload pairing a scheduled-ride record, fixed at construction, with a server date-time
 * string.
 */
package com.dorranex.partner.busEvents.offline;

import com.dorranex.partner.fragments.map.models.api.response.DataLatestScheduleRide;

public class LatestScheduleRide {

    private final DataLatestScheduleRide ride;
    /**
     * Unlike ride, this is mutable and stays null until setServerDateTime is called after
     * construction.
     */
    private String serverDateTime;

    public LatestScheduleRide(DataLatestScheduleRide ride) {
        this.ride = ride;
    }

    public DataLatestScheduleRide getRide() {
        return ride;
    }

    public String getServerDateTime() {
        return serverDateTime;
    }

    public void setServerDateTime(String serverDateTime) {
        this.serverDateTime = serverDateTime;
    }
}
