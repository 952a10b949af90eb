/*
 * Lists car types by name for a spinner: the open list uses the platform's one-line dropdown
 * layout, and the closed control uses a selection layout from the app. Each path reuses a recycled
 * row when given one and keeps the text view in a tag-stored holder. It then writes the car name,
 * which the model turns into an empty string when absent. Items and count come straight from the
 * list given to the constructor.
 */
package com.dorranex.partner.fragments.driverSignup.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.driverSignup.models.ReceivedCarType;

import java.util.List;

/**
 * The type Adapter vehicle.
 */
public class AdapterVehicle extends ArrayAdapter<ReceivedCarType> {
    private LayoutInflater inflater;
    private List<ReceivedCarType> list;

    /**
     * Instantiates a new Adapter vehicle.
     *
     * @param context  the context
     * @param objects  the objects
     */
    public AdapterVehicle(Context context, List objects) {
        super(context, R.layout.spinner_selection_item, objects);
        // Kept alongside ArrayAdapter's own reference so that the overrides read the same list.
        list = objects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ReceivedCarType getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift if the list is reordered.
        return position;
    }

    /**
     * The type Holder.
     */
    private class Holder {
        private TextView txtCar;
    }

    /**
     * Gets drop down view.
     *
     * @param position    the position
     * @param convertView the convert view
     * @param parent      the parent
     * @return the drop down view
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view = convertView;
        if (view == null) {
            holder = new Holder();
            // The platform's one-line dropdown layout provides the android.R.id.text1 view looked
            // up next, which is the same id getView uses.
            view = inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
            holder.txtCar = view.findViewById(android.R.id.text1);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        ReceivedCarType carType = getItem(position);
        if (carType != null) {
            holder.txtCar.setText(carType.getCarName());
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view = convertView;
        if (view == null) {
            holder = new Holder();
            // spinner_selection_item must also contain android.R.id.text1, since the same holder
            // field is filled from it and then written to.
            view = inflater.inflate(R.layout.spinner_selection_item, parent, false);
            holder.txtCar = view.findViewById(android.R.id.text1);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        ReceivedCarType carType = getItem(position);
        if (carType != null) {
            holder.txtCar.setText(carType.getCarName());
        }
        return view;
    }
}
