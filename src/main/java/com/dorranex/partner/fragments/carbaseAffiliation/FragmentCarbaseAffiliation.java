/*
 * Hosts a two-page pager of car bases with a custom tab strip, one shared search box and a details
 * hand-off. onViewCreated builds both child pages and gives each a reference to this fragment,
 * through which they read the search text and detailsListener. Selecting a page restyles the tabs
 * and reloads that page when it is new or empty. Typing is debounced by 300 ms before
 * refreshEntireData reloads the current page, which also happens after a finished explore
 * submission and after an OK result from the details screen under request code 101. The search
 * text and selected tab are kept in the saved state bundle.
 */
package com.dorranex.partner.fragments.carbaseAffiliation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.AskForDetailsListener;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.carbaseAffiliation.adapters.CarBasePagerAdapter;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;

import java.util.ArrayList;
import java.util.List;

public class FragmentCarbaseAffiliation extends BaseFragment {

    @BindView(R.id.txtTabTitle)
    TextView txtTabTitle;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.customTab)
    LinearLayoutCompat customTab;
    private CarBasePagerAdapter adapter;
    /**
     * These indices are both pager positions and indices into customTab's children, so the order
     * of pages built in onViewCreated and of tab views in the layout must match them.
     */
    private final int TAB_MY_BASE = 0, TAB_EXPLORE = 1;
    /**
     * Holds the pending debounced refresh; it is replaced on every text change and cleared in
     * onDestroyView so no refresh runs after the views are gone.
     */
    private Handler handlerSearch = null;
    /**
     * Cached pages as fetched from the pager adapter; null means the page has not been visited
     * since the last reset, and onPageSelected treats that as a first visit and reloads it.
     */
    private FragmentExploreBase fragmentExploreBase;
    private FragmentMyCarBase fragmentMyCarBase;

    public FragmentCarbaseAffiliation() {

        // Built in the constructor so it exists before any child page reads it; it opens a details
        // fragment carrying the chosen car base and its added flag, targeted back at this fragment
        // with request code 101 so onActivityResult can react to the outcome.
        detailsListener = new AskForDetailsListener() {
            @Override
            public void onDetailsAsked(boolean isAdded, ResponseCarBase carBaseObj) {

                FragmentCarBaseDetails fragment = new FragmentCarBaseDetails();
                Bundle bundle = new Bundle();
                bundle.putSerializable("carBaseObj", carBaseObj);
                bundle.putBoolean("isAdded", isAdded);

                fragment.setArguments(bundle);
                fragment.setTargetFragment(FragmentCarbaseAffiliation.this, 101);
                activity.openToAddFragment(fragment);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as detailsListener and the cached pages across
        // configuration changes, while the view is still rebuilt each time.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The views are null once unbound, so state is written only while the view exists;
        // otherwise neither key is stored and onViewCreated falls back to -1.
        if (viewPager != null && edtSearch != null) {
            outState.putString("searchText", edtSearch.getText().toString());
            outState.putInt("selectedTab", viewPager.getCurrentItem());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carbase_affiliation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String searchText = null;
        // -1 marks "no saved state", also when the bundle holds no saved tab index.
        int selectedTab = -1;
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString("searchText");
            selectedTab = savedInstanceState.getInt("selectedTab", -1);
        }

        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(R.string.car_base_affl);
        // The pages built below are new instances, so clearing the cached references makes the
        // next onPageSelected for each position fetch the page from the adapter again and load it.
        this.fragmentMyCarBase = null;
        this.fragmentExploreBase = null;

        // Both pages get this fragment for its search box and detailsListener; the list order
        // fixes position 0 as TAB_MY_BASE and position 1 as TAB_EXPLORE.
        final FragmentMyCarBase fragmentMyCarBase = new FragmentMyCarBase(this);

        final FragmentExploreBase fragmentExploreBase = new FragmentExploreBase(this);

        List<androidx.fragment.app.Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(fragmentMyCarBase);
        fragmentList.add(fragmentExploreBase);

        fragmentExploreBase.setRequestSubmissionListener(new RequestSubmissionListener() {
            @Override
            public void onRequestSubmissionComplete() {
                //Move to the first tab & refresh the tab data
                viewPager.setCurrentItem(0);
                // refreshEntireData switches on the current item, so the move to position 0 above
                // makes it reload the TAB_MY_BASE page.
                refreshEntireData();

            }
        });
        adapter = new CarBasePagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // A page is reloaded on selection only when its cached reference is null or its
                // list adapter exists but holds zero items; for example, going back to a page that
                // shows 11 rows leaves them as they are.
                setTabSelection(position);
                Fragment fragment = adapter.getRegisteredFragment(position);
                if (fragment != null) {
                    switch (position) {
                        case TAB_MY_BASE:
                            if (FragmentCarbaseAffiliation.this.fragmentMyCarBase == null) {
                                FragmentCarbaseAffiliation.this.fragmentMyCarBase = (FragmentMyCarBase) adapter.getRegisteredFragment(TAB_MY_BASE);
                                FragmentCarbaseAffiliation.this.fragmentMyCarBase.applyFirstTimeTabSelected();
                            } else {
                                if (FragmentCarbaseAffiliation.this.fragmentMyCarBase.adapter != null) {
                                    if (FragmentCarbaseAffiliation.this.fragmentMyCarBase.adapter.getItemCount() == 0) {
                                        FragmentCarbaseAffiliation.this.fragmentMyCarBase.applyFirstTimeTabSelected();
                                    }
                                }
                            }
                            break;

                        case TAB_EXPLORE:
                            if (FragmentCarbaseAffiliation.this.fragmentExploreBase == null) {
                                FragmentCarbaseAffiliation.this.fragmentExploreBase = (FragmentExploreBase) adapter.getRegisteredFragment(TAB_EXPLORE);
                                FragmentCarbaseAffiliation.this.fragmentExploreBase.applyFirstTimeTabSelected();
                            } else {
                                if (FragmentCarbaseAffiliation.this.fragmentExploreBase.adapter != null) {
                                    if (FragmentCarbaseAffiliation.this.fragmentExploreBase.adapter.getItemCount() == 0) {
                                        FragmentCarbaseAffiliation.this.fragmentExploreBase.applyFirstTimeTabSelected();
                                    }
                                }
                            }
                            break;

                        default:
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        // no saved state: select the first tab and load its data
        if (selectedTab == -1) {
            if (activity != null) {
                // With no saved tab, the first tab is styled and the locally built TAB_MY_BASE
                // page is loaded after 250 ms, while the cached field stays null.
                new Handler().postDelayed(() -> {
                    setTabSelection(TAB_MY_BASE);
                    fragmentMyCarBase.applyFirstTimeTabSelected();
                }, 250);
            }
        }
        // edtSearch is set only by the binding, which attaches the text watcher in the same step,
        // so this call reaches onSearchPerformed and schedules a refresh of the current page; a
        // null searchText shows an empty box.
        edtSearch.setText(searchText);
    }

    /**
     * Gives the child at pos a rounded blue background and white text and every other child a
     * transparent background (colour 0) and gray text, then titles the strip with my_car_base for
     * TAB_MY_BASE and explore for any other position; every child of customTab must be a TextView
     * or the cast fails.
     */
    private void setTabSelection(int pos) {
        for (int i = 0; i < customTab.getChildCount(); i++) {
            TextView tab = (TextView) customTab.getChildAt(i);
            if (i == pos) {
                tab.setBackgroundResource(R.drawable.background_round_blue);
                tab.setTextColor(Color.WHITE);
            } else {
                tab.setBackgroundColor(0);
                tab.setTextColor(getResources().getColor(R.color.divider_lite_gray));
            }
        }
        txtTabTitle.setText(pos == TAB_MY_BASE ? R.string.my_car_base : R.string.explore);
    }

    @OnClick({R.id.tab_1, R.id.tab_2})
    void onTabClicks(View view) {

        // Clicks only move the pager; the tab styling and any loading follow from onPageSelected.
        switch (view.getId()) {
            case R.id.tab_1:
                viewPager.setCurrentItem(TAB_MY_BASE);
                break;

            case R.id.tab_2:
                viewPager.setCurrentItem(TAB_EXPLORE);
                break;

            default:
                break;
        }
    }

    @OnTextChanged(R.id.edtSearch)
    void onSearchPerformed(CharSequence s, int start, int before, int count) {

        // Each change cancels the pending refresh and schedules a new one, so typing "abc" quickly
        // produces a single refresh 300 ms after the last key.
        if (handlerSearch != null) {
            handlerSearch.removeCallbacksAndMessages(null);
            handlerSearch = null;
        }
        handlerSearch = new Handler();
        handlerSearch.postDelayed(this::refreshEntireData, 300);
    }

    /**
     * refreshes the complete data on tabs.
     */
    private void refreshEntireData() {

        // Only the page on screen is reloaded; the other page's cached reference is cleared so
        // that selecting it later counts as a first visit in onPageSelected and reloads it with
        // the new search text.
        switch (viewPager.getCurrentItem()) {
            case TAB_MY_BASE:
                if (fragmentMyCarBase == null) {
                    fragmentMyCarBase = (FragmentMyCarBase) adapter.getRegisteredFragment(TAB_MY_BASE);
                }
                fragmentExploreBase = null;
                fragmentMyCarBase.applyFirstTimeTabSelected();
                break;

            case TAB_EXPLORE:
                if (fragmentExploreBase == null) {
                    fragmentExploreBase = (FragmentExploreBase) adapter.getRegisteredFragment(TAB_EXPLORE);
                }
                fragmentMyCarBase = null;
                fragmentExploreBase.applyFirstTimeTabSelected();
                break;

            default:
                break;

        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending debounced refresh before the views are unbound, since
        // refreshEntireData reads viewPager.
        if (handlerSearch != null) {
            handlerSearch.removeCallbacksAndMessages(null);
            handlerSearch = null;
        }
        super.onDestroyView();
    }

    /**
     * Set in the constructor and read by the child pages through their affiliation reference,
     * which is why it is package-private.
     */
    AskForDetailsListener detailsListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 101 matches the request code passed to setTargetFragment in detailsListener; any other
        // code or result leaves the pages unchanged.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            //Move to the first tab & refresh the complete data
            viewPager.setCurrentItem(TAB_MY_BASE);
            refreshEntireData();
        }
    }

}
