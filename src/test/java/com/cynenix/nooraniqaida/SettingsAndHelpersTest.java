/*
 * Checks PreferenceManager and HelperClass's static helpers under Robolectric. The first test
 * reads the defaults from a fresh SharedPreferences file, saves a Settings object and confirms
 * that both the manager and the raw preference key hold the new language. The second pins the
 * default time zone and the screen density so that the time and dp/px conversions give fixed
 * numbers.
 */
package com.cynenix.nooraniqaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynenix.nooraniqaida.helpers.Constants;
import com.cynenix.nooraniqaida.helpers.HelperClass;
import com.cynenix.nooraniqaida.helpers.PreferenceManager;
import com.cynenix.nooraniqaida.models.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndHelpersTest {

    @Test
    public void settingsKeepTheLanguageWithEnglishAsDefault() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Constants.PREFS_SETTINGS, Context.MODE_PRIVATE);
        PreferenceManager preferenceManager = PreferenceManager.getInstance(prefs);
        // A fresh preferences file yields English.
        assertEquals("en", preferenceManager.getSettings().getLanguage());

        Settings settings = new Settings();
        settings.setLanguage("ur");
        preferenceManager.saveSettings(settings);
        assertEquals("ur", preferenceManager.getSettings().getLanguage());
        // The value is stored as a plain string under PREFS_LANGUAGE.
        assertEquals("ur", prefs.getString(Constants.PREFS_LANGUAGE, null));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void helpersConvertDatesUnitsAndCheckEmails() throws Exception {
        // Input that does not parse as a date gives an empty string.
        assertEquals("", HelperClass.convertUTCtoLocalTime("yesterday"));
        TimeZone deviceZone = TimeZone.getDefault();
        try {
            // Karachi is UTC+5 with no daylight saving, so 13:45 UTC becomes 18:45 local and the
            // helper returns "18".
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"));
            assertEquals("18", HelperClass.convertUTCtoLocalTime("2024-05-01 13:45:00"));
        } finally {
            TimeZone.setDefault(deviceZone);
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        long now = format.parse(HelperClass.getCurrentDateTime()).getTime();
        long threeDaysBack = format.parse(HelperClass.subtractDaysFromCurrentDate(3)).getTime();
        // Dividing by 86,400,000 ms per day and rounding absorbs the time between the two calls,
        // giving 3.
        assertEquals(3, Math.round((now - threeDaysBack) / 86_400_000.0));

        Context context = RuntimeEnvironment.getApplication();
        // The xhdpi qualifier on this test sets density 2.0, so 10 dp is 20 px and 20 px is 10 dp.
        assertEquals(20, HelperClass.dipToPixels(context, 10));
        assertEquals(10f, HelperClass.pixelsToDp(context, 20), 0.001f);

        assertTrue(HelperClass.isValidEmail("reader@example.com"));
        assertFalse(HelperClass.isValidEmail("reader@"));
    }
}
