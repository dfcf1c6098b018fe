package com.norvanex.modulebase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norvanex.modulefunc.activitys.BackUpActivity;
import com.norvanex.modulefunc.activitys.DuoLaActivity;
import com.norvanex.modulefunc.activitys.HulianSettleActivity;
import com.norvanex.modulefunc.activitys.NetCodeActivity;
import com.norvanex.modulefunc.activitys.PcBookMarkActivity;

import com.norvanex.modulewebgecko.PlugShopActivity;

import browser.ui.activities.HomeActivity;

/** Opens the app's screens. */
public class IntentUtil {

    /** The browser, loading the address if there is one. */
    public static void goHome(Context context, String url) {
        Intent intent = new Intent(context, HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!url.isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
        }
        context.startActivity(intent);
    }

    /** The sync service's settings. */
    public static void goHulianSettle(Activity activity) {
        activity.startActivity(new Intent(activity, HulianSettleActivity.class));
    }

    /** The other devices' bookmarks from the sync service. */
    public static void goPcBookMark(Context context) {
        context.startActivity(new Intent(context, PcBookMarkActivity.class));
    }

    /** What the bookmark's address answered when it was checked. */
    public static void goNetCodeActivity(Context context, String bookmarkId, View anchor) {
        context.startActivity(new Intent(context, NetCodeActivity.class).putExtra(NetCodeActivity.EXTRA_ID, bookmarkId));
    }

    /** The DuoLa link kept under "duolaInfo". */
    public static void goDuoLa(Context context) {
        context.startActivity(new Intent(context, DuoLaActivity.class));
    }

    /** The backup file at the path or address, to restore. */
    public static void goBackUp(Activity activity, String url) {
        activity.startActivity(new Intent(activity, BackUpActivity.class).putExtra(BackUpActivity.EXTRA_FILE, url));
    }

    /** The extension list, on the extension with the id (installed from the store when missing). */
    public static void goPlugShop(Context context, String id) {
        context.startActivity(new Intent(context, PlugShopActivity.class).putExtra(PlugShopActivity.EXTRA_ID, id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
