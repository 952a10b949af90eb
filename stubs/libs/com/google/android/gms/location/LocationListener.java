/*
 * Stand-in for play-services-location's LocationListener: the real fused location provider needs the
 * Google Play services app at run time, which no machine here has.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
