/*
 * Holds the server endpoint URLs as constants on an interface, which makes each field implicitly
 * public, static and final. Most entries append a path to BASE_URL. The two Google entries stand
 * on their own. LOGIN_TO_QUDOSLIST_API is the only one built from a system property, with
 * BASE_URL_PRODUCTION_PORT as its fallback.
 */
package com.dorranex.partner.volleyApi;

public interface ApiUrls {
    /**
     * Ends with a slash, so every path appended below is written without a leading one; for
     * example, LOGIN_URL is BASE_URL followed directly by mobile_login. It must stay declared
     * above every field that concatenates it, because Java rejects a forward reference by simple
     * name in a field initialiser.
     */
    String BASE_URL = "https://backend.example/";
    /**
     * Carries an explicit port number, unlike BASE_URL.
     */
    String BASE_URL_LOCAL_PORT = "http://203.0.113.10:6507/";
    /**
     * Must stay above LOGIN_TO_QUDOSLIST_API, which uses it as the fallback value.
     */
    String BASE_URL_PRODUCTION_PORT = " https://listing.example/";

    /**
     * The trailing question mark means query parameters can be appended straight after it with no
     * separator of their own. These two address Google's Directions and Distance Matrix web
     * services.
     */
    String GOOGLE_DIRECTIONS_API = "https://maps.googleapis.com/maps/api/directions/json?";
    String GOOGLE_DISTANCE_API = "https://maps.googleapis.com/maps/api/distancematrix/json?";
    /**
     * Not a compile-time constant. System.getProperty is read once, when the interface is
     * initialised, and returns the dorranex.server property if it is set and
     * BASE_URL_PRODUCTION_PORT otherwise, so setting the property later has no effect. If the
     * property value lacks a trailing slash, user_login is joined straight onto it.
     */
    String LOGIN_TO_QUDOSLIST_API = System.getProperty("dorranex.server", BASE_URL_PRODUCTION_PORT) +"user_login";

    /**
     * This field and the other BASE_URL concatenations are compile-time constants, so javac copies
     * their values into every class that uses them. After changing BASE_URL, those classes must be
     * recompiled as well, or they keep the old address.
     */
    String LOGIN_URL = BASE_URL + "mobile_login";

