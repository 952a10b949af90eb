/*
 * Receives the result of the call-the-rider request started by CallRiderAcceptListener, and
 * reaches the fragment and activity through that listener's flow field. Both outcomes first hide
 * the progress bar shown before the request. Success builds a popup from the response and adds it
 * to MainActivity's dialog list; an error shows the message text.
 */
package com.dorranex.partner.fragments.map;

import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.json.JSONObject;

class CallRiderApiListener implements ApiCallListener
{
    final CallRiderAcceptListener listener;

    CallRiderApiListener(CallRiderAcceptListener listener) { this.listener = listener; }

    @Override
    public void onSuccess(JSONObject jsonObject)
    {
        listener.flow.activity.hideProgressBar();
        // If the cast or the popup fails, the error is only logged.
        try
        {
            ((MainActivity)listener.flow.activity).addDialogToList(CommonUtils.getUtils().showAlertPopup(this.listener.flow.getContext(), jsonObject));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(JSONObject jsonObject, String s)
    {
        listener.flow.activity.hideProgressBar();
        CommonUtils.getUtils().showAlert(this.listener.flow.activity, s);
    }
}
