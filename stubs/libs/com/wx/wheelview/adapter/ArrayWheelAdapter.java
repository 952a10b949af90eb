/*
 * Stand-in for com.wx.wheelview's ArrayWheelAdapter (no registry here serves that library): shows each
 * item of the wheel's data as a centred line of text, the selected one in the skin's colour.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {
    private final Context context;
    private List<T> data = new ArrayList<>();
    private int selectedColor = 0xff000000;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    /** Called by WheelView with its data and the text colour of the selected item. */
    public void setData(List<T> data, int selectedColor) {
        this.data = data;
        this.selectedColor = selectedColor;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(18);
        text.setText(String.valueOf(getItem(position)));
        boolean selected = ((ListView) parent).isItemChecked(position);
        text.setTextColor(selected ? selectedColor : 0xff888888);
        return text;
    }
}
