/*
 * Lets the user pick a navigation app from two checkbox rows in a RecyclerView, checking the row
 * that matches the shared preselected index. One static fragment is returned by getInstance, so
 * preselected is read from AppPrefs once and then carries over between openings. When the view is
 * torn down the index is written back to AppPrefs and, if online, the app settings are sent to the
 * server through the host activity with its progress bar shown.
 */
package com.dorranex.partner.fragments.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.BaseDialogFragment;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.json.JSONObject;

public class DialogNavigationProvider extends BaseDialogFragment {

    /**
     * Created when the class loads, which is also when preselected reads its initial value.
     */
    private static DialogNavigationProvider INSTANCE = new DialogNavigationProvider();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private static BaseActivity activity;

    /**
     * A row's position doubles as the stored preference value: 0 for the first entry, 1 for the
     * second.
     */
    private String[] options = new String[]{"Google Maps", "Waze Map"};

    public DialogNavigationProvider() {
    }

    public static DialogNavigationProvider getInstance(BaseActivity context) {
        activity = context;
        return INSTANCE;
    }

    /**
     * Runs once per fragment object, not on each opening.
     */
    private int preselected = AppPrefs.getPrefs().getMapNavigatorOption();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_select_navigation_provider, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVisibility(RecyclerView.VISIBLE);
        OptionsAdapter adapter = new OptionsAdapter(getContext(), options);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btnCancel)
    void onCancel(View view) {
        // Dismissing tears down the view, which triggers the save and sync in onDestroyView.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Saved locally first, so the choice is kept even when the device is offline below.
        AppPrefs.getPrefs().setMapNavigatorOption(preselected);
        // The host is captured now because the callbacks can run after the fragment has detached,
        // when getActivity would return null.
        final BaseActivity host = (BaseActivity) getActivity();
        activity = null;
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
        } else {
            host.showProgressBar();
            ApiCaller.getApiCaller().hitUpdateAppSettings(host, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    host.hideProgressBar();
                }

                @Override
                public void onError(JSONObject errorData, String errStatus) {
                    host.hideProgressBar();
                    // Status text wins; errorData goes to userAccountDisabled only when no text
                    // came back.
                    if (errStatus != null) {
                        CommonUtils.getUtils().showAlert(host, errStatus);
                    } else if (errorData != null) {
                        host.userAccountDisabled(host, errorData);
                    }
                }
            });
        }
        super.onDestroyView();
    }

    /**
     * Inner class, so rows read and write the fragment's preselected field directly.
     */
    protected class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.Holder> {

        private Context context;

        private String[] options;

        OptionsAdapter(Context context, String... options) {
            this.context = context;
            this.options = options;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View myView = LayoutInflater.from(context).inflate(R.layout.item_map_nav_option, parent, false);
            Holder holder = new Holder(myView);
            // Fills holder.checkBox through the generated Holder binding.
            ButterKnife.bind(holder, myView);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.checkBox.setText(options[holder.getAdapterPosition()]);
            // Only the row whose position equals preselected is checked.
            holder.checkBox.setChecked(preselected == holder.getAdapterPosition());
            // Any state change selects this row, unchecking too: tapping checked row 0 unchecks
            // it, sets preselected to 0, and the refresh checks it again.
            holder.checkBox.setOnCheckedChangeListener((compoundButton, buttonState) -> {
                preselected = holder.getAdapterPosition();
                // The refresh is posted 100 ms later on this thread's looper instead of running
                // inside the checkbox callback, then rebinds every row so the old choice unchecks.
                new Handler().postDelayed(
                        DialogNavigationProvider.OptionsAdapter.this::notifyDataSetChanged, 100);
            });
        }

        @Override
        public int getItemCount() {
            return options.length;
        }

        class Holder extends RecyclerView.ViewHolder {

            @BindView(R.id.list_item)
            AppCompatCheckBox checkBox;

            Holder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
