/*
 * Stand-in for com.mukesh.countrypicker's Country (no registry here serves that library). A country:
 * ISO code, name, dial code ("+1") and flag drawable. Dial codes come from libphonenumber; the flag is
 * the app's drawable named flag_<iso code in lower case> (0 if it has none).
 */
package com.mukesh.countrypicker.models;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class Country {
    private final String code;
    private final String name;
    private final String dialCode;
    private final int flag;

    public Country(Context context, String code) {
        this.code = code;
        name = new Locale("", code).getDisplayCountry();
        dialCode = "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(code);
        flag = context.getResources().getIdentifier("flag_" + code.toLowerCase(Locale.US), "drawable", context.getPackageName());
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public String toString() {
        return name + " (" + dialCode + ")";
    }
}
