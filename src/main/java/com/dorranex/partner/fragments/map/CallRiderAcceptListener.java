/*
 * Handles the accept and reject buttons of an alert; both clear FragmentRideFlow.mRideDialog.
 * Accept, when online, shows the progress bar and asks ApiCaller to call the rider, and
 * CallRiderApiListener receives the answer.
 */
package com.dorranex.partner.fragments.map;

import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;

class CallRiderAcceptListener implements AlertButtonClickListener
{
    final FragmentRideFlow flow;

    CallRiderAcceptListener(FragmentRideFlow fragment) { this.flow = fragment; }

    @Override
    public void onAccept()
    {
        flow.mRideDialog = null;
        // When offline, accept stops after the no-internet alert, so no progress bar is left
        // showing.
        if (!CommonUtils.getUtils().isNetworkConnected())
        {
            CommonUtils.getUtils().showAlertNoInternet(this.flow.getContext());
            return;
        }

        flow.activity.showProgressBar();
        ApiCaller.getApiCaller().hitCallToRider(flow.activity, new CallRiderApiListener(this));
    }

    @Override
    public void onReject()
    {
        flow.mRideDialog = null;
    }
}
