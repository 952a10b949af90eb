/*
 * Holds the signup answers as plain mutable fields, each with one getter and one setter. No setter
 * checks its value, so anything, null included, is stored as given. Strings that were never set
 * stay null. Every int except clientId and gender starts at 0, so an int that was never set looks
 * the same as a chosen 0.
 */
package com.dorranex.partner.fragments.driverSignup.models.request;

/**
 * Everything the signup screens collect, kept on the activity until ApiCaller reads it into the
 * register request. clientId and gender start at -1, meaning "not chosen yet".
 */
public class RequestDriverSignup {
    private String firstName;
    private String lastName;
    private String email;
    private String mobile;
    private String zipcode;
    private String password;
    private String carName;
    private String clientName;
    /**
     * The country name, countyCode and countryId are each set on their own. Nothing here keeps
     * them matching.
     */
    private String country;
    private String countyCode;
    private String language;
    private String occupation;
    private String referringCode;
    private String serviceStatus;
    /**
     * carType starts at 0 and has no "not chosen" value, unlike clientId and gender.
     */
    private int carType;
    /**
     * The setter accepts any int, so setting -1 again returns the field to its unchosen state.
     */
    private int clientId = -1;
    /**
     * countryId, stateId and languageId start at 0, so a caller cannot tell an id that was never
     * set from an id of 0.
     */
    private int countryId;
    private int stateId;
    private int languageId;
    private int gender = -1;
    private int isBubbl;
    /**
     * This field's name begins with "get", so its accessors are getGetFirstResponderService and
     * setGetFirstResponderService.
     */
    private int getFirstResponderService;
    private int firstResponderOccuptaion;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getReferringCode() {
        return referringCode;
    }

    public void setReferringCode(String referringCode) {
        this.referringCode = referringCode;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    /**
     * Returns -1 until setClientId is called. clientName is separate and may not match this id.
     */
    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    /**
     * Returns -1 until setGender is called.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIsBubbl() {
        return isBubbl;
    }

    public void setIsBubbl(int isBubbl) {
        this.isBubbl = isBubbl;
    }

    public int getGetFirstResponderService() {
        return getFirstResponderService;
    }

    public void setGetFirstResponderService(int getFirstResponderService) {
        this.getFirstResponderService = getFirstResponderService;
    }

    /**
     * Reads firstResponderOccuptaion, not getFirstResponderService. The two names are easy to mix
     * up.
     */
    public int getFirstResponderOccuptaion() {
        return firstResponderOccuptaion;
    }

    public void setFirstResponderOccuptaion(int firstResponderOccuptaion) {
        this.firstResponderOccuptaion = firstResponderOccuptaion;
    }
}
