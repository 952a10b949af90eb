/*
 * Shows a driver's trips in two tabs: assigned trips loaded in pages of 100 and scheduled rides
 * loaded in one request, both limited to a one-day window. The day comes from
 * yesterday/today/tomorrow radio buttons relative to RunningClock, or from a date tapped in a
 * slide-down calendar overlay. Every filter, tab or day change ends in filterData(int), which
 * stores the status filter, resets paging, loads the checked tab's data and refreshes the reset
 * button and date labels. Responses fill mListAssigned or mListSchedule, and setAssignedData
 * derives the filtered, newest-first mUsableAssigned that the adapter displays. The @Nullable
 * views are used without null checks in setupUIElements, filterData and initCalendar, so the
 * inflated layout must contain them.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.dialogs.bottomsheet.AssignmentStatusFilterDialog;
import com.dorranex.partner.fragments.driverMenu.paged.adapter.AssignmentListAdapter;
import com.dorranex.partner.fragments.driverMenu.paged.adapter.ScheduleListAdapter;
import com.dorranex.partner.fragments.driverMenu.paged.api.request.RequestAssignment;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;
import com.dorranex.partner.fragments.driverMenu.schedule.FragmentScheduleDetails;
import com.dorranex.partner.fragments.driverMenu.schedule.api.request.RequestSchedule;
import com.dorranex.partner.fragments.driverMenu.schedule.api.response.DataScheduleRide;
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
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are shared by click handlers, delayed Handler reloads and API callbacks, so paging and
 * list state must be reset together whenever the date, tab or filter changes.
 */
public class FragmentListAssignmentTrips extends BaseFragment {

    //#### Assignment ##########################################
    @BindView(R.id.recyclerViewAssigned)
    RecyclerView recyclerViewAssigned;
    @Nullable
    @BindView(R.id.layerRadioDays)
    View layerRadioDays;
    @Nullable
    @BindView(R.id.layerSelectedDate)
    View layerSelectedDate;
    @BindView(R.id.layerListAssigned)
    View layerListAssigned;

    @BindView(R.id.ivAscDes)
    AppCompatImageView ivAscDes;

    @BindView(R.id.emptyViewAssigned)
    View emptyViewAssigned;
    private AssignmentListAdapter adapterAssigned;

    /**
     * Sort direction shown by ivAscDes; false matches the newest-first order that sortAssignments
     * produces.
     */
    private Boolean isAsc = false;


    //#### Schedule ########################################
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ScheduleListAdapter adapterSchedule;
    @BindView(R.id.layerListScheduled)
    View layerListScheduled;


    @Nullable
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @Nullable
    @BindView(R.id.txtSelectedDate)
    AppCompatTextView txtSelectedDate;

    @Nullable
    @BindView(R.id.clearSelectedDate)
    AppCompatImageView clearSelectedDate;

    @Nullable
    @BindView(R.id.radioDayToday)
    RadioButton radioDayToday;
    @Nullable
    @BindView(R.id.radioDayTomorrow)
    RadioButton radioDayTomorrow;
    @Nullable
    @BindView(R.id.radioDayYesterday)
    RadioButton radioDayYesterday;

    @Nullable
    @BindView(R.id.radioAssigned)
    RadioButton radioAssigned;
    @Nullable
    @BindView(R.id.radioScheduled)
    RadioButton radioScheduled;

    @Nullable
    @BindView(R.id.btnReset)
    TextView btnReset;
    @Nullable
    @BindView(R.id.overlayedBar)
    View calendarOverlay;

    @Nullable
    @BindView(R.id.emptyImg)
    ImageView emptyImg;
    @Nullable
    @BindView(R.id.emptyText)
    TextView emptyText;
    @Nullable
    @BindView(R.id.emptyView)
    View emptyView;

    @Nullable
    @BindView(R.id.btnStatus)
    View btnStatus;


    /**
     * True once a calendar day is tapped; the date window then comes from selectedDate instead of
     * the day radio buttons, and the selected-date row replaces the radio row.
     */
    private boolean isDateSelected;


