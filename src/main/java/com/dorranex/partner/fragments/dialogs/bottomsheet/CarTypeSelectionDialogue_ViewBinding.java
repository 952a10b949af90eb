/*
 * Binds CarTypeSelectionDialogue's recycler view and its Cancel and Apply buttons by id and fails
 * if any of them is missing. No click listeners are set here because the dialog attaches its own.
 */
package com.dorranex.partner.fragments.dialogs.bottomsheet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class CarTypeSelectionDialogue_ViewBinding implements Unbinder {
    private CarTypeSelectionDialogue target;

    public CarTypeSelectionDialogue_ViewBinding(CarTypeSelectionDialogue target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TextView.class);
        target.btnApply = Utils.findRequiredViewAsType(source, R.id.btnApply, "field 'btnApply'", TextView.class);
    }

    public void unbind() {
        CarTypeSelectionDialogue target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clearing these fields drops the dialog's references to its views after onDestroyView.
        target.recyclerView = null;
        target.btnCancel = null;
        target.btnApply = null;
    }
}
