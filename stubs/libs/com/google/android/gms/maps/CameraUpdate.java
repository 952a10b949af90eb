/*
 * Stand-in for the Google Maps Android API's CameraUpdate (play-services-maps): the real SDK needs
 * the Google Play services app at run time. A camera move, worked out against the current camera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition current, float density);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
