package com.example.moduledatabase.sp;

import com.norvanex.modulefunc.activitys.BaseApplication;

/** Device defaults beside the preference store. */
public class UserPreferenceDefault {

    /** A tablet: the smallest screen side is at least 600 dp. */
    public static boolean isPad() {
        return BaseApplication.getAppContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static void save(String key, String value) {
        UserPreference.save(key, value);
    }
}
