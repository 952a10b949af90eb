/*
 * Collects device location from the fused provider and, from Android O, also from the best
 * LocationManager provider, sending every fix into onLocationChanges. That method posts a sticky
 * UpdateLocation event and filters out fixes too close to the last saved point. For a logged-in,
 * available user it then sends the fix to the server and starts a timer that forwards the saved
 * point during third-party rides. The service registers on EventBus in onCreate, unregisters in
 * onDestroy, and answers RequestLocation events with a one-off last-known fix. Start extras decide
 * whether it runs in the foreground.
 */
package com.dorranex.partner.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.dorranex.partner.R;
import com.dorranex.partner.busEvents.offline.RequestLocation;
import com.dorranex.partner.busEvents.online.UpdateLocation;
import com.dorranex.partner.fragments.map.models.api.request.RequestSendCurrentLocation;
import com.dorranex.partner.fragments.map.models.api.request.RequestSendMasLocation;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.service.models.ReceivedRideInfo;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LocationFetcherService extends Service {

    private final Context mContext = this;

    private LocationRequest mLocationRequest;
    /**
     * Serves as the fused request's interval, fastest interval and batching wait, and as the Mas
     * timer's first delay; the timer then repeats every three intervals, 30 s.
     */
    private final long UPDATE_INTERVAL = 10 * 1000;  /* 10 secs: in milliseconds */
    private final long FASTEST_INTERVAL = 3 * 1000; /* 3 sec */
    /**
     * Fused updates are delivered only after the device moves at least this many metres.
     */
    private final float SMALLEST_DISPLACEMENT = 15f;/*15 meters */
    private final String TAG = getClass().getSimpleName();
    /**
     * Set from the addressRequest start extra and reset to false when the extra is absent.
     */
    private boolean isAddressRequested = false;

    /**
     * Last fix accepted as real movement. Only isUserMoved advances it, and the Mas timer thread
     * also reads it.
     */
    private Location userLastSavedLocation;
    /**
     * Non-null while the Mas timer runs. onLocationChanges starts a timer only when this is null,
     * and the timer task clears it when it cancels itself.
     */
    private Timer timerMas = null;
    private TimerTask timerTask = null;
    private LocationCallback mLocationCallback;
    private LocationListener mLocationListener;

    public LocationFetcherService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        // Fused updates start at creation, and onStartCommand requests them again.
        startLocationUpdates();
        // From Android O, a LocationManager listener is added as a second source feeding the same
        // onLocationChanges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("Provider Changes", "=== Targeting Location Manager ===");
            enableLocationManager();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command replaces the flag, so a start without the extra clears an earlier
        // request.
        if (intent != null && intent.getExtras() != null && intent.hasExtra("addressRequest")) {
            isAddressRequested = intent.getBooleanExtra("addressRequest", false);
        } else {
            isAddressRequested = false;
        }
        // Each call builds a new request and replaces the callback registered with the fused client.
        startLocationUpdates();

        boolean isStartForeground = false;
        if (intent != null && intent.hasExtra("startForeground")) {
            isStartForeground = intent.getBooleanExtra("startForeground", false);
        }

        // The notification is built only for foreground starts, with 1021 as its id.
        if (isStartForeground)
            startForeground(1021, getNotification());

        // The service is sticky only in foreground mode, so the system recreates it after a kill
        // only when it was started for the foreground.
        return isStartForeground ? Service.START_STICKY : Service.START_NOT_STICKY;
    }

    private Notification getNotification() {
        androidx.core.app.NotificationCompat.Builder mBuilder;
        // From Android O a channel id is needed; it is taken from CommonUtils when a channel
        // exists, otherwise the builder without a channel is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && CommonUtils.getUtils().getNotificationChannel(mContext) != null) {
            mBuilder = new NotificationCompat.Builder(mContext, CommonUtils.getUtils().getNotificationChannel(mContext).getId());
        } else {
            mBuilder = new NotificationCompat.Builder(mContext);
        }
        mBuilder.setSmallIcon(R.mipmap.app_icon);
        mBuilder.setColor(mContext.getResources().getColor(R.color.colorAccent));
        mBuilder.setContentTitle(getString(R.string.app_name));
        mBuilder.setContentText(getString(R.string.reading_location_data));
        // Low priority and silent, with lights as the only default; this notification backs
        // startForeground.
        mBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        mBuilder.setAutoCancel(true);
        mBuilder.setSilent(true);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle());
        return mBuilder.build();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, so the @Subscribe handler stops receiving events.
        EventBus.getDefault().unregister(this);
        if (mLocationCallback != null) {
            LocationServices.getFusedLocationProviderClient(mContext).removeLocationUpdates(mLocationCallback);
            mLocationCallback = null;
        }
        if (mLocationListener != null) {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                locationManager.removeUpdates(mLocationListener);
            }
            mLocationListener = null;
        }
        Timer timer = timerMas;
        if (timer != null) {
            timer.cancel();
            timerMas = null;
            timerTask = null;
        }
        super.onDestroy();
    }

    private void startLocationUpdates() {
        mLocationRequest = new LocationRequest();
        // Requests high-accuracy fixes every 10 s, none faster, only after 15 m of movement,
        // batched for at most one interval.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(UPDATE_INTERVAL);
        mLocationRequest.setSmallestDisplacement(SMALLEST_DISPLACEMENT);
        mLocationRequest.setMaxWaitTime(UPDATE_INTERVAL);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest mLocationSettingsRequest = builder.build();

        SettingsClient mSettingsClient = LocationServices.getSettingsClient(mContext);
        // The returned task is not observed here, so location updates are requested below whatever
        // its outcome.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Only the newest fix of a delivered batch is forwarded.
                Location newLocation = locationResult.getLastLocation();
                onLocationChanges(newLocation);
            }

        };

        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        if (mLocationCallback != null) {
            fusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        mLocationCallback = locationCallback;
        // Looper.myLooper() delivers results on the calling thread's looper, which is the main
        // thread for service lifecycle calls.
        fusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * One-off read of the fused provider's cached fix. A null result is ignored and failures are
     * only logged.
     */
    private void getLastLocation() {
        FusedLocationProviderClient lastLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        lastLocationClient.getLastLocation()
                .addOnSuccessListener(location -> {
                    if (location != null) {
                        onLocationChanges(location);
                    }
                })
                .addOnFailureListener(e -> {
                    Log.d("MapDemoActivity", "Error trying to get last GPS location");
                    e.printStackTrace();
                });
    }

    private void onLocationChanges(Location newLocation) {
        // Fixes with a latitude or longitude of exactly 0 are dropped before anything else sees
        // them.
        if (newLocation.getLongitude() != 0f && newLocation.getLatitude() != 0f) {
            // Sticky, so subscribers that register later still receive the newest fix. Because
            // this runs before the movement filter, listeners get every non-zero fix.
            EventBus.getDefault().postSticky(new UpdateLocation(newLocation));
            // Called before the login and availability checks, so the saved point advances even
            // when nothing is sent.
            boolean isUserWalked = isUserMoved(newLocation);
            boolean isUserAvailable = AppPrefs.getPrefs().isUserAvailable();

            // Sending needs a token, real movement and the available flag. The Mas timer starts
            // only from here, when an active ride exists and no timer is running.
            if (AppPrefs.getPrefs().getLoginData().getAccess_token() != null && isUserWalked && isUserAvailable) {
                sendUserCurrentLocationToServer(newLocation);
                //Manage TIMER for Sending lat/lng to Thirdparty Mas Server
                if (timerMas == null && AppPrefs.getPrefs().getActiveRideData() != null)
                    startMasTimerLocationUpdates();
            }
        }
    }

    /**
     * Builds the location payload; the session id is the active ride's id, or 0 when there is no
     * ride.
     */
    private void sendUserCurrentLocationToServer(Location location) {
        RequestSendCurrentLocation requestSendCurrentLocation = new RequestSendCurrentLocation();
        requestSendCurrentLocation.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
        requestSendCurrentLocation.setLatitude(location.getLatitude());
        requestSendCurrentLocation.setLongitude(location.getLongitude());
        requestSendCurrentLocation.setCar_direction_angle(location.getBearing());
        requestSendCurrentLocation.setDevice_token(AppPrefs.getPrefs().getFCMToken());
        requestSendCurrentLocation.setSession_id(AppPrefs.getPrefs().getActiveRideData() != null ? AppPrefs.getPrefs().getActiveRideData().getSessionId() : 0);
        // The ETP value from AppPrefs is sent along and cleared after a successful send, so it
        // keeps being sent until one succeeds.
        ApiCaller.getApiCaller().hitSendCurrentLocationAPI(mContext, requestSendCurrentLocation, AppPrefs.getPrefs().getETP(), new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d("SEND_LOCATION", "Location Delivered: " + location);
                if (AppPrefs.getPrefs().getETP() != null) {
                    AppPrefs.getPrefs().setETP(null);
                }
            }

            @Override
            public void onError(JSONObject response, String error) {
                // A transport error string is only logged. An error carrying a server response,
                // while a token exists, is broadcast locally on the logout action with the
                // response attached.
                if (error != null) {
                    Log.d("SEND_LOCATION", error);
                } else if (response != null) {
                    Log.d("SEND_LOC_ERR", response.toString());
                    if (AppPrefs.getPrefs().getLoginData().getAccess_token() != null) {
                        Intent intent = new Intent("com.dorranex.driver.logout");
                        intent.putExtra("response", response.toString());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                }
            }
        });
    }

    /**
     * Returns false when the new fix shares the saved point's latitude or longitude, or lies 5 m
     * or less from it. The saved point is replaced only when none exists or the result is true.
     * Example: with a saved point, a new fix 3 m away with both values changed gives false and
     * keeps the old point. A later fix 6 m from that point gives true, so small steps add up
     * instead of being lost.
     */
    private boolean isUserMoved(Location newLocation) {
        boolean isUserMoved = true;
        if (userLastSavedLocation != null && (userLastSavedLocation.getLatitude() == newLocation.getLatitude() || userLastSavedLocation.getLongitude() == newLocation.getLongitude() || !isLeastDistanceFollowed(userLastSavedLocation, newLocation))) {
            isUserMoved = false;
        }
        if (userLastSavedLocation == null || isUserMoved) {
            userLastSavedLocation = newLocation;
        }
        return isUserMoved;
    }

    private boolean isLeastDistanceFollowed(Location userLastSavedLocation, Location newLocation) {
        // Location.distanceTo returns metres, so the fix must be strictly more than 5 m away.
        return userLastSavedLocation.distanceTo(newLocation) > 5f;
    }

    /**
     * Delivered on the main thread; answers the RequestLocation event with the cached fused fix.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestOfLastKnownLocation(RequestLocation mRequestLocation) {
        getLastLocation();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Asks LocationManager for the best enabled provider with fine accuracy and medium bearing
     * accuracy; if none is enabled, nothing is registered. Updates come at most every 3000 ms and
     * after 15 m, on the calling thread's looper.
     */
    protected void enableLocationManager() {
        LocationManager mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        int accuracy = Criteria.ACCURACY_FINE;
        if (mLocationManager != null) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(accuracy);
            criteria.setBearingAccuracy(Criteria.ACCURACY_MEDIUM);
            String provider = mLocationManager.getBestProvider(criteria, true);
            if (provider != null) {
                mLocationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (location != null) {
                            onLocationChanges(location);
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    @Override
                    public void onProviderDisabled(String provider) {

                    }
                };
                mLocationManager.requestLocationUpdates(provider, 3000, 15, mLocationListener);
            }
        }
    }

    /**
     * Reverse-geocodes on a new thread with the US locale and posts one Message to the given
     * handler, with what set to 1 and an address string in the bundle. The message is sent from
     * finally, so the handler gets a reply even when the geocoder throws. Without a result, the
     * text reports that no address was found.
     */
    private void getAddressFromLocation(final Location location, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(mContext, Locale.US);
                String result = null;
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                try {
                    List<Address> list = geocoder.getFromLocation(
                            latitude, longitude, 1);
                    if (list != null && list.size() > 0) {
                        Address address = list.get(0);
                        // sending back address lines, locality and postal code
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            sb.append(address.getAddressLine(i)).append("\n");
                        }
                        // A null locality or postal text is appended by StringBuilder as the word
                        // null.
                        sb.append(address.getLocality()).append("\n");
                        sb.append(getPinCode(address)).append("\n");
                        result = sb.toString();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Unable connect to Geocoder", e);
                } finally {
                    Message message = Message.obtain();
                    message.setTarget(handler);
                    if (result != null) {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        result = "Latitude: " + latitude + " Longitude: "
                                + longitude + "\n\nAddress:\n" + result;
                        bundle.putString("address", result);
                        message.setData(bundle);
                    } else {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        result = "Latitude: " + latitude + " Longitude: "
                                + longitude
                                + "\n Unable to get address for this lat-long.";
                        bundle.putString("address", result);
                        message.setData(bundle);
                    }
                    message.sendToTarget();
                }
            }
        };
        thread.start();
    }

    /**
     * Numeric postal codes strictly between 73300 and 88600 come back as TX plus the number, so
     * 75001 becomes TX 75001. Other numbers, non-numeric codes (the parse fails and the value
     * stays 0), and empty or null codes are returned as given.
     */
    private String getPinCode(Address address) {
        String pinCode = null;
        int mPinCodeValue = 0;
        if (address.getPostalCode() != null && !address.getPostalCode().isEmpty()) {
            try {
                mPinCodeValue = Integer.parseInt(address.getPostalCode());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (mPinCodeValue > 73300 && mPinCodeValue < 88600) {
                pinCode = "TX " + mPinCodeValue;
            } else {
                pinCode = address.getPostalCode();
            }
        } else {
            pinCode = address.getPostalCode();
        }

        return pinCode;
    }

    /**
     * A java.util.Timer running on its own thread: the first run comes after 10 s, then one every
     * 30 s.
     */
    private void startMasTimerLocationUpdates() {
        timerMas = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                final ReceivedRideInfo receivedRideInfo = AppPrefs.getPrefs().getActiveRideData();
                // Sends only for a third-party active ride whose session interface number is below
                // 5, and the response is ignored.
                if (receivedRideInfo != null && receivedRideInfo.isThirdPartyRide() && AppPrefs.getPrefs().getActiveRideSessionInterfaceNo() < 5) {
                    // Uses the last saved moving point, not the newest raw fix.
                    if (userLastSavedLocation != null) {
                        RequestSendMasLocation requestSendMasLocation = new RequestSendMasLocation();
                        requestSendMasLocation.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
                        requestSendMasLocation.setLatitude(userLastSavedLocation.getLatitude());
                        requestSendMasLocation.setLongitude(userLastSavedLocation.getLongitude());
                        requestSendMasLocation.setSession_id(receivedRideInfo.getSessionId());
                        ApiCaller.getApiCaller().hitSendMasLocationAPI(mContext, requestSendMasLocation, new ApiCallListener() {
                            @Override
                            public void onSuccess(JSONObject response) {

                            }

                            @Override
                            public void onError(JSONObject response, String error) {

                            }
                        });
                    }
                } else {
                    // Once the ride ends or stops qualifying, the timer cancels itself and clears
                    // its fields, so the next accepted fix during an active ride can start a new
                    // one.
                    if (timerMas != null) {
                        timerMas.cancel();
                        timerMas = null;
                        timerTask = null;
                    }
                }
            }
        };
        timerMas.schedule(timerTask, UPDATE_INTERVAL, (UPDATE_INTERVAL * 3));
    }
}
