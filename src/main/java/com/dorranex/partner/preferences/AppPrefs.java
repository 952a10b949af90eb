/*
 * Keeps the driver app's settings and session state in one private SharedPreferences file, behind
 * a lazily built singleton. Flags are stored as the ints 1 or 0, and their getters report true
 * only for 1. Structured objects such as login data, documents, active and scheduled rides,
 * builder info and service choices are stored as JSON strings and rebuilt through DataConvert on
 * each read. Setters write with apply, so they return before the disk write finishes, while
 * clearData uses commit. RunningClock in this package reads the saved server-time pair through the
 * protected accessors.
 */
package com.dorranex.partner.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.WindowManager;

import com.dorranex.partner.DorranexDriver;
import com.dorranex.partner.fragments.dialogs.models.SavedServicePreferences;
import com.dorranex.partner.fragments.map.models.BuilderInfo;
import com.dorranex.partner.fragments.map.models.api.response.DataLatestScheduleRide;
import com.dorranex.partner.service.models.ReceivedRideInfo;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.models.responses.DocumentInfo;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

public class AppPrefs {

    /**
     * Key names inside the preferences file; renaming a string here means values saved under the
     * old key are no longer read.
     */
    private interface PrefsVariables {
        String PREF_CAN_USER_CHANGE_AVATAR = "prefs_can_user_change_avatar";
        String PREF_MAP_NAVIGATOR_OPTION = "pref_map_nav_option";
        String PREF_MAP_TRAFFIC_ON = "PREF_MAP_TRAFFIC_ON";
        String PREF_VOLUME_CONTORL = "PREF_VOLUME_CONTORL";
        String PREF_COMPLETE_DRIVER_DATA_AS_JSON = "PREF_COMPLETE_DRIVER_DATA_AS_JSON";
        String PREF_COMPLETE_DOCUMENT_DATA_AS_JSON = "PREF_COMPLETE_DOCUMENT_DATA_AS_JSON";
        String PREF_ACTIVE_SESSION_INTERFACE_NO = "PREF_ACTIVE_SESSION_INTERFACE_NO";
        String PREF_ACTIVE_RIDE_START_TIME = "PREF_ACTIVE_RIDE_START_TIME";
        String PREF_ACTIVE_RIDE_DISTANCE_TRAVELLED = "PREF_ACTIVE_RIDE_DISTANCE_TRAVELLED"; // no use yet
        String PREF_ACTIVE_RIDE_DATA_AS_JSON = "PREF_ACTIVE_RIDE_DATA_AS_JSON";
        String PREF_COMPLETE_PHONE_NO = "PREF_COMPLETE_PHONE_NO";
        String PREF_SWITCH_USER_AVAILABILITY_MODE = "PREF_SWITCH_USER_AVAILABILITY_MODE";
        String PREF_EXPECTED_TIME_RIDE = "PREF_EXPECTED_TIME_RIDE";
        String PREFS_OVERLAY_ACCEPTED = "PREFS_OVERLAY_ACCEPTED";
        String PREFS_OVERLAY_PARAMS = "PREFS_OVERLAY_PARAMS";
        String PREF_ACTIVE_SCHEDULE_RIDE_DATA_AS_JSON = "PREF_ACTIVE_SCHEDULE_RIDE_DATA_AS_JSON";
        String PREF_SHOW_SCHEDULE_MINI_VIEW = "PREF_SHOW_SCHEDULE_MINI_VIEW";
        String PREF_SCHEDULE_CONFIRMATION_TIMER = "PREF_SCHEDULE_CONFIRMATION_TIMER";// seconds
        String PREF_SCHEDULE_CONFIRMATION_ACCEPT_BEFORE = "PREF_SCHEDULE_CONFIRMATION_ACCEPT_BEFORE";
        String PREF_APP_POPUP = "PREF_APP_POPUP";

