/*
 * Stand-in for play-services-location's LocationRequest: the real fused location provider needs the
 * Google Play services app at run time. The stand-in client asks Android's LocationManager with the
 * interval and smallest displacement; it asks every provider whatever the priority, and has no use
 * for the fastest interval or batching (max wait time).
 */
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long interval = 3600000;
    float smallestDisplacement;

    public LocationRequest() {
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }

    public LocationRequest setMaxWaitTime(long millis) {
        return this;
    }
}
