/*
 * Shows car bases in a RecyclerView, each row with name, joined address, country, image and an add
 * icon that opens DialogSubmitApplication for that row's car base. The list is the caller's own
 * object; clearList replaces its contents in place and redraws everything. When more data can be
 * loaded, the last list position is drawn as a load-more footer whose click goes to the listener
 * given to setLoadMoreOptions. The two listeners from the setters are passed on to the dialog when
 * the icon is tapped.
 */
package com.dorranex.partner.fragments.carbaseAffiliation.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.AskForDetailsListener;
import com.dorranex.partner.fragments.carbaseAffiliation.RequestSubmissionListener;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
import com.dorranex.partner.fragments.dialogs.DialogSubmitApplication;
import com.dorranex.partner.utils.CommonUtils;

import java.util.List;

public class ExploreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseActivity mContext;
    private final List<ResponseCarBase> mList;
    /**
     * View type ids; any type other than TYPE_FOOTER is inflated as a car row.
     */
    private final int TYPE_FOOTER = 101;
    private final int TYPE_NORMAL = 100;
    private RequestSubmissionListener submissionListener;
    private AskForDetailsListener detailsListener;

    private boolean hasMoreDataToLoad = false;
    private View.OnClickListener onClickMoreListener;

    public ExploreAdapter(BaseActivity context, List<ResponseCarBase> listClientId) {
        this.mContext = context;
        this.mList = listClientId;
    }

    /**
     * Only the flag and listener are stored; nothing is redrawn, so the footer appears at the next
     * bind or notify.
     */
    public void setLoadMoreOptions(boolean moreDataToLoad, View.OnClickListener listener) {
        this.hasMoreDataToLoad = moreDataToLoad;
        this.onClickMoreListener = listener;
    }

    public void clearList(List<ResponseCarBase> listClientId) {
        mList.clear();
        mList.addAll(listClientId);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_load_more, parent, false);
            return new Footer(view);
        }

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_car_base, parent, false);
        final CarHolder carHolder = new CarHolder(itemView);
        // Fills the @BindView fields through ExploreAdapter$CarHolder_ViewBinding, overwriting the
        // view the constructor already found.
        ButterKnife.bind(carHolder, itemView);
        return carHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Footer) {
            Footer footer = (Footer) holder;
            // The listener field is read at click time, so one set later through
            // setLoadMoreOptions still applies; with none set the click is ignored.
            footer.itemView.setOnClickListener(v -> {
                if (onClickMoreListener != null) {
                    onClickMoreListener.onClick(v);
                }
            });
            return;
        }

        final ResponseCarBase carBase = mList.get(holder.getAdapterPosition());
        final CarHolder listHolder = (CarHolder) holder;
        listHolder.txtName.setText(carBase.getBusinessName());

        //Generate Adress
        String address = "";
        // Joins address and state with ", ", skipping null or empty parts: address null and state
        // "S" give "S", both present give "A, S", both missing leave the text empty.
        if (carBase.getAddress() != null && !carBase.getAddress().isEmpty()) {
            address = carBase.getAddress();
        }
        if (carBase.getStateName() != null && !carBase.getStateName().isEmpty()) {
            if (address.length() > 0) {
                address += ", ";
            }
            address += carBase.getStateName();
        }
        listHolder.txtAddress.setText(address);
        listHolder.txtCountry.setText(carBase.getCountryName());
        listHolder.imgAdd.setVisibility(View.VISIBLE);

        //Set Image
        CommonUtils.getUtils().setImageInto(mContext, R.drawable.ic_user_blue, listHolder.imgDriver, carBase.getImage());

        //Submit Request
        listHolder.imgAdd.setOnClickListener(v -> {
            // The row's car base and the listener fields as they are at tap time go to the dialog;
            // either listener is null if its setter was never called.
            DialogSubmitApplication.getInstance(mContext).showDialog(carBase, true, submissionListener, detailsListener);
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer takes the last list position instead of an added one, since getItemCount does
        // not count it: with 5 items and more to load, positions 0 to 3 are cars and 4 is the
        // footer.
        if (hasMoreDataToLoad && position == mList.size() - 1)
            return TYPE_FOOTER;
        else return TYPE_NORMAL;
    }

    public void setRequestSubmissionListener(RequestSubmissionListener submissionListener) {
        this.submissionListener = submissionListener;
    }

    public void setDetailsListener(AskForDetailsListener detailsListener) {
        this.detailsListener = detailsListener;
    }

    /**
     * Fields are package-visible so the binding class can assign and clear them.
     */
    class CarHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtDriverName)
        TextView txtName;
        @BindView(R.id.txtDriverAddress)
        TextView txtAddress;
        @BindView(R.id.txtDriverCountry)
        TextView txtCountry;
        @BindView(R.id.imgAdd)
        View imgAdd;
        @BindView(R.id.imgDriver)
        ImageView imgDriver;

        CarHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtDriverName);
        }
    }
}
