/*
 * Shows a driver's trip history in one RecyclerView, split into paid and unpaid tabs and filtered
 * by all, day or week, and loads it page by page from the trip history API. Every tab or filter
 * check goes through one listener, which bumps requestGeneration, clears both cached lists and
 * resets offsets before hitApiPaid or hitApiUnpaid builds a request. Each accepted reply appends
 * to its tab's list, updates both tab labels and swaps that tab's adapter in. It then calls
 * handleAdapterTask, which re-arms load-more so the next page is fetched through the same method.
 * The loading flag and requestGeneration are shared by both tabs.
 */
package com.dorranex.partner.fragments.driverMenu.earnings;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.earnings.adapters.AdapterTripHistory;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.request.RequestTripHistory;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.response.DataTrip;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.observer.RecyclerEmptySetObserver;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentEarningHistory extends BaseFragment {

    /**
     * Trips fetched so far for each tab. They live on the fragment, not the view, so they outlive
     * view recreation and let onViewCreated skip the first fetch when either list is non-empty.
     */
    private final List<DataTrip> mListPaid = new ArrayList<>();
    private final List<DataTrip> mListUnpaid = new ArrayList<>();
    @BindView(R.id.filterAll)
    RadioButton rbFilterAll;
    @BindView(R.id.filterDay)
    RadioButton rbFilterDay;
    @BindView(R.id.filterWeek)
    RadioButton rbFilterWeek;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Recreated by initRecyclerView each time the view is created, so they start empty and
     * onViewStateRestored refills them from the cached lists.
     */
    private AdapterTripHistory adapterPaid;
    private AdapterTripHistory adapterUnpaid;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.emptyText)
    AppCompatTextView emptyText;
    @BindView(R.id.emptyImg)
    AppCompatImageView emptyImg;

    @BindView(R.id.radioPaid)
    RadioButton radioPaid;
    @BindView(R.id.radioUnpaid)
    RadioButton radioUnpaid;

    /**
     * Offset of the next page to request for each tab. The first page is fetched at offset 0 with
     * limit + 1 (11) rows, so later pages start at 11, 21, 31 and so on. The totals come from the
     * reply's total_count and decide whether more pages exist.
     */
    private int offsetPaid = 0;
    private int totalTripsPaid = 0;
    private int offsetUnpaid = 0;
    private int totalTripsUnpaid = 0;
    private final int limit = 10;
    /**
     * True while a page request is pending, so scrolling cannot start a second page load. The
     * offline paths reset it, and so do the success and error handlers for the replies they
     * accept.
     */
    private boolean loading = false;
    /**
     * Incremented on every tab or filter change, so responses to earlier requests are ignored.
     */
    private int requestGeneration = 0;
    /**
     * The generation and body of the latest request. ApiCaller skips a request whose body matches
     * one still pending, so that earlier request's reply also answers a later, identical one.
     */
    private String latestRequest;

    public FragmentEarningHistory() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_earning_history, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(getString(R.string.earning_history));
        setOnToolbarDoneClickListener(view1 -> performHomeButtonPressed());
        updateToolbarDoneButtonWith(R.drawable.home_button);

        // The adapters and listeners must exist before the delayed fetches below run, because the
        // reply handlers use both.
        initRecyclerView();
        initRadioButtonListener();


        Bundle bundle = getArguments();
        // With EXTRA_INDEX_HOLDER the screen opens on the unpaid tab with the week filter. The
        // week button's listener is detached while it is checked, so only the radioUnpaid change
        // triggers a fetch, and that fetch reads the week filter. If radioUnpaid is already
        // checked, setChecked reports no change and nothing is fetched. Otherwise the paid first
        // page is fetched after the same delay, but only when both lists are empty.
        if (bundle != null && bundle.containsKey("EXTRA_INDEX_HOLDER")) {
            new Handler().postDelayed(() -> {
                rbFilterWeek.setOnCheckedChangeListener(null);
                rbFilterWeek.setChecked(true);
                rbFilterWeek.setOnCheckedChangeListener(checkedChangedListener);
                radioUnpaid.setChecked(true);
            }, 1500);
        } else if (mListPaid.size() == 0 && mListUnpaid.size() == 0)
            new Handler().postDelayed(this::hitApiPaid, 1500);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated. The freshly created adapters are empty, so the cached list of
        // whichever tab is checked is handed back to the RecyclerView.
        if (radioPaid.isChecked()) {
            recyclerView.setAdapter(adapterPaid);
            adapterPaid.updateList(mListPaid);
        } else {
            recyclerView.setAdapter(adapterUnpaid);
            adapterUnpaid.updateList(mListUnpaid);
        }
    }

    private void initRadioButtonListener() {
        rbFilterWeek.setOnCheckedChangeListener(checkedChangedListener);
        rbFilterDay.setOnCheckedChangeListener(checkedChangedListener);
        rbFilterAll.setOnCheckedChangeListener(checkedChangedListener);
        radioUnpaid.setOnCheckedChangeListener(checkedChangedListener);
        radioPaid.setOnCheckedChangeListener(checkedChangedListener);

    }

    /**
     * Acts only on the newly checked button, because the button unchecked in the same group fires
     * with isChecked false. Clearing both lists makes any tab or filter change refetch from offset
     * 0. The generation bump makes replies still pending for the old selection get discarded.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangedListener = (buttonView, isChecked) -> {
        if (isChecked) {
            requestGeneration++;
            mListPaid.clear();
            mListUnpaid.clear();
            onRadioTabsChanges(buttonView);
        }
    };

    private void onRadioTabsChanges(CompoundButton buttonView) {
        switch (buttonView.getId()) {
            case R.id.radioPaid:
                offsetPaid = 0;
                hitApiPaid();
                break;

            case R.id.radioUnpaid:
                offsetUnpaid = 0;
                hitApiUnpaid();
                break;

            default:
                offsetPaid = 0;
                offsetUnpaid = 0;
                // A filter change resets both tabs but fetches only the visible one, after a short
                // delay. The other tab is fetched from offset 0 when it is next checked.
                new Handler().postDelayed(() -> {
                    if (radioPaid.isChecked()) {
                        hitApiPaid();
                    } else {
                        hitApiUnpaid();
                    }
                }, 500);
                break;
        }
    }

    private void hitApiPaid() {

        // When offline, the offset is rolled back one page to undo the advance the load-more
        // callback made before it scheduled this call. Clearing loading lets the next scroll
        // retry.
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            offsetPaid = previousOffset(offsetPaid);
            loading = false;
            return;
        }
        // Captured so the reply handlers can tell whether the tab or filter changed while this
        // request was pending.
        final int generation = requestGeneration;

        loading = true;
        RequestTripHistory request = new RequestTripHistory();
        request.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
        // Example: the first call, at offset 0, asks for 11 rows. Load-more then sets offset 11
        // and asks for 10 rows, then offset 21, and so on.
        request.setLimit(offsetPaid == 0 ? limit + 1 : limit);
        request.setOffset(offsetPaid);
        request.setIsPaid(true);

        // 0 = all, 1 = day, 2 = week
        int param = 1;
        // Day (1) is the default, and week (2) is used whenever neither all nor day is checked.
        if (rbFilterAll.isChecked()) param = 0;
        else if (!rbFilterDay.isChecked()) param = 2;
        request.setFilter(param);

        activity.showProgressBar();
        final String body = new Gson().toJson(request);
        // Overwrites the shared latestRequest, so it holds the most recent paid or unpaid request.
        latestRequest = requestGeneration + " " + body;
        ApiCaller.getApiCaller().hitTripHistoryAPI(getContext(), request, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                // A reply is used if its generation is still current, or if the latest request has
                // the current generation and the same body. Example: a paid request is sent in
                // generation 1, the tabs switch twice to reach generation 3, and an identical paid
                // request is stored as latestRequest "3 …". The generation-1 reply is then
                // accepted for it.
                if (generation != requestGeneration && !latestRequest.equals(requestGeneration + " " + body)) {
                    activity.hideProgressBar();
                    return;
                }
                try {
                    if (jsonObject.has("ride_history")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("ride_history");
                        // An empty first page sets the empty-state text and image, and later pages
                        // never change them.
                        if (jsonArray.length() == 0 && offsetPaid == 0) {
                            emptyText.setText(R.string.hint_no_trip_history);
                            emptyImg.setImageResource(R.mipmap.empty_no_rides);
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            DataTrip data = DataConvert.get().toObject(object, DataTrip.class);
                            mListPaid.add(data);
                        }
                    }

                    if (jsonObject.has("total_count"))
                        totalTripsPaid = jsonObject.getInt("total_count");
                    // getDouble throws when paid_amount or unpaid_amount is missing, which skips
                    // the label updates. Trips parsed above stay in the list, and the adapter is
                    // still refreshed below.
                    double paidAmount = jsonObject.getDouble("paid_amount");
                    double unpaidAmount = jsonObject.getDouble("unpaid_amount");

                    // Both labels are updated from either tab's reply, so one fetch keeps both
                    // totals current.
                    radioPaid.setText(String.format(Locale.US, getString(R.string.paid_x), CommonUtils.getUtils().formatCurrencyValue((float) paidAmount)));
                    radioUnpaid.setText(String.format(Locale.US, getString(R.string.unpaid_x), CommonUtils.getUtils().formatCurrencyValue((float) unpaidAmount)));

                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    loading = false;
                }

                // Runs even after a parse failure, so whatever was parsed is still shown. A new
                // observer is registered on every accepted reply, before updateList is called.
                RecyclerEmptySetObserver emptySetObserver = new RecyclerEmptySetObserver(recyclerView, emptyView);
                adapterPaid.registerAdapterDataObserver(emptySetObserver);
                recyclerView.setAdapter(adapterPaid);
                adapterPaid.updateList(mListPaid);
                // Called after updateList here but before it in the unpaid handler. Its has-more
                // test reads the cached list sizes, not the adapter, so the order does not affect
                // it.
                handleAdapterTask();
                activity.hideProgressBar();
            }

            @Override
            public void onError(JSONObject jsonError, String errorCause) {
                activity.hideProgressBar();
                // Alerts appear even for a stale reply. A cause string takes precedence; otherwise
                // a JSON error body goes to userAccountDisabled.
                if (errorCause != null) {
                    CommonUtils.getUtils().showAlert(activity, errorCause);
                } else if (jsonError != null) {
                    activity.userAccountDisabled(activity, jsonError);
                }

                if (generation != requestGeneration && !latestRequest.equals(requestGeneration + " " + body)) return;
                // emptyText is null-checked because unbinding clears the view fields, and the
                // error may arrive after that.
                if (offsetPaid == 0 && emptyText != null) {
                    emptyText.setText(R.string.hint_no_trip_history);
                    emptyImg.setImageResource(R.mipmap.empty_no_rides);
                }
                // Rolls back the offset advanced for this failed page, so the next scroll asks for
                // it again.
                offsetPaid = previousOffset(offsetPaid);
                loading = false;
            }
        });
    }

    /**
     * Mirrors hitApiPaid for the unpaid tab, using offsetUnpaid, totalTripsUnpaid and mListUnpaid.
     * Here the progress bar is shown before loading is set.
     */
    private void hitApiUnpaid() {

        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            offsetUnpaid = previousOffset(offsetUnpaid);
            loading = false;
            return;
        }
        final int generation = requestGeneration;

        activity.showProgressBar();

        loading = true;
        RequestTripHistory request = new RequestTripHistory();
        request.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
        request.setLimit(offsetUnpaid == 0 ? limit + 1 : limit);
        request.setOffset(offsetUnpaid);
        request.setIsPaid(false);

        // 0 = all, 1 = day, 2 = week
        int param = 1;
        if (rbFilterAll.isChecked()) param = 0;
        else if (!rbFilterDay.isChecked()) param = 2;
        request.setFilter(param);

        final String body = new Gson().toJson(request);
        latestRequest = requestGeneration + " " + body;
        ApiCaller.getApiCaller().hitTripHistoryAPI(getContext(), request, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                if (generation != requestGeneration && !latestRequest.equals(requestGeneration + " " + body)) {
                    activity.hideProgressBar();
                    return;
                }
                try {
                    if (jsonObject.has("ride_history")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("ride_history");
                        if (jsonArray.length() == 0 && offsetUnpaid == 0) {
                            emptyText.setText(R.string.hint_no_trip_history);
                            emptyImg.setImageResource(R.mipmap.empty_no_rides);
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            DataTrip data = DataConvert.get().toObject(object, DataTrip.class);
                            mListUnpaid.add(data);
                        }
                    }

                    if (jsonObject.has("total_count"))
                        totalTripsUnpaid = jsonObject.getInt("total_count");
                    double paidAmount = jsonObject.getDouble("paid_amount");
                    double unpaidAmount = jsonObject.getDouble("unpaid_amount");

                    radioPaid.setText(String.format(Locale.US, getString(R.string.paid_x), CommonUtils.getUtils().formatCurrencyValue((float) paidAmount)));
                    radioUnpaid.setText(String.format(Locale.US, getString(R.string.unpaid_x), CommonUtils.getUtils().formatCurrencyValue((float) unpaidAmount)));

                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    loading = false;
                }

                RecyclerEmptySetObserver emptySetObserver = new RecyclerEmptySetObserver(recyclerView, emptyView);
                adapterUnpaid.registerAdapterDataObserver(emptySetObserver);
                recyclerView.setAdapter(adapterUnpaid);
                handleAdapterTask();
                adapterUnpaid.updateList(mListUnpaid);
                activity.hideProgressBar();
            }

            @Override
            public void onError(JSONObject jsonError, String errorCause) {
                activity.hideProgressBar();
                if (errorCause != null) {
                    CommonUtils.getUtils().showAlert(activity, errorCause);
                } else if (jsonError != null) {
                    activity.userAccountDisabled(activity, jsonError);
                }

                if (generation != requestGeneration && !latestRequest.equals(requestGeneration + " " + body)) return;
                if (offsetUnpaid == 0 && emptyText != null) {
                    emptyText.setText(R.string.hint_no_trip_history);
                    emptyImg.setImageResource(R.mipmap.empty_no_rides);
                }
                offsetUnpaid = previousOffset(offsetUnpaid);
                loading = false;
            }
        });
    }

    /**
     * Steps one page back, matching the advance in handleAdapterTask. For example, 21 gives 11,
     * and anything up to 11 gives 0, because the first page covers offsets 0 to 10.
     */
    private int previousOffset(int offset) {
        return offset <= limit + 1 ? 0 : offset - limit;
    }

    /**
     * Re-arms load-more on both adapters after every accepted reply. Each adapter is told whether
     * its tab has more trips than are cached, and gets a callback that checks the scroll position.
     */
    private void handleAdapterTask() {
        if (adapterPaid != null && adapterUnpaid != null) {
            adapterPaid.setLoadMoreOptions(totalTripsPaid > mListPaid.size(), v -> {
                if (recyclerView.getLayoutManager() != null) {

                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    // Fetches the next page only when three things hold: no request is pending,
                    // the last row is visible (first visible position plus visible child count
                    // reaches the item count), and fewer rows are shown than total_count. Example:
                    // with 11 rows and a total of 25, the offset becomes 11 and the reply brings
                    // the rows to 21. The next offset, 21, brings the last 4.
                    if (!loading && (visibleItemCount + pastVisibleItems) >= totalItemCount)
                        if (totalItemCount < totalTripsPaid) {
                            loading = true;
                            // loading is set before the delay, so repeated callbacks during the
                            // 500 ms wait cannot advance the offset twice.
                            offsetPaid = offsetPaid == 0 ? limit + 1 : offsetPaid + limit;
                            final int generation = requestGeneration;
                            new Handler().postDelayed(() -> {
                                // The generation check drops this page load if the tab or filter
                                // changed during the delay.
                                if (generation == requestGeneration) hitApiPaid();
                            }, 500);
                        }
                }
            });

            // Same logic for the unpaid tab, with its own offset and total.
            adapterUnpaid.setLoadMoreOptions(totalTripsUnpaid > mListUnpaid.size(), v -> {
                if (recyclerView.getLayoutManager() != null) {

                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    if (!loading && (visibleItemCount + pastVisibleItems) >= totalItemCount)
                        if (totalItemCount < totalTripsUnpaid) {
                            loading = true;
                            offsetUnpaid = offsetUnpaid == 0 ? limit + 1 : offsetUnpaid + limit;
                            final int generation = requestGeneration;
                            new Handler().postDelayed(() -> {
                                if (generation == requestGeneration) hitApiUnpaid();
                            }, 500);
                        }
                }
            });
        }
    }

    /**
     * The load-more callbacks cast the layout manager to LinearLayoutManager, so setting any other
     * kind here would make them throw.
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setVisibility(View.VISIBLE);

        adapterPaid = new AdapterTripHistory(activity);
        adapterUnpaid = new AdapterTripHistory(activity);
    }
}
