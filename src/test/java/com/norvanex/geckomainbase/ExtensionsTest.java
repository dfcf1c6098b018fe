/*
 * Runs a real HomeActivity under Robolectric against a LocalServer to check how the bundled
 * GeckoView web extensions are installed, updated, enabled, disabled and used by the home page,
 * downloads, privacy settings and the plug shop. Each test first launches a screen through home()
 * and waits until its readyExtensions holds three ids. The installed helpers read the runtime's
 * extension list through its WebExtensionController. A subscriber on the default EventBus collects
 * every HomeActivityEvent, so tests can wait for the types the activity posts. The server starts
 * before any screen is launched, because the bundled extensions install from it.
 */
package com.norvanex.geckomainbase;

import static cn.vellanex.TestScreens.idle;
import static cn.vellanex.TestScreens.waitFor;
import static cn.vellanex.TestScreens.launchHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledatabase.sp.UserPreference;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.AppAllUseUtil;
import com.norvanex.modulemain.R;
import com.norvanex.modulewebgecko.PlugShopActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;
import org.mozilla.geckoview.WebRequest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import browser.ui.activities.HomeActivity;
import common.ScriptUtils;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {

    /**
     * Ids of the three bundled extensions: the first test finds exactly three installed and looks
     * up each of these.
     */
    static final String FIRST = "{5efceaa7-f3a2-4e59-a54b-85319448e305}";
    static final String SECOND = "{531906d3-e22f-4a6c-a102-8057b88a1a63}";
    static final String AGENT = "user-agent-switcher@ktllq.cn";

    LocalServer server;
    /**
     * Every screen launched by home() is kept here, so stop() can destroy all of them, including
     * in tests that launch two.
     */
    final List<ActivityController<HomeActivity>> controllers = new ArrayList<>();
    /**
     * A copy-on-write list lets waitFor lambdas stream over the events while the subscriber
     * appends, because each iteration works on its own snapshot.
     */
    final List<HomeActivityEvent> events = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        server = LocalServer.start();
        // Registration lasts for one test only; stop() unregisters before destroying the screens,
        // so events they post while closing are not collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        // Screens are destroyed before the server stops, in the order they were launched.
        controllers.forEach(ActivityController::destroy);
        server.stop();
    }

    @Subscribe
    public void onEvent(HomeActivityEvent event) {
        events.add(event);
    }



    /**
     * Launches another home screen, records its controller for stop(), and lets one idle(1000)
     * pass so start-up work can run before the caller uses it.
     */
    HomeActivity home() throws Exception {
        controllers.add(launchHome());
        HomeActivity home = controllers.get(controllers.size() - 1).get();
        idle(1000);
        return home;
    }

    /**
     * Reaches the extension controller of the app-wide runtime held by BaseApplication; the cast
     * is needed because getGeckoRuntime is not typed as GeckoRuntime here.
     */
    static WebExtensionController controller() {
        return ((GeckoRuntime) BaseApplication.getAppContext().getGeckoRuntime()).getWebExtensionController();
    }

    /**
     * list() answers through a GeckoResult, so the callback stores the list in an AtomicReference
     * and idle(10) gives it a chance to run; if it has not run, this returns null.
     */
    static List<WebExtension> installed() {
        AtomicReference<List<WebExtension>> list = new AtomicReference<>();
        controller().list().accept(list::set);
        idle(10);
        return list.get();
    }

    /**
     * A linear search by id over a freshly read list; it returns null when the extension is
     * absent, which the delete test waits for.
     */
    static WebExtension installed(String id) {
        for (WebExtension extension : installed()) {
            if (extension.id.equals(id)) {
                return extension;
            }
        }
        return null;
    }

    /**
     * After the first launch all three extensions are ready and a FRESHFOX event has been posted.
     * SECOND is then disabled as if by the user, and private browsing is turned on with
     * setOpenIncognito(1). A second launch must enable SECOND again and leave FIRST and AGENT
     * allowed in private browsing.
     */
    @Test
    public void theBundledExtensionsAreInstalledEnabledAndGivenPrivateAccess() throws Exception {
        HomeActivity first = home();
        waitFor(() -> first.readyExtensions.size() == 3);
        assertEquals(3, installed().size());
        assertTrue(events.stream().anyMatch(e -> e.getType() == HomeActivityEvent.Type.FRESHFOX));

        controller().disable(installed(SECOND), WebExtensionController.EnableSource.USER);
        idle(10);
        BaseApplication.getAppContext().setOpenIncognito(1);
        HomeActivity second = home();
        waitFor(() -> second.readyExtensions.size() == 3);
        assertTrue(installed(SECOND).metaData.enabled);
        assertTrue(installed(FIRST).metaData.allowedInPrivateBrowsing);
        assertTrue(installed(AGENT).metaData.allowedInPrivateBrowsing);
    }

    /**
     * The store version is compared with the version passed as the second argument, not with the
     * installed metadata. With the store at 1.3.0 and 1.2.0 passed, FIRST upgrades. AGENT is
     * really at 0.5.0, but passing 0.6.0 with the flag false installs nothing. With the flag true
     * it reinstalls 0.6.0, marks AGENT ready again and sets reloading until about five seconds of
     * idling clear it.
     */
    @Test
    public void theStoreInstallsNewerVersionsAndReinstalls() throws Exception {
        HomeActivity home = home();
        waitFor(() -> home.readyExtensions.size() == 3);
        server.storeExtension(FIRST).addProperty("version", "1.3.0");
        home.checkExtensionVersion(FIRST, "1.2.0", false, null);
        waitFor(() -> "1.3.0".equals(installed(FIRST).metaData.version));

        server.storeExtension(AGENT).addProperty("version", "0.6.0");
        home.checkExtensionVersion(AGENT, "0.6.0", false, null);
        // A real sleep and an idle together give any background install and main-looper callbacks
        // time to finish before the test asserts that nothing changed.
        Thread.sleep(300);
        idle(300);
        assertEquals("0.5.0", installed(AGENT).metaData.version);
        // Cleared so that the next wait proves AGENT was marked ready by the reinstall, not by
        // start-up.
        home.readyExtensions.clear();
        home.checkExtensionVersion(AGENT, "0.6.0", true, null);
        waitFor(() -> "0.6.0".equals(installed(AGENT).metaData.version) && home.readyExtensions.contains(AGENT));
        assertTrue(((MainBaseActivity) home).reloading);
        idle(5000);
        assertFalse(((MainBaseActivity) home).reloading);
    }

    /**
     * While FIRST is enabled, syncHomeExtensions makes its home.html the home page: a TOURL event
     * carries that address, AppAllUseUtil stores it, the extension gains a download delegate and
     * the home button opens it in the current tab. Disabling FIRST and syncing again posts
     * RELOADHOME, restores the default home page and posts a DIFINEDFUC event with message "9".
     */
    @Test
    public void theHomePageFollowsAnEnabledExtensionPage() throws Exception {
        HomeActivity home = home();
        waitFor(() -> home.readyExtensions.size() == 3);
        home.syncHomeExtensions();
        // The expected page is built from the installed extension's baseUrl instead of a fixed
        // address.
        String page = installed(FIRST).metaData.baseUrl + "home.html";
        waitFor(() -> events.stream().anyMatch(e -> e.getType() == HomeActivityEvent.Type.TOURL && page.equals(e.getMsg())));
        assertEquals(page, AppAllUseUtil.getInstance().getHomePage());
        assertNotNull(installed(FIRST).getDownloadDelegate());
        home.findViewById(R.id.bt_home).performClick();
        idle(1000);
        assertEquals(page, home.getTabModel().getCurrentTab().getUrl());

        controller().disable(installed(FIRST), WebExtensionController.EnableSource.USER);
        idle(10);
        home.syncHomeExtensions();
        waitFor(() -> events.stream().anyMatch(e -> e.getType() == HomeActivityEvent.Type.RELOADHOME));
        assertEquals("https://m.homepage.example", AppAllUseUtil.getInstance().getHomePage());
        assertTrue(events.stream().anyMatch(e -> e.getType() == HomeActivityEvent.Type.DIFINEDFUC && "9".equals(e.getMsg())));
    }

    /**
     * Runs HomeExtensionSyncTask directly with FIRST disabled. A user home page that is not an
     * extension page is kept. One that points at an extension absent from the given list (empty
     * here) falls back to the default address.
     */
    @Test
    public void homePageFallbackBranches() throws Exception {
        HomeActivity home = home();
        waitFor(() -> home.readyExtensions.size() == 3);
        controller().disable(installed(FIRST), WebExtensionController.EnableSource.USER);
        idle(10);
        AppAllUseUtil.getInstance().setHomePage("https://kept.example/", true);
        new HomeExtensionSyncTask(home, installed(), MainBaseActivity.EXTENSION_PAGES).run();
        assertEquals("https://kept.example/", AppAllUseUtil.getInstance().getHomePage());

        AppAllUseUtil.getInstance().setHomePage("moz-extension://gone/home.html", true);
        new HomeExtensionSyncTask(home, new ArrayList<>(), MainBaseActivity.EXTENSION_PAGES).run();
        assertEquals("https://m.homepage.example", AppAllUseUtil.getInstance().getHomePage());
    }

    @Test
    public void refreshModeAndDarkReaderFollowTheSettings() throws Exception {
        HomeActivity home = home();
        waitFor(() -> home.readyExtensions.size() == 3);
        for (String id : new String[]{"openfresh@norvanex.com", "openfreshpower@norvanex.com", "addon@darkreader.org"}) {
            controller().install(server.getBaseUrl() + "/extensions/xpi/" + id + ".xpi");
        }
        // Six means the three bundled extensions plus the three just installed.
        waitFor(() -> installed().size() == 6);
        UserPreference.save("refreshMode", 2);
        UserPreference.save("nightMode", true);
        home.syncHomeExtensions();
        waitFor(() -> !installed("openfresh@norvanex.com").metaData.enabled);
        assertTrue(installed("openfreshpower@norvanex.com").metaData.enabled);
        assertTrue(installed("addon@darkreader.org").metaData.enabled);

        UserPreference.save("refreshMode", 1);
        UserPreference.save("nightMode", false);
        home.syncHomeExtensions();
        waitFor(() -> installed("openfresh@norvanex.com").metaData.enabled && !installed("openfreshpower@norvanex.com").metaData.enabled);
        assertFalse(installed("addon@darkreader.org").metaData.enabled);
    }

    /**
     * A second onDownload for the same address fetches nothing. The first call saves export.csv in
     * the app's Downloads directory; after that file is deleted, the repeat leaves no file after
     * half a second, and lastDownloadUrl still names the address.
     */
    @Test
    public void anExtensionsDownloadIsFetchedOncePerAddress() throws Exception {
        HomeActivity home = home();
        waitFor(() -> home.readyExtensions.size() == 3);
        home.syncHomeExtensions();
        // The download delegate is attached by syncHomeExtensions, so the extension is read only
        // after it has one.
        waitFor(() -> installed(FIRST).getDownloadDelegate() != null);
        WebExtension extension = installed(FIRST);
        String url = server.getBaseUrl() + "/files/export.csv";
        WebExtension.DownloadRequest request = new WebExtension.DownloadRequest(new WebRequest(url));
        assertNotNull(extension.getDownloadDelegate().onDownload(extension, request));
        File file = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "export.csv");
        waitFor(file::exists);
        assertTrue(file.delete());
        extension.getDownloadDelegate().onDownload(extension, request);
        Thread.sleep(500);
        idle(500);
        assertFalse(file.exists());
        assertEquals(url, ((MainBaseActivity) home).lastDownloadUrl);
    }

    /**
     * Posting DOINCOGIN opens a list dialog of privacy levels. Item 1 stores "strict", sets ignore
     * to 2, activates feature toggle 35, and gives the runtime anti-tracking categories 1022 and
     * protection level 2. Item 2, chosen from showPrivacyDialog, stores "basic" and sets the level
     * to 0.
     */
    @Test
    public void eachPrivacyChoiceIsStoredAndApplied() throws Exception {
        HomeActivity home = home();
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.DOINCOGIN, ""));
        ListView levels = ShadowAlertDialog.getLatestAlertDialog().getListView();
        shadowOf(levels).performItemClick(1);
        idle(10);
        assertEquals("strict", UserPreference.read("USERPREFERENCE_DESTORY_IGNORE", ""));
        assertEquals(2, UserPreference.read("ignore", 0));
        assertTrue(((MainBaseActivity) home).featureToggles.isActive(35));
        GeckoRuntime runtime = (GeckoRuntime) home.getGeckoRuntime();
        assertEquals(1022, runtime.getSettings().getContentBlocking().getAntiTrackingCategories());
        assertEquals(2, runtime.getSettings().getContentBlocking().getEnhancedTrackingProtectionLevel());

        home.showPrivacyDialog();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(2);
        idle(10);
        assertEquals("basic", UserPreference.read("USERPREFERENCE_DESTORY_IGNORE", ""));
        assertEquals(0, runtime.getSettings().getContentBlocking().getEnhancedTrackingProtectionLevel());
    }

    /**
     * Entering plug: followed by an id and pressing Go leaves the tab as it was and shows a
     * dialog. Confirming it starts PlugShopActivity with the id as EXTRA_ID. In the shop's
     * four-row list, FIRST's row shows its id and a 48-pixel icon from the store, its switch
     * disables it, its details dialog reports "Enabled: off", and its delete button uninstalls it.
     */
    @Test
    public void thePlugInputOpensTheListWhichInstallsSwitchesAndDeletes() throws Exception {
        HomeActivity home = home();
        waitFor(() -> home.readyExtensions.size() == 3);
        EditText urlBar = home.findViewById(R.id.et_url);
        String page = home.getTabModel().getCurrentTab().getUrl();
        urlBar.setText("plug:addon@darkreader.org");
        urlBar.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle(100);
        // the input is not loaded or searched
        assertEquals(page, home.getTabModel().getCurrentTab().getUrl());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("addon@darkreader.org", open.getStringExtra(PlugShopActivity.EXTRA_ID));
        PlugShopActivity shop = Robolectric.buildActivity(PlugShopActivity.class, open).setup().get();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);

        // Without a measure and layout pass, the RecyclerView has no view holders for
        // findViewHolderForAdapterPosition to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The row order is not fixed, so FIRST's position is searched for; if FIRST were absent,
        // the loop would run past the end and get would throw.
        int position = 0;
        while (!((com.norvanex.modulewebgecko.adapter.PlugAdapter) list.getAdapter()).getList().get(position).id.equals(FIRST)) {
            position++;
        }
        android.view.View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals("ID:" + FIRST, ((android.widget.TextView) row.findViewById(R.id.tv_id)).getText().toString());
        // the store's icon, not the fallback
        android.widget.ImageView icon = row.findViewById(R.id.iv_head);
        waitFor(() -> icon.getDrawable() != null);
        assertNotEquals(R.drawable.guide_plug, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(48, icon.getDrawable().getIntrinsicWidth());
        ((android.widget.Switch) row.findViewById(R.id.sb_open)).setChecked(false);
        waitFor(() -> !installed(FIRST).metaData.enabled);
        row.findViewById(R.id.tv_detail).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Enabled: off"));
        row.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> installed(FIRST) == null);
    }

    /**
     * compareVersions returns 1, -1 or 0 and compares part by part as numbers, as if missing parts
     * were zero. For example, 1.10.0 beats 1.9.9 because 10 > 9, 0.5 is below 0.5.1, 2.0 equals
     * 2.0.0, and 3.1-beta2 is above 3.0.9.
     */
    @Test
    public void versionsCompareByNumber() {
        assertEquals(1, ScriptUtils.compareVersions("1.10.0", "1.9.9"));
        assertEquals(-1, ScriptUtils.compareVersions("0.5", "0.5.1"));
        assertEquals(0, ScriptUtils.compareVersions("2.0", "2.0.0"));
        assertEquals(1, ScriptUtils.compareVersions("1.2.0", "0"));
        assertEquals(1, ScriptUtils.compareVersions("3.1-beta2", "3.0.9"));
    }
}
