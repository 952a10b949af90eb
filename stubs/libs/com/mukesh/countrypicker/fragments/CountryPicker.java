/*
 * Stand-in for com.mukesh.countrypicker's CountryPicker (no registry here serves that library). A
 * DialogFragment listing the countries libphonenumber knows, by name, with a search box; a tap on one
 * goes to the listener. getUserCountryInfo gives the country of the device locale (United States if
 * the locale names none that is known).
 */
package com.mukesh.countrypicker.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.mukesh.countrypicker.listeners.CountryPickerListener;
import com.mukesh.countrypicker.models.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryPicker extends DialogFragment {
    private CountryPickerListener listener;

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString("dialogTitle", dialogTitle);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    public Country getUserCountryInfo(Context context) {
        String code = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        if (!PhoneNumberUtil.getInstance().getSupportedRegions().contains(code))
            code = "US";
        return new Country(context, code);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        if (getDialog() != null && getArguments() != null)
            getDialog().setTitle(getArguments().getString("dialogTitle"));
        List<Country> countries = new ArrayList<>();
        for (String code : PhoneNumberUtil.getInstance().getSupportedRegions())
            countries.add(new Country(context, code));
        countries.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        ArrayAdapter<Country> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, countries);

        EditText search = new EditText(context);
        search.setHint(android.R.string.search_go);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Country country = adapter.getItem(position);
            if (listener != null)
                listener.onSelectCountry(country.getName(), country.getCode(), country.getDialCode(), country.getFlag());
        });

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(search);
        root.addView(list);
        return root;
    }
}
