/*
 * RecyclerView adapter for choosing one car type. Each row shows the car name, a luxury label from
 * CommonUtils, the seat count, and a checkbox that is checked when the row's type code equals the
 * code selected at construction. A row tap only reports the item to the listener: the adapter
 * never changes selectedCarType itself, so a new selection needs a new adapter.
 */
package com.dorranex.partner.fragments.dialogs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.dialogs.DialogSelectCarType;
import com.dorranex.partner.fragments.driverSignup.models.ReceivedCarType;
import com.dorranex.partner.utils.CommonUtils;

import java.util.List;

public class SelectCarTypeAdapter extends RecyclerView.Adapter<SelectCarTypeAdapter.CarTypeHolder> {
    private List<ReceivedCarType> mList;
    private LayoutInflater inflater;
    /**
     * Set once in the constructor and never updated afterwards.
     */
    private int selectedCarType;
    private DialogSelectCarType.SelectionListener listener;

    public SelectCarTypeAdapter(Context context, List<ReceivedCarType> mList, ReceivedCarType selectedType, DialogSelectCarType.SelectionListener listener) {
        this.mList = mList;
        this.inflater = LayoutInflater.from(context);
        // When no type is given this falls back to 0, so no row is checked unless some car type
        // has code 0.
        this.selectedCarType = selectedType != null ? selectedType.getCarType() : 0;
        this.listener = listener;
    }

    @Override
    public CarTypeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_select_car_type, viewGroup, false);
        CarTypeHolder holder = new CarTypeHolder(view);
        // Fills the holder's @BindView fields through the generated CarTypeHolder_ViewBinding.
        ButterKnife.bind(holder, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CarTypeHolder holder, int position) {
        // The item is read through the holder's adapter position, not the position parameter.
        ReceivedCarType carType = get(holder);
        holder.txtTitle.setText(carType.getCarName());
        holder.txtCarType.setText(CommonUtils.getUtils().getCarLuxury(carType.getCarType()));
        // A passenger count of 4 shows as "4 Seater".
        holder.txtSeats.setText(carType.getPassengerCount() + " Seater");
        holder.checkbox.setChecked(carType.getCarType() == selectedCarType);

        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // Sends the item captured when this row was bound.
                listener.onSelectionPerformed(carType);
            }
        });
    }

    private ReceivedCarType get(CarTypeHolder holder) {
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
        @BindView(R.id.txtTitle)
        TextView txtTitle;
        @BindView(R.id.txtType)
        TextView txtCarType;
        @BindView(R.id.txtSeats)
        TextView txtSeats;
        @BindView(R.id.checkbox)
        CheckBox checkbox;

        CarTypeHolder(View view) {
            super(view);
        }
    }
}
