/*
 * Inflates the filter sheet, binds the four fields in onViewCreated and wires three buttons. Apply
 * reads the fields through text and miles, passes them to the listener given by applyFilters, then
 * closes the sheet. Reset empties the fields and keeps the sheet open. Cancel closes the sheet
 * without calling the listener. The listener lives in a plain field, so applyFilters has to be
 * called before Apply is pressed.
 */
package com.dorranex.partner.fragments.dialogs.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorranex.partner.R;

/**
 * Bottom sheet for the paged-trip location filters: zip code, pickup location text and a mileage
 * range. Apply reports all four (empty text as "", an empty mileage as 0, and a maximum of 0
 * turns the mileage filter off); Reset clears the fields.
 */
public class PagerLocationFiltersDialog extends BottomSheetDialogFragment {

    /**
     * These are null until onViewCreated binds them, so text and miles only work once the view
     * exists, as in the click handlers.
     */
    private EditText edtZipcode, edtPickupLocation, edtMinMiles, edtMaxMiles;
    private FiltersListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pager_location_filters, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edtZipcode = view.findViewById(R.id.edtZipcode);
        edtPickupLocation = view.findViewById(R.id.edtPickupLocation);
        edtMinMiles = view.findViewById(R.id.edtMinMiles);
        edtMaxMiles = view.findViewById(R.id.edtMaxMiles);
        view.findViewById(R.id.btnApply).setOnClickListener(v -> {
            // With no listener the entered values go nowhere, yet the sheet still closes.
            if (listener != null) {
                listener.onFiltersApplied(text(edtZipcode), text(edtPickupLocation),
                        miles(edtMinMiles), miles(edtMaxMiles));
            }
            dismiss();
        });
        view.findViewById(R.id.btnReset).setOnClickListener(v -> {
            edtZipcode.setText(null);
            edtPickupLocation.setText(null);
            edtMinMiles.setText(null);
            edtMaxMiles.setText(null);
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
    }

    public void applyFilters(FiltersListener listener) {
        this.listener = listener;
    }

    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private int miles(EditText editText) {
        String value = text(editText);
        try {
            // For example, " 25 " trims to "25" and gives 25, while "" gives 0 without parsing.
            // "abc", or a number past the int range, throws NumberFormatException and also gives
            // 0, so the listener cannot tell a bad entry from an empty one.
            return value.isEmpty() ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface FiltersListener {
        void onFiltersApplied(String zipcode, String pickupLocation, int minMiles, int maxMiles);
    }
}
