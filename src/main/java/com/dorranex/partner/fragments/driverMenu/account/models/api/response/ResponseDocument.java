/*
 * Model of one uploaded driver or car document, parsed by Gson, with verification, validity and
 * expiry data from the server plus fields that are set locally. docType, isExpireAble,
 * isEssentialDoc and the attached CarType have no @SerializedName and are normally filled through
 * their setters. Some 0/1 flags are exposed as booleans and others as raw ints. The class is
 * Serializable, and CarType is too, so serializing a document also serializes its car.
 */
package com.dorranex.partner.fragments.driverMenu.account.models.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseDocument implements Serializable {

    @Expose
    @SerializedName("car_type")
    private String carType;

    @Expose
    @SerializedName("doc_id")
    private int docId;
    @Expose
    @SerializedName("driver_id")
    private int driverId;
    @Expose
    @SerializedName("driver_car_id")
    private int driverCarId;
    @Expose
    @SerializedName("document_type_id")
    private int documentTypeId;
    @Expose
    @SerializedName("expiry_date")
    private String expiryDate;
    @Expose
    @SerializedName("reminder_before")
    private int reminderBefore;
    @Expose
    @SerializedName("document_url")
    private String documentUrl;
    @Expose
    @SerializedName("attention_required")
    private int attentionRequired;
    @Expose
    @SerializedName("is_verified")
    private int isVerified;
    @Expose
    @SerializedName("is_valid")
    private int isValid;
    @Expose
    @SerializedName("date_verified")
    private String dateVerified;
    @Expose
    @SerializedName("date_added")
    private String dateAdded;

    private int docType;

    @Expose
    @SerializedName("document_name")
    private String documentName;

    /**
     * Starts at 1, so a document counts as expirable until setExpireAble(false) is called, whereas
     * isEssentialDoc starts at 0, meaning not essential.
     */
    private int isExpireAble = 1;
    private int isEssentialDoc;

    /**
     * Null until setCar is called.
     */
    private CarType objCarType;

    public ResponseDocument() {
    }

    /**
     * Booleans are stored as 1 or 0 so they match the integer form of the other flags.
     */
    public void setExpireAble(boolean status) {
        this.isExpireAble = status ? 1 : 0;
    }

    public void setEssentialDoc(boolean status) {
        this.isEssentialDoc = status ? 1 : 0;
    }

    /**
     * Returns true only when the stored flag is exactly 1.
     */
    public boolean issExpireAble() {
        return this.isExpireAble == 1;
    }

    public boolean isEssentialDoc() {
        return this.isEssentialDoc == 1;
    }

    public int getDocType() {
        return docType;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public CarType getCar() {
        return objCarType;
    }

    public void setCar(CarType objCarType) {
        this.objCarType = objCarType;
    }

    public int getDriverCarId() {
        return driverCarId;
    }

    public void setDriverCarId(int driverCarId) {
        this.driverCarId = driverCarId;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public int getDocId() {
        return docId;
    }

    public int getDriverId() {
        return driverId;
    }

    public int getDocumentTypeId() {
        return documentTypeId;
    }

    /**
     * The date strings are returned exactly as received, with no parsing or format check.
     */
    public String getExpiryDate() {
        return expiryDate;
    }

    public int getReminderBefore() {
        return reminderBefore;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public int getAttentionRequired() {
        return attentionRequired;
    }

    /**
     * Unlike the boolean flags above, verification and validity come back as raw ints, so callers
     * have to compare them with 1 themselves.
     */
    public int getIsVerified() {
        return isVerified;
    }

    public int getIsValid() {
        return isValid;
    }

    public String getDateVerified() {
        return dateVerified;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public void setDocumentTypeId(int documentTypeId) {
        this.documentTypeId = documentTypeId;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setReminderBefore(int reminderBefore) {
        this.reminderBefore = reminderBefore;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public void setAttentionRequired(int attentionRequired) {
        this.attentionRequired = attentionRequired;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public void setDateVerified(String dateVerified) {
        this.dateVerified = dateVerified;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

}
