/*
 * Binds the twelve waybill text views of FragmentWaybill to the inflated layout by id and clears
 * them on unbind. Each lookup fails at bind time if the id is absent or the view is not an
 * AppCompatTextView, so a layout change shows up as soon as the screen opens. Nothing here sets
 * click listeners, so unbind only nulls the fields before handing off to the parent.
 */
package com.dorranex.partner.fragments.driverMenu.earnings;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentWaybill_ViewBinding extends BaseFragment_ViewBinding {

    /**
     * Non-null only while bound; a null value means unbind has already run.
     */
    private FragmentWaybill target;

    public FragmentWaybill_ViewBinding(FragmentWaybill targetObj, View view) {
        super(targetObj, view);

        target = targetObj;

        // Each lookup throws if the view is missing or has the wrong type, and the quoted text
        // names the field in that error.
        targetObj.txtCompanyName = Utils.findRequiredViewAsType(view, R.id.txtCompanyName, "field 'txtCompanyName'", AppCompatTextView.class);
        targetObj.txtTripNo = Utils.findRequiredViewAsType(view, R.id.txtTripNo, "field 'txtTripNo'", AppCompatTextView.class);
        targetObj.txtVia = Utils.findRequiredViewAsType(view, R.id.txtVia, "field 'txtVia'", AppCompatTextView.class);
        targetObj.txtCarBaseNo = Utils.findRequiredViewAsType(view, R.id.txtCarBaseNo, "field 'txtCarBaseNo'", AppCompatTextView.class);

        targetObj.txtFrom = Utils.findRequiredViewAsType(view, R.id.txtFrom, "field 'txtFrom'", AppCompatTextView.class);
        targetObj.txtTo = Utils.findRequiredViewAsType(view, R.id.txtTo, "field 'txtTo'", AppCompatTextView.class);
        targetObj.txtToll = Utils.findRequiredViewAsType(view, R.id.txtToll, "field 'txtToll'", AppCompatTextView.class);

        targetObj.txtDriverName = Utils.findRequiredViewAsType(view, R.id.txtDriverName, "field 'txtDriverName'", AppCompatTextView.class);
        targetObj.txtDriverLicenseNo = Utils.findRequiredViewAsType(view, R.id.txtDriverLicenseNo, "field 'txtDriverLicenseNo'", AppCompatTextView.class);
        targetObj.txtLicensePlateNo = Utils.findRequiredViewAsType(view, R.id.txtLicensePlateNo, "field 'txtLicensePlateNo'", AppCompatTextView.class);
        targetObj.txtLiveryNo = Utils.findRequiredViewAsType(view, R.id.txtLiveryNo, "field 'txtLiveryNo'", AppCompatTextView.class);
        targetObj.txtCapacity = Utils.findRequiredViewAsType(view, R.id.txtCapacity, "field 'txtCapacity'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        FragmentWaybill targetObj = target;

        // Cleared first so any repeated call is caught by the check above.
        target = null;

        targetObj.txtCompanyName = null;
        targetObj.txtTripNo = null;
        targetObj.txtVia = null;
        targetObj.txtCarBaseNo = null;
        targetObj.txtFrom = null;
        targetObj.txtTo = null;
        targetObj.txtToll = null;
        targetObj.txtDriverName = null;
        targetObj.txtDriverLicenseNo = null;
        targetObj.txtLicensePlateNo = null;
        targetObj.txtLiveryNo = null;
        // After this the fragment's asynchronous callbacks see null views, which FragmentWaybill's
        // server reply handler checks through txtCompanyName before writing.
        targetObj.txtCapacity = null;

        //Call Parent Unbinder
        super.unbind();
    }
}
