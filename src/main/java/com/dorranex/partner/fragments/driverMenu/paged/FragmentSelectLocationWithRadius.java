/*
 * Shows a Google map with a circle around the device's position whose radius follows a slider.
 * onViewCreated calls setupUIElements, which requests the map asynchronously and, when both
 * location permissions are held, connects a GoogleApiClient. On connect, onConnected subscribes to
 * fused location updates, and each fix in onLocationChanged stores the position, recentres the
 * camera and redraws the circle. The map and the first fix can arrive in either order, so drawing
 * waits until both exist. onDestroyView removes the updates and disconnects. Apply shows an alert,
 * then closes the fragment; Cancel closes it directly.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.slider.Slider;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.utils.CommonUtils;

public class FragmentSelectLocationWithRadius extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Null until initiateMap runs and again after onDestroyView; every map call is guarded by
     * this.
     */
    private GoogleMap mGoogleMap;
    /**
     * The latest fix, null until the first onLocationChanged; the circle is centred here.
     */
    private LatLng mCurrentLocation;
    /**
     * Stays null when the permissions were missing at setup, and onDestroyView checks for that.
     */
    private GoogleApiClient mGoogleApiClient;
    @BindView(R.id.slider)
    Slider mSlider;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_location_vid_radius, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.queued_trips));
        setupUIElements();
    }

    private void setupUIElements() {
        // If the map child fragment is not found, nothing below runs, including the slider
        // listener, so the slider then draws nothing.
        SupportMapFragment fragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.googleMap));

        if (fragment != null) {
            // The progress bar is hidden in initiateMap once the map is ready.
            activity.showProgressBar();
            fragment.getMapAsync(this::initiateMap);
            // No permission request is made here; without both grants no client is built, no
            // location arrives and no circle is drawn.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
            }

            // Every slider change redraws the circle from scratch.
            mSlider.addOnChangeListener((slider, value, fromUser) -> {
                // Responds to when slider's value is changed
                updateRadiusCircle();
            });
        }
    }


    private void initiateMap(GoogleMap googleMap) {
        activity.hideProgressBar();
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.setIndoorEnabled(true);
        mGoogleMap.setBuildingsEnabled(true);

        UiSettings uiSettings = mGoogleMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setCompassEnabled(true);

        // The My Location layer needs the location permission, so the grant is checked again
        // before enabling it.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroyView() {
        // mGoogleApiClient is null when it was never built because permissions were missing.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                // Updates can only be removed from a connected client; the listener is
                // unregistered before disconnecting.
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.unregisterConnectionCallbacks(this);
            mGoogleApiClient.unregisterConnectionFailedListener(this);
            mGoogleApiClient.disconnect();
        }
        // Clearing the map makes late location callbacks skip camera and circle work.
        mGoogleMap = null;
        super.onDestroyView();
    }

    @OnClick({R.id.btnApply, R.id.btnCancel})
    protected void onClicks(View view) {
        switch (view.getId()) {
            case R.id.btnApply:
                // Apply saves nothing; the fragment closes from the alert's callback.
                CommonUtils.getUtils().showAlert(mSlider.getContext(), "Feature under construction!", dialog -> {
                    activity.closeFragment();
                });

                break;
            case R.id.btnCancel:
                activity.closeFragment();
                break;
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Balanced power accuracy is requested, and updates start only if the fine location
        // permission is still granted.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Returns early until both the map and a fix exist, which makes it safe to call from the
     * slider or from a location update.
     */
    private void updateRadiusCircle() {
        // The map or the first location fix may not be available yet
        if (mGoogleMap == null || mCurrentLocation == null) {
            return;
        }
        // clear removes every overlay, including the previous circle, so at most one circle is
        // shown.
        mGoogleMap.clear();
        float radius = mSlider.getValue();
        // A slider value of 0 leaves the map empty after the clear above.
        if (radius > 0) {
            // The slider value is multiplied by 1000 because CircleOptions takes metres; for
            // example, 2.5 becomes a 2500 m radius.
            CircleOptions options = new CircleOptions().center(mCurrentLocation)
                    .radius(radius * 1000)
                    .strokeColor(activity.getResources().getColor(R.color.gray))
                    .fillColor(activity.getResources().getColor(R.color.background_messaging_outer));
            mGoogleMap.addCircle(options);

            // Zoom level 11 is fixed, so a large radius may extend past the visible area.
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLocation, 11));
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Stored before any map check, so a fix that arrives before the map is kept for the first
        // draw.
        mCurrentLocation = latLng;
        // The map may not be ready yet; the camera only moves once initiateMap has run.
        if (mGoogleMap != null) {
            // The camera jumps to the new position and then animates to the same target.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));
        }

        updateRadiusCircle();
    }
}
