/*
 * Holds the paging window and filter settings for a paged trip list request and turns them into a
 * JSON body. Callers set limit and offset for the page, switch each filter on or off with an apply
 * method, and fill in the search values that filter uses. The toJSONObject method then hands the
 * whole object to DataConvert. No setter checks that a switched-on filter has its values filled
 * in, or that a switched-off filter has them cleared.
 */
package com.dorranex.partner.fragments.driverMenu.paged.api.request;

import com.dorranex.partner.volleyApi.convertor.DataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestPaged {

    private String access_token;

    /**
     * Page size, and the only field with a getter, so callers can read back the window they asked
     * for.
     */
    private long  limit;

    /**
     * Number of items to skip before this page; the next page is usually offset plus limit.
     */
    private long  offset;

    /**
     * Stored as a number rather than a boolean: 1 means use start_date and end_date, 0 means
     * ignore them.
     */
    private long  date_filter;

    private String start_date;

    private String end_date;

    private String car_type_filter;

    /**
     * 1 or 0, set through applyMilesFilter; it decides whether min_miles and max_miles count.
     */
    private long miles_filter;

    private String min_miles;

    private String max_miles;

    private long zip_code_filter;

    private String zip_code_searchString;

    private long car_base_filter;

    private String carbase_searchString;

    private long live_trip_filter;

    /**
     * Holds the same 1 or 0 switch as the other filter fields but is declared int, not long.
     */
    private int location_filter;

    private String location_searchString;

    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }

    public void setLimit(long limit){
        this.limit = limit;
    }

    public void setOffset(long offset){
        this.offset = offset;
    }

    /**
     * Maps true to 1 and false to 0; the other apply methods below follow the same rule.
     */
    public void applyDateFilter(boolean dateFilter) {
        this.date_filter = dateFilter ? 1 : 0;
    }

    public void setStartDate(String start_date){
        this.start_date = start_date;
    }

    public void setEndDate(String end_date){
        this.end_date = end_date;
    }

    public void setCarType(String car_type_filter){
        this.car_type_filter = car_type_filter;
    }

    public long getLimit() {
        return limit;
    }

    public void setCarbaseSearchString(String carbase_searchString) {
        this.carbase_searchString = carbase_searchString;
    }

    public void setMax_miles(String max_miles) {
        this.max_miles = max_miles;
    }

    public void setMin_miles(String min_miles) {
        this.min_miles = min_miles;
    }

    public void applyMilesFilter(boolean milesFilter) {
        this.miles_filter = milesFilter ? 1 : 0;
    }

    public void setLocationSearch(String locationSearch) {
        this.location_searchString = locationSearch;
    }

    public void applyLocationFilter(boolean locationFilter) {
        this.location_filter = locationFilter ? 1 : 0;
    }

    public void applyLiveTripFilter(boolean liveTripFilter) {
        this.live_trip_filter = liveTripFilter ? 1 : 0;
    }

    public void applyCarbaseFilter(boolean carBaseFilter) {
        this.car_base_filter = carBaseFilter ? 1 : 0;
    }

    public void applyZipCodeFilter(boolean zipCodeFilter) {
        this.zip_code_filter = zipCodeFilter ? 1 : 0;
    }

    public void setZipCodeSearchString(String zipCodeSearchString) {
        this.zip_code_searchString = zipCodeSearchString;
    }

    /**
     * Reads the fields as they are at call time, so call it only after every setter for this
     * request has run.
     */
    public JSONObject toJSONObject() throws JSONException {
        return DataConvert.get().toJSON(this);
    }
}
