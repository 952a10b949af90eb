/*
 * Shows the custom-requests screen: it inflates its layout, titles the toolbar, and turns the
 * toolbar Done button into a home button.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;

public class FragmentCustomRequests extends BaseFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_custom_requests, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.custom_requests));
        updateToolbarDoneButtonWith(R.drawable.home_button);
        // The Done click calls the inherited performHomeButtonPressed rather than any submit
        // action.
        setOnToolbarDoneClickListener(view1 -> performHomeButtonPressed());
    }
}
