/*
 * Connects the volume dialog's seek bar field and cancel button to its layout, and routes cancel
 * clicks to onCancel. unbind clears the field and the button's listener, and a second call throws.
 */
package com.dorranex.partner.fragments.dialogs;

import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranex.partner.R;

public class DialogVolumeController_ViewBinding implements Unbinder {
    private DialogVolumeController target;

    /**
     * Keeps the cancel button so unbind can detach its click listener.
     */
    private View view7f0a0114;

    public DialogVolumeController_ViewBinding(final DialogVolumeController target, View source) {
        this.target = target;

        View view;
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.volumeSeekbar, "field 'seekBar'", AppCompatSeekBar.class);
        view = Utils.findRequiredView(source, R.id.btnVolumeCancel, "method 'onCancel'");
        view7f0a0114 = view;
        // Clicks go through ButterKnife's debouncing listener, which suppresses rapid repeat
        // clicks, before they reach onCancel.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCancel(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        DialogVolumeController target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seekBar = null;

        view7f0a0114.setOnClickListener(null);
        view7f0a0114 = null;
    }
}
