/*
 * Tells DiffUtil how to match and compare trip lists, so AdapterTripHistory animates only the rows
 * that changed between updates.
 */
package com.dorranex.partner.fragments.driverMenu.earnings.diffutils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.dorranex.partner.fragments.driverMenu.earnings.models.api.response.DataTrip;

import java.util.List;

public class EarningDiffCallback extends DiffUtil.Callback {

    private final List<DataTrip> oldList;
    private final List<DataTrip> newList;

    public EarningDiffCallback(List<DataTrip> oldList, List<DataTrip> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Rows count as the same trip when their session ids compare equal.
        return oldList.get(oldItemPosition).getSessionId() == newList.get(newItemPosition).getSessionId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        DataTrip oldItem = oldList.get(oldItemPosition);
        DataTrip newItem = newList.get(newItemPosition);
        // Only ride status, estimated earnings, paid flag and driver payout are compared; a change
        // only in requested time, car name, assigned amount or the essential flag leaves the row
        // unbound.
        return oldItem.getRideStatus() == newItem.getRideStatus() &&
                oldItem.getEstimated_earnings().equals(newItem.getEstimated_earnings()) &&
                oldItem.isPaid() == newItem.isPaid() &&
                oldItem.getTotal_driver_payout().equals(newItem.getTotal_driver_payout());
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The default null payload sends every changed row through a full onBindViewHolder.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
