/*
 * Shows the chat messages of a ride in a RecyclerView. Each row is drawn as either a sent or a
 * received bubble, depending on whether the logged-in driver is the receiver. While older messages
 * remain to be fetched, a load-more row sits at position 0 and shifts every message index by one.
 * updateList puts fetched batches in front of the current list and skips alert ids already held.
 * add appends a single message at the end.
 */
package com.dorranex.partner.fragments.messaging.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranex.partner.R;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.service.models.Message;
import com.dorranex.partner.service.models.ReceivedRideInfo;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.models.responses.LoginDriverData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class MessagesAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Messages in display order, oldest first. Batches from updateList go to the front and add
     * appends to the back, so a message's index is its adapter position minus one while the header
     * is shown.
     */
    private List<Message> mMessages = new ArrayList<>();
    private Context mContext;
    private  final int TYPE_HEADER =101,TYPE_NORMAL=100;
    /**
     * Set only by updateList. It decides whether the header row exists and so also the offset used
     * by get and getItemCount.
     */
    private boolean hasMoreDataToLoad=false;
    private View.OnClickListener onClickMoreListener;
    /**
     * Its user image is the fallback for received messages that carry no receiver image.
     */
    private ReceivedRideInfo rideData;

    @Override
    public int getItemViewType(int position) {
        // The header type is given only at position 0 and only while hasMoreDataToLoad is set.
        // getItemCount adds one row for it while it is shown.
        if (hasMoreDataToLoad && position==0){
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }


    public MessagesAdapter(Context context, ReceivedRideInfo rideData) {
        this.mContext = context;
        this.rideData = rideData;
    }

    public void setOnClickMoreListener(View.OnClickListener onClickMoreListener) {
        this.onClickMoreListener = onClickMoreListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header type gets the load-more layout; every other type gets the message bubble
        // layout.
        if (viewType==TYPE_HEADER){
            View view=LayoutInflater.from(mContext).inflate(R.layout.item_load_more,parent,false);
            return new Header(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_a_message, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageHolder){
            MessageHolder messageHolder = (MessageHolder)holder;
            // The index comes from the holder's adapter position minus the header offset, not from
            // the position parameter.
            Message message = get(messageHolder);
            LoginDriverData driverData = AppPrefs.getPrefs().getLoginData();
            // When the logged-in driver's id equals the message's receiver id, only the receiver
            // layer is shown. Otherwise only the sender layer is shown, so a recycled holder never
            // shows both.
            if (driverData.getDriver_id()==message.getReceiverId()){
                messageHolder.layerSender.setVisibility(View.GONE);
                messageHolder.layerReceiver.setVisibility(View.VISIBLE);
                String temp = message.getMessage();
                try {
                    if (temp!=null&&temp.contains("\\u")){
                       temp = StringEscapeUtils.unescapeJava(temp);
                        messageHolder.tvReceivedMessage.setText(temp);
                    }else{
                        temp = CommonUtils.getUtils().decodeURIComponent(temp);
                        messageHolder.tvReceivedMessage.setText(temp);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Uses the message's receiver image when it is non-null and non-empty, otherwise
                // the ride user's image, with the placeholder resource passed alongside.
                CommonUtils.getUtils().setImageInto(mContext,R.mipmap.placeholder_user_image,messageHolder.ivReceiverImage,message.getReceiverImage()!=null && !message.getReceiverImage().isEmpty()?message.getReceiverImage():rideData.getUserInfo().getUserImage());
            }else{
                messageHolder.layerSender.setVisibility(View.VISIBLE);
                messageHolder.layerReceiver.setVisibility(View.GONE);
                String temp = message.getMessage();
                try {
                    if (temp!=null && temp.contains("\\u")){
                        temp = StringEscapeUtils.unescapeJava(temp);
                        messageHolder.tvSentMessage.setText(temp);
                    }else{
                        temp = CommonUtils.getUtils().decodeURIComponent(temp);
                        messageHolder.tvSentMessage.setText(temp);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The sender image falls back to the logged-in driver's own image, because in this
                // branch the driver is the sender.
                CommonUtils.getUtils().setImageInto(mContext,R.mipmap.placeholder_user_image,messageHolder.ivSenderImage,message.getSenderImage()!=null && !message.getSenderImage().isEmpty()?message.getSenderImage():driverData.getDriver_image());
            }
        } else if (holder instanceof Header){
            ((Header) holder).itemView.setOnClickListener(view -> {
                if (onClickMoreListener!=null){
                    onClickMoreListener.onClick(view);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // With 5 messages and the header shown this returns 6; without the header it returns 5.
        return mMessages.size() + (hasMoreDataToLoad ? 1 : 0);
    }
    /**
     * Holds both bubble layouts, because onBindViewHolder chooses which one to show on each bind.
     */
    class MessageHolder extends RecyclerView.ViewHolder{
        View layerSender;
        TextView tvSentMessage;
        ImageView ivSenderImage;
        ImageView ivReceiverImage;
        TextView tvReceivedMessage;
        View layerReceiver;
        public MessageHolder(@NonNull View itemView) {
            super(itemView);
            layerSender = itemView.findViewById(R.id.layer_sender);
            layerReceiver = itemView.findViewById(R.id.layer_receiver);
            tvSentMessage = itemView.findViewById(R.id.tvSentMessage);
            ivSenderImage = itemView.findViewById(R.id.ivSenderImage);
            tvReceivedMessage = itemView.findViewById(R.id.tvReceivedMessage);
            ivReceiverImage = itemView.findViewById(R.id.ivReceiverImage);
        }
    }
    class Header extends RecyclerView.ViewHolder {
        AppCompatTextView txtLoad;
        Header(View itemView) {
            super(itemView);
            txtLoad=itemView.findViewById(R.id.txtLoadMore);
        }
    }

    /**
     * Example: with the header shown, adapter position 3 maps to list index 2.
     */
    private Message get(MessageHolder holder){
        return mMessages.get(holder.getAdapterPosition() - (hasMoreDataToLoad ? 1 : 0));
    }
    /**
     * Appends at the end and refreshes the whole list.
     */
    public void add(Message message) {
        mMessages.add(message);
        notifyDataSetChanged();

    }
    /**
     * Example: existing alert ids [5, 6] and batch [3, 4, 5] give [3, 4, 5, 6]. The batch keeps
     * its order, and duplicates are checked only against the existing list, not within the batch.
     * The full refresh runs even when nothing is added, because the header flag may have changed.
     */
    public void updateList(List<Message> messages,boolean isLoadMore) {
        hasMoreDataToLoad=isLoadMore;
        List<Message> dummyList = new ArrayList<>();
        for (Message message : messages) {
            if (!contains(message)){
                dummyList.add(message);
            }
        }
        if (dummyList.size()>0){
            mMessages.addAll(0, dummyList);
        }
        notifyDataSetChanged();
    }
    /**
     * A linear scan comparing alert ids with ==, so updateList costs batch size times list size.
     */
    private boolean contains(Message message){
        for (Message message1 : mMessages){
            if (message.getAlertId()==message1.getAlertId()){
                return true;
            }
        }
        return false;
    }


}
