package com.dorranex.partner.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message of the socket: built from a live message by MySocketService or mapped by Gson
 * from the messageHistory page, and passed between service and screen as a Parcelable. The sender
 * is the dorranex user, the receiver the occupant.
 */
public class Message implements Parcelable {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("dorranex_user_id")
    private int senderId;

    @Expose
    @SerializedName("dorranex_user_type")
    private String senderType;

    @Expose
    @SerializedName("occupant_id")
    private int receiverId;

    @Expose
    @SerializedName("occupant_type")
    private String receiverType;

    @Expose
    @SerializedName("message_type")
    private int messageType;

    @Expose
    @SerializedName("alert_id")
    private int alertId;

    @Expose
    @SerializedName("sender_image")
    private String senderImage;

    @Expose
    @SerializedName("receiver_image")
    private String receiverImage;

    public Message() {
    }

    /**
     * Must read in the same order and types that writeToParcel writes.
     */
    protected Message(Parcel in) {
        message = in.readString();
        senderId = in.readInt();
        senderType = in.readString();
        receiverId = in.readInt();
        receiverType = in.readString();
        messageType = in.readInt();
        alertId = in.readInt();
        senderImage = in.readString();
        receiverImage = in.readString();
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverType(String receiverType) {
        this.receiverType = receiverType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getAlertId() {
        return alertId;
    }

    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public String getSenderImage() {
        return senderImage;
    }

    public String getReceiverImage() {
        return receiverImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here defines the parcel layout the constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(senderId);
        dest.writeString(senderType);
        dest.writeInt(receiverId);
        dest.writeString(receiverType);
        dest.writeInt(messageType);
        dest.writeInt(alertId);
        dest.writeString(senderImage);
        dest.writeString(receiverImage);
    }
}
