/*
 * Shows a paged list of completed Video rows for one client id. It matches the active list except
 * for requestType 2, the completed tab constant, its empty hint, and not fetching in
 * onViewCreated. The first page waits for the parent to call hitInstantAPI when this page is
 * selected. Later pages come from the load-more listener set in handleAdapterTasks, after a 500 ms
 * delay. Each successful response appends to mList and may update total. clientID must be set
 * before the view is created, and isLoading stops load-more clicks while a request is pending.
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

public class FragmentVideosComplete extends BaseFragment {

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
     * Rows kept across view recreation and added to by each page.
     */
    private List<Video> mList = new ArrayList<>();

    private int offset = 0;
    /**
     * Server row count; while it is 0, load-more stays off.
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
        // Builds the list without fetching, so a page the user never opens sends no request.
        initRecyclerView();
    }

    /**
     * Called from the parent's page listener. It fetches only while no rows are held and offset is
     * 0, so reselecting a filled page sends nothing.
     */
    void hitInstantAPI(){
        if(mList.size() == 0 && offset == 0) updateData();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated and refreshes load-more from the kept mList and total.
        handleAdapterTasks();
    }

    /**
     * The adapter is given the clientID held at this moment; a later setClientId does not reach it
     * from here.
     */
    private void initRecyclerView() {
        emptyText.setText(R.string.hint_no_completed_videos);
        emptyImg.setImageResource(R.mipmap.empty_no_documents);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdapterVideos(AppConstants.TAB_VIDEOS_COMPLETED, activity, mList );
        adapter.setClientId(clientID);
        recyclerView.setAdapter(adapter);
        //Set Empty/Placeholder View
        RecyclerEmptySetObserver observer = new RecyclerEmptySetObserver(recyclerView, emptyView);
        adapter.registerAdapterDataObserver(observer);
    }



    /**
     * Asks for LIMIT rows from offset, oldest first, with requestType 2 through
     * hitFetchActiveVideos. With no network nothing is sent and isLoading is cleared.
     */
    private void updateData() {
        RequestVideos videos = new RequestVideos();
        videos.setLimit(LIMIT);
        videos.setOffset(offset);
        videos.setClientId(clientID);
        videos.setDorranex_user_type(1);
        videos.setRequestType(2);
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
     * Offers load-more while total is above mList.size(), for example 10 of 30 rows. At 30 of 30
     * it is withdrawn.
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

                    // Example: 20 items, first visible 14 and 6 children give 14 + 6 = 20 >= 20
                    // and 20 < 30. With nothing pending, offset becomes 20.
                    if (!isLoading && (lastVisibleItem + firstVisibleItem) >= totalItemCount
                            && totalItemCount < total) {
                        isLoading = true;
                        offset = totalItemCount;
                        // The flag is raised before the delayed call, so a tap within the 500 ms
                        // or during the request does nothing.
                        new Handler().postDelayed(FragmentVideosComplete.this::updateData, 500);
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
