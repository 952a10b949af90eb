/*
 * Fills a RecyclerView with document rows, each showing a name, an optional expiry line and a
 * status button. The button's label and style show whether the document is still to be uploaded,
 * pending, checked or due for update. onBindViewHolder first writes the expiry text, then reads
 * that same text back through the shared date format. It uses that date to choose the button state
 * and the text colour, comparing it with the RunningClock date and the reminder-day count from
 * AppPrefs. Taps on the button go to the DocumentUpdateListener set by the caller.
 */
package com.dorranex.partner.fragments.driverMenu.account.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.fragments.driverMenu.account.models.api.response.ResponseDocument;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.preferences.RunningClock;
import com.dorranex.partner.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdapterDocuments extends RecyclerView.Adapter<AdapterDocuments.DocumentHolder>{

    private BaseActivity mContext;
    private List<ResponseDocument> mList;
    /**
     * Used both to format the expiry line and to parse it back; the quoted prefix and Locale.US
     * keep the two directions matching.
     */
    private SimpleDateFormat dateFormat;
    private DocumentUpdateListener updateListener;

    public void setDocumentUpdateListener(DocumentUpdateListener updateListener){
        this.updateListener = updateListener;
    }

    public AdapterDocuments(BaseActivity context, List<ResponseDocument> list){
        this.mContext = context; this.mList = list;
        dateFormat = new SimpleDateFormat("'Expires:' EEEE, dd/MM/yyyy", Locale.US);
    }

    @Override
    public DocumentHolder onCreateViewHolder(ViewGroup group, int position){
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_document, group, false);
        DocumentHolder holder = new DocumentHolder(view);
        ButterKnife.bind(holder, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DocumentHolder holder, int position) {
        ResponseDocument object = getObj(holder);
        holder.txtTitle.setText(object.getDocumentName());
        // Non-expiring documents get null text, which later reads as empty, so the verified check
        // skips parsing and the row hides its description line.
        if(object.issExpireAble()){
            String displayText = CommonUtils.getUtils().getDateInFormat(object.getExpiryDate(),  dateFormat);
            if(displayText != null){
                holder.txtDesc.setText(displayText);
            }else{
                // Shown when formatting yields null; this text does not parse, so both try blocks
                // below fall into their catch branches.
                holder.txtDesc.setText("Expires: N.A.");
            }
        }else{
            holder.txtDesc.setText(null);
        }

        // A positive id marks an uploaded document; any other id shows the Upload button.
        if(object.getDocId() > 0){
            try{
                if(object.getIsVerified() == 1) {
                    Date expiryDate = null;
                    if (!holder.txtDesc.getText().toString().isEmpty()) {
                        expiryDate = dateFormat.parse(holder.txtDesc.getText().toString());
                        Calendar calendarDate = Calendar.getInstance();
                        if (expiryDate != null) {
                            calendarDate.setTime(expiryDate);
                        }
                        // Moves the expiry back by the reminder days: expiry on day 20 with 7
                        // reminder days gives day 13, so a server date of day 15 shows Update
                        // while day 12 shows Checked.
                        calendarDate.add(Calendar.DATE, -AppPrefs.getPrefs().getDocumentInfo().getDocReminderBefore());
                        expiryDate = calendarDate.getTime();
                    }
                    Date serverDate = RunningClock.getClock().getDate();
                    if (expiryDate != null && serverDate != null && expiryDate.getTime() <= serverDate.getTime()) {
                        holder.btnNext.setTextColor(Color.WHITE);
                        holder.btnNext.setText(R.string.update);
                        holder.btnNext.setBackgroundResource(R.drawable.background_button_document_update);
                    } else {
                        holder.btnNext.setTextColor(Color.BLACK);
                        holder.btnNext.setText(R.string.checked);
                        holder.btnNext.setBackgroundResource(R.drawable.background_button_document_checked);
                    }
                }else if(object.getIsVerified() == 0){
                    holder.btnNext.setTextColor(Color.WHITE);
                    holder.btnNext.setText(R.string.pending);
                    holder.btnNext.setBackgroundResource(R.drawable.background_button_document_pending);
                }
            }catch (Exception e){
                holder.btnNext.setTextColor(Color.BLACK);
                holder.btnNext.setText(R.string.checked);
                holder.btnNext.setBackgroundResource(R.drawable.background_button_document_checked);
            }

            try{
                Date expiryDate = null;
                if(!holder.txtDesc.getText().toString().isEmpty()){
                    expiryDate = dateFormat.parse(holder.txtDesc.getText().toString());
                }else{
                    // With no expiry text the current clock date is compared instead, which falls
                    // inside the window whenever the reminder count is not negative, though the
                    // line ends up hidden.
                    expiryDate = RunningClock.getClock().getDate();
                }
                Calendar calendarDate = RunningClock.getClock().getCalendar();
                // Colours the line red when expiry is on or before today plus the reminder days;
                // e.g. today day 10 with 7 reminder days makes an expiry on day 16 red and one on
                // day 18 normal.
                calendarDate.add(Calendar.DATE, AppPrefs.getPrefs().getDocumentInfo().getDocReminderBefore());
                Date todayPlus = calendarDate.getTime();
                if(expiryDate != null && expiryDate.getTime() <= todayPlus.getTime()){
                    holder.txtDesc.setTextColor(mContext.getResources().getColor(R.color.text_red_expiry));
                }else{
                    holder.txtDesc.setTextColor(mContext.getResources().getColor(R.color.text_color_expiry));
                }
            }catch (Exception e){
                // An unparseable line, such as the N.A. text, is shown in red.
                holder.txtDesc.setTextColor(mContext.getResources().getColor(R.color.text_red_expiry));
            }
        }else{
            holder.btnNext.setTextColor(Color.BLACK);
            holder.btnNext.setText(R.string.upload);
            holder.btnNext.setBackgroundResource(R.drawable.background_button_document_upload);
            // The title's colour is never changed, so it still holds the layout's default.
            holder.txtDesc.setTextColor(holder.txtTitle.getTextColors());
        }

        holder.btnNext.setOnClickListener(v->{
            // Requests are forwarded only for documents with a non-empty car type, and only when a
            // listener is set.
            if(object.getCarType() != null && !object.getCarType().isEmpty()) {
                if (updateListener != null)updateListener.onDocRequest(object);
            }
        });


        // Runs after all text is set, so an empty or null description collapses the row's
        // description line.
        holder.txtDesc.setVisibility(holder.txtDesc.getText().length() == 0 ? View.GONE : View.VISIBLE);
    }

    private ResponseDocument getObj(DocumentHolder holder) {
        // Reads the holder's current adapter position rather than the position argument passed to
        // onBindViewHolder.
        return mList.get(holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    //View Holder
    class DocumentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_title)
        AppCompatTextView txtTitle;
        @BindView(R.id.item_button)
        AppCompatTextView btnNext;
        @BindView(R.id.item_description)
        AppCompatTextView txtDesc;

        DocumentHolder(View itemView) {super(itemView);}
    }

    /**
     * Receives the document whose button was tapped.
     */
    public interface DocumentUpdateListener{ void onDocRequest(ResponseDocument object);}
}
