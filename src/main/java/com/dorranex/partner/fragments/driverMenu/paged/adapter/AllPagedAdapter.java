package com.dorranex.partner.fragments.driverMenu.paged.adapter;

import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataPagedTrip;

import java.util.List;

/**
 * The paged-trip rows of the list tab (today and tomorrow); the same rows and callbacks as
 * PagedAdapter, which draws the single-day view.
 */
public class AllPagedAdapter extends PagedAdapter {

    public AllPagedAdapter(BaseFragment fragment, List<DataPagedTrip> list, OnNextListener nextListener, OnRaiseDialogListener raiseDialogListener) {
        super(fragment, list, nextListener, raiseDialogListener);
    }
}
