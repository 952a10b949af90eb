/*
 * Turns push-message data maps into app events and system notifications. handleNotification first
 * checks for a stored FCM token, a non-empty "data" entry and a login access token. It then parses
 * that entry as JSON and switches on its integer "flag". Each branch converts the payload into a
 * model with DataConvert, posts a matching EventBus event, and shows a notification whose tap
 * opens MainActivity with the model attached. A new-ride push that arrives while the app is in the
 * background starts the ringer service and records its session id in the static sessionID; a later
 * cancel-type push with that id stops the ringer. getNotificationSerializable applies the same
 * flag-to-model mapping to a JSONObject without posting events or showing notifications.
 */
package com.dorranex.partner.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.busEvents.online.NewAssignedTripRequest;
import com.dorranex.partner.busEvents.online.NewAssignedTripUpdate;
import com.dorranex.partner.busEvents.online.NewCancelRideRequest;
import com.dorranex.partner.busEvents.online.NewMessage;
import com.dorranex.partner.busEvents.online.NewPagedTripRequest;
import com.dorranex.partner.busEvents.online.NewRideRequest;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataPagedTrip;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.preferences.RunningClock;
import com.dorranex.partner.service.ServicePlayRinger;
import com.dorranex.partner.service.constants.MessageType;
import com.dorranex.partner.service.models.ReceivedCancelledRideInfo;
import com.dorranex.partner.service.models.ReceivedDriverMessageInfo;
import com.dorranex.partner.service.models.ReceivedMessageInfo;
import com.dorranex.partner.service.models.ReceivedRideInfo;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import java.io.Serializable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getUtil. Apart from the static sessionID, handling one push leaves no
 * state behind for the next.
 */
public class DorranexNotificationHandlerUtil {

    private final String TAG = "NotificationHandler";

    /**
     * Session id of the ride that last started the ringer from the background, and 0 after a
     * matching cancel push stopped it. Only handleNotification reads or writes it, and its value
     * is kept across calls.
     */
    private static int sessionID;

    private DorranexNotificationHandlerUtil() {
    }

    /**
     * The lazy-holder idiom: Token is initialised on the first call, and the JVM runs class
     * initialisation once, so every call returns the same instance.
     */
    public static DorranexNotificationHandlerUtil getUtil() {
        return Token.INSTANCE;
    }

