/*
 * Stand-in for com.wx.wheelview's WheelView (no registry here serves that library): a scrolling
 * picker (a View used from layouts) of the data set on it. The current item is the one last selected,
 * by setSelection or by a tap, and is shown in the skin's colour (Holo: holo blue).
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {
    public enum Skin {
        Common, Holo
    }

    private ArrayWheelAdapter<T> adapter;
    private List<T> data;
    private Skin skin = Skin.Common;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener((parent, view, position, id) -> setSelection(position));
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
        update();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        update();
    }

    public void setWheelData(List<T> data) {
        this.data = data;
        update();
        setSelection(0);
    }

    private void update() {
        if (adapter != null && data != null)
            adapter.setData(data, skin == Skin.Holo ? 0xff33b5e5 : 0xff000000);
    }

    @Override
    public void setSelection(int position) {
        if (data != null && position >= 0 && position < data.size()) {
            setItemChecked(position, true);
            super.setSelection(position);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    public int getCurrentPosition() {
        return getCheckedItemPosition();
    }
}
