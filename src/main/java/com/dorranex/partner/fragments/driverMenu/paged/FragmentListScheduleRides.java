/*
 * Shows a list of scheduled rides passed in through the fragment arguments and lets the user
 * narrow it to a chosen date range. onViewCreated builds the date range picker, the list adapter
 * and the empty-state observer first, then loads the argument list, so the adapter already exists
 * when data arrives. Confirming a range in the picker widens it to whole days, refilters the full
 * list into the list the adapter shows, and refreshes the adapter. Tapping a row opens
 * FragmentScheduleDetails for that ride.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.schedule.FragmentScheduleDetails;
import com.dorranex.partner.fragments.driverMenu.schedule.adapter.ScheduleListAdapterBckup;
import com.dorranex.partner.fragments.driverMenu.schedule.api.response.DataScheduleRide;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.observer.RecyclerEmptySetObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class FragmentListScheduleRides extends BaseFragment {

  @BindView(R.id.txtDateRange)
  AppCompatTextView txtDateRange;

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  @BindView(R.id.emptyView)
  View emptyView;
  @BindView(R.id.emptyImg)
  ImageView emptyImg;
  @BindView(R.id.emptyText)
  TextView emptyText;

  /**
   * mList holds every ride from the arguments; mUsableList is the filtered subset on screen. The
   * adapter is built with this exact mUsableList instance, so it is only ever changed in place and
   * never reassigned.
   */
  private List<DataScheduleRide> mList = new ArrayList<>();
  private final List<DataScheduleRide> mUsableList = new ArrayList<>();

  private ScheduleListAdapterBckup adapter;

  private MaterialDatePicker materialDatePicker;
  /**
   * Bounds of the chosen range in epoch milliseconds, both inclusive; they are set only when the
   * picker's positive button is pressed.
   */
  private long start, end;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_list_schedule_rides, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setToolbarTitle(getString(R.string.scheduled_rides));
    setupUIElements();

    initData();
  }


  private void setupUIElements() {
    CalendarConstraints.Builder calendarConstraints = new CalendarConstraints.Builder()
        .setValidator(DateValidatorPointForward.now());

    MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
    builder.setTitleText(R.string.select_date_range);
    builder.setCalendarConstraints(calendarConstraints.build());

    materialDatePicker = builder.build();
    materialDatePicker.addOnNegativeButtonClickListener(view -> materialDatePicker.dismiss());
    // The picked days are widened to full days in the device's default time zone. For example,
    // choosing the 3rd to the 5th gives start at 00:00:00.000 on the 3rd and end at 23:59:59.900
    // on the 5th, so rides later that same day still fall inside the range.
    materialDatePicker.addOnPositiveButtonClickListener(selection -> {


      Calendar calendar = Calendar.getInstance();
      Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
      start = ((Pair<Long, Long>) selection).first;
      end = ((Pair<Long, Long>) selection).second;
      utc.setTimeInMillis(start);
      calendar.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));

      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      start = calendar.getTimeInMillis();

      utc.setTimeInMillis(end);
      calendar.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
      calendar.set(Calendar.HOUR_OF_DAY, 23);
      calendar.set(Calendar.MINUTE, 59);
      calendar.set(Calendar.SECOND, 59);
      calendar.set(Calendar.MILLISECOND, 900);

      end = calendar.getTimeInMillis();
      // Shows the picker's own header text for the chosen range rather than text built from start
      // and end.
      txtDateRange.setText(materialDatePicker.getHeaderText());

      proceedToFilterDataByDates();
    });

    emptyImg.setImageResource(R.mipmap.empty_no_schedule_ride);
    emptyText.setText("No Scheduled rides found.");
    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    layoutManager.setOrientation(RecyclerView.VERTICAL);

    recyclerView.setLayoutManager(layoutManager);
    // The observer gets the list and the empty view and is registered on the adapter below, so it
    // receives every data change notification.
    RecyclerEmptySetObserver mListEmptyView = new RecyclerEmptySetObserver(recyclerView, emptyView);

    // Row clicks pass the ride to FragmentScheduleDetails as a serializable argument under
    // EXTRA_SCHEDULE_OBJ, and the host activity adds that fragment.
    adapter = new ScheduleListAdapterBckup(activity, mUsableList, item -> {
      Bundle bundle = new Bundle();
      bundle.putSerializable("EXTRA_SCHEDULE_OBJ", item);
      Fragment fragment = new FragmentScheduleDetails();
      fragment.setArguments(bundle);
      activity.openNAddFragment(fragment);
    });
    adapter.registerAdapterDataObserver(mListEmptyView);
    recyclerView.setAdapter(adapter);
  }

  private void proceedToFilterDataByDates() {

    // The filter always rebuilds from the full mList, so a new range is not applied on top of the
    // previous filter's result.
    mUsableList.clear();
    for (DataScheduleRide o : mList) {
      try {
        // A ride is kept when its date is between start and end, both ends included. Any exception
        // while reading a ride's date leaves only that ride out, and the loop goes on.
        if (CommonUtils.getUtils().getCalendarDate(o).getTimeInMillis() >= start &&
            CommonUtils.getUtils().getCalendarDate(o).getTimeInMillis() <= end)
          mUsableList.add(o);
      } catch (Exception ex) {
      }
    }

    if (adapter != null)
      adapter.notifyDataSetChanged();
  }

  private void initData() {
    Bundle arguments = getArguments();
    if (arguments != null) {
      // The argument list replaces mList, and the whole of it is shown until a date range is
      // picked. Without arguments, both lists stay as they were.
      mList = arguments.getParcelableArrayList("EXTRA_SCHEDULE_LIST");
      mUsableList.clear();
      mUsableList.addAll(mList);
    }

    if (adapter != null)
      adapter.notifyDataSetChanged();
  }

  /**
   * Only btnDateRange is handled; its click opens the prebuilt range picker in the child fragment
   * manager under the tag DATE_RANGE_PICKER.
   */
  @OnClick({R.id.btnDateRange})
  protected void OnClicks(View view) {
    switch (view.getId()) {
      case R.id.btnDateRange:
        materialDatePicker.show(getChildFragmentManager(), "DATE_RANGE_PICKER");
        break;
    }
  }
}
