/*
 * Fetches the driver's scheduled rides from the server and shows them three ways: a list of
 * scheduled rides grouped under "Today" and "Upcoming" headings, a month calendar with dots on
 * dates that have rides, and a list for one selected day. initData makes the first request after a
 * short delay and starts the 30-second refresh loop held in the repeat runnable. The event-bus
 * subscriber methods force an immediate run of that loop. Each response rebuilds mCompleteList and
 * mAllList in place, the two adapters read from these lists, and updateCurrentData filters
 * mCompleteList into mCurrentDayList for selectedDate. onDestroyView closes adapter dialogs and
 * cancels the pending refresh.
 */
package com.dorranex.partner.fragments.driverMenu.schedule;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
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
import com.dorranex.partner.busEvents.online.NewCancelRideRequest;
import com.dorranex.partner.busEvents.online.NewMessage;
import com.dorranex.partner.busEvents.online.NewRideRequest;
import com.dorranex.partner.busEvents.online.NewScheduleRideRequest;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.schedule.adapter.AllSchedulesAdapter;
import com.dorranex.partner.fragments.driverMenu.schedule.adapter.ScheduleAdapter;
import com.dorranex.partner.fragments.driverMenu.schedule.api.request.RequestSchedule;
import com.dorranex.partner.fragments.driverMenu.schedule.api.response.DataScheduleRide;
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

public class FragmentSchedule extends BaseFragment {

    /**
     * Tab indices double as child positions inside customTab, because setTabSelection compares
     * them with the loop index over its children, so the order of these values must match the
     * layout's tab order.
     */
    private final int TAB_LIST = 0;
    private final int TAB_CALENDAR = TAB_LIST + 1;
    private final int TAB_DAY = TAB_CALENDAR + 1;

    /**
     * Becomes true once a day comes from the "dateObj" argument, a calendar tap or the day arrows;
     * after the first load, initData uses it to open the single-day view.
     */
    private boolean isDateSelected = false;
    /**
     * Mutated in place by the calendar listener (setTime) and the day arrows (add); when a
     * Calendar arrives in the arguments, that object itself replaces this one, so those later
     * changes apply to the passed-in instance.
     */
    private Calendar selectedDate = RunningClock.getClock().getCalendar();
    /**
     * Every ride from the last response: scheduled rides first, then completed, cancelled and
     * missed ones; the single-day filter reads from this list.
     */
    private final List<DataScheduleRide> mCompleteList = new ArrayList<>();
    /**
     * Backing list of ScheduleAdapter, cleared and refilled in place by updateCurrentData so the
     * adapter keeps the same list reference.
     */
    private final List<DataScheduleRide> mCurrentDayList = new ArrayList<>();
    /**
     * Backing list of AllSchedulesAdapter; holds only the scheduled rides, each tagged with a
     * heading and a first-of-group flag.
     */
    private final List<DataScheduleRide> mAllList = new ArrayList<>();
    private AllSchedulesAdapter adapterAll;
    /**
     * Only slide_up carries the listener, so this flag is raised only while the overlay collapses,
     * and it blocks both slideUp and slideDown during that time.
     */
    private boolean isAnimating = false;

    /**
     * Ride last reported by either adapter's callback; the refresh loop looks for its session id
     * in the new scheduled rides. While it is null no match is possible, so every successful
     * refresh closes the adapters' dialogs.
     */
    private DataScheduleRide dataBinderScheduleDialog = null;

    @BindView(R.id.txtHeading)
    AppCompatTextView txtHeading;

    @BindView(R.id.txtCompleteDate)
    AppCompatTextView txtCompleteDate;

    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;

    @BindView(R.id.overlayedBar)
    View calendarOverlay;

    @BindView(R.id.innerDateBar)
    View innerDateBar;

    @BindView(R.id.txtCompleteDate2)
    AppCompatTextView txtCompleteDate2;

    @BindView(R.id.emptyView)
    View emptyView;

    @BindView(R.id.emptyText)
    AppCompatTextView emptyText;

