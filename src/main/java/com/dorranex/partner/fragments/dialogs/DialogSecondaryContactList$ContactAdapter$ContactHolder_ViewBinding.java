/*
 * Connects a contact row holder's text view to the row layout and later releases it. The
 * constructor looks the view up once, and unbind clears both the holder reference and its field.
 */
package com.dorranex.partner.fragments.dialogs;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class DialogSecondaryContactList$ContactAdapter$ContactHolder_ViewBinding implements Unbinder {
    private DialogSecondaryContactList.ContactAdapter.ContactHolder target;

    public DialogSecondaryContactList$ContactAdapter$ContactHolder_ViewBinding(DialogSecondaryContactList.ContactAdapter.ContactHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        DialogSecondaryContactList.ContactAdapter.ContactHolder target = this.target;
        // A null target means unbind has already run, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
