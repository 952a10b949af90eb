/*
 * Holds one language read from JSON by Gson, plus a selection flag that exists only on the client.
 */
package com.dorranex.partner.fragments.driverSignup.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * model to show the languages in the spinner in the signup section
 */
public class ReceivedLanguage implements Serializable {

    @Expose
    @SerializedName("language_id")
    private int languageId;

    @Expose
    @SerializedName("language_name")
    private String languageName;

    /**
     * Has no Expose or SerializedName, so an Expose-filtering Gson never reads or writes it, and
     * it stays false until setSelected is called.
     */
    private boolean selected;

    public int getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
