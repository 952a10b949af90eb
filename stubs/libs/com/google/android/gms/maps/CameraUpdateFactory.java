/*
 * Stand-in for the Google Maps Android API's CameraUpdateFactory (play-services-maps): the real SDK
 * needs the Google Play services app at run time. Camera moves; fitting bounds uses the Web Mercator
 * scale of 256 dp tiles.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, density) -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, density) -> new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((current, density) -> new CameraPosition(current.target, zoom, current.tilt, current.bearing));
    }

    /** Centres the bounds and takes the largest zoom at which they fit in width x height pixels less padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((current, density) -> {
            double x1 = MapSurface.x(bounds.southwest), x2 = MapSurface.x(bounds.northeast);
            double y1 = MapSurface.y(bounds.northeast), y2 = MapSurface.y(bounds.southwest);
            double tile = 256 * density;
            double zoomX = Math.log(Math.max(1, width - 2 * padding) / (tile * Math.max(x2 - x1, 1e-9))) / Math.log(2);
            double zoomY = Math.log(Math.max(1, height - 2 * padding) / (tile * Math.max(y2 - y1, 1e-9))) / Math.log(2);
            float zoom = (float) Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, Math.min(zoomX, zoomY)));
            LatLng center = MapSurface.latLng((x1 + x2) / 2, (y1 + y2) / 2);
            return new CameraPosition(center, zoom, current.tilt, current.bearing);
        });
    }
}
