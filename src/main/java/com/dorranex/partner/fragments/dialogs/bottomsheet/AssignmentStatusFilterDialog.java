/*
 * Offers a bottom sheet of status filter buttons and reports the chosen one to a registered
 * listener as an integer code before closing. Each button maps to a fixed code: Queue to 1,
 * Interested to 5, Confirmed to 2 and All to 0. Cancel closes without reporting anything. The
 * listener is set through applyItemSelection and is optional; with none set, every tap only
 * dismisses the sheet.
 */
package com.dorranex.partner.fragments.dialogs.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorranex.partner.R;

public class AssignmentStatusFilterDialog extends BottomSheetDialogFragment {

    @BindView(R.id.btnQueue)
    TextView btnQueue;
    @BindView(R.id.btnInterested)
    TextView btnInterested;

    private Unbinder unbinder;
    /**
     * May be null; every branch checks it before calling.
     */
    private ItemSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_selection_filter_status, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The Queue and Interested buttons are relabelled in code, overriding the layout's text;
        // their reported codes stay 1 and 5.
        btnQueue.setText(R.string.pending);
        btnInterested.setText(R.string.completed);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.btnCancel, R.id.btnConfirmed, R.id.btnAll, R.id.btnInterested, R.id.btnQueue})
    protected void onClicks(final View v) {
        switch (v.getId()) {
            case R.id.btnQueue:
                if (listener != null) {
                    listener.onItemClicked(1);
                }
                this.dismiss();
                break;
            case R.id.btnInterested:
                if (listener != null) {
                    listener.onItemClicked(5);
                }
                this.dismiss();
                break;
            case R.id.btnConfirmed:
                if (listener != null) {
                    listener.onItemClicked(2);
                }
                this.dismiss();
                break;

            case R.id.btnAll:
                if (this.listener != null) {
                    this.listener.onItemClicked(0);
                }
                this.dismiss();
                break;

            case R.id.btnCancel:
                this.dismiss();
                break;
        }
    }

    public void applyItemSelection(final ItemSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Only delegates to the superclass, so showing behaves like any BottomSheetDialogFragment.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }

    public interface ItemSelectionListener {
        /**
         * Receives the status code chosen in onClicks rather than a list index.
         */
        void onItemClicked(int position);
    }
}
