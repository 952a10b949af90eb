/*
 * Fills a car filter spinner in which each entry is either a real car or, when its car type is not
 * above zero, an entry labelled All. The closed spinner inflates a separate selected-car layout.
 * Drop-down rows use the item_car layout held in the static field that getLayout returns. Both
 * view methods reuse the holder stored in a recycled view's tag and record the position in it.
 * They then fetch the car through that position before filling the icon, name and error mark.
 */
package com.dorranex.partner.fragments.driverMenu.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;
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

public class AdapterDocCars extends ArrayAdapter<CarType> {

    /**
     * Static, so every instance and getLayout share the same drop-down layout.
     */
    private static int layout = R.layout.item_car;
    private Context mContext;
    private List<CarType> mCars;
    private LayoutInflater inflater;

    public AdapterDocCars(Context context, List<CarType> cars) {
        super(context, layout, cars);
        this.mContext = context;
        this.mCars = cars;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Counts mCars, giving 0 for a null list.
        return getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public CarType getItem(int position) {
        // Past the end of the list this returns null instead of throwing; for example, position 3
        // in a three-car list gives null.
        return get(position);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarHolder mHolder;
        if (convertView == null) {
            // The closed spinner uses its own layout, not the one passed to the super constructor.
            convertView = inflater.inflate(R.layout.item_selected_car, null);
            mHolder = new CarHolder(convertView);
            convertView.setTag(mHolder);
            ButterKnife.bind(mHolder, convertView);
        } else {
            mHolder = (CarHolder) convertView.getTag();
        }
        onBindViewSelectedHolder(mHolder, position);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        CarHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(getLayout(), null);
            mHolder = new CarHolder(convertView);
            convertView.setTag(mHolder);
            ButterKnife.bind(mHolder, convertView);
        } else {
            mHolder = (CarHolder) convertView.getTag();
        }
        onBindViewHolder(mHolder, position);
        return convertView;
    }

    private void onBindViewHolder(CarHolder holder, int position) {
        holder.setAdapterPosition(position);

        CarType car = get(holder);

        try {
            // Only a positive car type has an icon, and other entries hide the image view; Glide
            // failures are printed and skipped.
            if (car.getCarType() > 0) {
                holder.carTypeImg.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(CommonUtils.getUtils().getCarIcon(car.getCarType())).into(holder.carTypeImg);
            } else {
                holder.carTypeImg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (car.getCarType() > 0) {
            holder.carTypeName.setText(car.getCarTypeName() + (car.getCarNo().length() > 0 ? " (" + car.getCarNo() + ")" : ""));
        } else {
            // Drop-down rows use a literal label here, while the closed view takes its label from
            // a string resource.
            holder.carTypeName.setText("All");
        }
        // Drop-down rows never show the default checkbox.
        holder.carTypeSelected.setVisibility(View.GONE);
        // Verified cars hide the error mark entirely, so it takes no space.
        holder.carError.setVisibility((car.getAllDocsVerified() ? View.GONE : View.VISIBLE));
    }

    private void onBindViewSelectedHolder(CarHolder holder, int position) {
        holder.setAdapterPosition(position);
        CarType car = get(holder);
        try {
            if (car.getCarType() > 0) {
                holder.carTypeImg.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(CommonUtils.getUtils().getCarIcon(car.getCarType())).into(holder.carTypeImg);
            } else {
                holder.carTypeImg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (car.getCarType() > 0) {
            holder.carTypeName.setText(car.getCarTypeName() + (car.getCarNo().length() > 0 ? " (" + car.getCarNo() + ")" : ""));
        } else {
            holder.carTypeName.setText(R.string.all);
        }
        // INVISIBLE, unlike the GONE used in drop-down rows, keeps the mark's space reserved in
        // the closed spinner.
        holder.carError.setVisibility((car.getAllDocsVerified() ? View.INVISIBLE : View.VISIBLE));
    }

    private CarType get(CarHolder holder) {
        // Relies on the position set just before by the bind method; unlike get(int), it has no
        // bounds check.
        return mCars.get(holder.getAdapterPosition());
    }

    private CarType get(int position) {
        return position < getItemCount() ? mCars.get(position) : null;
    }

    private int getItemCount() {
        return mCars != null ? mCars.size() : 0;
    }

    public int getLayout() {
        return layout;
    }

    class CarHolder {

        View itemView;
        @BindView(R.id.carTypeName)
        AppCompatTextView carTypeName;
        @Nullable
        @BindView(R.id.carTypeCheckBox)
        AppCompatCheckBox carTypeSelected;
        @BindView(R.id.carTypeImg)
        AppCompatImageView carTypeImg;
        @BindView(R.id.carError)
        AppCompatImageView carError;

        /**
         * Holds NO_POSITION until the first bind sets it.
         */
        private int adapterPosition = RecyclerView.NO_POSITION;

        int getAdapterPosition() {
            return adapterPosition;
        }

        void setAdapterPosition(int adapterPosition) {
            this.adapterPosition = adapterPosition;
        }

        CarHolder(View view) {
            itemView = view;
        }
    }
}
