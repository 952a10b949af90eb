/*
 * Lets the user set a stored volume level with a seek bar in a dialog fragment, then sends the app
 * settings to the server when the view is torn down. getVolumeController stores the activity
 * statically and returns a shared fragment. On view creation, the bar's maximum comes from the
 * device's maximum volume and its position from the saved preference. Each change is written back
 * immediately.
 */
package com.dorranex.partner.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.BaseDialogFragment;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.json.JSONObject;

public class DialogVolumeController extends BaseDialogFragment {
    private static DialogVolumeController INSTANCE = new DialogVolumeController();
    private static BaseActivity activity;
    @BindView(R.id.volumeSeekbar)
    AppCompatSeekBar seekBar;

    public DialogVolumeController() {
    }

    /**
     * Stores the activity statically and returns the current shared fragment without creating one.
     */
    public static DialogVolumeController getVolumeController(BaseActivity activity) {
        DialogVolumeController.activity = activity;
        return INSTANCE;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_volume_control, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getContext() == null) return;
        int max = CommonUtils.getUtils().getDeviceMaxVolume(getContext());
        seekBar.setMax(max);

        int volume;
        // A stored value of -1 means no volume has been saved yet, so the device maximum is used
        // and saved. For example, a maximum of 15 with nothing saved gives progress 15 and stores
        // 15.
        if (AppPrefs.getPrefs().getVolume() == -1) {
            volume = max;
            AppPrefs.getPrefs().setVolume(volume);
        } else {
            volume = AppPrefs.getPrefs().getVolume();
        }
        seekBar.setProgress(volume);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change is saved, including changes not made by the user, so closing needs
                // no separate save step.
                AppPrefs.getPrefs().setVolume(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reapplies the saved volume after state restore, so the bar shows the preference rather
        // than any restored position.
        int volume = AppPrefs.getPrefs().getVolume();
        seekBar.setProgress(volume);
    }

    @OnClick(R.id.btnVolumeCancel)
    void onCancel(View view) {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        final BaseActivity host = (BaseActivity) getActivity();
        activity = null;
        // The settings request is sent on every view teardown, not only after a change. When
        // offline, only the no-internet alert is shown.
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
        } else {
            host.showProgressBar();
            ApiCaller.getApiCaller().hitUpdateAppSettings(host, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    host.hideProgressBar();
                }

                @Override
                public void onError(JSONObject response, String error) {
                    host.hideProgressBar();
                    if (error != null) {
                        CommonUtils.getUtils().showAlert(host, error);
                    } else if (response != null) {
                        host.userAccountDisabled(host, response);
                    }
                }
            });
        }

        // A fresh fragment is handed out the next time the controller is requested
        INSTANCE = new DialogVolumeController();
        super.onDestroyView();
    }
}
