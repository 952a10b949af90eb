/*
 * Builds and sends the driver app's HTTP calls to its backend and to the Google Maps web services,
 * all through one shared Volley RequestQueue. Each public method gathers its fields into a
 * JSONObject, often pulling the access token, the active ride and the last location from AppPrefs
 * and the calling BaseActivity. It then hands the object to hitExactApi (POST), hitExactGetApi
 * (GET) or a hitUploadApi overload (multipart). These helpers read every reply the same way: a
 * JSON object with an "error" key goes to ApiCallListener.onError, and a transport failure goes to
 * onError with a null response and a built message. hitExactApi also keeps a list of pending
 * POSTs, so an identical call made while one is still in flight is dropped. The class is a lazily
 * created singleton reached through getApiCaller, so the queue and that list are shared by every
 * caller.
 */
package com.dorranex.partner.volleyApi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorranex.partner.DorranexDriver;
import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.busEvents.online.NewCancelRideRequest;
import com.dorranex.partner.fragments.backgroundCheck.models.RequestOrder;
import com.dorranex.partner.fragments.backgroundCheck.models.RequestSignature;
import com.dorranex.partner.fragments.carbaseAffiliation.models.request.RequestCarBases;
import com.dorranex.partner.fragments.carbaseAffiliation.models.request.RequestUpdateCarbase;
import com.dorranex.partner.fragments.dialogs.models.RequestCarbaseEmail;
import com.dorranex.partner.fragments.driverMenu.account.models.api.request.RequestAddCar;
import com.dorranex.partner.fragments.driverMenu.account.models.api.request.RequestCarVIP;
import com.dorranex.partner.fragments.driverMenu.account.models.api.request.RequestDriverPoints;
import com.dorranex.partner.fragments.driverMenu.account.models.api.request.RequestVideos;
import com.dorranex.partner.fragments.driverMenu.account.models.api.request.SubmitVideoStat;
import com.dorranex.partner.fragments.driverMenu.account.models.api.response.CarType;
import com.dorranex.partner.fragments.driverMenu.alerts.models.api.request.RequestAlerts;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.request.RequestAddFriend;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.request.RequestDepositPayout;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.request.RequestEarningGraph;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.request.RequestTripHistory;
import com.dorranex.partner.fragments.driverMenu.paged.api.request.RequestAssignment;
import com.dorranex.partner.fragments.driverMenu.paged.api.request.RequestPaged;
import com.dorranex.partner.fragments.driverMenu.schedule.api.request.RequestSchedule;
import com.dorranex.partner.fragments.driverSignup.models.request.RequestCarBase;
import com.dorranex.partner.fragments.driverSignup.models.request.RequestDriverSignup;
import com.dorranex.partner.fragments.map.models.api.request.RequestAcceptRejectScheduleRide;
import com.dorranex.partner.fragments.map.models.api.request.RequestAcceptRide;
import com.dorranex.partner.fragments.map.models.api.request.RequestAcknowledgeScheduleRide;
import com.dorranex.partner.fragments.map.models.api.request.RequestArrivedAtDropOff;
import com.dorranex.partner.fragments.map.models.api.request.RequestCancelRide;
import com.dorranex.partner.fragments.map.models.api.request.RequestDriverArrived;
import com.dorranex.partner.fragments.map.models.api.request.RequestDriverEndRide;
import com.dorranex.partner.fragments.map.models.api.request.RequestDriverStartRide;
import com.dorranex.partner.fragments.map.models.api.request.RequestRateCustomer;
import com.dorranex.partner.fragments.map.models.api.request.RequestScheduleRejectConfirmedRide;
import com.dorranex.partner.fragments.map.models.api.request.RequestSendCurrentLocation;
import com.dorranex.partner.fragments.map.models.api.request.RequestSendMasLocation;
import com.dorranex.partner.fragments.map.models.api.request.RequestToggleUser;
import com.dorranex.partner.fragments.startup.models.api.request.RequestForgotPassword;
import com.dorranex.partner.fragments.startup.models.api.request.RequestOTP;
import com.dorranex.partner.fragments.startup.models.api.request.RequestResendOTP;
import com.dorranex.partner.fragments.startup.models.api.request.RequestResetPassword;
import com.dorranex.partner.fragments.startup.models.api.request.RequestVerifyData;
import com.dorranex.partner.model.DataManager;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.preferences.RunningClock;
import com.dorranex.partner.service.models.ReceivedCancelledRideInfo;
import com.dorranex.partner.service.models.ReceivedRideInfo;
import com.dorranex.partner.service.models.request.RequestVidAccess;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.requests.LoginRequest;
import com.dorranex.partner.volleyApi.models.requests.LogoutRequest;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class ApiCaller {
    /**
     * Prefix for every endpoint constant below. It ends in a slash, so each path is joined with
     * plain string concatenation.
     */
    private static final String BASE_URL = System.getProperty("dorranex.server", "https://driver-api.example/");
    /**
     * Sent as the key query parameter by fetchPolyline and fetchDistance. hitExactGetApi rewrites
     * any key=value pair to key=*** before it logs a URL, so the value never appears in its log
     * line.
     */
    private static final String MAPS_API_KEY = "YOUR_GOOGLE_MAPS_API_KEY";

    /**
     * Endpoint table; each is posted through hitExactApi unless noted. Three constants are also
     * compared against URLs elsewhere, so renaming or repointing them changes behaviour.
     * MAP_UPDATE_LOCATION turns off logging and duplicate suppression and shortens the timeout.
     * EDIT_PROFILE_URL and ADD_SUB_MERCHANT choose the multipart field names in hitUploadApi.
     */
    private static final String MOBILE_LOGIN = BASE_URL + "mobile_login";
    private static final String ACCESS_TOKEN_LOGIN_URL = BASE_URL + "access_token_login";
    private static final String LOGOUT_URL = BASE_URL + "logout";
    private static final String FORGOT_PASSWORD_URL = BASE_URL + "mobile_forgot_password";
    private static final String VALIDATE_OTP_URL = BASE_URL + "verify_otp";
    private static final String RESEND_OTP_URL = BASE_URL + "resend_otp";
    private static final String RESET_FORGOT_PASSWORD_URL = BASE_URL + "reset_password";
    private static final String TOGGLE_CAR_VIP_URL = BASE_URL + "vip_option";
    private static final String TOGGLE_ESSENTIALS_URL = BASE_URL + "dorranex_essential_option";
    private static final String TOGGLE_CARBASE_URL = BASE_URL + "update_car_base_status";
    private static final String ALERTS_LIST_URL = BASE_URL + "alerts_list";
    private static final String EARNINGS_GRAPH_URL = BASE_URL + "weekly_earnings";
    private static final String EARNINGS_PAYOUT_URL = BASE_URL + "get_driver_payout";
    private static final String DEPOSIT_PAYOUT_URL = BASE_URL + "instant_driver_payout";
    private static final String TRIP_HISTORY_URL = BASE_URL + "ride_history";
    private static final String READ_NOTIFICATIONS_URL = BASE_URL + "read_notification";
    private static final String ADD_AS_FRIEND_URL = BASE_URL + "add_friend_request";
    private static final String SECONDARY_CONTACT_URL = BASE_URL + "get_user_secondary_contact";
    private static final String SCHEDULED_RIDES_URL = BASE_URL + "scheduled_rides";
    private static final String ASSIGNMENTS_LIST_URL = BASE_URL + "get_assignment_trips";
    private static final String LATEST_TODO_URL = BASE_URL + "latest_today_trip";
    private static final String PAGED_LIST_URL = BASE_URL + "get_paging_trips";
    private static final String ACCEPT_PAGED_LIVE_TRIP_URL = BASE_URL + "accept_live_trip";
    private static final String UPDATE_PAGED_LIVE_TRIP_URL = BASE_URL + "edit_paging_trip";
    private static final String PAGED_TRIP_DETAIL = BASE_URL + "get_queue_trip_info";
    private static final String ASSIGNED_TRIP_DETAIL = BASE_URL + "get_assgined_trip_info";
    private static final String TOGGLE_USER_AVAILABILITY_URL = BASE_URL + "change_availability";
    private static final String MAP_UPDATE_LOCATION = BASE_URL + "update_location";
    private static final String MAP_UPDATE_MAS_LOCATION = BASE_URL + "update_mas_location";
    private static final String ACCEPT_A_REQUEST = BASE_URL + "accept_a_request";
    private static final String CANCEL_A_REQUEST = BASE_URL + "cancel_the_ride";
    private static final String ARRIVED_RADIUS_URL = BASE_URL + "get_arrived_radius";
    private static final String DRIVER_ARRIVED_REQUEST = BASE_URL + "driver_arrived";
    private static final String START_THE_RIDE = BASE_URL + "start_ride";
    private static final String ARRIVED_AT_DROP_OFF = BASE_URL + "arrive_at_dropoff";
    private static final String END_RIDE = BASE_URL + "end_ride";
    private static final String RATE_CUSTOMER = BASE_URL + "rate_the_customer";
    private static final String DRIVER_POINTS = BASE_URL + "driver_points";
    private static final String DRIVER_DETAILS = BASE_URL + "driver_details";
    private static final String WAYBILL = BASE_URL + "get_waybill";
    private static final String SCHEDULE_RIDE_READER = BASE_URL + "latest_scheduled_ride";
    private static final String SCHEDULE_DETAILS = BASE_URL + "get_ride_by_session";
    private static final String ACCEPT_SCHEDULE = BASE_URL + "accept_schedule";
    private static final String REJECT_SCHEDULE = BASE_URL + "reject_schedule";
    private static final String SCHEDULE_CANCEL = BASE_URL + "cancel_schedule";
    private static final String ACKNOWLEDGE_SCHEDULE = BASE_URL + "acknowledge_schedule";
    private static final String REJECT_A_CONFIRMED_SCHEDULE = BASE_URL + "reject_confirm_schedule";
    private static final String GET_VIDEOS_URL = BASE_URL + "fetch_virtual_orientation_videos";
    private static final String COMPLETE_VIDEO_URL = BASE_URL + "complete_virtual_orientation_video";
    private static final String COMPLETE_ASSIGNMENT_URL = BASE_URL + "edit_assignment_trip";
    private static final String ACCEPT_ASSIGNMENT_URL = BASE_URL + "accept_assignment_trip";
    private static final String UPDATE_ASSIGNMENT_URL = BASE_URL + "update_ride_milestone";
    private static final String REJECT_ASSIGNMENT_URL = BASE_URL + "decline_assignment_trip";
    private static final String AGREEMENT_ACCEPT = BASE_URL + "agreement_accept";
    private static final String SUPER_CANCEL_URL = BASE_URL + "livemap_cancel_ride";
    private static final String DOC_TYPE_URL = BASE_URL + "get_document_types";
    private static final String FETCH_DRIVER_DOCS_URL = BASE_URL + "driver_docs";
    /**
     * Fetched with GET through hitExactGetApi, unlike the POST endpoints around it.
     */
    private static final String COUNTRIES_LIST_URL = BASE_URL + "driver/countryList";
    private static final String GET_USER_CARBASES_URL = BASE_URL + "get_user_car_base";
    private static final String GET_CARBASE_URL = BASE_URL + "get_car_base";
    private static final String ADD_FAVORITE_CARBASE_URL = BASE_URL + "add_user_car_base";
    private static final String REMOVE_FAVORITE_CARBASE_URL = BASE_URL + "remove_user_car_base";
    private static final String SET_AS_DEFAULT_CARBASE_URL = BASE_URL + "update_default_car_base_affiliation";
    private static final String CHECK_CARBASE_STATUS_URL = BASE_URL + "check_car_base_status";
    private static final String GET_CARBASE_REFERRAL_URL = BASE_URL + "get_car_base_by_referral";
    private static final String STATES_ALL_URL = BASE_URL + "driver/states";
    private static final String DRIVER_SIGNUP = BASE_URL + "driver/register";
    private static final String SIGNUP_SEND_OTP = BASE_URL + "driver/otp/send";
    private static final String SIGNUP_RESEND_OTP = BASE_URL + "driver/otp/resend";
    private static final String SIGNUP_VERIFY_OTP = BASE_URL + "driver/otp/verify";
    private static final String SUB_MERCHANT_DETAILS = BASE_URL + "view_sub_merchant_account_details";
    private static final String ADD_SUB_MERCHANT = BASE_URL + "add_sub_merchant_account";
    private static final String EDIT_PROFILE_URL = BASE_URL + "edit_profile";
    private static final String CALL_USER = BASE_URL + "call_user";
    private static final String CHECK_DRIVER_DATA = BASE_URL + "check_driver_data";
    private static final String UPDATE_APP_SETTINGS = BASE_URL + "edit_app_setting";
    private static final String SET_PREFERENCE_URL = BASE_URL + "set_preference";
    private static final String FETCH_PREFERENCE_URL = BASE_URL + "fetch_preference";
    private static final String FETCH_RIDER_NOTES = BASE_URL + "fetch_rider_notes";
    private static final String FETCH_CAR_TYPES = BASE_URL + "get_driver_cartype";
    private static final String EDIT_CAR_TYPE = BASE_URL + "edit_driver_cartype";
    private static final String ADD_NEW_CAR = BASE_URL + "add_driver_cartype";
    private static final String VERIFY_FIRST_AUTH = BASE_URL + "verifiedfirst_auth";
    private static final String VERIFY_FIRST_SIGNATURE = BASE_URL + "verifiedfirst_signature";
    private static final String VERIFY_FIRST_CONSENT = BASE_URL + "verifiedfirst_consent";
    private static final String VERIFY_FIRST_ORDER = BASE_URL + "verifiedfirst_order";
    private static final String VERIFY_FIRST_APPLICATION = BASE_URL + "verifiedfirst_applicant";
    private static final String CARBASE_SUPPORT_CONTACT_URL = BASE_URL + "car_base_contact";
    private static final String CARBASE_SUPPORT_DETAILS_URL = BASE_URL + "car_base_support_number";
    private static final String LOAD_ASSIGNMENT_SIGNATURES_URL = BASE_URL + "get_assignment_trip_sign";
    private static final String VERIFY_FIRST_EPHEMERAL_KEY = BASE_URL + "verifiedfirst_payment_ephemeral_key";
    private static final String VERIFY_FIRST_PAYMENT_INTENT = BASE_URL + "verifiedfirst_payment_intent";
    private static final String VERIFY_FIRST_CHARGE_STORE = BASE_URL + "verifiedfirst_charge_store";

    private Dialog dialogLogout;
    /**
     * Timeouts in milliseconds, passed to DefaultRetryPolicy. The 120,000 ms value covers ordinary
     * calls and all uploads. The 4,000 ms value applies only to an empty URL or
     * MAP_UPDATE_LOCATION.
     */
    private final int TIMEOUT_2_MINUTES = 120000;
    private final int TIMEOUT_4_SECONDS = 4000;
    /**
     * Created on first use by getRequestQueue and reused for every request afterwards, so all
     * calls share one Volley cache and one set of dispatcher threads.
     */
    private RequestQueue mRequestQueue;
    /**
     * POST requests queued by hitExactApi that have not yet reached their response or error
     * callback. Every request is added, but only calls that pass the isToShow test scan this list
     * for a duplicate. Each entry is removed at the start of its own callback.
     */
    private final List<Request<JSONObject>> allRequests = new ArrayList<>();

    /**
     * Private so that the only instance is the one created by ApiCallerHelper.
     */
    private ApiCaller() {
    }


    /**
     * The nested holder class is initialised the first time this runs. The instance is therefore
     * built lazily, and JVM class initialisation makes that construction happen once even if
     * several threads call this at the same moment.
     */
    public static ApiCaller getApiCaller() {
        return ApiCallerHelper.ourInstance;
    }

    /**
     * Builds the queue from the given context, or from DorranexDriver.getContext() when the argument
     * is null. Every later call returns that same queue, whatever context it is given.
     * Volley.newRequestQueue starts the queue before returning it.
     */
    private RequestQueue getRequestQueue(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context == null ? DorranexDriver.getContext() : context);
        }
        return mRequestQueue;
    }

    /**
     * Posts jsonBody as JSON to url and routes the outcome to apiCallListener. A null context, url
     * or body makes it return at once with no request and no callback. For any non-empty URL other
     * than MAP_UPDATE_LOCATION it logs the call, drops it if an identical request is pending, and
     * allows two minutes. Those two exceptions get no log, no duplicate check and four seconds.
     * Neither path retries.
     */
    private void hitExactApi(final Context context, final String url, JSONObject jsonBody, final ApiCallListener apiCallListener) {

        if (context == null || url == null || jsonBody == null)
            return;

        // Log tag from 1 to 999: nextInt(999) yields 0 to 998, plus one. It pairs this call's URL
        // and RESPONSE lines in logcat. It is random rather than unique, so two concurrent calls
        // can share a tag.
        int id = new Random().nextInt(999) + 1;
        // One flag gates three things together: logging, duplicate suppression and the long
        // timeout. It is false for an empty URL and for the frequent location update.
        boolean isToShow = url.length() > 0 && !url.equals(MAP_UPDATE_LOCATION);
        if (isToShow) {
            Log.d("URL/" + id, url);
        }

        // skip the call if an identical request is still pending
        boolean allready = false;
        if (isToShow) {
            // A pending request counts as a duplicate when its URL matches ignoring case and
            // doBodyObjectMatches finds the same top-level entries. Example: two quick
            // hitToggleEssentials(true) calls both build {"access_token": t, "is_essential": "1"}.
            // The second finds the first still listed and returns, with no request and no
            // callback, so only the first caller's listener ever hears back.
            for (Request<JSONObject> request : allRequests) {
                try {
                    if (request.getUrl().equalsIgnoreCase(url)) {
                        if (doBodyObjectMatches(request.getBody(), jsonBody)) {
                            allready = true;
                            break;
                        }
                    }
                } catch (AuthFailureError authFailureError) {
                    authFailureError.printStackTrace();
                }
            }
        }


        if (allready)
            return;

        // The queue is fetched only after the early returns, so a rejected or duplicate call never
        // creates it.
        final RequestQueue requestQueue = getRequestQueue(context);
        // One-slot holder: the callbacks are written before the request is queued, yet must remove
        // the object that requestQueue.add returns. When this runs on the main thread, Volley's
        // callbacks cannot run before the method finishes, so the slot is filled by the time they
        // read it.
        final Request[] activeObject = new Request[1];
        // JsonObjectRequest also parses the reply as a JSON object. A reply body that is not an
        // object fails in parsing and arrives at the error callback, not the response callback.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                jsonBody, response -> {
            // Removal comes first so that a listener repeating the same call from inside onSuccess
            // or onError is not rejected as a duplicate of this finished request.
            allRequests.remove(activeObject[0]);
            if (isToShow) {
                Log.d("RESPONSE/" + id, response.toString());
            }
            // A reply with an "error" key is treated as a failure even when the HTTP status was
            // 200. The flag is read only if present. When isAccountDisabled accepts it, the
            // listener gets the response with a null message; otherwise it gets the server's error
            // text.
            if (response.has("error")) {
                try {
                    if (response.has("flag") && isAccountDisabled(response.getInt("flag"))) {
                        apiCallListener.onError(response, null);
                    } else {
                        apiCallListener.onError(response, response.getString("error"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                apiCallListener.onSuccess(response);
        }, error -> {
            // Clears the whole shared Volley cache, not only this URL's entry, on every failed
            // POST. The request is then removed from allRequests just as on success.
            requestQueue.getCache().clear();
            allRequests.remove(activeObject[0]);
            // The failure message is built in one of three ways, and the response argument is
            // always null. A message plus an HTTP status gives "Error Code: ", the status, a
            // newline and the message, e.g. "Error Code: 500\n" plus Volley's text. A message with
            // no network response gives the localised no_internet string. A null error or message
            // gives the fixed SERVER NOT FOUND text.
            if (error != null && error.getMessage() != null) {
                if (error.networkResponse != null) {
                    Log.d("ERROR", error.networkResponse.statusCode + "");
                    apiCallListener.onError(null, "Error Code: " + (error.networkResponse.statusCode) + "\n" + error.getMessage());
                } else if (error != null) {
                    Log.d("Error/" + id, error.getMessage());
                    apiCallListener.onError(null, context.getString(R.string.no_internet));
                }
            } else
                apiCallListener.onError(null, "Error: SERVER NOT FOUND!");

        }
        );

        // DefaultRetryPolicy(timeout, 0, 1.0f) allows zero retries. The single attempt either
        // answers within the timeout or fails to the error callback, so the backoff multiplier
        // never applies.
        int requestTimeOut = isToShow ? TIMEOUT_2_MINUTES : TIMEOUT_4_SECONDS;
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(requestTimeOut, 0, 1.0f));
        // add returns the queued request. Storing it in the slot and in allRequests lets the
        // callbacks remove it and lets later calls compare their URL and body against it.
        activeObject[0] = requestQueue.add(jsonObjectRequest);
        allRequests.add(activeObject[0]);
    }

    /**
     * Decides whether a pending request's raw body equals a new body. It parses the bytes and
     * requires the same number of top-level keys, with each parsed key present in jsonObject and
     * equal by equals. A null input, size difference, missing key, differing value or parse
     * failure gives false. Values compare as Java objects, so a number must have the same boxed
     * type on both sides. Example: {a:"1"} against {a:"1", b:"2"} fails at the length check before
     * any key is read.
     */
    private boolean doBodyObjectMatches(byte[] bodyBytes, JSONObject jsonObject) {
        if (bodyBytes == null || jsonObject == null)
            return false;
        // Decoded with the platform default charset. JsonObjectRequest encodes its body as UTF-8,
        // which is also Android's default, so the text round-trips.
        String data = new String(bodyBytes);
        try {
            JSONObject jsonObject1 = new JSONObject(data);
            if (jsonObject1.length() == jsonObject.length()) {
                Iterator<String> keys = jsonObject1.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!jsonObject.has(key)) {
                        return false;
                    } else {
                        Object value1 = jsonObject1.get(key);
                        Object value2 = jsonObject.get(key);
                        if (!value1.equals(value2)) {
                            return false;
                        }
                    }
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * GET counterpart of hitExactApi. It has the same null checks, reply rules and timeout test,
     * but no duplicate tracking and no cache clearing on failure, and it always logs the response.
     * The logged URL has each key= query value replaced up to the next &, so
     * "...&avoid=highways&key=abc" logs as "...&avoid=highways&key=***".
     */
    private void hitExactGetApi(final Context context, final String url, final ApiCallListener apiCallListener) {
        if (context == null || url == null)
            return;

        int id = new Random().nextInt(999) + 1;
        if (url.length() > 0)
            Log.d("URL/" + id, url.replaceAll("key=[^&]*", "key=***"));
        final RequestQueue requestQueue = getRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                (JSONObject) null, response -> {
            Log.d("RESPONSE/" + id, response.toString());

            if (response.has("error")) {
                try {
                    // Same error routing as the POST path, with flag read only if present.
                    if (response.has("flag") && isAccountDisabled(response.getInt("flag"))) {
                        apiCallListener.onError(response, null);
                    } else {
                        apiCallListener.onError(response, response.getString("error"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                apiCallListener.onSuccess(response);

        }, error -> {
            if (error != null && error.getMessage() != null) {
                if (error.networkResponse != null) {
                    Log.d("ERROR", error.networkResponse.statusCode + "");
                    apiCallListener.onError(null, "Error Code: " + (error.networkResponse.statusCode) + "\n" + error.getMessage());
                } else
                    apiCallListener.onError(null, context.getString(R.string.no_internet));
            } else
                apiCallListener.onError(null, "Error: SERVER NOT FOUND!");

        }
        );
        // Uses the same test as isToShow in hitExactApi. The Maps URLs sent through here never
        // equal MAP_UPDATE_LOCATION, so they always get two minutes.
        int requestTimeOut = (url.length() > 0 && !url.equals(MAP_UPDATE_LOCATION)) ? TIMEOUT_2_MINUTES : TIMEOUT_4_SECONDS;
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(requestTimeOut, 0, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    private void cancelActiveRide(Context context) {

        ReceivedRideInfo incomingRideInfo = AppPrefs.getPrefs().getActiveRideData();
        if (incomingRideInfo != null) {
            if (context instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) context;
                ReceivedCancelledRideInfo info = new ReceivedCancelledRideInfo();
                info.setSessionId(incomingRideInfo.getSessionId());
                info.setFlag(incomingRideInfo.getFlag());
                info.setMessage(null);
                info.setPickup_id(incomingRideInfo.getPickupId());
                info.setPickup_time(incomingRideInfo.getPickupTime());
                NewCancelRideRequest request = new NewCancelRideRequest(info);
                mainActivity.atIncomingCancelRideRequest(request);
            }
        }
    }

    /**
     * Multipart POST of the string fields in map plus the given files, with two minutes, no
     * retries and no duplicate tracking. A null context, url or map returns without a request or
     * callback. A reply with a "message" or "log" key counts as success. That check runs before
     * the "error" check, so a reply carrying both is treated as a success.
     */
    public void hitUploadApi(final Context context, final String url, final HashMap<String, String> map, final ApiCallListener apiCallListener, final File... files) {

        if (context == null || url == null || map == null)
            return;

        int id = new Random().nextInt(999) + 1;

        boolean isToShow = url.length() > 0;
        if (isToShow) {
            Log.d("URL/" + id, url);
            Log.d("SENT", map.toString());
        }

        final RequestQueue requestQueue = getRequestQueue(context);
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                response -> {

                    // Volley hands over raw bytes here. They are decoded with the default charset
                    // before JSON parsing.
                    String responseString = new String(response.data);
                    Log.d("RESPONSE/" + id, responseString);

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseString);
                        if (jsonObject.has("message") || jsonObject.has("log")) {
                            apiCallListener.onSuccess(jsonObject);
                        } else if (jsonObject.has("error")) {
                            try {
                                if (jsonObject.has("flag") && isAccountDisabled(jsonObject.getInt("flag"))) {
                                    apiCallListener.onError(jsonObject, null);
                                } else {
                                    apiCallListener.onError(jsonObject, jsonObject.getString("error"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            apiCallListener.onError(jsonObject, "Unexpected response from server.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (jsonObject == null)
                            apiCallListener.onError(null, "Unexpected response from server.");
                    }

                }, error -> {
            error.printStackTrace();
            if (error != null && error.getMessage() != null) {
                if (error.networkResponse != null) {
                    Log.d("ERROR", error.networkResponse.statusCode + "");
                    apiCallListener.onError(null, "Error Code: " + (error.networkResponse.statusCode) + "\n" + error.getMessage());
                } else
                    apiCallListener.onError(null, context.getString(R.string.no_internet));
            } else
                apiCallListener.onError(null, "Error: SERVER NOT FOUND!");

        }
        ) {

            // The caller's map is returned as the plain form fields, unchanged.
            @Override
            protected Map<String, String> getParams() {
                return map;
            }

            // Adds one part per non-null file, each read fully into memory by
            // CommonUtils.getBytesFrom. Parts are kept in a map keyed by field name, so files
            // sharing a field name overwrite each other and only the last one is sent. Several
            // files to a generic endpoint therefore leave just the final "doc_file".
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> dataParts = new HashMap<>();

                if (files != null && files.length > 0) {

                    String dataType = null;
                    // i counts every slot in files, null ones included, and starts at 1 for the
                    // first slot. For ADD_SUB_MERCHANT, a null first file is skipped, but the
                    // second file still gets i == 2 and so goes out as back_document.
                    int i = 0;
                    for (File file : files) {
                        i++;
                        if (file != null) {

                            // The MIME type comes from the path's extension through MimeTypeMap.
                            // If that gives nothing, it falls back to "image/" plus the extension,
                            // or, when the extension is empty, plus the text after the name's last
                            // dot. Example: "scan 1.png" becomes "image/png". A name without any
                            // dot, such as "scan", has lastIndexOf -1 and so becomes "image/scan".
                            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());

                            if (extension != null) {
                                dataType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            }
                            if (dataType == null) {
                                if (extension == null || extension.isEmpty()) {
                                    String name = file.getName();
                                    dataType = "image/" + name.substring(name.lastIndexOf(".") + 1);
                                } else {
                                    dataType = "image/" + extension;
                                }
                            }

                            byte[] fileBytes = CommonUtils.getUtils().getBytesFrom(file);
                            // The field name depends on the endpoint. EDIT_PROFILE_URL uses
                            // "image". ADD_SUB_MERCHANT uses "front_document" for slot 1 and
                            // "back_document" for any later slot. Every other URL uses "doc_file".
                            if (url.equalsIgnoreCase(EDIT_PROFILE_URL)) {
                                dataParts.put("image", new DataPart(file.getName(), fileBytes, dataType));
                            } else if (url.equalsIgnoreCase(ADD_SUB_MERCHANT)) {
                                dataParts.put(i == 1 ? "front_document" : "back_document", new DataPart(file.getName(), fileBytes, dataType));
                            } else {
                                dataParts.put("doc_file", new DataPart(file.getName(), fileBytes, dataType));
                            }
                            Log.d("Attached Data", "Mime Type: " + dataType + " Data Length: " + fileBytes.length);

                        }
                    }
                }
                return dataParts;
            }

        };

        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_2_MINUTES, 0, 1.0f));
        requestQueue.add(multipartRequest);

    }

    /**
     * Multipart upload of in-memory bitmaps. Each bitmap is JPEG-encoded and sent under the name
     * at the same index of imagePaths, which serves as both field name and file name. context,
     * url, map and imagePaths must be non-null. bitmaps must hold at least as many entries as
     * imagePaths. Unlike the file overload, any reply without an "error" key counts as success.
     */
    public void hitUploadApi(final Context context, final String url, final HashMap<String, String> map, final ApiCallListener apiCallListener, String[] imagePaths, Bitmap... bitmaps) {

        int id = new Random().nextInt(999) + 1;

        boolean isToShow = url.length() > 0;
        if (isToShow) {
            Log.d("URL/" + id, url);
            Log.d("SENT", map.toString());
        }

        final RequestQueue requestQueue = getRequestQueue(context);
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                response -> {

                    String responseString = new String(response.data);
                    Log.d("RESPONSE/" + id, responseString);

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseString);
                        if (jsonObject.has("error")) {
                            try {
                                if (jsonObject.has("flag") && isAccountDisabled(jsonObject.getInt("flag"))) {
                                    apiCallListener.onError(jsonObject, null);
                                } else {
                                    apiCallListener.onError(jsonObject, jsonObject.getString("error"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            apiCallListener.onSuccess(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (jsonObject == null)
                            apiCallListener.onError(null, "Unexpected response from server.");
                    }

                }, error -> {
            error.printStackTrace();
            if (error != null && error.getMessage() != null) {
                if (error.networkResponse != null) {
                    Log.d("ERROR", error.networkResponse.statusCode + "");
                    apiCallListener.onError(null, "Error Code: " + (error.networkResponse.statusCode) + "\n" + error.getMessage());
                } else
                    apiCallListener.onError(null, context.getString(R.string.no_internet));
            } else
                apiCallListener.onError(null, "Error: SERVER NOT FOUND!");

        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                return map;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> dataParts = new HashMap<>();

                // Pairs by position: imagePaths[0] with bitmaps[0], and so on. An empty imagePaths
                // array sends only the string fields.
                if (imagePaths.length > 0) {
                    int index = 0;
                    for (String imagePath : imagePaths) {
                        {
                            // Encoded through getBytes, so every part is JPEG and labelled
                            // image/jpeg whatever the name in imagePath suggests.
                            byte[] fileBytes = ApiCaller.this.getBytes(bitmaps[index]);
                            dataParts.put(imagePath, new DataPart(imagePath, fileBytes, "image/jpeg"));
                            Log.d("Attached Data", "Mime Type: image/jpeg Data Length: " + fileBytes.length);
                            index++;
                        }

                    }
                }
                return dataParts;
            }

        };

        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_2_MINUTES, 0, 1.0f));
        requestQueue.add(multipartRequest);

    }

    /**
     * Compresses the whole bitmap into memory at JPEG quality 100 and returns the bytes. JPEG has
     * no alpha channel, so transparency is not kept.
     */
    public byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Completes the caller's LoginRequest with device and location data and posts it to
     * MOBILE_LOGIN. The FCM token, ANDROID_ID and DataManager device fields overwrite whatever the
     * request already held. Coordinates come from the activity's last location only when the
     * context is a BaseActivity and a fix exists.
     */
    public void hitLoginAPI(Context context, LoginRequest loginRequest, final ApiCallListener apiCallListener) {
        loginRequest.setDevice_token(AppPrefs.getPrefs().getFCMToken());

        if (context instanceof BaseActivity) {
            Location location = ((BaseActivity) context).getUserLastLocation();
            if (location != null) {
                loginRequest.setLatitude(location.getLatitude());
                loginRequest.setLongitude(location.getLongitude());
            }
        }
        // If either coordinate is still exactly 0.0, both are replaced by this fixed pair. For
        // example, a fix at latitude 12.5 and longitude 0.0 is replaced entirely, not just its
        // longitude.
        if (loginRequest.getLatitude() == 0.0 || loginRequest.getLongitude() == 0.0) {
            loginRequest.setLatitude(30.7);
            loginRequest.setLongitude(70.3);
        }

        // context must be non-null here, because getContentResolver is called before hitExactApi
        // checks for null. This login uses ANDROID_ID, while hitAccessTokenLoginAPI uses
        // deviceInfo.getUniqueId().
        loginRequest.setUnique_device_id(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        loginRequest.setDevice_type(DataManager.getDataManager().deviceInfo.getType());
        loginRequest.setCountry(DataManager.getDataManager().deviceInfo.getCountry(context));
        loginRequest.setDevice_name(DataManager.getDataManager().deviceInfo.getName());
        loginRequest.setApp_version(DataManager.getDataManager().deviceInfo.getAppVersion(context));
        loginRequest.setOs_version(DataManager.getDataManager().deviceInfo.getOSVersion());

        // If toJSONObject throws, the empty object created above is posted instead, since
        // hitExactApi rejects only a null body. Most wrappers below follow this same pattern.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = loginRequest.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, MOBILE_LOGIN, jsonBody, apiCallListener);
    }

    /**
     * Re-authenticates with the stored access token instead of credentials. It builds a fresh
     * LoginRequest from device data and an optional location, then adds access_token, offset and
     * access_token_login_flag "1". Unlike hitLoginAPI, there is no fallback pair for missing
     * coordinates, so they are left untouched.
     */
    public void hitAccessTokenLoginAPI(Context context, ApiCallListener apiCallListener) {

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setDevice_token(AppPrefs.getPrefs().getFCMToken());

        if (context instanceof BaseActivity) {
            Location location = ((BaseActivity) context).getUserLastLocation();
            if (location != null) {
                loginRequest.setLatitude(location.getLatitude());
                loginRequest.setLongitude(location.getLongitude());
            }
        }

        loginRequest.setDevice_type(DataManager.getDataManager().deviceInfo.getType());
        loginRequest.setDevice_name(DataManager.getDataManager().deviceInfo.getName());
        loginRequest.setCountry(DataManager.getDataManager().deviceInfo.getCountry(context));
        loginRequest.setOs_version(DataManager.getDataManager().deviceInfo.getOSVersion());
        loginRequest.setUnique_device_id(DataManager.getDataManager().deviceInfo.getUniqueId());
        loginRequest.setApp_version(DataManager.getDataManager().deviceInfo.getAppVersion(context));

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = loginRequest.toJSONObject();
            // If the stored login data is null this line throws. The catch keeps the fields
            // toJSONObject already produced, and the request still goes out, without a token,
            // offset or flag.
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            // Divides getTimeOffSet by 1000 * 60, treating it as milliseconds and sending whole
            // minutes. An offset of 19,800,000 ms becomes 330.
            jsonBody.put("offset", CommonUtils.getUtils().getTimeOffSet() / (1000 * 60));
            jsonBody.put("access_token_login_flag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, ACCESS_TOKEN_LOGIN_URL, jsonBody, apiCallListener);
    }

    /**
     * Posts the caller's LogoutRequest exactly as built; nothing is added here.
     */
    public void hitLogoutAPI(Context context, LogoutRequest logoutRequest, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = logoutRequest.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, LOGOUT_URL, jsonBody, apiCallListener);
    }

    /**
     * Posts the caller's model unchanged. No access token is added, and the same holds for the OTP
     * and reset wrappers that follow.
     */
    public void hitForgotPasswordAPI(Context context, RequestForgotPassword requestForgotPassword, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestForgotPassword.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, FORGOT_PASSWORD_URL, jsonBody, apiCallListener);
    }

    /**
     * Same pattern as hitForgotPasswordAPI, posted to the OTP verification endpoint.
     */
    public void hitValidateOTPAPI(Context context, RequestOTP requestOTP, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestOTP.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, VALIDATE_OTP_URL, jsonBody, apiCallListener);
    }

    /**
     * Posts the resend model unchanged to RESEND_OTP_URL.
     */
    public void hitResendOTPAPI(Context context, RequestResendOTP requestResendOTP, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestResendOTP.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, RESEND_OTP_URL, jsonBody, apiCallListener);
    }

    /**
     * Posts the reset model unchanged; no token or device data is added.
     */
    public void hitResetForgotPasswordAPI(Context context, RequestResetPassword requestResetPassword, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestResetPassword.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, RESET_FORGOT_PASSWORD_URL, jsonBody, apiCallListener);
    }

    /**
     * Posts the caller's RequestCarVIP as serialised; this method adds no fields of its own.
     */
    public void hitToggleCarVIP(Context context, RequestCarVIP requestCarVIP, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestCarVIP.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, TOGGLE_CAR_VIP_URL, jsonBody, apiCallListener);
    }

    /**
     * is_essential goes out as the string "1" or "0", not as a JSON boolean.
     */
    public void hitToggleEssentials(Context context, boolean isToActivate, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonBody.put("is_essential", isToActivate ? "1" : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, TOGGLE_ESSENTIALS_URL, jsonBody, apiCallListener);
    }

    /**
     * Posts the caller's car base model unchanged to the status update endpoint.
     */
    public void hitToggleCarbase(Context context, RequestUpdateCarbase requestUpdateCarbase, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestUpdateCarbase.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, TOGGLE_CARBASE_URL, jsonBody, apiCallListener);
    }

    /**
     * Posts the caller's alert paging model unchanged.
     */
    public void hitAlertsListAPI(Context context, RequestAlerts requestAlerts, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestAlerts.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, ALERTS_LIST_URL, jsonBody, apiCallListener);
    }

    /**
     * Posts the caller's graph request model unchanged.
     */
    public void hitEarningsGraphAPI(Context context, RequestEarningGraph requestEarningGraph, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestEarningGraph.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, EARNINGS_GRAPH_URL, jsonBody, apiCallListener);
    }

    /**
     * The body holds only the stored access token.
     */
    public void hitEarningsPayoutApi(Context context, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, EARNINGS_PAYOUT_URL, jsonBody, apiCallListener);
    }

    /**
     * Posts the caller's payout model unchanged; the stored token is not added here.
     */
    public void hitDepositPayoutApi(Context context, RequestDepositPayout requestDepositPayout, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestDepositPayout.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, DEPOSIT_PAYOUT_URL, jsonBody, apiCallListener);
    }

    /**
     * Posts the caller's history model unchanged.
     */
    public void hitTripHistoryAPI(Context context, RequestTripHistory requestTripHistory, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestTripHistory.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, TRIP_HISTORY_URL, jsonBody, apiCallListener);
    }

    /**
     * The body holds only the access token, so it names no particular notification.
     */
    public void hitReadNotificationsAPI(Context context, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, READ_NOTIFICATIONS_URL, jsonBody, apiCallListener);
    }

    /**
     * Posts the caller's friend request model unchanged.
     */
    public void hitAddAsFriendApi(Context context, RequestAddFriend requestAddFriend, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestAddFriend.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, ADD_AS_FRIEND_URL, jsonBody, apiCallListener);
    }

    /**
     * user_id goes out as a JSON number taken from the long argument.
     */
    public void fetchSecondaryContactDetails(Context context, long userId, final ApiCallListener apiCallListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonObject.put("user_id", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, SECONDARY_CONTACT_URL, jsonObject, apiCallListener);
    }

    /**
     * Posts the caller's schedule filter model unchanged.
     */
    public void hitScheduledRidesAPI(Context context, RequestSchedule requestSchedule, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestSchedule.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, SCHEDULED_RIDES_URL, jsonBody, apiCallListener);
    }

    /**
     * Posts the caller's assignment filter model unchanged.
     */
    public void hitAssignmentsTripsAPI(Context context, RequestAssignment requestAssignment, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestAssignment.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, ASSIGNMENTS_LIST_URL, jsonBody, apiCallListener);
    }

    /**
     * Asks for the span from local midnight today to local midnight tomorrow. RunningClock's
     * calendar is truncated to 00:00:00.000, converted by getMyTimeInUTC and formatted as
     * start_date. It is then moved forward one day for end_date. Whatever instant the converted
     * midnight formats to, end_date is that instant exactly one calendar day later.
     */
    public void hitLatestToDoAPI(Context context, final ApiCallListener apiCallListener) {
        SimpleDateFormat universalFormat = CommonUtils.getUtils().getAppUniversalFormat();
        Calendar calendar = RunningClock.getClock().getCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        calendar = CommonUtils.getUtils().getMyTimeInUTC(calendar);

        String startDate = universalFormat.format(calendar.getTime());

        // Calendar.add handles the year boundary, so a start on the last day of a year gives an
        // end in January of the next.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        String endDate = universalFormat.format(calendar.getTime());


        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonBody.put("start_date", startDate);
            jsonBody.put("end_date", endDate);
            // Same minute offset as in hitAccessTokenLoginAPI, with the factors written in the
            // other order.
            jsonBody.put("offset", CommonUtils.getUtils().getTimeOffSet() / (60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, LATEST_TODO_URL, jsonBody, apiCallListener);
    }

    /**
     * Posts the caller's paging model unchanged.
     */
    public void hitPagedTripsAPI(Context context, RequestPaged requestPaged, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestPaged.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, PAGED_LIST_URL, jsonBody, apiCallListener);
    }

    /**
     * Takes a BaseActivity because it reads getUserLastLocationLatLng directly. The trip id goes
     * out under mas_trip_id. Current coordinates are added only when a location is known, so the
     * keys are absent otherwise.
     */
    public void hitAcceptLiveTripAPI(BaseActivity context, long paged_trip_id, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonBody.put("mas_trip_id", paged_trip_id);
            LatLng currentLatLng = context.getUserLastLocationLatLng();
            if (currentLatLng != null) {
                jsonBody.put("current_latitude", currentLatLng.latitude);
                jsonBody.put("current_longitude", currentLatLng.longitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, ACCEPT_PAGED_LIVE_TRIP_URL, jsonBody, apiCallListener);
    }

    /**
     * ride_status is sent as a JSON int taken from the argument, with no range check.
     */
    public void hitUpdatePagedTripAPI(Context context, long mas_trip_id, int ride_state, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonBody.put("mas_trip_id", mas_trip_id);
            jsonBody.put("ride_status", ride_state);
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, UPDATE_PAGED_LIVE_TRIP_URL, jsonBody, apiCallListener);
    }

    /**
     * Shortcut that posts ride_status 2 through hitUpdatePagedTripAPI.
     */
    public void hitMarkInterestedOnPagedAPI(Context context, long mas_trip_id, final ApiCallListener apiCallListener) {
        hitUpdatePagedTripAPI(context, mas_trip_id, 2, apiCallListener);
    }

    /**
     * Sends the token and mas_trip_id to the paged trip detail endpoint.
     */
    public void fetchPagedTripDetail(Context context, long mas_trip_id, final ApiCallListener apiCallListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonObject.put("mas_trip_id", mas_trip_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, PAGED_TRIP_DETAIL, jsonObject, apiCallListener);
    }

    /**
     * Same body shape as fetchPagedTripDetail, posted to the assigned trip detail endpoint.
     */
    public void fetchAssignedTripDetail(Context context, long mas_trip_id, final ApiCallListener apiCallListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonObject.put("mas_trip_id", mas_trip_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, ASSIGNED_TRIP_DETAIL, jsonObject, apiCallListener);
    }

    /**
     * Posts the caller's availability model unchanged.
     */
    public void hitToggleUserAvailabilityAPI(Context context, RequestToggleUser requestToggleUser, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestToggleUser.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, TOGGLE_USER_AVAILABILITY_URL, jsonBody, apiCallListener);
    }

    /**
     * Overload that sends no etp value.
     */
    public void hitSendCurrentLocationAPI(Context context, RequestSendCurrentLocation requestSendCurrentLocation, final ApiCallListener apiCallListener) {
        hitSendCurrentLocationAPI(context, requestSendCurrentLocation, null, apiCallListener);
    }

    /**
     * Posts to MAP_UPDATE_LOCATION, which hitExactApi handles specially: no logging, no duplicate
     * check and a four-second timeout. A slow update therefore never blocks the next one. etp is
     * added only when non-null and non-empty, so otherwise the key is absent rather than blank.
     */
    public void hitSendCurrentLocationAPI(Context context, RequestSendCurrentLocation requestSendCurrentLocation, String etp, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestSendCurrentLocation.toJSONObject();
            if (etp != null && !etp.isEmpty()) {
                jsonBody.put("etp", etp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, MAP_UPDATE_LOCATION, jsonBody, apiCallListener);
    }

    /**
     * Unlike MAP_UPDATE_LOCATION, this location URL goes through normal logging, duplicate
     * suppression and the two-minute timeout.
     */
    public void hitSendMasLocationAPI(Context context, RequestSendMasLocation requestSendMasLocation, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestSendMasLocation.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, MAP_UPDATE_MAS_LOCATION, jsonBody, apiCallListener);
    }

    /**
     * Accepts an offered ride only after resolving the driver's street address. context must be a
     * BaseActivity, since it is cast without a check. With no last location, the listener gets a
     * GPS error and nothing is sent. Otherwise Geocoder looks up one address synchronously, which
     * can block this thread. Only a non-empty first address line leads to the POST.
     */
    public void hitAcceptRideRequestAPI(Context context, RequestAcceptRide requestAcceptRide, final ApiCallListener apiCallListener) {
        requestAcceptRide.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());

        Location location = ((BaseActivity) context).getUserLastLocation();
        if (location != null) {
            requestAcceptRide.setAccept_latitude(location.getLatitude());
            requestAcceptRide.setAccept_longitude(location.getLongitude());
            String address = null;
            Geocoder geocoder = new Geocoder(context);
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    address = addresses.get(0).getAddressLine(0);
                    String country = addresses.get(0).getCountryName();
                    // The country is appended after two spaces unless the line already contains
                    // it. Line "A, B" with country "C" becomes "A, B  C", while "A, C" is sent as
                    // it is.
                    if (!address.isEmpty()) {
                        if (country != null && !country.isEmpty()) {
                            if (!address.contains(country)) {
                                address = address + "  " + country;
                            }
                        }
                        Log.v("Address", address);
                        requestAcceptRide.setAccept_location(address);

                        JSONObject jsonBody = new JSONObject();
                        try {
                            jsonBody = requestAcceptRide.toJSONObject();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        hitExactApi(context, ACCEPT_A_REQUEST, jsonBody, apiCallListener);

                    } else {
                        apiCallListener.onError(null, "Unable to fetch your location address.");
                    }
                } else {
                    apiCallListener.onError(null, "Unable to fetch your location address.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                apiCallListener.onError(null, "Unable to fetch your location address.");
            }

        } else {
            if (apiCallListener != null)
                apiCallListener.onError(null, "Your location data is invalid! Please ensure GPS signals.");
        }


    }

    /**
     * Stamps the stored access token onto the caller's model, replacing any token it held, then
     * posts it.
     */
    public void hitCancelRideRequestAPI(Context context, RequestCancelRide requestCancelRide, final ApiCallListener apiCallListener) {
        requestCancelRide.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestCancelRide.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, CANCEL_A_REQUEST, jsonBody, apiCallListener);

    }

    /**
     * The body holds only the access token.
     */
    public void fetchArrivedRadiusAPI(Context context, final ApiCallListener apiCallListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, ARRIVED_RADIUS_URL, jsonObject, apiCallListener);
    }

    /**
     * Reports arrival at pickup. The body is assembled even when context is null, but it is posted
     * only when a context exists, so a null context sends nothing and calls no listener. The
     * session id comes from the stored active ride when one exists. Coordinates come only from a
     * BaseActivity with a known last location.
     */
    public void hitDriverArrivedRequestAPI(Context context, String address, final ApiCallListener apiCallListener) {
        boolean isContextAvailable = context != null;

        RequestDriverArrived requestDriverArrived = new RequestDriverArrived();
        requestDriverArrived.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
        requestDriverArrived.setArrive_location(address);

        if (AppPrefs.getPrefs().getActiveRideData() != null) {
            requestDriverArrived.setSession_id(AppPrefs.getPrefs().getActiveRideData().getSessionId());
        }

        if (isContextAvailable && context instanceof BaseActivity) {
            Location location = ((BaseActivity) context).getUserLastLocation();
            if (location != null) {
                requestDriverArrived.setArrival_latitude(location.getLatitude());
                requestDriverArrived.setArrival_longitude(location.getLongitude());
            }
        }
        // The period distance is truncated to a whole long, so 1234.9 becomes 1234. Ride time is
        // computed by CommonUtils from the stored period start time.
        requestDriverArrived.setRide_distance((long) AppPrefs.getPrefs().getEventPeriodDistance());
        requestDriverArrived.setRide_time(CommonUtils.getUtils().getTotalRideTime(AppPrefs.getPrefs().getPeriodEventStartTime()));

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestDriverArrived.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isContextAvailable) {
            hitExactApi(context, DRIVER_ARRIVED_REQUEST, jsonBody, apiCallListener);
        }
    }

    /**
     * Takes the session id from the stored active ride and the pickup coordinates from the last
     * location. context must be a BaseActivity because of the unchecked cast.
     */
    public void hitDriverStartRideRequestAPI(Context context, final ApiCallListener apiCallListener) {
        RequestDriverStartRide requestDriverStartRide = new RequestDriverStartRide();
        requestDriverStartRide.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
        if (AppPrefs.getPrefs().getActiveRideData() != null) {
            requestDriverStartRide.setSession_id(AppPrefs.getPrefs().getActiveRideData().getSessionId());
        }
        Location location = ((BaseActivity) context).getUserLastLocation();
        if (location != null) {
            requestDriverStartRide.setPickup_latitude(location.getLatitude());
            requestDriverStartRide.setPickup_longitude(location.getLongitude());
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestDriverStartRide.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, START_THE_RIDE, jsonBody, apiCallListener);

    }

    /**
     * Same sources as hitDriverStartRideRequestAPI. The coordinates go into the model's drop-off
     * arrival fields.
     */
    public void hitDriverArrivedAtDropOffRequestAPI(Context context, final ApiCallListener apiCallListener) {
        RequestArrivedAtDropOff requestArrivedAtDropOff = new RequestArrivedAtDropOff();
        requestArrivedAtDropOff.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
        if (AppPrefs.getPrefs().getActiveRideData() != null) {
            requestArrivedAtDropOff.setSession_id(AppPrefs.getPrefs().getActiveRideData().getSessionId());
        }

        Location location = ((BaseActivity) context).getUserLastLocation();
        if (location != null) {
            requestArrivedAtDropOff.setArrive_at_dropoff_latitude(location.getLatitude());
            requestArrivedAtDropOff.setArrive_at_dropoff_longitude(location.getLongitude());
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestArrivedAtDropOff.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, ARRIVED_AT_DROP_OFF, jsonBody, apiCallListener);
    }

    /**
     * Adds the token, the active session id and the drop coordinates to the caller's model,
     * overwriting those fields. With no last location, the coordinates are left as the caller set
     * them.
     */
    public void hitDriverEndRideRequestAPI(Context context, RequestDriverEndRide requestDriverEndRide, final ApiCallListener apiCallListener) {
        requestDriverEndRide.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
        if (AppPrefs.getPrefs().getActiveRideData() != null) {
            requestDriverEndRide.setSession_id(AppPrefs.getPrefs().getActiveRideData().getSessionId());
        }
        Location location = ((BaseActivity) context).getUserLastLocation();
        if (location != null) {
            requestDriverEndRide.setDrop_latitude(location.getLatitude());
            requestDriverEndRide.setDrop_longitude(location.getLongitude());
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestDriverEndRide.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, END_RIDE, jsonBody, apiCallListener);

    }

    public void hitFetchQueueCarbaseInfoAPI(Context context, RequestDriverEndRide requestDriverEndRide, final ApiCallListener apiCallListener) {
        requestDriverEndRide.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
        if (AppPrefs.getPrefs().getActiveRideData() != null) {
            requestDriverEndRide.setSession_id(AppPrefs.getPrefs().getActiveRideData().getSessionId());
        }
        Location location = ((BaseActivity) context).getUserLastLocation();
        if (location != null) {
            requestDriverEndRide.setDrop_latitude(location.getLatitude());
            requestDriverEndRide.setDrop_longitude(location.getLongitude());
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestDriverEndRide.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, END_RIDE, jsonBody, apiCallListener);

    }

    /**
     * Stamps the stored token onto the caller's rating model, then posts it.
     */
    public void hitRateCustomerRequestAPI(Context context, RequestRateCustomer requestRateCustomer, final ApiCallListener apiCallListener) {
        requestRateCustomer.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestRateCustomer.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, RATE_CUSTOMER, jsonBody, apiCallListener);

    }

    /**
     * Requires stored login data, because getLoginData() is dereferenced outside any try before
     * the body is built. Both the token and the driver id are sent.
     */
    public void hitFetchDriverPointsAPI(Context context, final ApiCallListener apiCallListener) {
        RequestDriverPoints requestDriverPoints = new RequestDriverPoints();
        LoginDriverData driverData = AppPrefs.getPrefs().getLoginData();
        requestDriverPoints.setAccess_token(driverData.getAccess_token());
        requestDriverPoints.setDriver_id(driverData.getDriver_id());
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestDriverPoints.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, DRIVER_POINTS, jsonBody, apiCallListener);

    }

    /**
     * The body holds only the token taken from the stored login data.
     */
    public void hitFetchDriverDetailsAPI(Context context, final ApiCallListener apiCallListener) {
        LoginDriverData driverData = AppPrefs.getPrefs().getLoginData();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", driverData.getAccess_token());
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, DRIVER_DETAILS, jsonBody, apiCallListener);
    }

    /**
     * Reuses the RequestDriverPoints model for its token and driver id, then adds session_id.
     */
    public void hitDriverWaybillAPI(Context context, long sessionId, final ApiCallListener apiCallListener) {
        RequestDriverPoints requestDriverPoints = new RequestDriverPoints();
        LoginDriverData driverData = AppPrefs.getPrefs().getLoginData();
        requestDriverPoints.setAccess_token(driverData.getAccess_token());
        requestDriverPoints.setDriver_id(driverData.getDriver_id());
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestDriverPoints.toJSONObject();
            jsonBody.put("session_id", sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, WAYBILL, jsonBody, apiCallListener);
    }

    /**
     * RequestVidAccess is used here only to carry the access token.
     */
    public void hitScheduleRidesReaderAPI(Context context, final ApiCallListener apiCallListener) {
        RequestVidAccess requestDriverAccess = new RequestVidAccess();
        requestDriverAccess.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestDriverAccess.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, SCHEDULE_RIDE_READER, jsonBody, apiCallListener);

    }

    /**
     * Sends the token and the numeric session_id.
     */
    public void hitScheduleDetailsAPI(Context context, long sessionId, final ApiCallListener apiCallListener) {
        LoginDriverData driverData = AppPrefs.getPrefs().getLoginData();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", driverData.getAccess_token());
            jsonBody.put("session_id", sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, SCHEDULE_DETAILS, jsonBody, apiCallListener);

    }

    /**
     * One method serves both answers. The same body goes to ACCEPT_SCHEDULE when isToAccept is
     * true and to REJECT_SCHEDULE otherwise.
     */
    public void hitScheduleRideAcceptRejectAPI(Context context, RequestAcceptRejectScheduleRide requestAcceptRejectScheduleRide, boolean isToAccept, final ApiCallListener apiCallListener) {

        requestAcceptRejectScheduleRide.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestAcceptRejectScheduleRide.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, isToAccept ? ACCEPT_SCHEDULE : REJECT_SCHEDULE, jsonBody, apiCallListener);
    }

    /**
     * Builds a fresh RequestAcceptRejectScheduleRide holding only the pickup id and the token, so
     * any other fields of that model keep their defaults.
     */
    public void hitScheduleRideCancelAPI(Context context, int pickup_id, final ApiCallListener apiCallListener) {

        LoginDriverData driverData = AppPrefs.getPrefs().getLoginData();


        RequestAcceptRejectScheduleRide requestAcceptRejectScheduleRide = new RequestAcceptRejectScheduleRide();
        requestAcceptRejectScheduleRide.setPickup_id(pickup_id);
        requestAcceptRejectScheduleRide.setAccess_token(driverData.getAccess_token());

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestAcceptRejectScheduleRide.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, SCHEDULE_CANCEL, jsonBody, apiCallListener);
    }

    /**
     * Stamps the token onto the caller's acknowledgement model and posts it.
     */
    public void hitScheduleRideAcknowledgeAPI(Context context, RequestAcknowledgeScheduleRide requestAcknowledgeScheduleRide, final ApiCallListener apiCallListener) {
        requestAcknowledgeScheduleRide.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestAcknowledgeScheduleRide.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, ACKNOWLEDGE_SCHEDULE, jsonBody, apiCallListener);
    }

    /**
     * Stamps the token onto the caller's model and posts it to the confirmed-ride rejection
     * endpoint.
     */
    public void hitScheduleRejectAConfirmedRideAPI(Context context, RequestScheduleRejectConfirmedRide requestScheduleRejectConfirmedRide, final ApiCallListener apiCallListener) {
        requestScheduleRejectConfirmedRide.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestScheduleRejectConfirmedRide.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, REJECT_A_CONFIRMED_SCHEDULE, jsonBody, apiCallListener);

    }

    /**
     * Sets the token through the model's setAccessToken, then posts it.
     */
    public void hitFetchActiveVideos(Context context, RequestVideos requestVideos, final ApiCallListener apiCallListener) {
        requestVideos.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestVideos.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, GET_VIDEOS_URL, jsonBody, apiCallListener);
    }

    /**
     * Stamps the token onto the completion stats and posts them.
     */
    public void hitCompletedTheVideo(Context context, SubmitVideoStat submitVideoStat, final ApiCallListener apiCallListener) {
        submitVideoStat.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = submitVideoStat.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, COMPLETE_VIDEO_URL, jsonBody, apiCallListener);
    }

    /**
     * ride_status is the fixed string "4" here, a JSON string rather than the int sent by
     * hitUpdatePagedTripAPI.
     */
    public void hitCompleteAssignmentAPI(Context context, long assignmentTripId, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonBody.put("mas_trip_id", assignmentTripId);
            jsonBody.put("ride_status", "4");
        } catch (Exception e) {
            e.printStackTrace();
        }


        hitExactApi(context, COMPLETE_ASSIGNMENT_URL, jsonBody, apiCallListener);
    }

    /**
     * currentLocation must be non-null for coordinates to be sent. A null makes the dereference
     * throw inside the try, and the request still goes out with only the token and the trip id.
     */
    public void hitAcceptAssignmentAPI(Context context, long assignmentTripId, LatLng currentLocation, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonBody.put("mas_trip_id", assignmentTripId);
            jsonBody.put("current_latitude", currentLocation.latitude);
            jsonBody.put("current_longitude", currentLocation.longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }


        hitExactApi(context, ACCEPT_ASSIGNMENT_URL, jsonBody, apiCallListener);
    }

    /**
     * milestone is passed through as a JSON int, with no range check.
     */
    public void hitUpdateAssignmentAPI(Context context, long assignment_id, int milestone, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonBody.put("mas_trip_id", assignment_id);
            jsonBody.put("milestone", milestone);
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, UPDATE_ASSIGNMENT_URL, jsonBody, apiCallListener);

    }

    /**
     * Sends the token and mas_trip_id only, with no reason or location.
     */
    public void hitRejectAssignmentAPI(Context context, long assignment_id, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonBody.put("mas_trip_id", assignment_id);
        } catch (Exception e) {
            e.printStackTrace();
        }


        hitExactApi(context, REJECT_ASSIGNMENT_URL, jsonBody, apiCallListener);
    }

    /**
     * first_login is the number 1, and driver_id comes from the stored login data.
     */
    public void hitAcceptAgreementAPI(Context context, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonBody.put("first_login", 1);
            jsonBody.put("driver_id", AppPrefs.getPrefs().getLoginData().getDriver_id());
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, AGREEMENT_ACCEPT, jsonBody, apiCallListener);
    }

    /**
     * The token goes under web_access_token here, not under access_token as in the other calls.
     */
    public void hitSuperCancelAPI(Context context, int sessionId, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("web_access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonBody.put("session_id", sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, SUPER_CANCEL_URL, jsonBody, apiCallListener);
    }

    /**
     * Sends the token and client_id.
     */
    public void hitGetDocumentTypesAPI(Context context, String clientId, final ApiCallListener apiCallListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            body.put("client_id", clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, DOC_TYPE_URL, body, apiCallListener);
    }

    /**
     * Sends the token, client_id and driver_car_id, all three as strings.
     */
    public void hitFetchDocumentsAPI(Context context, String driverCarId, String clientID, final ApiCallListener apiCallListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            body.put("client_id", clientID);
            body.put("driver_car_id", driverCarId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, FETCH_DRIVER_DOCS_URL, body, apiCallListener);
    }

    /**
     * The backend's only GET call here: no token and no body, just the fixed URL.
     */
    public void hitFetchCountries(Context context, final ApiCallListener apiCallListener) {
        hitExactGetApi(context, COUNTRIES_LIST_URL, apiCallListener);
    }

    /**
     * toJSONObject runs inside the try. If it throws, no request is sent and the listener is never
     * called, whereas most wrappers post an empty body instead.
     */
    public void hitFetchCarBasesData(Context context, RequestCarBases requestCarBases, final ApiCallListener apiCallListener) {
        try {
            hitExactApi(context, GET_USER_CARBASES_URL, requestCarBases.toJSONObject(), apiCallListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hitFetchCarBase(Context context, RequestCarBase requestCarBase, final ApiCallListener apiCallListener) {
        try {
            hitExactApi(context, GET_CARBASE_URL, requestCarBase.toJSONObject(), apiCallListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hitExactApi is called inside the try, so a failure while filling the body sends nothing.
     */
    public void hitAddCarBaseToFav(Context context, String clientId, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonBody.put("client_id", clientId);
            hitExactApi(context, ADD_FAVORITE_CARBASE_URL, jsonBody, apiCallListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same shape as hitAddCarBaseToFav, posted to the removal endpoint.
     */
    public void hitRemoveCarBaseToFav(Context context, String clientId, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonBody.put("client_id", clientId);
            hitExactApi(context, REMOVE_FAVORITE_CARBASE_URL, jsonBody, apiCallListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same token and client_id body, posted to the default car base endpoint.
     */
    public void hitSetDefaultCarBase(Context context, String clientId, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonBody.put("client_id", clientId);
            hitExactApi(context, SET_AS_DEFAULT_CARBASE_URL, jsonBody, apiCallListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same token and client_id body, posted to the status check endpoint.
     */
    public void hitCheckCarBaseStatus(Context context, String clientId, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonBody.put("client_id", clientId);
            hitExactApi(context, CHECK_CARBASE_STATUS_URL, jsonBody, apiCallListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The only wrapper that reports a body-building failure to the listener, passing the exception
     * message with a null response. No access token is sent.
     */
    public void hitFetchCarBaseForReferral(Context context, String code, final ApiCallListener apiCallListener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referral_code", code);
            hitExactApi(context, GET_CARBASE_REFERRAL_URL, jsonObject, apiCallListener);
        } catch (Exception e) {
            e.printStackTrace();
            apiCallListener.onError(null, e.getMessage());
        }
    }

    /**
     * Sends only the numeric country_id; no access token is added.
     */
    public void hitFetchStatesNAll(Context context, int countryId, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("country_id", countryId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, STATES_ALL_URL, jsonBody, apiCallListener);
    }

    /**
     * Copies each sign-up field into its own key; these key names are what the server receives,
     * whatever the getter names. No access token is added. is_bubbl_driver goes out as the
     * String.valueOf form of getIsBubbl's result.
     */
    public void hitDriverSignUp(Context context, RequestDriverSignup requestDriverSignup, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("first_name", requestDriverSignup.getFirstName());
            jsonBody.put("last_name", requestDriverSignup.getLastName());
            jsonBody.put("mobile", requestDriverSignup.getMobile());
            jsonBody.put("email", requestDriverSignup.getEmail());
            jsonBody.put("zipcode", requestDriverSignup.getZipcode());

            jsonBody.put("password", requestDriverSignup.getPassword());
            jsonBody.put("state_id", requestDriverSignup.getStateId());
            jsonBody.put("car_type", requestDriverSignup.getCarType());
            jsonBody.put("car_name", requestDriverSignup.getCarName());
            jsonBody.put("referring_code", requestDriverSignup.getReferringCode());

            jsonBody.put("language", requestDriverSignup.getLanguage());
            jsonBody.put("language_id", requestDriverSignup.getLanguageId());
            jsonBody.put("country", requestDriverSignup.getCountry());
            jsonBody.put("country_id", requestDriverSignup.getCountryId());
            jsonBody.put("client_id", requestDriverSignup.getClientId());
            jsonBody.put("gender", requestDriverSignup.getGender());
            jsonBody.put("first_responder_verification_status", requestDriverSignup.getGetFirstResponderService());
            jsonBody.put("first_responder_occupation", requestDriverSignup.getFirstResponderOccuptaion());
            jsonBody.put("is_bubbl_driver", String.valueOf(requestDriverSignup.getIsBubbl()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, DRIVER_SIGNUP, jsonBody, apiCallListener);
    }

    /**
     * RequestOTP is written out in full because the short name refers to the startup model. This
     * one comes from the sign-up models and supplies mobile, email and referral_code.
     */
    public void hitSignupSendOTP(Context context, com.dorranex.partner.fragments.driverSignup.models.request.RequestOTP requestOTP, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("mobile", requestOTP.getMobile());
            jsonBody.put("email", requestOTP.getEmail());
            jsonBody.put("referral_code", requestOTP.getReferralCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, SIGNUP_SEND_OTP, jsonBody, apiCallListener);
    }

    /**
     * Sends only the mobile number.
     */
    public void hitSignupResendOTP(Context context, String number, final ApiCallListener apiCallListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, SIGNUP_RESEND_OTP, body, apiCallListener);
    }

    /**
     * Sends the mobile number and the otp as the strings given.
     */
    public void hitSignupVerifyOTP(Context context, String number, String otp, final ApiCallListener apiCallListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", number);
            body.put("otp", otp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, SIGNUP_VERIFY_OTP, body, apiCallListener);
    }

    /**
     * The body holds only the access token.
     */
    public void hitFetchPaymentDetailsAPI(Context context, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, SUB_MERCHANT_DETAILS, jsonBody, apiCallListener);
    }

    /**
     * Posts a prepared JSON body with no files, unchanged.
     */
    public void hitSubmitPaymentDetailsAPI(Context context, JSONObject jsonBody, final ApiCallListener apiCallListener) {
        hitExactApi(context, ADD_SUB_MERCHANT, jsonBody, apiCallListener);
    }

    /**
     * Passes frontFile before backFile, so the upload names them front_document and back_document
     * by position.
     */
    public void hitSubmitPaymentDetailsAPI(Context context, final File frontFile, final File backFile, final HashMap<String, String> map, final ApiCallListener apiCallListener) {
        hitUploadApi(context, ADD_SUB_MERCHANT, map, apiCallListener, frontFile, backFile);
    }

    /**
     * The URL comes from ApiUrls instead of this class's table, and the body is posted as given.
     */
    public void hitLoginToDorranexList(Context context, JSONObject jsonBody, final ApiCallListener apiCallListener) {
        hitExactApi(context, ApiUrls.LOGIN_TO_QUDOSLIST_API, jsonBody, apiCallListener);
    }

    /**
     * Needs a stored active ride. Without one, the listener gets an error at once and no request
     * is made; with one, its session id goes in the body.
     */
    public void hitCallToRider(Context context, final ApiCallListener apiCallListener) {
        ReceivedRideInfo activeRideData = AppPrefs.getPrefs().getActiveRideData();
        if (activeRideData == null) {
            apiCallListener.onError(null, "Ride is not available anymore.");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session_id", activeRideData.getSessionId());
            jsonObject.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, CALL_USER, jsonObject, apiCallListener);
    }

    /**
     * Posts the caller's verification model unchanged.
     */
    public void hitToVerifyData(Context context, RequestVerifyData requestVerifyData, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody = requestVerifyData.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, CHECK_DRIVER_DATA, jsonBody, apiCallListener);
    }

    /**
     * Reports the stored volume as a percentage of the device maximum, using integer arithmetic:
     * volume 7 of a maximum 15 gives 700 / 15 = 46. A failure in that step, such as a zero
     * maximum, only drops the volume key, because of the inner try. The navigation provider is
     * still sent.
     */
    public void hitUpdateAppSettings(Context context, final ApiCallListener apiCallListener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            try {
                int devicePercentage = (AppPrefs.getPrefs().getVolume()) * 100 / CommonUtils.getUtils().getDeviceMaxVolume(context);
                jsonBody.put("volume", devicePercentage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonBody.put("navigation_provider", AppPrefs.getPrefs().getMapNavigatorOption());
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, UPDATE_APP_SETTINGS, jsonBody, apiCallListener);
    }


    /**
     * The caller's object is nested whole under driver_preference, next to the token and
     * dorranex_user_type "1".
     */
    public void hitSubmitPreferences(Context context, JSONObject jsonBody, final ApiCallListener apiCallListener) {
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            json.put("dorranex_user_type", "1");
            json.put("driver_preference", jsonBody);
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, SET_PREFERENCE_URL, json, apiCallListener);
    }

    /**
     * Sends the token and the same dorranex_user_type "1" as hitSubmitPreferences.
     */
    public void hitFetchPreferences(Context context, final ApiCallListener apiCallListener) {
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            json.put("dorranex_user_type", "1");

        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, FETCH_PREFERENCE_URL, json, apiCallListener);
    }

    /**
     * Sends user_type "0" and the rider id, both as JSON strings rather than numbers.
     */
    public void hitFetchRiderNotes(Context context, long rider_id, final ApiCallListener apiCallListener) {
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            json.put("user_type", "0");
            json.put("user_id", String.valueOf(rider_id));

        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, FETCH_RIDER_NOTES, json, apiCallListener);
    }

    /**
     * Sends the token and client_id.
     */
    public void hitFetchCarTypes(Context context, String client_id, final ApiCallListener apiCallListener) {
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            json.put("client_id", client_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, FETCH_CAR_TYPES, json, apiCallListener);
    }

    /**
     * Takes the car type and driver car id from the selected CarType.
     */
    public void hitApplySelectedCarType(Context context, CarType carType, final ApiCallListener apiCallListener) {
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            json.put("car_type", carType.getCarType());
            json.put("driver_car_id", carType.getDriverCarId());

        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, EDIT_CAR_TYPE, json, apiCallListener);
    }

    /**
     * Posts the caller's new car model unchanged.
     */
    public void hitAddNewCar(Context context, RequestAddCar requestAddCar, final ApiCallListener apiCallListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = requestAddCar.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, ADD_NEW_CAR, jsonObject, apiCallListener);
    }

    /**
     * Requests a route from the Google Directions web service with highways avoided, sent as a GET
     * through hitExactGetApi. A hit_direction_api Firebase Analytics event carrying the
     * coordinates and device info is logged right after queuing, whatever the outcome. Coordinates
     * use Java's default double text, e.g. origin=1.5,2.25.
     */
    public void fetchPolyline(Context context, LatLng source, LatLng destination, final ApiCallListener apiCallListener) {
        String origin = "origin=" + source.latitude + "," + source.longitude;
// Destination of route
        String dest = "destination=" + destination.latitude + "," + destination.longitude + "&avoid=highways";
        String key = "&key=" + MAPS_API_KEY;

        String url = System.getProperty("dorranex.server", "https://maps.googleapis.com/") + "maps/api/directions/json?" + origin + "&" + dest + key;

        hitExactGetApi(context, url, apiCallListener);

        Bundle params = new Bundle();
        // Session_ID is the active ride's id as text, or "NA" when no ride is stored.
        params.putString("Session_ID", AppPrefs.getPrefs().getActiveRideData() != null ? String.valueOf(AppPrefs.getPrefs().getActiveRideData().getSessionId()) : "NA");
        params.putString("Origin", source.toString());
        params.putString("Destination", destination.toString());
        params.putString("Device_Type", DataManager.getDataManager().deviceInfo.getType());
        params.putString("Device_Name", DataManager.getDataManager().deviceInfo.getName());
        params.putString("Country", DataManager.getDataManager().deviceInfo.getCountry(context));
        params.putString("Os_Version", DataManager.getDataManager().deviceInfo.getOSVersion());
        params.putString("App_Version", DataManager.getDataManager().deviceInfo.getAppVersion(context));
        FirebaseAnalytics.getInstance(context).logEvent("hit_direction_api", params);
    }

    /**
     * Same pattern against the Distance Matrix service, with one origin, one destination and no
     * highway restriction. The hit_distance_matrix_api event is keyed by the caller's sessionId.
     */
    public void fetchDistance(Context context, String sessionId, LatLng source, LatLng destination, final ApiCallListener apiCallListener) {
        String origin = "origins=" + source.latitude + "," + source.longitude;
// Destination of route
        String dest = "destinations=" + destination.latitude + "," + destination.longitude;
        String key = "&key=" + MAPS_API_KEY;
        String url = System.getProperty("dorranex.server", "https://maps.googleapis.com/") + "maps/api/distancematrix/json?" + origin + "&" + dest + key;

        hitExactGetApi(context, url, apiCallListener);
        Bundle params = new Bundle();
        params.putString("REFERENCE_ID", sessionId);
        params.putString("Origins", source.toString());
        params.putString("Destinations", destination.toString());
        params.putString("Device_Type", DataManager.getDataManager().deviceInfo.getType());
        params.putString("Device_Name", DataManager.getDataManager().deviceInfo.getName());
        params.putString("Country", DataManager.getDataManager().deviceInfo.getCountry(context));
        params.putString("Os_Version", DataManager.getDataManager().deviceInfo.getOSVersion());
        params.putString("App_Version", DataManager.getDataManager().deviceInfo.getAppVersion(context));
        FirebaseAnalytics.getInstance(context).logEvent("hit_distance_matrix_api", params);
    }

    /**
     * The body holds only the access token.
     */
    public void hitVerifyFirstAuthOnly(Context context, final ApiCallListener apiCallListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, VERIFY_FIRST_AUTH, jsonObject, apiCallListener);
    }

    /**
     * Posts the caller's signature model unchanged.
     */
    public void hitVerifyFirstSignatureOnly(Context context, RequestSignature requestSignature, final ApiCallListener apiCallListener) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject = requestSignature.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, VERIFY_FIRST_SIGNATURE, jsonObject, apiCallListener);

    }

    /**
     * Posts the caller's body unchanged, with no token added.
     */
    public void hitVerifyConsentOnly(Context context, JSONObject body, final ApiCallListener apiCallListener) {
        hitExactApi(context, VERIFY_FIRST_CONSENT, body, apiCallListener);
    }

    /**
     * Posts the caller's order model unchanged.
     */
    public void hitVerifyOrderOnly(Context context, RequestOrder requestOrder, final ApiCallListener apiCallListener) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject = requestOrder.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, VERIFY_FIRST_ORDER, jsonObject, apiCallListener);

    }

    /**
     * Uses the same RequestOrder model as hitVerifyOrderOnly and differs only in the endpoint.
     */
    public void hitVerifyApplication(Context context, RequestOrder requestOrder, final ApiCallListener apiCallListener) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject = requestOrder.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitExactApi(context, VERIFY_FIRST_APPLICATION, jsonObject, apiCallListener);

    }

    /**
     * Posts the caller's email model unchanged.
     */
    public void hitEmailCarSupport(Context context, RequestCarbaseEmail controller, final ApiCallListener apiCallListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = controller.toJSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, CARBASE_SUPPORT_CONTACT_URL, jsonObject, apiCallListener);
    }

    /**
     * Sends the token and admin_id as the string given.
     */
    public void hitCarBaseSupportDetails(Context context, String admin_id, final ApiCallListener apiCallListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonObject.put("admin_id", admin_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, CARBASE_SUPPORT_DETAILS_URL, jsonObject, apiCallListener);
    }

    /**
     * Sends the token and the trip id under mas_trip_id.
     */
    public void hitLoadSignatures(Context context, long assignmentTripId, final ApiCallListener apiCallListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
            jsonObject.put("mas_trip_id", assignmentTripId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitExactApi(context, LOAD_ASSIGNMENT_SIGNATURES_URL, jsonObject, apiCallListener);
    }

    /**
     * Posts the caller's prepared body unchanged; the two methods after it do the same for their
     * own endpoints.
     */
    public void hitVerifyEphemeral(Context context, JSONObject object, final ApiCallListener apiCallListener) {
        hitExactApi(context, VERIFY_FIRST_EPHEMERAL_KEY, object, apiCallListener);
    }

    public void hitVerifyPaymentIntent(Context context, JSONObject object, final ApiCallListener apiCallListener) {
        hitExactApi(context, VERIFY_FIRST_PAYMENT_INTENT, object, apiCallListener);
    }

    public void hitVerifyChargeStore(Context context, JSONObject object, final ApiCallListener apiCallListener) {
        hitExactApi(context, VERIFY_FIRST_CHARGE_STORE, object, apiCallListener);
    }

    /**
     * Returns true only for flag values 101, 103 and 104; any other value, including 0 or a
     * negative one, returns false. When it is true, the response callbacks pass the response with
     * a null message instead of the server's error text, so listeners can tell this case apart.
     */
    private boolean isAccountDisabled(int flag) {
        boolean isDisable = false;

        if (flag == 101) {
            isDisable = true;
        } else if (flag == 103) {
            isDisable = true;
        } else if (flag == 104) {
            isDisable = true;
        }

        return isDisable;
    }

    /**
     * Keeping the instance in a nested class defers building it until getApiCaller first touches
     * this class.
     */
    private static class ApiCallerHelper {
        private static final ApiCaller ourInstance = new ApiCaller();
    }

}
