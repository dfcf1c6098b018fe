package com.norvanex.modulebase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norvanex.modulefunc.activitys.BackUpActivity;
import com.norvanex.modulefunc.activitys.DuoLaActivity;

import browser.ui.activities.HomeActivity;

/** Opens the app's screens. */
public class IntentUtil {

    /** The browser, loading the address. */
    public static void goHome(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url), context, HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /** The DuoLa link kept under "duolaInfo". */
    public static void goDuoLa(Context context) {
        context.startActivity(new Intent(context, DuoLaActivity.class));
    }

    /** The backup file at the path or address, to restore. */
    public static void goBackUp(Activity activity, String url) {
        activity.startActivity(new Intent(activity, BackUpActivity.class).putExtra(BackUpActivity.EXTRA_FILE, url));
    }

    /** The extension list, on the extension with the id. */
    public static void goPlugShop(Context context, String id) {
    }
}
