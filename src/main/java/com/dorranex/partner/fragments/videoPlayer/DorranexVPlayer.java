package com.dorranex.partner.fragments.videoPlayer;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.account.models.api.request.SubmitVideoStat;
import com.dorranex.partner.fragments.driverMenu.account.models.api.response.Video;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.json.JSONObject;

/**
 * Plays an orientation video (argument videoObj) and closes when it ends. A video opened from the
 * active tab (tabType 100) is reported as completed first; the completed tab and the intro video
 * (tabType 110) only close.
 */
public class DorranexVPlayer extends BaseFragment {

    private static final int TAB_ACTIVE = 100;

    private VideoView videoView;
    private Video video;
    private int tabType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dorranex_vplayer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = requireArguments();
        video = (Video) bundle.getSerializable("videoObj");
        tabType = bundle.getInt("tabType");
        setToolbarTitle(video.getTitle());

        videoView = view.findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(getContext()));
        videoView.setOnPreparedListener(mp -> {
            activity.hideProgressBar();
            videoView.start();
        });
        videoView.setOnCompletionListener(mp -> onVideoCompleted());
        videoView.setOnErrorListener((mp, what, extra) -> {
            activity.hideProgressBar();
            CommonUtils.getUtils().showAlert(getContext(), String.format(getString(R.string.error_player), what + "/" + extra));
            return true;
        });
        activity.showProgressBar();
        videoView.setVideoURI(Uri.parse(video.getContentUrl()));
    }

    private void onVideoCompleted() {
        if (tabType != TAB_ACTIVE) {
            activity.closeFragment();
            return;
        }
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }
        SubmitVideoStat stat = new SubmitVideoStat();
        // Driver user type 1, as in the video list request.
        stat.setDorranex_user_type(1);
        stat.setVirtual_orientation_master_id(video.getVirtualOrientationMasterId());
        activity.showProgressBar();
        ApiCaller.getApiCaller().hitCompletedTheVideo(getContext(), stat, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                // Closed only while this player is still open (the view clears videoView).
                if (videoView != null) activity.closeFragment();
            }

            @Override
            public void onError(JSONObject response, String error) {
                activity.hideProgressBar();
                if (error != null) {
                    CommonUtils.getUtils().showAlert(activity, error);
                } else if (response != null) {
                    activity.userAccountDisabled(activity, response);
                }
            }
        });
    }

    @Override
    public void onPause() {
        if (videoView != null) videoView.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        super.onDestroyView();
    }
}
