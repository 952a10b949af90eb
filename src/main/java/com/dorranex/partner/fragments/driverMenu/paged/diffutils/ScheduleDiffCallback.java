/*
 * Tells DiffUtil how two lists of scheduled rides differ, so a RecyclerView adapter updates only
 * the affected rows. Rows count as the same ride when their pickup ids match. Only those pairs are
 * then compared on status, session, pickup time and car type. Both lists are read by index and
 * must stay fixed during the diff.
 */
package com.dorranex.partner.fragments.driverMenu.paged.diffutils;

import androidx.recyclerview.widget.DiffUtil;

import com.dorranex.partner.fragments.driverMenu.schedule.api.response.DataScheduleRide;

import java.util.List;

public class ScheduleDiffCallback extends DiffUtil.Callback {

    private final List<DataScheduleRide> oldList;
    private final List<DataScheduleRide> newList;

    public ScheduleDiffCallback(List<DataScheduleRide> oldList, List<DataScheduleRide> newList){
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
        return oldList.get(oldItemPosition).getPickupId() == newList.get(newItemPosition).getPickupId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final DataScheduleRide oldRide = oldList.get(oldItemPosition);
        final DataScheduleRide newRide = newList.get(newItemPosition);

        // Pickup time is compared with equals and the other three fields with ==, so a change in
        // any other field keeps the old row.
        return oldRide.getRequestStatus() == newRide.getRequestStatus()
                && oldRide.getSessionId() == newRide.getSessionId()
                && oldRide.getPickupTime().equals(newRide.getPickupTime())
                && oldRide.getCarType() == newRide.getCarType();
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
