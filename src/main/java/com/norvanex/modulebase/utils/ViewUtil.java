package com.norvanex.modulebase.utils;

import com.norvanex.modulefunc.activitys.BaseApplication;

public class ViewUtil {

    public static int dp2px(int dp) {
        return Math.round(dp * BaseApplication.getAppContext().getResources().getDisplayMetrics().density);
    }
}
