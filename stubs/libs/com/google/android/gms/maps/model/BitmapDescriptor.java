/*
 * Stand-in for the Google Maps Android API's BitmapDescriptor (play-services-maps): the real SDK
 * needs the Google Play services app at run time. The image a marker shows.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