        String PREF_SCHEDULE_ACCEPT_TIME_MILLIS = "PREF_SCHEDULE_ACCEPT_TIME_MILLIS";
        String PREFS_SERVER_DATE_STAMP = "PREFS_SERVER_DATE_STAMP";
        String PREFS_LOCAL_DATE_STAMP_WRT_SERVER = "PREFS_LOCAL_DATE_STAMP_WRT_SERVER";
        String PREFS_PENDING_WAIT_TIME = "PREFS_PENDING_WAIT_TIME";
        String PREFS_PREFERRED_LANGUAGE = "PREFS_PREFERRED_LANGUAGE";
        String PREFS_BUILDER_INFO = "PREFS_BUILDER_INFO";
        String PREFS_INSURANCE_TRACKING = "PREFS_INSURANCE_TRACKING";
        String INSURANCE_PERIOD_DISTANCE = "INSURANCE_PERIOD_DISTANCE";
        String INSURANCE_PERIOD_START_TIME = "INSURANCE_PERIOD_START_TIME";
        String PREFS_DIALOG_BUBBL = "PREFS_DIALOG_BUBBL";
        String PREFS_APP_VERSION = "PREFS_APP_VERSION";
        String PREF_GCM_ACCESS_TOKEN = "PREF_GCM_ACCESS_TOKEN";
        String PREF_APP_STATUS_BACKGROUND = "PREF_APP_STATUS_BACKGROUND";
        String PREFS_CAR_SERVICES = "PREFS_CAR_SERVICES";
        String PREFS_CarTypeFilter = "PREFS_CarTypeFilter";
    }

    /**
     * Static handle to the preferences file, set by the constructor and set again on each
     * saveCarTypeFilter call; every getter reads through it.
     */
    private static SharedPreferences preferences;

    /**
     * Holder class: the JVM initialises it once, on the first getPrefs call, and that is when the
     * constructor runs.
     */
    private static class PrefsHelper {
        private static final AppPrefs INSTANCE = new AppPrefs();
    }

    public static AppPrefs getPrefs() {
        return PrefsHelper.INSTANCE;
    }

    /**
     * DorranexDriver.getContext() must return a context by the first getPrefs call, because the
     * file is opened here.
     */
    private AppPrefs() {
        preferences = DorranexDriver.getContext().getSharedPreferences("driver.dorranex.prefs", Context.MODE_PRIVATE);
    }

    public boolean isUserAbleToChangeAvatar() {
        // Reads false whenever this key has never been stored.
        return preferences.getBoolean(PrefsVariables.PREF_CAN_USER_CHANGE_AVATAR, false);
    }

    public void setMapNavigatorOption(int mapNavOption) {
        // Stored as an int; getMapNavigatorOption returns 0 until an option is saved.
        getEditor().putInt(PrefsVariables.PREF_MAP_NAVIGATOR_OPTION, mapNavOption).apply();
    }

    public int getMapNavigatorOption() {
        return preferences.getInt(PrefsVariables.PREF_MAP_NAVIGATOR_OPTION, 0);
    }

    public void setTraffic(boolean mode) {
        // Stored as 1 or 0; isTrafficModeON returns true only when the stored int is 1.
        getEditor().putInt(PrefsVariables.PREF_MAP_TRAFFIC_ON, mode ? 1 : 0).apply();
    }

    public boolean isTrafficModeON() {
        return preferences.getInt(PrefsVariables.PREF_MAP_TRAFFIC_ON, 0) == 1;
    }

    public void setVolume(int volume) {
        getEditor().putInt(PrefsVariables.PREF_VOLUME_CONTORL, volume).apply();
    }

    public int getVolume() {
        // -1 comes back when no volume was saved, so callers can tell an unset volume from a saved
        // 0.
        return preferences.getInt(PrefsVariables.PREF_VOLUME_CONTORL, -1);
    }

    /**-- Show/Hide mini view for accepted schedule ride. **/
    public void setScheduleMiniViewEnabled(boolean isShow) {
        getEditor().putInt(PrefsVariables.PREF_SHOW_SCHEDULE_MINI_VIEW, isShow ? 1 : 0).apply();
    }

    public boolean isScheduleMiniViewEnabled() {
        return preferences.getInt(PrefsVariables.PREF_SHOW_SCHEDULE_MINI_VIEW, 0) == 1;
    }

