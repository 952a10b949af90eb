/*
 * Shows a payment acknowledgement screen whose only way forward is home. The toolbar hides its
 * back button and turns its done button into a home button, and both that button and the OK button
 * call performHomeButtonPressed.
 */
package com.dorranex.partner.fragments.driverMenu.earnings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;

public class FragmentAcknowledgePayment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_acknowledge_payment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setToolbarTitle(getString(R.string.earnings));
		setOnToolbarDoneClickListener(v -> performHomeButtonPressed());
		setToolbarBackVisibility(false);
		updateToolbarDoneButtonWith(R.drawable.home_button);
	}

	/**
	 * Wired to btnOk by the generated binding class through a debounced click listener.
	 */
	@OnClick(R.id.btnOk)
	void onThanks(View view) {
		performHomeButtonPressed();
	}
}
