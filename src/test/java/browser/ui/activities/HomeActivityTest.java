/*
 * Robolectric tests that drive the browser's home activity through its address bar, its presenter
 * and the intents other apps send, then read back the current tab, the tab count, started
 * activities and stored history. Each test gets a fresh launch in start, and stop destroys it, so
 * tab counts begin at one. settle runs the main looper's queued work for one simulated second
 * after steps whose effect is posted rather than immediate. The helpers current, tabsButton and
 * visits read the state the assertions compare.
 */
package browser.ui.activities;

import static cn.vellanex.TestScreens.launchHome;
import static cn.vellanex.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.example.moduledatabase.sp.UserPreference;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulemain.R;
import com.norvanex.modulewebbase.emums.WebViewType;
import com.norvanex.modulewebbase.impls.YjWebViewImpls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.GeckoSessionSettings;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    static final String HOME = "file:///android_asset/pages/homepage.html";

    HomeActivity activity;
    org.robolectric.android.controller.ActivityController<HomeActivity> controller;

    /**
     * Launches the home activity anew for each test and settles once, so the start-up work that
     * sets up the first home tab has run before any assertion.
     */
    @Before
    public void start() {
        controller = launchHome();
        activity = controller.get();
        settle();
    }

    /**
     * Ends the activity after each test so its tabs and windows do not carry into the next launch.
     */
    @org.junit.After
    public void stop() {
        controller.destroy();
    }

    /**
     * Advances the paused main looper by one second of simulated time, running everything posted
     * for that span, delayed posts included; results of posted work can only be read after this.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Enters the text through the shared test helper; callers assert on the tab right after, with
     * no settle of their own.
     */
    void type(String text) {
        cn.vellanex.TestScreens.type(activity, text);
    }

    /**
     * Counts the history rows the stock search returns for the words; try-with-resources closes
     * the cursor even if getCount throws.
     */
    static int visits(String words) {
        try (android.database.Cursor visits = com.example.moduledatabase.sql.BookmarksProviderWrapper.searchStockHistory(words)) {
            return visits.getCount();
        }
    }

    /**
     * The tab the model marks as current, which the activity is expected to show as its
     * browserView.
     */
    YjWebViewImpls current() {
        return activity.getTabModel().getCurrentTab();
    }

    /**
     * The tabs button shows the open-tab count as text, so "2" means two tabs.
     */
    String tabsButton() {
        return ((Button) activity.findViewById(R.id.bt_tabs)).getText().toString();
    }

    /**
     * A fresh launch holds one tab, the home page, which is also the activity's browserView, with
     * an empty address bar; opening the bundled page throws if that asset is absent.
     */
    @Test
    public void launcherOpensOnTheHomePage() throws Exception {
        assertEquals(1, activity.getTabModel().size());
        assertTrue(current().checkIsHomePage());
        assertSame(current(), activity.browserView);
        assertEquals("", ((EditText) activity.findViewById(R.id.et_url)).getText().toString());
        activity.getAssets().open("pages/homepage.html").close();
    }

    /**
     * A full address loads as given and stands as the title while the page has none; plain words
     * go to the search address with spaces encoded, "cook rice" becoming word=cook%20rice; an
     * empty entry leaves both the page and the tab count as they were.
     */
    @Test
    public void addressBarLoadsUrlsAndSearchesText() {
        type("https://example.com/a");
        assertEquals("https://example.com/a", current().getUrl());
        assertEquals("https://example.com/a", current().getTitle());
        assertEquals("https://example.com/a", ((EditText) activity.findViewById(R.id.et_url)).getText().toString());
        assertFalse(current().checkIsHomePage());

        type("cook rice");
        assertEquals("https://m.baidu.com/s?word=cook%20rice", current().getUrl());

        type("");
        assertEquals("https://m.baidu.com/s?word=cook%20rice", current().getUrl());
        assertEquals(1, activity.getTabModel().size());
    }

    /**
     * The two search schemes take q as the query; the group link is stored under duolaInfo and
     * both it and the open link start the same activity; a local .mht file opens in a second tab
     * on the system WebView engine; a scheme an installed app handles goes to that app, and one no
     * app handles is searched, its colons and slashes encoded.
     */
    @Test
    public void specialInputsDoWhatThePresenterSays() {
        type("yjbrowser://search?q=weather");
        assertEquals("https://m.baidu.com/s?word=weather", current().getUrl());

        type("yjsearch://go?q=rice%20soup");
        assertEquals("rice soup", current().getTitle());

        type("yjdl://group/42");
        assertEquals("yjdl://group/42", UserPreference.read("duolaInfo", ""));
        assertEquals("com.norvanex.modulefunc.activitys.DuoLaActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        type("yujianopen://duolaxiaoquan");
        assertEquals("com.norvanex.modulefunc.activitys.DuoLaActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        type("file:///sdcard/page.mht");
        assertEquals(2, activity.getTabModel().size());
        assertEquals(WebViewType.SYSWEBVIEW.getState(), current().getCoreTag());
        assertEquals("file:///sdcard/page.mht", shadowOf(current().getWebView()).getLastLoadedUrl());

        // The chat scheme resolves only because a fake handler is registered here; without it the
        // address would be searched like unknownapp.
        Intent other = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("weixin://dl/chat"));
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.chat";
        info.activityInfo.name = "Chat";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(other, info);
        type("weixin://dl/chat");
        assertEquals("weixin://dl/chat", shadowOf(activity).getNextStartedActivity().getDataString());
        type("unknownapp://x");
        assertEquals("https://m.baidu.com/s?word=unknownapp%3A%2F%2Fx", current().getUrl());
    }

    @Test
    public void tabsOpenSwitchAndClose() {
        type("example.com");
        activity.presenter.newTab("https://example.org/", true, -1);
        settle();
        assertEquals("2", tabsButton());
        assertEquals("https://example.org/", current().getUrl());

        activity.presenter.tabChanged(0);
        assertEquals("http://example.com", activity.browserView.getUrl());

        activity.presenter.newTab("https://example.net/", true, -1);
        activity.presenter.closeAllOtherTabs();
        assertEquals("1", tabsButton());
        assertEquals("https://example.net/", current().getUrl());

        activity.presenter.deleteTab(0);
        settle();
        assertTrue(current().checkIsHomePage());
        assertEquals(1, activity.getTabModel().size());
    }

    /**
     * With three tabs, indices 0 to 2, deleting the current last one selects index 1; deleting
     * index 0, before the current tab, shifts the current index from 1 to 0 while the same page
     * stays shown.
     */
    @Test
    public void deletingTheCurrentTabSelectsTheOneBefore() {
        activity.presenter.newTab("https://one.example/", true, -1);
        activity.presenter.newTab("https://two.example/", true, -1);
        settle();
        activity.presenter.deleteTab(2);
        assertEquals(1, activity.getTabModel().indexOfCurrentTab());
        assertEquals("https://one.example/", current().getUrl());
        assertEquals("2", tabsButton());

        activity.presenter.deleteTab(0);
        assertEquals(0, activity.getTabModel().indexOfCurrentTab());
        assertEquals("https://one.example/", current().getUrl());
    }

    /**
     * Text selected in another app is searched, a view address is loaded, and an extra_text
     * parameter inside an address is searched instead of loaded, "green%20tea" giving
     * word=green%20tea.
     */
    @Test
    public void otherAppsHandTheirTextFilesAndAddresses() throws Exception {
        activity.onNewIntent(new Intent(Intent.ACTION_PROCESS_TEXT).putExtra(Intent.EXTRA_PROCESS_TEXT, "tea"));
        settle();
        assertEquals("https://m.baidu.com/s?word=tea", current().getUrl());

        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.com/v")));
        settle();
        assertEquals("https://example.com/v", current().getUrl());

        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://x.example/?extra_text=green%20tea")));
        settle();
        assertEquals("https://m.baidu.com/s?word=green%20tea", current().getUrl());

        Intent sharedFile = new Intent(Intent.ACTION_SEND).setType("application/octet-stream")
                .putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse("content://files.example/docs/bookmarks.back"));
        Intent typedView = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.parse("content://files.example/docs/a.pdf"), "application/pdf");
        // The manifest must list the home activity first for both a shared binary stream and a
        // typed PDF view, or other apps could not offer these files to the browser.
        for (Intent offered : new Intent[] {sharedFile, typedView}) {
            assertEquals(HomeActivity.class.getName(), activity.getPackageManager().queryIntentActivities(offered, 0).get(0).activityInfo.name);
        }

        // A shared file: address loses its scheme and the bare path goes out as the "file" extra
        // of the activity started next.
        Intent file = new Intent(Intent.ACTION_SEND);
        file.setClipData(android.content.ClipData.newRawUri("", android.net.Uri.parse("file:///sdcard/bookmarks.back")));
        activity.onNewIntent(file);
        assertEquals("/sdcard/bookmarks.back", shadowOf(activity).getNextStartedActivity().getStringExtra("file"));

        // A content address is read through the content resolver and copied into the cache's clear
        // folder under its last name; the tab then loads that copy as a file: address.
        android.net.Uri content = android.net.Uri.parse("content://files.example/docs/report.txt");
        shadowOf(activity.getContentResolver()).registerInputStream(content, new java.io.ByteArrayInputStream("hello".getBytes()));
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, content));
        settle();
        java.io.File copy = new java.io.File(new java.io.File(activity.getCacheDir(), "clear"), "report.txt");
        assertEquals("hello", new String(java.nio.file.Files.readAllBytes(copy.toPath())));
        assertEquals("file://" + copy.getAbsolutePath(), current().getUrl());

        // A percent-encoded dotted last segment must not become a file: page, yet the intent still
        // adds one tab.
        android.net.Uri escaping = android.net.Uri.parse("content://files.example/docs/%2E%2E");
        shadowOf(activity.getContentResolver()).registerInputStream(escaping, new java.io.ByteArrayInputStream("x".getBytes()));
        int tabs = activity.getTabModel().size();
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, escaping));
        settle();
        assertFalse(current().getUrl().startsWith("file://"));
        assertEquals(tabs + 1, activity.getTabModel().size());

        // The screen_newtab action opens one more tab on the home page; a main intent's
        // programstring extra is loaded as an address.
        activity.onNewIntent(new Intent("screen_newtab"));
        assertEquals(tabs + 2, activity.getTabModel().size());
        assertTrue(current().checkIsHomePage());

        activity.onNewIntent(new Intent(Intent.ACTION_MAIN).putExtra("programstring", "https://app.example/light"));
        settle();
        assertEquals("https://app.example/light", current().getUrl());
    }

    /**
     * Shared text with an address inside is first searched whole in a new tab, while a button
     * labelled with the sure string offers the address found; clicking it loads the address alone,
     * without the surrounding words. Text that is only an address loads directly and no such
     * button appears.
     */
    @Test
    public void sharedTextWithAnAddressInsideIsOfferedIt() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setClipData(android.content.ClipData.newPlainText("", "look at https://example.com/deal now"));
        activity.onNewIntent(send);
        settle();
        assertEquals(2, activity.getTabModel().size());
        assertEquals("https://m.baidu.com/s?word=look%20at%20https%3A%2F%2Fexample.com%2Fdeal%20now", current().getUrl());
        Button offer = findButton(activity.findViewById(android.R.id.content), activity.getString(R.string.sure));
        assertNotNull(offer);
        offer.performClick();
        settle();
        assertEquals("https://example.com/deal", current().getUrl());

        Intent plain = new Intent(Intent.ACTION_SEND);
        plain.setClipData(android.content.ClipData.newPlainText("", "https://example.com/direct"));
        activity.onNewIntent(plain);
        settle();
        assertEquals("https://example.com/direct", current().getUrl());
        assertNull(findButton(activity.findViewById(android.R.id.content), activity.getString(R.string.sure)));
    }

    /**
     * Depth-first walk of the view tree returning the first Button whose text equals the given
     * text, or null when none does.
     */
    static Button findButton(android.view.View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Keeping the screen on holds a wake lock, sets FLAG_KEEP_SCREEN_ON and adds a floating view;
     * clicking the card inside it releases the lock, clears the flag and detaches the view.
     */
    @Test
    public void screenImagesIncognitoUserAgentAndTextSelection() throws Exception {
        activity.switchAlwayLight();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        // The floating control is found by position: the decor's last child, whose first child is
        // the card.
        android.view.View floating = decor.getChildAt(decor.getChildCount() - 1);
        androidx.cardview.widget.CardView button = (androidx.cardview.widget.CardView) ((android.view.ViewGroup) floating).getChildAt(0);
        button.performClick();
        settle();
        assertFalse(lock.isHeld());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
        assertFalse(floating.isAttachedToWindow());

        // The no-image, incognito and desktop switches must reach every open tab, including the
        // one opened before them.
        activity.presenter.newTab("https://example.org/", true, -1);
        activity.switchNoImg();
        activity.switchIncognito();
        activity.switchDesktop();
        for (YjWebViewImpls tab : activity.getTabModel().getTabList()) {
            assertFalse(tab.getLoadsImagesAutomatically());
            assertEquals(1, tab.getIncognito());
            assertEquals(GeckoSessionSettings.USER_AGENT_MODE_DESKTOP, tab.getSession().getSettings().getUserAgentMode());
        }
        // a private page leaves no history; one after incognito is off does
        type("https://private.example/");
        // Incognito is turned off between the two addresses; the history write is polled for, and
        // the private address must have left no row.
        activity.switchIncognito();
        type("https://public.example/");
        waitFor(() -> visits("public.example") == 1);
        assertEquals(0, visits("private.example"));

        // The select text action takes the point from setPoint and subtracts the bottom view's top
        // height from y, so a touch at 400 is sent as 400 minus that height; the loop finds the
        // entry by its label, not a fixed index.
        activity.presenter.setPoint(30, 400);
        activity.showPageMenu();
        android.widget.ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        int select = 0;
        while (!"Select text".equals(menu.getAdapter().getItem(select).toString())) {
            select++;
        }
        shadowOf(menu).performItemClick(select);
        settle();
        java.util.List<String> scripts = current().getSession().getScripts();
        String script = scripts.get(scripts.size() - 1);
        // The script is the assertion message, so a failure shows what was sent.
        assertTrue(script, script.startsWith("javascript:select_text(30," + (400 - activity.getbottomViewTopHeight()) + ","));
    }
}