    public long getScheduleAcceptTimeMillis() {
        // 0 until an accept time has been saved.
        return preferences.getLong(PrefsVariables.PREF_SCHEDULE_ACCEPT_TIME_MILLIS, 0);
    }

    public void setScheduleAcceptTimeMillis(long acceptTimeMillis) {
        getEditor().putLong(PrefsVariables.PREF_SCHEDULE_ACCEPT_TIME_MILLIS, acceptTimeMillis).apply();
    }

    /**-- Schedule confirmation screen handling keys. **/
    public int getScheduleConfirmationSlideupTime() {
        // Returns 0 until a value has been saved.
        return preferences.getInt(PrefsVariables.PREF_SCHEDULE_CONFIRMATION_TIMER, 0);
    }

    public void setScheduleConfirmationSlideupTime(int timeInSeconds) {
        getEditor().putInt(PrefsVariables.PREF_SCHEDULE_CONFIRMATION_TIMER, timeInSeconds).apply();
    }

    public int getScheduleConfirmationAcceptBefore() {
        // Also 0 until saved.
        return preferences.getInt(PrefsVariables.PREF_SCHEDULE_CONFIRMATION_ACCEPT_BEFORE, 0);
    }

    public void setScheduleConfirmationAcceptBefore(int acceptBefore) {
        getEditor().putInt(PrefsVariables.PREF_SCHEDULE_CONFIRMATION_ACCEPT_BEFORE, acceptBefore).apply();
    }

    public void saveLoginData(String completeDriverData) {
        // A null payload is stored as "{}", so getLoginData always has a JSON object to parse.
        if(completeDriverData == null){
            completeDriverData = "{}";
        }
        getEditor().putString(PrefsVariables.PREF_COMPLETE_DRIVER_DATA_AS_JSON, completeDriverData).apply();
    }

    public LoginDriverData getLoginData() {
        // Parses the stored JSON on each call; with nothing saved it parses "{}".
        String completeLoginData = preferences.getString(PrefsVariables.PREF_COMPLETE_DRIVER_DATA_AS_JSON, "{}");
        return DataConvert.get().toObject(completeLoginData, LoginDriverData.class);
    }

