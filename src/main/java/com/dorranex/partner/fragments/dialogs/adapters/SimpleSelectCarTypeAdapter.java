/*
 * RecyclerView adapter for choosing several car types. Each row shows a CarTypeFilter's name,
 * description and checkbox. A tap on the checkbox or anywhere on the row flips that item's
 * isSelected field directly in the list the caller passed in, then rebinds the row. The caller
 * reads the selections from that same list.
 */
package com.dorranex.partner.fragments.dialogs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.dialogs.models.CarTypeFilter;

import java.util.List;

public class SimpleSelectCarTypeAdapter extends RecyclerView.Adapter<SimpleSelectCarTypeAdapter.CarTypeHolder> {
    /**
     * The caller's own list, not a copy, so the toggles below change the caller's objects.
     */
    private final List<CarTypeFilter> mList;
    private final LayoutInflater inflater;

    public SimpleSelectCarTypeAdapter(Context context, List<CarTypeFilter> mList) {
        this.mList = mList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public CarTypeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_simple_spinner, viewGroup, false);
        CarTypeHolder holder = new CarTypeHolder(view);
        ButterKnife.bind(holder, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CarTypeHolder holder, final int position) {
        CarTypeFilter carType = get(holder);
        holder.txtTitle.setText(carType.carName);
        holder.carDescription.setText(carType.carDescription);
        // Set from the model on every bind, so recycled rows never keep a previous item's state.
        holder.checkbox.setChecked(carType.isSelected);

        holder.checkbox.setOnClickListener(view -> {
            // The CheckBox has already flipped itself when this runs. Flipping the model and
            // rebinding brings the two back in step: false becomes true and the rebind sets
            // checked to true.
            carType.isSelected = !carType.isSelected;
            // Uses the position captured at bind time, while get() reads the holder's adapter
            // position.
            notifyItemChanged(position);
        });
        holder.mainParent.setOnClickListener(view -> {
            // Tapping the row has the same effect as tapping the checkbox.
            carType.isSelected = !carType.isSelected;
            notifyItemChanged(position);
        });
    }

    private CarTypeFilter get(CarTypeHolder holder) {
        return mList.get(holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Fields are package-private so the generated binding class can assign them.
     */
    class CarTypeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.carName)
        TextView txtTitle;
        @BindView(R.id.carDescription)
        TextView carDescription;
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.mainParent)
        ConstraintLayout mainParent;

        CarTypeHolder(View view) {
            super(view);
        }
    }
}
