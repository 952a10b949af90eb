/*
 * Stand-in for the Google Maps Android API's BitmapDescriptorFactory (play-services-maps): the real
 * SDK needs the Google Play services app at run time. Wraps a marker image.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
