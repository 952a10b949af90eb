/*
 * Stand-in for play-services-location's FusedLocationProviderClient: the real fused provider needs the
 * Google Play services app at run time, which no machine here has. It passes on what Android's
 * LocationManager reports: updates come from every provider but the passive one (GPS and network
 * fixes, each handed on as it arrives) on the given looper, and the last location is the newest
 * last known fix of any provider. Without location permission the tasks fail with SecurityException.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    /** What each callback is registered as, across clients, as the fused provider is one per device. */
    private static final Map<LocationCallback, List<android.location.LocationListener>> REGISTERED = new HashMap<>();
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        try {
            List<android.location.LocationListener> listeners = new ArrayList<>();
            for (String provider : manager.getAllProviders()) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    android.location.LocationListener listener =
                            location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
                    manager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement,
                            listener, looper != null ? looper : Looper.getMainLooper());
                    listeners.add(listener);
                }
            }
            REGISTERED.put(callback, listeners);
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        List<android.location.LocationListener> listeners = REGISTERED.remove(callback);
        if (listeners != null)
            for (android.location.LocationListener listener : listeners)
                manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    public Task<Location> getLastLocation() {
        try {
            Location newest = null;
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime()))
                    newest = location;
            }
            return Tasks.forResult(newest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }
}
