/*
 * Shows a bottom sheet that lets the user phone the rider, the dispatching car base, or one of the
 * rider's secondary contacts for an assigned trip. The trip arrives as a serialized fragment
 * argument. It is read once after view binding and fills the name labels and call buttons. Every
 * call path goes through a confirmation dialog before callContact starts the call and the sheet
 * dismisses itself. The secondary-contact path first fetches contacts from the server and then
 * branches on how many come back.
 */
package com.dorranex.partner.fragments.dialogs.bottomsheet;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.dialogs.DialogCallWarning;
import com.dorranex.partner.fragments.dialogs.DialogSecondaryContactList;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataAssignmentTrip;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataContact;
import com.dorranex.partner.interfaces.AlertButtonClickListener;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssignedTripCallInfoDialog extends BottomSheetDialogFragment {

    @BindView(R.id.txtCarBaseName)
    TextView txtCarBaseName;
    @BindView(R.id.txtRiderName)
    TextView txtRiderName;
    @BindView(R.id.btnCallCarBase)
    TextView btnCallCarBase;
    @BindView(R.id.btnCallRider)
    TextView btnCallRider;

    private Unbinder unbinder;
    /**
     * Set only by setup from the arguments; it stays null when no arguments were passed, and then
     * every name and number getter returns null.
     */
    private DataAssignmentTrip trip = null;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_assignment_ride_callinfo, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before setup because setup writes into the bound TextViews; the
        // returned Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        this.setup();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();
        // A transparent window background lets the sheet layout's own shape show instead of the
        // default dialog background, and MATCH_PARENT sizing stretches the window across the whole
        // screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    private void setup() {
        final Bundle args = getArguments();
        if (args != null) {
            // Without arguments nothing is filled in and trip stays null; the cast assumes the
            // value stored under this key is a DataAssignmentTrip.
            trip = (DataAssignmentTrip) args.getSerializable("EXTRA_RIDE_OBJ");
            txtRiderName.setText(this.getRiderName());
            txtCarBaseName.setText(this.getBusinessName());
            // call_now_x is a format string that receives a phone number, so each button shows the
            // number it will dial.
            btnCallRider.setText(String.format(Locale.getDefault(), getString(R.string.call_now_x), this.getRiderNumber()));
            btnCallCarBase.setText(String.format(Locale.getDefault(), getString(R.string.call_now_x), this.getCarbaseNumber()));
        }
    }

    /**
     * These four getters guard against a missing trip, so setup and the click handlers can read
     * trip fields without checking trip themselves.
     */
    private String getBusinessName() {
        return trip != null ? trip.getDispatchingCarBaseName() : null;
    }

    private String getRiderName() {
        return trip != null ? trip.getUserName() : null;
    }

    private String getRiderNumber() {
        return trip != null ? trip.getUserMobile() : null;
    }

    private String getCarbaseNumber() {
        return trip != null ? trip.getCarbaseSupportNumber() : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and click listeners; a second unbind throws IllegalStateException
        // from the binding, so this must run once per onViewCreated.
        unbinder.unbind();
    }

    /**
     * One handler serves all five buttons; the bindings debounce taps before they reach it.
     */
    @OnClick({R.id.btnCancel, R.id.btnCallCarBase, R.id.btnCallOther, R.id.btnCancel2, R.id.btnCallRider})
    protected void onClicks(View v) {
        switch (v.getId()) {
            case R.id.btnCallRider: {
                // The call starts only after the user accepts the warning dialog, and the sheet is
                // dismissed in the same callback right after the call activity is launched.
                DialogCallWarning.getInstance(getActivity()).showDialog(() -> {
                    this.callContact(this.getRiderNumber());
                    this.dismiss();
                });
                break;
            }
            case R.id.btnCallCarBase: {
                // Locale.US keeps the prompt's formatting fixed regardless of device locale; the
                // car base name comes from the trip.
                final String message = String.format(Locale.US, "Do you want to call your car base %s?", this.getBusinessName());
                CommonUtils.getUtils().showVerificationAlert(this.getContext(), message, new AlertButtonClickListener() {
                    @Override
                    public void onAccept() {
                        callContact(getCarbaseNumber());
                        dismiss();
                    }

                    // Rejecting does nothing, so the sheet stays open and the user can pick
                    // another option.
                    @Override
                    public void onReject() {

                    }
                });
                break;
            }
            case R.id.btnCancel:
            case R.id.btnCancel2:
                this.dismiss();
                break;
            case R.id.btnCallOther:
                // Connectivity is checked before the progress bar appears, so an offline tap shows
                // only the no-internet alert and never leaves a spinner up.
                if (!CommonUtils.getUtils().isNetworkConnected()) {
                    CommonUtils.getUtils().showAlertNoInternet(this.getContext());
                    return;
                }
                CommonUtils.getUtils().showProgressBar(getContext());
                // The request is keyed by the rider's user id from the trip; both callbacks hide
                // the progress bar first, so it is cleared on every outcome, including a parse
                // failure below.
                ApiCaller.getApiCaller().fetchSecondaryContactDetails(this.getContext(), trip.getUserId(), new ApiCallListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        CommonUtils.getUtils().hideProgressBar();
                        try {
                            final JSONArray jsonArray = response.getJSONArray("contacts");
                            List<DataContact> list = new ArrayList<>();
                            // The list is built from the contacts array in server order. Example:
                            // one contact goes straight to the call warning with its secondary
                            // mobile; three contacts open the picker, and the chosen number then
                            // passes through the same warning.
                            if (jsonArray.length() > 0) {
                                for (int x = 0; x < jsonArray.length(); x++) {
                                    final DataContact data = DataConvert.get().toObject(jsonArray.getJSONObject(x), DataContact.class);
                                    list.add(data);
                                }
                                if (list.size() == 1) {
                                    DialogCallWarning.getInstance(getActivity()).showDialog(() -> {
                                        callContact(list.get(0).getUserSecondaryMobile());
                                        dismiss();
                                    });
                                } else {
                                    DialogSecondaryContactList.getInstance(getActivity()).showDialog(list, (contactNumber) -> {
                                        DialogCallWarning.getInstance(getActivity()).showDialog(() -> {
                                            callContact(contactNumber);
                                            dismiss();
                                        });
                                    });
                                }
                            } else {
                                CommonUtils.getUtils().showAlert(getContext(), "No secondary contacts found for this rider!");
                            }
                        } catch (Exception e) {
                            // A parsing failure is printed and an alert is shown; the progress
                            // bar is already hidden.
                            e.printStackTrace();
                            CommonUtils.getUtils().showAlert(getContext(), "Unable to load secondary contacts for this rider!");
                        }
                    }

                    @Override
                    public void onError(JSONObject response, String errorMessage) {
                        CommonUtils.getUtils().hideProgressBar();
                        // With a null message only the spinner is removed and nothing is shown.
                        if (errorMessage != null) {
                            CommonUtils.getUtils().showAlert(getContext(), errorMessage);
                        }
                    }
                });
                break;
        }
    }

    private void callContact(String phone) {
        // ACTION_CALL dials immediately rather than opening the dialer, which Android permits only
        // with the CALL_PHONE permission; the number is appended to a tel: URI as given.
        final Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));
        startActivity(callIntent);
    }
}
