/*
 * Shows the driver's trips to do today. When the view is created it sets the toolbar title and
 * builds a vertical list with an empty-state observer. Tapping an item opens
 * FragmentAssignmentDetails with that trip as a serializable argument. After the view state is
 * restored, a delayed load checks the network and calls the to-do API. It merges the
 * "latest_today_trips" and "new_assigned_trips" sections into mList and hands the list to the
 * adapter. The buttons close this screen or swap it for the assignments list or the paged
 * live-trips list.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.paged.adapter.LatestTripAdapter;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataPagedTrip;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.observer.RecyclerEmptySetObserver;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentLatestTodayToDo extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.emptyImg)
    ImageView emptyImg;
    @BindView(R.id.emptyText)
    TextView emptyText;

    private LatestTripAdapter adapter;
    private boolean isLoading = false;
    /**
     * A single buffer reused across loads and refilled on each successful response. Latest-today
     * trips come first, followed by newly assigned ones.
     */
    private final List<DataAssignmentTrip> mList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_latest_today_to_do, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.queued_trips));
        setupUIElements();
    }

    /**
     * onViewStateRestored runs after onViewCreated, so the adapter built in setupUIElements
     * already exists when the load's callback updates it.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        /*Load data after a short delay*/
        new Handler().postDelayed(this::loadData, 600);
    }

    private void setupUIElements() {
        emptyImg.setImageResource(R.mipmap.empty_no_schedule_ride);
        emptyText.setText("No Trips Found To Do");

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // Registered before setAdapter and the initial notify, so the observer sees the first
        // change event.
        RecyclerEmptySetObserver observer = new RecyclerEmptySetObserver(recyclerView, emptyView);
        adapter = new LatestTripAdapter(activity, trip -> {
            Bundle bundle = new Bundle();
            // The details screen receives the whole trip under the key EXTRA_SCHEDULE_OBJ.
            bundle.putSerializable("EXTRA_SCHEDULE_OBJ", trip);

            Fragment fragment = new FragmentAssignmentDetails();
            fragment.setArguments(bundle);
            activity.openFragmentIn(R.id.mainActivity, fragment, true);
        });
        adapter.registerAdapterDataObserver(observer);
        recyclerView.setAdapter(adapter);
        // Fires a change while the adapter is still empty, so the observer runs once before any
        // data arrives.
        adapter.notifyDataSetChanged();
    }

    private void loadData() {
        if (isLoading) {
            return;
        }

        // Without a network connection, only the alert is shown: no progress bar appears, no
        // request is made and the current list stays.
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }

        activity.showProgressBar();
        ApiCaller.getApiCaller().hitLatestToDoAPI(getContext(), new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Cleared before parsing, so a reload replaces the list instead of appending to
                // it.
                mList.clear();

                // One try block covers both sections. If the third of five latest trips fails to
                // parse, mList keeps two trips and the new-assigned section is skipped.
                try {

                    // A missing key skips its section without error. A response holding only
                    // "new_assigned_trips" yields just those trips.
                    if(response.has("latest_today_trips")) {
                        JSONObject latestTodayTrips = response.getJSONObject("latest_today_trips");
                        if(latestTodayTrips.has("trips")) {
                            JSONArray array = latestTodayTrips.getJSONArray("trips");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                DataAssignmentTrip data = DataConvert.get().toObject(json, DataAssignmentTrip.class);
                                mList.add(data);
                            }
                        }
                    }

                    if(response.has("new_assigned_trips")) {
                        // Reuses the name latestTodayTrips, though it holds the new-assigned
                        // section.
                        JSONObject latestTodayTrips = response.getJSONObject("new_assigned_trips");
                        if(latestTodayTrips.has("trips")) {
                            JSONArray array = latestTodayTrips.getJSONArray("trips");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                DataAssignmentTrip data = DataConvert.get().toObject(json, DataAssignmentTrip.class);
                                mList.add(data);
                            }
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Guards against the response arriving after the fragment has lost its
                    // activity.
                    if (activity != null)
                        Toast.makeText(activity, "Some trips could not be loaded", Toast.LENGTH_LONG).show();
                }

                isLoading = false;
                // Runs even after a parse exception, so the partial list is still shown.
                handleAdapterTasks();
                if (activity != null)
                    activity.hideProgressBar();
            }

            @Override
            public void onError(JSONObject obj, String errorMessage) {
                isLoading = false;
                if (activity != null)
                    activity.hideProgressBar();
            }
        });
    }

    private void handleAdapterTasks() {
        adapter.updateList(mList);
    }


    private void sortAssignments(List<DataPagedTrip> mList) {
        // The comparator orders by ascending date because it returns -1 when o2 is later. For
        // example, dates 10, 30 and 20 become 10, 20, 30, and the reverse below yields 30, 20, 10,
        // latest first. A date that cannot be read returns 0.
        Collections.sort(mList, (o1, o2) -> {
            try {
                long dt1 = CommonUtils.getUtils().getDate(o2).getTime();
                long dt2 = CommonUtils.getUtils().getDate(o1).getTime();
                return dt1 > dt2 ? -1 : 1;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return 0;
        });
        Collections.reverse(mList);
    }

    @OnClick({R.id.btnCancel, R.id.btnAssignments, R.id.btnHangerLiveTrip})
    protected void OnClicks(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where a plain commit would throw.
                activity.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_bottom_to_top, R.anim.slide_top_to_bottom)
                        .remove(this).commitAllowingStateLoss();
                /*Delay so the remove animation can play*/
                new Handler().postDelayed(() -> activity.closeFragment(), 550);
                break;

            case R.id.btnAssignments:
                // Closes this screen before adding the assignments list.
                activity.closeFragment();
                activity.openNAddFragment(new FragmentListAssignmentTrips());
                break;

            case R.id.btnHangerLiveTrip:
                // When the user is not marked available, proceedWithPagedTrip runs first and
                // receives navigateToLiveTrips as its callback; otherwise navigation happens
                // directly.
                if (!AppPrefs.getPrefs().isUserAvailable())
                    CommonUtils.getUtils().proceedWithPagedTrip(activity, this::navigateToLiveTrips);
                else navigateToLiveTrips();
                break;
        }
    }

    private void navigateToLiveTrips() {
        FragmentListPagedTrips fragment = new FragmentListPagedTrips();
        Bundle bundle = new Bundle();
        // Passes the flag EXTRA_TARGET set to true to the paged trips list, and this screen is
        // closed before that list is added.
        bundle.putBoolean("EXTRA_TARGET", true);
        fragment.setArguments(bundle);
        activity.closeFragment();
        activity.openNAddFragment(fragment);
    }

}
