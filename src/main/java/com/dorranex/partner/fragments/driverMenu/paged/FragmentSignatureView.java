/*
 * Lets the driver and rider each draw a signature for a trip and uploads both to the server. setup
 * reads the trip from the fragment arguments and shows the rider's name. Done disables itself,
 * builds the access token and trip id parameters and calls uploadSignatures. That method sends
 * both bitmaps as a multipart upload. On success it reports RESULT_OK to the target fragment and
 * closes; on any failure, or with no network, it shows an alert and re-enables Done.
 */
package com.dorranex.partner.fragments.driverMenu.paged;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.view.SignatureView;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.util.HashMap;

import org.json.JSONObject;

public class FragmentSignatureView extends BaseFragment {

    @BindView(R.id.btnDone)
    View btnDone;
    @BindView(R.id.txtRiderName)
    TextView txtRiderName;
    @BindView(R.id.signatureDriver)
    SignatureView signatureDriver;
    @BindView(R.id.signatureRider)
    SignatureView signatureRider;

    /**
     * Set only from the arguments in setup; Done reads its trip id from here.
     */
    private DataAssignmentTrip object = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signature_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup();
    }

    private void setup() {
        setToolbarTitle(R.string.trip_signature);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The caller must store the trip under the key "EXTRA_RIDE_OBJ" for it to be found.
            object = arguments.getParcelable("EXTRA_RIDE_OBJ");
            txtRiderName.setText(object.getUserName());
        }
    }

    @OnClick({R.id.btnCancel, R.id.btnClearDriverSignature, R.id.btnClearRiderSignature, R.id.btnDone})
    protected void onClicks(View view) {
        switch (view.getId()) {
            case R.id.btnCancel: {
                activity.closeFragment();
            }
            break;

            case R.id.btnClearDriverSignature: {
                // Each clear button empties only its own canvas; the other signature is kept.
                signatureDriver.clearCanvas();
                Toast.makeText(getContext(), "Signature cleared", Toast.LENGTH_LONG).show();
            }
            break;

            case R.id.btnClearRiderSignature: {
                signatureRider.clearCanvas();
                Toast.makeText(getContext(), "Signature cleared", Toast.LENGTH_LONG).show();
            }
            break;

            case R.id.btnDone: {
                // Disabled so a second tap cannot start another upload while one is in flight;
                // every path in uploadSignatures enables it again.
                view.setEnabled(false);
                HashMap<String, String> requestParam = new HashMap<>();
                requestParam.put("access_token", AppPrefs.getPrefs().getLoginData().getAccess_token());
                requestParam.put("mas_trip_id", String.valueOf(object.getMasTripId()));
                uploadSignatures(requestParam);
            }
            break;
        }
    }

    private void uploadSignatures(HashMap<String, String> requestParam) {
        if (CommonUtils.getUtils().isNetworkConnected()) {
            activity.showProgressBar();

            // The base address comes from the system property "dorranex.server", falling back to a
            // default. The part names pair with the bitmaps by position: "driver_sign" with the
            // driver canvas and "rider_sign" with the rider canvas.
            ApiCaller.getApiCaller().hitUploadApi(activity, System.getProperty("dorranex.server", "https://partner-api.example/") + "sign_assignment_trip",
                    requestParam, new ApiCallListener() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            activity.hideProgressBar();
                            // btnDone is checked for null because the callback may arrive after
                            // the view field has been cleared.
                            if (btnDone != null) btnDone.setEnabled(true);
                            // The target fragment, if one was set, learns of success through
                            // onActivityResult with its own request code before this fragment
                            // closes.
                            if (getTargetFragment() != null) {
                                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                            }
                            activity.closeFragment();
                        }

                        @Override
                        public void onError(JSONObject errorObject, String error) {
                            activity.hideProgressBar();
                            // The checks run in order: a message containing "502" shows the upload
                            // alert, else any error body goes to userAccountDisabled, else the raw
                            // message is shown.
                            if (error.contains("502")) {
                                CommonUtils.getUtils().showAlert(getContext(), getString(R.string.document_upload_502));
                            } else if (errorObject != null) {
                                activity.userAccountDisabled(activity, errorObject);
                            } else {
                                CommonUtils.getUtils().showAlert(activity, error);
                            }
                            if (btnDone != null) btnDone.setEnabled(true);
                        }
                    }, new String[]{"driver_sign", "rider_sign"}, signatureDriver.getBitmap(), signatureRider.getBitmap());
        } else {
            // With no connection Done is enabled again, since it was turned off before this check.
            CommonUtils.getUtils().showAlertNoInternet(activity);
            if (btnDone != null) btnDone.setEnabled(true);
        }
    }
}
