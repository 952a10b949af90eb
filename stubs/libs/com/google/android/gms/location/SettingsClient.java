/*
 * Stand-in for play-services-location's SettingsClient: the real settings check needs the Google Play
 * services app at run time. Succeeds while location is on in Android's LocationManager, else fails
 * with status RESOLUTION_REQUIRED (6) as the real check does.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<Void> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager.isLocationEnabled())
            return Tasks.forResult(null);
        return Tasks.forException(new ApiException(new Status(6, "location is off")));
    }
}
