/*
 * Stand-in for the Google Maps Android API's GoogleMap (play-services-maps): the real SDK needs the
 * Google Play services app at run time, which no machine here has. Markers, polylines, circles and
 * the camera are kept as plain state and drawn by the SupportMapFragment's MapSurface. There are no
 * tiles, so map type, traffic, buildings and indoor layers have nothing to change. Camera moves take
 * effect at once; the callbacks then run on the main thread.
 */
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    final List<PolylineOptions> polylines = new ArrayList<>();
    final List<CircleOptions> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private final UiSettings uiSettings = new UiSettings(this::myLocationChanged);
    private boolean myLocationEnabled;
    OnMapClickListener onMapClickListener;
    OnMarkerClickListener onMarkerClickListener;
    private OnCameraIdleListener onCameraIdleListener;
    MapSurface surface;
    View myLocationButton;

    GoogleMap() {
    }

    private void changed() {
        if (surface != null)
            surface.changed();
    }

    /** The my-location button shows while both the layer and the button are enabled. */
    void myLocationChanged() {
        if (myLocationButton != null)
            myLocationButton.setVisibility(myLocationEnabled && uiSettings.isMyLocationButtonEnabled() ? View.VISIBLE : View.GONE);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker[] marker = new Marker[1];
        marker[0] = new Marker(() -> {
            markers.remove(marker[0]);
            changed();
        });
        markers.put(marker[0], options);
        changed();
        return marker[0];
    }

    /**
     * The library's addPolyline returns a Polyline handle, but this one returns nothing, so a
     * single polyline cannot be changed or removed; clear() takes all polylines off. addCircle
     * likewise returns nothing, where the library returns a Circle.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        changed();
    }

    public void addCircle(CircleOptions options) {
        circles.add(options);
        changed();
    }

    /** Removes every marker, polyline and circle. */
    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
        changed();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * onCancel is never called here, even when a later move cuts in, whereas the library calls it
     * when another camera move interrupts an animation.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        float density = surface != null ? surface.getResources().getDisplayMetrics().density : Resources.getSystem().getDisplayMetrics().density;
        CameraPosition next = update.move.apply(camera, density);
        camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)), next.tilt, next.bearing);
        changed();
        handler.post(() -> {
            if (callback != null)
                callback.onFinish();
            if (onCameraIdleListener != null)
                onCameraIdleListener.onCameraIdle();
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        myLocationChanged();
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public boolean setIndoorEnabled(boolean enabled) {
        return false;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }
}
