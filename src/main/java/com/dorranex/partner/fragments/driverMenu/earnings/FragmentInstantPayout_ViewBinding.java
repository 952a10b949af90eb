/*
 * Connects FragmentInstantPayout's view fields to the inflated layout and routes deposit button
 * clicks to onClickDeposit. The constructor looks up each view by id, failing if one is missing or
 * of the wrong type, and keeps the button so unbind can detach its listener. unbind clears every
 * field the constructor set and then calls the parent's unbind; a second call throws.
 */
package com.dorranex.partner.fragments.driverMenu.earnings;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentInstantPayout_ViewBinding extends BaseFragment_ViewBinding {

    /**
     * Non-null only while bound; unbind uses null to detect a repeated call.
     */
    private FragmentInstantPayout target;

    /**
     * Kept only so unbind can remove the click listener it installed.
     */
    private View btnDepositView;

    public FragmentInstantPayout_ViewBinding(FragmentInstantPayout targetObj, View view) {
        super(targetObj, view);

        target = targetObj;

        // Each lookup throws if the id is absent or the view is not the requested type, and the
        // quoted text names the field in that error.
        targetObj.txtDate = Utils.findRequiredViewAsType(view, R.id.txtDate, "field 'txtDate'", AppCompatTextView.class);
        targetObj.txtFee = Utils.findRequiredViewAsType(view, R.id.txtFee, "field 'txtFee'", AppCompatTextView.class);
        targetObj.txtEarning = Utils.findRequiredViewAsType(view, R.id.txtEarning, "field 'txtEarning'", AppCompatTextView.class);
        targetObj.txtTip = Utils.findRequiredViewAsType(view, R.id.txtTip, "field 'txtTip'", AppCompatTextView.class);
        targetObj.txtIncentives = Utils.findRequiredViewAsType(view, R.id.txtIncentives, "field 'txtIncentives'", AppCompatTextView.class);
        targetObj.txtTotalPayout = Utils.findRequiredViewAsType(view, R.id.txtTotalPayout, "field 'txtTotalPayout'", AppCompatTextView.class);
        targetObj.txtCompleteCost = Utils.findRequiredViewAsType(view, R.id.txtCompleteCost, "field 'txtCompleteCost'", AppCompatTextView.class);

        // Looked up separately from the cast so the raw view can receive the click listener below.
        View viewDeposit = Utils.findRequiredView(view, R.id.btnDeposit, "field 'btnDeposit' and method 'onClickDeposit'");
        targetObj.btnDeposit = Utils.castView(viewDeposit, R.id.btnDeposit, "field 'btnDeposit'", AppCompatButton.class);
        btnDepositView = viewDeposit;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, which limits double-tapping into onClickDeposit.
        viewDeposit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                targetObj.onClickDeposit(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        FragmentInstantPayout targetObj = target;

        // Cleared before the fields, so any later unbind call hits the check above and throws.
        target = null;

        targetObj.txtDate = null;
        targetObj.txtFee = null;
        targetObj.txtEarning = null;
        targetObj.txtTip = null;
        targetObj.txtIncentives = null;
        targetObj.txtTotalPayout = null;
        targetObj.txtCompleteCost = null;
        // Once this is null, fragment code still running, such as API callbacks, must check
        // btnDeposit for null, as confirmDeposit does.
        targetObj.btnDeposit = null;

        // Removing the listener stops the view from holding a reference back to the fragment.
        btnDepositView.setOnClickListener(null);
        btnDepositView = null;

        //Call Parent Unbinder
        super.unbind();
    }
}
