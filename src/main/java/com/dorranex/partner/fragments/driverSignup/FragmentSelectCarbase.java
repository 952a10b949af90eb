/*
 * Shows a searchable, paged list of car bases from the server, lets the user tick one, and hands
 * it back to the target fragment. fetchListData sends the limit, offset and trimmed search text.
 * onSuccess appends rows to listCarBase and records totalCount, and it re-finds the preselected
 * entry by admin id. handleAdapterTasks then decides whether a footer row appears and wires that
 * footer to step offset and request the next page. Search edits are debounced, then clear the list
 * and restart from offset 0. offset, total and isLoading are shared by the search, paging and
 * response paths.
 */
package com.dorranex.partner.fragments.driverSignup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
import com.dorranex.partner.fragments.driverSignup.models.request.RequestCarBase;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.observer.RecyclerEmptySetObserver;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSelectCarbase extends BaseFragment {
    /**
     * This is the same list instance the adapter reads as elements, so clearing or adding here
     * changes the rows directly; the adapter still has to be notified.
     */
    private final List<ResponseCarBase> listCarBase = new ArrayList<>();
    /**
     * Start index of the page being requested. It moves forward before a next-page request and
     * moves back by limit when that request fails or finds no network.
     */
    private int offset = 0;
    /**
     * totalCount from the last response that had a carBase array; while it stays 0 no footer
     * appears.
     */
    private int total = 0;
    private final int limit = 10;
    /**
     * Admin id to tick on arrival; -1 without arguments, and 0 from Bundle.getInt when arguments
     * exist without the key.
     */
    private int preSelectedId = -1;
    /**
     * Set true only by the footer handler before it schedules a page; cleared after every response
     * or network failure. It blocks further page requests and delays search restarts.
     */
    private boolean isLoading = false;
    private CustomAdapter adapter;
    @BindView(R.id.edtSearch)
    protected EditText edtSearch;
    @BindView(R.id.btnSelect)
    protected TextView btnSelect;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.emptyText)
    AppCompatTextView emptyText;
    @BindView(R.id.emptyImg)
    AppCompatImageView emptyImg;
    /**
     * Holds the pending debounced search so the next keystroke can cancel it.
     */
    private Handler handlerSearch = null;
    private ResponseCarBase selectedItem = null;
    private boolean isPageLoaded = false;

    public FragmentSelectCarbase() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_select_carbase, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.select_car_base_affi);
        Bundle bundle = getArguments();
        if (bundle != null) {
            preSelectedId = bundle.getInt("EXTRA_SELECTED_POS");
        }
        adapter = new CustomAdapter(listCarBase);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        RecyclerEmptySetObserver observer = new RecyclerEmptySetObserver(recyclerView, emptyView);
        adapter.registerAdapterDataObserver(observer);
        // The first load uses offset 0 and whatever text the search box already holds.
        fetchListData();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Item clicks are ignored until the page has settled
        new Handler().postDelayed(() -> isPageLoaded = true, 600);
    }

    @OnTextChanged(R.id.edtSearch)
    void onTextSearch(CharSequence s, int start, int before, int count) {
        // Debounce: restart the search only after typing pauses
        if (handlerSearch != null) {
            // Dropping the pending runnable means only the last keystroke in a burst searches:
            // typing three letters 100 ms apart runs one search 300 ms after the third.
            handlerSearch.removeCallbacksAndMessages(null);
            handlerSearch = null;
        }
        handlerSearch = new Handler();
        handlerSearch.postDelayed(() -> {
            // While a page is loading, the search is scheduled again after another delay, so text
            // typed during a load is searched once the load finishes.
            if (isLoading) {
                // The getView check stops the retry loop once the view is gone; each retry
                // replaces handlerSearch and waits another 300 ms.
                if (getView() != null) onTextSearch(s, start, before, count);
                return;
            }
            // Clearing and resetting offset before the fetch makes onSuccess treat the response as
            // a first page.
            listCarBase.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            offset = 0;
            fetchListData();
        }, 300);
    }

    private void fetchListData() {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            // Undo the step taken by the footer handler so the same page is asked for next time,
            // e.g. offset 10 goes back to 0.
            if (offset > 0) offset -= limit;
            isLoading = false;
            return;
        }
        activity.showProgressBar();
        RequestCarBase requestObj = new RequestCarBase();
        requestObj.setLimit(limit);
        String text = edtSearch.getText().toString().trim();
        // Flag "0" for empty trimmed text, "1" otherwise; the text itself is always sent.
        requestObj.setSearchFlag(text.isEmpty() ? "0" : "1");
        requestObj.setSearchString(text);
        requestObj.setOffset(offset);
        ApiCaller.getApiCaller().hitFetchCarBase(activity, requestObj, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                // A first-page response replaces the rows instead of appending, which covers a
                // reload that arrives while old rows are still shown.
                if (offset == 0) listCarBase.clear();
                try {
                    if (response.has("carBase")) {
                        JSONArray array = response.getJSONArray("carBase");
                        // getInt throws when totalCount is absent; the catch below then skips this
                        // page's rows and leaves total unchanged.
                        total = response.getInt("totalCount");
                        for (int i = 0; i < array.length(); i++) {
                            ResponseCarBase obj = DataConvert.get().toObject(array.getJSONObject(i), ResponseCarBase.class);
                            listCarBase.add(obj);
                            // A non-numeric admin id throws here, and the catch ends the loop, so
                            // later rows of this page are dropped. When several rows match, the
                            // last one becomes selectedItem.
                            if (obj.getAdminId() != null && preSelectedId == Integer.parseInt(obj.getAdminId()))
                                selectedItem = obj;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isLoading = false;
                handleAdapterTasks();
            }

            @Override
            public void onError(JSONObject response, String errorCode) {
                activity.hideProgressBar();
                if (errorCode != null)
                    CommonUtils.getUtils().showAlert(activity, errorCode);
                // Same rollback as the no-network path, so a failed page can be requested again
                // from the footer.
                if (offset > 0) offset -= limit;
                isLoading = false;
                // Still runs on failure so the footer flag and empty view match the current list.
                handleAdapterTasks();
            }
        });
    }

    /**
     * Refreshes the empty-state text and image, decides whether the footer is shown, installs the
     * footer's load handler, and then redraws.
     */
    private void handleAdapterTasks() {
        if (adapter == null)
            return;
        emptyText.setText(R.string.hint_no_carbase_found);
        emptyImg.setImageResource(R.mipmap.empty_no_rides);
        // The footer shows while total exceeds both the loaded count and offset. With total 25, it
        // shows after the first 10 rows and again after 20, and is hidden once 25 rows are loaded.
        adapter.setLoadMoreOptions(total > listCarBase.size() && total > offset, view -> {
            if (recyclerView.getLayoutManager() == null) return;
            int totalItemCount = recyclerView.getLayoutManager().getItemCount();
            int childCount = recyclerView.getLayoutManager().getChildCount();
            int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // The item count includes the footer, so it loads only when the footer is in view: 11
            // items, first visible 4 and 7 children gives 11 >= 11.
            if (!isLoading && (childCount + firstVisibleItem >= totalItemCount)) {
                if (listCarBase.size() < total) {
                    isLoading = true;
                    // The second request uses offset limit, so with limit 10 the pages start
                    // at 0, 10, 20 and so on. Later pages step by limit.
                    if (offset == 0)
                        offset = (limit);
                    else offset += limit;
                    // isLoading is already true, so footer clicks during this 500 ms wait and the
                    // fetch are ignored.
                    new Handler().postDelayed(this::fetchListData, 500);
                }
            }
        });
        // Must follow setLoadMoreOptions so getItemCount picks up the added or removed footer
        // slot.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btnSelect)
    void setResult(View view) {
        // With nothing ticked or no target fragment, the click does nothing and the screen stays
        // open.
        if (selectedItem != null && getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra("deliverString", selectedItem.getBusinessName());
            // Assumes the admin id parses as an int; a non-numeric id throws here. A car base without
            // an admin id gives -1, which the caller takes as no car base.
            intent.putExtra("selectedPos", selectedItem.getAdminId() == null ? -1 : Integer.parseInt(selectedItem.getAdminId()));
            // The cast throws ClassCastException unless ResponseCarBase implements Parcelable.
            intent.putExtra("deliverObj", (Parcelable) selectedItem);
            // The result reaches the target by calling its onActivityResult directly;
            // closeFragment runs only after that call returns.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            activity.closeFragment();
        }
    }

    /******************** Adapter Class *****************************/
    private class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int TYPE_FOOTER = 101, TYPE_NORMAL = 100;
        private List<ResponseCarBase> elements;
        /**
         * Set by handleAdapterTasks; it adds the footer slot to both getItemCount and
         * getItemViewType.
         */
        private boolean hasMoreDataToLoad = false;
        private View.OnClickListener onClickMoreListener;

        CustomAdapter(List<ResponseCarBase> elements) {
            this.elements = elements;
        }

        void setLoadMoreOptions(boolean hasMoreDataToLoad, View.OnClickListener onClickMoreListener) {
            this.hasMoreDataToLoad = hasMoreDataToLoad;
            this.onClickMoreListener = onClickMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer adds a slot after the last row, so getItemCount is elements.size() + 1
            // while more rows remain.
            if (hasMoreDataToLoad && position == elements.size())
                return TYPE_FOOTER;
            return TYPE_NORMAL;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            if (viewType == TYPE_FOOTER) {
                return new Footer(layoutInflater.inflate(R.layout.item_load_more, parent, false));
            }
            View view = layoutInflater.inflate(R.layout.item_select_car_base, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof Footer) {
                ((Footer) holder).itemView.setOnClickListener(view -> {
                    if (onClickMoreListener != null) {
                        onClickMoreListener.onClick(view);
                    }
                });
            } else if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                int pos = viewHolder.getAdapterPosition();
                // An unbound holder reports -1, so binding is skipped instead of reading a
                // negative index.
                if (pos < 0) return;
                ResponseCarBase obj = elements.get(pos);
                viewHolder.txtTitle.setText(obj.getBusinessName());
                // Gives "address, state", just one of the two when the other is empty, or an empty
                // string.
                String address = "";
                if (obj.getAddress() != null && !obj.getAddress().isEmpty())
                    address = obj.getAddress();
                if (obj.getStateName() != null && !obj.getStateName().isEmpty()) {
                    if (address.length() > 0) address += ", ";
                    address += obj.getStateName();
                }
                viewHolder.txtAddress.setText(address);
                viewHolder.txtCountry.setText(obj.getCountryName());
                // An admin id of "0" shows the app icon bitmap instead of the row's image.
                if (obj.getAdminId() != null && obj.getAdminId().equals("0")) {
                    Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                    CommonUtils.getUtils().setImageInto(getContext(), R.drawable.ic_user_blue, viewHolder.imgProfile, logo);
                } else
                    CommonUtils.getUtils().setImageInto(getContext(), R.drawable.ic_user_blue, viewHolder.imgProfile, obj.getImage());
                // The tick is drawn by comparing admin ids, so it survives list reloads where
                // selectedItem is a different instance; a car base without an admin id is ticked
                // only as the same instance.
                viewHolder.imgTick.setImageResource((selectedItem == obj || selectedItem != null && selectedItem.getAdminId() != null && selectedItem.getAdminId().equals(obj.getAdminId())) ? R.drawable.ic_tick_green : R.drawable.shape_oval_light);
            }
        }

        @Override
        public int getItemCount() {
            return elements.size() + (hasMoreDataToLoad ? 1 : 0);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            AppCompatTextView txtTitle, txtAddress, txtCountry;
            AppCompatImageView imgProfile, imgTick;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                txtTitle = itemView.findViewById(R.id.txtDriverName);
                txtAddress = itemView.findViewById(R.id.txtDriverAddress);
                txtCountry = itemView.findViewById(R.id.txtDriverCountry);
                imgProfile = itemView.findViewById(R.id.imgDriver);
                imgTick = itemView.findViewById(R.id.imgTick);
                itemView.setOnClickListener(view -> {
                    // Clicks arriving within 600 ms of onViewStateRestored are ignored, and
                    // selectedItem keeps any preselected entry.
                    if (isPageLoaded) {
                        selectedItem = elements.get(this.getAdapterPosition());
                        btnSelect.setText("Select " + selectedItem.getBusinessName());
                        // The full redraw is needed because the previously ticked row must lose
                        // its tick too.
                        notifyDataSetChanged();
                    }
                });
            }
        }

        class Footer extends RecyclerView.ViewHolder {
            AppCompatTextView txtLoad;

            Footer(@NonNull View itemView) {
                super(itemView);
                txtLoad = itemView.findViewById(R.id.txtLoadMore);
            }
        }
    }
}
