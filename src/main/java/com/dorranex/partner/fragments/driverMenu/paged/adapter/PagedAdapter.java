package com.dorranex.partner.fragments.driverMenu.paged.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataPagedTrip;

import java.util.List;

/**
 * Paged-trip rows for a fragment: the rows, actions and dialogs of PagedListAdapter, with the
 * fragment's two callbacks. onNext runs after an action succeeds on the server; onRaisedDialog
 * gets the trip whose action button (confirm, interested, unconfirm, accept live) was tapped, so
 * the owner knows which trip the open dialog is about.
 */
public class PagedAdapter extends PagedListAdapter {

    private final List<DataPagedTrip> mList;
    private final OnRaiseDialogListener raiseDialogListener;

    public PagedAdapter(BaseFragment fragment, List<DataPagedTrip> list, OnNextListener nextListener, OnRaiseDialogListener raiseDialogListener) {
        super(fragment.activity, list, (position, trip) -> {
            if (nextListener != null) nextListener.onNext();
        });
        this.mList = list;
        this.raiseDialogListener = raiseDialogListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(viewGroup, viewType);
        if (holder instanceof PagedHolder && raiseDialogListener != null) {
            final PagedHolder pagedHolder = (PagedHolder) holder;
            // Replaces the bound listeners of the action buttons with ones that also report the
            // row's trip; the details button keeps its own.
            View.OnClickListener listener = new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pagedHolder.onButtonsClick(view);
                    raiseDialogListener.onRaisedDialog(mList.get(pagedHolder.getAdapterPosition()));
                }
            };
            pagedHolder.btnConfirm.setOnClickListener(listener);
            pagedHolder.btnInterested.setOnClickListener(listener);
            pagedHolder.btnUnconfirm.setOnClickListener(listener);
            pagedHolder.btnAcceptLive.setOnClickListener(listener);
        }
        return holder;
    }

    public interface OnNextListener {
        void onNext();
    }

    public interface OnRaiseDialogListener {
        void onRaisedDialog(DataPagedTrip trip);
    }
}
