/*
 * Supplies country rows for a spinner, using one layout for the closed spinner and a dropdown
 * layout that also shows a tick beside the remembered selection. Both views show the name and the
 * flag image resource that CommonUtils derives from the country code. Recycled rows are reused
 * through a holder stored in the view's tag. Callers report the chosen position through selected,
 * which triggers a redraw so the tick moves.
 */
package com.dorranex.partner.fragments.driverSignup.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.driverSignup.models.ReceivedCountry;
import com.dorranex.partner.utils.CommonUtils;

import java.util.List;

/**
 * adapter to show registered countries.
 */
public class AdapterCountry extends ArrayAdapter<ReceivedCountry> {

    /**
     * This is the same list instance given to ArrayAdapter, so count and items are read from it
     * directly, and changes to it appear after notifyDataSetChanged.
     */
    private List<ReceivedCountry> list;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first country is ticked until selected is called. A position outside the
     * list leaves every row unticked.
     */
    private int selectedPos = 0;

    /**
     * Instantiates a new Adapter country.
     *
     * @param context context
     * @param list    list of ReceivedCountry
     */
    public AdapterCountry(Context context, List<ReceivedCountry> list) {
        super(context, R.layout.selection_country_item, list);
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * displays the last select item in the spinner.
     *
     * @param pos position
     */
    public void selected(int pos) {
        this.selectedPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ReceivedCountry getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given, since its tag already holds the looked-up child
        // views, so findViewById runs only for freshly inflated rows.
        Holder holder;
        View view = convertView;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.item_country, parent, false);
            holder.txtCountryName = view.findViewById(R.id.txtCountryName);
            holder.imgFlag = view.findViewById(R.id.imgCountryFlag);
            holder.imgTick = view.findViewById(R.id.imgCountryTick);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        ReceivedCountry country = getItem(position);
        if (country != null) {
            holder.txtCountryName.setText(country.getCountryName());
            holder.imgFlag.setImageResource(CommonUtils.getUtils().getFlag(country.getCountryCode()));
            // INVISIBLE rather than GONE keeps the tick's space, so names stay aligned. With
            // selectedPos 2, only row 2 shows the tick, and a recycled row is always reset either
            // way.
            holder.imgTick.setVisibility(position == selectedPos ? View.VISIBLE : View.INVISIBLE);
        }
        return view;
    }

    /**
     * The closed spinner row sets only the name and flag; the tick view is never touched on this
     * path.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view = convertView;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.selection_country_item, parent, false);
            holder.txtCountryName = view.findViewById(R.id.txtCountryName);
            holder.imgFlag = view.findViewById(R.id.imgCountryFlag);
            holder.imgTick = view.findViewById(R.id.imgCountryTick);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        ReceivedCountry country = getItem(position);
        if (country != null) {
            holder.txtCountryName.setText(country.getCountryName());
            holder.imgFlag.setImageResource(CommonUtils.getUtils().getFlag(country.getCountryCode()));
        }
        return view;
    }

    /**
     * Caches the child views of one row so that recycled rows skip the lookups.
     */
    private class Holder {
        AppCompatTextView txtCountryName;
        AppCompatImageView imgFlag, imgTick;
    }
}
