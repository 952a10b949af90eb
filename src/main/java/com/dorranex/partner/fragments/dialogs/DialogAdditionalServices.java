/*
 * Shows a full-screen form where the driver picks service options (pet-friendly car, a second
 * checkbox whose meaning depends on the login's is_bubbl_driver flag, and spoken languages),
 * pre-filled from the preferences saved in AppPrefs. Opening it through showDialog fetches the
 * language list into listLang and marks the login's own language and any saved language ids as
 * selected. A popup backed by LangAdapter toggles entries of that same list, and the language
 * checkbox follows whether any entry is selected. Submitting sends the choices through ApiCaller
 * and, when the reply carries a "log" message, stores the same choices locally.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.dialogs.models.SavedServicePreferences;
import com.dorranex.partner.fragments.dialogs.models.ServicePreferences;
import com.dorranex.partner.fragments.driverSignup.models.ReceivedLanguage;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton dialog to submit additional service preferences and save them locally
 */
public class DialogAdditionalServices extends Dialog {
    /**
     * Shared instance; getInstance returns it whatever activity is passed, so the dialog stays
     * tied to the first activity until dismiss sets this back to null.
     */
    private static DialogAdditionalServices INSTANCE;
    /**
     * Languages from the last fetch; the popup's adapter edits this same list, so selections made
     * there are what getSelectedLanguages and applyObserverOnCheckbox read.
     */
    private final List<ReceivedLanguage> listLang = new ArrayList<>();
    private final BaseActivity activity;
    private DialogDismissListener listener;
    /**
     * Comma-separated language ids saved earlier, applied by updateLanguageList after a fetch; set
     * to null when an unapproved user without a login language unchecks the language box.
     */
    private String selectedLanguageIds;
    /**
     * Anchor view below which the language popup opens.
     */
    private View langText;
    private CheckBox checkBoxLang;
    /**
     * Keeps the language checkbox consistent with listLang and the login's default language; each
     * time it changes the checkbox itself, it first detaches itself so the programmatic setChecked
     * does not re-enter this callback.
     */
    private final CompoundButton.OnCheckedChangeListener langTextListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking the box while no language is selected undoes the check and opens the popup
            // instead; the box becomes checked later when a selection there calls
            // setChecked(true). Checking with a selection present does nothing here.
            if (isChecked && !applyObserverOnCheckbox()) {
                checkBoxLang.setOnCheckedChangeListener(null);
                checkBoxLang.setChecked(false);
                showPopup(langText, checkBoxLang);
                checkBoxLang.setOnCheckedChangeListener(this);
            } else if (!isChecked) {
                // Unchecking is allowed only when the login has no language and getIsApproved is
                // not 1, in which case the saved ids are dropped; in every other case the box is
                // re-checked and an alert says the default language cannot be deselected.
                final String language = AppPrefs.getPrefs().getLoginData().getLanguage();
                if (language == null || language.isEmpty()) {
                    if (AppPrefs.getPrefs().getLoginData().getIsApproved() != 1 /*Not approved*/) {
                        selectedLanguageIds = null;
                    } else {
                        checkBoxLang.setOnCheckedChangeListener(null);
                        checkBoxLang.setChecked(true);
                        checkBoxLang.setOnCheckedChangeListener(this);
                        CommonUtils.getUtils().showAlert(activity, activity.getString(R.string.you_cannot_deselect_the_default_lang));
                    }
                } else {
                    checkBoxLang.setOnCheckedChangeListener(null);
                    checkBoxLang.setChecked(true);
                    checkBoxLang.setOnCheckedChangeListener(this);
                    CommonUtils.getUtils().showAlert(activity, activity.getString(R.string.you_cannot_deselect_the_default_lang));
                }
            }
        }
    };

    /**
     * Builds the whole UI here through init, so all views and listeners exist before showDialog
     * runs.
     */
    private DialogAdditionalServices(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    public static DialogAdditionalServices getInstance(BaseActivity activity) {
        if (INSTANCE == null)
            INSTANCE = new DialogAdditionalServices(activity);
        return INSTANCE;
    }

    private void init() {
        // ColorDrawable(0) is fully transparent, and the -1 values below are MATCH_PARENT for
        // width and height, so the layout fills the screen; setCancelable(false) leaves only the
        // buttons and callbacks able to close it.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        setContentView(R.layout.dialog_additional_services);
        if (getWindow() != null) {
            getWindow().setLayout(-1, -1);
        }
        setCancelable(false);
        final CheckBox checkBoxPet = findViewById(R.id.checkBoxPet);
        final CheckBox checkBoxCarService = findViewById(R.id.checkBoxCarService);
        checkBoxLang = findViewById(R.id.checkBoxLanguage);

        // Initial checkbox states come from the locally saved preferences, not from the server.
        final SavedServicePreferences servicePrefs = AppPrefs.getPrefs().getServicePrefs();
        checkBoxPet.setChecked(servicePrefs.isPetFriendlyCar());
        checkBoxLang.setChecked(servicePrefs.isLanguageSet());
        // Saved ids are kept only when the saved prefs report a language set; they are applied to
        // listLang later, in updateLanguageList, once the fetch returns.
        if (servicePrefs.isLanguageSet())
            selectedLanguageIds = servicePrefs.getLanguagesSpoken();
        langText = findViewById(R.id.language);
        TextView textView1 = findViewById(R.id.text_1);
        TextView textView2 = findViewById(R.id.text_2);
        // When true, the second checkbox and both labels mean through-the-door service, otherwise
        // baby seat; the submit payload and the local save branch on this flag the same way.
        final boolean isBubbl = AppPrefs.getPrefs().getLoginData().is_bubbl_driver();
        textView1.setText(isBubbl ? R.string.through_the_door : R.string.car_seat);
        textView2.setText(isBubbl ? R.string.extra_10per_car_seat : R.string.extra_per_car_seat);
        checkBoxCarService.setChecked(isBubbl ? servicePrefs.isThroughDoorService() : servicePrefs.isBabySeatSelected());
        findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            // Disabled to block repeat submits; success, error, a thrown exception and the
            // no-network branch each enable it again.
            v.setEnabled(false);
            if (CommonUtils.getUtils().isNetworkConnected()) {
                activity.showProgressBar();
                try {
                    final ServicePreferences preferences = new ServicePreferences();
                    // Languages go into the request only while the checkbox is checked, as the
                    // comma-separated ids from getSelectedLanguages.
                    if (checkBoxLang.isChecked()) {
                        final String selectedLanguages = getSelectedLanguages();
                        preferences.setLanguageId(selectedLanguages);
                    }
                    preferences.setPetFriendlyCar(checkBoxPet.isChecked() ? 1 : 0);
                    if (isBubbl)
                        preferences.setThroughDoorService(checkBoxCarService.isChecked() ? 1 : 0);
                    else
                        preferences.setBabySeat(checkBoxCarService.isChecked() ? 1 : 0);

                    // When ServicePreferences reports no language set, the language_id key is
                    // removed so the payload omits it.
                    final JSONObject data = preferences.toJSONObject();
                    if (!preferences.isLanguageSet())
                        data.remove("language_id");
                    ApiCaller.getApiCaller().hitSubmitPreferences(getContext(), data, new ApiCallListener() {
                                @Override
                                public void onSuccess(JSONObject data) {
                                    v.setEnabled(true);
                                    activity.hideProgressBar();
                                    try {
                                        // Local prefs are saved only when the reply has a "log"
                                        // key; they are rebuilt from the checkbox states at that
                                        // moment, with languages null when the box is unchecked,
                                        // and the dialog closes when the user taps OK on the alert
                                        // showing the log text.
                                        if (data.has("log")) {
                                            SavedServicePreferences preferences = new SavedServicePreferences();
                                            preferences.setLanguagesSpoken(checkBoxLang.isChecked() ? getSelectedLanguages() : null);
                                            preferences.setPetFriendlyCar(checkBoxPet.isChecked() ? 1 : 0);
                                            if (isBubbl)
                                                preferences.setThroughDoorService(checkBoxCarService.isChecked());
                                            else
                                                preferences.setBabySeat(checkBoxCarService.isChecked() ? 1 : 0);

                                            AppPrefs.getPrefs().saveServicePrefs(preferences);
                                            CommonUtils.getUtils().showVerificationAlert(activity, data.getString("log"), activity.getString(R.string.ok), v1 -> DialogAdditionalServices.this.dismiss());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(JSONObject error, String msg) {
                                    v.setEnabled(true);
                                    activity.hideProgressBar();

                                /*API Failed with some message*/
                                    if (msg != null)
                                        CommonUtils.getUtils().showAlert(activity, msg);
                                    else if (error != null) {
                                        // Reached only when msg is null; a reply with a message
                                        // instead shows it and leaves the dialog open for another
                                        // try, and if both are null nothing is shown.
                                        activity.userAccountDisabled(activity, error);
                                        dismiss();
                                    }

                                }
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    // Re-enabled so the user can try again after an exception while building or
                    // sending the request.
                    v.setEnabled(true);
                }
            } else {
                CommonUtils.getUtils().showAlertNoInternet(activity);
                v.setEnabled(true);
            }
        });
        // Tapping the language row or its "more" view opens the picker whatever the checkbox
        // state.
        findViewById(R.id.language).setOnClickListener(v -> {
            showPopup(langText, checkBoxLang);
        });
        findViewById(R.id.languageMore).setOnClickListener(v -> {
            showPopup(langText, checkBoxLang);
        });
        // Attached last, after the initial setChecked calls above, so restoring saved state
        // triggers no popup or alert.
        checkBoxLang.setOnCheckedChangeListener(langTextListener);
    }

    /*To get Selected languages*/
    private String getSelectedLanguages() {
        // Joins the ids of selected entries in list order, e.g. ids 3 and 7 selected gives "3,7,"
        // trimmed to "3,7"; with none selected the result is "".
        final StringBuilder ids = new StringBuilder();
        for (ReceivedLanguage receivedLanguage : listLang) {
            if (receivedLanguage.isSelected()) {
                ids.append(receivedLanguage.getLanguageId());
                ids.append(",");
            }
        }
        final String langs = ids.toString();
        // A comma is present exactly when at least one id was appended, so the last character is
        // then the trailing comma.
        return langs.contains(",") ? langs.substring(0, langs.length() - 1) : langs;
    }


    /*To load saved Languages On List*/
    private void updateLanguageList() {
        // Turns the saved string into ids: null gives none, "3,7" gives {"3","7"}, "5" gives
        // {"5"}. Matching entries are only ever marked selected, never cleared, so the
        // login-language preselection from loadLanguages is kept. A non-numeric id makes parseInt
        // throw, which the caller catches, stopping the marking at that point.
        final String[] langIds = selectedLanguageIds != null && selectedLanguageIds.contains(",") ?
                selectedLanguageIds.split(",") : selectedLanguageIds == null ? new String[]{} : new String[]{selectedLanguageIds};
        for (ReceivedLanguage receivedLanguage : listLang) {
            for (String id : langIds) {
                if (Integer.parseInt(id) == receivedLanguage.getLanguageId()) {
                    receivedLanguage.setSelected(true);
                    listLang.set(listLang.indexOf(receivedLanguage), receivedLanguage);
                }
            }
        }
    }

    /*Fetch Languages*/
    private void loadLanguages(Context context) {
        activity.showProgressBar();
        ApiCaller.getApiCaller().hitFetchStatesNAll(context, 1, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject data) {
                activity.hideProgressBar();
                // Cleared before parsing, so a malformed reply leaves a partial or empty list
                // rather than the previous entries.
                listLang.clear();
                try {
                    if (data.has("languages")) {
                        final JSONArray array = data.getJSONArray("languages");
                        for (int i = 0; i < array.length(); i++) {
                            ReceivedLanguage language = DataConvert.get().toObject(array.getJSONObject(i), ReceivedLanguage.class);
                            // The entry named like the login language (case-insensitive; a null
                            // login language matches nothing) starts selected and checks the box,
                            // with the listener detached so no popup or alert fires.
                            if (language.getLanguageName().equalsIgnoreCase(AppPrefs.getPrefs().getLoginData().getLanguage())) {
                                language.setSelected(true);
                                checkBoxLang.setOnCheckedChangeListener(null);
                                checkBoxLang.setChecked(true);
                                checkBoxLang.setOnCheckedChangeListener(langTextListener);
                            }
                            listLang.add(language);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Separate try so saved ids are still applied to whatever was parsed before a
                // failure above.
                try {
                    updateLanguageList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject error, String msg) {
                activity.hideProgressBar();

                /*API Failed with some message*/
                if (msg != null)
                    CommonUtils.getUtils().showAlert(activity, msg);
                else if (error != null) {
                    activity.userAccountDisabled(activity, error);
                }
                // Any fetch failure closes the dialog, which also notifies the dismiss listener.
                dismiss();


            }
        });
    }


    @Override
    public void dismiss() {
        // Can be called when not showing; the listener is still notified and the instance cleared,
        // so Cancel, closing errors and the OK after a save all end in the same state.
        if (isShowing())
            super.dismiss();
        if (listener != null)
            listener.onDialogDismissed();
        INSTANCE = null;
    }

    /**
     * Replaces the listener on each call; when already showing, it neither refetches nor shows
     * again.
     */
    public void showDialog(DialogDismissListener listener) {
        this.listener = listener;
        try {
            if (!isShowing()) {
                loadLanguages(activity);
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when any entry in listLang is selected; with an empty list, before the fetch returns,
     * it is false, so checking the box opens an empty popup.
     */
    private boolean applyObserverOnCheckbox() {
        for (ReceivedLanguage language : listLang) {
            if (language.isSelected())
                return true;
        }
        return false;
    }

    /**
     * Builds a new focusable popup (the true argument) on each call.
     */
    private void showPopup(View anchorView, CheckBox checkBox) {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_language, null);

        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        RecyclerView listView = popupWindow.getContentView().findViewById(R.id.listView);
        // The adapter writes into listLang directly; after each toggle the checkbox is set to
        // whether any selection remains, which runs langTextListener, so deselecting the last
        // language unchecks the box and goes through the unchecked rules, which may check it again
        // with an alert.
        LangAdapter adapter = new LangAdapter(getContext(), listLang, (position, language) -> {
            listLang.set(position, language);
            checkBox.setChecked(applyObserverOnCheckbox());
        });
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(new ColorDrawable(Color.WHITE));
        listView.addItemDecoration(itemDecoration);
        listView.setAdapter(adapter);

        // Opens below the anchor, aligned with Gravity.END and shifted left by 110dp converted to
        // pixels.
        int offsetPx = CommonUtils.getUtils().dpToPx(getContext(), 110f);
        popupWindow.showAsDropDown(anchorView, -offsetPx, 0, Gravity.END);
    }


    /**
     * Receives the adapter position and the toggled entry.
     */
    private interface LanguageSelectionListener {
        void onSelection(int pos, ReceivedLanguage language);
    }

    /**
     * One row per language with a radio image; objects is the dialog's listLang itself, so edits
     * here change the dialog's state.
     */
    private final class LangAdapter extends RecyclerView.Adapter<LangAdapter.LangHolder> {
        private final Context c;
        private final List<ReceivedLanguage> objects;
        private final LanguageSelectionListener listener;

        LangAdapter(Context c, List<ReceivedLanguage> objects, LanguageSelectionListener listener) {
            this.c = c;
            this.objects = objects;
            this.listener = listener;
        }

        /**
         * Reads by the holder's current adapter position rather than the position passed to
         * onBindViewHolder.
         */
        private ReceivedLanguage getItem(LangHolder holder) {
            return objects.get(holder.getAdapterPosition());
        }

        @Override
        public LangHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LangHolder(LayoutInflater.from(c).inflate(R.layout.item_select_language, parent, false));
        }

        @Override
        public void onBindViewHolder(LangHolder holder, int position) {
            final ReceivedLanguage item = getItem(holder);
            holder.textView.setText(item.getLanguageName());
            holder.radio.setImageResource(item.isSelected() ? R.drawable.shape_oval_dark : R.drawable.shape_oval_light);
            // The login's own language cannot be toggled; any other row flips its selection,
            // redraws its radio (dark means selected) and reports to the listener.
            holder.itemView.setOnClickListener(v -> {
                if (item.getLanguageName().equalsIgnoreCase(AppPrefs.getPrefs().getLoginData().getLanguage())) {
                    CommonUtils.getUtils().showAlert(c, c.getString(R.string.you_cannot_deselect_the_default_lang));
                } else {
                    item.setSelected(!item.isSelected());
                    objects.set(holder.getAdapterPosition(), item);
                    holder.radio.setImageResource(item.isSelected() ? R.drawable.shape_oval_dark : R.drawable.shape_oval_light);
                    if (listener != null)
                        listener.onSelection(holder.getAdapterPosition(), item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return objects.size();
        }

        final class LangHolder extends RecyclerView.ViewHolder {
            TextView textView;
            ImageView radio;

            LangHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.text);
                radio = itemView.findViewById(R.id.radio);
            }
        }
    }

    /**
     * Called from every dismiss, whether it comes from Cancel, a closing error, or OK after a
     * saved submit.
     */
    public interface DialogDismissListener {
        void onDialogDismissed();
    }

}
