/*
 * Shows a list of videos as rows with a rounded, centre-cropped cover image, and can turn the last
 * position into a load-more footer. The caller sets the footer flag and click handler through
 * setLoadMoreOptions and the client id through setClientId. getItemViewType picks the row type,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder wires the clicks. Tapping a
 * video opens a DorranexVPlayer fragment through the activity, passing the tab type, video, client
 * id and a last-video flag as arguments.
 */
package com.dorranex.partner.fragments.driverMenu.account.adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.driverMenu.account.models.api.response.Video;
import com.dorranex.partner.fragments.videoPlayer.DorranexVPlayer;

import java.util.List;

public class AdapterVideos extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseActivity mContext;
    private List<Video> mList;
    private int tabType;
    private View.OnClickListener onClickMoreListener;
    /**
     * View type codes returned by getItemViewType and received by onCreateViewHolder.
     */
    private final int TYPE_FOOTER = 101, TYPE_NORMAL = 100;
    private boolean hasMoreDataToLoad = false;
    private String clientID;

    public AdapterVideos(int type, BaseActivity mContext, List<Video> mList){
        this.mContext = mContext;
        this.mList = mList;
        this.tabType = type;
    }

    public void setClientId(String clientID){this.clientID = clientID;}

    public void setLoadMoreOptions(boolean loadMore, View.OnClickListener clickListener){
        this.hasMoreDataToLoad = loadMore;
        this.onClickMoreListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int position){
        if(position == TYPE_FOOTER){
            View viewItem = LayoutInflater.from(mContext).inflate(R.layout.item_load_more, group, false);
            return new Footer(viewItem);
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_video, group, false);
            VideoHolder holder = new VideoHolder(view);
            ButterKnife.bind(holder, view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof Footer){
            Footer footer = (Footer)holder;
            // The footer only relays its click; with no listener set, taps do nothing.
            footer.itemView.setOnClickListener(v->{
                if(onClickMoreListener != null)  {
                    onClickMoreListener.onClick(v);
                }
            });
        }else{
            VideoHolder videoHolder = (VideoHolder) holder;
            Video video = getVideo(videoHolder);
            videoHolder.txtTitle.setText(video.getTitle());
            videoHolder.txtDescription.setText(video.getDescription());
            // Centre-crops first, then rounds the corners with a 20-pixel radius.
            RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(20));
            Glide.with(mContext).load(video.getCoverImage()).apply(requestOptions).into(videoHolder.imgThumbnail);
            holder.itemView.setOnClickListener(v->{
                // Log.d throws on a null message, so a missing content URL is logged as "null".
                Log.d("Video URL", String.valueOf(video.getContentUrl()));
                Fragment fragment = new DorranexVPlayer();
                Bundle extras = new Bundle();
                extras.putInt("tabType", tabType);
                // Evaluated at tap time, so it reflects the list size then; true only when exactly
                // one item is listed.
                extras.putBoolean("lastVideo",getItemCount() == 1);
                // The video is stored as a Serializable, so the player reads it back from the
                // Bundle.
                extras.putSerializable("videoObj", video);
                extras.putString("EXTRA_CLIENT_ID", clientID);
                fragment.setArguments(extras);
                mContext.openToAddFragment(fragment);
            });
        }
    }

    private Video getVideo(VideoHolder holder) {
        return mList.get(holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        // The list must not be null, and a footer shown at the end still counts as one of its
        // items.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With more data pending, the final list position becomes the footer instead of a video
        // row; e.g. five videos give four video rows and a footer at position 4.
        if(hasMoreDataToLoad && position == (mList.size() - 1)){ return TYPE_FOOTER;}
        return TYPE_NORMAL;
    }

    class Footer extends RecyclerView.ViewHolder{
        AppCompatTextView txtLoad;
        Footer(View itemView) { super(itemView);
            txtLoad = itemView.findViewById(R.id.txtLoadMore);
        }
    }

    //View Holder
    class VideoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtTitle)        AppCompatTextView txtTitle;
        @BindView(R.id.txtDescription)  AppCompatTextView txtDescription;
        @BindView(R.id.imgThumbnail)    AppCompatImageView imgThumbnail;
        VideoHolder(View itemView) {super(itemView);}
    }
}
