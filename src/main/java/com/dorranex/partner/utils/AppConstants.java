/*
 * Shared constants: integer flag codes, string keys and actions, request codes, timer lengths,
 * zoom levels, date patterns, and nested groups of milestone, car-type and ride-status codes. As
 * interface fields they are implicitly public static final, and readers inline these constant
 * values, so a change takes effect only after those readers are recompiled. Values are unique only
 * within a group: 101 is at once a logout flag, an hour index, a notification id and a file
 * request code.
 */
package com.dorranex.partner.utils;

public interface AppConstants {

    /**
     * With a 1000 interval, RETRY_COUNTDOWN_TIMER_MAX of 31000 spans 31 intervals and
     * COUNTDOWN_TIMER_MULTIPLIER equals 60 of them.
     */
    long COUNTDOWN_TIMER_INTERVAL = 1000;
    long RETRY_COUNTDOWN_TIMER_MAX = 31000;
    long COUNTDOWN_TIMER_MULTIPLIER = 60000;

    int FLAG_SUCCESS_SEND_OTP = 7;
    int FLAG_SUCCESS_CAR_ADDED = 8;

    /**
     * These 900s flags are neither consecutive nor sorted: 905, 912, 907, 908, 909, 911.
     */
    int FLAG_SUCCESS_DRIVER_ALREADY_ACCEPTED_SCHEDULE_RIDE = 905;
    int FLAG_SUCCESS_LATEST_SCHEDULED_RIDES = 912;
    int FLAG_NOTIFICATION__SCHEDULE_RIDE_TO_START_NOW = 907;
    int FLAG_SUCCESS_DRIVER_ACCEPTED_SCHEDULE_RIDE = 908;
    int FLAG_SUCCESS_DRIVER_REJECTED_SCHEDULE_RIDE = 909;
    int FLAG_SUCCESS_DRIVER_CANCELLED_SCHEDULE_RIDE = 911;

    int FLAG_RIDE_REQUEST_SCHEDULED = 900;
    int FLAG_RIDE_REQUEST_NORMAL = 105;
    int FLAG_ERROR_DRIVER_NOT_REGISTERED = 121;
    int FLAG_ERROR_ALREADY_CANCELLED_BY_USER = 915;
    int FLAG_ERROR_ALREADY_CANCELLED_BY_DRIVER = 916;
    int FLAG_ERROR_ALREADY_CANCELLED_BY_ADMIN = 917;
    int FLAG_ERROR_ALREADY_CANCELLED_BY_CORPORATE = 918;

    int FLAG_USER_ANONYMOUS_LOGGED_OUT = 101;
    int FLAG_USER_ANONYMOUS_ACCOUNT_BLOCKED = 103;
    int FLAG_USER_ANONYMOUS_ACCOUNT_DELETED = 104;


    String KEY_MESSAGE = "message";

    int INDEX_HOUR_START = 101;
    int INDEX_HOUR_END = 102;

    int NOTIFICATION_ID = 101;

    String EXTRA_COUNTRY_OBJ = "EXTRA_COUNTRY_OBJ";
    String EXTRA_STATE_OBJ = "EXTRA_STATE_OBJ";
    String EXTRA_CAR_TYPE_OBJ = "EXTRA_CAR_TYPE_OBJ";

    String EXTRA_STRING_TITLE = "EXTRA_STRING_TITLE";
    String EXTRA_RIDE_OBJ = "EXTRA_RIDE_OBJ";
    String EXTRA_SCHEDULE_LIST = "EXTRA_SCHEDULE_LIST";
    String EXTRA_SCHEDULE_OBJ = "EXTRA_SCHEDULE_OBJ";

    String ACTION_WAIT_FOR_RIDER = "ACTION_WAIT_FOR_RIDER";
    String EXTRA_WAIT_MILLIS = "EXTRA_WAIT_MILLIS";
    /**
     * A whole count; multiplied by COUNTDOWN_TIMER_MULTIPLIER it gives 30 × 60000 = 1,800,000.
     */
    long PICKUP_WAIT_MINS = 30;

    String ACTION_START_RINGER = "ACTION_START_RINGER";
    String ACTION_STOP_RINGER = "ACTION_STOP_RINGER";
    String EXTRA_NEXT_SCHEDULED_DELAY = "EXTRA_NEXT_SCHEDULED_DELAY";

    String ACTION_CLEAR_RIDER_INFO = "ACTION_CLEAR_RIDER_INFO";


    String EXTRA_LOGIN_JSON_STRING = "EXTRA_LOGIN_JSON_STRING";
    String EXTRA_COUNTRY_CODE = "EXTRA_COUNTRY_CODE";
    String EXTRA_PHONE_NO_STRING = "EXTRA_PHONE_NO_STRING";
    String EXTRA_FIRST_NAME_STRING = "EXTRA_FIRST_NAME_STRING";
    String EXTRA_LAST_NAME_STRING = "EXTRA_LAST_NAME_STRING";
    String EXTRA_EMAIL_STRING = "EXTRA_EMAIL_STRING";
    String EXTRA_LANGUAGE_STRING = "EXTRA_LANGUAGE_STRING";
    String EXTRA_ZIPCODE_STRING = "EXTRA_ZIPCODE_STRING";
    String EXTRA_REFERENCE_STRING = "EXTRA_REFERENCE_STRING";

