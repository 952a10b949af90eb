/*
 * Hosts a two-page ViewPager of active and completed video lists for one client id, with two text
 * tabs and underline views marking the selected page. onViewCreated reads the client id from the
 * arguments, styles the active tab, sets up the toolbar, then builds the pager. Tab clicks move
 * the pager. Each page change restyles the tabs and asks that page's fragment to fetch its first
 * page if it has none.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.account.adapter.VirtualPagerAdapter;

public class FragmentVirtualOrientation extends BaseFragment {

    @BindView(R.id.txtTabCompleted)
    TextView txtTabCompleted;
    @BindView(R.id.txtTabActive)
    TextView txtTabActive;
    @BindView(R.id.lineTabCompleted)
    View lineTabCompleted;
    @BindView(R.id.lineTabActive)
    View lineTabActive;

    private ViewPager viewPager;
    private final int TAB_ACTIVE = 0, TAB_COMPLETED = 1;

    private FragmentVideosActive fragmentActive;
    private FragmentVideosComplete fragmentComplete;
    private String clientID = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_virtual_orientation, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        final Bundle bundle = getArguments();
        // With no arguments or no EXTRA_CLIENT_ID key, clientID keeps "0".
        if(bundle != null && bundle.containsKey("EXTRA_CLIENT_ID")){
            clientID = bundle.getString("EXTRA_CLIENT_ID");
        }
        // The pager starts on page 0, so the active tab is styled here before the pager exists.
        selectedTab(TAB_ACTIVE);
        setToolbarTitle(getString(R.string.orientation));
        updateToolbarDoneButtonWith(R.drawable.home_button);
        setOnToolbarDoneClickListener(view -> performHomeButtonPressed());
        initUI(v);
    }

    /**
     * The children get clientID before they are added, so each has it before its view is built.
     * The adding order gives active index 0 and completed index 1, matching TAB_ACTIVE and
     * TAB_COMPLETED.
     */
    private void initUI(View rootView) {
        final VirtualPagerAdapter adapter = new VirtualPagerAdapter(getChildFragmentManager());
        fragmentActive = new FragmentVideosActive();
        fragmentActive.setClientId(clientID);
        fragmentComplete = new FragmentVideosComplete();
        fragmentComplete.setClientId(clientID);
        adapter.clearFragments();
        adapter.addFragment(fragmentActive);
        adapter.addFragment(fragmentComplete);

        viewPager = rootView.findViewById(R.id.viewPager);
        // Registered before setAdapter, so it sees every later page change.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedTab(position);
                switch (position) {
                    case TAB_ACTIVE:
                        // Uses only a fragment the adapter has registered for this position. That
                        // fragment replaces the field, and hitInstantAPI loads its first page if
                        // it is empty. With none registered, nothing is fetched.
                        if (adapter.getRegisteredFragment(position) != null) {
                            fragmentActive = (FragmentVideosActive) adapter.getRegisteredFragment(TAB_ACTIVE);
                            fragmentActive.hitInstantAPI();
                        }
                        break;

                    case TAB_COMPLETED:
                        if (adapter.getRegisteredFragment(position) != null) {
                            fragmentComplete = (FragmentVideosComplete) adapter.getRegisteredFragment(TAB_COMPLETED);
                            fragmentComplete.hitInstantAPI();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setAdapter(adapter);
    }

    /**
     * Colors and underlines the chosen tab; any other position leaves the tabs as they were.
     * INVISIBLE keeps the hidden line's space, so the tabs do not shift.
     */
    private void selectedTab(int position) {
        switch (position) {
            case TAB_ACTIVE:
                txtTabActive.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                txtTabCompleted.setTextColor(getResources().getColor(R.color.dark_gray));
                lineTabActive.setVisibility(View.VISIBLE);
                lineTabCompleted.setVisibility(View.INVISIBLE);
                break;

            case TAB_COMPLETED:
                txtTabActive.setTextColor(getResources().getColor(R.color.dark_gray));
                txtTabCompleted.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                lineTabActive.setVisibility(View.INVISIBLE);
                lineTabCompleted.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.txtTabActive, R.id.txtTabCompleted})
    void onClickTabs(View view) {
        // Clicks before initUI sets viewPager do nothing. Moving to another page fires
        // onPageSelected in initUI, which restyles the tabs and fetches.
        if (viewPager == null) return;
        switch (view.getId()) {
            case R.id.txtTabActive:
                viewPager.setCurrentItem(0);
                break;

            case R.id.txtTabCompleted:
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
