/*
 * Supplies the shared plumbing for the driver app's activities: fragment navigation in
 * R.id.container that will not reopen the fragment already on top of the back stack, a progress
 * HUD, snackbars, control of the ringer and location services, and session teardown when the
 * account is disabled. Lifecycle callbacks keep a foreground flag in AppPrefs and start the
 * location service when a logged-in user leaves. They also start the floating widget service, but
 * only when background events are allowed, the overlay permission is granted and the overlay was
 * accepted. Results from the Play Store update, card scan and file chooser flows come back through
 * onActivityResult, which routes each one by request code to its stored listener or callback. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, and attachBaseContext
 * wraps the context in the preferred-language locale before any resources load.
 */
package com.dorranex.partner.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dorranex.partner.R;
import com.dorranex.partner.broadcastReceiver.MyInitialBroadcaster;
import com.dorranex.partner.busEvents.offline.RequestLocation;
import com.dorranex.partner.busEvents.offline.RideComplete;
import com.dorranex.partner.busEvents.online.NewCancelRideRequest;
import com.dorranex.partner.fragments.backgroundCheck.DialogAddPaymentMethod;
import com.dorranex.partner.fragments.backgroundCheck.DialogApplicationSubmitted;
import com.dorranex.partner.fragments.backgroundCheck.DialogConfirmInfo;
import com.dorranex.partner.fragments.backgroundCheck.DialogPleaseWait;
import com.dorranex.partner.fragments.dialogs.DialogAdditionalServices;
import com.dorranex.partner.fragments.dialogs.DialogAllowPermissionSettings;
import com.dorranex.partner.fragments.dialogs.DialogDriverProfile;
import com.dorranex.partner.fragments.dialogs.DialogHelpEmail;
import com.dorranex.partner.fragments.dialogs.DialogNewAssignedNotification;
import com.dorranex.partner.fragments.dialogs.DialogNewPagedNotification;
import com.dorranex.partner.fragments.driverMenu.schedule.api.response.DataScheduleRide;
import com.dorranex.partner.fragments.driverSignup.models.request.RequestDriverSignup;
import com.dorranex.partner.fragments.map.DialogApplyEssential;
import com.dorranex.partner.fragments.map.DialogRiderRequestInfo;
import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.partner.fragments.map.models.api.request.RequestAcceptRejectScheduleRide;
import com.dorranex.partner.fragments.startup.FragmentLogin;
import com.dorranex.partner.fragments.startup.FragmentSplash;
import com.dorranex.partner.fragments.webview.FragmentEULA;
import com.dorranex.partner.fragments.webview.FragmentWebpage;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.service.FloatingWidgetService;
import com.dorranex.partner.service.LocationFetcherService;
import com.dorranex.partner.service.ServicePlayRinger;
import com.dorranex.partner.service.models.ReceivedCancelledRideInfo;
import com.dorranex.partner.service.models.ReceivedRideInfo;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.KeyboardUtils;
import com.dorranex.partner.utils.view.TopCropImageView;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity
{
    /**
     * Null until a subclass assigns it, so getUserLastLocation and getUserLastLocationLatLng both
     * return null before the first fix arrives.
     */
    protected Location          userLastLocation = null;
    public    Marker            mMarker          = null;
    /**
     * Holds the account-disabled dialog while it exists, so userAccountDisabled shows at most one
     * at a time; the field is reset to null after OK is pressed and in onDestroy.
     */
    private AlertDialog dialogLogout;

    /**
     * Fixed reference to this instance, used wherever an inner class or lambda needs the activity
     * as a Context.
     */
    private final BaseActivity activity = BaseActivity.this;

    /**
     * These request codes are matched in onActivityResult, so each must stay distinct from the
     * codes 1020 and 101 used there.
     */
    private final int REQUEST_APP_UPDATE = 1026;
    /**
     * Request code for the card.io scan, matched in onActivityResult to deliver the result to
     * mCardScanListener.
     */
    private final int REQUEST_SCAN_CARD  = 1024;
    /**
     * Pending file-chooser callback from a web view; the REQUEST_SELECT_FILE branch calls it once
     * with the chosen Uris and then clears it.
     */
    public        ValueCallback<Uri[]> uploadMessage;
    @BindView(R.id.container)
    protected FrameLayout mainFrame;
    private   SVProgressHUD svProgressHUD;
    private   View.OnClickListener clickListenerBack;
    public    boolean                isToSkipBubblLock            = false;
    /**
     * Starts false, so startOverlayService does nothing until setAllowToReadBackgroundEvents(true)
     * is called; the calls made from onCreate therefore start no service unless the flag has
     * already been set.
     */
    public    boolean                isAllowedToReadBackgroundEvents = false;
    public    RequestDriverSignup    driverSignupObj              = new RequestDriverSignup();
    /**
     * Listener from the latest scanUsingCardIO call; a later call replaces it, and
     * onActivityResult does not clear it after delivering a result.
     */
    private   ScanCardListener       mCardScanListener            = null;

    /**
     * Plain int codes for the active ride session as stored through
     * AppPrefs.setActiveRideSessionInterfaceNo; rideCancelledFromBackEnd writes 0
     * (CANCELLED_OR_COMPLETED) to clear the session.
     */
    public interface ActiveSessionInterfaces
    {
        int CANCELLED_OR_COMPLETED = 0;
        int ACCEPTED               = 1;
        int ARRIVED                = 2;
        int PICKED                 = 3;
        int ARRIVED_AT_DROPOFF     = 4;
        int DROPPED                = 5;
    }


    /**
     * Receives the server response after an accepted schedule ride. It also receives the error
     * response when the error flag shows the ride is already cancelled or ended, so
     * implementations must check the flag themselves.
     */
    public interface OnRequestAcceptedListener
    {
        void OnRequestAccepted(JSONObject succeed);
    }

    /**
     * Launches the card.io scanner, which requires both the expiry date and the CVV. The listener
     * is stored after the launch, and this is enough because the result only arrives later in
     * onActivityResult. A cancelled scan carries no scan-result extra, so the listener is not
     * called for it.
     */
    public void scanUsingCardIO(ScanCardListener mListener)
    {
        Bundle params = new Bundle();
        params.putBoolean(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        params.putBoolean(CardIOActivity.EXTRA_REQUIRE_CVV, true);

        Intent scanIntent = new Intent(activity, CardIOActivity.class);
        scanIntent.putExtras(params);
        startActivityForResult(scanIntent, REQUEST_SCAN_CARD);

        mCardScanListener = mListener;
    }

    /**
     * Pops every back stack entry and then adds the splash fragment on top of R.id.mainActivity,
     * so the app behaves as if launched again without creating a new activity.
     */
    public void restartApp()
    {
        performHomeButtonPressed();
        openSplash();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (activity != null)
        {
            try
            {
                svProgressHUD = new SVProgressHUD(activity);
                startOverlayService(false);
                EventBus.getDefault().register(activity);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume()
    {
        // The foreground flag is set before super.onResume so that code reacting to the resume
        // already sees the app as foreground.
        AppPrefs.getPrefs().setAppIsInForeground(true);
        try
        {
            super.onResume();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Passes false so the floating widget service is told that the app is in front again.
        startOverlayService(false);
    }

    @Override
    protected void onRestart()
    {
        // Also set here because onRestart runs before onStart and onResume, which covers the path
        // back from the stopped state.
        AppPrefs.getPrefs().setAppIsInForeground(true);
        startOverlayService(false);
        super.onRestart();
    }

    @Override
    protected void onPause()
    {
        try
        {
            super.onPause();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop()
    {
        // Marks the app as backgrounded. If a non-null access token exists, it keeps location
        // tracking alive through the foreground variant of the location service; the no-argument
        // overload also rejects an empty token.
        AppPrefs.getPrefs().setAppIsInForeground(false);
        if (AppPrefs.getPrefs().getLoginData().getAccess_token() != null)
        {
            startLocationService();
        }
        try
        {
            super.onStop();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Passes true so the floating widget service knows the app went to the background.
        startOverlayService(true);

    }

    @Override
    protected void onDestroy()
    {
        // Restarts location tracking for a logged-in user here as well, so tracking goes on after
        // the activity is destroyed.
        if (AppPrefs.getPrefs().getLoginData().getAccess_token() != null)
        {
            startLocationService();
        }
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed here and the reference is dropped.
        if (dialogLogout != null)
        {
            if (dialogLogout.isShowing())
            {
                dialogLogout.dismiss();
            }
            dialogLogout = null;
        }
        // Must pair with the registration in onCreate; otherwise EventBus would keep a reference
        // to the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(activity);
        startOverlayService(true);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Any screen that allowed another orientation is returned to portrait on back, before the
        // back action itself runs.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A registered back listener replaces the default back behaviour completely and is called
        // with a null View, so listeners must not use their view argument. It stays in effect
        // until null is passed to setClickListenerBack.
        if (clickListenerBack != null)
        {
            clickListenerBack.onClick(null);
        }
        else
        {
            super.onBackPressed();
        }
    }

    public void setClickListenerBack(View.OnClickListener clickListenerBack)
    {
        this.clickListenerBack = clickListenerBack;
    }

    /**
     * Fetches the FCM registration token asynchronously when the network is up and stores it in
     * AppPrefs. When there is no connection or the task fails, the stored token is left as it was.
     */
    public void registerFCMInBackground()
    {
        if (CommonUtils.getUtils().isNetworkConnected())
        {
            FirebaseMessaging.getInstance()
                  .getToken()
                  .addOnCompleteListener(task ->
                  {
                      if (!task.isSuccessful())
                      {
                          Log.w("FCM-INIT", "FCM getInstanceId failed", task.getException());
                          return;
                      }
                      // Store the new token
                      if (task.getResult() != null)
                      {
                          String FCMToken = task.getResult();
                          AppPrefs.getPrefs().setFCMToken(FCMToken);
                      }
                  });
        }
    }

    /**
     * Builds a context whose resources resolve in the language code saved in AppPrefs. The current
     * Configuration is copied, so the base context is not changed. It is static so that contexts
     * other than this activity can use it too.
     */
    public static Context createConfiguration(Context context)
    {
        String languageToLoad = AppPrefs.getPrefs().getPreferredLanguage();
        Locale locale         = new Locale(languageToLoad);
        Configuration config = new Configuration(context.getResources()
                                                        .getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        // Wrapping the base context here makes every resource lookup in the activity, including
        // those in onCreate, use the preferred language.
        super.attachBaseContext(createConfiguration(base));
    }

    /**
     * Adds the splash fragment to R.id.mainActivity rather than R.id.container, with no enter
     * animation, a fade-out exit and no back stack entry. commitAllowingStateLoss lets this run
     * even after onSaveInstanceState.
     */
    public void openSplash()
    {
        Log.e("LOGG", "=== Opening Splash Screen ===");
        final Fragment fragment = new FragmentSplash();
        try
        {
            final FragmentTransaction tranaction = getSupportFragmentManager().beginTransaction();
            tranaction.setCustomAnimations(0, R.anim.fade_out);
            tranaction.add(R.id.mainActivity, fragment, fragment.getClass()
                                                                .getName());
            tranaction.commitAllowingStateLoss();
            Log.e("LOGG", "=== Splash Screen on its way ===");
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * Opens a new fragment by replacer technique.
     *
     * @param fragment The fragment to open.
     */

    public void openFragment(final Fragment fragment)
    {
        // Replaces the content of R.id.container with fade animations and no back stack entry, so
        // Back cannot return to the previous fragment.
        openFragment(fragment,
                     false,
                     false,
                     R.anim.fade_in,
                     R.anim.fade_out);
    }

    /**
     * Opens a new fragment by replacer technique.
     *
     * @param fragment The fragment to open.
     */

    public void openNAddFragment(final Fragment fragment)
    {
        // Replaces the current fragment but records the change on the back stack under the
        // fragment's class name, so Back restores the previous one.
        openFragment(fragment,
                     true,
                     false,
                     R.anim.right_in,
                     R.anim.right_out);
    }

    /**
     * Opens a new fragment by adding it on top of the current one.
     *
     * @param fragment The fragment to open.
     */

    public void openToAddFragment(final Fragment fragment)
    {
        // Adds on top instead of replacing, so the previous fragment stays in the view hierarchy
        // beneath the new one; the change is recorded on the back stack.
        openFragment(fragment,
                     true,
                     true,
                     R.anim.right_in,
                     R.anim.right_out);
    }

    /**
     * Opens a new fragment by replacer technique.
     *
     * @param fragment The fragment to open.
     */

    public void openFragmentIn(final int containerId,
                               final Fragment fragment,
                               boolean addToBackStack)
    {
        // Replaces inside the given container with slide-in and slide-out animations, and only
        // records a back stack entry when addToBackStack is true.
        openFragment(containerId,
                     fragment,
                     addToBackStack,
                     false,
                     R.anim.right_in,
                     R.anim.right_out);
    }

    /**
     * Opens a new fragment by replacer technique.
     *
     * @param fragment The fragment to open.
     */
    public void openFragmentIn(final int containerId,
                               final Fragment fragment,
                               boolean addToBackStack, int in, int out)
    {
        // Same as the overload above, but the caller chooses the enter and exit animations; the
        // pop animations stay left_in and left_out.
        openFragment(containerId,
                     fragment,
                     addToBackStack,
                     false,
                     in,
                     out);
    }

    /**
     * Opens a new fragment by replacer technique.
     *
     * @param fragment The fragment to open.
     */
    public void openFragment(final Fragment fragment,
                             boolean addToBackStack,
                             int in, int out)
    {
        // Always replaces, never adds, within R.id.container.
        openFragment(R.id.container,
                     fragment,
                     addToBackStack,
                     false,
                     in,
                     out);
    }


    /**
     * Opens a new fragment, either replacing the current one or adding it on top.
     *
     * @param fragment The fragment to open.
     */
    public void openFragment(final Fragment fragment,
                             boolean addToBackStack,
                             boolean toAdd,
                             int in,
                             int out)
    {
        // Routes to the private overload with the default R.id.container.
        openFragment(R.id.container,
                     fragment,
                     addToBackStack,
                     toAdd,
                     in,
                     out);
    }

    /**
     * Opens a new fragment in the given container, either replacing the current one or adding it on top.
     *
     * @param fragment The fragment to open.
     */
    private void openFragment(final int containerId,
                              final Fragment fragment,
                              boolean addToBackStack,
                              boolean toAdd,
                              int in,
                              int out)
    {
        // A null fragment is ignored silently, so callers get no error.
        if (fragment == null)
        {
            return;
        }
        try
        {
            // Compares only the top back stack entry's name with the new fragment's class name.
            // Example: with stack entries named A and then B, opening another B returns early
            // while opening A goes ahead. When the stack is empty, index -1 makes
            // getBackStackEntryAt throw and the catch lets the transaction continue. Fragments
            // shown without a back stack entry are never matched.
            int           index   = getSupportFragmentManager().getBackStackEntryCount() - 1;
            FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(index);
            String tag = backEntry.getName();
            if (tag.equals(fragment.getClass()
                                   .getName()))
            {
                return;
            }
        }
        catch (Exception e)
        {
            // no back stack entry yet
        }
        try
        {
            final FragmentTransaction tranaction = getSupportFragmentManager().beginTransaction();
            // The third and fourth animations run when this transaction is popped, so every back
            // navigation slides left no matter which enter animation was used.
            tranaction.setCustomAnimations(
                  in,
                  out,
                  R.anim.left_in,
                  R.anim.left_out);

            if (toAdd)
            {
                // Each fragment is tagged with its class name, which is also the back stack entry
                // name that the duplicate check above compares.
                tranaction.add(containerId, fragment, fragment.getClass()
                                                              .getName());
            }
            else
            {
                tranaction.replace(containerId, fragment, fragment.getClass()
                                                                  .getName());
            }

            if (addToBackStack)
            {
                tranaction.addToBackStack(fragment.getClass()
                                                  .getName());
            }

            // Allowing state loss lets navigation from async callbacks succeed after
            // onSaveInstanceState, but the change can be lost if the activity is then recreated.
            tranaction.commitAllowingStateLoss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Closes most recently opened fragment.
     */

    public void closeFragment()
    {
        try
        {
            // Pops synchronously; with an empty back stack it returns false and does nothing. An
            // exception thrown after the state is saved is caught and only printed.
            getSupportFragmentManager().popBackStackImmediate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void removeFragment(Fragment frag)
    {
        // Removes the fragment whether or not it was added with a back stack entry, and commits
        // even after the state is saved.
        final FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.remove(frag);
        tran.commitAllowingStateLoss();
    }

    public void showSnack(String content)
    {
        // Anchored on the decor view, so the snackbar does not depend on which fragment layout is
        // on screen.
        Snackbar.make(getWindow().getDecorView(), content, Snackbar.LENGTH_SHORT)
                .show();
    }

    public void showProgressBar()
    {
        // The HUD is created lazily in case onCreate did not create it. show is skipped while it
        // is already visible, so repeated calls never stack spinners.
        if (svProgressHUD == null)
        {
            svProgressHUD = new SVProgressHUD(activity);
        }
        if (svProgressHUD != null && !svProgressHUD.isShowing())
        {
            svProgressHUD.show();
        }
    }

    public void hideProgressBar()
    {
        // Only dismisses a visible HUD, so it is harmless to call even when nothing is showing.
        if (isProgressSpinning())
        {
            svProgressHUD.dismiss();
        }
    }

    /**
     * Current state of progress bar spinning.
     *
     * @return true if progress bar is loading.
     */
    public boolean isProgressSpinning()
    {
        return svProgressHUD != null && svProgressHUD.isShowing();
    }

    public void startLocationService()
    {
        LoginDriverData data = AppPrefs.getPrefs().getLoginData();
        // Starts the service only for a non-null, non-empty access token. An empty token counts as
        // logged out here, although onStop and onDestroy check only for null before calling this.
        if (data != null && data.getAccess_token() != null && !data.getAccess_token()
                                                                    .isEmpty())
        {
            startLocationService(false);
        }
    }

    public void startLocationService(boolean isToGiveAddress)
    {
        try
        {
            Intent service = new Intent(activity, LocationFetcherService.class);
            // The two extras are always opposite: an address request runs without foreground mode,
            // while plain tracking runs as a foreground service. startService can throw
            // IllegalStateException when the app is in the background on Android 8 and later, and
            // that is caught here.
            service.putExtra("addressRequest", isToGiveAddress);
            service.putExtra("startForeground", !isToGiveAddress);
            startService(service);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void stopRinger()
    {
        // Stopping is sent as an action to the ringer service. If startService fails, stopService
        // is used as a fallback so the ringer does not keep playing.
        Intent intent = new Intent(activity, ServicePlayRinger.class);
        intent.setAction("ACTION_STOP_RINGER");
        try
        {
            startService(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            stopService(intent);
        }
    }

    public void startRinger()
    {
        // Start and stop both go through startService with a distinct action string that the
        // ringer service checks.
        Intent intent = new Intent(activity, ServicePlayRinger.class);
        intent.setAction("ACTION_START_RINGER");
        try
        {
            startService(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public Location getUserLastLocation()
    {
        return userLastLocation;
    }

    public LatLng getUserLastLocationLatLng()
    {
        // Converts the last fix to a map LatLng, or returns null when there is no location yet.
        return getUserLastLocation() != null ? new LatLng(userLastLocation.getLatitude(), userLastLocation.getLongitude()) : null;
    }

    public void performHomeButtonPressed()
    {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null)
        {
            try
            {
                // Reads the entry count once and pops that many times synchronously. Example: 3
                // entries give 3 pops and an empty stack. Fragments shown without a back stack
                // entry stay where they are, and an exception stops the loop early.
                int i = fragmentManager.getBackStackEntryCount();
                do
                {
                    if (i <= 0)
                    {
                        break;
                    }
                    fragmentManager.popBackStackImmediate();
                    i--;

                }
                while (true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void keepScreenWakeOn()
    {
        // The flag lasts as long as the window; releaseScreenWake must be called to let the screen
        // sleep again.
        if (getWindow() != null)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // TODO: make sure to remove it wherever the need is over
        }
    }

    public void releaseScreenWake()
    {
        if (getWindow() != null)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public boolean isAppUpdated()
    {
        // Returns false and shows an update prompt when the server popup flag equals 1. Any other
        // value returns true at once, so callers should only go on with startup when this returns
        // true.
        if (AppPrefs.getPrefs().getPopupFlag() == 1)
        {
            CommonUtils.getUtils()
                       .showVerificationAlert(activity,
                                              getString(R.string.app_name) + " Update",
                                              getString(R.string.update_app),
                                              getString(R.string.update),
                                              v -> openPlayStoreForAppUpdate());
            return false;
        }
        return true;
    }

    private void openPlayStoreForAppUpdate()
    {
        // Tries the Play Store app URI first. If no activity handles it, the web store page opens
        // under the same request code, so either result comes back to onActivityResult.
        final String appPackageName = "com.dorranex.partner";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + appPackageName));
        try
        {
            startActivityForResult(intent, REQUEST_APP_UPDATE);
        }
        catch (Exception e)
        {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            startActivityForResult(intent, REQUEST_APP_UPDATE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // After a RESULT_OK from the store, it asks for a location and routes by login state:
            // with a token and first_login equal to 1 it opens the map, with a token and any other
            // value it opens the EULA, and without a token it opens the login screen. Any other
            // result code runs isAppUpdated again, which shows the prompt again while the flag is
            // still 1.
            case REQUEST_APP_UPDATE:
                if (resultCode == Activity.RESULT_OK)
                {
                    EventBus.getDefault().post(new RequestLocation());
                    if (AppPrefs.getPrefs().getLoginData().getAccess_token() != null)
                    {
                        if (AppPrefs.getPrefs().getLoginData().getFirst_login() == 1)
                        {
                            ((BaseActivity) activity).openFragment(MainMapScreen.getMap());
                        }
                        else
                        {
                            ((BaseActivity) activity).openFragment(new FragmentEULA());
                        }
                    }
                    else
                    {
                        openFragment(new FragmentLogin());
                    }
                }
                else
                {
                    isAppUpdated();
                }
                break;
            case REQUEST_SCAN_CARD:
                // A cancelled scan returns without the scan-result extra, so the listener is only
                // called with a real CreditCard.
                if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT))
                {
                    CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                    if (mCardScanListener != null)
                    {
                        mCardScanListener.onScanResult(scanResult);
                    }
                }
                break;
            // The GPS settings result is only logged here; any follow-up work happens elsewhere.
            case AppConstants.GPS_REQUEST:
                Log.d("DRIVErAPP", "GPS : " + data);

                break;
            case AppConstants.REQUEST_SELECT_FILE:
                // parseResult gives null when the chooser was cancelled, and null is still passed
                // on so the web view's file request finishes. Clearing the field afterwards makes
                // sure the callback is not called twice.
                if (null == uploadMessage) return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;

                break;
        }
    }

    public void showMoreOptions(View rootView)
    {
        // The popup is built with MenuBuilder and MenuPopupHelper so that setForceShowIcon can
        // show the icons, which a plain PopupMenu hides in overflow menus.
        final MenuBuilder menuBuilder = new MenuBuilder(activity);
        final MenuInflater inflater   = new MenuInflater(activity);
        inflater.inflate(R.menu.menu_more_options, menuBuilder);
        final MenuPopupHelper menuPopupHelper = new MenuPopupHelper(activity, menuBuilder, rootView);
        menuPopupHelper.setForceShowIcon(true);
        menuBuilder.setCallback(new MenuBuilder.Callback()
        {
            @Override
            public boolean onMenuItemSelected(final MenuBuilder menu, final MenuItem item)
            {
                // Only the Dorranex List item is handled. It returns true once the request starts,
                // so the popup closes; any other item returns false and is not consumed.
                if (item.getItemId() == R.id.itemDorranexList)
                {
                    if (!CommonUtils.getUtils()
                                    .isNetworkConnected())
                    {
                        CommonUtils.getUtils()
                                   .showAlertNoInternet(activity);
                        return false;
                    }

                    JSONObject jsonObject = new JSONObject();
                    LoginDriverData loginData = AppPrefs.getPrefs().getLoginData();

                    try
                    {
                        // The login call for the list needs the driver's email, the access token
                        // and user_type 1.
                        jsonObject.put("email", loginData.getDriver_email());
                        jsonObject.put("user_type", 1);
                        jsonObject.put("access_token", loginData.getAccess_token());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    showProgressBar();
                    ApiCaller.getApiCaller().hitLoginToDorranexList(activity, jsonObject, new ApiCallListener()
                    {
                        @Override
                        public void onSuccess(JSONObject response)
                        {
                            hideProgressBar();
                            JSONObject json = new JSONObject();
                            try
                            {
                                // Copies the fields from user_details into the keys the web page
                                // expects. A missing field throws a JSONException, which is
                                // caught, so the page still opens with only the keys added before
                                // the failure. driver_name is the one optional field.
                                JSONObject data = response.getJSONObject("user_details");
                                json.put("user_id", data.getInt("driver_id"));
                                json.put("dorranex_user_type", data.getInt("dorranex_user_type"));
                                json.put("web_access_token", data.getString("web_access_token"));
                                json.put("user_email", data.getString("driver_email"));
                                json.put("user_mobile", data.getString("driver_mobile"));
                                json.put("user_image", data.getString("driver_image"));
                                json.put("referral_code", data.getString("referral_code"));
                                json.put("country", data.getString("country"));
                                json.put("language", data.getString("language"));
                                if(data.has("driver_name"))
                                    json.put("user_name", data.getString("driver_name"));

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            // The JSON is passed as a string argument and the page is opened with
                            // a back stack entry, so Back returns to the screen that showed the
                            // menu.
                            Fragment fragment = new FragmentWebpage();
                            Bundle bundle = new Bundle();
                            bundle.putString("url", getString(R.string.qudoslist_link));
                            bundle.putString("STRING_JSON_DATA", json.toString());
                            bundle.putBoolean("toHideHeader", false);
                            bundle.putString("title", getString(R.string.dorranexList_tm));
                            fragment.setArguments(bundle);
                            openNAddFragment(fragment);
                        }

                        @Override
                        public void onError(JSONObject response, String msg)
                        {
                            hideProgressBar();
                            CommonUtils.getUtils().showAlert(activity, msg);
                        }
                    });
                    return true;
                }
                return false;
            }

            @Override
            public void onMenuModeChange(final MenuBuilder menu)
            {
            }
        });
        menuPopupHelper.show();
    }

    public void rideCancelledFromBackEnd(JSONObject jsonObject) throws JSONException
    {
        // After the alert, the stored session is reset to CANCELLED_OR_COMPLETED and the ride data
        // is cleared before the map UI is refreshed, so updateRideFlowUI reads the cleared state.
        CommonUtils.getUtils()
                   .showAlertPopup(activity, jsonObject);
        // clearing ride id.
        AppPrefs.getPrefs().setActiveRideSessionInterfaceNo(ActiveSessionInterfaces.CANCELLED_OR_COMPLETED);
        AppPrefs.getPrefs().setActiveRideData(null);
        MainMapScreen.getMap().updateRideFlowUI();
        MyInitialBroadcaster.getBroadcaster().sendEventRideCanceled(activity);

        // Inside MainActivity the completion and token refresh run directly. Elsewhere a sticky
        // RideComplete is posted, which EventBus keeps and delivers to a subscriber that registers
        // later.
        if (activity instanceof MainActivity)
        {
             MainActivity main = (MainActivity) activity;
            main.onRideComplete((RideComplete)null);
            main.reCallAccessToken(null);
        }
        else
        {
            EventBus.getDefault().postSticky(new RideComplete());
        }
    }
    /**
     * Manually applies the startup background image on the top-most view of the layout
     * for 720x1280 and 1080x1920 screens and for tablets.
     */

    public void updateBackgroundIfRequired()
    {
        try
        {
            // Matches exact pixel sizes from getSize, either 720x1280 or 1080x1920, or a tablet
            // resource flag. Any other size, such as 1080x2340, keeps the layout's own image. A
            // layout without topCropImageView causes an exception that the catch only prints.
            TopCropImageView view = findViewById(R.id.topCropImageView);

            Display display = getWindowManager().getDefaultDisplay();
            Point   size    = new Point();
            display.getSize(size);
            int   width  = size.x;
            int   height = size.y;

            if (((width == 720 && height == 1280) || ((width == 1080 && height == 1920)) || (getResources().getBoolean(R.bool.isTablet))))
            {
                view.setImageResource(R.mipmap.app_startup_background);
                view.setScaleType(ImageView.ScaleType.MATRIX);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog that cannot be dismissed outside its buttons and returns it so the caller can
     * dismiss it. Cancel only closes the dialog and the HUD. Accept closes the dialog first and
     * then calls the accept API, so a missing network is reported only after the dialog is gone.
     */
    public Dialog showAcceptConfirmation(DataScheduleRide model, RequestAcceptRejectScheduleRide param, final OnRequestAcceptedListener acceptedListener)
    {
        final Dialog dialog = new Dialog(activity);
        Window       window = dialog.getWindow();
        if (window != null)
        {
            // The title bar is removed before the content view is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_confirm_reject_schedule_ride);

        // Scrolling is enabled on the content view so long text stays readable inside the fixed
        // dialog layout.
        TextView tvContent = dialog.findViewById(R.id.content);
        tvContent.setMovementMethod(new ScrollingMovementMethod());

        dialog.findViewById(R.id.btnCancel)
              .setOnClickListener((v) -> {
                  dialog.dismiss();
                  hideProgressBar();
              });

        dialog.findViewById(R.id.btnAccept)
              .setOnClickListener((v) -> {
                  dialog.dismiss();
                  if (!CommonUtils.getUtils()
                                  .isNetworkConnected())
                  {
                      CommonUtils.getUtils()
                                 .showAlertNoInternet(activity);
                      return;
                  }
                  showProgressBar();
                  ApiCaller.getApiCaller()
                           .hitScheduleRideAcceptRejectAPI(activity, param, true, new ApiCallListener()
                           {
                               @Override
                               public void onSuccess(JSONObject response)
                               {
                                   hideProgressBar();
                                   if (acceptedListener != null)
                                   {
                                       acceptedListener.OnRequestAccepted(response);
                                   }
                               }

                               @Override
                               public void onError(JSONObject response, String msg)
                               {
                                   hideProgressBar();
                                   if (response != null)
                                   {
                                       try
                                       {
                                           // A flag that marks the ride as already cancelled or
                                           // ended is passed to the listener as if the request had
                                           // been accepted, and no alert is shown. With no
                                           // listener, or any other flag or a missing flag, the
                                           // server message appears as an alert.
                                           int flag = response.getInt("flag");
                                           if (isRideAlreadyCancelled(flag))
                                           {
                                               if (acceptedListener != null)
                                               {
                                                   acceptedListener.OnRequestAccepted(response);
                                                   return;
                                               }
                                           }
                                       }
                                       catch (Exception e)
                                       {
                                           e.printStackTrace();
                                       }
                                   }
                                   CommonUtils.getUtils()
                                              .showAlert(activity, msg);
                               }
                           });
              });
        dialog.show();
        return dialog;
    }

    public void startOverlayService(boolean isAppToBackGround)
    {
        // Below API 23 the overlay permission cannot be checked this way, so no widget service is
        // ever started there. On API 23 and above all three conditions must hold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // enabled canDrawOverlays Check ( draw over) permission
            if (isAllowedToReadBackgroundEvents && Settings.canDrawOverlays(this) && AppPrefs.getPrefs().isOverlayAccepted())
            {
                Intent intent = new Intent(this, FloatingWidgetService.class);
                // Tells the floating widget service whether the app has just gone to the
                // background (true) or come to the front (false).
                intent.putExtra("isAppToBackground", isAppToBackGround);
                startService(intent);
                return;
            }
        }
    }

    public void userAccountDisabled(final Context context, final JSONObject jsonObject)
    {
        // Builds the dialog only once per session and only while a non-null access token exists.
        // If the dialog already exists but is hidden, it is shown again instead. A missing "error"
        // key throws inside the try, so no dialog appears.
        if (dialogLogout == null && AppPrefs.getPrefs().getLoginData().getAccess_token() != null)
        {
            try
            {
                dialogLogout = CommonUtils.getUtils()
                                          .showVerificationAlert(context,
                                                                 jsonObject.getString("error"),
                                                                 context.getString(R.string.ok),
                                                                 v ->
                                                                 {
                                                                     // Cancel the active ride, if any.
                                                                     showProgressBar();
                                                                     // The active ride is cancelled before the
                                                                     // preferences are cleared, because cancelActiveRide
                                                                     // reads the ride data that saveSomeDataAndClearRest
                                                                     // wipes.
                                                                     cancelActiveRide(context);
                                                                     saveSomeDataAndClearRest();
                                                                     clearAllRandomDialogs();
                                                                     // Resetting the field lets a later disabled-account
                                                                     // response build a fresh dialog.
                                                                     if (dialogLogout != null)
                                                                     {
                                                                         dialogLogout = null;
                                                                     }
                                                                     if (context instanceof MainActivity)
                                                                     {
                                                                         MainActivity act = (MainActivity) context;
                                                                         act.killAccessTokenRepeat();
                                                                     }
                                                                     // Inside this activity it pops the whole back stack
                                                                     // plus one more entry and then opens the login
                                                                     // screen. From any other context it relaunches
                                                                     // MainActivity, and FLAG_ACTIVITY_NEW_TASK is needed
                                                                     // there because that context may not be an activity.
                                                                     if (context instanceof BaseActivity)
                                                                     {
                                                                         BaseActivity act = (BaseActivity) context;
                                                                         act.performHomeButtonPressed();
                                                                         act.getSupportFragmentManager().popBackStackImmediate();
                                                                         hideProgressBar();
                                                                         act.openFragment(new FragmentLogin());
                                                                     }
                                                                     else
                                                                     {
                                                                         Intent intent = new Intent(context, MainActivity.class);
                                                                         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                         hideProgressBar();
                                                                         context.startActivity(intent);
                                                                     }
                                                                 });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (dialogLogout != null && !dialogLogout.isShowing())
        {
            dialogLogout.show();
        }
    }

    /**
     * Dismisses each of the app's dialog helpers obtained through getInstance or getDialog, then
     * any popup tracked by CommonUtils, so nothing from the old session stays on screen after
     * logout.
     */
    public void clearAllRandomDialogs()
    {
        DialogApplyEssential.getInstance(activity)
                            .dismiss();
        CommonUtils.getUtils()
                   .dismissLastInfoPopup();
        DialogAdditionalServices.getInstance(activity)
                                .dismiss();
        DialogRiderRequestInfo.getInstance(activity)
                              .dismiss();
        DialogHelpEmail.getInstance(activity)
                       .dismiss();
        DialogAddPaymentMethod.getInstance(activity)
                              .dismiss();
        DialogPleaseWait.getDialog(activity)
                        .dismissDialog();
        DialogApplicationSubmitted.getDialog(activity)
                                  .dismissDialog();
        DialogConfirmInfo.getInstance(activity)
                         .dismiss();
        DialogDriverProfile.getInstance(activity)
                           .dismiss();
        DialogAllowPermissionSettings.getInstance(activity)
                                     .dismiss();
        DialogNewAssignedNotification.getInstance(activity)
                                     .dismiss();
        DialogNewPagedNotification.getInstance(activity)
                                  .dismiss();
        CommonUtils.getUtils()
                   .clearAnyDialog();
    }

    /**
     * Does nothing when there is no stored ride or the context is not a MainActivity. Otherwise it
     * builds cancel info from the stored ride with a null message and sends it through the same
     * handler used for cancellations that arrive from outside. The local variable hides the
     * activity field inside this block.
     */
    private void cancelActiveRide(Context context)
    {
        ReceivedRideInfo rideInfo = AppPrefs.getPrefs().getActiveRideData();
        if (rideInfo != null)
        {
            if (context instanceof MainActivity)
            {
                MainActivity activity = (MainActivity) context;

                ReceivedCancelledRideInfo cancelledRideInfo = new ReceivedCancelledRideInfo();
                cancelledRideInfo.setSessionId(rideInfo.getSessionId());
                cancelledRideInfo.setFlag(rideInfo.getFlag());
                cancelledRideInfo.setMessage(null);
                cancelledRideInfo.setPickup_id(rideInfo.getPickupId());
                cancelledRideInfo.setPickup_time(rideInfo.getPickupTime());
                activity.atIncomingCancelRideRequest(new NewCancelRideRequest(cancelledRideInfo));
            }
        }
    }

    /**
     * Reads the login state, the FCM token and the bubble-declined flag before clearData, then
     * writes the token and flag back, so the device token and that choice survive logout. The app
     * version is updated only when a non-empty token existed before clearing.
     */
    public void saveSomeDataAndClearRest()
    {
        AppPrefs prefs      = AppPrefs.getPrefs();
        boolean  isLoggedIn = prefs.getLoginData().getAccess_token() != null && prefs.getLoginData().getAccess_token().length() > 0;
        String   fcmToken   = prefs.getFCMToken();
        boolean  isPassed   = prefs.isDialogBubblDeclined();
        prefs.clearData();
        if (isLoggedIn)
        {
            prefs.updateAppVersion();
        }
        prefs.setDialogBubblDecline(isPassed);
        prefs.setFCMToken(fcmToken);
        Log.d("Reset", "Token Saved: " + fcmToken);
    }

    /**
     * Gates startOverlayService; once this is set, the next lifecycle call that starts the overlay
     * uses the new value.
     */
    public void setAllowToReadBackgroundEvents(boolean allowToReadBackgroundEvents)
    {
        isAllowedToReadBackgroundEvents = allowToReadBackgroundEvents;
    }

    /**
     * Formats the pickup time as a 12-hour clock with AM or PM in the US locale, for example 02:30
     * PM. The parsing and the offset are handled by CommonUtils.
     */
    public String readPickupTime(String pickupTime, int timezoneOffset)
    {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
        return CommonUtils.getUtils().getDateInFormatWithOffset(pickupTime, timezoneOffset, format);
    }

    /**
     * Its View parameter matches an onClick handler; it logs the tap and hides the soft keyboard.
     */
    public void onLayerClicked(View v)
    {
        Log.d("Click", "Click event detected!");
        KeyboardUtils.getUtils().hideKeyboard(activity);
    }

    /**
     * Flags returned by the backend when the ride is no longer available to this driver.
     */
    public boolean isRideAlreadyCancelled(int flag)
    {
        // Returns true for any of the seven backend flags meaning the ride was already cancelled
        // or ended, whoever cancelled it; all other values return false.
        return  flag == AppConstants.FLAG_ERROR_ALREADY_CANCELLED_BY_ADMIN ||
                flag == AppConstants.FLAG_ERROR_ALREADY_CANCELLED_BY_CORPORATE ||
                flag == AppConstants.FLAG_ERROR_ALREADY_CANCELLED_BY_DRIVER ||
                flag == AppConstants.FLAG_ERROR_ALREADY_CANCELLED_BY_USER ||
                flag == AppConstants.FLAG_ERROR_RIDE_ALREADY_ENDED ||
                flag == AppConstants.FLAG_ERROR_RIDE_CANCELED_BY_USER ||
                flag == AppConstants.FLAG_ERROR_RIDE_CANCELED_BY_CORPORATE;

    }

    /**
     * Called from onActivityResult only when the scan returned a result extra.
     */
    public interface ScanCardListener
    {
        void onScanResult(CreditCard result);
    }
}
