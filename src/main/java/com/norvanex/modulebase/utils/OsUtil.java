package com.norvanex.modulebase.utils;

public class OsUtil {

    /** This build's default engine is GeckoView. */
    public static boolean isGecko() {
        return true;
    }
}
