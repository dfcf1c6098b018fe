/*
 * Robolectric tests of page actions on the home activity: the share sheet, element blocking,
 * downloads, extension menu items, the assistant view, user scripts and the calls page scripts
 * make into the JS interface. Each test starts a local server, launches the activity and waits
 * until three bundled extensions are ready; stop destroys the activity before stopping the server.
 * The helpers read the current tab's script log, pick entries from the newest list dialog and read
 * the clipboard's first item.
 */
package browser.ui.activities;

import static cn.vellanex.TestScreens.idle;
import static cn.vellanex.TestScreens.waitFor;
import static cn.vellanex.TestScreens.launchHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.norvanex.modulebase.utils.UrlUtils;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.UserScriptStore;
import com.norvanex.modulemain.R;
import com.norvanex.modulewebbase.impls.YjWebViewImpls;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.download.ui.page.DownloadActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rules.RuleStore;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PageActionsTest {

    HomeActivity activity;
    org.robolectric.android.controller.ActivityController<HomeActivity> controller;
    LocalServer server;

    /**
     * The server starts before the launch because the extensions install from it at start-up.
     */
    @Before
    public void start() throws Exception {
        server = LocalServer.start();
        controller = launchHome();
        activity = controller.get();
        idle(1000);
        // the bundled extensions install from the local server at the start
        waitFor(() -> activity.readyExtensions.size() == 3);
    }

    @After
    public void stop() {
        controller.destroy();
        server.stop();
    }



    void type(String text) {
        cn.vellanex.TestScreens.type(activity, text);
    }

    YjWebViewImpls tab() {
        return activity.getTabModel().getCurrentTab();
    }

    List<String> scripts() {
        return tab().getSession().getScripts();
    }

    /** Picks the entry of the list dialog showing now. */
    static void pick(int index) {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        shadowOf(list).performItemClick(index);
        idle(100);
    }

    /**
     * Opens the share sheet and picks an entry; shareSheetItems shows 0 shares, 1 saves a
     * screenshot, 2 shares the app, 3 copies and 4 makes a short link.
     */
    void share(int item) {
        activity.showShareSheet();
        pick(item);
    }

    String clipboard() {
        // Text of the clipboard's first item; this fails if nothing has been copied yet.
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * On the home page item 0 shares the app's name and address, on a web page the page address;
     * item 2 shares the app's blurb; item 3 copies title then address in brackets, the title here
     * being the address; item 1 writes one picture under files/pictures and toasts.
     */
    @Test
    public void shareSheetItems() throws Exception {
        share(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Vellanex Browser https://vellanex.example/app", send.getStringExtra(Intent.EXTRA_TEXT));

        type("https://example.com/story");
        share(0);
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/story", send.getStringExtra(Intent.EXTRA_TEXT));

        share(2);
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("A fast, light browser: https://vellanex.example/app", send.getStringExtra(Intent.EXTRA_TEXT));

        share(3);
        assertEquals("https://example.com/story 【https://example.com/story】", clipboard());

        share(1);
        idle(100);
        File[] pictures = new File(activity.getFilesDir(), "pictures").listFiles();
        assertEquals(1, pictures.length);
        assertEquals("Screenshot saved to the gallery", ShadowToast.getTextOfLatestToast());

        // The short link lands on the clipboard under the server's /s/ path once made, hence the
        // poll.
        share(4);
        waitFor(() -> clipboard().startsWith(server.getBaseUrl() + "/s/"));
        // Redirects are off so the 302 and its Location header are read rather than followed.
        OkHttpClient noRedirects = new OkHttpClient.Builder().followRedirects(false).build();
        try (Response response = noRedirects.newCall(new Request.Builder().url(clipboard()).build()).execute()) {
            assertEquals(302, response.code());
            assertEquals("https://example.com/story", response.header("Location"));
        }
    }

    /**
     * The server is stopped and the API base property set to its dead address, so the short-link
     * request fails; a toast is expected and the share dialog closed, and a new server is started
     * so stop has one to stop.
     */
    @Test
    public void shortLinkFailureIsTold() throws Exception {
        type("https://example.com/story");
        String base = server.getBaseUrl();
        server.stop();
        System.setProperty(api.ApiUrls.PROPERTY, base);
        share(4);
        waitFor(() -> "No short link could be made".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        server = LocalServer.start();
    }

    /**
     * A touched DIV with classes "banner top" gives the selector div.banner.top, one dot per
     * class; confirming stores it for the host, clears the page's cached rules and reruns them,
     * then toasts.
     */
    @Test
    public void blockingAnElementAddsARuleForTheSite() {
        type("https://ads.example.com/page");
        activity.jsInterface.touedDom("{\"tag_name\":\"DIV\",\"class_name\":\"banner top\",\"href\":\"https://x\"}");
        idle(10);
        activity.showPageMenu();
        pick(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("div.banner.top", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("[\"div.banner.top\"]", activity.jsInterface.getElementRules("ads.example.com"));
        assertEquals("javascript:g_element_rules=null;execute_element_rules()", scripts().get(scripts().size() - 1));
        assertEquals("Rule added", ShadowToast.getTextOfLatestToast());

        // One logged block raises both the activity's and the tab's ad count to 1; an empty rule
        // is refused with "".
        activity.jsInterface.logBlockOneAd("https://ads.example.com/page", "ads.example.com", "div.banner.top", 3);
        idle(10);
        assertEquals(1, activity.adCount);
        assertEquals(1, tab().getAdNum());
        assertEquals("", RuleStore.getInstance().addRule("", "ads.example.com"));
    }

    /**
     * Typing a file address asks first; confirming saves it in the external downloads folder under
     * the address's last segment, and the download list then shows that name.
     */
    @Test
    public void aDownloadIsAskedForSavedAndListed() throws Exception {
        type(server.getBaseUrl() + "/files/report.zip");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download this file?", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "report.zip");
        waitFor(file::exists);
        assertEquals("content of report.zip", new String(java.nio.file.Files.readAllBytes(file.toPath())));

        app.download.ui.page.DownloadLauncher.open(activity);
        Intent open = shadowOf(activity).getNextStartedActivity();
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, open).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) downloads.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("report.zip", list.getAdapter().getItem(0));
    }

    /**
     * An extension item runs the handler script with menu id, page address, index, context and
     * title, then sends the page a message with the id, address, selected text and editable flag.
     */
    @Test
    public void anExtensionItemRunsItsHandlerAndMessagesThePage() throws Exception {
        type("https://example.com/article");
        tab().setSelectText("bonjour");
        activity.jsInterface.touedDom("{\"tag_name\":\"P\",\"class_name\":\"text\"}");
        idle(10);
        activity.showPageMenu();
        pick(1);
        String handler = scripts().get(scripts().size() - 2);
        assertTrue(handler, handler.contains("onVellaNexKjCrxMenuClick('translate','https://example.com/article',0,'selection','Translate')"));
        String port = scripts().get(scripts().size() - 1);
        // The message argument is quoted JSON text ending before ",'*')"; wrapping it as {"m":
        // ...} lets JSONObject unquote it before it is parsed again.
        String json = port.substring(port.indexOf('(') + 1, port.lastIndexOf(",'*')"));
        JSONObject message = new JSONObject(new JSONObject("{\"m\":" + json + "}").getString("m"));
        assertEquals("translate", message.getString("yujianmenuId"));
        assertEquals("https://example.com/article", message.getString("pageUrl"));
        assertEquals("bonjour", message.getString("selectionText"));
        assertFalse(message.getBoolean("editable"));
        // A title with a single quote reaches the handler with the quote escaped by a backslash.
        new MenuActionRunner(activity, "define", "selection", "What's this").run(2);
        handler = scripts().get(scripts().size() - 2);
        assertTrue(handler, handler.endsWith("onVellaNexKjCrxMenuClick('define','https://example.com/article',2,'selection','What\\'s this')}}"));
    }

    /**
     * The first request's result goes only to the view current when it arrives: with another view
     * swapped in, neither shows text. Restored and asked again with a selection, the first view
     * gets "About: " plus the selection and an image.
     */
    @Test
    public void aStaleAssistantResultIsDroppedAndTheCurrentOneShown() {
        type("https://example.com/ai");
        activity.startAiAssistant();
        AiHelpView first = activity.aiHelpView;
        activity.aiHelpView = new AiHelpView(activity);
        idle(100);
        assertEquals("", first.text.getText().toString());
        assertEquals("", activity.aiHelpView.text.getText().toString());

        activity.aiHelpView = first;
        tab().setSelectText("what is this");
        activity.startAiAssistant();
        idle(100);
        assertEquals("About: what is this", first.text.getText().toString());
        assertNotNull(first.image.getDrawable());
    }

    @Test
    public void aUserScriptIsInstalledAndRunsOnMatchingPagesOnly() throws Exception {
        // Installing asks with name and version joined, stores one script, and runs it on matching
        // news pages only, so the count of its script does not grow elsewhere.
        new InstallScriptTask(activity, server.getBaseUrl() + "/scripts/dark-news.user.js").run();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Install the script DarkNews1.2?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, UserScriptStore.getInstance().all().size());

        type("https://news.example.org/today");
        long given = scripts().stream().filter(s -> s.contains("document.body.style.background='#222'")).count();
        assertTrue(given > 0);
        type("https://example.com/other");
        assertEquals(given, scripts().stream().filter(s -> s.contains("document.body.style.background='#222'")).count());

        // The script site's pages load as usual, while its update host shows a list dialog of one
        // entry.
        type("https://greasyfork.org/en/scripts");
        assertEquals("https://greasyfork.org/en/scripts", tab().getUrl());
        type("https://update.greasyfork.org/");
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
    }

    @Test
    public void scriptHeadersAreRead() {
        InstallScriptTask install = new InstallScriptTask(activity, "https://scripts.example/x.user.js");
        new ParseScriptHeaderTask(install, "// @version 2.0\n// @name Late Name\n// @include https://a.example/*\n"
                + "// @match https://b.example/*\n// @description Does things\n// @icon https://a.example/i.png\n").run();
        idle(1000);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Install the script LateName?", shadowOf(confirm).getTitle().toString());
        assertEquals("Doesthings", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UserScriptStore.Script script = UserScriptStore.getInstance().all().get(0);
        assertEquals("https://a.example/*,https://b.example/*", script.matches);
        assertEquals("https://a.example/i.png", script.icon);
    }

    /**
     * Form data is stored per address and reads back as the text "null" before any is saved.
     */
    @Test
    public void pageScriptsCallTheInterface() {
        type("https://shop.example.com/login");
        JSInterface js = activity.jsInterface;
        assertEquals("null", js.sysloadFormData("https://shop.example.com/login"));
        js.sysonSubmitData("https://shop.example.com/login", "[{\"id\":\"user\",\"value\":\"ann\"}]");
        assertEquals("[{\"id\":\"user\",\"value\":\"ann\"}]", js.sysloadFormData("https://shop.example.com/login"));

        // Copy permission is per host: alertCopy(true,false) leaves ask, (false,true) stores deny,
        // (true,true) stores allow for every path of the host, and another host still asks.
        assertEquals(JSInterface.COPY_ASK, js.canCopy("https://shop.example.com/a"));
        js.alertCopy(true, false, "https://shop.example.com/a");
        assertEquals(JSInterface.COPY_ASK, js.canCopy("https://shop.example.com/a"));
        js.alertCopy(false, true, "https://shop.example.com/a");
        assertEquals(JSInterface.COPY_DENY, js.canCopy("https://shop.example.com/b"));
        js.alertCopy(true, true, "https://shop.example.com/a");
        assertEquals(JSInterface.COPY_ALLOW, js.canCopy("https://shop.example.com/b"));
        assertEquals(JSInterface.COPY_ASK, js.canCopy("https://other.example.com/"));

        // Selection, the touched link and video values reach the activity after an idle; an empty
        // touch clears menuTarget, the image list becomes sniffUrls and a long press shows a
        // dialog.
        js.sysonSelectTextChange("chosen words", "tk");
        js.touedDom("{\"tag_name\":\"A\",\"class_name\":\"link\",\"href\":\"https://shop.example.com/x\"}");
        js.setVideoParm(1, 0.5f, 1f, 0f, 0.1f);
        idle(10);
        assertEquals("chosen words", tab().getSelectText());
        assertEquals("https://shop.example.com/x", activity.menuTarget.href);
        assertEquals(0.5f, activity.videoParm[1], 0f);
        js.touedDom("");
        js.sysaddTagToResource("https://shop.example.com/a.js", "js");
        js.sendImgLists("[\"https://shop.example.com/p.png\"]");
        js.syssendLongPress(10, 20);
        idle(10);
        assertNull(activity.menuTarget);
        assertEquals(List.of("https://shop.example.com/p.png"), activity.sniffUrls);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("shop.example.com", UrlUtils.getHost(activity.currentUrl));
    }
}
