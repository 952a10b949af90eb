/*
 * Lists the driver's car bases in a paged RecyclerView, using the search text from the parent
 * FragmentCarbaseAffiliation. applyFirstTimeTabSelected resets paging and calls initData, which
 * sends one page request. Its reply appends entries to mList and moves any base whose admin id
 * matches the login client id to the top. handleAdapterTasks then refreshes the adapter and
 * installs a load-more callback that advances the offset and schedules the next initData. A
 * generation counter, bumped on each restart, lets stale delayed loads and replies be dropped.
 */
package com.dorranex.partner.fragments.carbaseAffiliation;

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
import com.dorranex.partner.fragments.carbaseAffiliation.adapters.MyBaseAdapter;
import com.dorranex.partner.fragments.carbaseAffiliation.models.request.RequestCarBases;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.observer.RecyclerEmptySetObserver;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMyCarBase extends BaseFragment {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.emptyView) View emptyView;
    @BindView(R.id.emptyText) AppCompatTextView emptyText;
    @BindView(R.id.emptyImg) AppCompatImageView emptyImg;

    protected MyBaseAdapter adapter;

    /**
     * Supplies the search field and the details listener; initData does nothing while this is
     * null.
     */
    private FragmentCarbaseAffiliation affiliation;

    /**
     * offset is the start index of the next request and total is the server's totalCount. Offsets
     * run 0, FIRST, FIRST+LIMIT and so on, which here is 0, 50, 60, 70 with limits 50, 10, 10.
     */
    private int offset = 0;
    private int total = 0;

    private final int LIMIT = 10;
    private final int FIRST = 50;
    /**
     * True from the moment a load-more is scheduled until its reply or failure, so further scroll
     * callbacks cannot queue a second page.
     */
    private boolean isLoading = false;

    /**
     * Incremented on every restart from the first page; responses and delayed loads from an
     * earlier generation are ignored.
     */
    private int generation = 0;

    /**
     * The generation and body of the latest request. ApiCaller skips a request whose body matches
     * one still pending, so that earlier request's reply also answers a later, identical one.
     */
    private String latestRequest;

    /**
     * The adapter is built on this same list, so entries added here show up after
     * notifyDataSetChanged.
     */
    private final List<ResponseCarBase> mList = new ArrayList<>();

    /**
     * Leaves affiliation null, so initData returns at its guard and nothing is fetched.
     */
    @Deprecated
    public FragmentMyCarBase() {
        super();
    }

    FragmentMyCarBase(FragmentCarbaseAffiliation affiliation) {
        this.affiliation = affiliation;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layer_recyclerview,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MyBaseAdapter(activity, mList);
        recyclerView.setAdapter(adapter);

        RecyclerEmptySetObserver observer = new RecyclerEmptySetObserver(recyclerView,emptyView);
        adapter.registerAdapterDataObserver(observer);

    }

    @Override
    public void onDestroyView() {
        // Paging restarts from zero when the view is rebuilt, but mList and generation are kept.
        offset = 0;
        total = 0;
        super.onDestroyView();
    }

    private void handleAdapterTasks() {
        // Returns once the views are gone, because emptyText, emptyImg and recyclerView would be
        // null.
        if (adapter == null || emptyText == null) return;

        emptyText.setText(R.string.hint_no_carbase_added);
        emptyImg.setImageResource(R.mipmap.empty_no_rides);

        // Load-more is enabled only while total exceeds the loaded count, for example a total of
        // 73 with 50 loaded.
        adapter.setLoadMoreOptions(total > mList.size(),v -> {
            if (recyclerView.getLayoutManager() != null) {

                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int childCount = recyclerView.getLayoutManager().getChildCount();
                // Despite its name, this holds the first visible position. For example, first
                // position 42 plus 8 children reaches 50 items, and with a total of 73 the next
                // page is requested.
                int visibleItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                if (!isLoading && (visibleItemCount + childCount >= totalItemCount && totalItemCount < total)) {
                    isLoading = true;
                    // The first step jumps from 0 to FIRST because the first request asked for
                    // FIRST items; later steps add LIMIT.
                    offset = (offset == 0) ? FIRST : (offset + LIMIT);

                    // A restart during the 500 ms delay bumps generation, so the posted runnable
                    // then skips initData.
                    final int scheduledGeneration = generation;
                    new Handler().postDelayed(() -> {
                        if (scheduledGeneration == generation) initData();
                    },500);
                }
            }
        });

        adapter.setDetailsListener (affiliation.detailsListener);

        adapter.notifyDataSetChanged();

    }

    void applyFirstTimeTabSelected() {
        // Bumping generation first invalidates pending delayed loads and replies in flight before
        // the list is cleared.
        generation++;
        offset = 0;
        total = 0;
        isLoading = false;

        mList.clear();
        if (adapter != null) {
            adapter.clearList(mList);
        }

        initData();
    }

    private void initData() {
        if (activity == null || affiliation == null || affiliation.edtSearch == null) return;

        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            // A failed load-more undoes its offset step, for example 60 back to 50 or FIRST back
            // to 0, so the same page is requested on the next scroll.
            if (isLoading) {
                offset = offset == FIRST ? 0 : offset - LIMIT;
                isLoading = false;
            }
            handleAdapterTasks();
            return;
        }

        RequestCarBases payload = new RequestCarBases();
        payload.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
        payload.setRequestType(0);
        // searchFlag is "1" for non-empty search text and "0" otherwise; the text itself is always
        // sent.
        payload.setSearchFlag(((affiliation.edtSearch.getText().length() > 0) ? "1" : "0"));
        payload.setSearchString((affiliation.edtSearch.getText().toString()));
        payload.setOffset(offset);
        payload.setLimit(offset == 0 ? FIRST : LIMIT);

        activity.showProgressBar();

        final int requestGeneration = generation;
        final String body = new Gson().toJson(payload);
        // Records this request's generation and body for the staleness check in both callbacks.
        latestRequest = generation + " " + body;

        ApiCaller.getApiCaller().hitFetchCarBasesData(activity, payload, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject responseObject) {
                // A reply is dropped only if it is from an older generation and the latest request
                // differs. For example, a restart to generation 2 with the same search sets
                // latestRequest to "2 " plus the same body, so the generation 1 reply is still
                // used.
                if (requestGeneration != generation && !latestRequest.equals(generation + " " + body)) {
                    activity.hideProgressBar();
                    return;
                }
                // isLoading is reset below whether or not "carBase" is present.
                if (responseObject.has("carBase")) {
                    LoginDriverData loginData = AppPrefs.getPrefs().getLoginData();
                    try {
                        JSONArray array = responseObject.getJSONArray("carBase");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            ResponseCarBase carBase = DataConvert.get().toObject(object, ResponseCarBase.class);
                            // An exception on any entry ends the loop, and entries already added
                            // stay in mList.
                            if (carBase.getAdminId().equalsIgnoreCase(loginData.getClient_id()))
                                mList.add(0,carBase);
                            else
                                mList.add(carBase);
                        }

                        // Without totalCount, total keeps its previous value.
                        if (responseObject.has("totalCount")) {
                            total = responseObject.getInt("totalCount");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isLoading = false;
                activity.hideProgressBar();
                handleAdapterTasks();
            }

            @Override
            public void onError(JSONObject jsonObject, String errorMsg) {
                activity.hideProgressBar();
                // The progress bar is hidden before the staleness check, so even a dropped error
                // clears it.
                if (requestGeneration != generation && !latestRequest.equals(generation + " " + body)) return;
                if (errorMsg != null) {
                    CommonUtils.getUtils().showAlert(activity, errorMsg);
                } else if (jsonObject != null) {
                    activity.userAccountDisabled(activity, jsonObject);
                }
                handleAdapterTasks();
                isLoading = false;
            }
        });
    }

    private void adSomeData() throws Exception {

        JSONObject json1 = new JSONObject("{ \"admin_id\" : \"378\", \"business_name\" : \"Test-378\", \"country_name\" : \"USA\" }");
        ResponseCarBase carBase1 = DataConvert.get().toObject(json1, ResponseCarBase.class);
        mList.add(carBase1);

        JSONObject json2 = new JSONObject("{ \"admin_id\" : \"350\", \"business_name\" : \"Test-350\", \"country_name\" : \"USA\" }");
        ResponseCarBase carBase2 = DataConvert.get().toObject(json2, ResponseCarBase.class);
        mList.add(carBase2);
    }
}
