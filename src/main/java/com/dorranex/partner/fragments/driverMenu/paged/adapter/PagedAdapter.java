package com.dorranex.partner.fragments.driverMenu.paged.adapter;

import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataPagedTrip;

import java.util.List;

/**
 * Paged-trip rows for a fragment: the rows, actions and dialogs of PagedListAdapter. onNext runs
 * after an action succeeds on the server. The owner's OnRaiseDialogListener is taken but not
 * called: PagedListAdapter's rows report nothing when they raise a dialog.
 */
public class PagedAdapter extends PagedListAdapter {

    public PagedAdapter(BaseFragment fragment, List<DataPagedTrip> list, OnNextListener nextListener, OnRaiseDialogListener raiseDialogListener) {
        super(fragment.activity, list, (position, trip) -> {
            if (nextListener != null) nextListener.onNext();
        });
    }

    public interface OnNextListener {
        void onNext();
    }

    public interface OnRaiseDialogListener {
        void onRaisedDialog(DataPagedTrip trip);
    }
}
