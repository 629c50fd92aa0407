/*
 * Stores and reads typed values in one private SharedPreferences file named by PREFS_SETTINGS.
 * Each setter opens that file, edits one key and commits it at once, and each getter reads one key
 * with a fixed default for a missing key: null for strings, false or true for booleans, and 0 for
 * numbers. clearPreference wipes every key in the file. The KEY_ constants name the entries that
 * Utility reads and writes through these methods.
 */
package com.evvavio.biggames.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceData {

    /**
     * Every method here opens the file by this name, so if it changes, values saved under the old
     * name are no longer read.
     */
    public static final String PREFS_SETTINGS = "myAppPref";

    public static void clearPreference(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        // commit() writes synchronously, so the calling thread waits until the file is written,
        // unlike apply().
        editor.commit();
    }

    public static void setStringPrefs(String label, Context context, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Passing a null value removes the key, so a later getStringPrefs returns null again.
        editor.putString(label, value);
        editor.commit();
    }

    public static String getStringPrefs(String label, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        // A key that was never set reads as null, so callers must handle null.
        return settings.getString(label, null);
    }

    public static void setBooleanPrefs(String label, Context context, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // putBoolean takes a primitive, so a null Boolean value throws NullPointerException when
        // it is unboxed.
        editor.putBoolean(label, value);
        editor.commit();
    }

    public static boolean getBooleanPrefs(String label, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        // A missing key reads as false.
        return settings.getBoolean(label, false);
    }

    public static boolean getEnableBooleanPrefs(String label, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        // Reads the same stored entry as getBooleanPrefs, but a missing key reads as true, so the
        // same unset key gives false through one method and true through this one.
        return settings.getBoolean(label, true);
    }

    public static void setLongPref(String label, Context context, long value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(label, value);
        editor.commit();
    }

    public static long getLongPref(String label, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        // A missing key reads as 0; reading a key that was stored as another type throws
        // ClassCastException.
        return settings.getLong(label, 0L);
    }

    public static void setIntPref(String label, Context context, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(label, value);
        editor.commit();
    }

    public static int getIntPref(String label, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        // A missing key reads as 0, and the type must match setIntPref.
        return settings.getInt(label, 0);
    }


    /**
     * Keys used by Utility's accessors, each holding one type: booleans for the deeplink and
     * premium flags, strings for the rest.
     */
    public static final String KEY_IS_DEEPLINK_USER = "isDeeplinkUser";
    public static final String KEY_SERVICE_ID = "serviceID";
    public static final String KEY_THANK_YOU_URL = "thankYouUrl";
    public static final String KEY_REFERRING_LINK = "referringLink";
    public static final String KEY_CAMPAIGN_ID = "campaignId";
    public static final String KEY_PHONE_NUMBER = "phoneNumber";
    public static final String KEY_IS_PREMIUM = "isPremium";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_PACKAGE_ID = "packageId";
    public static final String KEY_ID_OPERATOR = "idoprator";

}