    /**
     * Returns silently when there is no FCM token, no non-empty "data" entry, or no access token.
     * The data map itself must not be null, because it is logged before any check. Any parse or
     * conversion error is caught below, so a malformed push is dropped after being printed.
     */
    public void handleNotification(Context context, Map<String, String> data) {
        String deviceToken = AppPrefs.getPrefs().getFCMToken();
        Log.d(TAG, "handleNotification : " + data.toString());
        if (!TextUtils.isEmpty(deviceToken)) {
            // The payload is a JSON string carried inside the map's "data" value, not the map's
            // own keys.
            if (!data.containsKey("data") || TextUtils.isEmpty(data.get("data"))) {
                return;
            }

            // Pushes that arrive while the driver is logged out are ignored entirely.
            if (AppPrefs.getPrefs().getLoginData().getAccess_token() == null || AppPrefs.getPrefs().getLoginData().getAccess_token().isEmpty()) {
                return;
            }

            String notificationObj = data.get("data");
            if (notificationObj != null) {
                try {
                    JSONObject json = new JSONObject(notificationObj);
                    Log.d(TAG, "Payload Data : " + json);
                    // A payload with no "flag" but with a "message" goes to the fallback branch at
                    // the end. One with neither key does nothing, and an unknown flag reaches the
                    // empty default case.
                    if (json.has("flag")) {
                        switch (json.getInt("flag")) {
                            // when received ride request
                            case MessageType.MESSAGE_SCHEDULE_RIDE:
                                try {
                                    ReceivedRideInfo requestInfo =
                                            DataConvert.get().toObject(notificationObj, ReceivedRideInfo.class);
                                    // A 900 push whose message starts with "From Dorranex:" is a
                                    // message, not a ride, and is parsed again as
                                    // ReceivedMessageInfo.
                                    if (requestInfo.getMessage() != null && !requestInfo.getMessage().isEmpty() &&
                                            requestInfo.getMessage().startsWith("From Dorranex:")) {
                                        ReceivedMessageInfo messageInfo = DataConvert.get().toObject(notificationObj, ReceivedMessageInfo.class);
                                        EventBus.getDefault().post(new NewMessage(messageInfo));
                                        initNotification(context, messageInfo, messageInfo.getMessage());
                                    } else {
                                        // A scheduled-ride request is only surfaced when no ride
                                        // is active. Otherwise nothing is posted and no
                                        // notification is shown.
                                        if (AppPrefs.getPrefs().getActiveRideData() == null) {
                                            EventBus.getDefault().post(new NewRideRequest(requestInfo));
                                            initNotification(context, requestInfo, requestInfo.getMessage());
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case MessageType.MESSAGE_NEW_RIDE: {
                                ReceivedRideInfo rideInfo =
                                        DataConvert.get().toObject(notificationObj, ReceivedRideInfo.class);
                                // The local receive time comes from RunningClock and is stamped
                                // before posting, so subscribers already see it on the event.
                                rideInfo.setRideReceiveLocalTimeStamp(RunningClock.getClock().getCalendar().getTimeInMillis());

                                // Unlike the other branches, this event is sticky. A subscriber
                                // that registers later, such as the screen opened from the
                                // notification, still receives the most recent NewRideRequest.
                                EventBus.getDefault().postSticky(new NewRideRequest(rideInfo));
                                initNotification(context, rideInfo, rideInfo.getMessage());
                                // start the ringer service if App is in background
                                if (!AppPrefs.getPrefs().getAppIsInForeground()) {
                                    // The session id is stored so that a later cancel push can
                                    // tell whether it refers to the ride that is ringing.
                                    sessionID = rideInfo.getSessionId();
                                    startRinger(context);
                                }
                                break;
                            }
                            // receive cancelled ride
                            case MessageType.MESSAGE_USER_CANCELLED_RIDE:
                            case MessageType.MESSAGE_CANCELLED_RIDE:
                            case MessageType.MESSAGE_FLAG_RIDE_ACCEPTED_BY_OTHER_DRIVER:
                            case MessageType.MESSAGE_USER_CANCELLED_REQUEST:
                            case MessageType.MESSAGE_RIDE_CANCELED_BY_CORPORATE:
                            case MessageType.MESSAGE_FLAG_SCHEDULE_RIDE_CANCELLED_BY_RIDER:
                            case MessageType.MESSAGE_FLAG_SCHEDULE_RIDE_LAPSED_NOW:
                            case MessageType.MESSAGE_FLAG_SCHEDULE_RIDE_LAPSED:
                            case MessageType.MESSAGE_FLAG_SCHEDULE_RIDE_INACTIVE_DRIVER:
                            case MessageType.MESSAGE_FLAG_ADMIN_CANCELED_THIS_RIDE:
                                // All ten cancel-type flags share this one path.
                                ReceivedCancelledRideInfo cancelRequestInfo =
                                        DataConvert.get().toObject(notificationObj, ReceivedCancelledRideInfo.class);

                                EventBus.getDefault().post(new NewCancelRideRequest(cancelRequestInfo));
                                initNotification(context, cancelRequestInfo, cancelRequestInfo.getMessage());
                                // stop the ringer service if App is in background
                                if (!AppPrefs.getPrefs().getAppIsInForeground()) {
                                    // The ringer stops only when the cancel is for the ringing
                                    // session and the app is still in the background. For example,
                                    // while session 42 rings, a cancel for session 17 leaves it
                                    // ringing.
                                    if (sessionID == cancelRequestInfo.getSessionId()) {
                                        stopRinger(context);
                                        sessionID = 0;
                                    }
                                }
                                break;
                            // message receive
                            case MessageType.MESSAGE_FLAG_CUSTOMER_ACKNOWLEDGE_DRIVER_ARRIVAL:
                            case MessageType.MESSAGE_FLAG_RIDE_ANONYMOUS_ARRIVED_BY_ADMIN:
                            case MessageType.MESSAGE_FLAG_RIDE_ANONYMOUS_STARTED_BY_ADMIN:
                            case MessageType.MESSAGE_FLAG_RIDE_ANONYMOUS_COMPLETED_BY_ADMIN:
                            case MessageType.MESSAGE_FLAG_SOMEONE_ADDED_ME_AS_FAV_DRIVER:
                            case MessageType.MESSAGE_FLAG_SCHEDULE_RIDE_FINAL_WARNING:
                            case MessageType.MESSAGE_FLAG_SCHEDULE_RIDE_ASK_DRIVER_TO_CONFIRM:
                            case MessageType.MESSAGE_FLAG_ADMIN_VERIFIED_ALL_DOCS:
                                // "message" takes precedence over "message_driver". A payload
                                // carrying neither key posts nothing and shows no notification.
                                if (json.has("message")) {
                                    ReceivedMessageInfo messageInfo =
                                            DataConvert.get().toObject(notificationObj, ReceivedMessageInfo.class);

                                    EventBus.getDefault().post(new NewMessage(messageInfo));
                                    initNotification(context, messageInfo, messageInfo.getMessage());
                                } else if (json.has("message_driver")) {
                                    ReceivedDriverMessageInfo messageInfo =
                                            DataConvert.get().toObject(notificationObj, ReceivedDriverMessageInfo.class);

                                    EventBus.getDefault().post(new NewMessage(messageInfo));
                                    initNotification(context, messageInfo, messageInfo.getMessage());
                                }
                                break;
                            case MessageType.MESSAGE_FLAG_PAGED_TRIP_REQUEST:
                                DataPagedTrip dataPagedTrip = DataConvert.get().toObject(notificationObj, DataPagedTrip.class);

                                EventBus.getDefault().post(new NewPagedTripRequest(dataPagedTrip));
                                // getString throws if "message" is absent. The event has already
                                // been posted by then, so the outer catch skips only the
                                // notification. The same holds for the two assignment branches
                                // below.
                                initNotification(context, dataPagedTrip, json.getString("message"));
                                break;
                            case MessageType.MESSAGE_FLAG_ASSIGNED_TRIP_REQUEST:
                                DataAssignmentTrip dataAssignmentTrip = DataConvert.get().toObject(notificationObj, DataAssignmentTrip.class);

                                EventBus.getDefault().post(new NewAssignedTripRequest(dataAssignmentTrip));
                                initNotification(context, dataAssignmentTrip, json.getString("message"));
                                break;
                            case MessageType.MESSAGE_FLAG_ASSIGNMENT_MILESTONE_UPDATED:
                                DataAssignmentTrip dataAssignmentTripUpdate = DataConvert.get().toObject(notificationObj, DataAssignmentTrip.class);

                                EventBus.getDefault().post(new NewAssignedTripUpdate(dataAssignmentTripUpdate));
                                initNotification(context, dataAssignmentTripUpdate, json.getString("message"));
                                break;
                            default:
                                break;
                        }
                    } else if (json.has("message")) {
                        // Here the conversion works from the parsed JSONObject rather than from
                        // the raw string.
                        ReceivedMessageInfo messageInfo =
                                DataConvert.get().toObject(json, ReceivedMessageInfo.class);

                        EventBus.getDefault().post(new NewMessage(messageInfo));
                        initNotification(context, messageInfo, messageInfo.getMessage());
                    }
                } catch (Exception exxx) {
                    // Events that were already posted before an exception stay posted; only the
                    // remaining steps for this push are skipped.
                    exxx.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns null for a flag it does not map, including the paged and assignment flags. It also
     * returns null for a scheduled ride while a ride is active, for a message flag with neither
     * message key, and when the scheduled-ride conversion fails. A missing or non-integer "flag"
     * throws JSONException to the caller.
     */
    public Serializable getNotificationSerializable(JSONObject json) throws JSONException {
        String notificationObj = json.toString();
        switch (json.getInt("flag")) {
            case MessageType.MESSAGE_SCHEDULE_RIDE:
                try {
                    ReceivedRideInfo requestInfo =
                            DataConvert.get().toObject(notificationObj, ReceivedRideInfo.class);
                    // This is the same "From Dorranex:" prefix rule as in handleNotification: such
                    // a payload is returned as a message, not a ride.
                    if (requestInfo.getMessage() != null && !requestInfo.getMessage().isEmpty() &&
                            requestInfo.getMessage().startsWith("From Dorranex:")) {
                        return DataConvert.get().toObject(notificationObj, ReceivedMessageInfo.class);
                    } else {
                        if (AppPrefs.getPrefs().getActiveRideData() == null) {
                            return requestInfo;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case MessageType.MESSAGE_NEW_RIDE:
                // Unlike handleNotification, this path sets no local receive timestamp on the
                // ride.
                return DataConvert.get().toObject(notificationObj, ReceivedRideInfo.class);
            // receive cancelled ride
            case MessageType.MESSAGE_USER_CANCELLED_RIDE:
            case MessageType.MESSAGE_CANCELLED_RIDE:
            case MessageType.MESSAGE_FLAG_RIDE_ACCEPTED_BY_OTHER_DRIVER:
            case MessageType.MESSAGE_USER_CANCELLED_REQUEST:
            case MessageType.MESSAGE_RIDE_CANCELED_BY_CORPORATE:
            case MessageType.MESSAGE_FLAG_SCHEDULE_RIDE_CANCELLED_BY_RIDER:
            case MessageType.MESSAGE_FLAG_SCHEDULE_RIDE_LAPSED_NOW:
            case MessageType.MESSAGE_FLAG_SCHEDULE_RIDE_LAPSED:
            case MessageType.MESSAGE_FLAG_SCHEDULE_RIDE_INACTIVE_DRIVER:
            case MessageType.MESSAGE_FLAG_ADMIN_CANCELED_THIS_RIDE:
                return DataConvert.get().toObject(notificationObj, ReceivedCancelledRideInfo.class);
            // message receive
            case MessageType.MESSAGE_FLAG_CUSTOMER_ACKNOWLEDGE_DRIVER_ARRIVAL:
            case MessageType.MESSAGE_FLAG_RIDE_ANONYMOUS_ARRIVED_BY_ADMIN:
            case MessageType.MESSAGE_FLAG_RIDE_ANONYMOUS_STARTED_BY_ADMIN:
            case MessageType.MESSAGE_FLAG_RIDE_ANONYMOUS_COMPLETED_BY_ADMIN:
            case MessageType.MESSAGE_FLAG_SOMEONE_ADDED_ME_AS_FAV_DRIVER:
            case MessageType.MESSAGE_FLAG_SCHEDULE_RIDE_FINAL_WARNING:
            case MessageType.MESSAGE_FLAG_SCHEDULE_RIDE_ASK_DRIVER_TO_CONFIRM:
            case MessageType.MESSAGE_FLAG_ADMIN_VERIFIED_ALL_DOCS:
                if (json.has("message")) {
                    return DataConvert.get().toObject(notificationObj, ReceivedMessageInfo.class);
                } else if (json.has("message_driver")) {
                    return DataConvert.get().toObject(notificationObj, ReceivedDriverMessageInfo.class);
                }
                break;
        }
        return null;
    }

    private void initNotification(Context context, Serializable object, String message) {
        // The notification id and the PendingIntent request code both come from getNotificationID,
        // so a newer push of the same kind replaces the older notification together with its tap
        // target.
        NotificationUtils.getInstance(context)
                .applyNotification(getNotificationID(object), message, getNotificationIntent(context, object));
    }

    /**
     * The payload's flag becomes the notification id, which gives each flag one notification slot.
     * Objects of none of the three checked types, and a null object, fall back to
     * AppConstants.NOTIFICATION_ID and share that id.
     */
    private int getNotificationID(Serializable object) {
        int notificationId = AppConstants.NOTIFICATION_ID;
        if (object != null) {
            if (object instanceof ReceivedRideInfo) {
                notificationId = ((ReceivedRideInfo) object).getFlag();
            } else if (object instanceof ReceivedCancelledRideInfo) {
                notificationId = ((ReceivedCancelledRideInfo) object).getFlag();
            } else if (object instanceof ReceivedMessageInfo) {
                notificationId = ((ReceivedMessageInfo) object).getFlag();
            }
        }
        return notificationId;
    }

    private PendingIntent getNotificationIntent(Context context, Serializable object) {
        Intent intent = new Intent(context, MainActivity.class);
        // With SINGLE_TOP, if MainActivity is already on top it receives this intent through
        // onNewIntent instead of a new instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A null object leaves the intent without the "notificationObject" extra.
        if (object != null) {
            intent.putExtra("notificationObject", object);
        }
        // The request code is the notification id, so each notification id has its own
        // PendingIntent; FLAG_UPDATE_CURRENT refreshes its extras when a newer push with the same
        // id replaces that notification.
        int requestId = getNotificationID(object);
        // FLAG_IMMUTABLE makes the intent's contents fixed by this app, and newer Android versions
        // require the mutability of a PendingIntent to be stated explicitly.
        return PendingIntent.getActivity(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void startRinger(Context context) {
        Intent rider_req = new Intent(context, ServicePlayRinger.class);
        rider_req.setAction("ACTION_START_RINGER");
        // The extra reads the foreground flag again at send time instead of receiving the caller's
        // earlier check.
        rider_req.putExtra("EXTRA_IS_FROM_RIDE", !AppPrefs.getPrefs().getAppIsInForeground());
        try {
            // On newer Android versions, starting a service while the app is in the background can
            // throw IllegalStateException. That failure is printed and the ringer simply does not
            // start.
            context.startService(rider_req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stop request goes to the service as a start command carrying the stop action, so the
     * service runs its own stop handling. If that call throws, stopService is used to end the
     * service directly.
     */
    private void stopRinger(Context context) {
        Intent rider_req = new Intent(context, ServicePlayRinger.class);
        rider_req.setAction("ACTION_STOP_RINGER");
        try {
            context.startService(rider_req);
        } catch (Exception e) {
            e.printStackTrace();
            context.stopService(rider_req);
        }
    }

    /**
     * A holder class, so INSTANCE is created only when getUtil first touches it.
     */
    private static class Token {
        private final static DorranexNotificationHandlerUtil INSTANCE = new DorranexNotificationHandlerUtil();
    }
}
