/*
 * Shows one car base's profile and lets the driver apply to it or, if it is already in their list,
 * contact it or remove it. onViewCreated reads the serialized car base and an "isAdded" flag from
 * the arguments and passes them to setDataToUI. setDataToUI fills the header, picks which action
 * buttons appear and starts a status request. The reply to that request drives
 * setContentToUIBlockerButtons, which marks each onboarding step and may disable the default
 * button. Add, remove and set-default each check the network, show a progress bar, call the server
 * and act once the user dismisses the server's message.
 */
package com.dorranex.partner.fragments.carbaseAffiliation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
import com.dorranex.partner.fragments.dialogs.DialogCarBaseProfile;
import com.dorranex.partner.fragments.driverMenu.account.FragmentDocument;
import com.dorranex.partner.fragments.driverMenu.account.FragmentPayoutMethod;
import com.dorranex.partner.fragments.driverMenu.account.FragmentVirtualOrientation;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import org.json.JSONObject;

public class FragmentCarBaseDetails extends BaseFragment {
    @BindView(R.id.txtDrivingStatus)
    TextView txtDrivingStatus;
    @BindView(R.id.imgProfile)
    ImageView imgProfile;
    @BindView(R.id.txtCarBaseName)
    TextView txtCarBaseName;
    @BindView(R.id.txtCarBaseReferral)
    TextView txtCarBaseReferral;
    @BindView(R.id.txtDriverAddress)
    TextView txtDriverAddress;
    @BindView(R.id.txtDriverCountry)
    TextView txtDriverCountry;
    @BindView(R.id.btnAddPayment)
    AppCompatTextView btnAddPayment;
    @BindView(R.id.btnUploadDocs)
    AppCompatTextView btnUploadDocs;
    @BindView(R.id.btnVOrientation)
    AppCompatTextView btnOrientation;
    @BindView(R.id.btnBgCheck)
    AppCompatTextView btnBgCheck;
    @BindView(R.id.imgUploadDocs)
    AppCompatImageView imgUploadDocs;
    @BindView(R.id.imgAddPayment)
    AppCompatImageView imgAddPayment;
    @BindView(R.id.imgVOrientation)
    AppCompatImageView imgOrientation;
    @BindView(R.id.imgBgCheck)
    AppCompatImageView imgBgCheck;
    /**
     * Container of the background-check row; setContentToUIBlockerButtons shows it only when a
     * flag in the stored login data is true.
     */
    @BindView(R.id.frameBgCheck)
    View frameBgCheck;

    /**
     * Holds the apply, default, remove and contact actions; it is visible only for a car base
     * already in the driver's list.
     */
    @BindView(R.id.layerButtons)
    View layerButtons;
    @BindView(R.id.btnApply)
    View btnApply;
    @BindView(R.id.btnDefault)
    View btnDefault;
    @BindView(R.id.btnRemove)
    View btnRemove;
    @BindView(R.id.btnContact)
    View btnContact;
    @BindView(R.id.txtDefault)
    AppCompatTextView txtDefault;
    @BindView(R.id.txtRemove)
    AppCompatTextView txtRemove;
    @BindView(R.id.imgDefault)
    AppCompatImageView imgDefault;
    @BindView(R.id.imgRemove)
    AppCompatImageView imgRemove;

