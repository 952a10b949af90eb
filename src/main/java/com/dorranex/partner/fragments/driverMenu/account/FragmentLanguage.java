package com.dorranex.partner.fragments.driverMenu.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.preferences.AppPrefs;

import java.util.Arrays;

/**
 * Lists the app languages (language_names, parallel to language_locales) with the stored one
 * marked; a tap stores that locale as the preferred language and returns to the settings. The
 * activities apply it when they are next created (BaseActivity.createConfiguration).
 */
public class FragmentLanguage extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_language, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.language);

        String[] codes = getResources().getStringArray(R.array.language_locales);
        String[] names = getResources().getStringArray(R.array.language_names);
        // As in FragmentSettings, a stored code that is not listed shows as the first language.
        int selected = Math.max(0, Arrays.asList(codes).indexOf(AppPrefs.getPrefs().getPreferredLanguage()));

        ViewGroup list = view.findViewById(R.id.layerLanguages);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < codes.length; i++) {
            View row = inflater.inflate(R.layout.item_select_language, list, false);
            ((TextView) row.findViewById(R.id.text)).setText(names[i]);
            ((ImageView) row.findViewById(R.id.radio)).setImageResource(i == selected ? R.drawable.shape_oval_dark : R.drawable.shape_oval_light);
            final String code = codes[i];
            row.setOnClickListener(v -> {
                AppPrefs.getPrefs().setPreferredLanguage(code);
                activity.closeFragment();
            });
            list.addView(row);
        }
    }
}
