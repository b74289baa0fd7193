/*
 * Wraps SharedPreferences in a singleton, created on first use, that saves and loads a Settings
 * object; only its language is stored.
 */
package com.cynenix.nooraniqaida.helpers;

import android.content.SharedPreferences;

import com.cynenix.nooraniqaida.models.Settings;

public class PreferenceManager {


    private static PreferenceManager INSTANCE;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private PreferenceManager(SharedPreferences prefs) {

        this.prefs = prefs;
        this.editor = prefs.edit();
    }

    /**
     * The prefs passed on the first call are kept; later arguments are ignored.
     */
    public static synchronized PreferenceManager getInstance(SharedPreferences prefs) {
        if(INSTANCE == null) {
            INSTANCE = new PreferenceManager(prefs);
        }
        return INSTANCE;
    }


    public void saveSettings(Settings settings) {
        editor.putString(Constants.PREFS_LANGUAGE, settings.getLanguage());
        // commit writes synchronously on the calling thread through the one shared editor.
        editor.commit();
    }

    public Settings getSettings() {
        Settings settings = new Settings();
        settings.setLanguage(prefs.getString(Constants.PREFS_LANGUAGE, "en"));
        return settings;
    }


}
