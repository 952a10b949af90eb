/*
 * Lists the driver's cars and lets one be picked as the default. Each row shows the car's icon,
 * name and number, and a checkbox for the default. Cars whose documents are not all verified also
 * get an error mark and a grey overlay. A tap marks only the tapped car as default in the shared
 * list, reports its position to the supplied click listener through the view tag, and redraws
 * every row.
 */
package com.dorranex.partner.fragments.driverMenu.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.driverMenu.account.models.api.response.CarType;
import com.dorranex.partner.utils.CommonUtils;

import java.util.List;

public class AdapterCars extends RecyclerView.Adapter<AdapterCars.CarHolder> {

    private Context mContext;
    private List<CarType> mCars;
    private View.OnClickListener itemSelectedListener;

    public AdapterCars(Context mContext, List<CarType> carTypes, View.OnClickListener itemSelectedListener) {
        this.mContext = mContext;
        this.mCars = carTypes;
        this.itemSelectedListener = itemSelectedListener;
    }

    @Override
    public CarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car, parent, false);
        CarHolder holder = new CarHolder(view);
        ButterKnife.bind(holder, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CarHolder holder, int position) {
        CarType car = get(holder);
        try {
            // Icon loading errors are printed and swallowed, so the rest of the row still binds.
            Glide.with(mContext).load(CommonUtils.getUtils().getCarIcon(car.getCarType())).into(holder.carTypeImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The car number is appended in brackets only when non-empty; for example, name Sedan with
        // number AB12 gives "Sedan (AB12)". The number must not be null.
        holder.carTypeName.setText(car.getCarTypeName() + (car.getCarNo().length() > 0? " (" + car.getCarNo() + ")" : ""));
        holder.carTypeSelected.setChecked(car.getIsDefault());
        holder.carTypeSelected.setActivated(false);
        holder.carError.setVisibility(car.getAllDocsVerified() ? View.GONE : View.VISIBLE);
        holder.layerCar.setBackgroundColor(car.getAllDocsVerified() ? Color.TRANSPARENT : Color.parseColor("#b4b4b4"));
        // Disabling the row keeps cars with unverified documents from being picked by a tap.
        holder.itemView.setEnabled(car.getAllDocsVerified());
        // An unverified car still shows its checkbox if it is already the default.
        holder.carTypeSelected.setVisibility((car.getAllDocsVerified() || car.getIsDefault()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(view -> {
            // Every car is cleared first and then the tapped one is set, so at most one stays
            // default; the list objects are changed in place.
            for (CarType type : mCars) {
                type.setIsDefault(false);
            }
            mCars.get(holder.getAdapterPosition()).setIsDefault(true);
            if (itemSelectedListener != null) {
                // The listener gets the position as a string in the view's tag, set just before
                // the call.
                view.setTag(String.valueOf(holder.getAdapterPosition()));
                itemSelectedListener.onClick(view);
            }
            notifyDataSetChanged();
        });

    }

    private CarType get(CarHolder holder) {
        return mCars.get(holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return mCars != null ? mCars.size() : 0;
    }

    class CarHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.carTypeName)
        AppCompatTextView carTypeName;
        @BindView(R.id.carTypeCheckBox)
        AppCompatCheckBox carTypeSelected;
        @BindView(R.id.carTypeImg)
        AppCompatImageView carTypeImg;
        @BindView(R.id.carError)
        AppCompatImageView carError;
        @BindView(R.id.layer_car)
        View layerCar;


        CarHolder(View itemView) {
            super(itemView);
        }
    }
}
