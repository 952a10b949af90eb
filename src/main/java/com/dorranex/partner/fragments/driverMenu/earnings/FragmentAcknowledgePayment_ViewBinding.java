/*
 * ButterKnife binding for the acknowledgement screen: the constructor finds btnOk and attaches a
 * debounced listener that calls onThanks, and unbind detaches that listener and drops all
 * references.
 */
package com.dorranex.partner.fragments.driverMenu.earnings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment_ViewBinding;

public class FragmentAcknowledgePayment_ViewBinding extends BaseFragment_ViewBinding {
	private FragmentAcknowledgePayment target;

	private View btnOkView;

	public FragmentAcknowledgePayment_ViewBinding(final FragmentAcknowledgePayment target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// findRequiredView throws IllegalStateException with this description if btnOk is missing
		// from source.
		view = Utils.findRequiredView(source, R.id.btnOk, "method 'onThanks'");
		btnOkView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onThanks(p0);
			}
		});
	}

	@Override
	public void unbind() {
		// A second unbind call throws, since the first one already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		btnOkView.setOnClickListener(null);
		btnOkView = null;

		super.unbind();
	}
}
