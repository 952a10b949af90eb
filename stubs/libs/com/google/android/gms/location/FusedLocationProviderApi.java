/*
 * Stand-in for play-services-location's FusedLocationProviderApi (LocationServices.FusedLocationApi),
 * the GoogleApiClient form of the fused provider: the real one needs the Google Play services app at
 * run time. Requests go to the FusedLocationProviderClient stand-in for the client's context, on the
 * calling thread's looper (the main looper if it has none).
 */
package com.google.android.gms.location;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    private final Map<LocationListener, LocationCallback> callbacks = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                listener.onLocationChanged(result.getLastLocation());
            }
        };
        callbacks.put(listener, callback);
        new FusedLocationProviderClient(client.getContext()).requestLocationUpdates(request, callback, Looper.myLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        LocationCallback callback = callbacks.remove(listener);
        if (callback != null)
            new FusedLocationProviderClient(client.getContext()).removeLocationUpdates(callback);
    }
}
