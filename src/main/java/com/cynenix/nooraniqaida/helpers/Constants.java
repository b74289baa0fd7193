/*
 * Holds shared constants as public static fields that other classes read directly: preference
 * keys, fragment and activity tags, a feedback tag, store page links and a launcher time value.
 */
package com.cynenix.nooraniqaida.helpers;

public class Constants {

    //These elements are for Storing in Preferences Manager
    public static String PREFS_LANGUAGE = "PREFS_LANGUAGE";
    public static String PREFS_SETTINGS = "PREFS_SETTINGS";

    //These elements are for Page Fragments
    public static String MAIN_FRAGMENT = "MainFragment";
    public static String FEEDBACK_FRAGMENT = "FeedbackFragment";
    public static String OURAPPS_FRAGMENT = "OurAppsFragment";

    public static String FEEDBACK = "feedback";
    public static String RATE_US = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String QIBLA_FINDER = "https://play.google.com/store/apps/details?id=com.exampledeveloper.qiblafinder";
    public static String STORIES_OF_PROPHETS = "https://play.google.com/store/apps/details?id=com.exampledeveloper.storiesofprophets";

    public static String SPLASH_ACTIVITY = "SPLASH_ACTIVITY";
    public static String MAIN_ACTIVITY = "MAIN_ACTIVITY";

    public static int LAUNCHER_TIME = 1500;


}
