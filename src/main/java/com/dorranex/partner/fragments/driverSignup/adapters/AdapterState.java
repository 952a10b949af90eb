/*
 * Presents state names in a spinner, inflating a selection layout for the closed control and a
 * separate dropdown layout for the open list. Both paths reuse a recycled row when offered one and
 * keep the looked-up text view in a holder stored as the view's tag. They then fill that view with
 * the state's name. Count and items come straight from the list handed to the constructor.
 */
package com.dorranex.partner.fragments.driverSignup.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.driverSignup.models.ReceivedState;

import java.util.List;

/**
 * The type Adapter state.
 */
public class AdapterState extends ArrayAdapter<ReceivedState> {
    private LayoutInflater inflater;
    /**
     * Shares the list with ArrayAdapter, so getCount and getItem read it directly.
     */
    private List<ReceivedState> list;

    /**
     * Instantiates a new Adapter state.
     *
     * @param context  the context
     * @param objects  the objects
     */
    public AdapterState(Context context, List objects) {
        super(context, R.layout.spinner_selection_item, objects);
        list = objects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ReceivedState getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    /**
     * The type Holder.
     */
    private class Holder {
        private TextView txtStateName;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view = convertView;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.spinner_item_dropdown, parent, false);
            // Both layouts must contain a view with android.R.id.text1, or the holder's text view
            // is null and setText fails.
            holder.txtStateName = view.findViewById(android.R.id.text1);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        ReceivedState state = getItem(position);
        if (state != null) {
            // A null state name shows as empty text, since getStateName passes the raw field
            // through.
            holder.txtStateName.setText(state.getStateName());
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view = convertView;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.spinner_selection_item, parent, false);
            holder.txtStateName = view.findViewById(android.R.id.text1);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        ReceivedState state = getItem(position);
        if (state != null) {
            holder.txtStateName.setText(state.getStateName());
        }
        return view;
    }
}
