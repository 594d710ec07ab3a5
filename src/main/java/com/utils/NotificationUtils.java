/*
 * Static helpers over one private SharedPreferences file for the notification code. Reads fall
 * back to "" for strings and 0 for numbers, and setData and getData store one string under a fixed
 * key.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationUtils {
    private static final String PREF_NAME = "notification_prefs";
    private static final String KEY_DATA = "notification_data";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        // commit writes synchronously and its success result is ignored.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static String getFromUserDefaults(Context context, String key) {
        // A missing key and a stored empty string both come back as "", so callers cannot tell
        // them apart.
        return getPrefs(context).getString(key, "");
    }

    public static void savelongToUserDefaults(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static long getlongFromUserDefaults(Context context, String key) {
        // A missing key reads as 0, the same as a stored 0.
        return getPrefs(context).getLong(key, 0);
    }

    public static void saveIntegerToUserDefaults(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static int getIntegerFromUserDefaults(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    /**
     * PromoNotificationTest stores a JSON list here and later expects the fetched promo title to
     * appear in this string.
     */
    public static void setData(Context context, String data) {
        saveToUserDefaults(context, KEY_DATA, data);
    }

    public static String getData(Context context) {
        return getFromUserDefaults(context, KEY_DATA);
    }
}
