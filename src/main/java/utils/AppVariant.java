package utils;

import android.content.Context;

/**
 * Which QQ app id this build signs in with. The other ids belong to other builds of the app; this
 * one full build uses the default id.
 */
public class AppVariant {

    public static boolean isFirstQqAppBuild(Context context) {
        return false;
    }

    public static boolean isSecondQqAppBuild(Context context) {
        return false;
    }

    public static boolean isThirdQqAppBuild(Context context) {
        return false;
    }
}
