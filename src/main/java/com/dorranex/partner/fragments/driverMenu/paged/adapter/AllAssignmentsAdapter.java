package com.dorranex.partner.fragments.driverMenu.paged.adapter;

import com.dorranex.partner.fragments.BaseFragment;

/**
 * The assignment cards of the list tab (all and today). They are the rows AssignmentAdapter
 * draws from item_all_assignment, with the same listeners, updateList and closeDialogs.
 */
public class AllAssignmentsAdapter extends AssignmentAdapter {

    public AllAssignmentsAdapter(BaseFragment fragment, NewActionPerformedListener newActionPerformedListener, OnRaiseDialogListener raiseDialogListener) {
        super(fragment, newActionPerformedListener, raiseDialogListener);
    }
}
