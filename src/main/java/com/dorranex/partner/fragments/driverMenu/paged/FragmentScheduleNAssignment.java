/*
 * Shows a driver's assigned trips and dispatched scheduled rides in three tabs: a list split into
 * today and later, a calendar overlay that slides down, and a single-day view for the chosen date.
 * Data comes from the assignments and scheduled-rides endpoints, is stored in the final list
 * fields, and is pushed to six adapters; setAdapters swaps which adapters are mounted and which
 * empty-state observer watches them. The first load runs through initData and proceedToAPICall.
 * After that, a Handler re-runs both requests every 30 seconds through repeat and repeatTask, and
 * event-bus messages cut that wait short. selectedDate is one shared mutable Calendar that the
 * calendar picker, the day arrows, updateCurrentData and the day heading all read and change.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.dorranex.partner.R;
import com.dorranex.partner.busEvents.online.NewAssignedTripUpdate;
import com.dorranex.partner.busEvents.online.NewCancelRideRequest;
import com.dorranex.partner.busEvents.online.NewMessage;
import com.dorranex.partner.busEvents.online.NewRideRequest;
import com.dorranex.partner.busEvents.online.NewScheduleRideRequest;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.paged.adapter.AllAssignmentsAdapter;
import com.dorranex.partner.fragments.driverMenu.paged.adapter.AllSchedulerAdapter;
import com.dorranex.partner.fragments.driverMenu.paged.adapter.AssignmentAdapter;
import com.dorranex.partner.fragments.driverMenu.paged.api.request.RequestAssignment;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;
import com.dorranex.partner.fragments.driverMenu.schedule.api.request.RequestSchedule;
import com.dorranex.partner.fragments.driverMenu.schedule.api.response.DataScheduleRide;
import com.dorranex.partner.fragments.map.models.api.request.RequestToggleUser;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.preferences.RunningClock;
import com.dorranex.partner.service.models.ReceivedMessageInfo;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.observer.RecyclerEmptySetObserver;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment lifecycle order matters here: onStart touches the four RecyclerViews without null
 * checks, so it relies on onViewCreated having bound them and run initRecyclerView first.
 */
public class FragmentScheduleNAssignment extends BaseFragment {

    /**
     * Tab indexes match the child order inside customTab, because setTabSelection highlights the
     * child at the same index; TAB_LIST, TAB_CALENDAR and TAB_DAY must stay 0, 1 and 2 in layout
     * order.
     */
    private final int TAB_LIST = 0;
    private final int TAB_CALENDAR = 1;
    private final int TAB_DAY = 2;
    @BindView(R.id.customTab)
    LinearLayoutCompat customTab;
    @BindView(R.id.imgPulsating)
    View imgPulsating;
    @BindView(R.id.tvNoData)
    AppCompatTextView tvNoData;

