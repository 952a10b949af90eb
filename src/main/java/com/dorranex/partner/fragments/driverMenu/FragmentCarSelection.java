/*
 * Lets a driver pick one of their car types and apply it as the active car. onViewCreated sets up
 * the toolbar, a disabled Apply button and the list adapter, then initData fetches the car types
 * into carTypeList and records the one flagged default as both selectedCar and defaultCar. Tapping
 * a row marks it as the only default in the list and enables Apply only when its driver car id
 * differs from defaultCar. Apply sends selectedCar to the server and, on success, shows a
 * confirmation that returns to home.
 */
package com.dorranex.partner.fragments.driverMenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.account.adapter.AdapterCars;
import com.dorranex.partner.fragments.driverMenu.account.models.api.response.CarType;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentCarSelection extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btnApply)
    AppCompatButton btnApply;

    @BindView(R.id.txtIndication)
    View txtIndication;

    private AdapterCars adapterCars;
    /**
     * Final and handed to the adapter, so the fetch clears and refills this same instance, then
     * notifies the adapter.
     */
    private final List<CarType> carTypeList = new ArrayList<>(3);

    /**
     * selectedCar is the row currently marked; defaultCar is the server's default, used to decide
     * whether Apply would change anything. Both stay null if no fetched car is flagged default.
     */
    private CarType selectedCar = null;
    private CarType defaultCar = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_selection, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(getString(R.string.car_type));
        setOnToolbarDoneClickListener(homeView -> performHomeButtonPressed());
        updateToolbarDoneButtonWith(R.drawable.home_button);

        // Apply stays disabled until a tap picks a car other than the current default.
        enableApply(false);

        txtIndication.setVisibility(View.GONE);
        adapterCars = new AdapterCars(activity, carTypeList, carView -> {
            // The tag of the clicked item holds its list position
            String s = (String) carView.getTag();
            int pos = Integer.parseInt(s);
            // Clears every flag first so exactly one car in the list ends up marked default.
            for (CarType car : carTypeList) {
                car.setIsDefault(false);
            }
            carTypeList.get(pos).setIsDefault(true);

            selectedCar = carTypeList.get(pos);
            // With no known default, any pick enables Apply; otherwise, with default id 5, picking
            // id 5 keeps it disabled and picking id 7 enables it.
            enableApply(defaultCar == null || selectedCar.getDriverCarId() != defaultCar.getDriverCarId());
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapterCars);
        recyclerView.setVisibility(View.VISIBLE);
        initData();
    }

    private void initData() {
        // Without a connection only the alert is shown, and the list stays empty.
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }
        activity.showProgressBar();
        String driverId = AppPrefs.getPrefs().getLoginData().getClient_id();
        ApiCaller.getApiCaller().hitFetchCarTypes(activity, driverId, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                try {
                    // A missing flag or any other flag value goes to the message branch and leaves
                    // the list untouched.
                    if (response.has("flag") && response.getInt("flag") == AppConstants.FLAG_SUCCESS_FETCH_CAR_TYPES) {
                        if (response.has("car_types")) {
                            carTypeList.clear();
                            JSONArray _arrayCarTypes = response.getJSONArray("car_types");
                            for (int i = 0; i < _arrayCarTypes.length(); i++) {
                                CarType carType = DataConvert.get().toObject(_arrayCarTypes.getJSONObject(i), CarType.class);
                                carTypeList.add(carType);

                                // If several cars come back flagged default, the last one in the
                                // array becomes both selectedCar and defaultCar.
                                if (carType.getIsDefault()) {
                                    selectedCar = carType;
                                    defaultCar = carType;
                                }

                                // A single car without all documents verified is enough to show
                                // the indication; nothing here hides it again.
                                if (!carType.getAllDocsVerified()) {
                                    txtIndication.setVisibility(View.VISIBLE);
                                }
                            }
                            if (adapterCars != null) {
                                adapterCars.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (response.has("message")) {
                            CommonUtils.getUtils().showAlert(activity, response.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject response, String status) {
                activity.hideProgressBar();
                // A non-null status string is shown as the alert text; otherwise a non-null
                // response body goes to userAccountDisabled.
                if (status != null) {
                    CommonUtils.getUtils().showAlert(activity, status);
                } else if (response != null) {
                    activity.userAccountDisabled(activity, response);
                }
            }
        });
    }

    @OnClick(R.id.btnApply)
    public void onClick(View view) {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }
        activity.showProgressBar();
        // Captured so the success message names the car that was sent, even if selectedCar changes
        // while the call is pending.
        CarType finalSelectedCar = selectedCar;
        ApiCaller.getApiCaller().hitApplySelectedCarType(activity, finalSelectedCar, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                try {
                    if (response.has("flag") && response.getInt("flag") == AppConstants.FLAG_SUCCESS_APPLY_CAR_TYPE) {
                        // E.g. type name Sedan with car number AB12 gives "switched to car 'Sedan
                        // (AB12)'."; an empty car number drops the brackets.
                        String message = "You have successfully switched to car '" + finalSelectedCar.getCarTypeName() + (finalSelectedCar.getCarNo().length() > 0 ? " (" + finalSelectedCar.getCarNo() + ")" : "") + "'.";
                        CommonUtils.getUtils().showVerificationAlert(activity, message, getString(R.string.ok), okView -> performHomeButtonPressed());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject response, String status) {
                activity.hideProgressBar();
                if (status != null) {
                    CommonUtils.getUtils().showAlert(activity, status);
                } else if (response != null) {
                    activity.userAccountDisabled(activity, response);
                }
            }
        });
    }

    /**
     * Swaps the background along with the enabled state, blue when enabled and gray when disabled.
     */
    private void enableApply(boolean enab) {

        if (enab) {
            btnApply.setBackgroundResource(R.drawable.background_round_blue);
            btnApply.setEnabled(true);
        } else {
            btnApply.setBackgroundResource(R.drawable.background_round_gray);
            btnApply.setEnabled(false);
        }
    }
}
