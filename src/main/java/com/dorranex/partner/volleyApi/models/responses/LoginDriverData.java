/*
 * Holds the driver's login response as parsed by Gson and stores it whole as JSON through
 * AppPrefs. Most int fields are 0/1 flags. Some getters turn them into booleans by comparing with
 * 1, while others return the raw int. A few setters change the image, client id, VIP and essential
 * options, payment state and token in memory only. saveDataToPreferences must be called afterwards
 * for those changes to be stored.
 */
package com.dorranex.partner.volleyApi.models.responses;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.preferences.AppPrefs;

public class LoginDriverData {


    @Expose
    @SerializedName("car_name")
    private String car_name;
    @Expose
    @SerializedName("driver_image")
    private String driver_image;
    @Expose
    @SerializedName("referral_code")
    private String referral_code;
    @Expose
    @SerializedName("client_id")
    private String client_id;
    @Expose
    @SerializedName("driver_car_id")
    private String driver_car_id;
    @Expose
    @SerializedName("car_no")
    private String car_no;
    @Expose
    @SerializedName("car_type")
    private int car_type;

    @Expose
    @SerializedName("is_essential")
    private int is_essential;

    @Expose
    @SerializedName("vip_option")
    private int vip_option;
    @Expose
    @SerializedName("car_essential")
    private int car_essential;
    @Expose
    @SerializedName("driver_email")
    private String driver_email;
    @Expose
    @SerializedName("driver_mobile")
    private String driver_mobile;
    @Expose
    @SerializedName("driver_id")
    private int driver_id;
    @Expose
    @SerializedName("driver_name")
    private String driver_name;
    @Expose
    @SerializedName("access_token")
    private String access_token;
    @Expose
    @SerializedName("is_available")
    private int is_available;
    @Expose
    @SerializedName("is_approved")
    private int is_approved;
    @Expose
    @SerializedName("payout")
    private int payout;
    @Expose
    @SerializedName("preference_available")
    private int preference_available;
    @Expose
    @SerializedName("first_login")
    private String first_login;
    @Expose
    @SerializedName("is_bubbl_driver")
    private int is_bubbl_driver;
    @Expose
    @SerializedName("language")
    private String language;
    @Expose
    @SerializedName("notification_count")
    private int notification_count;
    @Expose
    @SerializedName("virtual_orientation_completed")
    private int virtual_orientation_completed;
    @Expose
    @SerializedName("background_status")
    private int background_status;
    @Expose
    @SerializedName("latestTodayTripCount")
    private int latestTodayTripCount;

    public int getLatestTodayTripCount() {
        return latestTodayTripCount;
    }

    /**
     * Replaces the token only in this object; it reaches preferences only when
     * saveDataToPreferences runs.
     */
    public void saveAccessTokenForOnce(String token) {
        access_token = token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getDriver_image() {
        return driver_image;
    }

    public void setDriver_image(String driver_image) {
        this.driver_image = driver_image;
    }

    public String getDriver_mobile() {
        return driver_mobile;
    }

    public String getDriver_email() {
        return driver_email;
    }

    public String getReferral_code() {
        return referral_code;
    }

    public int getIs_available() {
        return is_available;
    }

    public int getCar_type() {
        return car_type;
    }

    public int getVip_option() {
        return vip_option;
    }

    public void setVip_option(int vip_option) {
        this.vip_option = vip_option;
    }

    public int getIsEssential() {
        return is_essential;
    }

    public void setIsEssential(int is_essential) {
        this.is_essential = is_essential;
    }

    public int getCar_essential() {
        return car_essential;
    }

    public int getDriver_id() {
        return driver_id;
    }

    public int getIsApproved() {
        return is_approved;
    }

    /**
     * The payout field backs this getter; setPaymentMethodAttached writes 1 or 0 into it.
     */
    public int getIsPaymentMethodAdded() {
        return payout;
    }

    public String getCar_no() {
        return car_no;
    }

    public String getDriver_car_id() {
        return driver_car_id;
    }

    public void setPaymentMethodAttached(boolean isAttached) {
        payout = isAttached ? 1 : 0;
    }

    /**
     * True only for exactly 1. A 0, any other number, or a missing key, which leaves the int at 0,
     * gives false.
     */
    public boolean isPreferencesAvailable() {
        return preference_available == 1;
    }

    public boolean isAllVideosCompleted() {
        return virtual_orientation_completed == 1;
    }

    public String getCarTypeName() {
        // A null car name becomes an empty string, so callers never get null here.
        return car_name == null ? "" : car_name;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Same rule as the other boolean getters: only a stored 1 counts as true.
     */
    public boolean is_bubbl_driver() {
        return is_bubbl_driver == 1;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public int getNotificationCount() {
        return notification_count;
    }

    public int getBackground_status() {
        return background_status;
    }

    /**
     * The field arrives as a string. Null or empty gives -1, "1" gives 1, and text that is not an
     * integer makes Integer.parseInt throw NumberFormatException.
     */
    public int getFirst_login() {
        return first_login == null || first_login.isEmpty() ? -1 : Integer.parseInt(first_login);
    }

    /**
     * Serializes all fields into one JSON string for AppPrefs, including the access token and any
     * setter changes.
     */
    public void saveDataToPreferences() {
        Gson gson = new Gson();
        AppPrefs.getPrefs().saveLoginData(gson.toJson(this));
    }
}