    String LOGOUT_URL = BASE_URL + "logout";
    String RESEND_OTP_URL = BASE_URL + "resend_otp";
    String VERIFY_OTP_URL = BASE_URL + "verify_otp";
    String RESET_PASSWORD_URL = BASE_URL + "reset_password";
    String FORGOT_PASSWORD_URL = BASE_URL + "mobile_forgot_password";
    String ALERTS_LIST_URL = BASE_URL + "alerts_list";
    String SET_READ_NOTIFICATIONS_API = BASE_URL + "read_notification";
    String DOCUMENT_UPDATE_API = BASE_URL + "edit_document";
    String DOCUMENT_UPLOAD_API = BASE_URL + "upload_driver_doc";
    String DOCUMENTS_API = BASE_URL + "driver_docs";
    String GET_DOCUMENT_TYPES_API = BASE_URL + "get_document_types";
    String PROFILE_UPDATE_API = BASE_URL + "edit_profile";
    String CHANGE_AVAILABILITY_URL = BASE_URL + "change_availability";
    String RIDE_SUPER_CANCELED = BASE_URL + "livemap_cancel_ride";
    String APP_SETTINGS_API = BASE_URL + "edit_app_setting";
    String COMPLETE_THE_VIDEO_API = BASE_URL + "complete_virtual_orientation_video";
    /**
     * Paths in this group include a driver/ segment, so their URLs sit two or three levels below
     * BASE_URL; for example, driver/otp/send has three segments and driver/register has two.
     */
    String DRIVER_SINUP_SEND_OTP_API = BASE_URL + "driver/otp/send";
    String DRIVER_SINUP_RESEND_OTP_API = BASE_URL + "driver/otp/resend";
    String DRIVER_SINUP_VERIFY_OTP_API = BASE_URL + "driver/otp/verify";
    String REGISTER_DRIVER_API = BASE_URL + "driver/register";
    String FETCH_VIDEOS_API = BASE_URL + "fetch_virtual_orientation_videos";
    /**
     * Like the sign-up paths, these two lists sit under driver/, while most other endpoints are
     * single-segment paths directly under BASE_URL.
     */
    String FETCH_STATES_LIST_API = BASE_URL + "driver/states";
    String FETCH_COUNTRIES_LIST_API = BASE_URL + "driver/countryList";
    String UPDATE_ASSIGNMENT_TRIP_API = BASE_URL + "update_ride_milestone";
    String COMPLETE_ASSIGNMENTS_TRIP_API = BASE_URL + "edit_assignment_trip";
    String GET_ASSIGNMENTS_TRIP_API = BASE_URL + "get_assignment_trips";
    String EDIT_PAGED_TRIP_API = BASE_URL + "edit_paging_trip";
    String GET_PAGED_TRIP_API = BASE_URL + "get_paging_trips";
    String ACCEPT_ASSIGNMENT_TRIP_API = BASE_URL + "accept_assignment_trip";
    String DECLINE_ASSIGNMENT_TRIP_API = BASE_URL + "decline_assignment_trip";
    String GET_ASSIGNMENT_TRIP_INFO_API = BASE_URL + "get_assgined_trip_info";
    String FETCH_ASSIGNMENT_SIGNATURE_API = BASE_URL + "get_assignment_trip_sign";
    String APPLY_CAR_TYPE_API = BASE_URL + "edit_driver_cartype";
    String ADD_NEW_CAR_API = BASE_URL + "add_driver_cartype";
    String SEND_DRIVER_LOCATION_API = BASE_URL + "update_location";
    String SEND_DRIVER_MAS_LOCATION_API = BASE_URL + "update_mas_location";
    String FETCH_CAR_TYPES_API = BASE_URL + "get_driver_cartype";
    String FETCH_ARRIVED_RADIUS = BASE_URL + "get_arrived_radius";
    String DRIVER_ARRIVED_REQUEST_API = BASE_URL + "driver_arrived";
    String DRIVER_END_RIDE_REQUEST_API = BASE_URL + "end_ride";
    String DRIVER_START_RIDE_REQUEST_API = BASE_URL + "start_ride";
    String DRIVER_ARRIVED_AT_DROPOFF_REQUEST_API = BASE_URL + "arrive_at_dropoff";
    String RATE_CUSTOMER_REQUEST_API = BASE_URL + "rate_the_customer";
    String SIGN_ASSIGNMENT_TRIP_API = BASE_URL + "sign_assignment_trip";
    String ACCEPT_AGREEMENT_URL = BASE_URL + "agreement_accept";

    String SET_PREFERENCES_API = BASE_URL + "set_preference";
    String FETCH_PREFERENCES_API = BASE_URL + "fetch_preference";

    String EARNINGS_GRAPH_API = BASE_URL + "weekly_earnings";
    String EARNINGS_DEPOSIT_PAYOUT_API = BASE_URL + "instant_driver_payout";
    String EARNINGS_GET_PAYOUT_API = BASE_URL + "get_driver_payout";

