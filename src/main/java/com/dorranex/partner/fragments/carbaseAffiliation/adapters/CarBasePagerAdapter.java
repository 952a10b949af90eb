package com.dorranex.partner.fragments.carbaseAffiliation.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager over a caller-supplied fragment list; the page count follows that list, so it should not
 * change without notifying the adapter.
 */
public class CarBasePagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;
    /**
     * Pages that are currently instantiated, keyed by position; entries are added in
     * instantiateItem and removed in destroyItem.
     */
    private final SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public CarBasePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    // Returns the fragment registered for that page, if any
    public Fragment getRegisteredFragment(int position) {
        // Looks the position up by key, so a page present at a high position is returned even
        // while lower pages are destroyed.
        if (registeredFragments.indexOfKey(position) >= 0)
            return registeredFragments.get(position);
        return null;
    }


    // Register the fragment when the item is instantiated
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Registers the instance that super returned, which may be a restored fragment rather than
        // the one in the list.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    // Unregister the fragment when the item is destroyed
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page before the superclass saves its state and removes it, so it cannot be
        // looked up afterwards.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
