/*
 * Shows a full-screen, non-cancelable dialog that lists secondary contact numbers, one row per
 * contact, and reports the number the user taps. getInstance creates one shared dialog on demand.
 * showDialog copies the contacts into the list the adapter reads and shows the dialog. Tapping a
 * row passes that row's number to the listener and then dismisses. Dismissing clears the shared
 * instance, so the next getInstance builds a fresh dialog with the context it receives.
 */
package com.dorranex.partner.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.driverMenu.paged.api.response.DataContact;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DialogSecondaryContactList extends Dialog {
    private static DialogSecondaryContactList INSTANCE;
    /**
     * The adapter is given this list by reference, so update must change it in place rather than
     * replace it.
     */
    private final List<DataContact> list = new ArrayList<>();
    private ContactAdapter contactAdapter;
    private DialogDismissListener listener;

    private DialogSecondaryContactList(Context context) {
        super(context);
        init();
    }

    /**
     * If an instance already exists, it is returned and the context argument is ignored.
     */
    public static DialogSecondaryContactList getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DialogSecondaryContactList(context);
        }
        return INSTANCE;
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setContentView(R.layout.dialog_secondary_contact_list);
        setCancelable(false);

        findViewById(R.id.btnCancel).setOnClickListener(view -> this.dismiss());
        findViewById(R.id.btnCancel2).setOnClickListener(view -> this.dismiss());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        contactAdapter = new ContactAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(contactAdapter);
    }

    /**
     * Clears and refills the shared list in place; an empty list leaves the dialog with no rows.
     */
    private void update(List<DataContact> list) {
        this.list.clear();
        this.list.addAll(list);

        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        // The window is hidden only if it is showing, but the shared instance is always dropped,
        // so dismissing a hidden dialog still forces a new one next time.
        if (isShowing()) {
            super.dismiss();
        }
        INSTANCE = null;
    }

    public void showDialog(List<DataContact> list, DialogDismissListener listener) {
        this.listener = listener;
        try {
            // If the dialog is already showing, only the listener is replaced and the rows stay as
            // they were. Exceptions from showing are printed and swallowed.
            if (!isShowing()) {
                update(list);
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {
        private final List<DataContact> list;

        public ContactAdapter(List<DataContact> list) {
            this.list = list;
        }

        @NotNull
        @Override
        public ContactHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_secondary_contact, parent, false);
            ContactHolder holder = new ContactHolder(view);
            ButterKnife.bind(holder, view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NotNull ContactHolder holder, int position) {
            int adapterPosition = holder.getAdapterPosition();

            String contactNumber = list.get(adapterPosition).getUserSecondaryMobile();
            // The call_x string is used as a format pattern with the number as its argument,
            // formatted with the US locale.
            holder.textView.setText(String.format(Locale.US, getContext().getString(R.string.call_x), contactNumber));

            holder.itemView.setOnClickListener(view -> {
                // Without a listener, a tap does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onDialogDismissed(contactNumber);
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        protected class ContactHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.textView)
            AppCompatTextView textView;

            public ContactHolder(@NotNull View itemView) {
                super(itemView);
            }
        }
    }

    public interface DialogDismissListener {
        void onDialogDismissed(String returnedData);
    }
}
