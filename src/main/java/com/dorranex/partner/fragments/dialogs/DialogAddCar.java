/*
 * Dialog fragment that lets the user pick a car type before adding a car. When its view is created
 * it fetches car types from the server, converts each "carTypes" entry into a ReceivedCarType, and
 * lists their names in a spinner through CarsAdapter. Pressing add passes the selected type as the
 * "car" argument to a new FragmentAddCar that the activity opens. Cancel, a fetch error or a
 * missing network closes the dialog. One instance is shared by every caller, and getInstance
 * replaces the static activity that all later callbacks use.
 */
package com.dorranex.partner.fragments.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.BaseDialogFragment;
import com.dorranex.partner.fragments.driverMenu.account.FragmentAddCar;
import com.dorranex.partner.fragments.driverSignup.models.ReceivedCarType;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogAddCar extends BaseDialogFragment {

    /**
     * Static: set by each getInstance call, and to the hosting activity when the view is created,
     * so a dialog the framework recreates works on its new activity.
     */
    private static BaseActivity activity;

    /**
     * Created once, when the class loads, and never replaced, so listCars carries over from one
     * showing to the next.
     */
    private static DialogAddCar INSTANCE = new DialogAddCar();

    private List<ReceivedCarType> listCars = new ArrayList<>();

    @BindView(R.id.spinner_cars)
    Spinner spinner;

    public DialogAddCar() {
    }

    public static DialogAddCar getInstance(BaseActivity passedActivity) {
        activity = passedActivity;
        return INSTANCE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_add_car, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (BaseActivity) requireActivity();
        loadData();
    }

    private void loadData() {
        if (CommonUtils.getUtils().isNetworkConnected()) {
            activity.showProgressBar();
            ApiCaller.getApiCaller().hitFetchStatesNAll(getContext(), 1, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject responseObject) {
                    activity.hideProgressBar();
                    // Cleared before parsing so a refetch replaces the previous list instead of
                    // adding to it. If parsing fails partway, the entries read so far stay in the
                    // list.
                    listCars.clear();

                    if (responseObject.has("carTypes")) {
                        try {
                            JSONArray jaCars = responseObject.getJSONArray("carTypes");
                            for (int counter = 0; counter < jaCars.length(); counter++) {
                                ReceivedCarType obj = DataConvert.get().toObject(jaCars.getJSONObject(counter), ReceivedCarType.class);
                                listCars.add(obj);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs even when "carTypes" is absent, in which case the spinner gets an empty
                    // adapter.
                    setAdapter();
                }

                @Override
                public void onError(JSONObject responseObject, String errorMessage) {
                    activity.hideProgressBar();
                    if (errorMessage != null)
                        CommonUtils.getUtils().showAlert(activity, errorMessage);
                    else if (responseObject != null)
                        activity.userAccountDisabled(activity, responseObject);
                    dismiss();
                }
            });
        } else {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            dismiss();
        }
    }

    private void setAdapter() {
        CarsAdapter adapter = new CarsAdapter(activity, listCars);
        // spinner stays null until the view binding assigns it, and unbinding sets it back to
        // null.
        if (spinner != null)
            spinner.setAdapter(adapter);
    }

    @OnClick({R.id.btnAdd, R.id.btnCancel})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnAdd:
                // With no car types loaded, the add button does nothing. The spinner's selected
                // position indexes listCars directly, because the adapter shows that same list in
                // the same order.
                if (listCars.size() > 0) {
                    ReceivedCarType obj = listCars.get(spinner.getSelectedItemPosition());

                    Fragment fragment = new FragmentAddCar();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("car", obj);
                    fragment.setArguments(bundle);
                    // The dialog itself is not dismissed here; it stays open while the activity
                    // opens the fragment.
                    activity.openNAddFragment(fragment);
                }
                break;
        }
    }

    /**
     * Builds the name array handed to the ArrayAdapter, placing each name at the index indexOf
     * finds for its object; for example, cars [Sedan, SUV] give ["Sedan", "SUV"].
     */
    private static String[] getObjects(List<ReceivedCarType> objects) {
        String[] result = new String[objects.size()];
        for (ReceivedCarType objectName : objects) {
            result[objects.indexOf(objectName)] = objectName.getCarName();
        }
        return result;
    }

    /**
     * getCount and both view methods read the ReceivedCarType list directly, so the string array
     * given to the parent only fills the base adapter.
     */
    private class CarsAdapter extends ArrayAdapter<String> {
        private List<ReceivedCarType> cars;
        private LayoutInflater inflater;

        CarsAdapter(Context context, List<ReceivedCarType> objects) {
            super(context, R.layout.item_car, getObjects(objects));
            this.cars = objects;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return cars.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Type 2 picks the selected-item layout, used for the spinner's closed state.
            return onBindView(position, convertView, parent, 2);
        }

        // type 1 inflates the drop-down row layout, any other the selected-item layout
        private View onBindView(int position, View view, ViewGroup parent, int type) {
            ReceivedCarType obj = cars.get(position);
            CarHolder holder;
            // Reuses a recycled row and the holder stored in its tag. The layout chosen by type
            // applies only when a new row has to be inflated.
            if (view == null) {
                view = inflater.inflate(type == 1 ? R.layout.item_car : R.layout.item_selected_car, null);
                holder = new CarHolder(view);
                view.setTag(holder);
            } else {
                holder = (CarHolder) view.getTag();
            }

            holder.carTypeName.setText(obj.getCarName());
            // Only a positive car type starts an image load into the row.
            if (obj.getCarType() > 0)
                Glide.with(activity).load(obj.getCarImage()).into(holder.carTypeImg);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return onBindView(position, convertView, parent, 1);
        }

        /**
         * Caches a row's views. The checkbox, when the layout has one, and the error icon are
         * hidden, since the spinner shows neither.
         */
        class CarHolder {
            AppCompatTextView carTypeName;
            private AppCompatCheckBox carTypeSelected;
            AppCompatImageView carTypeImg;
            private AppCompatImageView carError;

            CarHolder(View itemView) {
                carTypeName = itemView.findViewById(R.id.carTypeName);
                carTypeSelected = itemView.findViewById(R.id.carTypeCheckBox);

                if (carTypeSelected != null)
                    carTypeSelected.setVisibility(View.GONE);

                carTypeImg = itemView.findViewById(R.id.carTypeImg);
                carError = itemView.findViewById(R.id.carError);
                carError.setVisibility(View.GONE);
            }
        }
    }
}
