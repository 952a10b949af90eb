/*
 * Stand-in for com.mukesh.countrypicker's CountryPickerListener (no registry here serves that
 * library): told which country was picked.
 */
package com.mukesh.countrypicker.listeners;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