    String REMOVE_FROM_FAV_CAR_BASE_API = BASE_URL + "remove_user_car_base";
    String SET_DEFAULT_CAR_BASE_API = BASE_URL + "update_default_car_base_affiliation";
    String ADD_TO_FAV_CAR_BASE_API = BASE_URL + "add_user_car_base";
    String CHECK_CAR_BASE_STATUS_API = BASE_URL + "check_car_base_status";
    String FETCH_CAR_BASE_API = BASE_URL + "get_car_base";
    String FETCH_CAR_BASES_DATA = BASE_URL + "get_user_car_base";
    String ADD_PAYMENT_DETAILS_API = BASE_URL + "add_sub_merchant_account";
    String GET_PAYMENT_DETAILS_API = BASE_URL + "view_sub_merchant_account_details";
    String GET_QUEUE_TRIP_INFO = BASE_URL + "get_queue_trip_info";
    String GET_LATEST_TO_DO_TRIP_API = BASE_URL + "latest_today_trip";
    /**
     * The verifiedfirst_ entries share only a name prefix, not a path segment, so each is a
     * separate single-level path under BASE_URL.
     */
    String VERIFY_FIRST_ORDER = BASE_URL + "verifiedfirst_order";
    String VERIFY_FIRST_CHARGE_STORE = BASE_URL + "verifiedfirst_charge_store";
    String VERIFY_FIRST_PAYMENT_INTENT = BASE_URL + "verifiedfirst_payment_intent";
    String VERIFY_FIRST_APPLICATION = BASE_URL + "verifiedfirst_applicant";
    String VERIFY_FIRST_CONSENT = BASE_URL + "verifiedfirst_consent";
    String VERIFY_FIRST_AUTH = BASE_URL + "verifiedfirst_auth";
    String VERIFY_FIRST_SIGNATURE = BASE_URL + "verifiedfirst_signature";
    String VERIFY_FIRST_EPHEMERAL = BASE_URL + "verifiedfirst_payment_ephemeral_key";

    String ACCEPT_RIDE_REQUEST_API = BASE_URL + "accept_a_request";

    String ACCEPT_LIVE_TRIP_API = BASE_URL + "accept_live_trip";
    String CANCEL_RIDE_REQUEST_API = BASE_URL + "cancel_the_ride";

    String CARBASE_EMAIL_SUPPORT = BASE_URL + "car_base_contact";
    String CARBASE_SUPPORT_DETAILS = BASE_URL + "car_base_support_number";
    String UPDATE_CAR_BASE_URL = BASE_URL + "update_car_base_status";
    String FETCH_CAR_BASE_BY_REFERRAL_API = BASE_URL + "get_car_base_by_referral";

    String FETCH_RIDER_NOTES_API = BASE_URL + "fetch_rider_notes";
    String DRIVER_DETAILS_URL = BASE_URL + "driver_details";
    String DRIVER_POINTS_URL = BASE_URL + "driver_points";
    String TRIP_HISTORY_API = BASE_URL + "ride_history";
    String ACCESS_TOKEN_LOGIN_API = BASE_URL + "access_token_login";
    String ADD_AS_FRIEND_API = BASE_URL + "add_friend_request";
    String DRIVER_WAYBILL_URL = BASE_URL + "get_waybill";
    String DRIVER_VIP_URL = BASE_URL + "vip_option";
    String DRIVER_CALLS_TO_RIDER = BASE_URL + "call_user";
    String SCHEDULED_RIDES_API = BASE_URL + "scheduled_rides";
    /**
     * Each schedule action has its own endpoint, so the action taken depends on which constant the
     * request uses.
     */
    String SCHEDULE_RIDES_READER_URL = BASE_URL + "latest_scheduled_ride";
    String SCHEDULE_RIDE_ACCEPT_URL = BASE_URL + "accept_schedule";
    String SCHEDULE_RIDE_REJECT_URL = BASE_URL + "reject_schedule";
    String SCHEDULE_RIDE_CANCEL_URL = BASE_URL + "cancel_schedule";
    String SCHEDULE_RIDE_ACKNOWLEDGE_URL = BASE_URL + "acknowledge_schedule";
    String SCHEDULE_RIDE_REJECTED_A_CONFIRM_URL = BASE_URL + "reject_confirm_schedule";
    String GET_SCHEDULE_DETAILS_API = BASE_URL + "get_ride_by_session";
    String GET_SECONDARY_CONTACT_INFO_API = BASE_URL + "get_user_secondary_contact";
    String DRIVER_CHECK_DRIVER_DATA = BASE_URL + "check_driver_data";
    /**
     * A single-level path under BASE_URL, fixed at compile time like every entry except
     * LOGIN_TO_QUDOSLIST_API.
     */
    String OPTION_ESSENTIAL_URL = BASE_URL + "dorranex_essential_option";

}
