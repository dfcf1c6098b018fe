package com.norvanex.modulefunc.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.norvanex.modulefunc.activitys.BaseApplication;

/** Keeps the system navigation bar in the colours of day or night mode. */
public class NavBarHelper {

    private final Context context;

    public NavBarHelper(Context context) {
        this.context = context;
    }

    public void refresh() {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setNavigationBarColor(
                    BaseApplication.getAppContext().isNightMode() ? 0xFF202020 : Color.WHITE);
        }
    }
}
