/*
 * Stand-in for the Google Maps Android API's Marker (play-services-maps): the real SDK needs the
 * Google Play services app at run time. The handle GoogleMap.addMarker gives back; the map keeps the
 * MarkerOptions it was added with.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final Runnable remover;
    private Object tag;

    /** Made by GoogleMap.addMarker; remover takes the marker off its map. */
    public Marker(Runnable remover) {
        this.remover = remover;
    }

    public void remove() {
        remover.run();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
