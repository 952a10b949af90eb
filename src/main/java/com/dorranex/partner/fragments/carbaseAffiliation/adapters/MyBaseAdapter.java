/*
 * Lists car bases, each row with name, joined address, image, a default marker and an
 * online/offline tab pair. Tapping a tab sends a toggle request through ApiCaller with the saved
 * access token; on a success response carrying a "log" message the model's flag is updated and the
 * highlight redrawn, but only while the holder still shows that same car base. The status text
 * forwards the row to the details listener, and, as in ExploreAdapter, the last position becomes a
 * load-more footer when more data is available.
 */
package com.dorranex.partner.fragments.carbaseAffiliation.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.AskForDetailsListener;
import com.dorranex.partner.fragments.carbaseAffiliation.models.request.RequestUpdateCarbase;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import java.util.List;

import org.json.JSONObject;

public class MyBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseActivity mContext;
    private final List<ResponseCarBase> mList;
    private final int TYPE_FOOTER = 101;
    private final int TYPE_NORMAL = 100;
    /**
     * Tab values double as child indexes inside customTab: child 0 is the online tab and child 1
     * the offline tab.
     */
    private final int TAB_ONLINE = 0;
    private final int TAB_OFFLINE = 1;
    private AskForDetailsListener askForDetailsListener;
    private boolean hasMoreDataToLoad = false;
    private View.OnClickListener onClickMoreListener;

    public MyBaseAdapter(BaseActivity context, List<ResponseCarBase> listClientId) {
        this.mContext = context;
        this.mList = listClientId;
    }

    /**
     * Stores only the flag and click listener; the footer appears at the next bind or notify.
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
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_my_car_base, parent, false);
        final CarHolder carHolder = new CarHolder(itemView);
        // Assigns the @BindView fields through MyBaseAdapter$CarHolder_ViewBinding; CarHolder's
        // own constructor looks up nothing.
        ButterKnife.bind(carHolder, itemView);
        return carHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Footer) {
            Footer footer = (Footer) holder;
            // The listener is read at click time, so a later setLoadMoreOptions call applies; with
            // none set the click does nothing.
            footer.itemView.setOnClickListener(v -> {
                if (onClickMoreListener != null) {
                    onClickMoreListener.onClick(v);
                }
            });
            return;
        }

        if (!(holder instanceof CarHolder)) return;
        final ResponseCarBase carBase = mList.get(holder.getAdapterPosition());
        final CarHolder carHolder = (CarHolder) holder;
        carHolder.txtName.setText(carBase.getBusinessName());

        //Set Default Tab
        setTabSelection(carHolder, carBase.getIsOnline() ? TAB_ONLINE : TAB_OFFLINE);

        //Generate Adress
        String address = "";
        // Joins address, state and country with ", ", skipping null or empty parts: address "A",
        // empty state and country "C" give "A, C"; all three missing leave the text empty.
        if (carBase.getAddress() != null && !carBase.getAddress().isEmpty()) {
            address = carBase.getAddress();
        }
        if (carBase.getStateName() != null && !carBase.getStateName().isEmpty()) {
            if (address.length() > 0) {
                address += ", ";
            }
            address += carBase.getStateName();
        }
        if (carBase.getCountryName() != null && !carBase.getCountryName().isEmpty()) {
            if (address.length() > 0) {
                address += ", ";
            }
            address += carBase.getCountryName();
        }

        carHolder.txtAddress.setText(address);

        //Check is Default Admin
        LoginDriverData loginData = AppPrefs.getPrefs().getLoginData();
        // The admin id is compared with the logged-in client id ignoring case, so getAdminId must
        // not be null here. On a match the marker reads txt_default and is visible; otherwise it
        // gets make_default but is hidden.
        carHolder.txtDefault.setText(carBase.getAdminId().equalsIgnoreCase(loginData.getClient_id()) ? R.string.txt_default : R.string.make_default);
        carHolder.txtDefault.setVisibility(carBase.getAdminId().equalsIgnoreCase(loginData.getClient_id()) ? View.VISIBLE : View.GONE);
        CommonUtils.getUtils().setImageInto(mContext, R.drawable.ic_user_blue, carHolder.imgDriver, carBase.getImage());

        // askForDetailsListener is read at tap time and must have been set through
        // setDetailsListener.
        carHolder.txtStatus.setOnClickListener(v -> askForDetailsListener.onDetailsAsked(true, carBase));

        carHolder.tabOnline.setOnClickListener(v -> {

            //Call Api
            mContext.showProgressBar();
            RequestUpdateCarbase updateBase = new RequestUpdateCarbase();
            updateBase.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
            // The request targets the car base by its admin id; the access token is read from the
            // saved login data at tap time.
            updateBase.setClientId(carBase.getAdminId());
            updateBase.setIsOnline(true);
            ApiCaller.getApiCaller().hitToggleCarbase(mContext, updateBase, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject localResponse) {
                    mContext.hideProgressBar();
                    // Without a "log" key the response only hides the progress bar; the model and
                    // tabs keep their old state.
                    if (localResponse.has("log")) {
                        try {
                            String message = localResponse.getString("log");
                            CommonUtils.getUtils().showAlert(mContext, message);
                            carBase.setIsOnline(1);
                            // Uses the car base's index at response time, which is -1 if the row
                            // was removed in the meantime. The finally block still updates the tabs.
                            mList.set(mList.indexOf(carBase), carBase);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The captured holder may have been recycled for another row by the
                            // time the response arrives, so the highlight is redrawn only while it
                            // still shows this car base.
                            if (isBoundTo(holder, carBase)) setTabSelection(carHolder, TAB_ONLINE);
                        }
                    }
                }

                @Override
                public void onError(JSONObject globalError, String message) {
                    // A message takes priority over globalError; when both are null only the
                    // progress bar is hidden.
                    mContext.hideProgressBar();
                    if (message != null) {
                        CommonUtils.getUtils().showAlert(mContext, message);
                    } else if (globalError != null) {
                        mContext.userAccountDisabled(mContext, globalError);
                    }
                }
            });

        });

        carHolder.tabOffline.setOnClickListener(v -> {

            //Call Api
            mContext.showProgressBar();
            RequestUpdateCarbase updateBase = new RequestUpdateCarbase();
            updateBase.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
            updateBase.setClientId(carBase.getAdminId());
            // Same flow as the online tab, with the flag false and the model set to 0.
            updateBase.setIsOnline(false);
            ApiCaller.getApiCaller().hitToggleCarbase(mContext, updateBase, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject localResponse) {
                    mContext.hideProgressBar();
                    if (localResponse.has("log")) {
                        try {
                            String message = localResponse.getString("log");
                            CommonUtils.getUtils().showAlert(mContext, message);
                            carBase.setIsOnline(0);
                            mList.set(mList.indexOf(carBase), carBase);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (isBoundTo(holder, carBase)) setTabSelection(carHolder, TAB_OFFLINE);
                        }
                    }
                }

                @Override
                public void onError(JSONObject globalError, String message) {
                    mContext.hideProgressBar();
                    if (message != null) {
                        CommonUtils.getUtils().showAlert(mContext, message);
                    } else if (globalError != null) {
                        mContext.userAccountDisabled(mContext, globalError);
                    }
                }
            });

        });

    }

    /**
     * Walks customTab's children by index: the child at TAB gets a filled background, blue for
     * online and black for offline, with white text, and every other child goes transparent with
     * grey text. Each child must be a TextView or the cast throws; with TAB 1 and two children,
     * child 0 is dimmed and child 1 filled black.
     */
    private void setTabSelection(CarHolder carHolder, int TAB) {
        LinearLayoutCompat customTab = carHolder.customTab;

        for (int i = 0; i < customTab.getChildCount(); i++) {
            TextView currentTab = (TextView) customTab.getChildAt(i);
            if (i == TAB) {
                currentTab.setBackgroundResource(TAB == TAB_ONLINE ? R.drawable.background_round_blue : R.drawable.background_round_black);
                currentTab.setTextColor(Color.WHITE);
            } else {
                currentTab.setBackgroundColor(Color.TRANSPARENT);
                currentTab.setTextColor(mContext.getResources().getColor(R.color.divider_lite_gray));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer takes the last list position instead of an added one: with 3 items and more
        // to load, position 2 is the footer.
        if (hasMoreDataToLoad && position == mList.size() - 1)
            return TYPE_FOOTER;
        else return TYPE_NORMAL;
    }

    /**
     * Compares by identity at the holder's current adapter position; NO_POSITION or a position
     * past the list end means it no longer shows a row. A holder recycled to position 7 holding
     * another car base returns false.
     */
    private boolean isBoundTo(RecyclerView.ViewHolder holder, ResponseCarBase carBase) {
        int position = holder.getAdapterPosition();
        return position != RecyclerView.NO_POSITION && position < mList.size() && mList.get(position) == carBase;
    }

    public void setDetailsListener(AskForDetailsListener detailsListener) {
        this.askForDetailsListener = detailsListener;
    }

    /**
     * Fields stay package-visible so the binding class can assign them; they are null until
     * ButterKnife.bind runs.
     */
    class CarHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtDriverName)
        TextView txtName;
        @BindView(R.id.txtDriverAddress)
        TextView txtAddress;
        @BindView(R.id.txtDefault)
        TextView txtDefault;
        @BindView(R.id.txtStatus)
        TextView txtStatus;
        @BindView(R.id.imgDriver)
        ImageView imgDriver;
        @BindView(R.id.customTab)
        LinearLayoutCompat customTab;
        @BindView(R.id.tab_1)
        TextView tabOnline;
        @BindView(R.id.tab_2)
        TextView tabOffline;

        CarHolder(View view) {
            super(view);
        }
    }
}
