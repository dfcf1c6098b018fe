/*
 * Robolectric tests for browsing history. They record visits through BookmarksProviderWrapper and
 * move them in time by writing the DATE column of the history table in browser.db directly. Then
 * they open BookmarksHistoryActivity from a HomeActivity and drive its expandable list of day
 * groups, its search field, long-press menus, edit mode, deletions and the video history screen.
 * Each HomeActivity controller that startHome launches goes into one shared list, and stop
 * destroys all of them after every test.
 */
package com.norvanex.moduleuser.ui.fragment;

import static cn.vellanex.TestScreens.idle;
import static cn.vellanex.TestScreens.waitFor;
import static cn.vellanex.TestScreens.launchHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.example.moduledatabase.sql.BookmarksProviderWrapper;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.moduleuser.R;
import com.norvanex.moduleuser.adapter.HistoryExpandableListAdapter;
import com.norvanex.moduleuser.ui.HistoryLauncher;
import com.norvanex.moduleuser.ui.activitys.BookmarksHistoryActivity;
import com.norvanex.moduleuser.ui.activitys.PlayerHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import browser.ui.activities.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * One hour in milliseconds, so 90 * 24 * HOUR is 90 days.
     */
    static final long HOUR = 3600_000L;
    final List<org.robolectric.android.controller.ActivityController<HomeActivity>> controllers = new ArrayList<>();

    @org.junit.After
    public void stop() {
        controllers.forEach(org.robolectric.android.controller.ActivityController::destroy);
    }



    /** A visit at the time given. */
    static void visit(String title, String url, long date) {
        // addHistory stamps the row with its own time, so the lines below open the database file
        // read-write (flag 0 is OPEN_READWRITE) and overwrite DATE for every row whose URL
        // matches.
        BookmarksProviderWrapper.addHistory(title, url);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(BaseApplication.getAppContext().getDatabasePath("browser.db").getPath(), null, 0);
        ContentValues values = new ContentValues();
        values.put("DATE", date);
        db.update("history", values, "URL = ?", new String[]{url});
        db.close();
    }

    /**
     * Collects the URL column of every row getStockHistory returns, in cursor order;
     * try-with-resources closes the cursor even when a column lookup throws.
     */
    static List<String> urls() {
        List<String> urls = new ArrayList<>();
        try (Cursor c = BookmarksProviderWrapper.getStockHistory()) {
            while (c.moveToNext()) {
                urls.add(c.getString(c.getColumnIndexOrThrow("URL")));
            }
        }
        return urls;
    }

    HomeActivity startHome() {
        controllers.add(launchHome());
        idle(1000);
        // Returns the activity of the controller just added, which is the last one in the list.
        return controllers.get(controllers.size() - 1).get();
    }

    BookmarksHistoryActivity openHistory(HomeActivity home) throws Exception {
        HistoryLauncher.open(home);
        // Under Robolectric, HistoryLauncher.open only records the intent, so the history screen
        // is built from the next intent the home activity started.
        BookmarksHistoryActivity screen = Robolectric.buildActivity(BookmarksHistoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Returning only once the list has an adapter lets callers read groups and rows straight
        // away.
        waitFor(() -> list(screen).getExpandableListAdapter() != null);
        return screen;
    }

    static ExpandableListView list(BookmarksHistoryActivity screen) {
        return screen.findViewById(R.id.BookmarksList);
    }

    static HistoryExpandableListAdapter adapter(BookmarksHistoryActivity screen) {
        return (HistoryExpandableListAdapter) list(screen).getExpandableListAdapter();
    }

    static void yes() {
        // Clicks the positive button of the most recently shown AlertDialog, the confirm step of
        // each deletion below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void visitsAreRecordedAndListedByDay() throws Exception {
        HomeActivity home = startHome();
        EditText urlBar = home.findViewById(com.norvanex.modulemain.R.id.et_url);
        urlBar.setText("https://example.com/visited");
        // The visit is recorded by the app after IME_ACTION_GO, not by visit, so the test waits
        // until the URL shows up in history.
        urlBar.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle(1000);
        waitFor(() -> urls().contains("https://example.com/visited"));
        // A date 90 days back lands in "Older", so together with today's visit there are exactly
        // two groups, with "Today" first.
        visit("Old", "https://old.example/", System.currentTimeMillis() - 90 * 24 * HOUR);

        BookmarksHistoryActivity screen = openHistory(home);
        assertEquals(2, adapter(screen).getGroupCount());
        assertEquals("Today", adapter(screen).getGroup(0));
        assertEquals("Older", adapter(screen).getGroup(1));
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.iv_nodata).getVisibility());

        // With the groups expanded, flat position 0 is the "Today" header and position 1 is the
        // first row under it; clicking that row finishes the history screen.
        list(screen).performItemClick(null, 1, 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void searchMenuEditModeAndClearing() throws Exception {
        long now = System.currentTimeMillis();
        // The three visits are 1, 2 and 3 seconds old, all today, and the single quote in the
        // first title goes into the search text below.
        visit("O'Brien's page", "https://obrien.example/", now - 1000);
        visit("Plain", "https://plain.example/", now - 2000);
        visit("Third", "https://third.example/", now - 3000);
        BookmarksHistoryActivity screen = openHistory(startHome());

        ((EditText) screen.findViewById(R.id.et_search)).setText("O'Brien");
        // The search leaves only the O'Brien row in group 0 and shows iv_back; clicking iv_back
        // brings all three rows back.
        waitFor(() -> adapter(screen).getChildrenCount(0) == 1);
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.iv_back).getVisibility());
        screen.findViewById(R.id.iv_back).performClick();
        waitFor(() -> adapter(screen).getChildrenCount(0) == 3);

        // Assuming the newest row comes first, flat position 2 (header at 0, O'Brien at 1) is the
        // Plain row; item 3 of its menu deletes it, which the wait checks both in the database and
        // in the adapter.
        list(screen).getOnItemLongClickListener().onItemLongClick(list(screen), null, 2, 0);
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        shadowOf(menu).performItemClick(3);
        waitFor(() -> !urls().contains("https://plain.example/") && adapter(screen).getChildrenCount(0) == 2);

        screen.findViewById(R.id.tv_edit).performClick();
        waitFor(() -> adapter(screen).isInEdit());
        // Selects a row by putting its id straight into the adapter's selection set; child (0, 0)
        // is the newest remaining row.
        adapter(screen).getSelectArr().add(((com.example.moduledatabase.sql.model.HistoryItem) adapter(screen).getChild(0, 0)).getId());
        screen.findViewById(R.id.tv_delete_select).performClick();
        yes();
        // After the selected row is deleted, one row is left and edit mode stays on, so Back must
        // end edit mode rather than finish the screen.
        waitFor(() -> urls().size() == 1 && adapter(screen).getChildrenCount(0) == 1 && adapter(screen).isInEdit());
        screen.onBackPressed();
        waitFor(() -> !adapter(screen).isInEdit());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.tv_edit).performClick();
        // Clear all, once confirmed, empties the history table, and the empty-state image then
        // shows.
        screen.findViewById(R.id.tv_clear_all).performClick();
        yes();
        waitFor(() -> urls().isEmpty());
        waitFor(() -> screen.findViewById(R.id.iv_nodata).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void aRecreatedListStillPreviews() throws Exception {
        visit("Plain", "https://plain.example/", System.currentTimeMillis());
        BookmarksProviderWrapper.addBookmark("One", "https://one.example/", 0);
        // The screen is built once for history and once for bookmarks, and recreate runs right
        // after setup each time, so the long-press menus are tested on a recreated screen.
        for (boolean history : new boolean[]{true, false}) {
            BookmarksHistoryActivity screen = Robolectric.buildActivity(BookmarksHistoryActivity.class,
                    new android.content.Intent().putExtra(BookmarksHistoryActivity.EXTRA_HISTORY, history)).setup().recreate().get();
            if (history) {
                waitFor(() -> list(screen).getExpandableListAdapter() != null && adapter(screen).getGroupCount() == 1);
                // Position 1 is the Plain row under the single "Today" header.
                list(screen).getOnItemLongClickListener().onItemLongClick(list(screen), null, 1, 0);
            } else {
                waitFor(() -> BookmarksTest.list(screen).getAdapter() != null && BookmarksTest.adapter(screen).getItemCount() == 1);
                BookmarksTest.fragment(screen).onItemLongClick(0);
            }
            // Item 4 of the history menu and item 6 of the bookmark menu each open a dialog titled
            // with the row's URL.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(history ? 4 : 6);
            assertEquals(history ? "https://plain.example/" : "https://one.example/",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
    }

    @Test
    public void aLongPressOnADayDeletesThatRange() throws Exception {
        // Going by the groups asserted below, b[0] starts today and b[1], b[2] and b[3] bound
        // yesterday, the last seven days and the last month. A visit one hour on either side of
        // these bounds therefore lands in five separate groups.
        long[] b = BookmarksProviderWrapper.dayBoundaries();
        visit("today", "https://t.example/", b[0] + HOUR);
        visit("yesterday", "https://y.example/", b[0] - HOUR);
        visit("week", "https://w.example/", b[1] - HOUR);
        visit("month", "https://m.example/", b[2] - HOUR);
        visit("older", "https://o.example/", b[3] - HOUR);
        BookmarksHistoryActivity screen = openHistory(startHome());
        assertEquals(5, adapter(screen).getGroupCount());
        String[] order = {"https://t.example/", "https://y.example/", "https://w.example/", "https://m.example/", "https://o.example/"};
        for (int deleted = 0; deleted < order.length; deleted++) {
            // Each pass removes the top group, so the header at flat position 0 is always the
            // newest group still left.
            int headerPosition = 0;
            list(screen).getOnItemLongClickListener().onItemLongClick(list(screen), null, headerPosition, 0);
            yes();
            String gone = order[deleted];
            waitFor(() -> !urls().contains(gone));
            // For example, after the first pass 4 URLs and 4 groups remain, because each group
            // holds exactly one row.
            assertEquals(order.length - deleted - 1, urls().size());
            waitFor(() -> adapter(screen).getGroupCount() == urls().size());
        }
    }

    @Test
    public void dayRangesAreBoundedAtMidnight() {
        long[] b = BookmarksProviderWrapper.dayBoundaries();
        // Traced through the deletes below: today's range leaves out b[0] and removes only b[0] +
        // 1, yesterday's range takes b[0] itself, and b[2] falls in the month range, not the
        // seven-day range.
        visit("at midnight", "https://midnight.example/", b[0]);
        visit("just after", "https://after.example/", b[0] + 1);
        visit("a week ago at midnight", "https://week.example/", b[2]);
        BookmarksProviderWrapper.deleteTodayRecords();
        assertEquals(2, urls().size());
        assertFalse(urls().contains("https://after.example/"));
        BookmarksProviderWrapper.deleteYesterdayRecords();
        assertEquals(List.of("https://week.example/"), urls());
        BookmarksProviderWrapper.deleteLastSevenDaysRecords();
        assertEquals(List.of("https://week.example/"), urls());
        BookmarksProviderWrapper.deleteLastMonthRecords();
        assertTrue(urls().isEmpty());
    }

    @Test
    public void theVideoHistoryListsVideoPages() throws Exception {
        visit("Clip", "https://video.example/watch?v=1", System.currentTimeMillis());
        visit("Article", "https://news.example/a", System.currentTimeMillis());
        BookmarksHistoryActivity screen = openHistory(startHome());
        // ll_top opens PlayerHistoryActivity, whose content view holds a ListView as its first
        // child.
        screen.findViewById(R.id.ll_top).performClick();
        PlayerHistoryActivity videos = Robolectric.buildActivity(PlayerHistoryActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) ((android.view.ViewGroup) videos.findViewById(android.R.id.content)).getChildAt(0);
        // Of the two visits, only the video page is listed, as a "title\nurl" string.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Clip\nhttps://video.example/watch?v=1", rows.getAdapter().getItem(0));
    }
}
