/*
 * Event payload pairing a map point with the isPickUp flag; both are final and are fixed at
 * construction.
 */
package com.dorranex.partner.busEvents.offline;

import com.google.android.gms.maps.model.LatLng;

public class CreatePolyline {

    private final LatLng latLng;
    private final boolean isPickUp;

    public CreatePolyline(LatLng latLng, boolean forPickUp) {
        this.latLng = latLng;
        isPickUp = forPickUp;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public boolean isPickUp() {
        return isPickUp;
    }

    @Override
    public String toString() {
        // Requires a non-null latLng, because it calls latLng.toString() directly.
        return "[LatLng: " + latLng.toString() + " with pickup: " + isPickUp + "]";
    }
}
