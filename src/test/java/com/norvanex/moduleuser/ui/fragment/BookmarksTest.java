/*
 * Tests the bookmarks screen the home screen opens, against a LocalServer and the real bookmark
 * store. It covers folders, long-press menus, edit mode, cloud upload with its login prompt, link
 * status badges, backup and restore, and bookmarks from other devices. Each test starts the server
 * and a HomeActivity, waits for its three extensions, then subscribes to HomeActivityEvents so it
 * can check what the bookmarks screen posts back. openBookmarks posts the NEWINTENT the home
 * screen handles and builds the BookmarksHistoryActivity it starts; the static helpers reach that
 * screen's list, adapter, fragment and first-row badge.
 */
package com.norvanex.moduleuser.ui.fragment;

import static cn.vellanex.TestScreens.idle;
import static cn.vellanex.TestScreens.waitFor;
import static cn.vellanex.TestScreens.launchHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledatabase.sp.UserPreference;
import com.example.moduledatabase.sql.BookmarksProviderWrapper;
import com.example.moduledatabase.utils.UserUtil;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.activitys.BackUpActivity;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.activitys.HulianSettleActivity;
import com.norvanex.modulefunc.activitys.NetCodeActivity;
import com.norvanex.modulefunc.activitys.PcBookMarkActivity;
import com.norvanex.modulefunc.adapters.BookMarkAdapter;
import com.norvanex.modulefunc.utils.HlUtil;
import com.norvanex.moduleuser.R;
import com.norvanex.moduleuser.ui.activitys.BookmarksHistoryActivity;
import com.norvanex.moduleuser.ui.activitys.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import browser.ui.activities.HomeActivity;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    LocalServer server;
    HomeActivity home;
    org.robolectric.android.controller.ActivityController<HomeActivity> controller;
    final List<HomeActivityEvent> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = LocalServer.start();
        controller = launchHome();
        home = controller.get();
        idle(1000);
        // the bundled extensions install from the local server at the start
        waitFor(() -> home.readyExtensions.size() == 3);
        // Registered only after the start-up wait, so events from launching the home screen are
        // not collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        controller.destroy();
        EventBus.getDefault().unregister(this);
        // Sticky events would otherwise stay on the default bus and reach subscribers in the next
        // test.
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    @Subscribe
    public void onEvent(HomeActivityEvent event) {
        events.add(event);
    }



    /** Opens the bookmarks as the home screen does for NEWINTENT "openBooki". */
    BookmarksHistoryActivity openBookmarks() throws Exception {
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.NEWINTENT, "openBooki"));
        Intent open = shadowOf(home).getNextStartedActivity();
        BookmarksHistoryActivity screen = Robolectric.buildActivity(BookmarksHistoryActivity.class, open).setup().get();
        // The adapter is not set at once, so the helper waits for it before any test reads rows.
        waitFor(() -> list(screen).getAdapter() != null);
        return screen;
    }

    static RecyclerView list(BookmarksHistoryActivity screen) {
        return screen.findViewById(R.id.rv_bookmarks);
    }

    static BookMarkAdapter adapter(BookmarksHistoryActivity screen) {
        return (BookMarkAdapter) list(screen).getAdapter();
    }

    static BookMarkFragment fragment(BookmarksHistoryActivity screen) {
        // The list belongs to the fragment in fl_content; tests call its click handlers directly
        // instead of touching rows.
        return (BookMarkFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** The first row's status badge, after a layout pass. */
    static TextView badge(BookmarksHistoryActivity screen) {
        list(screen).measure(0, 0);
        list(screen).layout(0, 0, 320, 480);
        return list(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status);
    }

    /**
     * Clicks an entry by position in the latest list dialog (the long-press menu in these tests),
     * then idles for 100.
     */
    static void pick(int index) {
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        shadowOf(menu).performItemClick(index);
        idle(100);
    }

    /** Logs in through the server as QQ does, so that the user has a cookie there. */
    void signIn() throws Exception {
        // Built without an intent because only postLoginInfo is used; the wait ends once UserUtil
        // holds the logged-in user.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.postLoginInfo(true, "OPENID1", "https://qlogo.example/1/100", "UID_1");
        waitFor(() -> UserUtil.getUserInfo() != null);
    }

    @Test
    public void foldersLongPressActionsAndEditMode() throws Exception {
        // A folder is a bookmark with an empty address, and parent 0 is the top level. The top
        // rows are therefore Reading (with one child), One and Two.
        long folder = BookmarksProviderWrapper.addBookmark("Reading", "", 0);
        BookmarksProviderWrapper.addBookmark("Inside", "https://inside.example/", folder);
        BookmarksProviderWrapper.addBookmark("One", "https://one.example/", 0);
        BookmarksProviderWrapper.addBookmark("Two", "https://two.example/", 0);
        BookmarksHistoryActivity screen = openBookmarks();
        assertEquals(3, adapter(screen).getItemCount());
        assertEquals(1, adapter(screen).getItem(0).getChildNum());

        // Opening the folder shows its one child and the path; back returns to the three top rows.
        fragment(screen).onItemClick(0);
        waitFor(() -> adapter(screen).getItemCount() == 1 && "Inside".equals(adapter(screen).getItem(0).getTitle()));
        assertEquals("Bookmarks / Reading", ((TextView) screen.findViewById(R.id.tv_path)).getText().toString());
        screen.onBackPressed();
        waitFor(() -> adapter(screen).getItemCount() == 3);

        // Menu entries are chosen by position. On One, entry 1 copies its address to the clipboard
        // and entry 7 posts OPENINBACK. Entry 4 on Two deletes it, leaving two top rows.
        fragment(screen).onItemLongClick(1);
        pick(1);
        assertEquals("https://one.example/", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        fragment(screen).onItemLongClick(1);
        pick(7);
        assertEquals(HomeActivityEvent.Type.OPENINBACK, events.get(events.size() - 1).getType());
        fragment(screen).onItemLongClick(2);
        pick(4);
        assertEquals(2, BookmarksProviderWrapper.getBookmarks(0).size());
        // Entry 0 acts differently on a folder. Here it removes Reading together with the bookmark
        // inside it. On a plain bookmark, at the end of the test, it opens the address in a new
        // tab and closes the screen.
        fragment(screen).onItemLongClick(0);
        pick(0);
        assertEquals(0, BookmarksProviderWrapper.getBookmarks(0).stream().filter(b -> b.getUrl().isEmpty()).count());
        assertTrue(BookmarksProviderWrapper.getBookmarks(folder).isEmpty());

        // Only One is left at the top, so after adding Three, loadData must run before the adapter
        // shows two rows.
        BookmarksProviderWrapper.addBookmark("Three", "https://three.example/", 0);
        fragment(screen).loadData();
        waitFor(() -> adapter(screen).getItemCount() == 2);
        // The edit button puts every row into delete mode. Swapping the adapter's data and calling
        // onMoveFinish writes the new order, so Three is first in the store. Clicking row 0 in
        // this mode and then the delete button removes Three, leaving One first.
        screen.findViewById(R.id.bt_bm_edit).performClick();
        assertTrue(adapter(screen).getItem(0).isIndelete());
        java.util.Collections.swap(adapter(screen).getData(), 0, 1);
        fragment(screen).onMoveFinish(null);
        assertEquals("Three", BookmarksProviderWrapper.getBookmarks(0).get(0).getTitle());
        fragment(screen).onItemClick(0);
        screen.findViewById(R.id.bt_bm_delete).performClick();
        assertEquals("One", BookmarksProviderWrapper.getBookmarks(0).get(0).getTitle());
        // Back leaves delete mode rather than closing the screen, because the row is checked
        // afterwards.
        screen.onBackPressed();
        assertFalse(adapter(screen).getItem(0).isIndelete());

        fragment(screen).onItemLongClick(0);
        pick(0);
        assertTrue(events.stream().anyMatch(e -> e.getType() == HomeActivityEvent.Type.TOURLADDTAB && "https://one.example/".equals(e.getMsg())));
        assertTrue(screen.isFinishing());
    }

    /**
     * Without a user, confirming the cloud prompt leads to LoginActivity. All intents the home
     * screen started are drained, since the test only needs LoginActivity among them, and the list
     * becomes the failure message.
     */
    @Test
    public void cloudPromptsAskForLoginThenUpload() throws Exception {
        BookmarksProviderWrapper.addBookmark("One", "https://one.example/", 0);
        BookmarksHistoryActivity screen = openBookmarks();
        screen.findViewById(R.id.iv_yun).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        List<String> started = new ArrayList<>();
        for (Intent next = shadowOf(home).getNextStartedActivity(); next != null; next = shadowOf(home).getNextStartedActivity()) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(LoginActivity.class.getName()));

        // Once signed in, the same prompt uploads, and the server's cloudBookmarks gains an entry
        // holding the bookmark's address. The neutral button then turns UserPreference_cbtonet off
        // and dims the cloud icon to 0.4 alpha.
        signIn();
        screen.findViewById(R.id.iv_yun).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.cloudBookmarks.isEmpty());
        assertTrue(server.cloudBookmarks.values().iterator().next().contains("https://one.example/"));

        screen.findViewById(R.id.iv_yun).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertFalse(UserPreference.read("UserPreference_cbtonet", true));
        assertEquals(0.4f, screen.findViewById(R.id.iv_yun).getAlpha(), 0f);
    }

    /**
     * The badge status comes from requesting the bookmark's address on the local server. /gone
     * gives 404, shown as #404 in red, and tapping the badge opens NetCodeActivity, whose text
     * explains that status.
     */
    @Test
    public void aBrokenLinkGetsARedBadgeAndItsScreen() throws Exception {
        BookmarksProviderWrapper.addBookmark("Gone", server.getBaseUrl() + "/gone", 0);
        BookmarksHistoryActivity screen = openBookmarks();
        waitFor(() -> "#404".contentEquals(badge(screen).getText()));
        TextView badge = badge(screen);
        assertEquals(screen.getColor(R.color.red), badge.getCurrentTextColor());
        badge.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        NetCodeActivity status = Robolectric.buildActivity(NetCodeActivity.class, open).setup().get();
        String text = ((TextView) ((android.view.ViewGroup) status.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(text, text.contains("Status 404: the page is gone"));
    }

    /**
     * The backup button writes exactly one file into the app's Documents directory. Sending that
     * file to the home screen with ACTION_SEND through newIntent starts BackUpActivity, and the
     * second child of its layout restores the deleted bookmark.
     */
    @Test
    public void aBackupIsRestored() throws Exception {
        BookmarksProviderWrapper.addBookmark("Kept", "https://kept.example/", 0);
        BookmarksHistoryActivity screen = openBookmarks();
        screen.findViewById(R.id.bt_bm_backup).performClick();
        File[] backups = screen.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS).listFiles();
        assertEquals(1, backups.length);
        BookmarksProviderWrapper.deleteBookmark(BookmarksProviderWrapper.getBookmarks(0).get(0).getId());

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setClipData(android.content.ClipData.newRawUri("", android.net.Uri.fromFile(backups[0])));
        controller.newIntent(send);
        Intent restore = shadowOf(home).getNextStartedActivity();
        BackUpActivity backUp = Robolectric.buildActivity(BackUpActivity.class, restore).setup().get();
        android.view.ViewGroup layout = (android.view.ViewGroup) ((android.view.ViewGroup) backUp.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        assertEquals("Kept", BookmarksProviderWrapper.getBookmarks(0).get(0).getTitle());

        // apps share files as content addresses whose provider gives only a name and a size
        android.net.Uri shared = android.net.Uri.parse("content://files.example/share/" + backups[0].getName());
        // A RoboCursor answers the provider query with only the display name and size columns, and
        // the file's bytes are registered as the input stream for that address. Restore must
        // therefore read through the content resolver, not a file path.
        org.robolectric.fakes.RoboCursor nameOnly = new org.robolectric.fakes.RoboCursor();
        nameOnly.setColumnNames(java.util.Arrays.asList("_display_name", "_size"));
        nameOnly.setResults(new Object[][] {{backups[0].getName(), backups[0].length()}});
        shadowOf(home.getContentResolver()).setCursor(shared, nameOnly);
        shadowOf(home.getContentResolver()).registerInputStream(shared, new java.io.FileInputStream(backups[0]));
        // The bookmark is deleted again, so the next assertion shows that this second restore
        // worked on its own.
        BookmarksProviderWrapper.deleteBookmark(BookmarksProviderWrapper.getBookmarks(0).get(0).getId());
        send.setClipData(android.content.ClipData.newRawUri("", shared));
        controller.newIntent(send);
        backUp = Robolectric.buildActivity(BackUpActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        layout = (android.view.ViewGroup) ((android.view.ViewGroup) backUp.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        assertEquals("Kept", BookmarksProviderWrapper.getBookmarks(0).get(0).getTitle());
    }

    /**
     * After signing in, turning on the first switch in HulianSettleActivity obtains a token from
     * HlUtil and stores HULIANSERVICE as true. The ll_top header then opens PcBookMarkActivity
     * with two devices. Clicking Office PC replaces the rows with that device's bookmarks, and
     * clicking row 1 posts its address. Turning the switch off clears the token at once.
     */
    @Test
    public void syncSettingsAndOtherDevicesBookmarks() throws Exception {
        signIn();
        HulianSettleActivity settings = Robolectric.buildActivity(HulianSettleActivity.class).setup().get();
        Switch service = (Switch) ((android.view.ViewGroup) ((android.view.ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        service.setChecked(true);
        waitFor(() -> !HlUtil.getToken().isEmpty());
        assertTrue(UserPreference.read("HULIANSERVICE", false));

        BookmarksHistoryActivity screen = openBookmarks();
        screen.findViewById(R.id.ll_top).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(PcBookMarkActivity.class.getName(), open.getComponent().getClassName());
        PcBookMarkActivity pc = Robolectric.buildActivity(PcBookMarkActivity.class, open).setup().get();
        RecyclerView devices = (RecyclerView) ((android.view.ViewGroup) pc.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 2);
        assertEquals("Office PC", ((BookMarkAdapter) devices.getAdapter()).getItem(0).getTitle());
        pc.onItemClick(0);
        waitFor(() -> "Example Domain".equals(((BookMarkAdapter) devices.getAdapter()).getItem(0).getTitle()));
        pc.onItemClick(1);
        assertEquals("https://news.example.org/today", events.get(events.size() - 1).getMsg());

        service.setChecked(false);
        assertTrue(HlUtil.getToken().isEmpty());
    }

    /**
     * Each case writes a BookNetItem under row 0's id into the adapter's status map, redraws, and
     * reads the badge. 404 is red, 301 is dark yellow, 200 is green and 0 is dark grey.
     */
    @Test
    public void badgeColoursFollowTheStatusRanges() throws Exception {
        BookmarksProviderWrapper.addBookmark("A", "https://a.example/", 0);
        BookmarksHistoryActivity screen = openBookmarks();
        int[][] cases = {{404, R.color.red}, {301, R.color.holo_yellow_dark}, {200, R.color.button_green}, {0, -1}};
        for (int[] c : cases) {
            java.util.HashMap<String, com.norvanex.modulebase.beans.BookNetItem> net = adapter(screen).getNetArr();
            net.put(adapter(screen).getItem(0).getId(), new com.norvanex.modulebase.beans.BookNetItem("https://a.example/", c[0]));
            adapter(screen).notifyDataSetInvalidated2();
            idle(10);
            TextView badge = badge(screen);
            assertEquals("#" + c[0], badge.getText().toString());
            // -1 marks the case without a colour resource, where Color.DKGRAY is expected.
            assertEquals(c[1] == -1 ? android.graphics.Color.DKGRAY : screen.getColor(c[1]), badge.getCurrentTextColor());
        }
    }
}
