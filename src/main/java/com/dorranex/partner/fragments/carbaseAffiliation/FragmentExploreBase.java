/*
 * Shows a paged, searchable list of car bases from the server in a vertical RecyclerView with an
 * empty view. applyFirstTimeTabSelected resets paging and mList, then calls initData, which builds
 * a request from the host's search text and the current offset and appends the returned items to
 * mList. On success, on error and with no network, initData finishes in handleAdapterTasks, which
 * sets the adapter's load-more state from total against mList.size(), passes on both listeners and
 * redraws. The load-more callback advances offset and schedules the next initData, and
 * rollbackPage undoes that advance when the load fails.
 */
package com.dorranex.partner.fragments.carbaseAffiliation;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.carbaseAffiliation.adapters.ExploreAdapter;
import com.dorranex.partner.fragments.carbaseAffiliation.models.request.RequestCarBases;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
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

public class FragmentExploreBase extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.emptyText)
    AppCompatTextView emptyText;
    @BindView(R.id.emptyImg)
    AppCompatImageView emptyImg;
    /**
     * Read by the host's onPageSelected, which reloads this page when the adapter exists but holds
     * zero items; null until onViewCreated runs.
     */
    protected ExploreAdapter adapter;
    private RequestSubmissionListener submissionListener;
    /**
     * offset is where the next page starts on the server and total is the server's totalCount;
     * both go back to 0 when the view is destroyed.
     */
    private int offset = 0, total = 0;
    private final int LIMIT = 10;
    /**
     * Blocks a second load-more while one is pending, and tells rollbackPage whether an offset
     * advance needs undoing.
     */
    private boolean isLoading = false;
    /**
     * Collects every page loaded since the last reset; total > mList.size() decides whether more
     * pages can be requested.
     */
    private List<ResponseCarBase> mList = new ArrayList<>();
    private FragmentCarbaseAffiliation affiliation;

    @Deprecated
    public FragmentExploreBase() {
    }

    /**
     * The host passes itself so this page can read its search box and detailsListener.
     */
    FragmentExploreBase(FragmentCarbaseAffiliation affiliation) {
        this.affiliation = affiliation;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layer_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ExploreAdapter(activity, mList);
        recyclerView.setAdapter(adapter);

        RecyclerEmptySetObserver observer = new RecyclerEmptySetObserver(recyclerView, emptyView);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void onDestroyView() {
        // Resetting paging along with the view makes the next load start from the first page.
        offset = 0;
        total = 0;
        super.onDestroyView();
    }

    private void handleAdapterTasks() {

        // Both views are null once unbound, so a response that arrives after the view is gone adds
        // to mList but updates no view.
        if (adapter != null && emptyText != null) {
            emptyText.setText(R.string.hint_no_carbase_found);
            emptyImg.setImageResource(R.mipmap.empty_no_rides);
            // Load-more is offered only while the server total exceeds the rows held, for example
            // a total of 25 with 11 rows loaded.
            adapter.setLoadMoreOptions(total > mList.size(),
                    v -> {
                        if (recyclerView.getLayoutManager() != null) {
                            int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                            int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                            int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                            // A next page is requested only when no load is pending, the last row
                            // is visible (first visible position plus visible child count reaches
                            // the item count) and fewer items are shown than total.
                            if (!isLoading && ((visibleItemCount + pastVisibleItems) >= totalItemCount)) {
                                if (totalItemCount < total) {
                                    isLoading = true;
                                    // The first page asks for LIMIT + 1 = 11 rows at offset 0, so
                                    // the next pages start at 11, 21, 31 and so on.
                                    offset = offset == 0 ? LIMIT + 1 : offset + LIMIT;
                                    // isLoading stays true until the response or rollbackPage
                                    // clears it, so further scroll callbacks do nothing meanwhile.
                                    new Handler().postDelayed(this::initData, 500);
                                }
                            }
                        }
                    });
            adapter.setRequestSubmissionListener(submissionListener);
            adapter.setDetailsListener(affiliation.detailsListener);
            adapter.notifyDataSetChanged();
        }
    }


    void applyFirstTimeTabSelected() {

        // total is not reset here; it keeps its old value until a response carrying totalCount
        // replaces it.
        offset = 0;
        mList.clear();
        if (adapter != null) {
            adapter.clearList(mList);
        }
        initData();
    }

    private void initData() {

        // Without a connection an alert is shown, any pending page advance is undone and the
        // adapter is refreshed with what mList already holds.
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            rollbackPage();
            handleAdapterTasks();
            return;
        }

        RequestCarBases requestCarBases = new RequestCarBases();
        requestCarBases.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
        requestCarBases.setRequestType(1);//refers to base explore Tab
        // The flag is "1" whenever the host's search box holds any text and "0" otherwise; the
        // text itself is sent in both cases, even when empty.
        if (affiliation.edtSearch.getText().length() > 0)
            requestCarBases.setSearchFlag("1");
        else
            requestCarBases.setSearchFlag("0");
        requestCarBases.setSearchString(affiliation.edtSearch.getText().toString());
        requestCarBases.setOffset(offset);
        // 11 rows for the first page and 10 afterwards, matching the offset steps in the load-more
        // callback.
        requestCarBases.setLimit((offset == 0) ? (LIMIT + 1) : LIMIT);

        // Both callbacks hide the progress bar again.
        activity.showProgressBar();
        ApiCaller.getApiCaller().hitFetchCarBasesData(activity, requestCarBases, new ApiCallListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) {

                // Without a carBase key nothing is added, and load-more is still released.
                if (jsonObject.has("carBase")) {
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("carBase");

                        // Items are appended after earlier pages; if parsing fails partway, the
                        // items added before the failure stay and total is not updated.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            ResponseCarBase carBase = DataConvert.get().toObject(jsonObj, ResponseCarBase.class);
                            mList.add(carBase);
                        }

                        // When totalCount is absent, total keeps its previous value.
                        if (jsonObject.has("totalCount"))
                            total = jsonObject.getInt("totalCount");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isLoading = false;
                activity.hideProgressBar();
                handleAdapterTasks();
            }

            @Override
            public void onError(JSONObject jsonObject, String errorMessage) {

                activity.hideProgressBar();
                // An error message takes precedence; only when there is none is a non-null
                // jsonObject passed to userAccountDisabled.
                if (errorMessage != null) {
                    CommonUtils.getUtils().showAlert(activity, errorMessage);

                } else if (jsonObject != null) {
                    activity.userAccountDisabled(activity, jsonObject);
                }
                // rollbackPage runs while isLoading is still true, so a failed load-more undoes
                // its offset advance before isLoading is cleared.
                rollbackPage();
                handleAdapterTasks();
                isLoading = false;
            }
        });
    }


    /**
     * Set by the host before this page's view exists, and handed to the adapter on every
     * handleAdapterTasks.
     */
    void setRequestSubmissionListener(RequestSubmissionListener listener) {
        this.submissionListener = listener;
    }

    /**
     * Undoes one load-more step, for example 21 back to 11 and 11 back to 0; it acts only when
     * load-more set isLoading, so a failed first-page load leaves offset at 0.
     */
    private void rollbackPage() {
        if (isLoading) {
            offset = offset <= LIMIT + 1 ? 0 : offset - LIMIT;
            isLoading = false;
        }
    }

}