    public FragmentCarBaseDetails() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carbase_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.about_car_base);

        // Both a non-null arguments bundle and a non-null "carBaseObj" are needed; if either is
        // missing, the views keep their layout defaults and no status request is sent.
        Bundle data = getArguments();
        if (data != null) {
            ResponseCarBase carBaseResponse = (ResponseCarBase) data.getSerializable("carBaseObj");
            if (carBaseResponse != null) {
                // getBoolean returns false when "isAdded" is absent, which shows the apply button
                // instead of remove and contact.
                boolean isMyFleet = data.getBoolean("isAdded");
                setDataToUI(isMyFleet, carBaseResponse);
            }
        }
    }

    private void setDataToUI(boolean isMyFleet, ResponseCarBase carBase) {
        // Loads carBase.getImage() into the profile view and passes ic_user_blue as the drawable
        // argument to setImageInto.
        CommonUtils.getUtils().setImageInto(getContext(), R.drawable.ic_user_blue, imgProfile, carBase.getImage());
        txtCarBaseName.setText(carBase.getBusinessName());
        txtCarBaseReferral.setText(carBase.getReferralCode());
        // Joins address, state and country, skipping null or empty parts and putting ", " only
        // between parts that are present; e.g. address "12 Main St", empty state and country
        // "Canada" give "12 Main St, Canada", and three empty parts give "".
        String address = "";
        if (carBase.getAddress() != null && !carBase.getAddress().isEmpty()) {
            address = address + carBase.getAddress();
        }
        if (carBase.getStateName() != null && !carBase.getStateName().isEmpty()) {
            if (address.length() > 0) {address = address + ", ";}
            address = address + carBase.getStateName();
        }
        if (carBase.getCountryName() != null && !carBase.getCountryName().isEmpty()) {
            if (address.length() > 0) {address = address + ", ";}
            address = address + carBase.getCountryName();
        }
        txtDriverAddress.setText(address);

        // Started before the buttons below are set up, so the status reply arrives later and can
        // still disable btnDefault after this method has set it.
        hitCheckStatus(carBase);

        // Default is hidden in every case; remove and contact show only when isMyFleet is true,
        // and apply shows only when it is false.
        layerButtons.setVisibility(isMyFleet ? View.VISIBLE : View.GONE);
        btnDefault.setVisibility(View.GONE);
        btnRemove.setVisibility(isMyFleet ? View.VISIBLE : View.GONE);
        btnContact.setVisibility(isMyFleet ? View.VISIBLE : View.GONE);
        btnApply.setVisibility(isMyFleet ? View.GONE : View.VISIBLE);

        // Apply and contact listeners are attached in both cases, but only the button that is
        // visible can be tapped.
        btnApply.setOnClickListener(v -> hitAddFav(carBase));
        btnContact.setOnClickListener(v -> DialogCarBaseProfile.getInstance(activity).showDialog(carBase));
        // The primary check compares the car base admin id with the stored login client id,
        // ignoring case; getAdminId must be non-null here.
        if (isMyFleet) {
            // The primary car base can be neither selected as default nor removed
            boolean isPrimary = carBase.getAdminId().equalsIgnoreCase(AppPrefs.getPrefs().getLoginData().getClient_id());
            imgDefault.setImageResource(isPrimary ? R.drawable.ic_add_carbase_disabled : R.drawable.ic_add_carbase);
            imgRemove.setImageResource(isPrimary ? R.drawable.ic_remove_disabled : R.drawable.ic_remove);
            txtRemove.setTextColor(isPrimary ? Color.GRAY : Color.BLACK);
            txtDefault.setTextColor(isPrimary ? Color.GRAY : Color.BLACK);
            // setEnabled only blocks taps; the greyed look comes from the icon and text colour
            // changes above.
            btnDefault.setEnabled(!isPrimary);
            btnRemove.setEnabled(!isPrimary);
            // Remove asks for confirmation first; on accept hitRemoveFav runs, and after the
            // server's message is dismissed acknowledgeTaskCompleted reports back and closes this
            // screen, while reject does nothing.
            btnRemove.setOnClickListener(v -> CommonUtils.getUtils().showVerificationAlert(activity,
                    "Are you sure you want to remove this car base from your My Car Base?",
                    new AlertButtonClickListener() {
                        @Override
                        public void onAccept() {
                            hitRemoveFav(carBase, ()-> acknowledgeTaskCompleted());
                        }

                        @Override
                        public void onReject() {}

                    }));
        }
    }

    /**
     * Fills the onboarding checklist from the status reply and the cached login data. The status
     * is Active only when docs, payment and orientation are each 1 and background status is 0 or
     * 3; e.g. docs 1, payment 1, orientation 1 and background 2 give Pending and a disabled
     * default button.
     */
    private void setContentToUIBlockerButtons(ResponseCarBase carBase, int virtualOrientationCompleted, int allDocsVerified) {
        LoginDriverData data = AppPrefs.getPrefs().getLoginData();

        boolean isCompleted = allDocsVerified == 1 && data.getIsPaymentMethodAdded() == 1 && virtualOrientationCompleted == 1
                && (data.getBackground_status() == 0 || data.getBackground_status() == 3);
        txtDrivingStatus.setText(isCompleted ? R.string.active : R.string.pending);
        // This only disables the button and never re-enables it, so a button disabled for the
        // primary car base stays disabled even when every step is complete.
        if (!isCompleted) {
            imgDefault.setImageResource(R.drawable.ic_add_carbase_disabled);
            btnDefault.setEnabled(false);
        }

        // Each step shows a check icon for 1 (for background status, 3) and a warning icon for any
        // other value.
        imgUploadDocs.setImageResource(allDocsVerified == 1 ? R.drawable.ic_check : R.drawable.ic_warning_info);
        imgAddPayment.setImageResource(data.getIsPaymentMethodAdded() == 1 ? R.drawable.ic_check : R.drawable.ic_warning_info);
        imgOrientation.setImageResource(virtualOrientationCompleted == 1 ? R.drawable.ic_check : R.drawable.ic_warning_info);
        imgBgCheck.setImageResource(data.getBackground_status() == 3 ? R.drawable.ic_check : R.drawable.ic_warning_info);
        // The label reads "completed" for status 3 and "in process" for 2; any other value,
        // including 0, gives "Background Check".
        btnBgCheck.setText(data.getBackground_status() == 3? "Background check completed": data.getBackground_status() == 2? "Background check in process" : "Background Check");

        // The documents and orientation screens receive the car base admin id under
        // "EXTRA_CLIENT_ID"; the payout screen is opened with no arguments.
        btnUploadDocs.setOnClickListener(v -> {
            FragmentDocument frag = new FragmentDocument();
            Bundle bb = new Bundle();
            bb.putString("EXTRA_CLIENT_ID", carBase.getAdminId());
            frag.setArguments(bb);
            activity.openToAddFragment(frag);
        });

        btnAddPayment.setOnClickListener(v -> activity.openToAddFragment(new FragmentPayoutMethod()));

        btnOrientation.setOnClickListener(v -> {
            Fragment fragment = new FragmentVirtualOrientation();
            Bundle bb = new Bundle();
            bb.putString("EXTRA_CLIENT_ID", carBase.getAdminId());
            fragment.setArguments(bb);
            activity.openToAddFragment(fragment);
        });

        btnBgCheck.setOnClickListener(v -> {
        });

        // The row's icon and label above are set in every case; this only decides whether the row
        // is shown.
        boolean isBubblDriver = AppPrefs.getPrefs().getLoginData().is_bubbl_driver();
        frameBgCheck.setVisibility(isBubblDriver? View.VISIBLE : View.GONE);
    }


    /**
     * Requests this car base's orientation and document status by admin id. When offline it shows
     * the no-internet alert and returns, so the checklist keeps its layout defaults.
     */
    private void hitCheckStatus(ResponseCarBase carBase) {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }
        activity.showProgressBar();


        ApiCaller.getApiCaller().hitCheckCarBaseStatus(getContext(), carBase.getAdminId(), new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Both callbacks hide the progress bar first, so it is removed whichever way the
                // request ends.
                activity.hideProgressBar();
                try {

                    // getInt throws if either key is missing or not numeric; the catch only logs
                    // the error, so the checklist and the driving status are then left unchanged.
                    int virtualOrientationCompleted = response.getInt("virtual_orientation_completed");
                    int allDocsVerified = response.getInt("all_docs_verified");

                    setContentToUIBlockerButtons(carBase, virtualOrientationCompleted, allDocsVerified);

                } catch (Exception e) {e.printStackTrace();}
            }

            @Override
            public void onError(JSONObject response, String error) {
                activity.hideProgressBar();
                // A non-null error string takes precedence; otherwise a non-null response goes to
                // userAccountDisabled; when both are null nothing is shown.
                if (error != null) {
                    CommonUtils.getUtils().showAlert(activity, error);
                } else if (response != null) {
                    activity.userAccountDisabled(activity, response);
                }
            }
        });
    }

    /**
     * Adds the car base to the driver's list. Only a reply containing "log" shows a message, and
     * pressing OK runs acknowledgeTaskCompleted; a reply without "log" leaves the screen open with
     * no feedback.
     */
    private void hitAddFav(ResponseCarBase carBase) {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }
        activity.showProgressBar();


        ApiCaller.getApiCaller().hitAddCarBaseToFav(getContext(), carBase.getAdminId(), new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                try {
                    if (response.has("log")) {
                        CommonUtils.getUtils().showVerificationAlert(activity, response.getString("log"), activity.getString(R.string.ok),
                                v-> acknowledgeTaskCompleted());
                    }
                } catch (Exception e) {e.printStackTrace();}
            }

            @Override
            public void onError(JSONObject response, String error) {
                activity.hideProgressBar();
                if (error != null) {
                    CommonUtils.getUtils().showAlert(activity, error);
                } else if (response != null) {
                    activity.userAccountDisabled(activity, response);
                }
            }
        });
    }

    /**
     * Sends RESULT_OK with no data to the target fragment under its request code, then closes this
     * screen; with no target fragment, nothing happens and the screen stays open.
     */
    private void acknowledgeTaskCompleted() {
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            activity.closeFragment();
        }
    }

    /**
     * Follows the same pattern as hitAddFav, but on OK it calls
     * carBaseListener.onNewCarBaseSelected instead of closing; a null listener makes OK just
     * dismiss the message.
     */
    private void hitSetDefault(ResponseCarBase carBase, SelectDefaultCarBaseListener carBaseListener) {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }
        activity.showProgressBar();


        ApiCaller.getApiCaller().hitSetDefaultCarBase(getContext(), carBase.getAdminId(), new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                try {
                    if (response.has("log")) {
                        CommonUtils.getUtils().showVerificationAlert(activity, response.getString("log"), activity.getString(R.string.ok),
                                v-> {if (carBaseListener != null) carBaseListener.onNewCarBaseSelected();});
                    }
                } catch (Exception e) {e.printStackTrace();}
            }

            @Override
            public void onError(JSONObject response, String error) {
                activity.hideProgressBar();
                if (error != null) {
                    CommonUtils.getUtils().showAlert(activity, error);
                } else if (response != null) {
                    activity.userAccountDisabled(activity, response);
                }
            }
        });
    }


    /**
     * Follows the same pattern for removal; pressing OK calls
     * submitListener.onRequestSubmissionComplete, and a null listener makes OK just dismiss the
     * message.
     */
    private void hitRemoveFav(ResponseCarBase carBase, RequestSubmissionListener submitListener) {
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }
        activity.showProgressBar();


        ApiCaller.getApiCaller().hitRemoveCarBaseToFav(getContext(), carBase.getAdminId(), new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.hideProgressBar();
                try {
                    if (response.has("log")) {
                        CommonUtils.getUtils().showVerificationAlert(activity, response.getString("log"), activity.getString(R.string.ok),
                                v-> {if (submitListener != null) submitListener.onRequestSubmissionComplete();});
                    }
                } catch (Exception e) {e.printStackTrace();}
            }

            @Override
            public void onError(JSONObject response, String error) {
                activity.hideProgressBar();
                if (error != null) {
                    CommonUtils.getUtils().showAlert(activity, error);
                } else if (response != null) {
                    activity.userAccountDisabled(activity, response);
                }
            }
        });
    }
}