    String EXTRA_LOGIN_PWD = "EXTRA_LOGIN_PWD";
    String EXTRA_TARGET_CALL = "EXTRA_TARGET_CALL";
    String EXTRA_TARGET = "EXTRA_TARGET";
    String EXTRA_SELECTED_POS = "EXTRA_SELECTED_POS";
    String EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER";

    int REQUEST_ADAPTER_CARBASE = 1004;
    int REQUEST_SELECT_FILE = 101;
    int REQUEST_PERMISSIONS = 201;
    int REQUEST_BACKGROUND_LOC_PERMISSION = 202;
    int REQUEST_SETTINGS = 203;
    int DRAW_OVER_OTHER_APP_PERMISSION = 204;
    int GPS_REQUEST = 1020;

    int FLAG_SUCCESS_DRIVER_ACCEPTED_THE_RIDE = 205;
    int FLAG_SUCCESS_DRIVER_CANCELLED_THE_RIDE = 206;

    int FLAG_SUCCESS_DRIVER_ARRIVED = 208;
    int FLAG_SUCCESS_DRIVER_RIDE_STARTED = 209;
    int FLAG_SUCCESS_DRIVER_COMPLETED_RIDE = 210;
    int FLAG_SUCCESS_DRIVER_RATED_RIDER = 212;
    int FLAG_SUCCESS_DRIVER_DROP_OFF = 215;

    int FLAG_ERROR_MAS_TRIP_ALREADY_ENDED = 216;
    int FLAG_ERROR_RIDE_ACCEPTED_BY_OTHER_DRIVER = 114;
    int FLAG_ERROR_RIDE_CANCELED_BY_USER = 600;
    int FLAG_ERROR_RIDE_CANCELED_BY_CORPORATE = 601;
    int FLAG_ERROR_RIDE_ALREADY_ACCEPTED = 810;
    int FLAG_ERROR_RIDE_ALREADY_ENDED = 808;
    int FLAG_SUCCESS_PROFILE_UPDATE = 115;
    int FLAG_SUCCESS_ADD_BANK_ACCOUNT = 3111;
    int FLAG_SUCCESS_INSTANT_PAYOUT_SUCCESS = 3114;

    //DOCUMENT

    int FLAG_SUCCESS_DOCUMENT_UPDATED = 1308;
    int FLAG_SUCCESS_DOCUMENT_UPLOADED = 1303;
    int FLAG_SUCCESS_GET_DOCUMENTS_TYPES = 1304;
    int FLAG_SUCCESS_DOCUMENTS = 804;
    int FLAG_SUCCESS_ADD_as_FRIEND = 3200;

    //CAR TYPE LIST

    int FLAG_SUCCESS_FETCH_CAR_TYPES = 1309;

    int FLAG_SUCCESS_APPLY_CAR_TYPE = 1310;

    //VIDEO TEST
    int FLAG_SUCCESS_VIDEO_COMPLETED = 3301;
    int TAB_VIDEOS_ACTIVE = 100;
    int TAB_VIDEOS_COMPLETED = 110;

    /**
     * An int field never set reads as 0 and so matches DOC_TYPE_DRIVER.
     */
    int DOC_TYPE_DRIVER = 0;
    int DOC_TYPE_CAR = 1;

    String EXTRA_HOUR_VALUE = "EXTRA_HOUR_VALUE";
    String EXTRA_HOUR_INDEX = "EXTRA_HOUR_INDEX";
    String EXTRA_DATE = "EXTRA_DATE";

    String EXTRA_IS_NOTIFICATION = "EXTRA_IS_NOTIFICATION";
    /**
     * The stored key is notificationObject, not the constant's name, and the same holds for
     * EXTRA_MESSAGE_OBJ; senders and readers must both use the constant.
     */
    String EXTRA_NOTIFICATION_OBJ = "notificationObject";
    String DORRANEX_IMAGE_URL = "https://partner-app.example/wp-content/themes/theme/core__assets/img/app_rider.png";

    String SOCKET_JOIN_ROOM_FOR = "SOCKET_JOIN_ROOM_FOR";
    String SOCKET_STATUS_RECEIVED = "SOCKET_STATUS_RECEIVED";

    String EXTRA_CHAT_HISTORY = "EXTRA_CHAT_HISTORY";
    String SOCKET_READ_CHAT_HISTORY = "SOCKET_READ_CHAT_HISTORY";
    String SOCKET_RECEIVED_CHAT_HISTORY = "SOCKET_RECEIVED_CHAT_HISTORY";

    int MESSAGES_LIMIT = 100;

    String SOCKET_MESSAGE_SENT = "SOCKET_MESSAGE_SENT";
    String SOCKET_MESSAGE_RECEIVED = "SOCKET_MESSAGE_RECEIVED";

