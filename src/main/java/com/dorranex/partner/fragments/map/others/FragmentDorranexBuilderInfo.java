/*
 * Shows a form where the user can tick two options and type suggestions, and stores them through
 * AppPrefs. onViewCreated fills the checkboxes and text box from the saved BuilderInfo and starts
 * with the suggestion panel collapsed. A single click handler, wired by the ButterKnife binding,
 * sorts every tap by view id. Values are written back only when a non-empty suggestion is
 * submitted. showThoughtsUI is the one place that switches between the collapsed and expanded
 * panel.
 */
package com.dorranex.partner.fragments.map.others;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.map.DialogApplyEssential;
import com.dorranex.partner.fragments.map.models.BuilderInfo;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.KeyboardUtils;

public class FragmentDorranexBuilderInfo extends BaseFragment {


    /**
     * Shown only while the suggestion panel is expanded, where a tap collapses it again.
     */
    @BindView(R.id.btnCross) View btnCross;
    @BindView(R.id.layerHidden) View layerHidden;
    @BindView(R.id.layerShown) View layerShown;

    @BindView(R.id.checkBoxBaby) CheckBox checkBoxBaby;
    @BindView(R.id.checkBoxWomen) CheckBox checkBoxWomen;
    @BindView(R.id.edtSuggestions) EditText edtSuggestions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dorranex_builder_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle("How to Build Repeat Riders");
        // Start collapsed whatever state the layout declares; this also hides the keyboard.
        showThoughtsUI(false);

        // Restores the last submitted choices, so reopening the screen shows what was saved
        // before.
        BuilderInfo info = AppPrefs.getPrefs().getBuilderInfo();
        checkBoxBaby.setChecked(info.isBabySeat());
        checkBoxWomen.setChecked(info.isWomenDriver());
        edtSuggestions.setText(info.getSuggestions());
    }

    /**
     * Handles all nine clickable views; each id in this list needs a matching case below, or its
     * tap does nothing.
     */
    @OnClick({R.id.listItem1, R.id.listItem2, R.id.listItem3, R.id.listItem4, R.id.listItem5, R.id.listItem6, R.id.btnClickMoreSuggest, R.id.btnFeedback, R.id.btnCross})
    protected void onClickEvents(View view) {

        switch (view.getId()) {

            // Only the third item opens the dialog; every other list item goes to the invite flow.
            case R.id.listItem3:
            { // apply for essentials
                DialogApplyEssential instance = DialogApplyEssential.getInstance(activity);
                // The dialog is added as a tagged fragment without a back-stack entry, so Back
                // dismisses the dialog itself.
                activity.getSupportFragmentManager().beginTransaction().add(instance,
                        "dialogApplyEssentials").commit();
                break;
            }

            case R.id.listItem1:
            case R.id.listItem2:
            case R.id.listItem4:
            case R.id.listItem5:
            case R.id.listItem6:
            {
                CommonUtils.getUtils().inviteToDorranexEssentials(activity);
                break;
            }

            case R.id.btnClickMoreSuggest: {
                showThoughtsUI(true);
                break;
            }

            case R.id.btnFeedback: {

                Editable text = edtSuggestions.getText();
                // Null text counts as empty. Whitespace is not trimmed, so a single space passes
                // the check and is saved.
                String msgSuggestion = (text != null) ? text.toString() : "";
                if (msgSuggestion.isEmpty()) {
                    edtSuggestions.requestFocus();
                    CommonUtils.getUtils().showAlert(getContext(), "Please add you suggestions first");
                } else {
                    // A new BuilderInfo replaces the whole saved record. Checkbox changes are
                    // stored only here, so ticking a box and then closing the panel leaves the
                    // saved value unchanged.
                    BuilderInfo info = new BuilderInfo();
                    info.setBabySeat(checkBoxBaby.isChecked());
                    info.setWomenDriver(checkBoxWomen.isChecked());
                    info.setSuggestions(edtSuggestions.getText().toString());
                    AppPrefs.getPrefs().setBuilderInfo(info);

                    CommonUtils.getUtils().showAlert(getContext(), "Thank you for your feedback.");
                    showThoughtsUI(false);
                }

                break;
            }

            case R.id.btnCross: {
                showThoughtsUI(false);
                break;
            }
        }
    }

    /**
     * true makes layerHidden and btnCross visible and hides layerShown; false does the reverse.
     * The keyboard is hidden on both paths.
     */
    private void showThoughtsUI(boolean isShow) { // Add your thoughts
        KeyboardUtils.getUtils().hideKeyboard(activity);

        if (isShow) {
            layerHidden.setVisibility(View.VISIBLE);
            layerShown.setVisibility(View.GONE);
            btnCross.setVisibility(View.VISIBLE);
        } else {
            layerHidden.setVisibility(View.GONE);
            layerShown.setVisibility(View.VISIBLE);
            btnCross.setVisibility(View.GONE);
        }
    }
}
