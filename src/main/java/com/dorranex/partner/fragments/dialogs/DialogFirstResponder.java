/*
 * Lets a driver state whether they are a first responder by choosing an occupation and a service
 * status, each from a fixed four-item list shown in a dropdown popup. Each choice is paired with a
 * checkbox. Checking a box with no valid choice opens the popup instead, and unchecking it clears
 * the choice. Submit is enabled only when both boxes agree, either both checked or both unchecked.
 * On submit, the chosen strings and their 1-based list positions, or 0 for none, go to the
 * listener given to showDialog. Saved signup values pre-fill the dialog, and one shared instance
 * is reused until dismiss clears it.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogFirstResponder extends Dialog {
    /**
     * The shared dialog; it is created with its views and listeners built once, and dismiss clears
     * it so the next getInstance starts from the saved signup data again.
     */
    private static DialogFirstResponder INSTANCE;
    private CheckBox checkBoxOccupation;
    private CheckBox checkBoxService;
    /**
     * Fixed option lists, filled by loadOccupations and loadServices; the order sets the positions
     * reported on submit.
     */
    private List<String>listOccupt=new ArrayList<>();
    private List<String>listStatus=new ArrayList<>();
    /**
     * The current choices; null means nothing is chosen, and they are kept in step with the
     * checkboxes and label texts.
     */
    private String selectedOccupation;
    private String selectedStatus;
    private BaseActivity activity;
    /**
     * Set on each showDialog call; submit reports only if it is non-null, but it always dismisses.
     */
    private DataSubmitListener listener;

    public interface DataSubmitListener
    {
        /**
         * Positions are 1-based indexes into the option lists, and 0 means no matching choice.
         */
        void onDataSubmitted(String status, String occupation,int statusPosition, int  occupationPosition);
    }

    private DialogFirstResponder(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    public static DialogFirstResponder getInstance(BaseActivity activity) {
        if (INSTANCE == null) {
            INSTANCE = new DialogFirstResponder(activity);
        }
        return INSTANCE;
    }

    /**
     * Kept as a field so enableSaveButton can toggle it from both checkbox listeners.
     */
    private View btnSubmit;
    private void init() {
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_first_responder);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCancelable(false);

        final TextView langText = findViewById(R.id.occupation);
        final TextView statusText = findViewById(R.id.status);

        // Saved values are used only if an occupation exists and is not the "not first responder"
        // text. In that case the status is taken too, even if it is null.
        if(activity.driverSignupObj.getOccupation() != null && !activity.driverSignupObj.getOccupation().equals(activity.getString(R.string.not_first_responder)))
        {
            selectedOccupation=  activity.driverSignupObj.getOccupation();
            selectedStatus= activity.driverSignupObj.getServiceStatus();
        }

        if (selectedStatus!=null) {
            statusText.setText(selectedStatus);
        }
        if (selectedOccupation!=null) {
            langText.setText(selectedOccupation);
        }

        checkBoxService=findViewById(R.id.checkBoxService);
        // Checked before any listener is attached, so the starting state does not open a popup or
        // clear a choice.
        checkBoxService.setChecked(selectedStatus != null && !selectedStatus.isEmpty());

        checkBoxOccupation=findViewById(R.id.checkBoxOccupation);
        checkBoxOccupation.setChecked(selectedOccupation != null && !selectedOccupation.isEmpty());

        findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(view -> {
            if (listener!=null) {
                // For example, "Retired" is index 2, so it is reported as 3. A null or unknown
                // status is reported as 0.
                int statusPosition = listStatus.contains(selectedStatus) ? (listStatus.indexOf(selectedStatus) + 1) : 0;
                int occupationPosition = listOccupt.contains(selectedOccupation) ? (listOccupt.indexOf(selectedOccupation) + 1) : 0;
                listener.onDataSubmitted(selectedStatus,selectedOccupation,statusPosition,occupationPosition);
            }
            dismiss();
        });

        findViewById(R.id.occupation).setOnClickListener(view -> showPopup(langText,checkBoxOccupation));
            findViewById(R.id.occupationMore).setOnClickListener(view -> showPopup(langText,checkBoxOccupation));

        findViewById(R.id.status).setOnClickListener(view -> showStatusPopup(statusText,checkBoxService));
        findViewById(R.id.statusMore).setOnClickListener(view -> showStatusPopup(statusText,checkBoxService));

        // The lists are filled after the checkbox states are set, but before any listener or popup
        // can read them.
        loadOccupations();
        loadServices();
        checkBoxOccupation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A box checked without a valid choice is reverted. The listener is detached so
                // that unchecking does not clear the label, then the popup opens and the listener
                // is reattached. A popup choice then checks the box again.
                if (isChecked && !applyObserverOnCheckbox()) {
                    checkBoxOccupation.setOnCheckedChangeListener(null);
                    checkBoxOccupation.setChecked(false);
                    showPopup(langText,checkBoxOccupation);
                    checkBoxOccupation.setOnCheckedChangeListener(this);
                }
                else if (!isChecked)
                {
                    selectedOccupation=null;
                    langText.setText(R.string.text_choose_occupation);
                }
                enableSaveButton();
            }
        });
        checkBoxService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same revert and popup steps as the occupation box, using the status list.
                if(isChecked && !applyObserverOnCheckbox0())
                {
                    checkBoxService.setOnCheckedChangeListener(null);
                    checkBoxService.setChecked(false);
                    showStatusPopup(statusText,checkBoxService);
                    checkBoxService.setOnCheckedChangeListener(this);
                }
                else if(!isChecked)
                {
                    selectedStatus=null;
                    statusText.setText(R.string.current_first_responder_status);
                }

                enableSaveButton();
            }
        });
        enableSaveButton();
    }

    /**
     * Enabled only when both boxes agree, since the occupation and the status must be given
     * together or not at all. For example, occupation checked with status unchecked gives false,
     * so the button turns gray.
     */
    private void enableSaveButton()
    {
        btnSubmit.setEnabled(checkBoxOccupation.isChecked() && checkBoxService.isChecked() || !checkBoxOccupation.isChecked() && !checkBoxService.isChecked());
        btnSubmit.setBackgroundResource(btnSubmit.isEnabled() ? R.drawable.background_curved_blue : R.drawable.background_curved_gray);
    }

    /**
     * True only if the current occupation is one of the listed options; a null choice gives false.
     */
    private boolean applyObserverOnCheckbox()
    {
        for (String model : listOccupt) {
            if (selectedOccupation!= null && selectedOccupation.equals(model))
                return true;
        }
        return false;
    }

    /**
     * The status list counterpart of applyObserverOnCheckbox.
     */
    private boolean applyObserverOnCheckbox0()
    {
        for (String model : listStatus) {
            if (selectedStatus!= null && selectedStatus.equals(model))
                return true;
        }
        return false;
    }

    private void loadOccupations() {

        listOccupt.clear();
        listOccupt.add("Law Enforcement Officer");
        listOccupt.add("Fire Fighter");
        listOccupt.add("Certified Medical Professional");
        listOccupt.add("Military");

    }

    private void loadServices() {
        listStatus.clear();
        listStatus.add("Active");
        listStatus.add("Non-Active in Good Standing");
        listStatus.add("Retired");
        listStatus.add("Honorably Discharged");
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
        INSTANCE = null;
    }

    public void showDialog(DataSubmitListener listener) {
        this.listener=listener;
        try {
            // The keyboard is hidden before showing, so it does not cover the dialog.
            if (!isShowing()) {
                KeyboardUtils.getUtils().hideKeyboard(activity);
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Choosing the item that is already selected clears it, and any other item replaces it. The
     * checkbox is then set to match, which fires its listener: an uncheck resets the label, and a
     * check with a valid choice only refreshes the submit button.
     */
    private void showStatusPopup(TextView txtServices,CheckBox checkBoxService) {
        // Focusable, so a tap outside closes the popup without changing the choice.
        PopupWindow popupWindow = new PopupWindow(LayoutInflater.from(getContext()).inflate(R.layout.popup_occupation, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView recyclerView = popupWindow.getContentView().findViewById(R.id.listView);
        // The adapter gets the choice as it is when the popup opens, so the highlight does not
        // change while the popup is open.
        Adapter adapter = new Adapter(getContext(), listStatus,selectedStatus, selectedStatus -> {
            if (this.selectedStatus!=null && this.selectedStatus.equals(selectedStatus)) {
                this.selectedStatus = null;
            } else {
                this.selectedStatus = selectedStatus;
            }
            checkBoxService.setChecked(this.selectedStatus!=null);
            txtServices.setText(this.selectedStatus == null ? activity.getString(R.string.current_first_responder_status) : this.selectedStatus);
            popupWindow.dismiss();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(new ColorDrawable(Color.WHITE));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        popupWindow.showAsDropDown(txtServices);
    }

    /**
     * Occupation counterpart of showStatusPopup: a repeated choice clears it, a new one replaces
     * it, and the checkbox, label and popup are updated the same way.
     */
    private void showPopup(TextView txtLang,CheckBox checkBoxOccupation) {
        PopupWindow popupWindow = new PopupWindow(LayoutInflater.from(getContext()).inflate(R.layout.popup_occupation, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView recyclerView = popupWindow.getContentView().findViewById(R.id.listView);
        Adapter adapter = new Adapter(getContext(), listOccupt,selectedOccupation, selectedOccupation -> {
            if (this.selectedOccupation!=null && this.selectedOccupation.equals(selectedOccupation)) {
                this.selectedOccupation = null;
            } else {
                this.selectedOccupation = selectedOccupation;
            }
            checkBoxOccupation.setChecked(this.selectedOccupation!=null);
            txtLang.setText(this.selectedOccupation == null ? activity.getString(R.string.text_choose_occupation) : this.selectedOccupation);
            popupWindow.dismiss();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(new ColorDrawable(Color.WHITE));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        popupWindow.showAsDropDown(txtLang);
    }

    private interface SelectionListener {
        void onSelection(String string);
    }

    /**
     * Lists the options with the current choice highlighted, and reports a tapped row through
     * SelectionListener.
     */
    private class Adapter extends RecyclerView.Adapter<Adapter.LangHolder> {
        private Context context;
        private SelectionListener listener;
        private List<String> objects;
        private String selected;

        Adapter(Context context, List<String> objects,String selected, SelectionListener listener) {
            this.context = context;
            this.objects = objects;
            this.listener = listener;
            this.selected=selected;
        }

        private String getItem(LangHolder holder) {
            // Reads by the holder's adapter position rather than the bound position argument.
            return objects.get((holder.getAdapterPosition()));
        }


        @Override
        public Adapter.LangHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Adapter.LangHolder(LayoutInflater.from(context).inflate(R.layout.item_select_occupation, parent, false));
        }

        @Override
        public void onBindViewHolder(Adapter.LangHolder holder, final int position) {
            final String item = getItem(holder);
            holder.textView.setText(item);

            holder.textView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelection(item);
                }
            });
            
            // The selected row gets rounded top or bottom drawables at either end of the list and
            // a plain color in between. The last-row test uses the occupation list's size, and
            // both lists hold four items.
            if (selected !=null && selected.equals(item)) {
                if (holder.getAdapterPosition() == 0) {
                    holder.layout.setBackgroundResource(R.drawable.selected_item_top);
                }
                else if (holder.getAdapterPosition() == (listOccupt.size() -1)) {
                    holder.layout.setBackgroundResource(R.drawable.selected_item_bottom);
                }
                else {
                    holder.layout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
                }
            }
            else {
                // Reset for rows that are not selected, since recycled rows may still show an
                // earlier highlight.
                holder.layout.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public int getItemCount() {
            return objects.size();
        }

        class LangHolder extends RecyclerView.ViewHolder {
            TextView textView;
            LinearLayout layout;

            LangHolder(View itemView) {
                super(itemView);

                textView = itemView.findViewById(R.id.text);
                layout = itemView.findViewById(R.id.layout);
            }
        }
    }
}
