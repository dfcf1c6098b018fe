/*
 * Opens the bookmarks-and-history screen showing the history list.
 */
package com.norvanex.moduleuser.ui;

import android.content.Context;

import com.norvanex.moduleuser.ui.activitys.BookmarksHistoryActivity;

/** Opens the history. */
public class HistoryLauncher {

    public static void open(Context context) {
        BookmarksHistoryActivity.open(context, true);
    }
}
