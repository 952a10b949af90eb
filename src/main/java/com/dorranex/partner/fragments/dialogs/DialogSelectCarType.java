/*
 * Shows a full-screen, non-cancelable list of car types with the current one passed along as
 * selected, and reports the type the user picks. getInstance hands out one shared dialog.
 * showDialog builds a new adapter for the given list and wraps the caller's listener, so a
 * selection is forwarded and then closes the dialog. Closing also clears the shared instance.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.dialogs.adapters.SelectCarTypeAdapter;
import com.dorranex.partner.fragments.driverSignup.models.ReceivedCarType;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class DialogSelectCarType extends Dialog {
    private static DialogSelectCarType INSTANCE;
    private BaseActivity activity;


    private DialogSelectCarType(@NotNull BaseActivity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    /**
     * Reuses any existing instance, which keeps the activity it was first built with.
     */
    public static DialogSelectCarType getInstance(@NotNull BaseActivity activity) {
        if (INSTANCE == null)
            INSTANCE = new DialogSelectCarType(activity);
        return INSTANCE;
    }

    private void init() {
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_select_cartype);
        if (getWindow() != null)
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);

        findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
    }

    /**
     * A new adapter and layout manager are created on each call, so the rows reflect the latest
     * arguments.
     */
    private void updateData(List<ReceivedCarType> list, ReceivedCarType selectedCarType, SelectionListener selectionListener) {
        SelectCarTypeAdapter carTypeAdapter = new SelectCarTypeAdapter(activity, list, selectedCarType, selectionListener);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(carTypeAdapter);
    }

    @Override
    public void dismiss() {
        // The shared instance is cleared even when the window was not showing.
        if (isShowing()) {
            super.dismiss();
        }
        INSTANCE = null;
    }

    public void showDialog(List<ReceivedCarType> list, ReceivedCarType selectedCarType, SelectionListener selectionListener) {
        try {
            // While the dialog is visible the whole call is ignored, including the new list and
            // listener.
            if (!isShowing()) {
                updateData(list, selectedCarType, selectedType -> {
                    // With a null listener, a selection still closes the dialog.
                    if (selectionListener != null) {
                        selectionListener.onSelectionPerformed(selectedType);
                    }
                    dismiss();
                });
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface SelectionListener {
        void onSelectionPerformed(ReceivedCarType selectedType);
    }
}