    /**
     * Trip whose dialog the adapter reported as open; after a reload, if no returned trip has its
     * mas trip id, the adapter's dialogs are closed.
     */
    private DataAssignmentTrip assignmentBinderDialog = null;
    /**
     * Same role as assignmentBinderDialog for scheduled rides, matched by session id.
     */
    private DataScheduleRide dataBinderScheduleDialog = null;
    private Animation slide_down;
    private Animation slide_up;

    /**
     * Calendar day picked by the user; only used for requests while isDateSelected is true.
     */
    private Calendar selectedDate = Calendar.getInstance();

    private MaterialDatePicker materialDatePicker;
    /**
     * Set by mAnimationListener, which is attached to slide_up only, so it blocks new slides only
     * while the overlay is sliding away.
     */
    private boolean isAnimating;

    //############ Adapter Assigned
    private long offsetAssigned = 0;
    /**
     * Total trip count reported by the server in "count"; compared with the loaded size and the
     * offset to decide whether load-more stays enabled.
     */
    private long totalAssigned = 0;
    /**
     * Page size sent with every assigned-trips request.
     */
    private final long limit = 100;
    /**
     * Prevents the scroll callback from queuing another page while one is pending; cleared on both
     * success and error.
     */
    private boolean isLoading = false;

    /**
     * Only reset() writes these; a startHour above -1 still counts as an active filter for the
     * reset button.
     */
    private int startHour = -1, endHour = -1, carType = 0;

