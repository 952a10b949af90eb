/*
 * Shows a paged list of Video rows for one client id, with emptyView and its hint as the
 * placeholder. onViewCreated builds the RecyclerView and adapter, then fetches the first page
 * through hitInstantAPI. Each later page is requested by the click listener that
 * handleAdapterTasks hands the adapter, after a 500 ms delay. Each successful response appends
 * rows to mList and may update total, and handleAdapterTasks then decides again whether more can
 * be loaded. setClientId has to run before the view is created, because initRecyclerView and each
 * request read clientID. isLoading blocks a second load-more request while one is pending.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.account.adapter.AdapterVideos;
import com.dorranex.partner.fragments.driverMenu.account.models.api.request.RequestVideos;
import com.dorranex.partner.fragments.driverMenu.account.models.api.response.Video;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.observer.RecyclerEmptySetObserver;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentVideosActive extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.emptyText)
    AppCompatTextView emptyText;
    @BindView(R.id.emptyImg)
    AppCompatImageView emptyImg;
    private AdapterVideos adapter;
    private String clientID;

    /**
     * Rows loaded so far, appended page by page. onDestroyView leaves it intact, so a recreated
     * view shows them without a new request.
     */
    private List<Video> mList = new ArrayList<>();

    /**
     * Index of the first row to request; a load-more click sets it to the current item count.
     */
    private int offset = 0;
    /**
     * Row count from the last response that carried it. While it stays 0, load-more is off.
     */
    private int total = 0;

    private final int LIMIT = 10;

    private boolean isLoading = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layer_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initRecyclerView();
        hitInstantAPI();
    }

    /**
     * Fetches only when no rows are held and offset is 0, so returning to a page that already has
     * rows sends nothing. An empty first result leaves both at 0, so the next call asks again.
     */
    void hitInstantAPI(){
        if(mList.size() == 0 && offset == 0) updateData();
    }

    /**
     * Runs after onViewCreated, so on a recreated view the kept mList and total restore the
     * load-more state at once.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        handleAdapterTasks();
    }

    /**
     * The adapter gets the clientID held now. The observer, built with recyclerView and emptyView,
     * is registered so it hears each data change.
     */
    private void initRecyclerView() {
        emptyText.setText(R.string.hint_no_active_videos);
        emptyImg.setImageResource(R.mipmap.empty_no_documents);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdapterVideos(AppConstants.TAB_VIDEOS_ACTIVE, activity, mList );
        adapter.setClientId(clientID);
        recyclerView.setAdapter(adapter);
        //Set Empty/Placeholder View
        RecyclerEmptySetObserver observer = new RecyclerEmptySetObserver(recyclerView, emptyView);
        adapter.registerAdapterDataObserver(observer);
    }



    /**
     * Requests LIMIT rows from offset, sorted oldest first. With no network nothing is sent and
     * isLoading is cleared.
     */
    private void updateData() {
        RequestVideos videos = new RequestVideos();
        videos.setLimit(LIMIT);
        videos.setOffset(offset);
        videos.setClientId(clientID);
        videos.setDorranex_user_type(1);
        videos.setRequestType(1);
        videos.setSortBy("created_at");
        videos.setSortOrder("asc");
        if(CommonUtils.getUtils().isNetworkConnected()){
            activity.showProgressBar();
            ApiCaller.getApiCaller().hitFetchActiveVideos(getContext(), videos, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    activity.hideProgressBar();
                    try{
                        //received data
                        if(response.has("virtual_orientation_data")){
                            JSONArray docArray = response.getJSONArray("virtual_orientation_data");
                            for(int i = 0; i < docArray.length(); i++) {
                                JSONObject object = docArray.getJSONObject(i);
                                Video video = DataConvert.get().toObject(object, Video.class);
                                mList.add(video);
                            }
                        }
                        if(response.has("total_virtual_orientation_data")){
                            total = response.getInt("total_virtual_orientation_data");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    isLoading = false;
                    handleAdapterTasks();
                }

                @Override
                public void onError(JSONObject response, String error) {
                    activity.hideProgressBar();
                    if(error != null) CommonUtils.getUtils().showAlert(activity, error);
                    else if(response != null){
                        activity.userAccountDisabled(activity, response);
                    }
                    isLoading = false;
                }
            });
        } else {
            isLoading = false;
        }
    }


    @Override
    public void onDestroyView() {
        // mList and total are kept across view recreation, so only the offset resets here.
        offset = 0;
        super.onDestroyView();
    }

    /**
     * Load-more is on while total exceeds the rows held. For example, total 25 with 10 rows turns
     * it on, and 25 rows turns it off.
     */
    private void handleAdapterTasks() {
        if(adapter == null) return;
        adapter.setLoadMoreOptions(total > mList.size(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recyclerView.getLayoutManager() != null){
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    int lastVisibleItem = recyclerView.getLayoutManager().getChildCount();
                    int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    // Loads only when nothing is pending, the visible window reaches the last item
                    // and the server has more. For example, 10 items, first visible 3 and 7
                    // children give 3 + 7 = 10 >= 10 and 10 < 25, so offset becomes 10.
                    if (!isLoading && (lastVisibleItem + firstVisibleItem) >= totalItemCount
                            && totalItemCount < total) {
                        isLoading = true;
                        offset = totalItemCount;
                        // Because isLoading is set before the 500 ms post, clicks during the delay
                        // or the request do nothing.
                        new Handler().postDelayed(FragmentVideosActive.this::updateData, 500);
                    }
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    void setClientId(String clientId) {
        this.clientID = clientId;
    }
}
