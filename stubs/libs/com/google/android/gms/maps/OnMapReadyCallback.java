/*
 * Stand-in for the Google Maps Android API's OnMapReadyCallback (play-services-maps): the real SDK
 * needs the Google Play services app at run time.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
