/*
 * Splash screen that lets the app continue only once runtime permissions are granted, then routes
 * by stored login data after a two-second delay. repeatTask runs on every view-state restore and
 * again after a return from the app settings screen. It either asks for the missing permissions,
 * through a dialog on Q and later, or goes on to proceedWithSplash once every permission is
 * granted. Results come back in onRequestPermissionsResult: on R and later a granted foreground
 * batch is followed by a separate background-location request, and a refusal shows a dialog
 * offering Settings or Exit. proceedWithSplash starts location tracking and then opens the map,
 * the EULA, a retry alert when offline, or the logged-out flow when no token is stored.
 */
package com.dorranex.partner.fragments.startup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.busEvents.offline.RequestLocation;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.dialogs.DialogAllowPermissionSettings;
import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.partner.fragments.webview.FragmentEULA;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.preferences.OldDriverAppPrefs;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class FragmentSplash extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.updateBackgroundIfRequired();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // onViewStateRestored runs after every view creation, with a null bundle on the first one,
        // so the permission check also runs when the splash first appears.
        repeatTask();
    }

    /**
     * On Q and later, with permissions missing, the dialog's callback makes the request; if
     * showing the dialog throws, the request is made directly instead. startOverlayService(false)
     * runs on every path, even while a permission request is still pending.
     */
    private void repeatTask() {
        if (doWeStillNeedPermissions()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && activity != null) {
                try {
                    DialogAllowPermissionSettings.getInstance(activity).showDialog(this::requestPermissions);
                } catch (Exception e) {
                    e.printStackTrace();
                    requestPermissions();
                }
            } else {
                requestPermissions();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && activity != null) {
                checkBackGroundPermission();
            } else {
                proceedWithSplash();
            }
        }
        activity.startOverlayService(false);
    }

    /**
     * Nothing happens when the fragment is detached. A denied background permission only shows a
     * toast and makes no request, so the flow stops until repeatTask runs again.
     */
    private void checkBackGroundPermission() {
        if (getActivity() != null)
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)
                proceedWithSplash();
            else
                Toast.makeText(activity, "Background permission required", Toast.LENGTH_SHORT).show();
    }

    private void proceedWithSplash() {
        Log.e("LOGG", "Proceeding with Splash");
        // The location service is started before the delay, so tracking begins even if routing
        // later shows the offline alert.
        activity.startLocationService();
        if (activity instanceof MainActivity)
            ((MainActivity) activity).resumeConflict = false;

        // The handler posts to the current thread's looper, which here is the main thread. Routing
        // waits 2000 ms and then reads the login data stored at that moment.
        new Handler().postDelayed(() -> {
            EventBus.getDefault().post(new RequestLocation());

            LoginDriverData loginDriverData = AppPrefs.getPrefs().getLoginData();
            Log.e("LOGG", "AccessToken: " + loginDriverData.getAccess_token());
            // A null token leads to the logged-out path. A first_login value of 1 or -1 opens the
            // map, and any other value, such as 0, opens the EULA.
            if (loginDriverData.getAccess_token() != null) {
                if (CommonUtils.getUtils().isNetworkConnected()) {
                    if (loginDriverData.getFirst_login() == 1 || loginDriverData.getFirst_login() == -1) {
                        Log.e("LOGG", "Good to go further for AccessToken");
                        // With a MainActivity and GPS on, the map opens only inside the token
                        // refresh callback. Otherwise it opens at once without a refresh.
                        if (activity instanceof MainActivity && CommonUtils.getUtils().isGPSEnabled(activity)) {
                            Log.e("LOGG", "Self start intent for AccessToken");
                            ((MainActivity) activity).reCallAccessToken(result -> {
                                Log.e("LOGG", "Self start intent of AccessToken went Success!");
                                activity.removeFragment(this);
                                // recreateInstance runs before getMap so that getMap hands back
                                // the newly created map instance.
                                MainMapScreen.recreateInstance();
                                activity.openFragment(MainMapScreen.getMap());
                            });
                        } else {
                            Log.e("LOGG", "Self start intent of AccessToken went Failure!");
                            activity.removeFragment(this);
                            MainMapScreen.recreateInstance();
                            activity.openFragment(MainMapScreen.getMap());
                        }
                    } else {
                        Log.e("LOGG", "App went to EULA!");
                        activity.removeFragment(this);
                        activity.openFragment(new FragmentEULA());
                    }
                } else {
                    try {
                        // Retry reruns the whole of proceedWithSplash, including restarting the
                        // location service and another 2 s wait. If getString throws because the
                        // fragment is detached, the error is printed and the splash stays on
                        // screen.
                        CommonUtils.getUtils().showVerificationAlert(activity, getString(R.string.no_internet), getString(R.string.retry), v1 -> {
                            proceedWithSplash();
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else{
                activity.removeFragment(this);
                userLoggedOut();
            }
        }, 2000L);
    }


    /**
     * Moves the older app's token, volume and navigator choice into AppPrefs and then clears the
     * old store, so a second call finds no token and does nothing.
     */
    private void fetchOldDriverAppAccessToken() {
        OldDriverAppPrefs oldDriverAppPrefs = OldDriverAppPrefs.getPrefs();
        if (oldDriverAppPrefs.getAccessToken() != null && !oldDriverAppPrefs.getAccessToken().isEmpty()) {
            AppPrefs appPrefs = AppPrefs.getPrefs();
            LoginDriverData loginDriverData = appPrefs.getLoginData();
            loginDriverData.saveAccessTokenForOnce(oldDriverAppPrefs.getAccessToken());
            loginDriverData.saveDataToPreferences();

            // Save Volume to AppPrefs, scaled from a percentage to the device max volume
            int volume = (int) (oldDriverAppPrefs.getVolume() / 100.0F * CommonUtils.getUtils().getDeviceMaxVolume(activity));
            appPrefs.setVolume(volume);

            // Save Navigation Provider to AppPrefs
            appPrefs.setMapNavigatorOption(oldDriverAppPrefs.getNavigationProvider());

            // Clear OldDriverAppPrefs
            oldDriverAppPrefs.clearData();
        }

    }


    /**
     * Background location is part of this batch only on Q. On R and later it is requested separately
     * under code 202, after this code 201 result comes back. Notifications are added only on
     * Tiramisu and later.
     */
    private void requestPermissions() {
        // All three batches use the same request code, and onRequestPermissionsResult looks only
        // at grantResults[0]. That is FINE on Q and Tiramisu and later, and COARSE on the other
        // versions.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CALL_PHONE};
            requestPermissions(permissions, AppConstants.REQUEST_PERMISSIONS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS};
            requestPermissions(permissions, AppConstants.REQUEST_PERMISSIONS);
        } else {
            String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CALL_PHONE};
            requestPermissions(permissions, AppConstants.REQUEST_PERMISSIONS);
        }
    }

    /**
     * Returns true if any of these is missing: fine or coarse location, notifications on Tiramisu
     * and later, background location on Q and later, or CALL_PHONE. Network state is requested but
     * not checked here.
     */
    private boolean doWeStillNeedPermissions() {
        boolean permission = PermissionChecker.checkCallingOrSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                PermissionChecker.checkCallingOrSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = permission || PermissionChecker.checkCallingOrSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission = permission || PermissionChecker.checkCallingOrSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED;
        }
        return permission || PermissionChecker.checkCallingOrSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED;

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("PERMISSIONS", "onRequestPermissionsResult: " + Arrays.toString(permissions) + " :: " + Arrays.toString(grantResults));
        // Only the first entry of the separate background request decides between continuing and
        // the settings dialog.
        if (requestCode == AppConstants.REQUEST_BACKGROUND_LOC_PERMISSION) {
            if (permissions.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    proceedWithSplash();
                } else {
                    askToCheckPermissions();
                }
            } else {
                askToCheckPermissions();
            }
        } else if (requestCode == AppConstants.REQUEST_PERMISSIONS && grantResults.length > 0) {
            // On R and later both possible batches contain COARSE, so this branch runs whenever
            // the batch has results. Example on S: a result of [granted, denied, granted, denied]
            // still goes on to request background location, because only index 0 is read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Arrays.toString(permissions).contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String[] permissions1 = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                    requestPermissions(permissions1, AppConstants.REQUEST_BACKGROUND_LOC_PERMISSION);
                } else {
                    askToCheckPermissions();
                }
            } else {
                // Below R, including Q where background location is part of the batch, only the
                // first result is read. On Q that is FINE, so a denied background permission is
                // not caught here.
                boolean doWeHaveAccess = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                Log.e("LOGG", "Do we have permission to open SPLASH: " + doWeHaveAccess);
                if (doWeHaveAccess) {
                    proceedWithSplash();
                } else {
                    askToCheckPermissions();
                }
            }
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        Log.d("PERMISSIONS", "shouldShowRequestPermissionRationale: " + permission);
        askToCheckPermissions();
        return false;
    }

    private void askToCheckPermissions() {
        // Settings opens the app details page of this package with request code 101. Exit finishes
        // the host activity.
        CommonUtils.getUtils().showVerificationAlert(activity, "Please allow the required permissions first!", "Settings", "Exit", new AlertButtonClickListener() {
            @Override
            public void onAccept() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", "com.dorranex.partner", null);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(uri);
                // If the host activity is gone, finishing or destroyed, Settings starts nothing
                // and repeatTask does not rerun.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed())
                    startActivityForResult(intent, 101);
            }

            @Override
            public void onReject() {
                activity.finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings screen reports no grant result, so any return with code 101, whatever its
        // resultCode, starts the whole permission check again from scratch.
        if (requestCode == 101) {
            repeatTask();
        }
    }
}
