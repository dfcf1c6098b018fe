/*
 * Wraps one private SharedPreferences file, fetched from the application context on each call,
 * with typed read and save overloads; reads return the given default when the key is absent.
 */
package com.example.moduledatabase.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvanex.modulefunc.activitys.BaseApplication;

/** The app's one preference store. */
public class UserPreference {

    private static final String FILE = "UserPreference";

    private static SharedPreferences preferences() {
        return BaseApplication.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean read(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static String read(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    /**
     * Reading a key saved under another type throws ClassCastException, so each key must keep one
     * type.
     */
    public static int read(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void save(String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so a read straight
        // after sees the new value.
        preferences().edit().putInt(key, value).apply();
    }

    public static void save(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void save(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
