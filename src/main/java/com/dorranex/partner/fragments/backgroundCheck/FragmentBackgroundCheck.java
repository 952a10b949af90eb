/*
 * Runs the background-check consent screen: four consent sections, each with a checkbox and a
 * read-more link, two state labels, a signature field and a submit button. A checkbox becomes
 * checked only when the dialog opened for its section is accepted, and each acceptance opens the
 * next unaccepted section. States are fetched once into listStates, with Texas as the default, and
 * are picked through a list fragment whose index comes back in onActivityResult. Before leaving
 * for the picker or the next step, the form is copied into saveStateData and put back in
 * onViewStateRestored when the view is rebuilt. Submit calls a verification API and passes the
 * states, the signature and the returned order id to FragmentBackgroundCheck2.
 */
package com.dorranex.partner.fragments.backgroundCheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.backgroundCheck.models.ResponseAuth;
import com.dorranex.partner.fragments.driverSignup.FragmentAdapter;
import com.dorranex.partner.fragments.driverSignup.models.ReceivedState;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.KeyboardUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentBackgroundCheck extends BaseFragment {

    @BindView(R.id.checkBoxFCRA)
    AppCompatCheckBox checkBoxFCRA;
    @BindView(R.id.readMoreFCRA)
    TextView readMoreFCRA;

    @BindView(R.id.checkBoxNotice)
    AppCompatCheckBox checkBoxNotice;
    @BindView(R.id.readMoreNotice)
    TextView readMoreNotice;

    @BindView(R.id.checkBoxBckCheck)
    AppCompatCheckBox checkBoxBckCheck;
    @BindView(R.id.readMoreBckCheck)
    TextView readMoreBckCheck;

    @BindView(R.id.checkBoxBckReport1)
    AppCompatCheckBox checkBoxBckReport1;
    @BindView(R.id.checkBoxBckReport2)
    AppCompatCheckBox checkBoxBckReport2;
    @BindView(R.id.readMoreReport)
    TextView readMoreReport;

    @BindView(R.id.txtStates1)
    AppCompatTextView txtStates1;
    @BindView(R.id.txtStates2)
    AppCompatTextView txtStates2;
    @BindView(R.id.edtSignature)
    AppCompatEditText edtSignature;

    @BindView(R.id.btnNext)
    View btnSubmit;

    /**
     * Request codes passed with setTargetFragment; onActivityResult uses them to tell which of the
     * two labels a picked index belongs to.
     */
    private final int REQUEST_STATE_1 = 101;
    private final int REQUEST_STATE_2 = 102;
    /**
     * -1 means no pick yet, so updateAdapters falls back to defaultState for that label.
     */
    private int selectedState1Pos = -1;
    private int selectedState2Pos = -1;
    /**
     * Index in listStates of the last entry named "texas", ignoring case, or 0 when there is none.
     */
    private int defaultState;
    private  List<ReceivedState> listStates = new ArrayList<>();
    /**
     * Snapshot taken by onSaveState before navigating away. It is null until the first navigation,
     * and onViewStateRestored reads it when the view comes back.
     */
    private Bundle saveStateData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_background_check, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(getString(R.string.background_check));

        // listStates is a field and outlives the view. The fetch runs only when no states have
        // been loaded yet; returning from the picker, the rebuilt labels show the chosen states.
        if(listStates.size() == 0)
            loadStates();
        else
            updateAdapters(defaultState);
        // Sets the button for the current checks and signature. onViewStateRestored recomputes it
        // after putting the snapshot back.
        enableButton();

        // These listeners are attached after the labels are filled. updateCheckBox detaches and
        // reattaches this same instance, so changes made there never reach it.
        checkBoxFCRA.setOnCheckedChangeListener(checkListener);
        checkBoxNotice.setOnCheckedChangeListener(checkListener);
        checkBoxBckReport1.setOnCheckedChangeListener(checkListener);
        checkBoxBckReport2.setOnCheckedChangeListener(checkListener);
        checkBoxBckCheck.setOnCheckedChangeListener(checkListener);

        edtSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Rechecks on every edit, so the button turns on as soon as the third character is
                // typed.
                enableButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        readMoreFCRA.setText(
                getSpanString(getString(R.string.fcra_summary_of_rights))
        );

        readMoreNotice.setText(
                getSpanString(getString(R.string.withdrawal_of_electronic_acceptance_of_disclosures_and_notices))
        );

        readMoreReport.setText(
                getSpanString(getString(R.string.disclosure_for_investigative_consumer_report))
        );

        readMoreBckCheck.setText(
                getSpanString(getString(R.string.acknowledgment_and_authorization_for_bckgrd_check))
        );
    }

    // Tapping a checkbox never toggles it directly; the change is reverted and the matching dialog opens instead
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            // The listener is removed while the box is set back, because setChecked would
            // otherwise call this method again and keep flipping the box.
            if(b) {
                compoundButton.setOnCheckedChangeListener(null);
                compoundButton.setChecked(false);
                compoundButton.setOnCheckedChangeListener(this);
            } else {
                compoundButton.setOnCheckedChangeListener(null);
                compoundButton.setChecked(true);
                compoundButton.setOnCheckedChangeListener(this);
            }

            // Both report checkboxes open the same report dialog, whose acceptance checks both of
            // them together.
            switch (compoundButton.getId()) {
                case R.id.checkBoxFCRA :
                    readMoreFCRA.performClick();
                    break;
                case R.id.checkBoxNotice :
                    readMoreNotice.performClick();
                    break;
                case R.id.checkBoxBckCheck :
                    readMoreBckCheck.performClick();
                    break;
                case R.id.checkBoxBckReport1 :
                case R.id.checkBoxBckReport2 :
                    readMoreReport.performClick();
                    break;
            }
        }
    };

    /**
     * Appends a space and the read-more label, then sizes the two parts differently. With a
     * 5-character title and a 9-character label, the text is 15 characters long. Range 0..6, the
     * title plus the space, is drawn at 1.15 size, and range 6..15 is drawn at 0.75 size in sea
     * blue.
     */
    private SpannableString getSpanString(String text) {

        int readCount = getString(R.string.read_more).length();
        text += " " + getString(R.string.read_more);

        SpannableString res = new SpannableString(text);
        res.setSpan(new RelativeSizeSpan(1.15F), 0, text.length() - readCount, 0);
        res.setSpan(new RelativeSizeSpan(0.75F), text.length() - readCount, text.length(), 0);
        res.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.sea_blue)), text.length() - readCount, text.length(), 0);
        return res;
    }

    /**
     * Opens the dialog of the first unchecked section in the order FCRA, notice, report,
     * background check. When every box is checked it does nothing, so accepting dialogs one after
     * another ends on its own.
     */
    private void validateAllChecks() {

        if(!checkBoxFCRA.isChecked())
            readMoreFCRA.performClick();
        else if(!checkBoxNotice.isChecked())
            readMoreNotice.performClick();
        else if(!checkBoxBckReport1.isChecked())
            readMoreReport.performClick();
        else if(!checkBoxBckCheck.isChecked())
            readMoreBckCheck.performClick();
    }

    @OnClick({R.id.btnNext, R.id.readMoreFCRA, R.id.readMoreNotice,
            R.id.readMoreReport, R.id.readMoreBckCheck, R.id.txtStates1, R.id.txtStates2})
    protected void onClicks(View view) {

        switch (view.getId()) {

            case R.id.readMoreFCRA :
                // The callback checks the box without firing checkListener, then moves on to the
                // next unchecked section.
                DialogInfoFCRA.getInstance(activity).showDialog(() -> {
                    updateCheckBox(checkBoxFCRA, true);
                    validateAllChecks();
                });
                break;

            case R.id.readMoreBckCheck :
                DialogInfoBckCheck.getInstance(activity).showDialog(() -> {
                    updateCheckBox(checkBoxBckCheck, true);
                    validateAllChecks();
                });
                break;

            case R.id.readMoreNotice :
                DialogInfoNotice.getInstance(activity).showDialog(() -> {
                    updateCheckBox(checkBoxNotice, true);
                    validateAllChecks();
                });
                break;

            case R.id.readMoreReport :
                // Both report boxes are set from the one report dialog.
                DialogInfoReport.getInstance(activity).showDialog(() -> {
                    updateCheckBox(checkBoxBckReport1, true);
                    updateCheckBox(checkBoxBckReport2, true);
                    validateAllChecks();
                });
                break;

            case R.id.txtStates1 : {
                askForAdapter(REQUEST_STATE_1);
                break;
            }

            case R.id.txtStates2 : {
                askForAdapter(REQUEST_STATE_2);
                break;
            }

            case R.id.btnNext :

                // The values are read before the asynchronous call, so edits made while the
                // request runs do not change what is sent.
                String signature = edtSignature.getText() != null ? edtSignature.getText().toString() : "";
                String state1 =  txtStates1.getText() != null ? txtStates1.getText().toString() : null;
                String state2 =  txtStates2.getText() != null ? txtStates2.getText().toString() : null;

                // When offline, the method returns before the keyboard or the progress dialog is
                // touched.
                if(!CommonUtils.getUtils().isNetworkConnected()) {
                    CommonUtils.getUtils().showAlertNoInternet(activity);
                    return;
                }

                KeyboardUtils.getUtils().hideKeyboard(activity);
                showProgressBar();

                ApiCaller.getApiCaller().hitVerifyFirstAuthOnly(activity, new ApiCallListener() {
                    @Override
                    public void onSuccess(JSONObject result) {

                        hideProgressBar();

                        // The order id below comes from this converted response.
                        ResponseAuth data = DataConvert.get().toObject(result, ResponseAuth.class);

                        Bundle bundle = new Bundle();
                        // Falls back to "Texas" only when a label's text is null.
                        bundle.putString("stateWork", state1 == null ? "Texas" : state1);
                        bundle.putString("stateHome", state2 == null ? "Texas" : state2);
                        bundle.putString("signature", signature);
                        bundle.putString("orderId", data.getData().getOrderId());

                        // Snapshot is taken before navigating, so coming back restores the checks
                        // and the labels.
                        onSaveState();
                        // The already loaded list is handed on, so the next screen gets the same
                        // states.
                        Fragment fragment = new FragmentBackgroundCheck2(listStates);
                        fragment.setArguments(bundle);
                        activity.openNAddFragment(fragment);
                    }

                    @Override
                    public void onError(JSONObject result, String errorMsg) {
                        hideProgressBar();
                        // A message, if there is one, wins. Otherwise a non-null response goes to
                        // userAccountDisabled. When both are null, only the progress dialog is
                        // hidden.
                        if(errorMsg != null) {
                            CommonUtils.getUtils().showAlert(activity, errorMsg);
                        } else if(result != null) {
                            activity.userAccountDisabled(activity, result);
                        }
                    }
                });

                break;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if(saveStateData != null) {
            // updateCheckBox is used so that restoring a box does not open its dialog through
            // checkListener.
            if(saveStateData.containsKey("checkBoxBckCheck"))
                updateCheckBox(checkBoxBckCheck, saveStateData.getBoolean("checkBoxBckCheck"));
            if(saveStateData.containsKey("checkBoxBckReport2"))
                updateCheckBox(checkBoxBckReport2, saveStateData.getBoolean("checkBoxBckReport2"));
            if(saveStateData.containsKey("checkBoxBckReport1"))
                updateCheckBox(checkBoxBckReport1, saveStateData.getBoolean("checkBoxBckReport1"));
            if(saveStateData.containsKey("checkBoxNotice"))
                updateCheckBox(checkBoxNotice, saveStateData.getBoolean("checkBoxNotice"));
            if(saveStateData.containsKey("checkBoxFCRA"))
                updateCheckBox(checkBoxFCRA, saveStateData.getBoolean("checkBoxFCRA"));

            // This callback runs after onViewCreated, so a saved label here replaces the one
            // updateAdapters just wrote. onActivityResult removes the key after a pick so that the
            // new choice stays.
            if(saveStateData.containsKey("txtStates1")) {
                txtStates1.setText(saveStateData.getString("txtStates1"));
            }
            if(saveStateData.containsKey("txtStates2"))
                txtStates2.setText(saveStateData.getString("txtStates2"));

            enableButton();
        }

        // Closes the FCRA dialog on every restore, whether or not a snapshot exists.
        DialogInfoFCRA.getInstance(activity).dismiss();
    }

    /**
     * Replaces any earlier snapshot with the current checks, labels and signature text.
     */
    private void onSaveState() {
        saveStateData = new Bundle();
        saveStateData.putBoolean("checkBoxFCRA", checkBoxFCRA.isChecked());
        saveStateData.putBoolean("checkBoxBckCheck", checkBoxBckCheck.isChecked());
        saveStateData.putBoolean("checkBoxNotice", checkBoxNotice.isChecked());
        saveStateData.putBoolean("checkBoxBckReport1", checkBoxBckReport1.isChecked());
        saveStateData.putBoolean("checkBoxBckReport2", checkBoxBckReport2.isChecked());

        saveStateData.putString("txtStates1", txtStates1.getText().toString());
        saveStateData.putString("txtStates2", txtStates2.getText().toString());
        if(edtSignature.getText() != null)
            saveStateData.putString("signature", edtSignature.getText().toString());
    }

    /**
     * The listener is detached around setChecked so this programmatic change does not revert
     * itself or open a dialog. The button state is then recomputed.
     */
    private void updateCheckBox(CheckBox checkBox, boolean value) {
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(value);
        checkBox.setOnCheckedChangeListener(checkListener);
        enableButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only a successful result carrying "selectedPos" is handled. Anything else leaves both
        // the choices and the snapshot unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (intent.hasExtra("selectedPos")) {
                int pos = intent.getIntExtra("selectedPos", 0);
                switch (requestCode) {
                    // Only the index is stored here, and the snapshot's old label is dropped. The
                    // label text changes only when updateAdapters runs.
                    case REQUEST_STATE_1 : selectedState1Pos = pos;
                        break;
                    case REQUEST_STATE_2 : selectedState2Pos = pos;
                        break;
                }
                // saveStateData is non-null here on the picker path, because askForAdapter took a
                // snapshot before opening the picker.
                saveStateData.remove(requestCode == REQUEST_STATE_1 ? "txtStates1" : "txtStates2");
            }
        }
    }

    private void enableButton() {

        // Needs all five boxes checked and a signature of at least three characters; for example,
        // "abc" enables the button and "ab" does not.
        boolean enable =
                checkBoxBckCheck.isChecked() &&
                checkBoxBckReport1.isChecked() &&
                checkBoxBckReport2.isChecked() &&
                checkBoxNotice.isChecked() &&
                checkBoxFCRA.isChecked() &&
                edtSignature.getText() != null && edtSignature.getText().length() > 2;

        // The background is swapped along with the enabled flag so the button looks disabled while
        // it cannot be tapped.
        btnSubmit.setBackgroundResource(enable ?
                R.drawable.background_curved_blue : R.drawable.background_curved_gray);
        btnSubmit.setEnabled(enable);
    }

    private void loadStates() {

        // When offline, the method returns without a progress dialog. listStates stays empty, so
        // the next onViewCreated tries the fetch again.
        if(!CommonUtils.getUtils().isNetworkConnected())
            return;
        showProgressBar();

        ApiCaller.getApiCaller().hitFetchStatesNAll(getContext(), 1, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject result) {
                hideProgressBar();

                try {

                    // The default and the list are reset before parsing, so a repeated response
                    // does not add duplicates.
                    defaultState = 0;
                    listStates.clear();
                    if(result.has("cities")) {
                        JSONArray arrays = result.getJSONArray("cities");
                        for (int index=0; index < arrays.length(); index++) {
                            ReceivedState state = DataConvert.get().toObject(arrays.getJSONObject(index), ReceivedState.class);
                            listStates.add(state);

                            // Later matches overwrite earlier ones, so the last "texas" entry
                            // becomes the default.
                            if(state.getStateName().equalsIgnoreCase("texas"))
                                defaultState = index;
                        }
                    }

                    // Any exception from parsing or from this lookup is caught below and only
                    // printed, and the labels keep their previous text.
                    updateAdapters(defaultState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject result, String errorMsg) {
                hideProgressBar();
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; the callers pass either that field or a
     * freshly computed index.
     */
    private void updateAdapters(int defaultState) {

        // Returns when the label view is not bound, for example when the response arrives after
        // the view is gone.
        if(txtStates1 == null)
            return;

        txtStates1.setText(
                listStates.get(selectedState1Pos >= 0 ? selectedState1Pos : defaultState).getStateName());
        txtStates2.setText(
                listStates.get(selectedState2Pos >= 0 ? selectedState2Pos : defaultState).getStateName());
    }

    /**
     * The snapshot is taken first because the labels and checks must survive while the picker
     * replaces this view.
     */
    private void askForAdapter(int requestCode) {
        onSaveState();

        FragmentAdapter fragment = new FragmentAdapter();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("EXTRA_LIST_OBJ", getStatesList());
        bundle.putInt("EXTRA_SELECTED_POS", getLastSelectedPos(requestCode));
        bundle.putString("EXTRA_STRING_TITLE", getString(R.string.state));
        fragment.setArguments(bundle);
        // The request code comes back with the picker's result, which tells onActivityResult which
        // label to update.
        fragment.setTargetFragment(this, requestCode);
        activity.openNAddFragment(fragment);
    }

    /**
     * Finds the current label's text among the state names. indexOf returns the first match, so a
     * duplicate name maps to its first index. When no name matches, the picker opens at index 0.
     */
    private int getLastSelectedPos(int requestCode) {

        ArrayList<String> listStates = getStatesList();
        for (String state : listStates) {
            switch (requestCode) {
                case REQUEST_STATE_1 :
                    if(txtStates1.getText().toString().equals(state))
                        return listStates.indexOf(state);
                    break;
                case REQUEST_STATE_2 :
                    if(txtStates2.getText().toString().equals(state))
                        return listStates.indexOf(state);
                    break;
            }
        }
        return 0;
    }

    /**
     * Builds a new list of names in the same order as listStates, so a picked index applies to
     * listStates directly.
     */
    private ArrayList<String> getStatesList() {

        ArrayList<String> list = new ArrayList<>();
        for (ReceivedState item : listStates)
            list.add(item.getStateName());
        return list;
    }

    @Override
    public void onDestroyView() {
        // Every dialog singleton tied to this activity is closed before the view goes away, so
        // none stays on screen over the next fragment.
        DialogInfoFCRA.getInstance(activity).dismiss();
        DialogInfoReport.getInstance(activity).dismiss();
        DialogInfoBckCheck.getInstance(activity).dismiss();
        DialogInfoNotice.getInstance(activity).dismiss();
        super.onDestroyView();
    }

    /***************************************************************************************
     ************************************ PROGRESS HANDLE **********************************
     **************************************************************************************/
    protected void showProgressBar() {

        // Skips the dialog when the fragment has no context or no activity. hideProgressBar below
        // checks only the activity.
        if (getContext() == null || activity == null)
            return;

        DialogPleaseWait.getDialog(activity).showDialog();
    }

    protected void hideProgressBar() {

        if (activity == null)
            return;

        DialogPleaseWait.getDialog(activity).dismissDialog();
    }
}
