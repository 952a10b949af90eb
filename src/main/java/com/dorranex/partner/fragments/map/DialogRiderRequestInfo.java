/*
 * Shows a full-screen, non-cancelable dialog listing a rider's notes, fetched from the server by
 * rider id. showDialog starts the network fetch and then shows the dialog right away. The success
 * callback converts the "data" object and fills the checkboxes, the row and divider visibility and
 * a two-step button. One static instance is shared through getInstance, and dismiss clears it, so
 * the next getInstance builds a fresh dialog bound to the activity passed at that time. When no
 * note is set, a placeholder replaces the info layer.
 */
package com.dorranex.partner.fragments.map;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.map.models.api.response.DataRiderNotes;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONObject;

public class DialogRiderRequestInfo extends Dialog {

    private BaseActivity activity;
    /**
     * Shared across calls; getInstance returns this object even when another activity is passed,
     * until dismiss resets it to null.
     */
    private static DialogRiderRequestInfo INSTANCE;
    private CheckBox checkBlind, checkDeaf, checkSilent, checkFlyer, checkOther;
    private View layerBlind, layerDeaf, layerFlyer, layerSilent, layerOther, layerRiderInfo;
    private View lineBlind, lineDeaf, lineSilent, lineFlyer;
    private TextView btnNext, txtOtherDetail, riderInfoPlaceholder;

    private DialogRiderRequestInfo(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    /**
     * Creates the shared dialog only when none exists, so the activity argument matters only on
     * that first call; later callers get the dialog tied to the earlier activity.
     */
    public static DialogRiderRequestInfo getInstance(BaseActivity activity) {
        if (INSTANCE == null) {
            INSTANCE = new DialogRiderRequestInfo(activity);
        }
        return INSTANCE;
    }

    /**
     * The transparent background is set before setContentView, and the full-screen size and
     * animation style after it. setCancelable(false) keeps back presses and outside taps from
     * closing the dialog, so only the cross button or btnNext dismiss it.
     */
    private void init() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_rider_req_info);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        setCancelable(false);

        checkBlind = findViewById(R.id.checkBoxBlind);
        checkDeaf = findViewById(R.id.checkBoxDeaf);
        checkSilent = findViewById(R.id.checkBoxSilent);
        checkFlyer = findViewById(R.id.checkBoxFlyer);
        checkOther = findViewById(R.id.checkBoxOther);

        layerBlind = findViewById(R.id.layerRiderBlind);
        layerDeaf = findViewById(R.id.layerRiderDeaf);
        layerFlyer = findViewById(R.id.layerRiderFlyer);
        layerSilent = findViewById(R.id.layerSilentRide);
        layerOther = findViewById(R.id.layerRiderOthers);

        lineBlind = findViewById(R.id.lineRiderBlind);
        lineDeaf = findViewById(R.id.lineRiderDeaf);
        lineFlyer = findViewById(R.id.lineRiderFlyer);
        lineSilent = findViewById(R.id.lineSilentRide);

        btnNext = findViewById(R.id.btnNext);
        txtOtherDetail = findViewById(R.id.txtSuggestions);

        riderInfoPlaceholder = findViewById(R.id.riderInfoPlaceholder);
        layerRiderInfo = findViewById(R.id.layerRiderInfo);

