/*
 * Presents a multi-select list of six car types in a bottom sheet and returns the chosen ones as a
 * comma-separated string of their index numbers. The caller must set selectedCarType_filter before
 * the view is created. That string is split to pre-check matching entries, which
 * SimpleSelectCarTypeAdapter then displays. Apply collects every entry still marked selected,
 * joins their indexes and passes the string to the listener set through applyItemSelection, then
 * closes. Cancel closes without reporting.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.dialogs.adapters.SimpleSelectCarTypeAdapter;
import com.dorranex.partner.fragments.dialogs.models.CarTypeFilter;

import java.util.ArrayList;
import java.util.List;

public class CarTypeSelectionDialogue extends BottomSheetDialogFragment {
    /**
     * Filled in onViewCreated with fixed entries whose indexObj values 1 to 6 make up the filter
     * string; Apply reads isSelected from these entries.
     */
    private final List<CarTypeFilter> typeList = new ArrayList<>();
    private ItemSelectionListener listener;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.btnApply)
    TextView btnApply;
    /**
     * Comma-separated indexes such as "2,5"; it must be non-null before onViewCreated runs because
     * it is split there.
     */
    public String selectedCarType_filter;
    private static final String KEY_SELECTED_CAR_TYPE_FILTER = "selectedCarType_filter";
    private SimpleSelectCarTypeAdapter adapter;
    private Unbinder unbinder;
    private BaseActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && selectedCarType_filter == null) {
            selectedCarType_filter = savedInstanceState.getString(KEY_SELECTED_CAR_TYPE_FILTER);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_SELECTED_CAR_TYPE_FILTER, selectedCarType_filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_type_selection_dialogue, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        CarTypeFilter carTypeFilter = new CarTypeFilter();
        carTypeFilter.carName = "QX";
        carTypeFilter.carDescription = "Standard 4 Passengers";
        carTypeFilter.indexObj = 1;
        typeList.add(carTypeFilter);

        carTypeFilter = new CarTypeFilter();
        carTypeFilter.carName = "QXL";
        carTypeFilter.carDescription = "Standard 5 Passengers";
        carTypeFilter.indexObj = 2;
        typeList.add(carTypeFilter);

        carTypeFilter = new CarTypeFilter();
        carTypeFilter.carName = "Q-Luxe";
        carTypeFilter.carDescription = "Luxury 4 Passengers";
        carTypeFilter.indexObj = 3;
        typeList.add(carTypeFilter);

        carTypeFilter = new CarTypeFilter();
        carTypeFilter.carName = "Q-Luxe SUV";
        carTypeFilter.carDescription = "Luxury 5 Passengers";
        carTypeFilter.indexObj = 4;
        typeList.add(carTypeFilter);

        carTypeFilter = new CarTypeFilter();
        carTypeFilter.carName = "Q-NEMT";
        carTypeFilter.carDescription = "Luxury 5 Passengers";
        carTypeFilter.indexObj = 5;
        typeList.add(carTypeFilter);

        carTypeFilter = new CarTypeFilter();
        carTypeFilter.carName = "Q-Elite";
        carTypeFilter.carDescription = "Luxury 5 Passengers";
        carTypeFilter.indexObj = 6;
        typeList.add(carTypeFilter);

        // Matching is by exact string, so each part must be a bare index. Example: "1,4" splits
        // into "1" and "4", checking indexes 1 and 4; an empty string yields one empty part that
        // matches nothing, so all entries start unchecked; " 4" with a space matches nothing.
        String[] selectedItems = selectedCarType_filter.split(",");
        for (CarTypeFilter carType : typeList) {
            for (String index : selectedItems) {
                if (index.equals(String.valueOf(carType.indexObj))) {
                    carType.isSelected = true;
                    // Stops at the first match, so a duplicate such as "3,3" still just sets the
                    // flag once.
                    break;
                }

            }
        }
        adapter = new SimpleSelectCarTypeAdapter(getContext(), typeList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        btnCancel.setOnClickListener(view1 -> {
            this.dismiss();
        });
        btnApply.setOnClickListener(view1 -> {
            // Output follows list order, not input order: selecting 4 and then 1 gives "1,4", and
            // no selection gives an empty string.
            List<String> carTypeItemList = new ArrayList<String>();
            for (CarTypeFilter carType : typeList) {
                if (carType.isSelected) {
                    carTypeItemList.add(String.valueOf(carType.indexObj));
                }
            }
            String selectedItem = String.join(",", carTypeItemList);
            // No listener is set on a sheet the system restored, so the choice is then dropped.
            if (listener != null) listener.onItemClicked(selectedItem);
            this.dismiss();
        });
    }

    public void applyItemSelection(ItemSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public interface ItemSelectionListener {
        void onItemClicked(String carType);
    }

    /**
     * Records the activity, then shows the sheet with the given manager and tag.
     */
    public void showDialog(BaseActivity activity, FragmentManager fragmentManager, String tag) {
        this.activity = activity;
        this.show(fragmentManager, tag);
    }
}
