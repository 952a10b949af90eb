/*
 * Gives read-only access to four settings kept in two private preference files: myPref holds the
 * token, volume and flag, and Prefs holds the navigation app. It also offers clearData to wipe
 * both files. A lazily built singleton opens both files once, so DorranexDriver.getContext() must
 * be available on the first getPrefs call. Each getter returns null or 0 when its key is absent.
 */
package com.dorranex.partner.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorranex.partner.DorranexDriver;

import java.util.Map;

@Deprecated
public class OldDriverAppPrefs {

    private interface PrefsVariables {
        String PREF_ACCESS_TOKEN = "access_token";
        String PREF_VOLUME_CONTROL = "volume_sound";
        String PREF_FLAG = "FLAG";
        String PREF_NAVIGATION_APP = "NAVIGATION_APP";
    }

    private static SharedPreferences preferences;
    private static SharedPreferences prefsSettings;

    private static class PrefsHelper {
        private static final OldDriverAppPrefs INSTANCE = new OldDriverAppPrefs();
    }

    @Deprecated
    public static OldDriverAppPrefs getPrefs() {
        return PrefsHelper.INSTANCE;
    }

    private OldDriverAppPrefs() {
        preferences = DorranexDriver.getContext().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        prefsSettings = DorranexDriver.getContext().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    // Getters
    public String getAccessToken() {
        return preferences.getString(PrefsVariables.PREF_ACCESS_TOKEN, null);
    }

    public int getVolume() {
        return preferences.getInt(PrefsVariables.PREF_VOLUME_CONTROL, 0);
    }

    public int getFlag() {
        return preferences.getInt(PrefsVariables.PREF_FLAG, 0);
    }

    public int getNavigationProvider() {
        return prefsSettings.getInt(PrefsVariables.PREF_NAVIGATION_APP, 0);
    }

    // Update
    private SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    private SharedPreferences.Editor getEditorSettings() {
        return prefsSettings.edit();
    }

    public void clearData() {

        // Clears both files with synchronous commits first.
        getEditor().clear().commit();
        getEditorSettings().clear().commit();

        // Then removes any key still listed in each file one at a time, committing each removal;
        // if one key fails, the exception is printed and the loop moves on to the next key.
        Map<String, ?> remainingPref = prefsSettings.getAll();
        for (String key : remainingPref.keySet()) {
            try {

                getEditorSettings().remove(key).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Map<String, ?> prefsRemaining = preferences.getAll();
        for (String key : prefsRemaining.keySet()) {
            try {
                getEditor().remove(key).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