        // Closing goes through the overridden dismiss, so the shared instance is dropped as well.
        findViewById(R.id.btnCross).setOnClickListener(view -> dismiss());
    }

    /**
     * Runs from the fetch success callback, after show() has already run, so until the response
     * arrives the dialog displays the layout's default state.
     */
    private void setDataToUI(DataRiderNotes dataRiderNotes) {

        checkBlind.setChecked(dataRiderNotes.isBlind());
        checkDeaf.setChecked(dataRiderNotes.isDeaf());
        checkSilent.setChecked(dataRiderNotes.isSilentRide());
        checkFlyer.setChecked(dataRiderNotes.isFrequentFlyer());
        checkOther.setChecked(dataRiderNotes.isOtherNotesAdded());

        // A description containing a literal backslash-u sequence is unescaped as Java escapes;
        // anything else, including null, is passed to decodeURIComponent.
        if (dataRiderNotes.getDescription() != null && dataRiderNotes.getDescription().contains("\\u")) {
            txtOtherDetail.setText(StringEscapeUtils.unescapeJava(dataRiderNotes.getDescription()));
        } else {
            txtOtherDetail.setText(CommonUtils.getUtils().decodeURIComponent(dataRiderNotes.getDescription()));
        }

        txtOtherDetail.setVisibility(checkOther.isChecked() ? View.VISIBLE : View.GONE);

        // All five boxes are made non-clickable, so they only display the server values and the
        // user cannot change them.
        checkBlind.setActivated(false);
        checkBlind.setClickable(false);

        checkDeaf.setActivated(false);
        checkDeaf.setClickable(false);

        checkSilent.setActivated(false);
        checkSilent.setClickable(false);

        checkFlyer.setActivated(false);
        checkFlyer.setClickable(false);

        checkOther.setActivated(false);
        checkOther.setClickable(false);

        // True if any flag is set or the description is non-empty. A description alone, with every
        // flag false, still counts, even though the "other" row stays hidden in that case.
        boolean isInfoAvail = dataRiderNotes.isBlind() || dataRiderNotes.isDeaf() || dataRiderNotes.isSilentRide() || dataRiderNotes.isFrequentFlyer() || dataRiderNotes.isOtherNotesAdded() ||
                (dataRiderNotes.getDescription() != null && !dataRiderNotes.getDescription().isEmpty());

        if (isInfoAvail) {
            btnNext.setText(R.string.text_next);
        } else {
            btnNext.setText(R.string.thanks_got_it);
            layerRiderInfo.setVisibility(View.GONE);
            riderInfoPlaceholder.setVisibility(View.VISIBLE);
        }

        // Two-step button. While info exists and the label equals text_next, the first tap reveals
        // the info layer and changes the label to thanks_got_it. The next tap dismisses; with no
        // info, the first tap dismisses. The label text is what records which step the user has
        // reached.
        btnNext.setOnClickListener(view -> {
            if (isInfoAvail && btnNext.getText().toString().equals(activity.getString(R.string.text_next))) {
                layerRiderInfo.setVisibility(View.VISIBLE);
                riderInfoPlaceholder.setVisibility(View.GONE);
                btnNext.setText(R.string.thanks_got_it);
            } else {
                dismiss();
            }
        });

        // Each divider shows only when its own row is visible and at least one later row in the
        // order blind, deaf, silent, flyer, other is also visible, so no divider trails the last
        // row. For example, with only blind and flyer set, lineBlind shows and lineFlyer hides
        // because other is false.
        layerBlind.setVisibility(dataRiderNotes.isBlind() ? View.VISIBLE : View.GONE);
        lineBlind.setVisibility(dataRiderNotes.isBlind() && (dataRiderNotes.isDeaf() || dataRiderNotes.isSilentRide() || dataRiderNotes.isFrequentFlyer() || dataRiderNotes.isOtherNotesAdded()) ? View.VISIBLE : View.GONE);

        layerDeaf.setVisibility(dataRiderNotes.isDeaf() ? View.VISIBLE : View.GONE);
        lineDeaf.setVisibility(dataRiderNotes.isDeaf() && (dataRiderNotes.isSilentRide() || dataRiderNotes.isFrequentFlyer() || dataRiderNotes.isOtherNotesAdded()) ? View.VISIBLE : View.GONE);

        layerSilent.setVisibility(dataRiderNotes.isSilentRide() ? View.VISIBLE : View.GONE);
        lineSilent.setVisibility(dataRiderNotes.isSilentRide() && (dataRiderNotes.isFrequentFlyer() || dataRiderNotes.isOtherNotesAdded()) ? View.VISIBLE : View.GONE);

        layerFlyer.setVisibility(dataRiderNotes.isFrequentFlyer() ? View.VISIBLE : View.GONE);
        lineFlyer.setVisibility(dataRiderNotes.isFrequentFlyer() && dataRiderNotes.isOtherNotesAdded() ? View.VISIBLE : View.GONE);

        layerOther.setVisibility(dataRiderNotes.isOtherNotesAdded() ? View.VISIBLE : View.GONE);
    }

    /**
     * super.dismiss runs only while the dialog is showing, but INSTANCE is always reset. A caller
     * can therefore use getInstance(...).dismiss() on a dialog that was never shown to discard the
     * shared instance.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
        INSTANCE = null;
    }

    /**
     * Does nothing while the dialog is already showing, so repeated calls start no extra fetch.
     * Exceptions are printed and swallowed.
     */
    public void showDialog(long riderId) {
        try {
            if (!isShowing()) {
                fetchRiderNotes(riderId);
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a network connection, an alert is shown and no request is made, but showDialog still
     * opens the dialog in its default state. On success, parse errors are only printed. On error,
     * errorMessage is shown if present; otherwise a non-null response goes to userAccountDisabled.
     */
    private void fetchRiderNotes(long riderId) {
        if (CommonUtils.getUtils().isNetworkConnected()) {
            activity.showProgressBar();
            ApiCaller.getApiCaller().hitFetchRiderNotes(getContext(), riderId, new ApiCallListener() {
                @Override
                public void onSuccess(JSONObject JsonResponse) {
                    activity.hideProgressBar();
                    try {
                        JSONObject data = JsonResponse.getJSONObject("data");
                        DataRiderNotes riderNotes = DataConvert.get().toObject(data, DataRiderNotes.class);
                        setDataToUI(riderNotes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(JSONObject response, String errorMessage) {
                    activity.hideProgressBar();
                    if (errorMessage != null) {
                        CommonUtils.getUtils().showAlert(getContext(), errorMessage);
                    } else if (response != null) {
                        activity.userAccountDisabled(activity, response);
                    }
                }
            });
        } else {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
        }
    }

}