    //########Filtered data
    private int filterStatusId = 0; //0: none, otherwise filtered ride status + 1
    /**
     * Every assigned trip loaded so far, across pages, before status filtering.
     */
    private final List<DataAssignmentTrip> mListAssigned = new ArrayList<>();
    /**
     * Status-filtered and sorted subset of mListAssigned that is handed to the assigned adapter.
     */
    private final List<DataAssignmentTrip> mUsableAssigned = new ArrayList<>();
    private final List<DataScheduleRide> mListSchedule = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_assigned_trips, container, false);
    }

    /**
     * setupUIElements must run before filterData because the load callbacks use the adapters it
     * creates, and the initial load (status 0) relies on the radio state rather than the calendar.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.assignment_trips));
        setupUIElements();
        filterData(filterStatusId);

        // Animations are created only once and kept across view recreation; only slide_up gets the
        // listener that hides the overlay when it finishes.
        if (slide_down == null) {
            slide_down = AnimationUtils.loadAnimation(activity, R.anim.top_in);
        }
        if (slide_up == null) {
            slide_up = AnimationUtils.loadAnimation(activity, R.anim.top_in_reverse);
            slide_up.setAnimationListener(mAnimationListener);
        }

        initCalendar();

    }

    /**
     * Builds the date-range picker, both adapters and the radio listeners; the picker's confirm
     * button just reruns filterData with the current status filter.
     */
    private void setupUIElements() {
        MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTitleText(R.string.select_date_range);
        builder.setTheme(R.style.MyDateRangeStyle);


        materialDatePicker = builder.build();
        materialDatePicker.addOnNegativeButtonClickListener(view -> materialDatePicker.dismiss());
        materialDatePicker.addOnPositiveButtonClickListener(selection -> {
            filterData(filterStatusId);
        });

        emptyImg.setImageResource(R.mipmap.empty_no_schedule_ride);
        emptyText.setText(R.string.no_scheduled_rides);

        // Each RecyclerView gets its own manager because a LayoutManager can be attached to only
        // one RecyclerView.
        recyclerView.setLayoutManager(getLayoutManager());

        recyclerViewAssigned.setLayoutManager(getLayoutManager());
        RecyclerEmptySetObserver emptyObserverSchedule = new RecyclerEmptySetObserver(recyclerView, emptyView);
        RecyclerEmptySetObserver emptyObserverAssigned = new RecyclerEmptySetObserver(recyclerViewAssigned, emptyViewAssigned);

        //######### Adapter Assigned
        adapterAssigned = new AssignmentListAdapter(activity, () -> {
            offsetAssigned = 0;
            mUsableAssigned.clear();
            mListAssigned.clear();
            loadAssignedData();
        }, dataBinderDialog -> assignmentBinderDialog = dataBinderDialog);

        recyclerViewAssigned.setAdapter(adapterAssigned);
        adapterAssigned.registerAdapterDataObserver(emptyObserverAssigned);


        //######### Adapter Schedule
        adapterSchedule = new ScheduleListAdapter(activity, dataInfo -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_SCHEDULE_OBJ", dataInfo);
            bundle.putLong("EXTRA_ACCEPT_BEFORE", adapterSchedule.getAcceptBeforeTimeMAX());
            Fragment fragment = new FragmentScheduleDetails();
            fragment.setArguments(bundle);
            activity.openNAddFragment(fragment);
        }, dataBinderScheduleDialog -> this.dataBinderScheduleDialog = dataBinderScheduleDialog);
        recyclerView.setAdapter(adapterSchedule);
        adapterSchedule.registerAdapterDataObserver(emptyObserverSchedule);

        // Radio listeners fire for both the unchecked and the checked button, so each listener
        // acts only when isChecked is true.
        radioDayTomorrow.setOnCheckedChangeListener(dayChangedListener);
        radioDayToday.setOnCheckedChangeListener(dayChangedListener);
        radioDayYesterday.setOnCheckedChangeListener(dayChangedListener);

        radioAssigned.setOnCheckedChangeListener(tabChangedListener);
        radioScheduled.setOnCheckedChangeListener(tabChangedListener);
    }


    private RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        return manager;
    }

    /**
     * Drops loaded data and paging before a tab or day switch; mUsableAssigned is rebuilt from
     * mListAssigned on the next response.
     */
    private void clearData() {
        mListAssigned.clear();
        mListSchedule.clear();
        offsetAssigned = 0;
    }

    /**
     * Ignoring the uncheck event of the previous tab means each switch triggers exactly one
     * reload.
     */
    private final CompoundButton.OnCheckedChangeListener tabChangedListener =
            (compoundButton, isChecked) -> {
                if (isChecked) {
                    clearData();
                    onRadioTabsChanges(compoundButton);
                }
            };


    /**
     * Layer and status-button visibility change at once, while the data load for the new tab is
     * posted 500 ms later.
     */
    private void onRadioTabsChanges(CompoundButton compoundButton) {
        switch (compoundButton.getId()) {

            case R.id.radioAssigned:
                btnStatus.setVisibility(View.VISIBLE);

                layerListAssigned.setVisibility(View.VISIBLE);
                layerListScheduled.setVisibility(View.GONE);
                break;

            case R.id.radioScheduled:
                btnStatus.setVisibility(View.GONE);

                layerListAssigned.setVisibility(View.GONE);
                layerListScheduled.setVisibility(View.VISIBLE);
                break;
        }
        new Handler().postDelayed(() -> filterData(filterStatusId), 500);
    }

    /**
     * Example: filterStatusId 0 keeps every trip; 2 gives sId 1 and keeps trips whose ride status
     * is 1; 3 gives sId 2 and keeps trips whose declined-sent-to text holds this driver's id as a
     * whole id.
     */
    private void setAssignedData() {
        mUsableAssigned.clear();
        if (filterStatusId > 0)
            for (DataAssignmentTrip data : mListAssigned) {
                int sId = filterStatusId - 1;
                // status 2 keeps trips declined and sent to this driver
                if (sId == 2) {
                    if (data.getDeclinedSentTo() != null && !data.getDeclinedSentTo().isEmpty() && data.getDeclinedSentTo()
                            .matches(".*\\b" + AppPrefs.getPrefs().getLoginData().getDriver_id() + "\\b.*"))
                        mUsableAssigned.add(data);
                } else {
                    if (data.getRideStatus() == sId) {
                        mUsableAssigned.add(data);
                    }
                }
            }
        else
            mUsableAssigned.addAll(mListAssigned);

        // Filtering happens before sorting, and the newest-first order is reversed while isAsc is
        // set, so the adapter receives the order the ascDes toggle shows.
        sortAssignments(mUsableAssigned);
        if (isAsc)
            Collections.reverse(mUsableAssigned);

        if (adapterAssigned != null)
            adapterAssigned.updateList(mUsableAssigned);
    }

    /**
     * Schedules are replaced as a whole list, never paged; the empty view is only made visible
     * here and is otherwise left to the observer registered on the adapter.
     */
    private void setScheduledData() {
        sortSchedules(mListSchedule);
        if (mListSchedule.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (adapterSchedule != null) {
            adapterSchedule.updateList(mListSchedule);
        }
    }

    /**
     * Returns early when the views are not bound; if neither tab is checked, nothing is loaded.
     */
    private void filterData() {
        if (radioAssigned == null) return;
        if (radioAssigned.isChecked()) {
            loadAssignedData();
        } else if (radioScheduled.isChecked()) {
            loadScheduleData();
        }
    }

    /**
     * Resetting offsetAssigned makes the next assigned response replace the list instead of
     * appending to it.
     */
    private void filterData(int filterStatusId) {
        this.filterStatusId = filterStatusId;
        offsetAssigned = 0;
        filterData();

        // The reset button is clickable and accent-coloured only while a status, date or hour
        // filter is active; otherwise it reads "filters".
        boolean isChanged = this.filterStatusId > 0 || isDateSelected || startHour > -1;
        btnReset.setText(isChanged ? R.string.reset : R.string.filters);
        btnReset.setClickable(isChanged);
        btnReset.setTextColor(getResources().getColor(isChanged ? R.color.colorAccent : R.color.textColorBlackLess));

        // The label is always formatted from selectedDate, but its row is only visible while
        // isDateSelected is true.
        SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        txtSelectedDate.setText(String.format(Locale.ENGLISH, getString(R.string.selected_date_x), df.format(selectedDate.getTime())));
        layerSelectedDate.setVisibility(isDateSelected ? View.VISIBLE : View.GONE);
        layerRadioDays.setVisibility(isDateSelected ? View.GONE : View.VISIBLE);
    }

    /**
     * Tile height is 100 on tablets; otherwise it is 120 when the screen is wider than 800 px,
     * else 90 (for example, a 1080 px phone gets 120).
     */
    private void initCalendar() {
        calendarView.setArrowColor(getResources().getColor(R.color.textColorBlackLess));

        int w = getResources().getDisplayMetrics().widthPixels;
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        calendarView.setTileHeight(isTablet ? 100 : w > 800 ? 120 : 90);
        calendarView.setSelectionColor(getResources().getColor(R.color.colorAccent));
        calendarView.setDynamicHeightEnabled(false);
        // Tapping a day switches to date mode, syncs the calendar, reloads with the current status
        // filter and hides the overlay.
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            isDateSelected = true;
            selectedDate.setTime(date.getDate());
            setCalendarDate(selectedDate);
            filterData(filterStatusId);
            slideUp();
        });
        // The calendar starts on the RunningClock day, not the device clock.
        setCalendarDate(RunningClock.getClock().getCalendar());
    }

    private void setCalendarDate(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        calendarView.setCurrentDate(calendar);
        calendarView.setSelectedDate(calendar);
    }

    /**
     * Sends a one-day window: the start is midnight of the chosen day passed through
     * getMyTimeInUTC, and the end is one day later.
     */
    private void loadAssignedData() {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            if (isLoading) offsetAssigned = Math.max(0, offsetAssigned - limit);
            isLoading = false;
            return;
        }

        RequestAssignment requestAssignment = new RequestAssignment();
        requestAssignment.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
        requestAssignment.setLimit(limit);
        requestAssignment.setOffset(offsetAssigned);

        requestAssignment.setDateFilter(true);

        SimpleDateFormat df = CommonUtils.getUtils().getAppUniversalFormat();
        Calendar calendar = Calendar.getInstance();
        // Example: with the Yesterday radio checked, the start is today's RunningClock midnight
        // after getMyTimeInUTC, moved back one day, and the end is exactly that start plus one
        // day.
        if (isDateSelected) {
            calendar.setTime(selectedDate.getTime());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar = CommonUtils.getUtils().getMyTimeInUTC(calendar);
        } else {
            calendar = RunningClock.getClock().getCalendar();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar = CommonUtils.getUtils().getMyTimeInUTC(calendar);

            if (radioDayYesterday.isChecked()) {
                calendar.add(Calendar.DAY_OF_YEAR, -1);
            } else if (radioDayTomorrow.isChecked()) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

        }
        requestAssignment.setStartDate(df.format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        requestAssignment.setEndDate(df.format(calendar.getTime()));

        activity.showProgressBar();

        ApiCaller.getApiCaller().hitAssignmentsTripsAPI(getContext(), requestAssignment, new ApiCallListener() {

            @Override
            public void onSuccess(JSONObject response) {
                boolean isFound = false;
                // The first page replaces both lists; later pages append to what is already
                // loaded.
                if (offsetAssigned == 0) {
                    mListAssigned.clear();
                    mUsableAssigned.clear();
                }
                if (response.has("trips")) {
                    try {
                        // count is read before the trips are parsed; a parse failure stops the
                        // loop but keeps the trips added so far.
                        totalAssigned = response.getInt("count");
                        JSONArray rides = response.getJSONArray("trips");
                        for (int i = 0; i < rides.length(); i++) {
                            JSONObject jsonRide = rides.getJSONObject(i);
                            DataAssignmentTrip dataInfo = DataConvert.get().toObject(jsonRide, DataAssignmentTrip.class);

                            // Tracks whether the trip with the open dialog is still in this
                            // response.
                            if (assignmentBinderDialog != null && dataInfo.getMasTripId() == assignmentBinderDialog.getMasTripId())
                                isFound = true;

                            mListAssigned.add(dataInfo);
                            mUsableAssigned.add(dataInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // handleAdapterTasks runs before setAssignedData so the load-more decision uses
                // the raw loaded count, not the filtered one.
                isLoading = false;
                if (!isFound && adapterAssigned != null) {
                    adapterAssigned.closeDialogs();
                }
                handleAdapterTasks();
                setAssignedData();
                if (activity != null) {
                    activity.hideProgressBar();
                }
            }

            @Override
            public void onError(JSONObject response, String message) {
                if (isLoading) offsetAssigned = Math.max(0, offsetAssigned - limit);
                isLoading = false;
                if (activity != null) {
                    activity.hideProgressBar();
                }
            }
        });
    }

    /**
     * Uses the same one-day window as loadAssignedData, but the request carries no limit or
     * offset.
     */
    private void loadScheduleData() {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }

        RequestSchedule request = new RequestSchedule();
        request.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());

        SimpleDateFormat df = CommonUtils.getUtils().getAppUniversalFormat();
        Calendar calendar = Calendar.getInstance();
        if (isDateSelected) {
            calendar.setTime(selectedDate.getTime());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar = CommonUtils.getUtils().getMyTimeInUTC(calendar);
        } else {
            calendar = RunningClock.getClock().getCalendar();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar = CommonUtils.getUtils().getMyTimeInUTC(calendar);

            if (radioDayYesterday.isChecked()) {
                calendar.add(Calendar.DAY_OF_YEAR, -1);
            } else if (radioDayTomorrow.isChecked()) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

        }
        request.setStartDate(df.format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        request.setEndDate(df.format(calendar.getTime()));

        activity.showProgressBar();

        ApiCaller.getApiCaller().hitScheduledRidesAPI(getContext(), request, new ApiCallListener() {

            @Override
            public void onSuccess(JSONObject response) {
                emptyImg.setImageResource(R.mipmap.empty_no_schedule_ride);
                emptyText.setText(R.string.no_scheduled_rides);
                boolean isFound = false;
                mListSchedule.clear();
                if (response.has("scheduled_rides")) {
                    try {
                        // accept_before is given in minutes and is converted to milliseconds, so
                        // 30 becomes 1,800,000.
                        long acceptBefore = response.getLong("accept_before");
                        adapterSchedule.setAcceptBeforeMins(acceptBefore * 60000L);

                        JSONArray rides = response.getJSONArray("scheduled_rides");
                        for (int i = 0; i < rides.length(); i++) {
                            JSONObject jsonRide = rides.getJSONObject(i);
                            DataScheduleRide dataInfo = DataConvert.get().toObject(jsonRide, DataScheduleRide.class);
                            if (dataBinderScheduleDialog != null && dataInfo.getSessionId() == dataBinderScheduleDialog.getSessionId())
                                isFound = true;
                            mListSchedule.add(dataInfo);
                        }

                        // The four ride groups are merged into one list; a missing key throws, is
                        // caught, and leaves only the groups parsed before it.
                        rides = response.getJSONArray("cancelSchduled");
                        for (int i = 0; i < rides.length(); i++) {
                            JSONObject jsonRide = rides.getJSONObject(i);

                            DataScheduleRide dataInfo = DataConvert.get().toObject(jsonRide, DataScheduleRide.class);
                            if (dataBinderScheduleDialog != null && dataInfo.getSessionId() == dataBinderScheduleDialog.getSessionId())
                                isFound = true;
                            mListSchedule.add(dataInfo);
                        }

                        rides = response.getJSONArray("completedSchduled");
                        for (int i = 0; i < rides.length(); i++) {
                            JSONObject jsonRide = rides.getJSONObject(i);

                            DataScheduleRide dataInfo = DataConvert.get().toObject(jsonRide, DataScheduleRide.class);
                            if (dataBinderScheduleDialog != null && dataInfo.getSessionId() == dataBinderScheduleDialog.getSessionId())
                                isFound = true;
                            mListSchedule.add(dataInfo);
                        }

                        rides = response.getJSONArray("missedScheduled");
                        for (int i = 0; i < rides.length(); i++) {
                            JSONObject jsonRide = rides.getJSONObject(i);

                            DataScheduleRide dataInfo = DataConvert.get().toObject(jsonRide, DataScheduleRide.class);
                            if (dataBinderScheduleDialog != null && dataInfo.getSessionId() == dataBinderScheduleDialog.getSessionId())
                                isFound = true;
                            mListSchedule.add(dataInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isLoading = false;
                if (!isFound && adapterSchedule != null) {
                    adapterSchedule.closeDialogs();
                }

                setScheduledData();
                if (activity != null) {
                    activity.hideProgressBar();
                }
            }

            @Override
            public void onError(JSONObject response, String message) {
                isLoading = false;
                if (activity != null) {
                    activity.hideProgressBar();
                }
            }
        });
    }

    /**
     * The comparator places earlier dates first and returns 0 when a date cannot be read; the
     * reverse then yields newest first (for example, 9:00 and 11:00 become 11:00, 9:00).
     */
    private void sortAssignments(List<DataAssignmentTrip> mList) {
        Collections.sort(mList, (data1, data2) -> {
            try {
                return Long.compare(CommonUtils.getUtils().getDate(data1).getTime(), CommonUtils.getUtils().getDate(data2).getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        });

        Collections.reverse(mList);
    }

    /**
     * Same ordering as sortAssignments, applied to scheduled rides.
     */
    private void sortSchedules(List<DataScheduleRide> mList) {
        Collections.sort(mList, (data1, data2) -> {
            try {
                return Long.compare(CommonUtils.getUtils().getDate(data1).getTime(), CommonUtils.getUtils().getDate(data2).getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        });

        Collections.reverse(mList);
    }


    /**
     * Load-more stays enabled only while the server total exceeds both the loaded count and the
     * current offset.
     */
    private void handleAdapterTasks() {
        if (adapterAssigned == null) return;
        adapterAssigned.setLoadMoreOptions(totalAssigned > mListAssigned.size() && totalAssigned > offsetAssigned, view -> {
            if (recyclerViewAssigned.getLayoutManager() == null) {
                return;
            }
            // getChildCount is the number of attached rows, so childCount plus the first visible
            // position reaching itemCount means the end is in view; for example, 92 + 8 ≥ 100.
            int countItem = recyclerViewAssigned.getLayoutManager().getItemCount();
            int lastVisiblePosition = recyclerViewAssigned.getLayoutManager().getChildCount();
            int firstVisiblePosition = ((LinearLayoutManager) recyclerViewAssigned.getLayoutManager()).findFirstVisibleItemPosition();

            if (!isLoading && lastVisiblePosition + firstVisiblePosition >= countItem && countItem < totalAssigned) {
                isLoading = true;
                // Each extra page advances the offset by the page size.
                offsetAssigned = offsetAssigned + limit;
                new Handler().postDelayed(this::loadAssignedData, 500);
            }
        });

        // The empty view is forced visible only when the first page leaves nothing to show.
        if (offsetAssigned == 0 && mUsableAssigned.size() == 0) {
            emptyViewAssigned.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ButterKnife routes the listed view ids to this method.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btnDateRange, R.id.btnReset, R.id.ascDes, R.id.btnStatus, R.id.clearSelectedDate, R.id.btnHangerLiveTrip, R.id.imgCalendarScrollUp})
    protected void OnClicks(View view) {
        switch (view.getId()) {
            case R.id.btnHangerLiveTrip:

                // When the user is not available, proceedWithPagedTrip receives
                // navigateToLiveTrips as its callback instead of the method being called directly.
                if (!AppPrefs.getPrefs().isUserAvailable()) {
                    CommonUtils.getUtils().proceedWithPagedTrip(activity, this::navigateToLiveTrips);
                    return;
                }

                navigateToLiveTrips();

                break;

            case R.id.imgCalendarScrollUp:
                slideUp();
                break;

            case R.id.btnReset:
                reset();
                break;

            // Reversing is enough because mUsableAssigned is always in one of two opposite date
            // orders.
            case R.id.ascDes:
                if (isAsc) {
                    isAsc = false;
                    ivAscDes.setImageResource(R.mipmap.desc);
                    Collections.reverse(mUsableAssigned);
                } else {
                    isAsc = true;
                    Collections.reverse(mUsableAssigned);
                    ivAscDes.setImageResource(R.mipmap.asc);
                }
                if (adapterAssigned != null)
                    adapterAssigned.updateList(mUsableAssigned);

                break;

            // Clearing the date restores radio mode: the calendar follows the checked day and the
            // window is reloaded.
            case R.id.clearSelectedDate:
                selectedDate = Calendar.getInstance();
                updateCalendarSelection();
                isDateSelected = false;
                filterData(filterStatusId);
                break;

            case R.id.btnStatus:

                AssignmentStatusFilterDialog dialog = new AssignmentStatusFilterDialog();

                // The dialog reports its choice in the same encoding as filterStatusId, so 0
                // removes the filter.
                dialog.applyItemSelection(statusId -> filterData(statusId));
                dialog.show(getChildFragmentManager(), "StatusFilter");
                break;

            case R.id.btnDateRange:
                // Overlay visibility decides the direction, so the same button opens and closes
                // the calendar.
                if (calendarOverlay.getVisibility() != View.VISIBLE) {
                    slideDown();
                } else {
                    slideUp();
                }
                break;
        }
    }

    /**
     * Closes this fragment before opening the paged trips list with EXTRA_TARGET set to true.
     */
    private void navigateToLiveTrips() {
        Fragment fragment = new FragmentListPagedTrips();
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_TARGET", true);
        fragment.setArguments(bundle);
        activity.closeFragment();
        activity.openNAddFragment(fragment);
    }

    /**
     * Hides and clears the overlay when the slide-up finishes; slide_down has no listener, so
     * slideDown makes the overlay visible itself.
     */
    private final Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (calendarOverlay != null) {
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
     * Ignored while a slide-up is already running, so repeated taps do not restart it.
     */
    private void slideUp() {
        if (slide_up != null && calendarOverlay != null) {
            if (isAnimating)
                return;

            calendarOverlay.startAnimation(slide_up);
        }
    }

    private void slideDown() {
        if (slide_down != null && calendarOverlay != null) {
            if (isAnimating) return;
            calendarOverlay.startAnimation(slide_down);
            calendarOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * clearData runs at once, while the calendar sync and the reload are both posted 500 ms later.
     */
    private final CompoundButton.OnCheckedChangeListener dayChangedListener =
            (compoundButton, isChecked) -> {
                if (isChecked) {
                    new Handler().postDelayed(this::updateCalendarSelection, 500);
                    clearData();
                    new Handler().postDelayed(() -> filterData(filterStatusId), 500);
                }
            };

    /**
     * Applies the same day offset as the load methods, so the calendar highlights the day being
     * requested.
     */
    private void updateCalendarSelection() {
        Calendar calendar = RunningClock.getClock().getCalendar();

        if (radioDayYesterday.isChecked()) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        } else if (radioDayTomorrow.isChecked()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        setCalendarDate(calendar);
    }

    /**
     * isDateSelected is cleared before filterData(0) so the date row hides and the status, date
     * and hour filters all end up reset.
     */
    private void reset() {
        updateCalendarSelection();
        selectedDate = Calendar.getInstance();
        startHour = -1;
        endHour = -1;
        carType = 0;
        isDateSelected = false;
        filterData(0);
    }
}
