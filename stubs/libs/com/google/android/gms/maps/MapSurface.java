/*
 * Part of the stand-in for the Google Maps Android API (play-services-maps), whose real map needs the
 * Google Play services app at run time. Draws a GoogleMap's circles, polylines and markers in Web
 * Mercator (256 dp tiles) around the camera target, on a plain background without tiles. A tap on
 * a marker goes to the OnMarkerClickListener (unconsumed: the camera centres on it and its title is
 * shown); any other tap goes to the OnMapClickListener.
 */
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("ViewConstructor")
class MapSurface extends View {
    private static final double MAX_LATITUDE = 85.05112878;
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private MarkerOptions selected;

    MapSurface(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        density = getResources().getDisplayMetrics().density;
        setBackgroundColor(0xffe8e4da);
    }

    void changed() {
        invalidate();
    }

    /** Web Mercator x of a point, 0..1 from west to east. */
    static double x(LatLng point) {
        return (point.longitude + 180.0) / 360.0;
    }

    /** Web Mercator y of a point, 0..1 from north to south. */
    static double y(LatLng point) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.latitude)));
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        double lat = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
        return new LatLng(lat, x * 360.0 - 180.0);
    }

    private double worldSize() {
        return 256 * density * Math.pow(2, map.getCameraPosition().zoom);
    }

    private float screenX(LatLng point) {
        return (float) ((x(point) - x(map.getCameraPosition().target)) * worldSize() + getWidth() / 2.0);
    }

    private float screenY(LatLng point) {
        return (float) ((y(point) - y(map.getCameraPosition().target)) * worldSize() + getHeight() / 2.0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CircleOptions circle : map.circles) {
            // metres to pixels at the circle's latitude
            double metresPerWorld = 40075016.686 * Math.cos(Math.toRadians(circle.getCenter().latitude));
            float radius = (float) (circle.getRadius() / metresPerWorld * worldSize());
            float cx = screenX(circle.getCenter()), cy = screenY(circle.getCenter());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(cx, cy, radius, paint);
        }
        for (PolylineOptions line : map.polylines) {
            Path path = new Path();
            for (LatLng point : line.getPoints()) {
                if (path.isEmpty())
                    path.moveTo(screenX(point), screenY(point));
                else
                    path.lineTo(screenX(point), screenY(point));
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getWidth());
            paint.setColor(line.getColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (MarkerOptions marker : map.markers.values()) {
            if (!marker.isVisible() || marker.getPosition() == null)
                continue;
            float mx = screenX(marker.getPosition()), my = screenY(marker.getPosition());
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            if (icon != null) {
                // anchored at the middle of its bottom edge
                canvas.drawBitmap(icon, mx - icon.getWidth() / 2f, my - icon.getHeight(), paint);
            } else {
                // With no icon the marker is a red dot centred 12 dp above its position, where the
                // library draws its default marker pin; tap() aims at that same point 12 dp up,
                // within a 24 dp radius.
                paint.setColor(Color.RED);
                canvas.drawCircle(mx, my - 12 * density, 8 * density, paint);
            }
            if (marker == selected && marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                paint.setTextSize(14 * density);
                // The selected marker's title is plain black text 40 dp above its position, not
                // the library's info window; it stays until the empty map or another unconsumed
                // marker is tapped.
                canvas.drawText(marker.getTitle(), mx - paint.measureText(marker.getTitle()) / 2, my - 40 * density, paint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that ends is handled as a tap here, a drag included, and the map never pans
        // or zooms by gesture; the library pans on a drag and gives no map click for it.
        if (event.getAction() == MotionEvent.ACTION_UP)
            tap(event.getX(), event.getY());
        return true;
    }

    private void tap(float tx, float ty) {
        for (Map.Entry<Marker, MarkerOptions> entry : new ArrayList<>(map.markers.entrySet())) {
            MarkerOptions marker = entry.getValue();
            if (!marker.isVisible() || marker.getPosition() == null)
                continue;
            float mx = screenX(marker.getPosition()), my = screenY(marker.getPosition()) - 12 * density;
            if (Math.hypot(tx - mx, ty - my) <= 24 * density) {
                if (map.onMarkerClickListener == null || !map.onMarkerClickListener.onMarkerClick(entry.getKey())) {
                    selected = marker;
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), map.getCameraPosition().zoom));
                }
                return;
            }
        }
        selected = null;
        invalidate();
        double worldSize = worldSize();
        LatLng point = latLng(x(map.getCameraPosition().target) + (tx - getWidth() / 2.0) / worldSize,
                y(map.getCameraPosition().target) + (ty - getHeight() / 2.0) / worldSize);
        if (map.onMapClickListener != null)
            map.onMapClickListener.onMapClick(point);
    }
}