    @BindView(R.id.headView)
    View headView;
    @BindView(R.id.overlayedBar)
    View calendarOverlay;
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.innerDateBar)
    View innerDateBar;
    @BindView(R.id.txtCompleteDate)
    AppCompatTextView txtCompleteDate;
    @BindView(R.id.txtCompleteDate2)
    AppCompatTextView txtCompleteDate2;

    @BindView(R.id.layoutToday)
    View layoutToday;
    @BindView(R.id.rvToday)
    RecyclerView rvToday;

    @BindView(R.id.layoutSchedule)
    View layoutSchedule;
    @BindView(R.id.rvSchedule)
    RecyclerView rvSchedule;

    @BindView(R.id.layoutAssignments)
    View layoutAssignments;
    @BindView(R.id.rvAssignments)
    RecyclerView rvAssignments;

    @BindView(R.id.layoutTodayAssignments)
    View layoutTodayAssignments;
    @BindView(R.id.rvTodayAssignments)
    RecyclerView rvTodayAssignments;

    @BindView(R.id.labelSchedule)
    AppCompatTextView labelSchedule;
    @BindView(R.id.labelScheduleToday)
    AppCompatTextView labelScheduleToday;
    @BindView(R.id.labelAssignment)
    AppCompatTextView labelAssignment;
    @BindView(R.id.labelTodayAssignment)
    AppCompatTextView labelTodayAssignment;
    @BindView(R.id.txtHeading)
    AppCompatTextView txtHeading;

    @BindView(R.id.layerList)
    View layerList;

    /**
     * slide_down plays when the calendar overlay opens and slide_up when it closes; onViewCreated
     * loads both only once and gives only slide_up a listener.
     */
    private Animation slide_down;
    private Animation slide_up;

    private AllAssignmentsAdapter adapterTodayAssignment;
    private AssignmentAdapter adapterAssignment;
    private AllAssignmentsAdapter adapterAllAssignment;
    private AllSchedulerAdapter adapterAllSchedule;
    private AllSchedulerAdapter adapterToday;
    private AllSchedulerAdapter adapterSchedule;
    /**
     * observerType1 watches the four list-mode RecyclerViews and observerType2 the two day-view
     * ones; lastObserver records which one is registered, so setAdapters can unregister it from
     * the matching adapters.
     */
    private RecyclerEmptySetObserver observerType1;
    private RecyclerEmptySetObserver observerType2;
    private RecyclerEmptySetObserver lastObserver;

    public FragmentScheduleNAssignment() {
    }

    /**
     * Index last passed to setTabSelection; onClickEvents reads it to decide which list to hand to
     * the detail fragment.
     */
    private int mCurrentTab = 0;
    /**
     * Set once the user picks or steps to a date; proceedToAPICall checks it to reopen the day tab
     * after the first load finishes.
     */
    private boolean isDateSelected = false;
    /**
     * A single Calendar instance that the date listener and the day arrows change in place; it
     * starts from the running clock, so the day view opens on today.
     */
    private Calendar selectedDate = RunningClock.getClock().getCalendar();

    /**
     * Every assignment request asks for up to 1000 trips, and the offset stays 0, so only the
     * first page is ever requested.
     */
    private final int LIMIT = 1000;
    private final int mOffset = 0;

    /**
     * The lists are final and are only cleared and refilled, so any reference handed out, such as
     * those passed to the schedule adapters' constructors, always points at the current contents.
     */
    private final ArrayList<DataAssignmentTrip> mTodayAssignment = new ArrayList<>();
    /**
     * Trips for selectedDate only; only updateCurrentData fills it, and it feeds adapterAssignment
     * in the day view.
     */
    private final ArrayList<DataAssignmentTrip> mCurrentDayAssignment = new ArrayList<>();
    private final ArrayList<DataAssignmentTrip> mAllAssignment = new ArrayList<>();
    /**
     * Schedule rides for selectedDate, copied out of mToday or mAllSchedule by updateCurrentData.
     */
    private final ArrayList<DataScheduleRide> mFilteredSchedule = new ArrayList<>();
    private final ArrayList<DataScheduleRide> mToday = new ArrayList<>();
    private final ArrayList<DataScheduleRide> mAllSchedule = new ArrayList<>();

    /**
     * True only between the start and end of slide_up, because only slide_up carries
     * mAnimationListener; slideUp and slideDown do nothing while it is set.
     */
    private boolean isAnimating = false;
    /**
     * Trip most recently reported by an assignment adapter through its dialog callback;
     * hitAssignmentAPI compares its masTripId with fresh data to decide whether open dialogs may
     * stay.
     */
    private DataAssignmentTrip assignmentBinderDialog = null;
    /**
     * Ride most recently reported by a schedule adapter through its dialog callback;
     * hitScheduleAPI matches it by sessionId in the same way.
     */
    private DataScheduleRide dataBinderScheduleDialog = null;
    /**
     * Holds the Handler that carries the pending repeat, so repeatTask and onDestroyView can
     * cancel it before rescheduling or tearing down.
     */
    private Handler handler = null;

    /**
     * First load: waits 600 ms, asks for assignments from the start of today until two days later,
     * then starts the schedule request and the polling timer without waiting for the assignment
     * reply.
     */
    private void proceedToAPICall() {
        new Handler().postDelayed(() -> {
            SimpleDateFormat formatterNetwork = CommonUtils.getUtils().getAppUniversalFormat();
            RequestAssignment request = new RequestAssignment();
            request.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
            request.setLimit(LIMIT);
            request.setOffset(mOffset);
            request.setDateFilter(true);
            // The window starts at today's 00:00:00.000 on the running clock, passed through
            // getMyTimeInUTC, and the end is that instant plus two days.
            Calendar calendar = RunningClock.getClock().getCalendar();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar = CommonUtils.getUtils().getMyTimeInUTC(calendar);
            request.setStartDate(formatterNetwork.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_YEAR, 2);
            request.setEndDate(formatterNetwork.format(calendar.getTime()));
            try {
                activity.showProgressBar();

                ApiCaller.getApiCaller().hitAssignmentsTripsAPI(getContext(), request, new ApiCallListener() {
                    @Override
                    public void onSuccess(final JSONObject object) {
                        activity.hideProgressBar();
                        final Set<CalendarDay> eventDates = new HashSet<>();
                        final SimpleDateFormat formatter = CommonUtils.getUtils().getAssignmentFormat();
                        // The lists are not cleared here; initData clears them before calling this
                        // method, so any other caller must clear them first or trips would be
                        // duplicated.
                        if (object.has("trips")) {
                            try {
                                final JSONArray jsonArray = object.getJSONArray("trips");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    try {
                                        // A trip is added to mAllAssignment before its pickup date
                                        // is parsed, so a trip whose date fails to parse is still
                                        // kept and ends up in the later list.
                                        DataAssignmentTrip dataAssignmentTrip = DataConvert.get().toObject(jsonObject, DataAssignmentTrip.class);
                                        mAllAssignment.add(dataAssignmentTrip);
                                        Date date = formatter.parse(dataAssignmentTrip.getPickupDate());
                                        if (date != null) {
                                            Calendar nowUTC = CommonUtils.getUtils().getMyTimeInUTC();
                                            Calendar calendar1 = Calendar.getInstance();
                                            calendar1.setTime(date);
                                            // Trips dated up to and including the current UTC day
                                            // count as today. Example: with the current UTC
                                            // day-of-year at 150, pickups on days 149 and 150 go
                                            // to mTodayAssignment, and day 151 stays in
                                            // mAllAssignment.
                                            if (calendar1.get(Calendar.YEAR) < nowUTC.get(Calendar.YEAR)
                                                    || (calendar1.get(Calendar.YEAR) == nowUTC.get(Calendar.YEAR)
                                                    && calendar1.get(Calendar.DAY_OF_YEAR) <= nowUTC.get(Calendar.DAY_OF_YEAR))) {
                                                mTodayAssignment.add(dataAssignmentTrip);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // The same instances were added to both lists, so removeAll takes every
                        // today trip out of mAllAssignment and the two lists end up disjoint.
                        mAllAssignment.removeAll(mTodayAssignment);
                        if (labelAssignment != null) {
                            labelAssignment.setText(activity.getString(R.string.tomorrow_assigned_trips) + "(" + mAllAssignment.size() + ")");
                            labelTodayAssignment.setText(activity.getString(R.string.today_assigned_trips) + "(" + mTodayAssignment.size() + ")");
                        }
                        sortAssignments(mTodayAssignment);
                        sortAssignments(mAllAssignment);
                        // The day view is refreshed only while rvAssignments shows the single-day
                        // adapter, meaning the user is on the day tab.
                        if (rvAssignments != null) {
                            if (rvAssignments.getAdapter() != null) {
                                if (rvAssignments.getAdapter() == adapterAssignment) {
                                    updateCurrentData();
                                }
                            }
                        }
                        addDecorators(eventDates);
                        if (adapterAllAssignment != null) {
                            adapterAllAssignment.updateList(mAllAssignment);
                        }
                        if (adapterTodayAssignment != null) {
                            adapterTodayAssignment.updateList(mTodayAssignment);
                        }
                        // After a date was picked during loading, the day tab is reselected 150 ms
                        // later so the heading shows selectedDate.
                        if (isDateSelected) {
                            new Handler().postDelayed(() -> {
                                setTabSelection(TAB_DAY);
                            }, 150);
                        }
                    }

                    @Override
                    public void onError(JSONObject object, String message) {
                        activity.hideProgressBar();
                        if (message != null) {
                            CommonUtils.getUtils().showAlert(activity, message);
                        } else if (object != null) {
                            activity.userAccountDisabled(activity, object);
                        }
                        // On failure the tab strip falls back to the list tab; only the highlight
                        // and overlay change, because setTabSelection does not swap adapters.
                        new Handler().postDelayed(() -> setTabSelection(0), 150);
                    }
                });
            } catch (Exception e) {
                activity.hideProgressBar();
                e.printStackTrace();
            }
            // These calls are inside the delayed block but after the request is queued, so the
            // schedule request and the 30-second timer start while the assignment reply is still
            // pending.
            hitScheduleAPI();
            repeatTask();
        }, 600);
    }

    /**
     * Polling version of the assignment load, also given to the assignment adapters as their
     * refresh callback. It uses the same two-day window, replaces both lists on success and shows
     * no progress bar when it starts.
     */
    private void hitAssignmentAPI() {
        SimpleDateFormat formatterNetwork = CommonUtils.getUtils().getAppUniversalFormat();
        RequestAssignment request = new RequestAssignment();
        request.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
        request.setLimit(LIMIT);
        request.setOffset(mOffset);
        request.setDateFilter(true);
        Calendar calendar = RunningClock.getClock().getCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar = CommonUtils.getUtils().getMyTimeInUTC(calendar);
        request.setStartDate(formatterNetwork.format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_YEAR, 2);
        request.setEndDate(formatterNetwork.format(calendar.getTime()));
        ApiCaller.getApiCaller().hitAssignmentsTripsAPI(getContext(), request, new ApiCallListener() {
            @Override
            public void onSuccess(final JSONObject object) {
                mAllAssignment.clear();
                mTodayAssignment.clear();
                boolean isAdapterHasToBeReset = false;
                final Set<CalendarDay> eventDates = new HashSet<>();
                if (object.has("trips")) {
                    try {
                        final JSONArray jsonArray = object.getJSONArray("trips");
                        final SimpleDateFormat formatter = CommonUtils.getUtils().getAssignmentFormat();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject jsonObject = jsonArray.getJSONObject(i);
                            try {
                                DataAssignmentTrip dataAssignmentTrip = DataConvert.get().toObject(jsonObject, DataAssignmentTrip.class);
                                // Marks that the trip shown in an open dialog is still among the
                                // returned trips, so that dialog can stay open.
                                if (assignmentBinderDialog != null) {
                                    if (dataAssignmentTrip.getMasTripId() == assignmentBinderDialog.getMasTripId()) {
                                        isAdapterHasToBeReset = true;
                                    }
                                }
                                mAllAssignment.add(dataAssignmentTrip);
                                Date date = formatter.parse(dataAssignmentTrip.getPickupDate());
                                if (date != null) {
                                    // Same today rule as in proceedToAPICall: pickup day-of-year
                                    // at or before the current UTC day goes to mTodayAssignment.
                                    Calendar nowUTC = CommonUtils.getUtils().getMyTimeInUTC();
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    if (calendar.get(Calendar.YEAR) < nowUTC.get(Calendar.YEAR)
                                            || (calendar.get(Calendar.YEAR) == nowUTC.get(Calendar.YEAR)
                                            && calendar.get(Calendar.DAY_OF_YEAR) <= nowUTC.get(Calendar.DAY_OF_YEAR))) {
                                        mTodayAssignment.add(dataAssignmentTrip);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                mAllAssignment.removeAll(mTodayAssignment);
                if (labelAssignment != null) {
                    labelAssignment.setText(activity.getString(R.string.tomorrow_assigned_trips) + "(" + mAllAssignment.size() + ")");
                    labelTodayAssignment.setText(activity.getString(R.string.today_assigned_trips) + "(" + mTodayAssignment.size() + ")");
                }
                sortAssignments(mTodayAssignment);
                sortAssignments(mAllAssignment);
                if (rvAssignments != null) {
                    if (rvAssignments.getAdapter() != null) {
                        if (rvAssignments.getAdapter() == adapterAssignment) {
                            updateCurrentData();
                        }
                    }
                }
                addDecorators(eventDates);
                if (adapterAllAssignment != null) {
                    adapterAllAssignment.updateList(mAllAssignment);
                }
                if (adapterTodayAssignment != null) {
                    adapterTodayAssignment.updateList(mTodayAssignment);
                }
                // Dialogs are closed when the bound trip is missing from the reply, and also when
                // no trip was ever bound, since the flag then stays false; the call is skipped
                // unless all three adapters exist.
                if (!isAdapterHasToBeReset && adapterAssignment != null && adapterAllAssignment != null && adapterTodayAssignment != null) {
                    adapterAssignment.closeDialogs();
                    adapterTodayAssignment.closeDialogs();
                    adapterAllAssignment.closeDialogs();
                }
                if (activity != null) {
                    activity.hideProgressBar();
                }
                // Success re-arms the 30-second timer while the view exists, which keeps the
                // polling cycle going.
                if (getView() != null) {
                    repeatTask();
                }
            }

            @Override
            public void onError(JSONObject object, String message) {
                if (getView() != null) {
                    repeatTask();
                }
            }
        });
    }

    /**
     * Loads scheduled rides, splits them into today and later using isToday, sorts the later ones,
     * and refreshes labels, the day view and the schedule adapters.
     */
    private void hitScheduleAPI() {
        RequestSchedule request = new RequestSchedule();
        request.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
        ApiCaller.getApiCaller().hitScheduledRidesAPI(getContext(), request, new ApiCallListener() {
            @Override
            public void onSuccess(final JSONObject object) {
                mAllSchedule.clear();
                mToday.clear();
                boolean isAdapterNeedToBeReset = false;
                final Set<CalendarDay> eventDates = new HashSet<>();
                if (object.has("scheduled_rides")) {
                    try {
                        // The try wraps the whole loop, so one ride that fails to convert stops
                        // the rides after it from being read.
                        final JSONArray jsonArray = object.getJSONArray("scheduled_rides");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject jsonObject = jsonArray.getJSONObject(i);
                            DataScheduleRide dataScheduleRide = DataConvert.get().toObject(jsonObject, DataScheduleRide.class);
                            if (dataBinderScheduleDialog != null) {
                                // The ride shown in an open schedule dialog is still present, so
                                // its dialog may stay open.
                                if (dataScheduleRide.getSessionId() == dataBinderScheduleDialog.getSessionId()) {
                                    isAdapterNeedToBeReset = true;
                                }
                            }
                            // isToday returns false when the pickup time can't be parsed, so such
                            // rides land in mAllSchedule.
                            if (isToday(dataScheduleRide)) {
                                mToday.add(dataScheduleRide);
                            } else {
                                mAllSchedule.add(dataScheduleRide);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (labelSchedule != null) {
                    labelSchedule.setText(activity.getString(R.string.dispatched_upcoming) + "(" + mAllSchedule.size() + ")");
                    labelScheduleToday.setText(activity.getString(R.string.today) + "(" + mToday.size() + ")");
                }
                if (object.has("dates")) {
                    try {
                        final JSONArray jsonArray = object.getJSONArray("dates");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final Date date = CommonUtils.getUtils().getAppUniversalFormat().parse(String.valueOf(jsonArray.get(i)));
                            if (date != null) {
                                date.setTime(date.getTime() + CommonUtils.getUtils().getTimeOffSet());
                                date.setSeconds(0);
                                eventDates.add(CalendarDay.from(date));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Sorts later rides by ascending pickup time as given by getCalendarDate; mToday
                // keeps the server's order.
                Collections.sort(mAllSchedule, (o1, o2) -> Long.compare(CommonUtils.getUtils().getCalendarDate(o1).getTimeInMillis(), CommonUtils.getUtils()
                        .getCalendarDate(o2).getTimeInMillis()));
                if (rvSchedule != null) {
                    if (rvSchedule.getAdapter() != null) {
                        if (rvSchedule.getAdapter() == adapterSchedule) {
                            updateCurrentData();
                        }
                    }
                }
                addDecorators(eventDates);
                // The schedule adapters received their list fields at construction, so here they
                // are only notified; the assignment adapters instead get updateList.
                if (adapterAllSchedule != null) {
                    adapterAllSchedule.notifyDataSetChanged();
                }
                if (adapterToday != null) {
                    adapterToday.notifyDataSetChanged();
                }
                // Same rule as for assignments: open schedule dialogs close unless their ride is
                // still present, and only when both adapters exist.
                if (!isAdapterNeedToBeReset && adapterSchedule != null && adapterToday != null) {
                    adapterSchedule.closeDialogs();
                    adapterToday.closeDialogs();
                }
                if (activity != null) {
                    activity.hideProgressBar();
                }
            }

            @Override
            public void onError(JSONObject object, String message) {
            }
        });
    }

    /**
     * Rebuilds the calendar's decorations: a blue dot on each date in eventDates and a highlight
     * background on the running clock's current day.
     */
    private void addDecorators(final Set<CalendarDay> eventDates) {
        if (calendarView == null) {
            return;
        }
        // Old decorators are removed first, so repeated polls do not stack duplicates.
        calendarView.removeDecorators();
        calendarView.addDecorator(new EventDecorator(getResources().getColor(R.color.initial_blue), eventDates));
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                Calendar calendar = day.getCalendar();
                Calendar runningClock = RunningClock.getClock().getCalendar();
                // Era, year and day-of-year are all compared, so the same calendar day in a
                // different year is not highlighted.
                return (calendar.get(Calendar.ERA) == runningClock.get(Calendar.ERA) &&
                        calendar.get(Calendar.YEAR) == runningClock.get(Calendar.YEAR) &&
                        calendar.get(Calendar.DAY_OF_YEAR) == runningClock.get(Calendar.DAY_OF_YEAR));
            }

            @Override
            public void decorate(DayViewFacade view) {
                try {
                    // A missing drawable makes requireNonNull throw; the catch then leaves the day
                    // undecorated instead of crashing.
                    view.setBackgroundDrawable(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.selector_current_calendar_date)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        calendarView.setTitleAnimationOrientation(MaterialCalendarView.VERTICAL);
    }

    /**
     * Cancels any pending repeat on the stored Handler, then posts repeat again after 30,000 ms,
     * so at most one delayed run is tracked through this field.
     */
    private void repeatTask() {
        if (this.handler != null) {
            this.handler.removeCallbacks(repeat);
            this.handler = null;
        }
        this.handler = new Handler();
        this.handler.postDelayed(repeat, 30 * 1000);
    }

    /**
     * Polling step: when online it runs both requests, and hitAssignmentAPI's success path
     * schedules the next run; when offline it only reschedules, retrying every 30 seconds until
     * the network returns.
     */
    private final Runnable repeat = () -> {
        if (getView() == null) return;
        if (CommonUtils.getUtils().isNetworkConnected()) {
            if (getContext() == null) {
                return;
            }
            hitAssignmentAPI();
            hitScheduleAPI();
        } else {
            repeatTask();
        }
    };

    /**
     * Highlights the tab at position, shows or hides the calendar overlay and heading, and records
     * mCurrentTab; it never swaps adapters, which callers do through setAdapters.
     */
    private void setTabSelection(int position) {
        if (customTab == null) {
            return;
        }
        for (int i = 0; i < customTab.getChildCount(); i++) {
            // Every child of customTab must be a TextView, or this cast throws.
            TextView childView = (TextView) customTab.getChildAt(i);
            if (i == position) {
                childView.setBackgroundResource(R.drawable.background_round_blue);
                childView.setTextColor(Color.WHITE);
            } else {
                childView.setBackgroundColor(Color.TRANSPARENT);
                childView.setTextColor(getResources().getColor(R.color.divider_lite_gray));
            }
        }

        switch (position) {
            case TAB_LIST:
                if (calendarOverlay.getVisibility() == View.VISIBLE) {
                    slideUp();
                }
                // GONE here and INVISIBLE on the calendar tab encode where the user came from:
                // onDateClicked reads GONE as the list tab and anything else as the day tab.
                txtHeading.setVisibility(View.GONE);
                break;

            case TAB_CALENDAR:
                if (calendarOverlay.getVisibility() != View.VISIBLE) {
                    slideDown();
                }
                // A heading that was VISIBLE (day tab) becomes INVISIBLE rather than GONE, so
                // closing the calendar with the scroll-up control returns to the day tab.
                if (txtHeading.getVisibility() == View.VISIBLE) {
                    txtHeading.setVisibility(View.INVISIBLE);
                }
                break;

            case TAB_DAY:
                if (calendarOverlay.getVisibility() == View.VISIBLE) {
                    slideUp();
                }
                txtHeading.setVisibility(View.VISIBLE);
                // The heading always shows selectedDate, so it must be updated before this tab is
                // selected.
                txtHeading.setText(getDayText(selectedDate));
                break;
        }

        this.mCurrentTab = position;
    }

    private String getDayText(Calendar calendar) {
        // Formats as full month name, two-digit day and weekday name in US English.
        SimpleDateFormat format = new SimpleDateFormat("MMMM dd, EEEE", Locale.US);
        return format.format(calendar.getTime());
    }

    /**
     * The list and day tabs also remount their adapters; the calendar tab only slides the overlay
     * down and leaves the current adapters in place.
     */
    @OnClick({R.id.tab_1, R.id.tab_2, R.id.tab_3})
    void onTabClicks(View view) {
        switch (view.getId()) {
            case R.id.tab_1:
                setTabSelection(TAB_LIST);
                setAdapters(TAB_LIST);
                break;
            case R.id.tab_2:
                setTabSelection(TAB_CALENDAR);
                break;
            case R.id.tab_3:
                setTabSelection(TAB_DAY);
                setAdapters(TAB_DAY);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Clearing the recycled view pools makes every row be rebuilt, so rows come back from
        // fresh view holders when the fragment returns.
        rvToday.getRecycledViewPool().clear();
        rvSchedule.getRecycledViewPool().clear();
        rvTodayAssignments.getRecycledViewPool().clear();
        rvAssignments.getRecycledViewPool().clear();

        if (adapterToday != null) {
            adapterToday.notifyDataSetChanged();
        }

        if (adapterSchedule != null) {
            adapterSchedule.notifyDataSetChanged();
        }

        if (adapterAllSchedule != null) {
            adapterAllSchedule.notifyDataSetChanged();
        }

        // Assignment adapters are fed their lists through updateList, while schedule adapters only
        // need a notify because they were given their lists at construction.
        if (adapterAssignment != null) {
            adapterAssignment.updateList(mCurrentDayAssignment);
        }

        if (adapterAllAssignment != null) {
            adapterAllAssignment.updateList(mAllAssignment);
        }

        if (adapterTodayAssignment != null) {
            adapterTodayAssignment.updateList(mTodayAssignment);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout without attaching it; view setup is left to onViewCreated.
        return inflater.inflate(R.layout.fragment_schedule_n_assignment, container, false);
    }

    /**
     * Refreshes the single-day data for selectedDate: assignments come from a one-day request, and
     * schedule rides are filtered from the cached lists.
     */
    private void updateCurrentData() {
        mCurrentDayAssignment.clear();
        mFilteredSchedule.clear();
        SimpleDateFormat formatterNetwork = CommonUtils.getUtils().getAppUniversalFormat();
        Calendar runningClock = RunningClock.getClock().getCalendar();
        RequestAssignment request = new RequestAssignment();
        request.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
        request.setLimit(LIMIT);
        request.setOffset(mOffset);
        request.setDateFilter(true);
        // A copy is used so zeroing the time and adding a day leave selectedDate itself unchanged.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar = CommonUtils.getUtils().getMyTimeInUTC(calendar);
        request.setStartDate(formatterNetwork.format(calendar.getTime()));
        // The window covers exactly one day: from selectedDate's midnight, through getMyTimeInUTC,
        // until 24 hours later.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        request.setEndDate(formatterNetwork.format(calendar.getTime()));
        // Sending Assignment API on selected Date
        try {
            activity.showProgressBar();

            // The reply arrives asynchronously, after the schedule filtering below has already
            // run, so this callback sees both lists filled.
            final Calendar requestedDay = (Calendar) selectedDate.clone();
            ApiCaller.getApiCaller().hitAssignmentsTripsAPI(getContext(), request, new ApiCallListener() {
                @Override
                public void onSuccess(final JSONObject object) {
                    activity.hideProgressBar();
                    if (requestedDay.get(Calendar.YEAR) != selectedDate.get(Calendar.YEAR)
                            || requestedDay.get(Calendar.DAY_OF_YEAR) != selectedDate.get(Calendar.DAY_OF_YEAR)) {
                        return;
                    }
                    mCurrentDayAssignment.clear();
                    if (object.has("trips")) {
                        try {
                            final JSONArray jsonArray = object.getJSONArray("trips");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                                DataAssignmentTrip dataAssignmentTrip = DataConvert.get().toObject(jsonObject, DataAssignmentTrip.class);
                                mCurrentDayAssignment.add(dataAssignmentTrip);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (adapterAssignment != null) {
                        adapterAssignment.updateList(mCurrentDayAssignment);
                    }

                    if (mCurrentDayAssignment.size() == 0 && mFilteredSchedule.size() == 0 && tvNoData != null) {
                        // Setting no data ride.
                        tvNoData.setText(R.string.hint_no_dispatched_rides);
                    } else if (rvAssignments != null && rvAssignments.getAdapter() == adapterAssignment) {
                        // This remounts the day-view adapters only while they are already
                        // mounted, so the list tab keeps its own adapters.
                        setAdapters(TAB_DAY);
                    }
                }

                @Override
                public void onError(JSONObject object, String message) {
                    activity.hideProgressBar();
                    if (message != null) {
                        CommonUtils.getUtils().showAlert(activity, message);
                    } else if (object != null) {
                        activity.userAccountDisabled(activity, object);
                    }
                    // On failure only the tab highlight returns to the list tab; the mounted
                    // adapters are not changed.
                    new Handler().postDelayed(() -> setTabSelection(0), 150);
                }
            });
        } catch (Exception e) {
            activity.hideProgressBar();
            e.printStackTrace();
        }

        // filtering schedule according to date selected:
        if (selectedDate.get(Calendar.DAY_OF_YEAR) == runningClock.get(Calendar.DAY_OF_YEAR)) {
            // For Today
            mFilteredSchedule.addAll(mToday);
        } else {
            for (DataScheduleRide ride : mAllSchedule) {
                if (CommonUtils.getUtils().getCalendarDate(ride).get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR)) {
                    mFilteredSchedule.add(ride);
                }
            }
        }

        // adapterSchedule was built around mFilteredSchedule, so it only needs a notify after the
        // list is refilled.
        if (adapterSchedule != null) {
            adapterSchedule.notifyDataSetChanged();
        }

        // This runs before the assignment reply, while mCurrentDayAssignment is still empty from
        // the clear above, so only mFilteredSchedule decides the hint at this point.
        if (mCurrentDayAssignment.size() == 0 && mFilteredSchedule.size() == 0) {
            if (tvNoData != null) {
                // Setting no data ride.
                tvNoData.setText(R.string.hint_no_dispatched_rides);
            }
        }
    }

    /**
     * Order matters: views are layered and animations loaded before the calendar and adapters are
     * set up, and the adapters exist before initData's delayed callbacks use them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setting Heading :
        setToolbarTitle(activity.getString(R.string.assignment_n_dispatched_trips));
        setValuesZ();
        if (slide_down == null) {
            slide_down = AnimationUtils.loadAnimation(activity, R.anim.top_in);
        }
        if (slide_up == null) {
            slide_up = AnimationUtils.loadAnimation(activity, R.anim.top_in_reverse);
            // Only the closing animation needs the listener, because its end must hide the overlay
            // and inner date bar, while slideDown shows them at once.
            slide_up.setAnimationListener(mAnimationListener);
        }

        initCalendar(null);
        initRecyclerView();
        initData();
        setTabSelection(TAB_LIST);
    }

    /**
     * Layers the screen so the header (Z 10) is above the calendar overlay (Z -10), and the
     * overlay is above the list and the no-data text (Z -20); slideDown and the end of slide_up
     * reapply these values.
     */
    private void setValuesZ() {
        if (headView != null) {
            ViewCompat.setZ(headView, 10);
        }
        if (calendarOverlay != null) {
            ViewCompat.setZ(calendarOverlay, -10);
        }
        if (layerList != null) {
            ViewCompat.setZ(layerList, -20);
        }
        if (tvNoData != null) {
            ViewCompat.setZ(tvNoData, -20);
        }
    }

    /**
     * Starts a full reload: offline it only shows the no-internet alert, otherwise it starts the
     * pulsing indicator, empties the assignment lists and calls proceedToAPICall.
     */
    private void initData() {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }
        imgPulsating.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.tween));
        mAllAssignment.clear();
        mTodayAssignment.clear();
        proceedToAPICall();
    }

    /**
     * Sorts with a descending comparator and then reverses, so the result is ascending by getDate.
     * Example: pickups at 1000 ms and 2000 ms compare as 2000 - 1000 = 1000 > 0, giving [2000,
     * 1000], which the reverse turns into [1000, 2000]; a comparison that throws counts as equal.
     */
    private void sortAssignments(List<DataAssignmentTrip> list) {
        Collections.sort(list, (o1, o2) -> {
            try {
                return (int) (CommonUtils.getUtils().getDate(o2).getTime() - CommonUtils.getUtils().getDate(o1).getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        });
        Collections.reverse(list);
    }

    /**
     * Sets all four lists to horizontal scrolling, creates the six adapters and both empty-state
     * observers, then mounts the list-tab set.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvAssignments.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        rvTodayAssignments.setLayoutManager(layoutManager2);
        // Default hint shown until a date's data replaces it.
        tvNoData.setText(R.string.hint_no_dispatched_date_selected);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getContext());
        layoutManager3.setOrientation(RecyclerView.HORIZONTAL);
        rvSchedule.setLayoutManager(layoutManager3);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getContext());
        layoutManager4.setOrientation(RecyclerView.HORIZONTAL);
        rvToday.setLayoutManager(layoutManager4);
        // Assignment adapters get hitAssignmentAPI as their refresh callback and a callback that
        // stores the trip bound to an open dialog.
        adapterAssignment = new AssignmentAdapter(this, this::hitAssignmentAPI, assignmentBinderDialog -> this.assignmentBinderDialog = assignmentBinderDialog);
        adapterAllAssignment = new AllAssignmentsAdapter(this, this::hitAssignmentAPI,
                assignmentBinderDialog -> this.assignmentBinderDialog = assignmentBinderDialog);
        adapterTodayAssignment = new AllAssignmentsAdapter(this, this::hitAssignmentAPI,
                assignmentBinderDialog -> this.assignmentBinderDialog = assignmentBinderDialog);
        // Schedule adapters are built around the shared list fields and get repeatTask, which
        // restarts the 30-second wait instead of loading immediately.
        adapterAllSchedule = new AllSchedulerAdapter(this, mAllSchedule, dataBinderScheduleDialog -> this.dataBinderScheduleDialog = dataBinderScheduleDialog, this::repeatTask);
        adapterToday = new AllSchedulerAdapter(this, mToday, dataBinderScheduleDialog -> this.dataBinderScheduleDialog = dataBinderScheduleDialog, this::repeatTask);
        adapterSchedule = new AllSchedulerAdapter(this, mFilteredSchedule, dataBinderScheduleDialog -> this.dataBinderScheduleDialog = dataBinderScheduleDialog, this::repeatTask);

        // Each observer is given tvNoData, the RecyclerViews it watches and the layouts that
        // contain them: all four sections for the list tab, and only the assignment and schedule
        // sections for the day tab.
        observerType1 = new RecyclerEmptySetObserver(tvNoData, new RecyclerView[]{rvAssignments, rvTodayAssignments, rvSchedule, rvToday}, new View[]{layoutAssignments, layoutSchedule, layoutToday, layoutTodayAssignments});
        observerType2 = new RecyclerEmptySetObserver(tvNoData, new RecyclerView[]{rvAssignments, rvSchedule}, new View[]{layoutAssignments, layoutSchedule});

        setAdapters(TAB_LIST);
    }

    /**
     * Mounts either the list-tab adapters or the day-tab adapters, moving the empty-state observer
     * along with them and refreshing their contents and labels.
     */
    private void setAdapters(int tab) {
        if (rvAssignments == null) {
            return;
        }
        // All four RecyclerViews are detached first, so no adapter stays mounted in two places
        // during the switch.
        rvAssignments.setAdapter(null);
        rvTodayAssignments.setAdapter(null);
        rvSchedule.setAdapter(null);
        rvToday.setAdapter(null);

        // The previous observer must come off its adapters first: a RecyclerView.Adapter throws
        // IllegalStateException when an observer that is already registered is registered again,
        // for example when the day tab is selected twice in a row.
        if (lastObserver != null) {
            if (lastObserver.equals(observerType2)) {
                adapterAssignment.unregisterAdapterDataObserver(lastObserver);
                adapterSchedule.unregisterAdapterDataObserver(lastObserver);
            } else if (lastObserver.equals(observerType1)) {
                adapterAllAssignment.unregisterAdapterDataObserver(lastObserver);
                adapterTodayAssignment.unregisterAdapterDataObserver(lastObserver);
                adapterToday.unregisterAdapterDataObserver(lastObserver);
                adapterAllSchedule.unregisterAdapterDataObserver(lastObserver);
            }
        }

        // List tab: today and later sections are shown side by side, with counts taken from the
        // full assignment and schedule lists.
        if (tab == TAB_LIST) {
            rvAssignments.setAdapter(adapterAllAssignment);
            rvTodayAssignments.setAdapter(adapterTodayAssignment);
            rvSchedule.setAdapter(adapterAllSchedule);
            rvToday.setAdapter(adapterToday);
            adapterAllAssignment.registerAdapterDataObserver(observerType1);
            adapterTodayAssignment.registerAdapterDataObserver(observerType1);
            adapterToday.registerAdapterDataObserver(observerType1);
            adapterAllSchedule.registerAdapterDataObserver(observerType1);
            lastObserver = observerType1;
            adapterAllAssignment.updateList(mAllAssignment);
            adapterTodayAssignment.updateList(mTodayAssignment);
            adapterToday.notifyDataSetChanged();
            adapterAllSchedule.notifyDataSetChanged();

            labelAssignment.setText(activity.getString(R.string.assigned_trips) + "(" + mAllAssignment.size() + ")");
            labelTodayAssignment.setText(activity.getString(R.string.today_assigned_trips) + "(" + mTodayAssignment.size() + ")");
            labelSchedule.setText(activity.getString(R.string.dispatched_upcoming) + "(" + mAllSchedule.size() + ")");
        } else {
            // Day tab: only the single-day assignment and filtered schedule adapters are mounted,
            // and the labels count mCurrentDayAssignment and mFilteredSchedule.
            rvAssignments.setAdapter(adapterAssignment);
            rvTodayAssignments.setAdapter(null);
            rvSchedule.setAdapter(adapterSchedule);
            rvToday.setAdapter(null);
            adapterAssignment.registerAdapterDataObserver(observerType2);
            adapterSchedule.registerAdapterDataObserver(observerType2);
            lastObserver = observerType2;
            adapterTodayAssignment.updateList(mTodayAssignment);
            adapterAssignment.updateList(mCurrentDayAssignment);
            adapterToday.notifyDataSetChanged();
            adapterSchedule.notifyDataSetChanged();

            labelAssignment.setText(activity.getString(R.string.assigned_trips) + "(" + mCurrentDayAssignment.size() + ")");
            labelSchedule.setText(activity.getString(R.string.dispatched_upcoming) + "(" + mFilteredSchedule.size() + ")");
            // Hide the today sections in day view:
            layoutToday.setVisibility(View.GONE);
            layoutTodayAssignments.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the calendar widget; a non-null date becomes the new selectedDate and marks a date
     * as chosen, while null keeps the current selectedDate.
     */
    private void initCalendar(Calendar date) {

        if (date != null) {
            isDateSelected = true;
            selectedDate = date;
            setCalendarDate(date);
        } else {
            isDateSelected = false;
            SimpleDateFormat formatter = new SimpleDateFormat("MMMM, yyyy", Locale.US);
            txtCompleteDate.setText(formatter.format(selectedDate.getTime()));
            txtCompleteDate2.setText(formatter.format(selectedDate.getTime()));
            calendarView.setCurrentDate(selectedDate);
        }

        calendarView.setArrowColor(getResources().getColor(R.color.textColorBlackLess));
        int width = getResources().getDisplayMetrics().widthPixels;
        // Tile height: 100 on tablets; on phones 120 when the screen is wider than 800 px,
        // otherwise 90. Example: a 1080 px phone gets 120, and a 720 px phone gets 90.
        calendarView.setTileHeight(getResources().getBoolean(R.bool.isTablet) ? 100 : (width > 800 ? 120 : 90));
        calendarView.setSelectionColor(getResources().getColor(R.color.colorAccent));
        calendarView.setDynamicHeightEnabled(false);
        // Picking a day copies it into the shared selectedDate instance, updates the date labels,
        // and then goes through onDateClicked with txtCompleteDate2, which opens the day tab.
        calendarView.setOnDateChangedListener((widget, date1, selected) -> {
            isDateSelected = true;
            selectedDate.setTime(date1.getDate());
            setCalendarDate(selectedDate);
            onDateClicked(txtCompleteDate2);
        });
        setCalendarDate(selectedDate);

    }

    /**
     * Moves the calendar page to the date, selects it, and writes it as two-digit day, month name
     * and year on both date labels.
     */
    private void setCalendarDate(Calendar date) {
        calendarView.setCurrentDate(date);
        calendarView.setSelectedDate(date);
        SimpleDateFormat format = new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
        txtCompleteDate.setText(format.format(date.getTime()));
        txtCompleteDate2.setText(format.format(date.getTime()));
    }

    /**
     * Loads the chosen day's data first, then chooses the tab. The scroll-up control returns to
     * the list tab or the day tab depending on the heading, and tapping a date label always opens
     * the day tab.
     */
    @OnClick({R.id.txtCompleteDate, R.id.txtCompleteDate2, R.id.imgCalendarScrollUp})
    void onDateClicked(View view) {
        updateCurrentData();
        switch (view.getId()) {
            case R.id.imgCalendarScrollUp:
                // A GONE heading means the calendar was opened from the list tab; INVISIBLE means
                // it was opened from the day tab.
                setTabSelection(txtHeading.getVisibility() == View.GONE ? TAB_LIST : TAB_DAY);
                break;

            default:
                setTabSelection(TAB_DAY);
                setAdapters(TAB_DAY);
                break;
        }
    }

    private void slideUp() {
        // Does nothing while another closing animation runs; the overlay stays visible until
        // mAnimationListener hides it at the end.
        if (slide_up != null && calendarOverlay != null && !isAnimating) {
            calendarOverlay.startAnimation(slide_up);
        }
    }

    private void slideDown() {
        // All three views must exist. Layers are reset before showing the overlay so it draws
        // between the header and the list.
        if (slide_down != null && calendarOverlay != null && innerDateBar != null && !isAnimating) {
            setValuesZ();
            calendarOverlay.startAnimation(slide_down);
            innerDateBar.setVisibility(View.VISIBLE);
            calendarOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tracks slide_up: it blocks new slides while running and, at the end, hides and clears the
     * overlay, hides the inner date bar and restores the layer order.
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

            if (innerDateBar != null) {
                innerDateBar.setVisibility(View.GONE);
            }
            setValuesZ();
            isAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Opens a full-list fragment, passing the chosen list under EXTRA_SCHEDULE_LIST; assignment
     * lists also carry EXTRA_DATE as yyyy-MM-dd when they belong to a single day.
     */
    @OnClick({R.id.btnAList, R.id.btnSList, R.id.btnSTList, R.id.btnTAList})
    void onClickEvents(View view) {
        SimpleDateFormat approx = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        switch (view.getId()) {
            case R.id.btnAList:
                Bundle args1 = new Bundle();
                // On the day tab, the chosen day's trips and selectedDate are passed; otherwise
                // the later trips are passed without a date.
                if (mCurrentTab == TAB_DAY) {
                    args1.putParcelableArrayList("EXTRA_SCHEDULE_LIST", mCurrentDayAssignment);
                    args1.putString("EXTRA_DATE", approx.format(selectedDate.getTime()));
                } else {
                    args1.putParcelableArrayList("EXTRA_SCHEDULE_LIST", mAllAssignment);
                }
                FragmentListAssignmentTrips fragmentListAssignmentTrips = new FragmentListAssignmentTrips();
                fragmentListAssignmentTrips.setArguments(args1);
                activity.openNAddFragment(fragmentListAssignmentTrips);
                break;

            case R.id.btnSList:
                Bundle args2 = new Bundle();
                // Only the list tab passes mAllSchedule; the calendar and day tabs both pass the
                // filtered rides for selectedDate.
                args2.putParcelableArrayList("EXTRA_SCHEDULE_LIST", mCurrentTab == TAB_LIST ? mAllSchedule : mFilteredSchedule);
                Fragment fragmentListScheduleRides = new FragmentListScheduleRides();
                fragmentListScheduleRides.setArguments(args2);
                activity.openNAddFragment(fragmentListScheduleRides);
                break;

            case R.id.btnSTList:
                Bundle args3 = new Bundle();
                args3.putParcelableArrayList("EXTRA_SCHEDULE_LIST", mToday);
                Fragment fragmentListScheduleRides2 = new FragmentListScheduleRides();
                fragmentListScheduleRides2.setArguments(args3);
                activity.openNAddFragment(fragmentListScheduleRides2);
                break;

            case R.id.btnTAList:
                Bundle args4 = new Bundle();
                args4.putParcelableArrayList("EXTRA_SCHEDULE_LIST", mTodayAssignment);
                // The date sent with today's trips comes from the running clock, not from
                // selectedDate.
                args4.putString("EXTRA_DATE", approx.format(RunningClock.getClock().getDate()));

                Fragment fragment = new FragmentListAssignmentTrips();
                fragment.setArguments(args4);
                activity.openNAddFragment(fragment);
                break;
        }
    }

    /**
     * Steps selectedDate one day back or forward and reloads that day without changing the tab.
     * Calendar.add rolls over month and year, so stepping forward from the last day of a month
     * lands on the first of the next.
     */
    @OnClick({R.id.btnDayPrev, R.id.btnDayPrev2, R.id.btnDayNext, R.id.btnDayNext2})
    void onDayChanged(View view) {
        switch (view.getId()) {
            case R.id.btnDayPrev:
            case R.id.btnDayPrev2:
                isDateSelected = true;
                selectedDate.add(Calendar.DAY_OF_MONTH, -1);
                setCalendarDate(selectedDate);
                updateCurrentData();
                break;

            case R.id.btnDayNext:
            case R.id.btnDayNext2:
                isDateSelected = true;
                selectedDate.add(Calendar.DAY_OF_MONTH, 1);
                setCalendarDate(selectedDate);
                updateCurrentData();
                break;
        }
    }

    /**
     * Cancels the pending 30-second run and runs repeat at once. The new Handler is not stored,
     * and the stored handler is set again by repeatTask after a successful assignment poll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnyMessage(NewMessage model) {
        if (handler != null) {
            handler.removeCallbacks(repeat);
            handler = null;
        }
        new Handler().post(repeat);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnyRideRequest(NewRideRequest event) {
        // Incoming ride requests reuse the message path, which triggers an immediate reload.
        onReceiveAnyMessage(new NewMessage(new ReceivedMessageInfo()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnyRide(NewScheduleRideRequest event) {
        onReceiveAnyMessage(new NewMessage((ReceivedMessageInfo) null));
    }

    /**
     * Dialogs close before the reload, so none stays open for a ride that may have been cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnyRide(NewCancelRideRequest event) {
        closeAllVariantDialogs();
        onReceiveAnyMessage(new NewMessage((ReceivedMessageInfo) null));
    }

    /**
     * On an assigned-trip update, marks the driver available if needed, then reloads everything
     * and returns to the list tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void atIncomingAssignedTripUpdateRequest(NewAssignedTripUpdate event) {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }
        if (!AppPrefs.getPrefs().isUserAvailable()) {
            RequestToggleUser requestToggleUser = new RequestToggleUser();
            requestToggleUser.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
            // 0.0 is sent for latitude and longitude when no last location is known.
            requestToggleUser.setLatitude(activity.getUserLastLocation() != null ? activity.getUserLastLocation().getLatitude() : 0.0);
            requestToggleUser.setLongitude(activity.getUserLastLocation() != null ? activity.getUserLastLocation().getLongitude() : 0.0);
            requestToggleUser.setAvailability_flag(1);
            ApiCaller.getApiCaller().hitToggleUserAvailabilityAPI(activity, requestToggleUser, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject object) {
                    // On success the availability flag is stored, period tracking restarts from
                    // now, and the screen is kept awake.
                    AppPrefs.getPrefs().setUserAvailability(true);
                    AppPrefs.getPrefs().clearPeriodData();
                    AppPrefs.getPrefs().setPeriodEventStatTime(System.currentTimeMillis());
                    activity.keepScreenWakeOn();
                }

                @Override
                public void onError(JSONObject object, String message) {
                    if (message != null) {
                        CommonUtils.getUtils().showAlert(activity, message);
                    }
                }
            });
        }
        // The reload starts right away; it does not wait for the availability request to finish.
        initData();
        setTabSelection(TAB_LIST);
    }

    /**
     * Dialogs are closed and the pending poll cancelled before the view is torn down, so no
     * scheduled run reaches views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        closeAllVariantDialogs();
        if (this.handler != null) {
            this.handler.removeCallbacks(repeat);
            this.handler = null;
        }
        super.onDestroyView();
    }

    /**
     * Closes any dialog opened from any of the six adapters; each call is skipped if its adapter
     * was never created.
     */
    private void closeAllVariantDialogs() {
        if (adapterAssignment != null) {
            adapterAssignment.closeDialogs();
        }

        if (adapterAllAssignment != null) {
            adapterAllAssignment.closeDialogs();
        }

        if (adapterAllSchedule != null) {
            adapterAllSchedule.closeDialogs();
        }

        if (adapterTodayAssignment != null) {
            adapterTodayAssignment.closeDialogs();
        }

        if (adapterToday != null) {
            adapterToday.closeDialogs();
        }

        if (adapterSchedule != null) {
            adapterSchedule.closeDialogs();
        }
    }

    /**
     * Returns true when the ride's pickup, shifted by its offset in minutes, falls on the running
     * clock's current day-of-year. Example: an offset of 330 adds 330 * 60 * 1000 = 19,800,000 ms
     * before the days are compared; any parse failure returns false.
     */
    private boolean isToday(DataScheduleRide ride) {
        try {
            Date date = CommonUtils.getUtils().getDate(ride.getPickupTime());
            date.setTime(date.getTime() + (ride.getOffset() * 60 * 1000L));
            Calendar runningClock = RunningClock.getClock().getCalendar();
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(date);
            return dateCalendar.get(Calendar.DAY_OF_YEAR) == runningClock.get(Calendar.DAY_OF_YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Adds a dot under each calendar day contained in its set.
     */
    private class EventDecorator implements DayViewDecorator {

        private final int color;
        private final HashSet<CalendarDay> dates;

        EventDecorator(int color, Collection<CalendarDay> dates) {
            this.color = color;
            // The dates are copied into a HashSet, so shouldDecorate looks each day up in constant
            // time.
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Draws a dot with radius 8 in the colour given to the constructor.
            view.addSpan(new DotSpan(8, color));
        }
    }
}
