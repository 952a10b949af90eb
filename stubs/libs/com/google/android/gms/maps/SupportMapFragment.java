/*
 * Stand-in for the Google Maps Android API's SupportMapFragment (play-services-maps): the real map
 * needs the Google Play services app at run time, which no machine here has. An androidx Fragment
 * (declared in layouts with <fragment android:name="com.google.android.gms.maps.SupportMapFragment">)
 * whose view holds the MapSurface (view id 1) and, beside it, the my-location button (an ImageView,
 * view id 2, shown while the my-location layer and button are enabled), laid out as the app expects. getMapAsync hands the fragment's GoogleMap to the callback
 * on the main thread once the view exists. The button centres the camera on the newest location
 * Android's LocationManager knows.
 */
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SupportMapFragment() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null)
            handler.post(() -> callback.onMapReady(map));
        else
            pending.add(callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        MapSurface surface = new MapSurface(context, map);
        surface.setId(1);
        root.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        params.setMargins(size / 4, size / 4, size / 4, size / 4);
        ImageView myLocationButton = new ImageView(context);
        myLocationButton.setId(2);
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setOnClickListener(v -> moveToMyLocation(context));
        root.addView(myLocationButton, params);
        map.surface = surface;
        map.myLocationButton = myLocationButton;
        map.myLocationChanged();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending)
            handler.post(() -> callback.onMapReady(map));
        pending.clear();
    }

    @Override
    public void onDestroyView() {
        map.surface = null;
        map.myLocationButton = null;
        super.onDestroyView();
    }

    @SuppressLint("MissingPermission")
    private void moveToMyLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime()))
                newest = location;
        }
        if (newest != null)
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(newest.getLatitude(), newest.getLongitude()), map.getCameraPosition().zoom));
    }
}
