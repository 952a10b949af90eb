/*
 * Binds the trip-details fragment's views for ButterKnife. The constructor looks up every required
 * view under source, stores each one in a field on the fragment, then attaches debounced click
 * listeners to three buttons that all route to target.onClickButton. unbind reverses this by
 * nulling each fragment field and detaching the listeners, so the fragment no longer holds the
 * view hierarchy. target doubles as the bound or unbound state: it is set in the constructor and
 * cleared in unbind, and a second unbind call fails. The constructor needs a fully inflated
 * source, since every lookup is required.
 */
package com.dorranex.partner.fragments.driverMenu.earnings;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentBubblTripDetails_ViewBinding extends BaseFragment_ViewBinding {
	/**
	 * Set in the constructor and cleared in unbind; a null value marks the binding as already
	 * released.
	 */
	private FragmentBubblTripDetails target;

	/**
	 * The three click-target views are kept here so unbind can remove their listeners; btnLostItem
	 * and btnHelp have no field on the fragment at all.
	 */
	private View btnFavView;
	private View btnLostItemView;
	private View btnHelpView;

	public FragmentBubblTripDetails_ViewBinding(final FragmentBubblTripDetails target, View source) {
		// The base-class bindings are set up first, before this class looks up its own views.
		super(target, source);

		this.target = target;

		// Reused as a scratch variable for the three buttons, since each needs both a lookup and a
		// listener.
		View view;
		// Each findRequiredViewAsType call throws IllegalStateException, naming the field from its
		// description string, if the id is absent from source or the view is not an
		// AppCompatTextView. A layout change that drops or retypes a view therefore fails here
		// rather than later.
		target.txtCompleteCost = Utils.findRequiredViewAsType(source, R.id.txtCompleteCost, "field 'txtCompleteCost'", AppCompatTextView.class);
		target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", AppCompatTextView.class);
		target.txtTripDetail = Utils.findRequiredViewAsType(source, R.id.txtTripDetail, "field 'txtTripDetail'", AppCompatTextView.class);
		target.txtFare = Utils.findRequiredViewAsType(source, R.id.txtFare, "field 'txtFare'", AppCompatTextView.class);
		target.txtDistanceTravelled = Utils.findRequiredViewAsType(source, R.id.txtDistanceTravelled, "field 'txtDistanceTravelled'", AppCompatTextView.class);
		target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", AppCompatTextView.class);
		target.txtWaitTime = Utils.findRequiredViewAsType(source, R.id.txtWaitTime, "field 'txtWaitTime'", AppCompatTextView.class);
		target.txtScheduleTime = Utils.findRequiredViewAsType(source, R.id.txtScheduleTime, "field 'txtScheduleTime'", AppCompatTextView.class);
		target.txtIncentives = Utils.findRequiredViewAsType(source, R.id.txtIncentives, "field 'txtIncentives'", AppCompatTextView.class);
		target.txtTotalPayout = Utils.findRequiredViewAsType(source, R.id.txtTotalPayout, "field 'txtTotalPayout'", AppCompatTextView.class);
		target.txtToll = Utils.findRequiredViewAsType(source, R.id.txtToll, "field 'txtToll'", AppCompatTextView.class);
		target.txtTip = Utils.findRequiredViewAsType(source, R.id.txtTip, "field 'txtTip'", AppCompatTextView.class);
		target.txtPayout = Utils.findRequiredViewAsType(source, R.id.txtPayout, "field 'txtPayout'", AppCompatTextView.class);
		target.labelDistance = Utils.findRequiredViewAsType(source, R.id.labelDistance, "field 'labelDistance'", AppCompatTextView.class);
		target.labelTime = Utils.findRequiredViewAsType(source, R.id.labelTime, "field 'labelTime'", AppCompatTextView.class);
		target.txtPetFriendly = Utils.findRequiredViewAsType(source, R.id.txtPetFriendly, "field 'txtPetFriendly'", AppCompatTextView.class);
		target.txtCarSeat = Utils.findRequiredViewAsType(source, R.id.txtCarSeat, "field 'txtCarSeat'", AppCompatTextView.class);
		// The layer lookups use findRequiredView without a type, so these fields receive a plain
		// View and any view class in the layout is accepted.
		target.layerPetFriendly = Utils.findRequiredView(source, R.id.layerPetFriendly, "field 'layerPetFriendly'");
		// The layerCarSeat field is bound to the id layerCarSeatTake; the field name and view id
		// differ here.
		target.layerCarSeat = Utils.findRequiredView(source, R.id.layerCarSeatTake, "field 'layerCarSeat'");
		target.layerDriverPay = Utils.findRequiredView(source, R.id.layerDriverPay, "field 'layerDriverPay'");
		target.layerDistance = Utils.findRequiredView(source, R.id.layerDistance, "field 'layerDistance'");
		target.layerTime = Utils.findRequiredView(source, R.id.layerTime, "field 'layerTime'");

		// The minimum-fare container and its text view are both required lookups, so removing
		// either from the layout makes construction throw.
		target.layerMinimumFare = Utils.findRequiredView(source, R.id.layerMinimumFare, "field 'layerMinimumFare'");
		target.txtMinimumFare = Utils.findRequiredViewAsType(source, R.id.txtMinimumFare, "field 'txtMinimumFare'", AppCompatTextView.class);

		// Lookups run in order and the first missing view throws, so the order only decides which
		// missing view is reported and which fields were already assigned.
		target.txtDriverPay = Utils.findRequiredViewAsType(source, R.id.txtDriverPay, "field 'txtDriverPay'", AppCompatTextView.class);
		target.txtAddressPickup = Utils.findRequiredViewAsType(source, R.id.txtAddressPickup, "field 'txtAddressPickup'", AppCompatTextView.class);
		target.txtAddressDrop = Utils.findRequiredViewAsType(source, R.id.txtAddressDrop, "field 'txtAddressDrop'", AppCompatTextView.class);
		target.txtTimePickup = Utils.findRequiredViewAsType(source, R.id.txtTimePickup, "field 'txtTimePickup'", AppCompatTextView.class);
		target.txtTimeDrop = Utils.findRequiredViewAsType(source, R.id.txtTimeDrop, "field 'txtTimeDrop'", AppCompatTextView.class);
		target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txtDuration, "field 'txtDuration'", AppCompatTextView.class);
		target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", AppCompatTextView.class);
		target.txtTimeRequested = Utils.findRequiredViewAsType(source, R.id.txtTimeRequested, "field 'txtTimeRequested'", AppCompatTextView.class);
		target.txtCarType = Utils.findRequiredViewAsType(source, R.id.txtCarType, "field 'txtCarType'", AppCompatTextView.class);
		target.txtRiderPayment = Utils.findRequiredViewAsType(source, R.id.txtRiderPayment, "field 'txtRiderPayment'", AppCompatTextView.class);
		target.txtDorranexDiscount = Utils.findRequiredViewAsType(source, R.id.txtDorranexDiscount, "field 'txtDorranexDiscount'", AppCompatTextView.class);
		target.txtCarBaseFee = Utils.findRequiredViewAsType(source, R.id.txtCarBaseFee, "field 'txtCarBaseFee'", AppCompatTextView.class);
		target.txtSalesTax = Utils.findRequiredViewAsType(source, R.id.txtSalesTax, "field 'txtSalesTax'", AppCompatTextView.class);
		target.txtFee = Utils.findRequiredViewAsType(source, R.id.txtFee, "field 'txtFee'", AppCompatTextView.class);
		target.txtNYS = Utils.findRequiredViewAsType(source, R.id.txtNYS, "field 'txtNYS'", AppCompatTextView.class);
		target.txtTax = Utils.findRequiredViewAsType(source, R.id.txtTax, "field 'txtTax'", AppCompatTextView.class);
		target.txtBlackCarFund = Utils.findRequiredViewAsType(source, R.id.txtBlackCarFund, "field 'txtBlackCarFund'", AppCompatTextView.class);
		target.txtDriverPayout = Utils.findRequiredViewAsType(source, R.id.txtDriverPayout, "field 'txtDriverPayout'", AppCompatTextView.class);
		target.txtEstimatedEarning = Utils.findRequiredViewAsType(source, R.id.txtEstimatedEarning, "field 'txtEstimatedEarning'", AppCompatTextView.class);
		// The field txtDorranexEstimateShare is bound to the view id txtEstimateShare; the field name
		// and view id differ here.
		target.txtDorranexEstimateShare = Utils.findRequiredViewAsType(source, R.id.txtEstimateShare, "field 'txtDorranexEstimateShare'", AppCompatTextView.class);
		target.txtCCTransaction = Utils.findRequiredViewAsType(source, R.id.txtCCTransaction, "field 'txtCCTransaction'", AppCompatTextView.class);
		target.txtCCProcessing = Utils.findRequiredViewAsType(source, R.id.txtCCProcessing, "field 'txtCCProcessing'", AppCompatTextView.class);
		target.txtCCTransactionTip = Utils.findRequiredViewAsType(source, R.id.txtCCTransactionTip, "field 'txtCCTransactionTip'", AppCompatTextView.class);
		target.txtCCProcessingTip = Utils.findRequiredViewAsType(source, R.id.txtCCProcessingTip, "field 'txtCCProcessingTip'", AppCompatTextView.class);
		target.txtTotalCharge = Utils.findRequiredViewAsType(source, R.id.txtTotalCharge, "field 'txtTotalCharge'", AppCompatTextView.class);
		target.txtDorranexNet = Utils.findRequiredViewAsType(source, R.id.txtDorranexNet, "field 'txtDorranexNet'", AppCompatTextView.class);
		target.txtIncentive2Driver = Utils.findRequiredViewAsType(source, R.id.txtIncentive2Driver, "field 'txtIncentive2Driver'", AppCompatTextView.class);
		target.txtRideDiscount = Utils.findRequiredViewAsType(source, R.id.txtRideDiscount, "field 'txtRideDiscount'", AppCompatTextView.class);
		target.txtInsuranceCost = Utils.findRequiredViewAsType(source, R.id.txtInsuranceCost, "field 'txtInsuranceCost'", AppCompatTextView.class);
		target.txtDorranexIncentives = Utils.findRequiredViewAsType(source, R.id.txtDorranexIncentives, "field 'txtDorranexIncentives'", AppCompatTextView.class);
		target.txtPaid = Utils.findRequiredViewAsType(source, R.id.txtPaid, "field 'txtPaid'", AppCompatTextView.class);
		// btnFav is the only button kept as a fragment field. findRequiredView fetches it once,
		// and castView checks that it is an AppCompatButton before storing it, so the same View
		// object gets both the field and the listener.
		view = Utils.findRequiredView(source, R.id.btnFav, "field 'btnFav' and method 'onClickButton'");
		target.btnFav = Utils.castView(view, R.id.btnFav, "field 'btnFav'", AppCompatButton.class);
		btnFavView = view;
		// DebouncingOnClickListener forwards to doClick only when no other debounced click is
		// being handled, so rapid repeated taps do not call onClickButton twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// All three buttons share onClickButton and pass the clicked view, so the handler
				// can tell them apart by the view it receives.
				target.onClickButton(p0);
			}
		});
		// btnLostItem is bound only for its click, but the lookup is still required and throws if
		// the id is missing.
		view = Utils.findRequiredView(source, R.id.btnLostItem, "method 'onClickButton'");
		btnLostItemView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickButton(p0);
			}
		});
		// btnHelp, like btnLostItem, gets a listener but no fragment field.
		view = Utils.findRequiredView(source, R.id.btnHelp, "method 'onClickButton'");
		btnHelpView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickButton(p0);
			}
		});
	}

	@Override
	public void unbind() {
		// A local copy lets this.target be cleared first while the method still nulls the
		// fragment's fields through it.
		FragmentBubblTripDetails target = this.target;
		// Calling unbind twice throws here, since the first call already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Every field assigned in the constructor is nulled, so the fragment keeps no references
		// into a destroyed view hierarchy; a field added to the constructor needs a matching line
		// here.
		target.txtCompleteCost = null;
		target.txtDate = null;
		target.txtTripDetail = null;
		target.txtFare = null;
		target.txtDistanceTravelled = null;
		target.txtTime = null;
		target.txtWaitTime = null;
		target.txtScheduleTime = null;
		target.txtIncentives = null;
		target.txtTotalPayout = null;
		target.txtToll = null;
		target.txtTip = null;
		target.txtPayout = null;
		target.labelDistance = null;
		target.labelTime = null;
		target.txtPetFriendly = null;
		target.txtCarSeat = null;
		target.layerPetFriendly = null;
		target.layerCarSeat = null;
		target.layerDriverPay = null;
		target.layerDistance = null;
		target.layerTime = null;
		target.layerMinimumFare = null;
		target.txtMinimumFare = null;
		target.txtDriverPay = null;
		target.txtAddressPickup = null;
		target.txtAddressDrop = null;
		target.txtTimePickup = null;
		target.txtTimeDrop = null;
		target.txtDuration = null;
		target.txtDistance = null;
		target.txtTimeRequested = null;
		target.txtCarType = null;
		target.txtRiderPayment = null;
		target.txtDorranexDiscount = null;
		target.txtCarBaseFee = null;
		target.txtSalesTax = null;
		target.txtFee = null;
		target.txtNYS = null;
		target.txtTax = null;
		target.txtBlackCarFund = null;
		target.txtDriverPayout = null;
		target.txtEstimatedEarning = null;
		target.txtDorranexEstimateShare = null;
		target.txtCCTransaction = null;
		target.txtCCProcessing = null;
		target.txtCCTransactionTip = null;
		target.txtCCProcessingTip = null;
		target.txtTotalCharge = null;
		target.txtDorranexNet = null;
		target.txtIncentive2Driver = null;
		target.txtRideDiscount = null;
		target.txtInsuranceCost = null;
		target.txtDorranexIncentives = null;
		target.txtPaid = null;
		target.btnFav = null;

		// Listeners are removed from the stored views before those references are dropped, so the
		// views no longer hold listener objects that reference the fragment.
		btnFavView.setOnClickListener(null);
		btnFavView = null;
		btnLostItemView.setOnClickListener(null);
		btnLostItemView = null;
		btnHelpView.setOnClickListener(null);
		btnHelpView = null;

		// The base class releases its own bindings only after this class has cleared its fields
		// and listeners.
		super.unbind();
	}
}
