/*
 * Shows documents grouped by car, with one row per map key; each row holds a header and its own
 * nested list of documents. A row position is turned into a key by indexing the map's key set.
 * That key's list supplies the header text, and the same list goes to a new AdapterDocuments for
 * the inner RecyclerView. The update listener set here is passed to each inner adapter when its
 * row binds, so it only reaches rows bound after it is set.
 */
package com.dorranex.partner.fragments.driverMenu.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.driverMenu.account.models.api.response.CarType;
import com.dorranex.partner.fragments.driverMenu.account.models.api.response.ResponseDocument;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdapterAllDocuments extends RecyclerView.Adapter<AdapterAllDocuments.DocumentHolder> {

    private BaseActivity mContext;
    private Map<Integer, List<ResponseDocument>> mMap;
    /**
     * Live view of the map's keys. getKey indexes into its iteration order, so that order must
     * stay the same between binds.
     */
    private Set<Integer> carTypeSet;
    private AdapterDocuments.DocumentUpdateListener updateListener;

    public void setDocumentUpdateListener(AdapterDocuments.DocumentUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public AdapterAllDocuments(BaseActivity context, Map<Integer, List<ResponseDocument>> map) {
        mContext = context;
        mMap = map;
        carTypeSet = map.keySet();
    }

    @Override
    public DocumentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_all_document, parent, false);
        DocumentHolder holder = new DocumentHolder(view);
        ButterKnife.bind(holder, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterAllDocuments.DocumentHolder holder, int position) {
        int key = getKey(holder);
        List<ResponseDocument> map = mMap.get(key);

        // Key 0 marks the driver's own documents, which get a fixed title and no car line.
        if (key == 0) {
            holder.txtTitle.setText(mContext.getString(R.string.driver_documents));
            holder.txtCarDetail.setVisibility(View.GONE);
        } else {
            if (map != null) {
                // The first document's car stands for the whole group. A non-null list must
                // therefore hold at least one document, and the car number must be non-null
                // because its length is read.
                CarType car = map.get(0).getCar();

                holder.txtTitle.setText(map.get(0).getCar().getCarTypeName() + (car.getCarNo().length() > 0 ? " (" + car.getCarNo() + ")" : ""));
                // Make, model, colour and year are each appended with a trailing space when
                // non-null, and the result is trimmed. For example, make Toyota, model null,
                // colour Red and year null give "Toyota Red", while an all-null car hides the
                // line.
                String carDetail = "";
                carDetail = carDetail + (!(car.getCarMake() == null) ? car.getCarMake() + " " : "");
                carDetail = carDetail + (!(car.getCarModel() == null) ? car.getCarModel() + " " : "");
                carDetail = carDetail + (!(car.getCarColor() == null) ? car.getCarColor() + " " : "");
                carDetail = carDetail + (!(car.getCarYear() == null) ? car.getCarYear() + " " : "");

                holder.txtCarDetail.setText(carDetail.trim());
                holder.txtCarDetail.setVisibility(carDetail.trim().length() > 0 ? View.VISIBLE : View.GONE);
            } else {
                holder.txtTitle.setText("Not Specified");
                holder.txtCarDetail.setVisibility(View.GONE);
            }
        }

        // A fresh inner adapter is built on every bind, even when the list is null in the key-0 or
        // unspecified case.
        AdapterDocuments documentsAdapter = new AdapterDocuments(this.mContext, map);
        documentsAdapter.setDocumentUpdateListener(updateListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.recyclerView.setAdapter(documentsAdapter);

        documentsAdapter.notifyDataSetChanged();
    }

    private int getKey(AdapterAllDocuments.DocumentHolder holder) {
        // Copies the key set to an array on each call and picks the element at the holder's
        // adapter position.
        return (Integer) carTypeSet.toArray()[holder.getAdapterPosition()];
    }

    @Override
    public int getItemCount() {
        return mMap != null ? mMap.size() : 0;
    }

    class DocumentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_title)
        AppCompatTextView txtTitle;
        @BindView(R.id.txtCarDetail)
        AppCompatTextView txtCarDetail;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;

        DocumentHolder(View itemView) {
            super(itemView);

        }
    }

}
