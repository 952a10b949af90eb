package com.dorranex.partner.fragments.dialogs.bottomsheet;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorranex.partner.R;

/**
 * Status filter of the paged-trip list: AssignmentStatusFilterDialog's sheet, layout and binding,
 * with the paged statuses. The listener gets the ride status plus one, as FragmentListPagedTrips
 * reads it: All 0, Queue 1 (new, status 0), Confirmed 2 (status 1), Interested 3 (status 2).
 */
public class PagerStatusFilterDialog extends AssignmentStatusFilterDialog {

    private ItemSelectionListener listener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The assignment sheet relabels these two rows as pending and completed.
        btnQueue.setText(R.string.new_queue);
        btnInterested.setText(R.string.interested);
    }

    @Override
    public void applyItemSelection(ItemSelectionListener listener) {
        super.applyItemSelection(listener);
        this.listener = listener;
    }

    @Override
    protected void onClicks(View v) {
        if (v.getId() == R.id.btnInterested) {
            if (listener != null) {
                listener.onItemClicked(3);
            }
            dismiss();
        } else {
            super.onClicks(v);
        }
    }
}
