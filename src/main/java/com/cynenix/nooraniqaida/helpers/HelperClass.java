/*
 * Static helpers for text encoding, date strings, screen density conversion and email checks; each
 * method stands alone and keeps no state. The date methods share the pattern yyyy-MM-dd HH:mm:ss
 * with an English locale, so their output does not follow the device language.
 */
package com.cynenix.nooraniqaida.helpers;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class HelperClass {

    public static ByteBuffer stringToBuffer(String s, Charset charset) {
        return ByteBuffer.wrap(s.getBytes(charset));
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Parses s as UTC in that pattern and returns only its two-digit hour in the device's default
     * time zone. For example, 14:30:00 UTC on a device at UTC+5 gives "19". A string that cannot
     * be parsed is logged and gives an empty string.
     */
    public static String convertUTCtoLocalTime(String s) {

        Locale locale = new Locale("en");
        String time = "";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            SimpleDateFormat calendarFormat = new SimpleDateFormat("HH", locale);
            Date date = simpleDateFormat.parse(s);
            time = calendarFormat.format(date);
        } catch (ParseException ex) {
            Log.i("Converting Date: ", "Error Parsing Date");
        }

        return time;
    }

    public static String subtractDaysFromCurrentDate(int numberOfDays) {

        Locale locale = new Locale("en");

        GregorianCalendar now = new GregorianCalendar();
        now.setTime(new Date());
        // Moves back by whole days on the local calendar and keeps the clock time; a negative
        // count moves forward.
        now.add(Calendar.DAY_OF_MONTH, -numberOfDays);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                locale);

        return formatter.format(now.getTime());
    }

    public static String getCurrentDateTime() {
        Locale locale = new Locale("en");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        return simpleDateFormat.format(new Date());
    }

    public static int dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates: 10.6 dp at density 1.5 is 15.9 pixels, so the method returns 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    public static float pixelsToDp(Context context, float px) {
        // Density is densityDpi divided by 160, so at 480 dpi, 90 pixels become 30 dp.
        float density = context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return px / density;
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
