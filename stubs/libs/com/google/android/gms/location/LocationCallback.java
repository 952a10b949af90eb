/*
 * Stand-in for play-services-location's LocationCallback: the real fused location provider needs the
 * Google Play services app at run time, which no machine here has.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
