/*
 * Tells DiffUtil how two lists of assignment trips differ, so a RecyclerView adapter applies only
 * the needed inserts, removes, moves and changes. Rows are matched by master trip id, and only
 * matched pairs are then compared on four displayed fields. Both lists are read by index and must
 * not change while the diff runs.
 */
package com.dorranex.partner.fragments.driverMenu.paged.diffutils;

import androidx.recyclerview.widget.DiffUtil;

import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;

import java.util.List;

public class AssignmentDiffCallback extends DiffUtil.Callback {

    private final List<DataAssignmentTrip> oldList;
    private final List<DataAssignmentTrip> newList;

    public AssignmentDiffCallback(List<DataAssignmentTrip> oldList, List<DataAssignmentTrip> newList) {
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
        return oldList.get(oldItemPosition).getMasTripId() == newList.get(newItemPosition).getMasTripId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final DataAssignmentTrip oldTrip = oldList.get(oldItemPosition);
        final DataAssignmentTrip newTrip = newList.get(newItemPosition);

        // Only status, milestone, paid flag and category count, so a change confined to any other
        // field leaves the row as drawn.
        return oldTrip.getRideStatus() == newTrip.getRideStatus()
                && oldTrip.getRideMilestone() == newTrip.getRideMilestone()
                && oldTrip.isPaid() == newTrip.isPaid()
                && oldTrip.getRideCategory() == newTrip.getRideCategory();
    }

    /**
     * The base default is null, so a changed row gets a full rebind rather than a partial one.
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
