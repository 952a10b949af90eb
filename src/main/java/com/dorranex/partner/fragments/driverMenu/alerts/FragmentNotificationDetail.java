/*
 * Shows one alert's subject, message and relative creation time, read from a serializable
 * ResponseAlert passed under the "object" argument. AdapterAlerts opens this screen for alerts
 * that have no ride category and a schedule flag that is null or "0". The toolbar done button is
 * turned into a home button only when an alert is present.
 */
package com.dorranex.partner.fragments.driverMenu.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.alerts.models.api.response.ResponseAlert;
import com.dorranex.partner.utils.CommonUtils;

/**
 * This fragment is to show a notification detail.
 */
public class FragmentNotificationDetail extends BaseFragment {

    @BindView(R.id.notificationTitle)
    AppCompatTextView title;
    @BindView(R.id.notificationDesc)
    AppCompatTextView description;
    @BindView(R.id.notificationTime)
    AppCompatTextView timeAgo;

    /**
     * Default constructor
     */
    public FragmentNotificationDetail() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(getString(R.string.notification_details));

        ResponseAlert object = null;
        if (getArguments() != null) {
            // Missing arguments, or a missing or null "object" entry, leave object null.
            object = (ResponseAlert) getArguments().getSerializable("object");
        }
        // Without an alert the text views keep their layout content, and no home button is
        // installed.
        if (object == null)
            return;

        title.setText(object.getSubject());
        description.setText(object.getMessage());
        // The creation time is formatted the same relative way as in the alert list.
        timeAgo.setText(CommonUtils.getUtils().getTimeAgo(object.getCreatedAt()));

        // The done button's click calls performHomeButtonPressed, and its image is replaced with
        // the home drawable.
        setOnToolbarDoneClickListener(v -> performHomeButtonPressed());
        updateToolbarDoneButtonWith(R.drawable.home_button);


    }

}
