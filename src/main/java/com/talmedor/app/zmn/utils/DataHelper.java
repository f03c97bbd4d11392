/*
 * Reads and writes single values in the app-private SharedPreferences file named config, reopening
 * it through sp on every call. Writes use apply, which updates the in-memory values at once and
 * saves to disk in the background. Missing keys read as null for strings and false for booleans.
 */
package com.talmedor.app.zmn.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Descr: 本地存储
 */
public class DataHelper {

    private static final String SP_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringSF(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void setStringSF(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void setIntegerSF(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanSF(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void setBooleanSF(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
