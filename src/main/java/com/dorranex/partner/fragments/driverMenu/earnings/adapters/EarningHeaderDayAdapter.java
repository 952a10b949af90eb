/*
 * Lists per-weekday earnings as rows showing the released amount in dollars, the weekday name and
 * the date the funds become available. The list passed to the constructor is kept as given and
 * read directly on every bind, so changes to it appear only after the caller notifies the adapter.
 */
package com.dorranex.partner.fragments.driverMenu.earnings.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.response.DataEarnedWeekDay;
import com.dorranex.partner.utils.CommonUtils;

import java.util.List;
import java.util.Locale;

public class EarningHeaderDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<DataEarnedWeekDay> mList;

    /**
     * Keeps the caller's list reference; it is not copied.
     */
    public EarningHeaderDayAdapter(List<DataEarnedWeekDay> list) {
        this.mList = list;
    }

    private DataEarnedWeekDay get(Holder holder) {
        return mList.get(holder.getAdapterPosition());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one row layout exists, so viewType is ignored.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_earning_head_a_week_day, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder vHolder = ((Holder) holder);
        DataEarnedWeekDay data = get(vHolder);
        // The amount is shown as "$ " followed by the two-decimal string from CommonUtils.
        vHolder.txtValue.setText("$ " + CommonUtils.getUtils().roundToTwoDecimalString(data.getAmount()));
        vHolder.txtDay.setText(data.getWeekday());
        String availableDate = data.getFundsAvailableDate();
        // A missing available date is shown as "Available on --" rather than letting String.format
        // print "null".
        if (availableDate == null) {
            vHolder.txtAvailable.setText(String.format(Locale.ENGLISH, "Available on %s", "--"));
        } else {
            vHolder.txtAvailable.setText(String.format(Locale.ENGLISH, "Available on %s", data.getFundsAvailableDate()));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class Holder extends RecyclerView.ViewHolder {
        AppCompatTextView txtValue, txtDay, txtAvailable;

        Holder(View view) {
            super(view);
            txtValue = view.findViewById(R.id.value);
            txtDay = view.findViewById(R.id.day);
            txtAvailable = view.findViewById(R.id.available);

        }
    }
}