    String EXTRA_CLIENT_ID = "EXTRA_CLIENT_ID";
    String EXTRA_RIDER_ID = "EXTRA_RIDER_ID";
    String EXTRA_INT_SESSION_ID = "EXTRA_INT_SESSION_ID";
    String EXTRA_INT_MAS_TRIP_ID = "EXTRA_INT_MAS_TRIP_ID";

    String EXTRA_MESSAGE_OBJ = "notyMessageObject";

    /**
     * Sender and receiver must use this exact action string.
     */
    String BROADCAST_ACTION_LOGOUT ="com.dorranex.driver.logout";

    interface FirebaseAnalyticsEvent {
        String HIT_DISTANCE_API = "hit_distance_matrix_api";
        String HIT_DIRECTION_API = "hit_direction_api";
    }

    /**
     * Compile-time false, so branches guarded by these flags are dropped from compiled readers;
     * turning one on needs those readers rebuilt.
     */
    boolean isATestVersion = false;
    boolean isToShowLocationLog = false;

    float APP_DEFAULT_ZOOM_LEVEL = 17;
    float APP_DEFAULT_TABLET_ZOOM_LEVEL = 18;
    float CURRENT_ZOOM_LEVEL = 101.01f;

    String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    String EXTRA_IS_FROM_RIDE = "EXTRA_IS_FROM_RIDE";
    /**
     * In SimpleDateFormat the quoted T and Z are literal letters, not a zone, so the formatter's
     * time zone must be set to UTC separately for output to mean UTC.
     */
    String UNIVERSAL_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * hh is the 12-hour clock, so the a marker is what tells 02:30 AM from 02:30 PM.
     */
    String ASSIGNMENT_DATE_FORMAT = "MM/dd/yyyy hh:mm a";

    String EXTRA_MESSAGE_INDEX = "EXTRA_MESSAGE_INDEX";
    String EXTRA_INDEX_HOLDER = "EXTRA_INDEX_HOLDER";
    String EXTRA_LIST_OBJ = "EXTRA_LIST_OBJ";

    long SCHEDULE_PAGE_REPEAT_TIMER = 30000;

    String EXTRA_ACCEPT_BEFORE = "EXTRA_ACCEPT_BEFORE";
    /**
     * 20 × 30000 = 600000, which is twenty SCHEDULE_PAGE_REPEAT_TIMER periods or ten
     * COUNTDOWN_TIMER_MULTIPLIER units.
     */
    long MAX_WAITING_TIME = 20*30000;

    int INTERVAL_DURATION = 2000; // MILLI SECONDS...
    /**
     * At the 1000 interval these run 76 and 35 ticks, so the unscheduled request waits more than
     * twice as long.
     */
    long RIDE_REQUEST_COUNTDOWN_TIMER_MAX = 76000;
    long SCHEDULE_RIDE_REQUEST_COUNTDOWN_TIMER_MAX = 35000;
    float MIN_DISPLACEMENT_ALLOWED = 20f;
    float MAX_DISPLACEMENT_ALLOWED = 1500f;
    float POLYLINE_WIDTH = 8;
    /**
     * The exact international mile in meters; dividing meters by it gives miles, e.g. 3218.688 /
     * 1609.344 = 2.
     */
    float METERS_FOR_A_MILE = 1609.344f;

    /**
     * Numbered 1 to 5 in declaration order, so each later milestone has a larger value.
     */
    interface Milestones {
        int START_PICKUP = 1;
        int ARRIVED_AT_PICKUP = 2;
        int START_THE_TRIP = 3;
        int ARRIVED_AT_DROP_OFF = 4;
        int COMPLETED_DROP_OFF = 5;
    }

    /**
     * Seven distinct codes, 1 to 7, with no gaps.
     */
    interface CarType {
        int QS = 1;
        int QLE = 2;
        int LUXE = 3;
        int GRANDE = 4;
        int WAV = 5;
        int ELITE = 6;
        int QXL = 7;
    }

    /**
     * Declared out of numeric order (0, 1, 6, 4, 5, 3, 7); value 2 is not used in this group.
     */
    interface AssignmentRideStatus {
        int RIDE_STATUS_NOT_CONFIRMED = 0;
        int RIDE_STATUS_CONFIRMED = 1;
        int RIDE_STATUS_WILL_CALL = 6;
        int RIDE_STATUS_COMPLETED = 4;
        int RIDE_STATUS_ADMIN_CANCELLED = 5;
        int RIDE_STATUS_DISPATCHED = 3;
        int RIDE_STATUS_RIDER_NO_SHOW = 7;
    }

    /**
     * Matches AssignmentRideStatus on 0, 1, 4 and 6 and adds INTERESTED as 2.
     */
    interface PagedRideStatus {
        int RIDE_STATUS_NOT_CONFIRMED = 0;
        int RIDE_STATUS_CONFIRMED = 1;
        int RIDE_STATUS_INTERESTED = 2;
        int RIDE_STATUS_WILL_CALL = 6;
        int RIDE_STATUS_COMPLETED = 4;
    }
}