    @BindView(R.id.emptyImg)
    AppCompatImageView emptyImg;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.headView)
    View headView;

    @BindView(R.id.layerList)
    View layerList;

    @BindView(R.id.imgPulsating)
    View imgPulsating;

    @BindView(R.id.customTab)
    LinearLayoutCompat customTab;

    private ScheduleAdapter adapter;
    private Animation slide_up, slide_down;

    /**
     * Handler holding the pending refresh; each code path that replaces or drops it first removes
     * the queued repeat callback.
     */
    private Handler handler = null;
    // Periodically reloads the scheduled rides while the screen is shown
    private final Runnable repeat = () -> {

        // When offline no request is made; the loop only reschedules itself while the view exists.
        if (CommonUtils.getUtils().isNetworkConnected()) {

            // Without a context the request cannot be built, but the loop is kept alive if the
            // view still exists.
            if (getContext() == null) {
                if (getView() != null) {
                    repeatTask();
                }
                return;
            }
            RequestSchedule requestSchedule = new RequestSchedule();
            requestSchedule.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());

            ApiCaller.getApiCaller().hitScheduledRidesAPI(getContext(), requestSchedule, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // show new list
                    mCompleteList.clear();
                    // Both lists are shared with the adapters, so they are cleared and refilled
                    // rather than replaced.
                    mAllList.clear();
                    final Set<CalendarDay> mEventDates = new HashSet<>();
                    boolean isBinderDialogFound = false;
                    if (jsonObject.has("scheduled_rides")) {
                        // A single try covers the whole array, so one bad element stops parsing of
                        // the rest of this array but keeps the elements already added and leaves
                        // the other sections to parse.
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("scheduled_rides");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                DataScheduleRide dataBinder = DataConvert.get().toObject(jsonObject1, DataScheduleRide.class);
                                // A match means the ride whose dialog is open is still among the
                                // scheduled rides, which keeps that dialog open below.
                                if (dataBinderScheduleDialog != null
                                        && dataBinder.getSessionId() == dataBinderScheduleDialog.getSessionId()) {
                                    isBinderDialogFound = true;
                                }
                                mCompleteList.add(dataBinder);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // At this point mCompleteList holds only scheduled rides. Example with [today
                    // A, today B, tomorrow C, later D]: A gets Today and first=true, B gets Today
                    // and first=false, C gets Upcoming and first=true because the previous ride is
                    // today, and D gets Upcoming and first=false.
                    for (DataScheduleRide rideData : mCompleteList) {

                        if (isToday(rideData)) {
                            rideData.setHeading("Today");
                            rideData.setFirst(mAllList.size() == 0);
                        } else {
                            rideData.setFirst(mAllList.size() == 0
                                    || isToday(mAllList.get(mAllList.size() - 1)));
                            rideData.setHeading("Upcoming");
                        }
                        mAllList.add(rideData);
                    }

                    // Completed, cancelled and missed rides go only into mCompleteList, so they
                    // can appear in the single-day view but never in the all-rides list.
                    if (jsonObject.has("completedSchduled")) {
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("completedSchduled");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                DataScheduleRide dataBinder = DataConvert.get().toObject(jsonObject1, DataScheduleRide.class);
                                mCompleteList.add(dataBinder);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonObject.has("cancelSchduled")) {
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("cancelSchduled");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                DataScheduleRide dataBinder = DataConvert.get().toObject(jsonObject1, DataScheduleRide.class);
                                mCompleteList.add(dataBinder);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonObject.has("missedScheduled")) {
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("missedScheduled");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                DataScheduleRide dataBinder = DataConvert.get().toObject(jsonObject1, DataScheduleRide.class);
                                mCompleteList.add(dataBinder);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Each date string is parsed in the app's universal format, shifted by the app
                    // time offset, has its seconds cleared and becomes a CalendarDay; the set
                    // removes duplicate days.
                    if (jsonObject.has("dates")) {
                        try {
                            JSONArray staticDatesArray = jsonObject.getJSONArray("dates");
                            for (int i = 0; i < staticDatesArray.length(); i++) {
                                Date date = CommonUtils.getUtils().getAppUniversalFormat()
                                        .parse(String.valueOf(staticDatesArray.get(i)));
                                if (date != null) {
                                    date.setTime(date.getTime() + CommonUtils.getUtils().getTimeOffSet());
                                    date.setSeconds(0);
                                    mEventDates.add(CalendarDay.from(date));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The day list is rebuilt here only while the day adapter is attached;
                    // otherwise onDateClicked or the day arrows rebuild it when the day view is
                    // opened.
                    if (recyclerView != null
                            && recyclerView.getAdapter() != null
                            && recyclerView.getAdapter() == adapter) {
                        updateCurrentData();
                    }

                    addDecorators(mEventDates);

                    if (adapterAll != null) {
                        adapterAll.notifyDataSetChanged();
                    }

                    // the ride shown in an open dialog is no longer scheduled
                    if (!isBinderDialogFound
                            && adapter != null
                            && adapterAll != null) {
                        adapter.closeDialogs();
                        adapterAll.closeDialogs();
                    }

                    if (activity != null) {
                        activity.hideProgressBar();
                    }
                    // Once the view is destroyed getView returns null, so no further refresh is
                    // queued and the loop ends.
                    if (getView() != null) {
                        repeatTask();
                    }
                }

                @Override
                public void onError(JSONObject errorObject, final String errorText) {
                    // Failures are not shown to the user during background refreshes; the loop
                    // simply tries again later.
                    if (getView() != null) {
                        repeatTask();
                    }
                }
            });

        } else if (getView() != null) {
            repeatTask();
        }
    };

    /**
     * Parses the pickup time, adds the ride's offset in minutes (offset 330 adds 330 × 60000 =
     * 19,800,000 ms), then compares year and day-of-year with the device clock from
     * Calendar.getInstance, not with RunningClock. Any exception, such as a missing or unparseable
     * time, gives false, so the ride is treated as Upcoming.
     */
    private boolean isToday(DataScheduleRide scheduleRide) {
        try {
            Date dateIs = CommonUtils.getUtils().getDate(scheduleRide.getPickupTime());
            dateIs.setTime(dateIs.getTime() + (scheduleRide.getOffset() * 60000L));

            Calendar now = Calendar.getInstance();
            Calendar eventDate = Calendar.getInstance();
            eventDate.setTime(dateIs);
            return eventDate.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && eventDate.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void addDecorators(Set<CalendarDay> eventDates) {
        if (calendarView == null) {
            return;
        }
        // Decorators from the previous refresh are removed first; otherwise dots for dates that no
        // longer have rides would remain.
        calendarView.removeDecorators();

        calendarView.addDecorator(new EventDecorator(getResources().getColor(R.color.initial_blue), eventDates));

        // Highlights the current day as given by RunningClock, matching era, year and day-of-year.
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay calendarDay) {
                Calendar calendar = calendarDay.getCalendar();
                Calendar current = RunningClock.getClock().getCalendar();
                return calendar.get(Calendar.ERA) == current.get(Calendar.ERA)
                        && calendar.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                        && calendar.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR);
            }

            @Override
            public void decorate(DayViewFacade dayViewFacade) {
                // A failure to load the drawable, including a null result rejected by
                // requireNonNull, is caught and only leaves today without its background.
                try {
                    dayViewFacade.setBackgroundDrawable(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.selector_current_calendar_date)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        calendarView.setTitleAnimationOrientation(MaterialCalendarView.VERTICAL);
    }

    /**
     * Cancels any queued run before queueing a new one 30 s later. The no-argument Handler binds
     * to the calling thread's looper; the callers shown are callbacks, lifecycle methods and
     * main-thread subscribers.
     */
    private void repeatTask() {
        if (handler != null) {
            handler.removeCallbacks(repeat);
            handler = null;
        }

        handler = new Handler();
        handler.postDelayed(repeat, 30 * 1000L);
    }

    /**
     * The calendar tab only switches the highlight and slides the overlay down; the recycler keeps
     * whichever adapter was already attached.
     */
    @OnClick({R.id.tab_1, R.id.tab_2, R.id.tab_3})
    void onTabClicks(View view) {
        switch (view.getId()) {
            case R.id.tab_1:
                setTabSelection(TAB_LIST);
                setAdapter(TAB_LIST);
                break;

            case R.id.tab_2:
                setTabSelection(TAB_CALENDAR);
                break;

            case R.id.tab_3:
                setTabSelection(TAB_DAY);
                setAdapter(TAB_DAY);
                break;
        }
    }

    /**
     * Casts every customTab child to TextView, so the layout's tab container must hold only
     * TextViews in tab order.
     */
    private void setTabSelection(int index) {
        for (int i = 0; i < customTab.getChildCount(); i++) {
            TextView textView = (TextView) customTab.getChildAt(i);
            if (i == index) {
                textView.setBackgroundResource(R.drawable.background_round_blue);
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setBackgroundColor(Color.TRANSPARENT);
                textView.setTextColor(getResources().getColor(R.color.divider_lite_gray));
            }
        }

        switch (index) {
            case TAB_LIST:
                // Leaving for the list collapses the calendar overlay if it is open and removes
                // the day heading with GONE.
                if (calendarOverlay.getVisibility() == View.VISIBLE) {
                    slideUp();
                }
                txtHeading.setVisibility(View.GONE);
                break;

            case TAB_CALENDAR:
                if (calendarOverlay.getVisibility() != View.VISIBLE) {
                    slideDown();
                }
                // INVISIBLE, not GONE, keeps a record of where the user came from: onDateClicked
                // reads GONE as "return to list" and any other state as "return to day view" when
                // the calendar is closed with the scroll-up icon.
                if (txtHeading.getVisibility() == View.VISIBLE) {
                    txtHeading.setVisibility(View.INVISIBLE);
                }
                break;

            case TAB_DAY:
                if (calendarOverlay.getVisibility() == View.VISIBLE) {
                    slideUp();
                }
                // The heading shows the selected day as full month name, two-digit day and weekday
                // name, formatted in US English.
                txtHeading.setVisibility(View.VISIBLE);
                txtHeading.setText(getDayText(selectedDate));
                break;
        }
    }

    private String getDayText(Calendar calendar) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM dd, EEEE", Locale.US);
        return simpleDateFormat.format(calendar.getTime());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    /**
     * Builds a "year-MM-dd" prefix from selectedDate with zero padding; the month field is
     * zero-based, so month field 2 and day 7 give the prefix ending in "-03-07". A ride belongs to
     * the day when its shifted date string from getDate starts with this prefix.
     */
    private void updateCurrentData() {

        mCurrentDayList.clear();
        int month = selectedDate.get(Calendar.MONTH) + 1;
        int day = selectedDate.get(Calendar.DAY_OF_MONTH);

        String dateCompare = selectedDate.get(Calendar.YEAR) + "-";

        dateCompare += (month > 9 ? month : "0" + month) + "-";

        dateCompare += day > 9 ? day : "0" + day;

        Log.d("Date:", dateCompare);

        for (DataScheduleRide scheduleRide : mCompleteList) {

            if (getDate(scheduleRide).startsWith(dateCompare)) {
                mCurrentDayList.add(scheduleRide);
            }
        }

        // notifyDataSetChanged also reaches the RecyclerEmptySetObserver registered in setAdapter,
        // which is what switches between the list and emptyView.
        if (adapter != null)
            adapter.notifyDataSetChanged();

        // Replaces the initial "no date selected" hint with the "no scheduled rides" text once a
        // day has been checked; nothing here sets the first hint again.
        if (mCurrentDayList.size() == 0 && emptyText != null) {
            emptyText.setText(R.string.hint_no_scheduled_rides);
        }
    }

    /**
     * Parses the ride's date string, adds the app time offset, clears the seconds and formats it
     * again with the same formatter. On a parse failure or a null result it returns the raw
     * string, so the prefix match is still tried on the unshifted value.
     */
    private String getDate(DataScheduleRide scheduleRide) {
        try {
            SimpleDateFormat simpleDateFormat = CommonUtils.getUtils().getAppUniversalFormat();
            Date date = simpleDateFormat.parse(scheduleRide.getDates());
            if (date != null) {
                date.setTime(date.getTime() + CommonUtils.getUtils().getTimeOffSet());
                date.setSeconds(0);
                return simpleDateFormat.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scheduleRide.getDates();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initCalendar sets isDateSelected and selectedDate before initData reads
        // them, and initRecyclerView creates the adapters before any response tries to notify
        // them.
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.assigned_n_dispatched));
        setValuesZ();

        // The animations live in fields, so the null checks load them only once even if the view
        // is created again; only slide_up gets the listener that hides the overlay.
        if (slide_down == null)
            slide_down = AnimationUtils.loadAnimation(activity, R.anim.top_in);

        if (slide_up == null) {
            slide_up = AnimationUtils.loadAnimation(activity, R.anim.top_in_reverse);
            slide_up.setAnimationListener(mAnimationListener);
        }

        // An optional serialized Calendar under "dateObj" opens the screen on that day; after the
        // first load initData then switches to the day view.
        Calendar calendarObj = null;
        if (getArguments() != null) {
            calendarObj = (Calendar) getArguments().getSerializable("dateObj");
        }

        initCalendar(calendarObj);
        initRecyclerView();
        initData();
        setTabSelection(TAB_LIST);
    }

    /**
     * Sets the stacking order of the views: the header sits above (10), the calendar overlay below
     * it (-10) and the list layer lowest (-20), so the overlay slides out from behind the header.
     * It is applied again around each animation.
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
    }

    /**
     * When offline this only shows an alert and returns, so the refresh loop is not started here
     * and only an event-bus message starts it later.
     */
    private void initData() {

        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }

        imgPulsating.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.tween));
        mCompleteList.clear();
        mAllList.clear();
        // Runs the first request after 600 ms. This Handler is not stored, so onDestroyView cannot
        // cancel it; the getView check at the end then keeps the loop from starting after the view
        // is gone.
        new Handler().postDelayed(() -> {
            RequestSchedule requestSchedule = new RequestSchedule();
            requestSchedule.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());

            try {
                activity.showProgressBar();
                ApiCaller.getApiCaller().hitScheduledRidesAPI(getContext(), requestSchedule, new ApiCallListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        activity.hideProgressBar();
                        mCompleteList.clear();
                        mAllList.clear();
                        final Set<CalendarDay> mEventDates = new HashSet<>();

                        if (jsonObject.has("scheduled_rides")) {
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("scheduled_rides");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    DataScheduleRide dataBinder = DataConvert.get().toObject(jsonObject1, DataScheduleRide.class);
                                    mCompleteList.add(dataBinder);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Same grouping as in the refresh loop: the first ride of each heading
                        // group gets the first flag.
                        for (DataScheduleRide rideData : mCompleteList) {
                            if (isToday(rideData)) {
                                rideData.setHeading("Today");
                                rideData.setFirst(mAllList.size() == 0);
                            } else {
                                rideData.setFirst(mAllList.size() == 0
                                        || isToday(mAllList.get(mAllList.size() - 1)));
                                rideData.setHeading("Upcoming");
                            }
                            mAllList.add(rideData);
                        }

                        if (jsonObject.has("completedSchduled")) {
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("completedSchduled");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    DataScheduleRide dataBinder = DataConvert.get().toObject(jsonObject1, DataScheduleRide.class);
                                    mCompleteList.add(dataBinder);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (jsonObject.has("cancelSchduled")) {
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("cancelSchduled");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    DataScheduleRide dataBinder = DataConvert.get().toObject(jsonObject1, DataScheduleRide.class);
                                    mCompleteList.add(dataBinder);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (jsonObject.has("missedScheduled")) {
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("missedScheduled");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    DataScheduleRide dataBinder = DataConvert.get().toObject(jsonObject1, DataScheduleRide.class);
                                    mCompleteList.add(dataBinder);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Unlike the refresh loop, seconds are not cleared here before the
                        // CalendarDay is created.
                        if (jsonObject.has("dates")) {
                            try {
                                JSONArray staticDatesArray = jsonObject.getJSONArray("dates");
                                for (int i = 0; i < staticDatesArray.length(); i++) {
                                    Date date = CommonUtils.getUtils().getAppUniversalFormat().parse(String.valueOf(staticDatesArray.get(i)));
                                    if (date != null) {
                                        date.setTime(date.getTime() + CommonUtils.getUtils().getTimeOffSet());
                                        mEventDates.add(CalendarDay.from(date));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (recyclerView != null
                                && recyclerView.getAdapter() != null
                                && recyclerView.getAdapter() == adapter) {
                            updateCurrentData();
                        }

                        addDecorators(mEventDates);

                        if (adapterAll != null) {
                            adapterAll.notifyDataSetChanged();
                        }

                        // txtCompleteDate2 is not the scroll-up icon, so onDateClicked switches to
                        // the day tab and attaches the day adapter; the 150 ms delay posts this
                        // after the current update.
                        if (isDateSelected) {
                            new Handler().postDelayed(() -> onDateClicked(txtCompleteDate2), 150);
                        }
                    }

                    @Override
                    public void onError(JSONObject errorObject, final String errorText) {
                        // A text error is shown as an alert; without text the error object goes to
                        // the account-disabled handler. Either way the list tab is selected again
                        // after 150 ms.
                        activity.hideProgressBar();
                        if (errorText != null) {
                            CommonUtils.getUtils().showAlert(activity, errorText);
                        } else if (errorObject != null) {
                            activity.userAccountDisabled(activity, errorObject);
                        }
                        new Handler().postDelayed(() -> setTabSelection(TAB_LIST), 150);
                    }
                });

            } catch (Exception e) {
                activity.hideProgressBar();
                e.printStackTrace();
            }
            // The loop starts when the request is dispatched, not when it answers, so the first
            // background refresh comes 30 s after the first request whatever its outcome.
            if (getView() != null) {
                repeatTask();
            }

        }, 600);
    }

    /**
     * Both adapters are created once per view over the shared lists, and each gets a callback that
     * stores the ride of an opened dialog in dataBinderScheduleDialog for the refresh loop to
     * check.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        emptyText.setText(R.string.hint_no_scheduled_date_selected);
        emptyImg.setImageResource(R.mipmap.empty_no_schedule_ride);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new ScheduleAdapter(this, mCurrentDayList,
                dataBinderScheduleDialog -> this.dataBinderScheduleDialog = dataBinderScheduleDialog);

        adapterAll = new AllSchedulesAdapter(this, mAllList,
                dataBinderScheduleDialog -> this.dataBinderScheduleDialog = dataBinderScheduleDialog);

        setAdapter(TAB_LIST);
        layerList.setVisibility(View.VISIBLE);
    }

    /**
     * Detaches the current adapter, then attaches the chosen one with a new empty-set observer;
     * each call registers another observer, and the notify makes the observer sync emptyView
     * straight away.
     */
    private void setAdapter(int index) {
        recyclerView.setAdapter(null);
        RecyclerView.AdapterDataObserver adapterDataObserver
                = new RecyclerEmptySetObserver(recyclerView, emptyView);

        if (index == TAB_LIST) {
            recyclerView.setAdapter(adapterAll);
            adapterAll.registerAdapterDataObserver(adapterDataObserver);
            adapterAll.notifyDataSetChanged();

        } else {
            recyclerView.setAdapter(adapter);
            adapter.registerAdapterDataObserver(adapterDataObserver);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the passed Calendar as selectedDate when one is given, otherwise keeps the RunningClock
     * day and starts with month-and-year labels. Tile height is 100 on tablets, otherwise 120 when
     * the screen is wider than 800 px and 90 below that.
     */
    private void initCalendar(Calendar calendar) {

        if (calendar != null) {
            isDateSelected = true;
            selectedDate = calendar;
            setCalendarDate(calendar);

        } else {
            isDateSelected = false;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM, yyyy", Locale.US);
            txtCompleteDate.setText(simpleDateFormat.format(selectedDate.getTime()));
            txtCompleteDate2.setText(simpleDateFormat.format(selectedDate.getTime()));
            calendarView.setCurrentDate(selectedDate);
        }

        calendarView.setArrowColor(getResources().getColor(R.color.textColorBlackLess));
        int width = getResources().getDisplayMetrics().widthPixels;
        calendarView.setTileHeight(getResources().getBoolean(R.bool.isTablet) ? 100 : (width > 800 ? 120 : 90));
        calendarView.setSelectionColor(getResources().getColor(R.color.colorAccent));
        calendarView.setDynamicHeightEnabled(false);
        // A tap copies the chosen day into the existing selectedDate, updates the labels and opens
        // the day view through onDateClicked.
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            isDateSelected = true;
            selectedDate.setTime(date.getDate());
            setCalendarDate(selectedDate);
            onDateClicked(txtCompleteDate2);
        });
        // This runs on both branches, so the month-and-year labels set above are immediately
        // replaced with the full "dd MMMM, yyyy" labels and the day is shown as selected.
        setCalendarDate(selectedDate);
    }

    /**
     * Moves the calendar to the day, marks it selected and writes the same day text into both date
     * labels.
     */
    private void setCalendarDate(Calendar calendar) {
        calendarView.setCurrentDate(calendar);
        calendarView.setSelectedDate(calendar);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
        txtCompleteDate.setText(simpleDateFormat.format(calendar.getTime()));
        txtCompleteDate2.setText(simpleDateFormat.format(calendar.getTime()));
    }

    /**
     * The day list is rebuilt first, so the day view always shows selectedDate. The scroll-up icon
     * returns to the tab implied by the heading's visibility, while the date labels always open
     * the day view with its adapter.
     */
    @OnClick({R.id.txtCompleteDate, R.id.txtCompleteDate2, R.id.imgCalendarScrollUp})
    void onDateClicked(View view) {
        updateCurrentData();
        if (view.getId() == R.id.imgCalendarScrollUp) {
            setTabSelection(txtHeading.getVisibility() == View.GONE ? TAB_LIST : TAB_DAY);
        } else {
            setTabSelection(TAB_DAY);
            setAdapter(TAB_DAY);
        }
    }

    /**
     * The overlay stays visible during the animation; the listener hides it only when the
     * animation ends.
     */
    private void slideUp() {
        if (slide_up != null && calendarOverlay != null && !isAnimating) {
            calendarOverlay.startAnimation(slide_up);
        }
    }

    /**
     * The stacking order is restored before the slide starts, and both views are made visible
     * right after it starts so the animation is seen.
     */
    private void slideDown() {
        if (slide_down != null
                && calendarOverlay != null
                && innerDateBar != null
                && !isAnimating) {
            setValuesZ();
            calendarOverlay.startAnimation(slide_down);
            innerDateBar.setVisibility(View.VISIBLE);
            calendarOverlay.setVisibility(View.VISIBLE);
        }
    }

    private final Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // clearAnimation stops the finished transform from still being applied once the
            // overlay is hidden.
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
     * Calendar.add rolls over month and year boundaries, so going back from the first of a month
     * lands on the last day of the previous month. The day list is rebuilt without changing the
     * tab or the attached adapter.
     */
    @OnClick({R.id.btnDayNext, R.id.btnDayPrev, R.id.btnDayPrev2, R.id.btnDayNext2})
    void onDayChanged(View view) {
        switch (view.getId()) {
            case R.id.btnDayPrev:
            case R.id.btnDayPrev2:
                isDateSelected = true;
                selectedDate.add(Calendar.DATE, -1);
                setCalendarDate(selectedDate);
                updateCurrentData();
                break;

            case R.id.btnDayNext:
            case R.id.btnDayNext2:
                isDateSelected = true;
                selectedDate.add(Calendar.DATE, 1);
                setCalendarDate(selectedDate);
                updateCurrentData();
                break;
        }
    }

    /**
     * Cancels the queued refresh and runs repeat at once on a new Handler; repeat then reschedules
     * itself through repeatTask. The message content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnyMessage(NewMessage message) {

        if (handler != null) {
            handler.removeCallbacks(repeat);
            handler = null;
        }

        new Handler().post(repeat);
    }

    /**
     * A new ride request only triggers the same immediate refresh; its payload is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnyRideRequest(NewRideRequest bookingRequest) {
        onReceiveAnyMessage(new NewMessage(new ReceivedMessageInfo()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnyRide(NewScheduleRideRequest bookingRequest) {
        onReceiveAnyMessage(new NewMessage((ReceivedMessageInfo) null));
    }

    /**
     * Open dialogs are closed before the refresh, so a dialog for a cancelled ride is closed even
     * when dataBinderScheduleDialog would still match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnyRide(NewCancelRideRequest bookingRequest) {

        if (adapter != null) {
            adapter.closeDialogs();
        }

        if (adapterAll != null) {
            adapterAll.closeDialogs();
        }

        onReceiveAnyMessage(new NewMessage((ReceivedMessageInfo) null));
    }

    /**
     * Closes the dialogs and cancels the queued refresh before the view is destroyed, so no
     * scheduled run is left to touch the views.
     */
    @Override
    public void onDestroyView() {

        if (adapter != null) {
            adapter.closeDialogs();
        }

        if (adapterAll != null) {
            adapterAll.closeDialogs();
        }

        if (handler != null) {
            handler.removeCallbacks(repeat);
            handler = null;
        }
        super.onDestroyView();
    }

    /**
     * Puts an 8-pixel-radius dot in the given colour under each day in its set. The constructor
     * copies the dates into its own HashSet, so later changes to the caller's collection do not
     * affect which days get a dot.
     */
    private class EventDecorator implements DayViewDecorator {

        private final int color;
        private final HashSet<CalendarDay> dates;

        EventDecorator(int color, Collection<CalendarDay> dates) {
            this.color = color;
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay calendarDay) {
            return dates.contains(calendarDay);
        }

        @Override
        public void decorate(DayViewFacade dayViewFacade) {
            dayViewFacade.addSpan(new DotSpan(8, color));
        }

    }
}
