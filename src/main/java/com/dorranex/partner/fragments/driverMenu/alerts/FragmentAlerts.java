/*
 * Shows the driver's alerts as a paged vertical list fetched from the alerts API, with an
 * empty-state view driven by an observer on the adapter. onViewCreated connects the adapter to the
 * shared mListAlerts list and calls initData for the first page. Each successful page is appended
 * to that list and records the server's total count, after which handleAdapterTasks refreshes the
 * adapter's load-more footer. A footer click advances offset and schedules initData again, and
 * isLoading blocks further load-more clicks until that page answers. rollbackPage undoes the
 * offset step when a page fails or cannot be sent.
 */
package com.dorranex.partner.fragments.driverMenu.alerts;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.alerts.adapter.AdapterAlerts;
import com.dorranex.partner.fragments.driverMenu.alerts.models.api.request.RequestAlerts;
import com.dorranex.partner.fragments.driverMenu.alerts.models.api.response.ResponseAlert;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.observer.RecyclerEmptySetObserver;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This fragment is to show a list of Alerts.
 */
public class FragmentAlerts extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.emptyText)
    AppCompatTextView emptyText;
    @BindView(R.id.emptyImg)
    AppCompatImageView emptyImg;
    private AdapterAlerts adapterAlerts;
    /**
     * Owned by this fragment and passed by reference to AdapterAlerts, so appending here and then
     * calling notifyDataSetChanged is how new rows reach the screen.
     */
    private List<ResponseAlert> mListAlerts = new ArrayList<>();
    /**
     * offset is the index of the next page to request, and total is the server's total_count.
     * total stays 0 until a response carries it, which keeps the load-more footer off.
     */
    private int offset = 0, total = 0;
    /**
     * Page size; the first page asks for limit + 1 rows, so later offsets run 11, 21, 31 and so
     * on.
     */
    private final int limit = 10;
    /**
     * Set when a load-more click advances offset and cleared when that page answers or is rolled
     * back; while it is set, further load-more clicks are ignored.
     */
    private boolean isLoading = false;

    /**
     * Default constructor
     */
    public FragmentAlerts() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(getString(R.string.alerts));

        adapterAlerts = new AdapterAlerts(getContext(), mListAlerts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterAlerts);
        RecyclerEmptySetObserver dataObserver = new RecyclerEmptySetObserver(recyclerView, emptyView);
        adapterAlerts.registerAdapterDataObserver(dataObserver);

        // The list field outlives onDestroyView while offset is reset there, so rows from an
        // earlier view are dropped before the first page is requested again.
        mListAlerts.clear();
        initData();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Re-applies the load-more options and refreshes the adapter once the restored view is in
        // place.
        handleAdapterTasks();
    }

    /** A load-more that did not load steps the offset back and frees load-more again. */
    private void rollbackPage() {
        // Only a page started by load-more moved offset, so only then is it stepped back, for
        // example 11 goes to 0 and 21 goes to 11; an initial load leaves offset at 0.
        if (isLoading) offset = offset <= limit + 1 ? 0 : offset - limit;
        isLoading = false;
    }

    private void initData() {
        // With no connection nothing is sent, and a pending load-more is undone at once so the
        // same page can be requested again.
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            rollbackPage();
            return;
        }
        RequestAlerts requestAlerts = new RequestAlerts();
        requestAlerts.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
        requestAlerts.setOffset(this.offset);
        // The first page is sent as offset 0 with limit 11; a later page is sent as, for example,
        // offset 11 with limit 10.
        requestAlerts.setLimit(offset == 0 ? limit + 1 : limit);

        activity.showProgressBar();

        ApiCaller.getApiCaller().hitAlertsListAPI(getContext(),
                requestAlerts,
                new ApiCallListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.has("alerts")) {
                            try {
                                JSONArray jsonArray = response.getJSONArray("alerts");
                                // Each element is converted and appended, so pages build up in
                                // arrival order; a parse or conversion exception ends the loop but
                                // keeps the rows already added.
                                for (int position = 0; position < jsonArray.length(); position++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(position);
                                    ResponseAlert responseAlert = DataConvert.get().toObject(jsonObject,
                                            ResponseAlert.class);
                                    mListAlerts.add(responseAlert);
                                }
                                // Without total_count in the response, total keeps its previous
                                // value.
                                if (response.has("total_count"))
                                    total = response.getInt("total_count");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isLoading = false;
                            // The empty-state hint is set only when the first page returns
                            // nothing, and only while the views are bound (the answer can arrive
                            // after unbind); any non-empty result marks all notifications as read.
                            if (mListAlerts.size() == 0 && offset == 0) {
                                if (emptyText != null) {
                                    emptyText.setText(R.string.hint_no_alerts);
                                    emptyImg.setImageResource(R.mipmap.empty_no_notification);
                                }
                            } else {
                                //set isRead status to All notifications.
                                setNotificationsAreRead();
                            }
                        }
                        activity.hideProgressBar();
                        // Runs after every success, so the footer flag is recomputed from the new
                        // list size; for example, a total of 25 against 21 rows keeps load-more
                        // on.
                        handleAdapterTasks();
                    }

                    @Override
                    public void onError(JSONObject response, String errorMessage) {
                        activity.hideProgressBar();
                        // A message is shown when there is one; otherwise a non-null response body
                        // goes to the account-disabled handler.
                        if (errorMessage != null)
                            CommonUtils.getUtils().showAlert(activity, errorMessage);
                        else if (response != null)
                            activity.userAccountDisabled(activity, response);

                        if (offset == 0 && emptyText != null) {
                            emptyText.setText(R.string.hint_no_alerts);
                            emptyImg.setImageResource(R.mipmap.empty_no_notification);
                        }
                        // Steps offset back so the failed page can be requested again.
                        rollbackPage();
                    }
                });
    }

    /**
     * Sends the read-all call without waiting on its result; it is skipped without a connection,
     * and only a non-null error body is acted on.
     */
    private void setNotificationsAreRead() {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            return;
        }
        ApiCaller.getApiCaller().hitReadNotificationsAPI(activity,
                new ApiCallListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        //no-action
                    }

                    @Override
                    public void onError(JSONObject response, String errorMessage) {
                        if (response != null)
                            activity.userAccountDisabled(activity, response);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // The fragment instance can outlive its view, so paging restarts from the first page when
        // the view is recreated.
        offset = 0;
        total = 0;
        super.onDestroyView();
    }

    private void handleAdapterTasks() {
        // Returns early before onViewCreated has created the adapter.
        if (adapterAlerts == null)
            return;
        // The footer is offered only while fewer rows are held than the server's total.
        adapterAlerts.setLoadMoreOptions(total > mListAlerts.size(),
                v -> {
                    if (recyclerView.getLayoutManager() != null) {
                        // Total items in list
                        int totalItem = recyclerView.getLayoutManager().getItemCount();
                        // Visible items in list
                        int visibleItems = recyclerView.getLayoutManager().getChildCount();
                        // Position of the first visible item
                        int lastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                        // Loads only when no page is in flight, the end of the list is on screen,
                        // and fewer items are shown than total.
                        if (!isLoading && (visibleItems + lastVisibleItems >= totalItem)
                                && totalItem < total) {
                            isLoading = true;
                            // Moves from 0 to 11 after the first page of 11 rows; after that,
                            // offset grows by 10 each time.
                            this.offset = this.offset == 0 ? limit + 1 : this.offset + limit;
                            // Runs after 500 ms through a Handler on the current thread's looper.
                            new Handler().postDelayed(this::initData, 500);
                        }
                    }
                });
        adapterAlerts.notifyDataSetChanged();
    }
}
