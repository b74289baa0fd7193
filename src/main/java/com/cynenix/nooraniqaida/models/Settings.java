/*
 * Plain holder for the language code, such as "ur", that PreferenceManager saves and loads.
 */
package com.cynenix.nooraniqaida.models;

public class Settings {

    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
