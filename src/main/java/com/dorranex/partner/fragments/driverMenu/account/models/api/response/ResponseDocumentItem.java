/*
 * Read-only model of one entry in a document list, parsed by Gson. It exposes the document type,
 * owner and dates plus several 0/1 flags. It has no setters, so all values come from
 * deserialization. The boolean getters treat exactly 1 as true and anything else as false,
 * including a missing key, which leaves the field at 0.
 */
package com.dorranex.partner.fragments.driverMenu.account.models.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseDocumentItem {

    @Expose
    @SerializedName("document_type_id")
    private int documentTypeId;
    @Expose
    @SerializedName("document_name")
    private String documentName;
    @Expose
    @SerializedName("date_added")
    private String dateAdded;
    @Expose
    @SerializedName("doc_type")
    private int docType;
    @Expose
    @SerializedName("is_approved")
    private int isApproved;
    /**
     * Filled from the key is_expired but read through isExpireAble, so that getter reports
     * whatever this key holds.
     */
    @Expose
    @SerializedName("is_expired")
    private int isExpireAble;
    /**
     * The status key is treated as a 0/1 flag, so any other status code, such as 2, makes
     * isStatusVerified return false.
     */
    @Expose
    @SerializedName("status")
    private int statusVerified;
    @Expose
    @SerializedName("is_essential")
    private int isEssentialDoc;
    @Expose
    @SerializedName("dorranex_user_type")
    private int dorranexUserType;
    @Expose
    @SerializedName("dorranex_user_id")
    private int dorranexUserId;
    @Expose
    @SerializedName("user_type")
    private String userType;
    @Expose
    @SerializedName("reminder_before")
    private int reminderBefore;
    @Expose
    @SerializedName("date_modified")
    private String dateModified;

    public ResponseDocumentItem() {

    }

    public int getDocumentTypeId() {
        return documentTypeId;
    }

    public String getDocumentName() {
        return documentName;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public int getDocType() {
        return docType;
    }

    public int getDorranexUserId() {
        return dorranexUserId;
    }

    public int getDorranexUserType() {
        return dorranexUserType;
    }

    public String getUserType() {
        return userType;
    }

    public int getReminderBefore() {
        return reminderBefore;
    }

    public boolean isApproved() {
        return isApproved == 1;
    }

    public boolean isStatusVerified() {
        return statusVerified == 1;
    }

    public boolean isExpireAble() {
        return isExpireAble == 1;
    }

    public boolean isEssentialDoc() {
        return isEssentialDoc == 1;
    }

    public String getDateModified() {
        return dateModified;
    }

}
