/*
 * Reads and writes five string values in the default shared preferences of the given Context's
 * package, with one getter and one setter per key. Each call looks the preferences up again from
 * the Context, so nothing is cached between calls. The named file in Constant.SHARED_PREFS is not
 * used here. Values are opaque strings, and callers choose their format.
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {
    /**
     * Keys under which the strings are stored. Renaming one leaves values saved under the old key
     * unreadable through these methods.
     */
    public static final String PREF_HISTORY = "pref_history";
    public static final String PREF_FAV = "pref_fav";
    public static final String PREF_FIX_APPDATA = "pref_fix_appdata";
    public static final String PREF_RANDOM_APPDATA = "pref_random_appdata";
    public static final String PREF_NATURE_WALLPAPER = "pref_nature_wallpaper";


    public static String getFavData(Context mContext) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The empty-string default means a caller cannot tell a key that was never set from one
        // saved as "".
        return mPrefs.getString(PREF_FAV, "");
    }

    public static void setFavData(Context mContext, String data) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // commit writes synchronously and blocks until the value is on disk. Its boolean result is
        // ignored, so a failed write goes unnoticed. The same pattern is used by every setter
        // below.
        mPrefs.edit().putString(PREF_FAV, data).commit();
    }

    public static String getHistoryData(Context mContext) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return mPrefs.getString(PREF_HISTORY, "");
    }

    public static void setHistoryData(Context mContext, String data) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        mPrefs.edit().putString(PREF_HISTORY, data).commit();
    }

    public static String getRandomData(Context mContext) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return mPrefs.getString(PREF_RANDOM_APPDATA, "");
    }

    public static void setRandomData(Context mContext, String data) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        mPrefs.edit().putString(PREF_RANDOM_APPDATA, data).commit();
    }

    public static String getFixData(Context mContext) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return mPrefs.getString(PREF_FIX_APPDATA, "");
    }

    public static void setFixData(Context mContext, String data) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        mPrefs.edit().putString(PREF_FIX_APPDATA, data).commit();
    }

    public static String getNatureData(Context mContext) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return mPrefs.getString(PREF_NATURE_WALLPAPER, "");
    }

    public static void setNatureData(Context mContext, String data) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        mPrefs.edit().putString(PREF_NATURE_WALLPAPER, data).commit();
    }

}
