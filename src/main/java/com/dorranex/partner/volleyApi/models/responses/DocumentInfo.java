/*
 * Holds document counters and flags parsed by Gson from a response, and stores them as JSON in
 * AppPrefs. Values stay as ints, and the getters named like yes/no questions return those ints
 * unchanged. Only the docs field can be changed locally before saving.
 */
package com.dorranex.partner.volleyApi.models.responses;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.preferences.AppPrefs;

public class DocumentInfo {


    @Expose
    @SerializedName("expiring_doc")
    private int expiringDoc;
    @Expose
    @SerializedName("expired_doc")
    private int expiredDoc;
    @Expose
    @SerializedName("doc_min_upload_days")
    private int docMinUploadDays;
    @Expose
    @SerializedName("doc_max_year")
    private int docMaxYear;
    @Expose
    @SerializedName("doc_reminder_before")
    private int docReminderBefore;
    @Expose
    @SerializedName("docs")
    private int docs;
    @Expose
    @SerializedName("is_verified")
    private int isVerified;

    public int getIsDocsUploaded() {
        return docs;
    }

    /**
     * Stores the boolean as 1 or 0, which getIsDocsUploaded then returns.
     */
    public void setDocsUploaded(boolean docs) {
        this.docs = docs ? 1 : 0;
    }

    public int getIsAnyDocumentExpiring() {
        return expiringDoc;
    }

    public int getIsAnyDocumentExpired() {
        return expiredDoc;
    }

    public int getDocMinUploadDays() {
        return docMinUploadDays;
    }

    public int getDocMaxYear() {
        return docMaxYear;
    }

    public int getDocReminderBefore() {
        return docReminderBefore;
    }

    public int getAreAllDocsVerified() {
        return isVerified;
    }

    /**
     * Writes every field to preferences, so a value set through setDocsUploaded is kept with the
     * rest.
     */
    public void saveToPreferences() {
        Gson gson = new Gson();
        AppPrefs.getPrefs().saveDocumentInfo(gson.toJson(this));
    }
}
