/*
 * Stand-in for play-services-location's FusedLocationProviderApi (LocationServices.FusedLocationApi),
 * the GoogleApiClient form of the fused provider: the real one needs the Google Play services app at
 * run time. Requests go to the FusedLocationProviderClient stand-in for the client's context, on the
 * calling thread's looper (the main looper if it has none).
 */
package com.google.android.gms.location;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        new FusedLocationProviderClient(client.getContext()).requestLocationUpdates(request, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                listener.onLocationChanged(result.getLastLocation());
            }
        }, Looper.myLooper());
    }
}
