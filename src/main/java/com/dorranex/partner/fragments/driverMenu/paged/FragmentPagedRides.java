/*
 * Shows a driver's queued trips in three tabs: a list of today's and tomorrow's trips, a month
 * calendar, and a single-day view of the date picked in the calendar or stepped with the prev/next
 * buttons. Every list comes from the same paged-trips API and differs only in its start/end
 * window, built from the running clock's midnight. After the first load in initData, the repeat
 * runnable polls tomorrow's trips every 30 seconds and chains a fetch of today's trips. Bus events
 * for messages or ride changes trigger an immediate poll. setAdapter swaps adapters and
 * empty-state observers between the two RecyclerViews, and onDestroyView cancels the pending poll.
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
import com.dorranex.partner.busEvents.online.NewCancelRideRequest;
import com.dorranex.partner.busEvents.online.NewMessage;
import com.dorranex.partner.busEvents.online.NewRideRequest;
import com.dorranex.partner.busEvents.online.NewScheduleRideRequest;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.paged.adapter.AllPagedAdapter;
import com.dorranex.partner.fragments.driverMenu.paged.adapter.PagedAdapter;
import com.dorranex.partner.fragments.driverMenu.paged.api.request.RequestPaged;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataPagedTrip;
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
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentPagedRides extends BaseFragment {

    @BindView(R.id.customTab)                   LinearLayoutCompat  customTab;
    @BindView(R.id.tvNoData)                    AppCompatTextView   tvNoData;
    @BindView(R.id.txtHeading)                  AppCompatTextView   txtHeading;
    @BindView(R.id.txtCompleteDate)             AppCompatTextView   txtCompleteDate;
    @BindView(R.id.txtCompleteDate2)            AppCompatTextView   txtCompleteDate2;
    @BindView(R.id.labelPaged)                  AppCompatTextView   labelPaged;
    @BindView(R.id.labelToday)                  AppCompatTextView   labelToday;
    @BindView(R.id.headView)                    View                headView;
    @BindView(R.id.layerHeadAssigned)           View                layerHeadAssigned;
    @BindView(R.id.calendarView)                MaterialCalendarView calendarView;
    /**
     * Overlay bar that slides in for the calendar tab; setTabSelection reads its visibility to
     * decide whether a slide is needed.
     */
    @BindView(R.id.overlayedBar)                View                calendarOverlay;
    @BindView(R.id.innerDateBar)                View                innerDateBar;
    @BindView(R.id.layerList)                   View                layerList;
    @BindView(R.id.rvToday)                     RecyclerView        rvToday;
    @BindView(R.id.rvPagedTrips)                RecyclerView        rvPagedTrips;
    @BindView(R.id.imgPulsating)                View imgPulsating;
    @BindView(R.id.btnAList)                    View btnAList;
    @BindView(R.id.btnPList)                    View btnPList;
    @BindView(R.id.layoutPaged)                 View layoutPaged;
    @BindView(R.id.layoutToday)                 View layoutToday;

    /**
     * Adapter for the single-day view, backed by mCurrentDayList; only ever attached to
     * rvPagedTrips.
     */
    private PagedAdapter mPagedAdapter;
    /**
     * mTodayAdapter shows mTodayList in rvToday and mAllTripsAdapter shows tomorrow's mAllList in
     * rvPagedTrips, both in the list tab.
     */
    private AllPagedAdapter mTodayAdapter, mAllTripsAdapter;
    /**
     * mObserver1 watches both list-tab adapters and mObserver2 the day adapter;
     * mLastAdapterObserver records which one is registered now, so setAdapter can remove it before
     * attaching the other.
     */
    private RecyclerEmptySetObserver mLastAdapterObserver, mObserver2, mObserver1;
    private Animation slide_down, slide_up;
    /**
     * Tab indices; they must match the order of the TextView children in customTab, because
     * setTabSelection highlights the child at the same index.
     */
    private final int TAB_LIST = 0, TAB_CALENDAR = 1, TAB_DAY = 2;
    /**
     * Sent as the limit of every paged-trips request made here.
     */
    private final int LIMIT = 1000;
    /**
     * Becomes true once the user picks a calendar date or steps a day; from then on every
     * successful day load and initial load switches to the day tab.
     */
    private boolean isDateSelected = false;
    /**
     * Day shown in the day tab; the calendar listener and the prev/next buttons change it in
     * place, and it is never reassigned.
     */
    private final Calendar selectedDate = RunningClock.getClock().getCalendar();
    private final List<DataPagedTrip> mCurrentDayList = new ArrayList<>();
    /**
     * mAllList holds tomorrow's trips and mTodayList today's; the adapters are built on these
     * exact list objects, so they are cleared and refilled rather than reassigned.
     */
    private final List<DataPagedTrip> mAllList = new ArrayList<>(), mTodayList = new ArrayList<>();
    /**
     * Set by mAnimationListener while the slide-up animation runs; while true, both slideUp and
     * slideDown do nothing.
     */
    private boolean isAnimating = false;
    /**
     * Trip currently shown in an adapter dialog, reported through the adapters' callback; the poll
     * uses it to decide whether open dialogs still match fresh data.
     */
    private DataPagedTrip dataBinderDialog = null;
    /**
     * Handler holding the pending poll; repeatTask and onReceiveAnyMessage cancel it before
     * anything new is queued, so at most one poll waits on it.
     */
    private Handler handler = null;
    /**
     * Poll body: when online it reloads tomorrow's trips and reschedules itself from onSuccess and
     * onError; when offline it only reschedules. Without a view it does nothing.
     */
    private final Runnable repeat = () -> {
        if (getView() == null) return;
        if(CommonUtils.getUtils().isNetworkConnected()){
            if(getContext() == null) return;

            SimpleDateFormat sdf = CommonUtils.getUtils().getAppUniversalFormat();
            RequestPaged mRequest = new RequestPaged();
            mRequest.applyDateFilter(true);
            mRequest.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());

            // Window starts at today's local midnight, passes through getMyTimeInUTC and is moved
            // one day on: with the clock at 15:20 on day D, start is midnight of D+1 and end is
            // midnight of D+2, both as converted.
            Calendar startDate = RunningClock.getClock().getCalendar();
            startDate.set(Calendar.HOUR_OF_DAY, 0);
            startDate.set(Calendar.MINUTE, 0);
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MILLISECOND, 0);
            startDate = CommonUtils.getUtils().getMyTimeInUTC(startDate);

            startDate.add(Calendar.DATE, 1);
            mRequest.setStartDate(sdf.format(startDate.getTime()));

            startDate.add(Calendar.DATE, 1);
            mRequest.setEndDate(sdf.format(startDate.getTime()));

            mRequest.setLimit((long) LIMIT);

            ApiCaller.getApiCaller().hitPagedTripsAPI(getContext(), mRequest,
                    new ApiCallListener() {
                        @Override
                        public void onSuccess(JSONObject response) {

                            // Both lists are emptied before parsing so items from the previous
                            // poll never linger; mTodayList is refilled later by fetchTodayData,
                            // and if parsing throws, mAllList keeps only the trips read before the
                            // exception.
                            mAllList.clear();
                            mTodayList.clear();

                            // Stays false when no dialog trip is recorded, so closeDialogs also
                            // runs in that case.
                            boolean isFreshDataForExistingTripAvailable = false;

                            if (response.has("trips")) {
                                try {
                                    JSONArray data = response.getJSONArray("trips");
                                    // The count is the raw length of the trips array, set before
                                    // any entry is converted.
                                    labelPaged.setText(activity.getString(R.string.tomorrow_trips)+"("+data.length()+")");

                                    CommonUtils.getUtils().getAssignmentFormat();

                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject dataObj = data.getJSONObject(i);
                                        final DataPagedTrip pagedTrip = DataConvert.get().toObject(dataObj, DataPagedTrip.class);

                                        //checks whether the trip shown in an open dialog is still in the list..
                                        if (dataBinderDialog != null) {
                                            // A matching master trip id means the dialog's trip is
                                            // still in tomorrow's queue, so its dialog may stay
                                            // open.
                                            if (dataBinderDialog.getMasTripId() == pagedTrip.getMasTripId()) {
                                                isFreshDataForExistingTripAvailable = true;
                                            }
                                        }

                                        mAllList.add(pagedTrip);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // When the day view is on screen, the selected day is reloaded too,
                            // because the changed queue may affect it.
                            if (rvPagedTrips != null && rvPagedTrips.getAdapter() != null) {
                                //current day ones..
                                if (rvPagedTrips.getAdapter() == mPagedAdapter) {
                                    updateCurrentData();
                                }
                            }

                            //refresh calendar...
                            HashSet<CalendarDay> dates = new HashSet<>();
                            addDecorators(dates);

                            //update main(all)
                            if (mAllTripsAdapter != null) {
                                mAllTripsAdapter.notifyDataSetChanged();
                            }

                            //refresh today adapter...
                            fetchTodayData();

                            // Dialogs are closed when their trip is missing from the new data, so
                            // none stays open for a trip absent from the latest list;
                            // mTodayAdapter's dialogs are not closed here.
                            if (!isFreshDataForExistingTripAvailable) {
                                if (mPagedAdapter != null && mAllTripsAdapter != null) {
                                    mPagedAdapter.closeDialogs();
                                    mAllTripsAdapter.closeDialogs();
                                }
                            }

                            // Hides any progress bar left by an earlier load; the chained
                            // fetchTodayData shows its own.
                            if (activity != null) activity.hideProgressBar();

                            //repeat check..
                            repeatTask();
                        }

                        @Override
                        public void onError(JSONObject error, String errorDesc) {
                            repeatTask();
                        }
                    });
        }else{
            // Offline: no request is sent and the check runs again in 30 seconds.
            repeatTask();
        }
    };

    /**
     * Returns without change when dates is empty; otherwise it drops every decorator, puts a dot
     * under each day in dates and gives today's tile a highlight background.
     */
    private void addDecorators(HashSet<CalendarDay> dates) {
        if (calendarView != null && !dates.isEmpty()) {
            calendarView.removeDecorators();
            // Dot colour comes from the initial_blue resource; the set is copied by
            // EventDecorator, so later changes to dates do not affect it.
            calendarView.addDecorator(new EventDecorator(getResources().getColor(R.color.initial_blue), dates));

            //highlights today's date
            final DayViewDecorator decorator = new DayViewDecorator() {
                @Override
                public boolean shouldDecorate(CalendarDay day) {
                    // Equal era, year and day of year means the same calendar day whatever the
                    // time, so only today's tile is decorated.
                    Calendar cal2 = day.getCalendar(), today = RunningClock.getClock().getCalendar();
                    return (cal2.get(Calendar.ERA) == today.get(Calendar.ERA) &&
                            cal2.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                            cal2.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR));
                }

                @Override
                public void decorate(DayViewFacade view) {
                    try {
                        // requireNonNull turns a missing drawable into an exception, which is
                        // caught and logged and leaves the tile without a background.
                        view.setBackgroundDrawable(Objects.requireNonNull(ContextCompat.getDrawable(activity,
                                R.drawable.selector_current_calendar_date)));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            calendarView.addDecorator(decorator);
            calendarView.setTitleAnimationOrientation(MaterialCalendarView.VERTICAL);
        }
    }

    /**
     * Cancels the poll queued on the current handler and posts repeat 30 seconds later on a new
     * Handler, so repeated calls, including those from the adapters, still leave one queued run.
     */
    private void repeatTask() {
        if (handler != null) {
            handler.removeCallbacks(repeat);
            handler = null;
        }
        if (getView() == null) return;
        handler = new Handler();
        handler.postDelayed(repeat, 30 * 1000);//30 seconds
    }

    /**
     * Restyles every child of customTab: the selected one gets a blue round background and white
     * text, the others a transparent background and grey text. It then switches header and
     * overlay. Each child is cast to TextView, so every child of customTab must be one.
     */
    private void setTabSelection(int position) {
        int pos_ = 0;
        while (pos_ < customTab.getChildCount()) {
            TextView tv1 = (TextView) customTab.getChildAt(pos_);
            // if tab is selected
            if (position == pos_) {
                tv1.setBackgroundResource(R.drawable.background_round_blue);
                tv1.setTextColor(Color.WHITE);
            } else { // not selected
                tv1.setBackgroundColor(Color.TRANSPARENT);
                tv1.setTextColor(getResources().getColor(R.color.divider_lite_gray));
            }
            pos_++;
        }

        switch (position) {
            case TAB_LIST:
                // Only slides up when the overlay is showing, so the hide animation is not
                // replayed on an already hidden overlay.
                if(calendarOverlay.getVisibility() == View.VISIBLE) slideUp();

                txtHeading.setVisibility(View.GONE);
                layerHeadAssigned.setVisibility(View.VISIBLE);
                break;
            case TAB_CALENDAR:
                if(calendarOverlay.getVisibility() != View.VISIBLE) slideDown();
                // INVISIBLE rather than GONE keeps the trace of the previous tab: onDateClicked
                // reads GONE as coming from the list tab and anything else as coming from the day
                // tab.
                if (txtHeading.getVisibility() == View.VISIBLE) txtHeading.setVisibility(View.INVISIBLE);
                break;
            case TAB_DAY:
                if(calendarOverlay.getVisibility() == View.VISIBLE) slideUp();
                txtHeading.setVisibility(View.VISIBLE);
                layerHeadAssigned.setVisibility(View.GONE);
                // Heading uses the selected day, e.g. full month name, two-digit day and weekday
                // name.
                txtHeading.setText(getDayText(selectedDate));
                break;
        }
    }

    private String getDayText(Calendar selectedDate) {
        // US locale keeps month and weekday names in English whatever the device language.
        final SimpleDateFormat shortFormat = new SimpleDateFormat("MMMM dd, EEEE", Locale.US);
        return shortFormat.format(selectedDate.getTime());
    }

    // EVENTS================================================
    @OnClick({R.id.tab_1, R.id.tab_2, R.id.tab_3})
    void onTabClicks(View view) {
        int clickedPos = 0;
        switch (view.getId()) {
            // Tab 1 and tab 3 also swap adapters; tab 2 only opens the calendar overlay and leaves
            // the current lists in place.
            case R.id.tab_1:
                clickedPos = 0;
                setTabSelection(clickedPos);
                setAdapter(clickedPos);
                break;
            case R.id.tab_2:
                clickedPos = 1;
                setTabSelection(clickedPos);
                break;
            case R.id.tab_3:
                clickedPos = 2;
                setTabSelection(clickedPos);
                setAdapter(clickedPos);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paged_rides, container, false);
    }

    /**
     * Loads the trips of selectedDate into mCurrentDayList and refreshes the day adapter; called
     * on poll success while the day view is shown, on date clicks and on day steps.
     */
    private void updateCurrentData(){
        // Cleared before the request, so the day view is empty while loading and stays empty if
        // the call fails.
        mCurrentDayList.clear();
        SimpleDateFormat sdf = CommonUtils.getUtils().getAppUniversalFormat();
        RequestPaged mRequest = new RequestPaged();
        mRequest.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
        mRequest.applyDateFilter(true);

        // A copy is used so selectedDate keeps its time of day; the window runs from the selected
        // day's midnight, converted by getMyTimeInUTC, to one day later.
        Calendar startDate =  Calendar.getInstance();
        startDate.setTime(selectedDate.getTime());
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);
        startDate = CommonUtils.getUtils().getMyTimeInUTC(startDate);

        mRequest.setStartDate(sdf.format(startDate.getTime()));
        startDate.add(Calendar.DATE, 1);
        mRequest.setEndDate(sdf.format(startDate.getTime()));
        mRequest.setLimit((long) LIMIT);

        try{
            // The progress bar is hidden in both callbacks and in the catch, so every path that
            // shows it also hides it.
            activity.showProgressBar();
            ApiCaller.getApiCaller().hitPagedTripsAPI(getContext(), mRequest,
                    new ApiCallListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            activity.hideProgressBar();
                            if (response.has("trips")) {
                                try {
                                    JSONArray data = response.getJSONArray("trips");
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject dataObj = data.getJSONObject(i);
                                        DataPagedTrip pagedTrip = DataConvert.get().toObject(dataObj, DataPagedTrip.class);
                                        mCurrentDayList.add(pagedTrip);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (labelPaged != null) {
                                labelPaged.setText(activity.getString(R.string.total_trips)+"("+mCurrentDayList.size()+")");
                            }

                            // The no-trips hint is only set when the day is empty; otherwise
                            // tvNoData keeps whatever text it had.
                            if(mCurrentDayList.size() == 0  && tvNoData != null) {
                                tvNoData.setText(R.string.hint_no_paged_rides);
                            }
                            if (mPagedAdapter != null) mPagedAdapter.notifyDataSetChanged();

                            // The 150 ms delay lets the adapter refresh before the tab switch
                            // restyles the header.
                            if(isDateSelected){
                                //switches to the day tab..
                                new Handler().postDelayed(() -> setTabSelection(TAB_DAY), 150);
                            }
                        }

                        @Override
                        public void onError(JSONObject error, String errorDesc) {
                            activity.hideProgressBar();
                            if (errorDesc != null) {
                                CommonUtils.getUtils().showAlert(activity, errorDesc);
                            } else if (error != null) {
                                activity.userAccountDisabled(activity, error);
                            }

                            // On failure the screen falls back to the list tab; the adapters are
                            // not swapped back.
                            new Handler().postDelayed(() -> setTabSelection(TAB_LIST), 150);
                        }
                    });
        }catch (Exception e) {
            activity.hideProgressBar();
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(activity.getString(R.string.queued_trips));
        // Sets the view stacking before the first animation; the same order is reapplied after
        // each slide.
        setValuesZ();

        // Animations are loaded once; only slide_up gets mAnimationListener, so isAnimating covers
        // only the hide animation.
        if(slide_down == null) slide_down = AnimationUtils.loadAnimation(activity, R.anim.top_in);
        if(slide_up == null) {
            slide_up = AnimationUtils.loadAnimation(activity, R.anim.top_in_reverse);
            slide_up.setAnimationListener(mAnimationListener);
        }

        // Order matters: the calendar and the adapters must exist before initData's callbacks
        // notify them, and the list tab is chosen last to style the header.
        initCalendar();
        initRecyclerView();
        initData();
        setTabSelection(TAB_LIST);
    }

    private void setValuesZ() {
        // Stacking: header above the calendar overlay, overlay above the list and the no-data
        // text, so the overlay slides out from under the header.
        if (headView != null) ViewCompat.setZ(headView, 10);
        if (calendarOverlay != null) ViewCompat.setZ(calendarOverlay, -10);
        if (layerList != null) ViewCompat.setZ(layerList, -20);
        if (tvNoData != null) ViewCompat.setZ(tvNoData, -20);
    }

    /**
     * First load: starts the pulsing animation, and after 600 ms requests tomorrow's trips (the
     * same window as the poll) and starts the 30-second polling.
     */
    private void initData() {
        //first check network..
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            // Without network it returns before any request and before repeatTask, so no polling
            // starts until an event handler posts repeat.
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }

        final Animation tween = AnimationUtils.loadAnimation(activity, R.anim.tween);
        imgPulsating.startAnimation(tween);

        // Cleared at once, before the delayed request, so the lists are empty during the 600 ms
        // wait and the load.
        mAllList.clear();
        mTodayList.clear();

        final Handler guide = new Handler();
        guide.postDelayed(() -> {
            //tomorrow's list..
            RequestPaged mRequest = new RequestPaged();
            mRequest.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());

            Calendar startDate = RunningClock.getClock().getCalendar();
            startDate.set(Calendar.HOUR_OF_DAY, 0);
            startDate.set(Calendar.MINUTE, 0);
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MILLISECOND, 0);
            startDate = CommonUtils.getUtils().getMyTimeInUTC(startDate);

            startDate.add(Calendar.DATE, 1);
            mRequest.applyDateFilter(true);

            SimpleDateFormat sdf = CommonUtils.getUtils().getAppUniversalFormat();

            mRequest.setStartDate(sdf.format(startDate.getTime()));
            startDate.add(Calendar.DATE, 1);
            mRequest.setEndDate(sdf.format(startDate.getTime()));

            mRequest.setLimit((long) LIMIT);

            // repeatTask is called right after the request is handed to ApiCaller, whatever its
            // outcome, so polling starts even if this first load fails.
            try{
                activity.showProgressBar();
                ApiCaller.getApiCaller().hitPagedTripsAPI(getContext(), mRequest,
                        new ApiCallListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                activity.hideProgressBar();
                                HashSet<CalendarDay> dates = new HashSet<>();

                                CommonUtils.getUtils().getAssignmentFormat();
                                if (response.has("trips")) {
                                    try {
                                        JSONArray data = response.getJSONArray("trips");
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject dataObj = data.getJSONObject(i);
                                            final DataPagedTrip pagedTrip =
                                                    DataConvert.get().toObject(dataObj, DataPagedTrip.class);

                                            //add into list...
                                            mAllList.add(pagedTrip);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (labelPaged != null) {
                                    // Tomorrow's count comes from the list size, which after a
                                    // partial parse failure counts only the trips converted.
                                    labelPaged.setText(activity.getString(R.string.tomorrow_trips)+"("+mAllList.size()+")");
                                }

                                //updated current day list..
                                if (rvPagedTrips != null && rvPagedTrips.getAdapter() != null) {
                                    //current day ones..
                                    if (rvPagedTrips.getAdapter() == mPagedAdapter) {
                                        updateCurrentData();
                                    }
                                }

                                //refresh calendar...
                                addDecorators(dates);
                                //update main(all)
                                if (mAllTripsAdapter != null) {
                                    mAllTripsAdapter.notifyDataSetChanged();
                                }

                                //refresh today adapter...
                                fetchTodayData();

                                // Once a date has been picked, a reload returns the screen to the
                                // day tab after the adapters refresh.
                                if(isDateSelected){
                                    //switches to the day tab..
                                    new Handler().postDelayed(() -> setTabSelection(TAB_DAY), 150);
                                }
                            }

                            @Override
                            public void onError(JSONObject error, String errorDesc) {
                                activity.hideProgressBar();
                                if (errorDesc != null) {
                                    CommonUtils.getUtils().showAlert(activity, errorDesc);
                                } else if (error != null) {
                                    activity.userAccountDisabled(activity, error);
                                }

                                new Handler().postDelayed(() -> setTabSelection(TAB_LIST), 150);
                            }
                        });
            }catch (Exception e) {
                activity.hideProgressBar();
                e.printStackTrace();
            }
            //repeat the task..
            repeatTask();
        }, 600);
    }

    /**
     * Loads today's trips into mTodayList: the window starts at today's local midnight, converted
     * by getMyTimeInUTC, and ends one day later.
     */
    private void fetchTodayData() {
        SimpleDateFormat sdf = CommonUtils.getUtils().getAppUniversalFormat();
        RequestPaged mRequest = new RequestPaged();
        mRequest.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
        mRequest.applyDateFilter(true);

        Calendar startDate = RunningClock.getClock().getCalendar();
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);

        startDate = CommonUtils.getUtils().getMyTimeInUTC(startDate);

        mRequest.setStartDate(sdf.format(startDate.getTime()));
        startDate.add(Calendar.DATE, 1);
        mRequest.setEndDate(sdf.format(startDate.getTime()));

        mRequest.setLimit((long) LIMIT);

        try{
            activity.showProgressBar();
            ApiCaller.getApiCaller().hitPagedTripsAPI(getContext(), mRequest,
                    new ApiCallListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            activity.hideProgressBar();
                            HashSet<CalendarDay> dates = new HashSet<>();

                            CommonUtils.getUtils().getAssignmentFormat();
                            // The old items stay in mTodayList until a success response arrives,
                            // so an error leaves the previous today list on screen.
                            mTodayList.clear();
                            if (response.has("trips")) {
                                try {
                                    JSONArray data = response.getJSONArray("trips");
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject dataObj = data.getJSONObject(i);
                                        final DataPagedTrip pagedTrip = DataConvert.get().toObject(dataObj, DataPagedTrip.class);

                                        //add into list...
                                        mTodayList.add(pagedTrip);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (labelToday != null) {
                                labelToday.setText(activity.getString(R.string.today_trips)+"("+mTodayList.size()+")");
                            }

                            //refresh calendar...
                            addDecorators(dates);
                            //update today
                            if (mTodayAdapter != null) {
                                mTodayAdapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onError(JSONObject error, String errorDesc) {
                            activity.hideProgressBar();
                            if (errorDesc != null) {
                                CommonUtils.getUtils().showAlert(activity, errorDesc);
                            } else if (error != null) {
                                activity.userAccountDisabled(activity, error);
                            }

                            // Any failure sends the screen back to the list tab after 150 ms, even
                            // when the user is in the day view.
                            new Handler().postDelayed(() -> setTabSelection(TAB_LIST), 150);
                        }
                    });
        }catch (Exception e) {
            activity.hideProgressBar();
            e.printStackTrace();
        }
    }

    /**
     * Builds the three adapters and both empty-state observers once, then shows the list tab's
     * adapters.
     */
    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        // rvToday scrolls horizontally; rvPagedTrips gets no layout manager here.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);

        tvNoData.setText(R.string.hint_no_paged_date_selected);
        rvToday.setLayoutManager(llm);
        // All three adapters share two callbacks: one that restarts the 30-second poll and one
        // that records the trip whose dialog is open in dataBinderDialog.
        mPagedAdapter = new PagedAdapter(this, mCurrentDayList,
                this::repeatTask, mDataBinder -> dataBinderDialog = mDataBinder);
        mAllTripsAdapter = new AllPagedAdapter(this, mAllList,
                this::repeatTask, mDataBinder -> dataBinderDialog = mDataBinder);
        mTodayAdapter = new AllPagedAdapter(this, mTodayList,
                this::repeatTask, mDataBinder -> dataBinderDialog = mDataBinder);

        // mObserver1 toggles tvNoData against both list-tab views and layouts; mObserver2 only
        // against rvPagedTrips and layoutPaged for the day view.
        mObserver1 = new RecyclerEmptySetObserver(tvNoData,
                new RecyclerView[] { rvPagedTrips, rvToday },//recycler views
                new View[] { layoutPaged, layoutToday });//layouts
        mObserver2 = new RecyclerEmptySetObserver(tvNoData,
                new RecyclerView[] { rvPagedTrips },//recycler views
                new View[] { layoutPaged });//layouts

        // Position 0 is TAB_LIST, so the first screen shows today's and tomorrow's lists.
        setAdapter(0);
    }

    /**
     * Detaches both views, unregisters the observer set last time, then attaches and registers the
     * pair for the requested tab and refreshes the count labels.
     */
    private void setAdapter(int position){
        rvToday.setAdapter(null);
        rvPagedTrips.setAdapter(null);

        // RecyclerView's adapter observable throws IllegalStateException when the same observer is
        // registered twice, so the previous observer is removed before the next registration.
        if (mLastAdapterObserver != null) {
            if (mLastAdapterObserver.equals(mObserver2)) {
                mPagedAdapter.unregisterAdapterDataObserver(mLastAdapterObserver);
            } else if (mLastAdapterObserver.equals(mObserver1)){
                mAllTripsAdapter.unregisterAdapterDataObserver(mLastAdapterObserver);
                mTodayAdapter.unregisterAdapterDataObserver(mLastAdapterObserver);
            }
        }

        if(position == TAB_LIST){
            rvToday.setAdapter(mTodayAdapter);
            rvPagedTrips.setAdapter(mAllTripsAdapter);
            //observer
            mAllTripsAdapter.registerAdapterDataObserver(mObserver1);
            mTodayAdapter.registerAdapterDataObserver(mObserver1);

            mAllTripsAdapter.notifyDataSetChanged();
            mTodayAdapter.notifyDataSetChanged();

            mLastAdapterObserver = mObserver1;
            labelToday.setText(activity.getString(R.string.today_trips)+"("+mTodayList.size()+")");
            labelPaged.setText(activity.getString(R.string.tomorrow_trips)+"("+mAllList.size()+")");
        }else{
            // Every position other than TAB_LIST takes this branch; rvToday then has no adapter,
            // since both views were detached above.
            rvPagedTrips.setAdapter(mPagedAdapter);
            //observer
            mPagedAdapter.registerAdapterDataObserver(mObserver2);

            mPagedAdapter.notifyDataSetChanged();

            mLastAdapterObserver = mObserver2;

            labelPaged.setText(activity.getString(R.string.total_trips)+"("+mCurrentDayList.size()+")");
        }
    }

    /**
     * Configures the calendar on selectedDate and routes a date tap through onDateClicked, which
     * reloads that day and shows the day tab.
     */
    private void initCalendar() {
        isDateSelected = false;
        final String shortDate = "MMMM, yyyy";
        final SimpleDateFormat shortFormat = new SimpleDateFormat(shortDate, Locale.US);

        //date...
        txtCompleteDate.setText(shortFormat.format(selectedDate.getTime()));
        // The month-and-year text is replaced at once by the full date when setCalendarDate runs
        // at the end of this method.
        txtCompleteDate2.setText(shortFormat.format(selectedDate.getTime()));
        calendarView.setCurrentDate(selectedDate);
        //calendar view
        calendarView.setArrowColor(getResources().getColor(R.color.textColorBlackLess));
        final int width = getResources().getDisplayMetrics().widthPixels;
        // Tile height: 100 on tablets, else 120 when the screen is wider than 800 px and 90
        // otherwise; a phone 1080 px wide gets 120.
        calendarView.setTileHeight(getResources().getBoolean(R.bool.isTablet) ? 100 : ((width > 800) ? 120 : 90));
        calendarView.setSelectionColor(getResources().getColor(R.color.colorAccent));

        calendarView.setDynamicHeightEnabled(false);
        // Copies the tapped date into selectedDate in place and passes txtCompleteDate2, whose id
        // takes the non-scroll branch of onDateClicked, so the day tab is selected with the day
        // adapter.
        calendarView.setOnDateChangedListener((widget, cal2, isSelected) -> {
            isDateSelected = true;
            selectedDate.setTime(cal2.getDate());
            setCalendarDate(selectedDate);

            //parse the date and send request
            onDateClicked(txtCompleteDate2);
        });
        setCalendarDate(selectedDate);
    }

    /**
     * Puts a dot under each day contained in its own copy of the given dates.
     */
    private class EventDecorator implements DayViewDecorator {
        private final int color;
        private final HashSet<CalendarDay> dates;

        EventDecorator(int color, Collection<CalendarDay> dates) {
            this.color = color;
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // The first DotSpan argument is the dot radius.
            view.addSpan(new DotSpan(8, color));
        }
    }

    /**
     * Moves the calendar page to the date, selects it, and writes a two-digit-day, month-name,
     * year text into both date labels.
     */
    private void setCalendarDate(Calendar selectedDate) {
        calendarView.setCurrentDate(selectedDate);
        calendarView.setSelectedDate(selectedDate);

        final String shortDate = "dd MMMM, yyyy";
        final SimpleDateFormat shortFormat = new SimpleDateFormat(shortDate, Locale.US);

        txtCompleteDate.setText(shortFormat.format(selectedDate.getTime()));
        txtCompleteDate2.setText(shortFormat.format(selectedDate.getTime()));
    }

    /**
     * A tap on either date label or the scroll-up button always reloads the selected day first.
     */
    @OnClick({R.id.imgCalendarScrollUp, R.id.txtCompleteDate2, R.id.txtCompleteDate})
    void onDateClicked(View view) {
        updateCurrentData();
        // The scroll-up button returns to the tab the calendar was opened from: with the heading
        // GONE (opened from the list tab) it goes to TAB_LIST, otherwise to TAB_DAY; only the
        // labels also switch the adapter.
        if(view.getId() == R.id.imgCalendarScrollUp)
            setTabSelection(txtHeading.getVisibility() == View.GONE ? TAB_LIST : TAB_DAY);
        else {
            setTabSelection(TAB_DAY);
            setAdapter(TAB_DAY);
        }
    }

    /**
     * Starts the hide animation; the overlay itself is hidden in mAnimationListener's
     * onAnimationEnd, not here.
     */
    private void slideUp() {
        if (slide_up != null && calendarOverlay != null && !isAnimating)
            calendarOverlay.startAnimation(slide_up);
    }

    /**
     * The overlay and date bar become visible as the animation starts; slide_down has no listener,
     * so isAnimating stays false and does not block a quick slide up.
     */
    private void slideDown() {
        if (slide_down != null && calendarOverlay != null
                && innerDateBar != null && !isAnimating) {
            setValuesZ();

            calendarOverlay.startAnimation(slide_down);
            innerDateBar.setVisibility(View.VISIBLE);
            calendarOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the full list screen for one day: btnAList for today and btnPList for tomorrow, passed
     * as EXTRA_DATE.
     */
    @OnClick({R.id.btnAList, R.id.btnPList})
    void onClickEvents(View view) {
        Bundle bundle = new Bundle();
        final Fragment fg = new FragmentListPagedTrips();
        final SimpleDateFormat sdf = CommonUtils.getUtils().getAppUniversalFormat();
        // The date is taken from the running clock with its time of day and is not passed through
        // getMyTimeInUTC, unlike the request windows.
        final Calendar cal = RunningClock.getClock().getCalendar();
        if(view == btnPList){
            cal.add(Calendar.DATE, 1);
        }
        bundle.putString("EXTRA_DATE", sdf.format(cal.getTime()));
        fg.setArguments(bundle);
        activity.openNAddFragment(fg);
    }

    /**
     * Steps selectedDate by one day either way, marks a date as chosen and reloads that day;
     * success then switches to the day tab.
     */
    @OnClick({R.id.btnDayPrev, R.id.btnDayNext, R.id.btnDayPrev2, R.id.btnDayNext2})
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

    private final Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hiding the overlay only at the end keeps it visible for the whole slide-up.
            if (calendarOverlay != null) {
                calendarOverlay.setVisibility(View.GONE);
                calendarOverlay.clearAnimation();
            }
            if (innerDateBar != null) innerDateBar.setVisibility(View.GONE);

            // Z order is reapplied and the flag cleared last, so a new slide can start only after
            // the overlay is hidden.
            setValuesZ();
            isAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Any new message cancels the queued poll and runs repeat on the next main-loop pass; repeat
     * then reschedules its own 30-second cycle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnyMessage(NewMessage message) {
        if (handler != null) {
            handler.removeCallbacks(repeat);
            handler = null;
        }
        handler = new Handler();
        handler.post(repeat);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnyRideRequest(NewRideRequest message) {
        // A new ride request is handled as a message, forcing an immediate poll.
        onReceiveAnyMessage(new NewMessage(new ReceivedMessageInfo()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnyRide(NewScheduleRideRequest message) {
        onReceiveAnyMessage(new NewMessage((ReceivedMessageInfo) null));
    }

    /**
     * A cancellation first closes the dialogs of all three adapters, since one may show the
     * cancelled trip, then forces an immediate poll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnyRide(NewCancelRideRequest message) {
        if (mPagedAdapter != null) mPagedAdapter.closeDialogs();
        if (mAllTripsAdapter != null) mAllTripsAdapter.closeDialogs();
        if (mTodayAdapter != null) mTodayAdapter.closeDialogs();
        onReceiveAnyMessage(new NewMessage((ReceivedMessageInfo) null));
    }

    /**
     * Closes all adapter dialogs and cancels the queued poll so repeat does not run against the
     * destroyed views.
     */
    @Override
    public void onDestroyView() {
        if (mPagedAdapter != null) mPagedAdapter.closeDialogs();
        if (mAllTripsAdapter != null) mAllTripsAdapter.closeDialogs();
        if (mTodayAdapter != null) mTodayAdapter.closeDialogs();
        if (handler != null) {
            handler.removeCallbacks(repeat);
            handler = null;
        }
        super.onDestroyView();
    }

}
