/*
 * Feeds a spinner with car bases, showing each one's business name in both the closed spinner and
 * its drop-down. Both view methods reuse a recycled view through the holder stored in its tag and
 * bind views only when a row is first inflated. They then record the position in the holder so get
 * can fetch the matching list entry. Drop-down rows hide the arrow view, which the closed spinner
 * leaves as it is.
 */
package com.dorranex.partner.fragments.driverMenu.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;

import java.util.List;

public class AdapterCarBase extends ArrayAdapter<ResponseCarBase> {

    private Context mContext;
    private List<ResponseCarBase> mCars;
    private LayoutInflater inflater;

    public AdapterCarBase(Context context, List<ResponseCarBase> cars) {
        // The same list also goes to ArrayAdapter, while counts and lookups here read mCars
        // directly.
        super(context, getLayout(), cars);
        this.mContext = context;
        this.mCars = cars;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, so an adapter built without data shows an empty spinner.
        return getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarBaseHolder mHolder;
        // A new row is inflated and bound once, and later calls reuse the holder saved in the
        // view's tag. The tag must therefore only ever hold a CarBaseHolder.
        if (convertView == null) {
            convertView = inflater.inflate(getLayout(), null);
            mHolder = new CarBaseHolder(convertView);
            convertView.setTag(mHolder);
            ButterKnife.bind(mHolder, convertView);
        } else {
            mHolder = (CarBaseHolder) convertView.getTag();
        }
        onBindViewSelectedHolder(mHolder, position);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        CarBaseHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(getLayout(), null);
            mHolder = new CarBaseHolder(convertView);
            convertView.setTag(mHolder);
            ButterKnife.bind(mHolder, convertView);
        } else {
            mHolder = (CarBaseHolder) convertView.getTag();
        }
        onBindViewHolder(mHolder, position);
        // Drop-down rows never show the arrow; it is hidden after binding on every call, whether
        // the row was recycled or not.
        mHolder.imgDrop.setVisibility(View.GONE);
        return convertView;
    }

    private void onBindViewHolder(CarBaseHolder holder, int position) {
        // The position is stored before get runs, because get reads it back from the holder.
        holder.setAdapterPosition(position);

        ResponseCarBase carBase = get(holder);

        holder.carBaseName.setText(carBase.getBusinessName());
    }

    private void onBindViewSelectedHolder(CarBaseHolder holder, int position) {
        holder.setAdapterPosition(position);

        ResponseCarBase carBase = get(holder);

        holder.carBaseName.setText(carBase.getBusinessName());
    }

    private ResponseCarBase get(CarBaseHolder holder) {
        return mCars.get(holder.getAdapterPosition());
    }

    private int getItemCount() {
        return mCars != null ? mCars.size() : 0;
    }

    private static int getLayout() {
        return R.layout.item_spinner_car_base;
    }

    class CarBaseHolder {

        View itemView;
        @BindView(R.id.carBaseName)
        AppCompatTextView carBaseName;
        @BindView(R.id.imgDrop)
        View imgDrop;

        /**
         * Starts as NO_POSITION and is overwritten on every bind; reading it before the first bind
         * would ask the list for index -1.
         */
        private int adapterPosition = RecyclerView.NO_POSITION;

        int getAdapterPosition() {
            return adapterPosition;
        }

        void setAdapterPosition(int adapterPosition) {
            this.adapterPosition = adapterPosition;
        }

        CarBaseHolder(View view) {
            itemView = view;
        }
    }
}
