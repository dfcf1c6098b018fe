package com.example.moduledatabase.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.norvanex.modulefunc.activitys.BaseApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * History and bookmarks, in the app's SQLite database browser.db. Bookmarks sit in folders
 * (PARENT, 0 for the top); a folder is a bookmark without a URL.
 */
public class BookmarksProviderWrapper {

    public static final String DATE = "DATE";

    private static SQLiteOpenHelper helper;
    private static Context helperApp;

    /** The database of the running app. */
    private static synchronized SQLiteDatabase db() {
        if (helper == null || helperApp != BaseApplication.getAppContext()) {
            helperApp = BaseApplication.getAppContext();
            helper = new SQLiteOpenHelper(helperApp, "browser.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, URL TEXT, DATE INTEGER)");
                    db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, URL TEXT, "
                            + "FAVICON TEXT, PARENT INTEGER NOT NULL DEFAULT 0, POS INTEGER NOT NULL DEFAULT 0)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    // History

    /** A visit of the page now. */
    public static void addHistory(String title, String url) {
        ContentValues values = new ContentValues();
        values.put("TITLE", title);
        values.put("URL", url);
        values.put(DATE, System.currentTimeMillis());
        db().insert("history", null, values);
    }

    /** Every visit, newest first. */
    public static Cursor getStockHistory() {
        return db().query("history", null, null, null, null, null, DATE + " DESC");
    }

    /** The visits whose title or address holds the text, newest first. */
    public static Cursor searchStockHistory(String query) {
        String like = "%" + query.replace("!", "!!").replace("%", "!%").replace("_", "!_") + "%";
        return db().query("history", null, "TITLE LIKE ? ESCAPE '!' OR URL LIKE ? ESCAPE '!'",
                new String[]{like, like}, null, null, DATE + " DESC");
    }

    public static void deleteHistoryRecord(long id) {
        db().delete("history", "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The starts of today, yesterday, seven days ago and a month before today, in epoch
     * milliseconds: the day ranges of the history.
     */
    public static long[] dayBoundaries() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_YEAR, -1);
        long yesterday = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_YEAR, -6);
        long seven = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_YEAR, 7);
        c.add(Calendar.MONTH, -1);
        return new long[]{today, yesterday, seven, c.getTimeInMillis()};
    }

    /** Deletes the visits after from (exclusive) up to to (inclusive). */
    private static void deleteBetween(long from, long to) {
        db().delete("history", DATE + " > ? AND " + DATE + " <= ?", new String[]{String.valueOf(from), String.valueOf(to)});
    }

    public static void deleteTodayRecords() {
        deleteBetween(dayBoundaries()[0], Long.MAX_VALUE);
    }

    public static void deleteYesterdayRecords() {
        long[] b = dayBoundaries();
        deleteBetween(b[1], b[0]);
    }

    public static void deleteLastSevenDaysRecords() {
        long[] b = dayBoundaries();
        deleteBetween(b[2], b[1]);
    }

    public static void deleteLastMonthRecords() {
        long[] b = dayBoundaries();
        deleteBetween(b[3], b[2]);
    }

    public static void deleteOlderRecords() {
        deleteBetween(Long.MIN_VALUE, dayBoundaries()[3]);
    }

    /** Clears the history (the bookmarks stay). */
    public static void clearHistoryAndOrBookmarks() {
        db().delete("history", null, null);
    }

    // Bookmarks

    /** The entries of the folder, in their order; each folder with its entry count. */
    public static List<NewBookmarkBean> getBookmarks(long parent) {
        List<NewBookmarkBean> list = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT b._id, b.TITLE, b.URL, b.FAVICON, (SELECT COUNT(*) FROM bookmarks k WHERE k.PARENT = b._id) "
                + "FROM bookmarks b WHERE b.PARENT = ? ORDER BY b.POS, b._id", new String[]{String.valueOf(parent)})) {
            while (c.moveToNext()) {
                NewBookmarkBean bean = new NewBookmarkBean();
                bean.setId(String.valueOf(c.getLong(0)));
                bean.setTitle(c.getString(1));
                bean.setUrl(c.isNull(2) ? "" : c.getString(2));
                bean.setFavIconUrl(c.getString(3));
                bean.setChildNum(c.getInt(4));
                list.add(bean);
            }
        }
        return list;
    }

    /** Every bookmark (not folders), for backups and uploads. */
    public static List<NewBookmarkBean> getAllBookmarks() {
        List<NewBookmarkBean> list = new ArrayList<>();
        try (Cursor c = db().query("bookmarks", new String[]{"_id", "TITLE", "URL"}, "URL IS NOT NULL AND URL != ''", null, null, null, "_id")) {
            while (c.moveToNext()) {
                NewBookmarkBean bean = new NewBookmarkBean();
                bean.setId(String.valueOf(c.getLong(0)));
                bean.setTitle(c.getString(1));
                bean.setUrl(c.getString(2));
                list.add(bean);
            }
        }
        return list;
    }

    public static NewBookmarkBean getBookmark(String id) {
        try (Cursor c = db().query("bookmarks", new String[]{"TITLE", "URL"}, "_id = ?", new String[]{id}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            NewBookmarkBean bean = new NewBookmarkBean();
            bean.setId(id);
            bean.setTitle(c.getString(0));
            bean.setUrl(c.getString(1));
            return bean;
        }
    }

    /** Adds a bookmark (a folder when url is empty) at the end of the folder; returns its id. */
    public static long addBookmark(String title, String url, long parent) {
        ContentValues values = new ContentValues();
        values.put("TITLE", title);
        values.put("URL", url);
        values.put("PARENT", parent);
        values.put("POS", Integer.MAX_VALUE);
        return db().insert("bookmarks", null, values);
    }

    public static void updateBookmark(String id, String title, String url) {
        ContentValues values = new ContentValues();
        values.put("TITLE", title);
        values.put("URL", url);
        db().update("bookmarks", values, "_id = ?", new String[]{id});
    }

    /** Deletes the entry, and for a folder everything in it. */
    public static void deleteBookmark(String id) {
        for (NewBookmarkBean child : getBookmarks(Long.parseLong(id))) {
            deleteBookmark(child.getId());
        }
        db().delete("bookmarks", "_id = ?", new String[]{id});
    }

    /** The entries take the order of the ids. */
    public static void setOrder(List<String> ids) {
        for (int i = 0; i < ids.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("POS", i);
            db().update("bookmarks", values, "_id = ?", new String[]{ids.get(i)});
        }
    }
}
