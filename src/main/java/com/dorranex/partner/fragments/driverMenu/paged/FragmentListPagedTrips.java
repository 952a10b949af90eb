/*
 * Shows the driver a paged list of trips in two tabs, queued and live. Trips come from the paged
 * trips API fifty at a time, narrowed by day, hour range, car type, location, zip code, mileage,
 * status and a car base search text. Every filter change goes through filterData(int), which
 * resets the offsets and calls filterData(). That method builds and sends the request in
 * initData() and restyles the reset button. The response callback fills the active tab's own list
 * and the shared mUsableList the adapter draws, and loading more raises the tab's offset and
 * repeats the same request so the new page is appended rather than replacing the list.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.dialogs.bottomsheet.CarTypeSelectionDialogue;
import com.dorranex.partner.fragments.dialogs.bottomsheet.PagerLocationFiltersDialog;
import com.dorranex.partner.fragments.dialogs.bottomsheet.PagerStatusFilterDialog;
import com.dorranex.partner.fragments.dialogs.bottomsheet.PagerTimeFilterDialog;
import com.dorranex.partner.fragments.driverMenu.paged.adapter.PagedListAdapter;
import com.dorranex.partner.fragments.driverMenu.paged.api.request.RequestPaged;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataPagedTrip;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.preferences.RunningClock;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.observer.RecyclerEmptySetObserver;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All filter state lives in fields that initData reads when it builds a request, so a changed
 * field only takes effect once one of the filterData methods runs afterwards.
 */