    public void saveLoginData(LoginDriverData loginData) {
        try {
            // If conversion to JSON throws, the exception is only printed and the previously saved
            // login data stays in place.
            saveLoginData(DataConvert.get().parseJSONFromObject(loginData));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveDocumentInfo(String driverDocument) {
        // Same null handling as the login data: null becomes "{}".
        if(driverDocument == null){
            driverDocument = "{}";
        }
        getEditor().putString(PrefsVariables.PREF_COMPLETE_DOCUMENT_DATA_AS_JSON, driverDocument).apply();
    }

    public DocumentInfo getDocumentInfo() {
        String completeLoginData = preferences.getString(PrefsVariables.PREF_COMPLETE_DOCUMENT_DATA_AS_JSON, "{}");
        return DataConvert.get().toObject(completeLoginData, DocumentInfo.class);
    }

    public void saveCompletePhoneNo(String completePhoneNo) {
        getEditor().putString(PrefsVariables.PREF_COMPLETE_PHONE_NO, completePhoneNo).apply();
    }

    public String getCompletePhoneNo() {
        // null when no phone number has been saved.
        return preferences.getString(PrefsVariables.PREF_COMPLETE_PHONE_NO, null);
    }

    public void setPopupFlag(int popFlag) {
        getEditor().putInt(PrefsVariables.PREF_APP_POPUP, popFlag).apply();
    }

    public int getPopupFlag() {
        // 0 until a popup flag is saved.
        return preferences.getInt(PrefsVariables.PREF_APP_POPUP, 0);
    }

    public void setUserAvailability(boolean setUserAvailable) {
        getEditor().putInt(PrefsVariables.PREF_SWITCH_USER_AVAILABILITY_MODE, setUserAvailable ? 1 : 0).apply();
    }

    public boolean isUserAvailable() {
        return preferences.getInt(PrefsVariables.PREF_SWITCH_USER_AVAILABILITY_MODE, 0) == 1;
    }

    // UI/session interface handler
    public void setActiveRideSessionInterfaceNo(int driverStatusInterfaceId) {
        // Only stored when there is an active ride
        final ReceivedRideInfo activeRideData = getActiveRideData();
        // The status lives inside the stored ride JSON, so this reads the ride, changes its status
        // and writes the whole ride back; with no active ride nothing is saved and
        // getActiveRideSessionInterfaceNo returns 0.
        if (activeRideData != null) {
            activeRideData.setRideStatus(driverStatusInterfaceId);
            setActiveRideData(activeRideData);
        }
    }

    public int getActiveRideSessionInterfaceNo() {
        final ReceivedRideInfo activeRideData = getActiveRideData();
        return activeRideData != null ? activeRideData.getRideStatus() : 0;
    }

    public void setActiveRideData(ReceivedRideInfo rideData) {
        try {
            // A null ride becomes a null string, and putString with null removes the key, so
            // getActiveRideData returns null afterwards.
            final String jsonString = rideData != null ? DataConvert.get().parseJSONFromObject(rideData) : null;
            getEditor().putString(PrefsVariables.PREF_ACTIVE_RIDE_DATA_AS_JSON, jsonString).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRideStartTime(long timeInMillis) {
        getEditor().putLong(PrefsVariables.PREF_ACTIVE_RIDE_START_TIME, timeInMillis).apply();
    }

    public long getRideStartTime() {
        // 0 until a start time has been saved.
        return preferences.getLong(PrefsVariables.PREF_ACTIVE_RIDE_START_TIME, 0);
    }

    public ReceivedRideInfo getActiveRideData() {
        final String jsonString = preferences.getString(PrefsVariables.PREF_ACTIVE_RIDE_DATA_AS_JSON, null);
        // A missing key means there is no active ride, and null is returned rather than an empty
        // object.
        return jsonString != null ? DataConvert.get().toObject(jsonString, ReceivedRideInfo.class) : null;
    }

    public void setETP(String value) {
        getEditor().putString(PrefsVariables.PREF_EXPECTED_TIME_RIDE, value).apply();
    }

    public String getETP() {
        // null when no value has been saved.
        return preferences.getString(PrefsVariables.PREF_EXPECTED_TIME_RIDE, null);
    }

    /* Saving overlay button status start */
    public boolean isOverlayAccepted() {
        return preferences.getInt(PrefsVariables.PREFS_OVERLAY_ACCEPTED, 0) == 1;
    }

    public void setOverlayAccepted(boolean accepted) {
        getEditor().putInt(PrefsVariables.PREFS_OVERLAY_ACCEPTED, accepted ? 1 : 0).apply();
    }

    public int[] getOverlayParams() {
        // Stored as "x,y"; with nothing saved the default yields {25, 100}. A stored part that is
        // not an integer makes Integer.parseInt throw.
        String DEFAULT = "25,100";
        final String result = preferences.getString(PrefsVariables.PREFS_OVERLAY_PARAMS, DEFAULT);
        final String[] split = result.split(",");
        int[] ints = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            ints[i] = Integer.parseInt(split[i]);
        }
        return ints;
    }

    public void saveOverlayParams(WindowManager.LayoutParams layoutParams) {
        // Coordinates of zero or below are replaced by the same defaults the getter uses, e.g. x =
        // 0 and y = 340 is saved as "25,340".
        int assumeX = layoutParams.x > 0 ? layoutParams.x : 25;
        int assumeY = layoutParams.y > 0 ? layoutParams.y : 100;
        final String format = assumeX + "," + assumeY;
        getEditor().putString(PrefsVariables.PREFS_OVERLAY_PARAMS, format).apply();
    }

    /*-- Schedule ride handling **/
    public void setActiveScheduleRideData(DataLatestScheduleRide rideData) {
        try {
            // Same null handling as setActiveRideData: a null schedule ride removes the key.
            final String jsonString = rideData != null ? DataConvert.get().parseJSONFromObject(rideData) : null;
            getEditor().putString(PrefsVariables.PREF_ACTIVE_SCHEDULE_RIDE_DATA_AS_JSON, jsonString).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DataLatestScheduleRide getActiveScheduleRideData() {
        final String jsonString = preferences.getString(PrefsVariables.PREF_ACTIVE_SCHEDULE_RIDE_DATA_AS_JSON, null);
        // null when no schedule ride has been saved.
        return jsonString != null ? DataConvert.get().toObject(jsonString, DataLatestScheduleRide.class) : null;
    }

    /* Server time related SEt/Get */
    protected void setServerDateTimeStamp(long timeStamp) {
        // Stamps of zero or below are ignored. The server stamp and the local clock reading go
        // into one apply, so RunningClock finds a matching pair for measuring the time elapsed
        // since the sync.
        if (timeStamp > 0) {
            getEditor().putLong(PrefsVariables.PREFS_SERVER_DATE_STAMP, timeStamp)
                    .putLong(PrefsVariables.PREFS_LOCAL_DATE_STAMP_WRT_SERVER, System.currentTimeMillis()).apply();
        }
    }

    protected long getServerDateTimeStamp() {
        // 0 means no server time has been recorded yet.
        return preferences.getLong(PrefsVariables.PREFS_SERVER_DATE_STAMP, 0);
    }

    protected long getLocalDateTimeStamp() {
        // Local wall-clock time at the moment the server stamp was saved; 0 if none was saved.
        return preferences.getLong(PrefsVariables.PREFS_LOCAL_DATE_STAMP_WRT_SERVER, 0);
    }

    public void setPendingWaitTime(long time) {
        // Overwrites any earlier wait time; getPendingWaitTime returns 0 until set.
        getEditor().putLong(PrefsVariables.PREFS_PENDING_WAIT_TIME, time).apply();
    }

    public long getPendingWaitTime() {
        return preferences.getLong(PrefsVariables.PREFS_PENDING_WAIT_TIME, 0);
    }

    public void setPreferredLanguage(String language) {
        getEditor().putString(PrefsVariables.PREFS_PREFERRED_LANGUAGE, language).apply();
    }

    public String getPreferredLanguage() {
        // Falls back to "en" when no language has been chosen.
        return preferences.getString(PrefsVariables.PREFS_PREFERRED_LANGUAGE, "en");
    }

    public void setBuilderInfo(BuilderInfo builderInfo) {
        // If builderInfo is null or its conversion throws, "{}" is stored and replaces any earlier
        // builder info.
        String builderInfoJson = "{}";
        try {
            builderInfoJson = builderInfo.toJSONObject().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getEditor().putString(PrefsVariables.PREFS_BUILDER_INFO, builderInfoJson).apply();
    }

    public BuilderInfo getBuilderInfo() {
        final String string = preferences.getString(PrefsVariables.PREFS_BUILDER_INFO, "{}");
        // Parses "{}" when no builder info has been saved.
        return DataConvert.get().toObject(string, BuilderInfo.class);
    }

    /* Period insurance info */
    public long getPeriodEventStartTime() {
        // 0 when no insurance period is being tracked.
        return preferences.getLong(PrefsVariables.INSURANCE_PERIOD_START_TIME, 0L);
    }

    public float getEventPeriodDistance() {
        return preferences.getFloat(PrefsVariables.INSURANCE_PERIOD_DISTANCE, 0f);
    }

    public void updateEventPeriodDistance(float distance) {
        // Stores the given value as the new distance rather than adding it to the saved one.
        getEditor().putFloat(PrefsVariables.INSURANCE_PERIOD_DISTANCE, distance).apply();
    }

    public void setPeriodEventStatTime(long startTime) {
        // Overwrites any earlier period start time.
        getEditor().putLong(PrefsVariables.INSURANCE_PERIOD_START_TIME, startTime).apply();
    }

    public void clearPeriodData() {
        // Removes both insurance-period keys in one edit, so the getters fall back to 0 and 0f
        // together.
        getEditor()
                .remove(PrefsVariables.INSURANCE_PERIOD_DISTANCE)
                .remove(PrefsVariables.INSURANCE_PERIOD_START_TIME)
                .apply();
    }

    public boolean isDialogBubblDeclined() {
        // Reads true only when a decline was stored as 1.
        return preferences.getInt(PrefsVariables.PREFS_DIALOG_BUBBL, 0) == 1;
    }

    public void setDialogBubblDecline(boolean declined) {
        getEditor().putInt(PrefsVariables.PREFS_DIALOG_BUBBL, declined ? 1 : 0).apply();
    }

    public void updateAppVersion() {
        // Must match the literal in isAppVersionChanged, because that method compares against the
        // string saved here.
        String currentVersion = "Version_11.4";
        getEditor().putString(PrefsVariables.PREFS_APP_VERSION, currentVersion).apply();
        Log.e("VERSIONS", "SAVED : " + currentVersion);
    }

    public boolean isAppVersionChanged() {
        String currentVersion = "Version_11.4";
        // A fresh install has no saved version, so the default differs from the current literal
        // and the method returns true; once updateAppVersion has run it returns false until the
        // literal is changed.
        String oldVersion = preferences.getString(PrefsVariables.PREFS_APP_VERSION, "Version_000");
        Log.e("VERSIONS", "New : " + currentVersion + " / Old : " + oldVersion);
        if(currentVersion.equals(oldVersion)){
            return false;
        }
        return true;
    }

    /* Firebase Cloud messaging */
    public void setFCMToken(String fcm) {
        // Stored under PREF_GCM_ACCESS_TOKEN; getFCMToken returns null until a token is saved.
        getEditor().putString(PrefsVariables.PREF_GCM_ACCESS_TOKEN, fcm).apply();
    }

    public String getFCMToken() {
        return preferences.getString(PrefsVariables.PREF_GCM_ACCESS_TOKEN, null);
    }

    /* Application Status */
    public void setAppIsInForeground(boolean value) {
        // true is stored as 1 under PREF_APP_STATUS_BACKGROUND, and getAppIsInForeground returns
        // true only for 1.
        getEditor().putInt(PrefsVariables.PREF_APP_STATUS_BACKGROUND, value ? 1 : 0).apply();
    }

    public boolean getAppIsInForeground() {
        return preferences.getInt(PrefsVariables.PREF_APP_STATUS_BACKGROUND, 0) == 1;
    }

    public void saveServicePrefs(SavedServicePreferences savedServicePreferences) {
        try {
            // If the argument is null or toJSONObject throws, the exception is printed and the
            // previously saved services stay unchanged.
            getEditor().putString(PrefsVariables.PREFS_CAR_SERVICES, savedServicePreferences.toJSONObject().toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SavedServicePreferences getServicePrefs() {
        final String string = preferences.getString(PrefsVariables.PREFS_CAR_SERVICES, "{}");
        // Parses "{}" when no services have been saved.
        return DataConvert.get().toObject(string, SavedServicePreferences.class);
    }

    // Update
    private SharedPreferences.Editor getEditor() {
        // Returns a fresh Editor on each call, so each setter's edits are applied on their own.
        return preferences.edit();
    }

    public void clearData() {
        // Removes every key in this file, login data and active rides included; commit writes
        // synchronously, so the file is empty when this returns.
        getEditor().clear().commit();
    }

    public void saveCarTypeFilter(String filterValue) {
        try {
            // Re-opens the preferences file from the application context and replaces the static
            // handle before writing; any exception is printed and the filter is not saved.
            preferences = DorranexDriver.getContext().getSharedPreferences("driver.dorranex.prefs", Context.MODE_PRIVATE);
            preferences.edit().putString(PrefsVariables.PREFS_CarTypeFilter, filterValue).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getCarTypeFilter(){
        // Returns the full default filter string when none has been saved.
        return preferences.getString(PrefsVariables.PREFS_CarTypeFilter, "1,2,3,4,5,6");
    }
}
