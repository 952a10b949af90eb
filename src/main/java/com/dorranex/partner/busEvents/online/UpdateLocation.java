package com.dorranex.partner.busEvents.online;

import android.location.Location;

/**
 * Sticky event carrying the latest location fix from the location service.
 */
public class UpdateLocation {

    private final Location location;

    public UpdateLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