public class FragmentListPagedTrips extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.btnReset)
    TextView btnReset;
    @BindView(R.id.imgClearSearch)
    ImageView imgClearSearch;
    @BindView(R.id.imgMyLocation)
    View imgMyLocation;
    @BindView(R.id.overlayedBar)
    View calendarOverlay;
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.emptyImg)
    ImageView emptyImg;
    @BindView(R.id.toolbar_pages)
    TextView txtPageIndicator;
    @BindView(R.id.page_next)
    AppCompatImageView imgPageNext;
    @BindView(R.id.page_prev)
    AppCompatImageView imgPagePrev;
    @BindView(R.id.emptyText)
    TextView emptyText;
    @BindView(R.id.edtSearchCarBase)
    EditText edtSearchCarBase;
    @BindView(R.id.radioDayTomorrow)
    RadioButton radioDayTomorrow;
    @BindView(R.id.radioDayToday)
    RadioButton radioDayToday;
    @BindView(R.id.radioQueued)
    RadioButton radioQueued;
    @BindView(R.id.radioLive)
    RadioButton radioLive;

    /**
     * slide_down brings the calendar overlay in and slide_up takes it out; each is loaded once in
     * onViewCreated and reused.
     */
    private Animation slide_down;
    private Animation slide_up;

    private MaterialDatePicker materialDatePicker;

    private PagedListAdapter adapter;
    /**
     * Day used by the date and hour filters, starting from RunningClock's calendar. The day radios
     * and the calendar change it in place with setTime; only reset replaces the object.
     */
    private Calendar selectedDate = RunningClock.getClock().getCalendar();
    /**
     * isAnimating makes slideUp and slideDown ignore taps while an overlay animation runs;
     * isDateSelected tells initData to send a one-day start and end date.
     */
    private boolean isAnimating, isDateSelected = false;

    /**
     * Attached only to slide_up, so the overlay is set to GONE once the upward animation finishes,
     * and clearAnimation detaches the finished animation from the view.
     */
    private final Animation.AnimationListener mAnimationListener = new Animation.AnimationListener(){
        @Override
        public void onAnimationStart(Animation animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The animation can finish after the bound views are gone, so the overlay is checked
            // for null first.
            if(calendarOverlay != null) {
                calendarOverlay.setVisibility(View.GONE);
                calendarOverlay.clearAnimation();
            }
            isAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Live tab paging: offsetLive is sent as the paging start, and totalLive is the "count" from
     * the last live response, used by the page indicator and the load-more checks.
     */
    private long offsetLive = 0;
    private long totalLive = 0;

    /**
     * Same pair for the queued tab; keeping them separate lets each tab keep its own total.
     */
    private long offsetQueued = 0;
    private long totalQueued = 0;

    /**
     * -1 means no hour range; initData narrows the day to an hour window only when both are above
     * -1.
     */
    private int startHour    = -1;
    private int endHour      = -1;

    /**
     * A milesMax of 0 turns the mileage filter off; milesMin is sent only while milesMax is
     * positive.
     */
    private int milesMin = 0;
    private int milesMax = 0;

    /**
     * Seeded from the saved car type preference; filterData(int) writes it back after every filter
     * change.
     */
    private String carType = AppPrefs.getPrefs().getCarTypeFilter();
    private String pickupLocationSearch, zipcodeSearch;

    /**
     * Page size sent with every request.
     */
    private final long limit = 50;
    /**
     * Set by performLoadMore and cleared by either API callback, so further load-more requests are
     * ignored while one is pending.
     */
    private boolean isLoading = false;
    /**
     * 0 means no status filter; any other value is compared, minus one, with each loaded trip's
     * ride status after a response.
     */
    private int filterStatusId = 0;

    /**
     * Trips loaded so far for each tab across pages. mUsableList is what the adapter shows: either
     * the active tab's trips or their status-filtered subset.
     */
    private final List<DataPagedTrip> mListQueued = new ArrayList<>();
    private final List<DataPagedTrip> mListLive = new ArrayList<>();
    private final List<DataPagedTrip> mUsableList = new ArrayList<>();
    /**
     * Kept in a field so each keystroke can cancel the search posted by the one before it.
     */
    private Handler handlerSearch = null;

    /**
     * The listener fires both for the button being checked and the one being unchecked, so b
     * limits the work to the newly checked tab. Both tabs' lists and offsets are emptied and the
     * reload is posted 500 ms later through filterData(), which keeps filterStatusId; the response
     * then clears mUsableList because the offset is 0.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangedListener = (checkButton, b) -> {
        if (b) {
            mListLive.clear();
            mListQueued.clear();
            offsetQueued = 0;
            offsetLive = 0;
            new Handler().postDelayed(this::filterData, 500);
            // Tints the newly selected tab.
            onRadioTabsChanges(checkButton);
        }
    };

    /**
     * Debounces the car base search: any pending search is cancelled before a new one is posted,
     * so quickly typing "abc" sends one request, 600 ms after the last letter. Going through
     * filterData(int) restarts both tabs at offset 0.
     */
    private void updateSearch(){
        if(handlerSearch != null){
            handlerSearch.removeCallbacksAndMessages(null);
            handlerSearch = null;
        }
        handlerSearch = new Handler();
        handlerSearch.postDelayed(() -> filterData(filterStatusId), 600);
    }

    /**
     * Day radios: same reset of both tabs as a tab switch, then selectedDate is moved to today or
     * tomorrow from RunningClock and the date filter is turned on before the delayed reload.
     */
    private final CompoundButton.OnCheckedChangeListener dayChangedListener = (compoundButton, b) -> {
        if (b) {
            mListLive.clear();
            mListQueued.clear();
            offsetQueued = 0;
            offsetLive = 0;
            isDateSelected = true;
            switch (compoundButton.getId()) {
                case R.id.radioDayToday:
                    selectedDate.setTime(RunningClock.getClock().getDate());
                    break;
                case R.id.radioDayTomorrow:
                    // Tomorrow is worked out on a separate calendar and copied in with setTime.
                    // Adding one DAY_OF_YEAR rolls over month and year ends, so 31 December
                    // becomes 1 January.
                    Calendar tomorow  = RunningClock.getClock().getCalendar();
                    tomorow.add(Calendar.DAY_OF_YEAR, 1);
                    selectedDate.setTime(tomorow.getTime());
                    break;
                default:break;
            }
            new Handler().postDelayed(this::filterData, 500);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_paged_rides, container, false);
    }

    @Override
    public void onDestroyView() {
        // Dialogs opened from list rows are closed before the view is torn down.
        if(adapter != null)
            adapter.closeDialogs();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.queued_trips));
        // Must run before any load: it creates the adapter and layout manager that the response
        // callback and handleAdapterTasks use.
        setupUIElements();

        Bundle bundle = getArguments();
        // EXTRA_TARGET true opens on the live tab. The radio is checked before
        // initRadioButtonListener attaches the listeners, so no delayed reload is posted and the
        // tint is applied here by hand.
        if(bundle != null && bundle.containsKey("EXTRA_TARGET")){
            if(bundle.getBoolean("EXTRA_TARGET")){
                radioLive.setChecked(true);
                onRadioTabsChanges(radioLive);
            }
        }
        if(imgMyLocation!=null){
            imgMyLocation.setVisibility(View.GONE);
        }
        // The first load is always limited to the day held in selectedDate.
        isDateSelected = true;
        filterData(filterStatusId);

        // Loaded only when still null, so the existing animation objects are reused.
        if(slide_down == null) {
            slide_down = AnimationUtils.loadAnimation(activity, R.anim.top_in);
        }
        if(slide_up == null) {
            slide_up = AnimationUtils.loadAnimation(activity, R.anim.top_in_reverse);
            slide_up.setAnimationListener(mAnimationListener);
        }

        // Listeners are attached only after the first request has been sent.
        initCalendar();
        initRadioButtonListener();
        edtSearchCarBase.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while there is text, and every edit, including
                // clearing, schedules a debounced reload.
                imgClearSearch.setVisibility(editable.toString().isEmpty() ? View.GONE :
                        View.VISIBLE);
                updateSearch();
            }
        });
    }

    private void setupUIElements(){

        // Date range picker whose positive button reloads with the current filter state.
        MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTitleText(R.string.select_date_range);
        // The next step is to customize the date selection form
        builder.setTheme(R.style.MyDateRangeStyle);
        materialDatePicker = builder.build();
        materialDatePicker.addOnNegativeButtonClickListener(v -> {
            materialDatePicker.dismiss();
        });
        materialDatePicker.addOnPositiveButtonClickListener(selection -> {
            filterData(filterStatusId);
        });

        emptyImg.setImageResource(R.mipmap.empty_no_schedule_ride);
        // Initial empty-state text for the queued tab.
        emptyText.setText("No Queued Trips found.");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.activity);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        RecyclerEmptySetObserver emptyObserver = new RecyclerEmptySetObserver(recyclerView, emptyView);
        // Row callback with a position and an updated trip. On the queued tab the row is replaced
        // in both lists; indexOf finds its place in mListQueued because a status filter can make
        // positions differ, e.g. row 0 may be index 7 there. On the live tab the trip is removed
        // from both lists.
        adapter = new PagedListAdapter(this.activity, mUsableList, (p, trip) -> {
            final DataPagedTrip target = mUsableList.get(p);
            if(radioQueued.isChecked()){
                int trueIndex = mListQueued.indexOf(target);
                mUsableList.set(p, trip);
                mListQueued.set(trueIndex,trip);
                adapter.notifyItemChanged(p);
            }
            else if(radioLive.isChecked()){
                mUsableList.remove(trip);
                mListLive.remove(trip);
                adapter.notifyItemRemoved(p);
            }
        });
        // The observer is registered before the adapter is set, so it sees every later data
        // change.
        adapter.registerAdapterDataObserver(emptyObserver);
        recyclerView.setAdapter(adapter);

        // The previous-page arrow is always tinted gray.
        imgPagePrev.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
    }

    /**
     * Sends the request for the visible tab and its offset, then restyles the reset button.
     * Status, date, hour range or search text count as active filters; car type, location, zip and
     * mileage do not. After reset with an empty search, all are off, and the button shows
     * "filters" and cannot be clicked.
     */
    private void filterData(){
        initData();
        boolean isFilterActive = (filterStatusId > 0 || isDateSelected || startHour > -1 || !edtSearchCarBase.getText().toString().isEmpty()); // checking to verify if [ any filter ] applied or not.
        if(btnReset != null) {
            btnReset.setText(isFilterActive ? R.string.reset : R.string.filters);
            btnReset.setClickable(isFilterActive);
            btnReset.setTextColor(getResources().getColor(isFilterActive ? R.color.colorAccent : R.color.textColorBlackLess));
        }
    }

    /**
     * Entry point for filter changes: records the status id, empties the shown list, restarts both
     * tabs at offset 0, reloads, and saves carType to preferences.
     */
    private void filterData(int id) {
        filterStatusId=id;
        mUsableList.clear();
        offsetLive = 0;
        offsetQueued = 0;
        filterData();
        AppPrefs.getPrefs().saveCarTypeFilter(carType);
    }

    private void initCalendar(){

        calendarView.setCurrentDate(selectedDate);
        calendarView.setArrowColor(getResources().getColor(R.color.textColorBlackLess));
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        // Tile height example: tablets get 100; a 1080 px wide phone gets 120 because 1080 > 800;
        // a 720 px phone gets 90.
        calendarView.setTileHeight(getResources().getBoolean(R.bool.isTablet) ? 100 : deviceWidth > 800 ? 120 : 90);
        calendarView.setSelectionColor(getResources().getColor(R.color.colorAccent));
        calendarView.setDynamicHeightEnabled(false);
        // Picking a date turns on the day filter, moves selectedDate, reloads from the first page
        // and hides the overlay.
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            isDateSelected = true;
            selectedDate.setTime(date.getDate());
            setCalendarDate(selectedDate);
            filterData(filterStatusId);
            slideUp();
        });

        setCalendarDate(selectedDate);


    }

    /**
     * Moves the calendar to the date's month and marks the day as selected.
     */
    private void setCalendarDate(Calendar date) {
        calendarView.setCurrentDate(date);
        calendarView.setSelectedDate(date);
    }

    /** A load-more that did not load steps its tab's offset back and frees load-more again. */
    private void rollbackPage() {
        if(isLoading && radioLive != null){
            if(radioLive.isChecked()) offsetLive = Math.max(0, offsetLive - limit);
            else offsetQueued = Math.max(0, offsetQueued - limit);
        }
        isLoading = false;
    }

    /**
     * Builds a RequestPaged from the fields and sends it. Without a network connection it shows an
     * alert and returns before any request is built.
     */
    private void initData() {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(this.activity);
            rollbackPage();
            return;
        }

        RequestPaged requestTrips = new RequestPaged();
        requestTrips.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
        requestTrips.setLimit(limit);
        // Only the visible tab's offset is sent; the live filter flag below follows the same
        // radio.
        requestTrips.setOffset(radioLive.isChecked()?offsetLive:offsetQueued);
        requestTrips.applyDateFilter(isDateSelected || startHour>-1);
        requestTrips.setCarType(carType);
        requestTrips.applyLiveTripFilter(radioLive.isChecked()); // setting value through radio button instead of offset!

        SimpleDateFormat sdfUniversalFormat = CommonUtils.getUtils().getAppUniversalFormat();
        // Day window: local midnight of selectedDate, converted with getMyTimeInUTC and formatted.
        // The end is one day after that converted start.
        if(isDateSelected) {
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(selectedDate.getTime());
            startDate.set(Calendar.HOUR_OF_DAY, 0);
            startDate.set(Calendar.MINUTE, 0);
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MILLISECOND, 0);
            startDate = CommonUtils.getUtils().getMyTimeInUTC(startDate);
            requestTrips.setStartDate(sdfUniversalFormat.format(startDate.getTime()));
            // The day is added to the already converted calendar, so the window is exactly one day
            // long.
            startDate.add(Calendar.DAY_OF_YEAR, 1);
            requestTrips.setEndDate(sdfUniversalFormat.format(startDate.getTime()));
        }

        // Hour window: when both hours are set, it overwrites the day window's dates. For example,
        // startHour 9 and endHour 17 give 09:00 to 17:00 on selectedDate, each converted to UTC.
        if (startHour > -1 && endHour > -1) {
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(selectedDate.getTime());

            startDate.set(Calendar.HOUR_OF_DAY, startHour);
            startDate.set(Calendar.MINUTE, 0);
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MILLISECOND, 0);
            requestTrips.setStartDate(sdfUniversalFormat.format(CommonUtils.getUtils().getMyTimeInUTC(startDate).getTime()));
            // Minutes, seconds and milliseconds stay zero from above, so the end is exactly on the
            // hour.
            startDate.set(Calendar.HOUR_OF_DAY, endHour);
            requestTrips.setEndDate(sdfUniversalFormat.format(CommonUtils.getUtils().getMyTimeInUTC(startDate).getTime()));
        }

        // set pickup location, zipcode, min_mileage and max_mileage [ applying filters ]
        requestTrips.setLocationSearch(pickupLocationSearch);
        // The location text is always set, but only flagged as a filter when it is non-empty.
        requestTrips.applyLocationFilter(pickupLocationSearch!=null && !pickupLocationSearch.isEmpty());
        boolean zipcodeFilterStatus = zipcodeSearch!=null && !zipcodeSearch.isEmpty();
        requestTrips.applyZipCodeFilter(zipcodeFilterStatus);
        if(zipcodeFilterStatus){
            requestTrips.setZipCodeSearchString(zipcodeSearch);
        }

        // Mileage is sent only when a positive maximum was chosen in the location dialog.
        requestTrips.applyMilesFilter(milesMax>0);
        if(milesMax>0) {
            requestTrips.setMin_miles(String.valueOf(milesMin));
            requestTrips.setMax_miles(String.valueOf(milesMax));
        }
        // Car base search text is read straight from the edit text at send time.
        String strSearch = edtSearchCarBase.getText().toString();
        boolean carbaseFilterStatus = !strSearch.isEmpty();
        requestTrips.applyCarbaseFilter(carbaseFilterStatus);
        if(carbaseFilterStatus){
            requestTrips.setCarbaseSearchString(strSearch);
        }

        // The progress bar is hidden in onSuccess and onError.
        activity.showProgressBar();
        ApiCaller.getApiCaller().hitPagedTripsAPI(getContext(), requestTrips, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // If the bound radio button is null, the response is dropped and no list or view
                // is touched.
                if(radioQueued == null){
                    return;
                }
                // A response for offset 0 replaces the tab's trips; any other offset appends to
                // them.
                if(radioQueued.isChecked() && offsetQueued==0){
                    mListQueued.clear();
                    mUsableList.clear();
                }
                else if(radioLive.isChecked() && offsetLive==0){
                    mListLive.clear();
                    mUsableList.clear();
                }

                // "count" becomes the tab's total. Each entry in "trips" is converted with
                // DataConvert and added to both the tab list and the shown list; a parse failure
                // ends the loop and keeps the trips already added.
                if (response.has("trips")) {
                    try{
                        if(radioQueued.isChecked()){
                            totalQueued = response.getInt("count");
                            JSONArray usersArray = response.getJSONArray("trips");
                            for (int i = 0; i < usersArray.length(); i++) {
                                JSONObject jsonObject = usersArray.getJSONObject(i);
                                DataPagedTrip retrievedTrip = DataConvert.get().toObject(jsonObject, DataPagedTrip.class);
                                mListQueued.add(retrievedTrip);
                                mUsableList.add(retrievedTrip);
                            }
                        }else{
                        	totalLive = response.getInt("count");
                            JSONArray usersArray = response.getJSONArray("trips");
                            for (int i = 0; i < usersArray.length(); i++) {
                                JSONObject jsonObject = usersArray.getJSONObject(i);
                                DataPagedTrip retrievedTrip = DataConvert.get().toObject(jsonObject, DataPagedTrip.class);
                                // Trips loaded on the live tab are marked live before they are
                                // stored.
                                retrievedTrip.setLive(true);
                                mListLive.add(retrievedTrip);
                                mUsableList.add(retrievedTrip);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isLoading = false;
                // Narrows the shown list to one status across every loaded page. For example,
                // filterStatusId 3 keeps trips whose ride status is 2.
                if(filterStatusId>0) { // filter the loaded trips locally by ride status
                    int finalId = filterStatusId-1;
                    mUsableList.clear();
                    if(radioQueued.isChecked()){
                        for(DataPagedTrip trip : mListQueued){
                            if(trip.getRideStatus() == finalId){
                                mUsableList.add(trip);
                            }
                        }
                    }
                    else{
                        for(DataPagedTrip trip : mListLive){
                            if(trip.getRideStatus() == finalId){
                                mUsableList.add(trip);
                            }
                        }
                    }
                }
                // Rebuilds the paging controls and redraws the list from mUsableList.
                handleAdapterTasks();
                if(activity!=null){
                    activity.hideProgressBar();
                }
            }

            @Override
            public void onError(JSONObject jsonError, String errorCode) {
                rollbackPage();
                if(activity!=null){
                    activity.hideProgressBar();
                    if (errorCode != null) {
                        CommonUtils.getUtils().showAlert(activity, errorCode);
                    } else if (jsonError != null) {
                        activity.userAccountDisabled(activity, jsonError);
                    }
                }
            }
        });
    }

    private void sortAssignments(List<DataPagedTrip> tripsList){
        Collections.sort(tripsList,(pagedTripOne, pagedTripTwo)->{
            Date datePagedTripOne;
            Date datePagedTripTwo;

            try {
                datePagedTripTwo = CommonUtils.getUtils().getDate(pagedTripTwo);
                datePagedTripOne = CommonUtils.getUtils().getDate(pagedTripOne);
                if (datePagedTripTwo.getTime() > datePagedTripOne.getTime()) {
                    return -1;
                } else {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        });
        Collections.reverse(tripsList);
    }

    /**
     * Refreshes paging controls after each load. The load-more row is offered while the active
     * tab's total exceeds both its loaded count and its offset and the shown list does not hold
     * exactly one trip. For example, queued total 120, 50 loaded, offset 0 and 50 shown offers it.
     */
    private void handleAdapterTasks(){
        if(adapter == null){
        	return;
        }
        adapter.closeDialogs();
        boolean loadMoreOption = (radioQueued.isChecked() && totalQueued > mListQueued.size() && totalQueued > offsetQueued && mUsableList.size()!=1)
                || (radioLive.isChecked() && totalLive > mListLive.size() && totalLive > offsetLive && mUsableList.size()!=1);
        adapter.setLoadMoreOptions(loadMoreOption, view -> {
            performLoadMore();
        });

        if(txtPageIndicator != null) {

            boolean isQueuedTabSelected = radioQueued.isChecked();

            // For example "50 of 120", counting all loaded trips even when a status filter shows
            // fewer.
            txtPageIndicator.setText(isQueuedTabSelected ? mListQueued.size()+" of "+totalQueued : mListLive.size()+" of "+totalLive);

            // Next Page Indicator
            int colorGray = R.color.dark_gray;
            // The next arrow is white while the tab's loaded count differs from its total and gray
            // once they match.
            imgPageNext.setImageTintList(ColorStateList.valueOf(getResources().getColor((isQueuedTabSelected ?
                    (mListQueued.size() != totalQueued ? R.color.white : colorGray) :
                    (mListLive.size() != totalLive ? R.color.white : colorGray)))));

            // Next Page Button Behavior
            imgPageNext.setOnClickListener(view -> {
                if(isQueuedTabSelected && mListQueued.size() < totalQueued){
                    performLoadMore();
                }
                else if(!isQueuedTabSelected && mListLive.size() < totalLive){
                    performLoadMore();
                }
            });

        }
        // Full redraw, since trips may have been replaced, filtered or appended.
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the next page only when the last row is on screen, fewer rows exist than the server
     * total, and nothing is loading. For example, 50 rows with the first visible at 42 and 8
     * visible gives 50 >= 50. The reload goes through filterData(), which keeps mUsableList, so
     * the page is appended.
     */
    private void performLoadMore(){
        if(recyclerView.getLayoutManager() != null){

            int totalItemCount = recyclerView.getLayoutManager().getItemCount();
            int visibleItemCount    = recyclerView.getLayoutManager().getChildCount();

            // The cast relies on the LinearLayoutManager set in setupUIElements.
            int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if(radioQueued.isChecked()) {
                if (!isLoading && (visibleItemCount + firstVisibleItem) >= totalItemCount && totalItemCount < totalQueued) {
                    isLoading = true;
                    offsetQueued = offsetQueued == 0 ? limit : offsetQueued + limit;
                    new Handler().postDelayed(this::filterData, 500);
                }
            }
            else{
                if (!isLoading && (visibleItemCount + firstVisibleItem) >= totalItemCount && totalItemCount < totalLive) {
                    isLoading = true;
                    offsetLive = offsetLive == 0 ? limit : offsetLive + limit;
                    new Handler().postDelayed(this::filterData, 500);
                }
            }
        }
    }

    /**
     * Both tabs share one listener and both day radios share another.
     */
    private void initRadioButtonListener(){
        radioQueued.setOnCheckedChangeListener(checkedChangedListener);
        radioLive.setOnCheckedChangeListener(checkedChangedListener);
        radioDayTomorrow.setOnCheckedChangeListener(dayChangedListener);
        radioDayToday.setOnCheckedChangeListener(dayChangedListener);
    }

    /**
     * Live gets the red tint and queued gets the accent tint; other buttons are left as they are.
     */
    private void onRadioTabsChanges(CompoundButton compoundButton){
        switch (compoundButton.getId()){
            case R.id.radioLive:
                compoundButton.setBackgroundTintList(ResourcesCompat.getColorStateList(getResources(), R.color.live_red, this.activity.getTheme()));
                break;
            case R.id.radioQueued:
                compoundButton.setBackgroundTintList(ResourcesCompat.getColorStateList(getResources(), R.color.colorAccent, this.activity.getTheme()));
                break;
            default:break;
        }
    }

    /**
     * One click handler for every filter, paging and overlay button bound by ButterKnife.
     */
    @OnClick({R.id.btnReset, R.id.btnRefresh, R.id.imgCalendarScrollUp,
            R.id.btnLocation, R.id.btnCarType, R.id.btnStatus, R.id.btnDateRange,
            R.id.imgMyLocation,R.id.btnTimeRange,R.id.imgClearSearch})
    protected void OnClicks(View v) {

        switch (v.getId()) {
            case R.id.btnReset:
                reset();
                break;
            case R.id.btnCarType:
                CarTypeSelectionDialogue carTypeFilterDialog = new CarTypeSelectionDialogue();
                // The car type dialog opens with the current car type preselected, and a choice
                // reloads from the first page.
                carTypeFilterDialog.selectedCarType_filter = carType;
                carTypeFilterDialog.applyItemSelection(carTypeInput -> {
                    carType = carTypeInput;
                    filterData(filterStatusId);
                });
                carTypeFilterDialog.showDialog(activity, getChildFragmentManager(), "TimeFilter");
                break;
            case R.id.btnTimeRange:
                PagerTimeFilterDialog timeFilterDialog = new PagerTimeFilterDialog();
                // The dialog's start and end hours go straight into the fields that initData
                // reads.
                timeFilterDialog.applyItemSelection((start, end) -> {
                    startHour = start;
                    endHour = end;
                    filterData(filterStatusId);
                });
                timeFilterDialog.show(getChildFragmentManager(), "TimeFilter");
                break;
            case R.id.btnLocation:
                PagerLocationFiltersDialog locationFiltersDialog = new PagerLocationFiltersDialog();
                // Zip code, pickup text and mileage bounds are replaced together by the dialog's
                // values.
                locationFiltersDialog.applyFilters((zipcode, pickupLocation, min, max) -> {
                    zipcodeSearch = zipcode;
                    pickupLocationSearch = pickupLocation;
                    milesMin = min;
                    milesMax = max;
                    filterData(filterStatusId);
                });
                locationFiltersDialog.show(getChildFragmentManager(), "LocationFilters");
                break;
            case R.id.btnStatus:
                PagerStatusFilterDialog trackingDialog = new PagerStatusFilterDialog();
                // The dialog's status value becomes filterStatusId unchanged.
                trackingDialog.applyItemSelection(status -> filterData(status));
                trackingDialog.show(getChildFragmentManager(), "StatusFilter");
                break;
            case R.id.btnDateRange:
                // Toggles the calendar overlay based on whether it is currently visible.
                if(calendarOverlay.getVisibility() != View.VISIBLE){
                    slideDown();
                }
                else{
                    slideUp();
                }
                break;
            case R.id.btnRefresh:
                refreshLists();
                break;
            case R.id.imgCalendarScrollUp:
                slideUp();
                break;
            case R.id.imgMyLocation:
                activity.openNAddFragment(new FragmentSelectLocationWithRadius());
                break;
            case R.id.imgClearSearch:
                // Clearing the text fires afterTextChanged, so the reload happens through
                // updateSearch.
                edtSearchCarBase.setText(null);
                break;
        }
    }
    /**
     * slideUp leaves hiding the overlay to mAnimationListener when the animation ends.
     */
    private void slideUp(){
        if(slide_up != null && calendarOverlay != null && !isAnimating){
            calendarOverlay.startAnimation(slide_up);
        }
    }

    /**
     * The overlay is made visible as soon as its entry animation starts.
     */
    private void slideDown(){
        if(slide_down != null && calendarOverlay != null && !isAnimating) {
            calendarOverlay.startAnimation(slide_down);
            calendarOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads from scratch: lists, offsets and totals are zeroed but every filter, including the
     * status id, is kept.
     */
    private void refreshLists() {
        mListLive.clear();
        mListQueued.clear();
        mUsableList.clear();
        offsetQueued = 0;
        offsetLive = 0;
        totalQueued = 0;
        totalLive = 0;
        filterData();
    }

    /**
     * Restores the filters to their starting values and reloads with no status filter. carType is
     * re-read from preferences, which filterData(int) keeps equal to the field, so the chosen car
     * type carries through a reset; the search text is also left as it is.
     */
    private void reset(){
        selectedDate = RunningClock.getClock().getCalendar();
        startHour    = -1;
        endHour      = -1;
        carType      = AppPrefs.getPrefs().getCarTypeFilter();
        isDateSelected = false;
        pickupLocationSearch = null;
        zipcodeSearch = null;
        milesMin = 0;
        milesMax = 0;
        filterData(0);
    }
}
