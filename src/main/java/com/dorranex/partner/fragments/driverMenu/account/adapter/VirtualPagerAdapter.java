/*
 * Supplies pager pages from a list of fragments that the caller fills, and remembers which
 * fragment is live at each position. instantiateItem records each fragment the pager creates or
 * restores, and destroyItem forgets it. As a result, getRegisteredFragment answers only for pages
 * that are currently attached.
 */
package com.dorranex.partner.fragments.driverMenu.account.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VirtualPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragmentList = new ArrayList<>();
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public VirtualPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void clearFragments(){
        mFragmentList.clear();
        // Notifies the pager so its page count drops to zero.
        notifyDataSetChanged();
    }

    public void addFragment(Fragment fragment){
        // Does not notify the pager, so callers add pages before it reads the count or call
        // notifyDataSetChanged afterwards.
        mFragmentList.add(fragment);
    }

    public Fragment getRegisteredFragment(int position) {
        // Looks up by key, so any live page is returned and absent positions yield null.
        if (registeredFragments == null) {
            return null;
        }else{
            return registeredFragments.get(position);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment it already holds for this position, so the
        // returned instance is the one recorded.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
