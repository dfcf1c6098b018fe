/*
 * Runs the browser's main screen: it wires the address bar, tab, menu and bottom-bar buttons,
 * creates BrowserPresenter to manage the tabs, and registers on the EventBus for app-wide
 * requests. Engine callbacks arrive per tab and are acted on only for the tab last passed to
 * setTabView, which records it as both browserView and currentTab. Page events pass through helper
 * tasks such as LoadUrlTask, PageProgressRunnable and UpdateUrlTask, which call back into the
 * package-private methods here. Per-page fields are reset when a page starts, and the handlers
 * move work onto the main looper.
 */
package browser.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.modulewebExposed.ctrollers.BrowserPresenter;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.ShareDialog;
import com.norvanex.geckomainbase.MainBaseActivity;
import com.example.moduledatabase.sql.BookmarksProviderWrapper;
import com.geek.thread.GeekThreadPools;
import com.norvanex.modulebase.events.DownloadEvent;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.PowerBean;
import com.norvanex.modulebase.events.ShowToastMessageEvent;
import com.norvanex.modulebase.events.UpdateInputEvent;
import com.norvanex.modulebase.utils.BitmapUtil;
import com.norvanex.modulebase.utils.FileUtil;
import com.norvanex.modulebase.utils.ToastUtil;
import com.norvanex.modulebase.utils.UrlUtils;
import com.norvanex.modulecolorful.MainCtrolView.BottomView.BaseBottom;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.example.moduledatabase.sp.UserPreference;
import com.norvanex.modulefunc.menu.ResideMenuItem;
import com.example.moduledatabase.sp.UserPreferenceDefault;
import com.norvanex.modulefunc.utils.AppAllUseUtil;
import com.norvanex.modulefunc.utils.MutiUtil;
import com.norvanex.modulefunc.utils.NavBarHelper;
import com.norvanex.modulefunc.utils.UserScriptStore;
import com.norvanex.modulemain.R;
import com.norvanex.modulewebbase.impls.HomeActivityImpl;
import com.norvanex.modulewebbase.impls.TabsManagerImpls;
import com.norvanex.modulewebbase.impls.YjWebViewImpls;
import com.norvanex.modulewebbase.utils.UIController;
import com.norvanex.moduleuser.ui.activitys.BookmarksHistoryActivity;
import com.norvanex.moduleuser.ui.activitys.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import browser.utils.YuJianCrxUtil;
import browser.view.PopMenuReside;
import custom.DeviceFlags;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import policy.PolicyUtils;
import webview.BrowserView;

/**
 * The browser's main screen: the address bar, the progress bar, the current tab and the bottom
 * bar. BrowserPresenter drives the tabs; the engine's events come back through
 * {@link YjWebViewImpls.WebListener}.
 */
public class HomeActivity extends MainBaseActivity implements com.example.modulewebExposed.impls.BrowserView,
        UIController, HomeActivityImpl, YjWebViewImpls.WebListener, PopMenuReside.MenuCallback {

    /**
     * The same value as the engine's home address; updateUrl shows an empty address bar whenever
     * the current address equals it.
     */
    static final String HOME_URL = YjWebViewImpls.HOME_URL;

    /** Kept per page and cleared with the tab list when a page starts loading. */
    static final List<String> sharedTabHistory = new ArrayList<>();
    /**
     * Set in onCreate to the newest instance, next to the instance field context.
     */
    static Context sContext;

    Context context;
    BrowserPresenter presenter;
    /**
     * Created with the activity; every tab count shown in the bottom bar is read from its size.
     */
    final TabsManagerImpls tabsManager = new TabsManagerImpls();
    /** The presenter's current tab. */
    BrowserView browserView;
    /**
     * Never null once updateUrl has run, since it stores null as an empty string; also set by page
     * starts and by updatePageState.
     */
    public String currentUrl = "";
    EditText urlBar;
    ProgressBar progressBar;
    FrameLayout tabContainer;
    BaseBottom bottomView;
    private boolean homeShowing;
    /** The current tab, for the left menu's per-site settings. */
    public YjWebViewImpls currentTab;
    PopMenuReside popMenu;
    private TextToSpeech speech;
    private ActionMode actionMode;

    // Per-page state, reset by LoadUrlTask when a page starts loading
    String previousUrl;
    String host;
    int adCount;
    final List<String> hotUrlList = new ArrayList<>();
    final List<String> tabList = new ArrayList<>();
    /** The extension items of the page's long-press menu. */
    final List<MenuActionRunner> menuItems = new ArrayList<>();
    final List<String> sniffUrls = new ArrayList<>();
    /** The element last touched on the page. */
    MenuTarget menuTarget;
    /** The touched element scrolls sideways itself. */
    boolean elementCanSwipe;
    /** The page's videos: count, height, width, left, top (fractions of the window). */
    float[] videoParm;
    /**
     * A single instance for the activity's lifetime, handed to the engine through
     * getJavascriptInterface.
     */
    final JSInterface jsInterface = new JSInterface(this);
    AiHelpView aiHelpView;
    /**
     * Incremented for each assistant request, so an answer can be matched against the newest
     * request and dropped if it is stale.
     */
    int aiSessionId;
    Timer sniffTimer;
    int sniffCount;
    /** The user scripts for the current page. */
    String pendingJs;
    private final FilterManager filterManager = new FilterManager();

    // Progress
    long lastProgressTime;
    /** Re-armed when a page starts; the once-per-page work above 45 clears it. */
    boolean bottomSwitchPending;
    NavBarHelper navBarHelper;
    /** The newest last: whether the page's input has the focus. */
    final ArrayList<UpdateInputEvent> inputEvents = new ArrayList<>();
    /**
     * Non-null exactly while the input panel is attached; showInputPanel checks it so that a
     * second panel is never added.
     */
    View inputPanel;

    /**
     * Dispatches on msg.what: 7 shows the progress bar or refreshes the toolbar, 55 handles a
     * settled page, and 69 runs a script in the current tab. Any other code is ignored.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    // 0: a load starts; 1: it has finished, so the toolbar state is refreshed
                    if (Integer.valueOf(0).equals(msg.obj)) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        // Makes the same call as onUpdateInputEvent, so the toolbar is redrawn
                        // from the collected input-focus events.
                        new ToolbarUpdateTask(HomeActivity.this, 1, inputEvents).run();
                    }
                    break;
                case 55:
                    // the page settled: shown, and its visit recorded in the history unless the tab is private
                    String url = (String) msg.obj;
                    // The title is read when the message is handled, and falls back to the address
                    // if no tab has been set yet.
                    String title = browserView == null ? url : browserView.getTitle();
                    updateUrl(url, false);
                    // A null currentTab counts as not private, so the visit is still recorded.
                    if (currentTab == null || currentTab.getIncognito() == 0) {
                        // The database write runs on the thread pool; title and url are captured
                        // as they are at this moment.
                        GeekThreadPools.executeWithGeekThreadPool(() -> BookmarksProviderWrapper.addHistory(title, url));
                    }
                    break;
                case 69:
                    // A script posted before any tab exists is dropped.
                    if (browserView != null) {
                        browserView.loadJs((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /** what=1: one step of the simulated progress of lite mode. */
    final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Adds 5 every 200 ms and stops re-posting once the bar reaches 90, so going from 0 to
            // 90 takes 18 steps, about 3.6 s; the last stretch is left to real progress values.
            if (msg.what == 1 && progressBar.getProgress() < 90) {
                progressBar.setProgress(progressBar.getProgress() + 5);
                sendEmptyMessageDelayed(1, 200);
            }
        }
    };
    final Handler nightModeHandler = new Handler(Looper.getMainLooper());
    final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        sContext = this;
        // The views are looked up first because the listeners and createMenu below use them.
        urlBar = findViewById(R.id.et_url);
        progressBar = findViewById(R.id.progress);
        tabContainer = findViewById(R.id.web_container);
        bottomView = findViewById(R.id.bottom_view);
        // Acts on the IME Go action or on an Enter key-down. Returning true consumes the event;
        // anything else falls through to the default handling.
        urlBar.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = actionId == EditorInfo.IME_ACTION_GO
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
            if (enter) {
                // presenter is assigned further down in onCreate, but this listener only fires on
                // user input after onCreate has returned.
                presenter.navigateToUrl(urlBar.getText().toString(), false);
            }
            return enter;
        });
        findViewById(R.id.bt_home).setOnClickListener(v -> navigateToHome());
        // Needs bottomView and its parent, so it must run after the views are found.
        createMenu();
        findViewById(R.id.bt_tabs).setOnClickListener(v -> MutiUtil.getInstance(this).show());
        findViewById(R.id.bt_first).setOnClickListener(v -> {
            // The first button opens bookmarks or goes back, depending on the type the bottom bar
            // currently has.
            if (bottomView.getFirstButtonType() == BaseBottom.ButtonType.BOOKS) {
                BookmarksHistoryActivity.open(this, false);
            } else if (presenter.mCurrentTab != null) {
                presenter.mCurrentTab.goBack();
            }
        });
        // The presenter must exist before registering on the bus, because the event handlers call
        // it as soon as events arrive.
        presenter = new BrowserPresenter(this);
        presenter.setupTabs(HOME_URL);
        EventBus.getDefault().register(this);
        startExtensions();
        // A launcher start (ACTION_MAIN) opens nothing extra; any other intent, such as a link, is
        // passed to the presenter.
        if (!Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            presenter.onNewIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // created the activity.
        setIntent(intent);
        presenter.onNewIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops bus events from reaching the activity while it is being torn
        // down.
        EventBus.getDefault().unregister(this);
        MutiUtil.destory();
        super.onDestroy();
    }

    /** The touch point, for selecting text where the user touched. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press point is recorded, in raw screen coordinates; the event still goes on to
        // normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            presenter.setPoint((int) ev.getRawX(), (int) ev.getRawY());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeActivityEvent(HomeActivityEvent event) {
        // Each event type from the bus maps to one action here; types that are not listed are
        // ignored.
        switch (event.getType()) {
            case ADDTAB:
                presenter.newTab(HOME_URL, true, -1);
                break;
            case CLEARTAB:
                doClear();
                break;
            case DOINCOGIN:
                switchIncognito();
                break;
            case ALWAYLIGHT:
                // posted when keep-screen-on is turned off
                keepScreenOn(false);
                popMenu.setAlway();
                break;
            case NEWINTENT:
                if ("LightApp".equals(event.getMsg())) {
                    presenter.navigateToUrl(event.getMsg2(), false, true);
                } else if ("openBooki".equals(event.getMsg())) {
                    BookmarksHistoryActivity.open(this, false);
                }
                break;
            case OPENINBACK:
                // Adds the tab through the tabs manager instead of the presenter; its callback
                // refreshes the count in the bottom bar.
                tabsManager.newTab(this, event.getMsg(), -1, tab -> updateTabNumber(tabsManager.size()), true);
                break;
            case RELOADHOME:
            case DIFINEDFUC:
                // the home page changed: a tab showing home shows the new one
                if (browserView != null && browserView.checkIsHomePage()) {
                    navigateToHome();
                }
                break;
            case FRESHFOX:
                // A tab showing the home page is left as it is; only real pages reload.
                if (presenter.mCurrentTab != null && !presenter.mCurrentTab.checkIsHomePage()) {
                    presenter.mCurrentTab.reload();
                }
                break;
            case DIRECTLOGIN:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case CHANGECORE:
                // ChangeCoreTask moves the page to the other engine shortly after
                Toast.makeText(this, R.string.change_core, Toast.LENGTH_SHORT).show();
                break;
            case SWITCHBOTTOMLEFT:
                new ToolbarUpdateTask(this, 2, null).run();
                break;
            case TOURL:
                presenter.navigateToUrl(event.getMsg(), false);
                break;
            case TOURLADDTAB:
                presenter.navigateToUrl(event.getMsg(), false, true);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateInputEvent(UpdateInputEvent event) {
        inputEvents.add(event);
        new ToolbarUpdateTask(this, 1, inputEvents).run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowToastMessageEvent(ShowToastMessageEvent event) {
        Toast.makeText(this, event.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /** The left menu over the bottom bar, opened by its menu button. */
    private void createMenu() {
        popMenu = new PopMenuReside(this);
        popMenu.setVisibility(View.GONE);
        popMenu.setCallBack(this);
        ViewGroup root = (ViewGroup) bottomView.getParent();
        // Inserted at bottomView's index, so the menu comes just before the bottom bar in its
        // parent's child order.
        root.addView(popMenu, root.indexOfChild(bottomView));
        // The last number of each item is the id passed back to onMenuItemSelected, e.g. 24 for
        // keep-screen-on.
        ArrayList<ResideMenuItem> first = new ArrayList<>();
        first.add(new ResideMenuItem(getString(R.string.menu_share), R.drawable.left_menu_share, 2));
        // The keep-screen-on item's label and icon are chosen from the setting at the time the
        // menu is built.
        boolean light = AppAllUseUtil.getInstance().isAlwayLight();
        first.add(new ResideMenuItem(getString(light ? R.string.canclechangliang : R.string.screen_bright),
                light ? R.drawable.left_menu_alwaylight_on : R.drawable.left_alwaylight, 24));
        first.add(new ResideMenuItem(getString(R.string.menu_noimg), R.drawable.left_menu_noimg, 3));
        first.add(new ResideMenuItem(getString(R.string.menu_incognito), R.drawable.left_menu_incognito, 4));
        first.add(new ResideMenuItem(getString(R.string.read_shelf), R.drawable.left_menu_read, 5));
        first.add(new ResideMenuItem(getString(R.string.menu_desktop),
                AppAllUseUtil.getInstance().isDesktopMode() ? R.drawable.left_menu_pc_yellow : R.drawable.left_menu_pc, 6));
        first.add(new ResideMenuItem(getString(R.string.menu_collect), R.drawable.left_menu_collect, 7));
        first.add(new ResideMenuItem(getString(R.string.menu_next), R.drawable.left_menu_next, 20));
        popMenu.setDate(first);
        findViewById(R.id.bt_menu).setOnClickListener(v -> {
            // Toggles the menu's visibility; the site-agent label is refreshed only when the menu
            // opens.
            boolean open = popMenu.getVisibility() != View.VISIBLE;
            popMenu.setVisibility(open ? View.VISIBLE : View.GONE);
            if (open) {
                refreshMenuUa();
            }
        });
    }

    /** The menu's site-agent label for the page; its entry exists once the second page is built (2 s after setDate). */
    private void refreshMenuUa() {
        popMenu.setUa(currentUrl);
    }

    /** The left menu's choices; every choice but the page flip (20) closes the menu. */
    @Override
    public void onMenuItemSelected(int id, View view) {
        // Read once, so every branch below acts on the tab that was current when the item was
        // chosen.
        YjWebViewImpls tab = presenter.mCurrentTab;
        switch (id) {
            case 2:
                showShareSheet();
                break;
            case 24:
                switchAlwayLight();
                break;
            case 3:
                switchNoImg();
                break;
            case 4:
                switchIncognito();
                break;
            case 5:
                // On the home page this item opens bookmarks; on a page it reduces the page to its
                // main text.
                if (tab == null || tab.checkIsHomePage()) {
                    BookmarksHistoryActivity.open(this, false);
                } else {
                    // The script falls back from article to main to body and replaces the body's
                    // HTML with that element's inner HTML, so content outside it is removed.
                    tab.loadJs(READER_JS);
                }
                break;
            case 6:
                switchDesktop();
                break;
            case 7:
                BookmarksProviderWrapper.addBookmark(tab.getTitle(), tab.getUrl(), 0);
                Toast.makeText(this, R.string.bookmark_added, Toast.LENGTH_SHORT).show();
                break;
            case 13:
                switchNight();
                break;
            case 17:
                savePdf(tab);
                break;
            case 19:
                EditText text = new EditText(this);
                // JSONObject.quote turns the typed text into a quoted and escaped JavaScript
                // string, so quotes inside it cannot end the call to window.find.
                new android.app.AlertDialog.Builder(this).setTitle(R.string.search).setView(text)
                        .setPositiveButton(R.string.sure, (d, w) -> tab.loadJs("javascript:window.find("
                                + org.json.JSONObject.quote(text.getText().toString()) + ")"))
                        .setNegativeButton(R.string.cancel, null).show();
                break;
            case 9:
                // The page's source is shown by loading its address with the view-source: prefix.
                tab.loadUrl("view-source:" + tab.getUrl(), false);
                break;
            case 14:
                // The subject is split on runs of whitespace, e.g. "foo  bar" offers foo and bar;
                // the chosen word is navigated to.
                String[] words = subject(tab).trim().split("\\s+");
                BottomMenu.show(this, words, (word, index) -> presenter.navigateToUrl(word, false, true));
                break;
            case 25:
                String words2 = subject(tab);
                // The speech engine is created on first use and speaks from its init callback,
                // because it can only speak once initialised. Later uses speak at once, and
                // QUEUE_FLUSH drops anything still being spoken.
                if (speech == null) {
                    speech = new TextToSpeech(this, status -> speech.speak(words2, TextToSpeech.QUEUE_FLUSH, null, "page"));
                } else {
                    speech.speak(words2, TextToSpeech.QUEUE_FLUSH, null, "page");
                }
                break;
            case 8:
                if (sniffUrls.isEmpty()) {
                    Toast.makeText(this, R.string.no_media, Toast.LENGTH_SHORT).show();
                } else {
                    // Offers the sniffed addresses; the chosen one goes to the same downloader as
                    // other downloads, with a name worked out from the address alone.
                    String[] media = sniffUrls.toArray(new String[0]);
                    BottomMenu.show(this, media, (url, index) -> {
                        DownloadEvent event = new DownloadEvent();
                        event.setUrl(url);
                        event.setFileName(common.DownloadUtils.getFileName(url, null, null));
                        onDownloadEvent(event);
                    });
                }
                break;
            case 5002:
                // window.yjAuto holds the interval id, so a second run clears it. While running it
                // scrolls 2 px every 30 ms, about 67 px a second.
                tab.loadJs(AUTO_SCROLL_JS);
                break;
            case 5003:
                // A site that has its own agent entry is reset to the global mode; a site without
                // one is pinned to desktop. On a mobile-mode browser, the item therefore toggles a
                // site between desktop and mobile.
                boolean own = AppAllUseUtil.getInstance().getUaMap().containsKey(tab.getKey());
                AppAllUseUtil.getInstance().setSiteUa(tab.getKey(), own ? null : "desktop");
                tab.setUaMode(own ? (AppAllUseUtil.getInstance().isDesktopMode() ? "desktop" : "mobile") : "desktop");
                break;
            default:
                break;
        }
        if (id != 20) {
            popMenu.setVisibility(View.GONE);
        }
    }

    /** The selected text, else the page title. */
    private static String subject(YjWebViewImpls tab) {
        return tab.getSelectText().isEmpty() ? tab.getTitle() : tab.getSelectText();
    }

    /** Keeps the main text of the page and nothing else. */
    static final String READER_JS = "javascript:(function(){var m=document.querySelector('article')||document.querySelector('main')"
            + "||document.body;document.body.innerHTML=m.innerHTML;})()";
    /** Starts or stops scrolling the page slowly down. */
    static final String AUTO_SCROLL_JS = "javascript:(function(){if(window.yjAuto){clearInterval(window.yjAuto);window.yjAuto=0;}"
            + "else{window.yjAuto=setInterval(function(){window.scrollBy(0,2);},30);}})()";

    /** Draws the page as it shows into a PDF in the documents folder. */
    private void savePdf(YjWebViewImpls tab) {
        // One page the size of the tab's view, at least 1×1, so that a view not yet measured still
        // gives a valid page.
        android.graphics.pdf.PdfDocument pdf = new android.graphics.pdf.PdfDocument();
        android.graphics.pdf.PdfDocument.Page page = pdf.startPage(new android.graphics.pdf.PdfDocument.PageInfo.Builder(
                Math.max(1, tab.getWidth()), Math.max(1, tab.getHeight()), 1).create());
        // The view draws into the page's canvas as it is at this moment.
        tab.draw(page.getCanvas());
        pdf.finishPage(page);
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        dir.mkdirs();
        // The millisecond timestamp keeps successive files apart, as page_<millis>.pdf.
        File file = new File(dir, "page_" + System.currentTimeMillis() + ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            pdf.writeTo(out);
            Toast.makeText(this, getString(R.string.pdf_saved, file.getName()), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, R.string.fail, Toast.LENGTH_SHORT).show();
        } finally {
            // The document is closed on every path, including after a failed write.
            pdf.close();
        }
    }

    /** Night mode on or off: the pages, the menu and the navigation bar follow. */
    void switchNight() {
        // The opposite of the app's current mode is saved before the tabs and the menus are
        // updated; the tabs receive its negation.
        boolean night = !BaseApplication.getAppContext().isNightMode();
        UserPreference.save("nightMode", night);
        for (YjWebViewImpls tab : tabsManager.getTabList()) {
            tab.setDayOrNight(!night);
        }
        popMenu.changeNight(night);
        try {
            popMenu.changeSingleBottom(night);
        } catch (NullPointerException notBuiltYet) {
            // the second page is built 2 s after setDate, already in the new colours
        }
        new NavBarHelper(this).refresh();
    }

    /** Keep the screen on, or stop keeping it on. */
    void switchAlwayLight() {
        // The presenter flips the setting, and the window flag is then set from the new value.
        presenter.alwayLightMode(this);
        keepScreenOn(AppAllUseUtil.getInstance().isAlwayLight());
    }

    private void keepScreenOn(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Turns no-image mode on or off for every tab. */
    void switchNoImg() {
        AppAllUseUtil.getInstance().setNoimg(!AppAllUseUtil.getInstance().isNoimg());
        presenter.noimgMode();
    }

    /** Turns incognito on or off for every tab. */
    void switchIncognito() {
        BaseApplication app = BaseApplication.getAppContext();
        // The flag is an int toggled between 0 and 1; the presenter receives the new value, and
        // the privacy notice shows only when incognito is being turned on.
        app.setOpenIncognito(app.isOpenIncognitog() == 0 ? 1 : 0);
        presenter.incognito(app.isOpenIncognitog());
        if (app.isOpenIncognitog() != 0) {
            showPrivacyDialog();
        }
    }

    /** Switches every tab between the desktop and the mobile versions of pages. */
    void switchDesktop() {
        // The global mode flips first, then the presenter is given the matching agent name.
        boolean desktop = !AppAllUseUtil.getInstance().isDesktopMode();
        AppAllUseUtil.getInstance().setDesktopMode(desktop);
        presenter.changeUA(desktop ? "desktop" : "mobile");
    }

    /** Selects the text where the page was last touched. */
    void selectText() {
        presenter.loadCopy();
    }

    // The engine's events for a tab; only the current tab's reach the screen.

    /** A load asked of a tab runs LoadUrlTask, which hands it on to the current tab's engine. */
    @Override
    public void onTabLoadUrl(YjWebViewImpls tab, String url) {
        // Only the current tab goes through LoadUrlTask and its per-page resets; a background tab
        // starts loading directly.
        if (tab == tabsManager.getCurrentTab()) {
            new LoadUrlTask(this, url).run();
        } else {
            tab.startLoad(url);
        }
    }

    @Override
    public void onTabPageStarted(YjWebViewImpls tab, String url) {
        // Only the tab on screen updates currentUrl and the progress bar.
        if (tab == browserView) {
            currentUrl = url;
            // A progress of 0 restarts the bar through PageProgressRunnable; in lite mode a second
            // value follows.
            onTabProgress(tab, 0);
            if (DeviceFlags.isLiteMode()) {
                onTabProgress(tab, -15);
            }
        }
    }

    /** Each progress value runs PageProgressRunnable. */
    @Override
    public void onTabProgress(YjWebViewImpls tab, int progress) {
        if (tab == browserView) {
            new PageProgressRunnable(this, progress).run();
            // The time of the last progress value received from the tab on screen.
            lastProgressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onTabPageFinished(YjWebViewImpls tab, String url) {
    }

    @Override
    public void onTabUrlSettled(YjWebViewImpls tab, String url, String title) {
        if (tab == browserView) {
            new UpdateUrlTask(this, url, title).run();
        }
    }

    @Override
    public void onTabDownload(YjWebViewImpls tab, String url, String mimeType) {
        // runOnUiThread runs the dialog task at once when already on the main thread and posts it
        // otherwise.
        runOnUiThread(new ShowDownloadDialogTask(this, url, mimeType));
    }

    @Override
    public boolean onTabLongPress(YjWebViewImpls tab) {
        showPageMenu();
        // Returning true tells the engine that the long press was handled.
        return true;
    }

    @Override
    public Object getJavascriptInterface() {
        return jsInterface;
    }

    /** The page's long-press menu: block the touched element, the extensions' items, select the text where the page was touched, the assistant. */
    void showPageMenu() {
        List<String> labels = new ArrayList<>();
        // Captured once, so the indices in the callback match the labels shown even if another
        // element is touched while the menu is open.
        MenuTarget target = menuTarget;
        if (target != null) {
            labels.add(getString(R.string.block_element));
        }
        for (MenuActionRunner item : menuItems) {
            labels.add(item.label);
        }
        labels.add(getString(R.string.select_text));
        labels.add(getString(R.string.ai_assistant));
        BottomMenu.show(this, labels.toArray(new String[0]), (text, index) -> {
            // With a target, index 0 is the block item and everything after it shifts by one. For
            // example, with a target and 2 extension items the labels are block, ext0, ext1,
            // select, assistant: index 3 gives item 2, equal to the size, so text is selected, and
            // index 4 starts the assistant.
            int item = target != null ? index - 1 : index;
            if (item < 0) {
                new AddRuleHelper(this, target).show();
            } else if (item < menuItems.size()) {
                menuItems.get(item).run(item);
            } else if (item == menuItems.size()) {
                selectText();
            } else {
                startAiAssistant();
            }
        });
    }

    /** Asks the assistant about the page; an earlier request still under way is dropped. */
    void startAiAssistant() {
        // The panel is created once and inserted before the bottom bar, like the menu.
        if (aiHelpView == null) {
            aiHelpView = new AiHelpView(this);
            ViewGroup root = (ViewGroup) bottomView.getParent();
            root.addView(aiHelpView, root.indexOfChild(bottomView));
        }
        // A new session id makes the answer to any earlier request stale.
        aiSessionId++;
        String subject = browserView.getSelectText().isEmpty() ? browserView.getTitle() : browserView.getSelectText();
        new AiAssistantTask(this, aiHelpView, aiSessionId, getString(R.string.ai_about, subject)).start();
    }

    /** The share sheet: share link, screenshot, share the app, copy link, short link. */
    void showShareSheet() {
        // Each name's position becomes its item index, which ShareMenuListener maps to an action.
        int[] names = {R.string.share_link, R.string.screenshot, R.string.share_app, R.string.copy_link, R.string.short_link};
        List<ShareDialog.Item> items = new ArrayList<>();
        for (int pos = 0; pos < names.length; pos++) {
            items.add(new ShareDialog.Item(0, getString(names[pos]), pos));
        }
        ShareMenuListener listener = new ShareMenuListener(this);
        ShareDialog.show(this, items, (dialog, index, item) -> {
            listener.onShareItemClick(index, item);
            return false;
        });
    }

    /** Saves the picture in the app's picture folder; returns its path. */
    String saveBitmap(Bitmap bitmap) {
        // Saved at quality 100 under a millisecond-stamped name; the path comes from BitmapUtil.
        return BitmapUtil.saveBmpToSd("screenshot_" + System.currentTimeMillis(), bitmap, 100);
    }

    /** A new rule for the page's site: the page's rules run again. */
    void onRuleAdded(String pageUrl) {
        if (browserView != null) {
            // Sets g_element_rules to null before calling execute_element_rules, so the page's
            // rules are not run from the old value.
            browserView.loadJs("javascript:g_element_rules=null;execute_element_rules()");
        }
    }

    // What the page-loading tasks call

    void resetTitle(String title) {
        setTitle(title);
    }

    /** The address bar shows the address being loaded. */
    void onUrlLoading(String url) {
        updateUrl(url, false);
    }

    FilterManager getFilterManager() {
        return filterManager;
    }

    /** Keeps currentUrl on the page the tab shows. */
    void updatePageState() {
        // A missing tab or an empty address leaves currentUrl as it was.
        if (browserView != null && !TextUtils.isEmpty(browserView.getUrl())) {
            currentUrl = browserView.getUrl();
        }
    }

    /** A page starts: the once-per-page work is armed again and the page's user scripts queued. */
    void onPageStartLoad(String url) {
        // Re-armed so that PageProgressRunnable's once-per-page work runs again for this page.
        bottomSwitchPending = true;
        refreshMenuUa();
        popMenu.setReadShelf(false);
        // The extension items are rebuilt for each page from the extensions' current menus, in
        // their order.
        menuItems.clear();
        for (YuJianCrxUtil.CrxMenu menu : YuJianCrxUtil.getInstance().getMenus()) {
            menuItems.add(new MenuActionRunner(this, menu.id, menu.category, menu.label));
        }
        String scripts = UserScriptStore.getInstance().scriptsFor(url);
        // The store joins all matching scripts into one string; when none match, pendingJs is null
        // and nothing is queued.
        pendingJs = scripts.isEmpty() ? null : "javascript:" + scripts;
    }

    /** A page address that is itself a video is kept among the page's sniffed videos. */
    void sniffPage(String url, boolean fromPage) {
        // Case-insensitive match on the extension at the end of the address, with an optional
        // query: a.MP4?x=1 matches, while a.mp4#t does not. An address already in the list is
        // skipped.
        if (url != null && url.matches("(?i).*\\.(mp4|m3u8|webm|flv|mkv)(\\?.*)?$") && !sniffUrls.contains(url)) {
            sniffUrls.add(url);
        }
    }

    /** The page has loaded as far as it needs: the progress bar goes away at 100. */
    void notifyProgress(int progress) {
        // Values below 100 leave the bar as it is.
        if (progress >= 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /** The input panel over the bottom bar: moves the page's cursor, or turns itself off for the site. */
    void showInputPanel() {
        // At most one panel exists at a time.
        if (inputPanel != null) {
            return;
        }
        inputPanel = getLayoutInflater().inflate(R.layout.input_panel, (ViewGroup) bottomView.getParent(), false);
        inputPanel.findViewById(R.id.input_left).setOnClickListener(v -> sendKeyToPage(KeyEvent.KEYCODE_DPAD_LEFT));
        inputPanel.findViewById(R.id.input_right).setOnClickListener(v -> sendKeyToPage(KeyEvent.KEYCODE_DPAD_RIGHT));
        inputPanel.findViewById(R.id.input_never).setOnClickListener(v -> {
            // Denies the site by its host through PolicyUtils, then closes the panel.
            PolicyUtils.setStatus(UrlUtils.getHost(currentUrl), PowerBean.Status.deny);
            hideInputPanel();
        });
        ViewGroup parent = (ViewGroup) bottomView.getParent();
        // The panel takes the bottom bar's place, and hideInputPanel shows the bar again.
        parent.addView(inputPanel, parent.indexOfChild(bottomView));
        bottomView.setVisibility(View.GONE);
    }

    void hideInputPanel() {
        if (inputPanel != null) {
            ((ViewGroup) inputPanel.getParent()).removeView(inputPanel);
            inputPanel = null;
        }
        // The bar is shown again even if no panel was up.
        bottomView.setVisibility(View.VISIBLE);
    }

    private void sendKeyToPage(int keyCode) {
        // The page view is taken as the browser view's first child, and each key reaches it as a
        // press and release pair.
        if (browserView instanceof View) {
            View page = ((ViewGroup) browserView).getChildAt(0);
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    /** Downloads the file into the app's downloads folder, off the main thread. */
    void onDownloadEvent(DownloadEvent event) {
        // The folder is looked up on the main thread before the work is handed to the pool.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            // Only the last path element of the file name is used, so a name like ../x.zip is
            // saved as x.zip inside the folder.
            File file = new File(dir, new File(event.getFileName()).getName());
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(event.getUrl()).build()).execute()) {
                // A non-2xx reply is turned into an IOException, so it takes the same cleanup path
                // as network errors.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                dir.mkdirs();
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    FileUtil.copyToFile(in, out);
                }
                ToastUtil.showEventBus(getString(R.string.download_done, file.getName()));
            } catch (IOException e) {
                // Deletes any partly written file. Toasts go through the event-bus helper instead
                // of being shown directly, because this runs on a pool thread.
                file.delete();
                ToastUtil.showEventBus(getString(R.string.download_fail, file.getName()));
            }
        });
    }

    // com.example.modulewebExposed.impls.BrowserView: the presenter's screen

    @Override
    public void updateTabNumber(int number) {
        bottomView.setTabNumber(number);
    }

    @Override
    public void showQlVideo(String input) {
        MessageDialog.show(this, getString(R.string.share_video), input);
    }

    @Override
    public void homePageShow() {
        // Recorded so that homePageHide can report whether the home page was showing.
        homeShowing = true;
        popMenu.setReadShelf(true);
        progressBar.setVisibility(View.GONE);
        updateUrl(HOME_URL, false);
    }

    @Override
    public boolean homePageHide() {
        // Returns the previous value and clears it, so only the first call after the home page
        // showed returns true.
        boolean wasShowing = homeShowing;
        homeShowing = false;
        return wasShowing;
    }

    @Override
    public void updateUI(String title, String url) {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // An empty url falls back to the tab's own address when a tab exists.
        updateUrl(TextUtils.isEmpty(url) && browserView != null ? browserView.getUrl() : url, false);
    }

    @Override
    public boolean onExternalApplicationUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Returns false when no app can handle the address; the catch covers a handler that
        // disappears between this check and the start.
        if (intent.resolveActivity(getPackageManager()) == null) {
            return false;
        }
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onPageStarted(String url) {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        updateUrl(url, false);
    }

    @Override
    public void notifyTabViewInitialized() {
        // All four tab notifications only refresh the count shown in the bottom bar.
        updateTabNumber(tabsManager.size());
    }

    @Override
    public void notifyTabViewChanged(int position) {
        updateTabNumber(tabsManager.size());
    }

    @Override
    public void notifyTabViewAdded(int position) {
        updateTabNumber(tabsManager.size());
    }

    @Override
    public void notifyTabViewRemoved(int position) {
        updateTabNumber(tabsManager.size());
    }

    @Override
    public void removeTabView() {
        tabContainer.removeAllViews();
    }

    @Override
    public void setTabView(YjWebViewImpls tab) {
        tabContainer.removeAllViews();
        // A view can have only one parent, so the tab is detached from its old container first.
        if (tab.getParent() != null) {
            ((FrameLayout) tab.getParent()).removeView(tab);
        }
        tabContainer.addView(tab);
        // After this call browserView and currentTab name the same tab; the engine-callback checks
        // compare against browserView.
        browserView = tab;
        currentTab = tab;
        if (tab.getSession() != null) {
            // geckoSession keeps the last tab session it was given; a tab without one leaves it as
            // it was.
            geckoSession = tab.getSession();
        }
        previousUrl = tab.getUrl();
        homeShowing = tab.checkIsHomePage();
    }

    @Override
    public void updateUrl(String url, boolean shortUrl) {
        // Null is stored as an empty string, and the home address shows as an empty bar.
        currentUrl = url == null ? "" : url;
        urlBar.setText(HOME_URL.equals(currentUrl) ? "" : currentUrl);
    }

    @Override
    public void navigateToHome() {
        // Home is the page set in the app's settings, which is not necessarily HOME_URL.
        presenter.navigateToUrl(AppAllUseUtil.getInstance().getHomePage(), false);
    }

    @Override
    public void closeBrowser() {
        finish();
    }

    /** Where the page starts on the screen, from the top. */
    @Override
    public int getbottomViewTopHeight() {
        int[] location = new int[2];
        // location[1] is the y coordinate of the tab container's top edge, in screen pixels.
        tabContainer.getLocationOnScreen(location);
        return location[1];
    }

    // UIController and HomeActivityImpl

    @Override
    public TabsManagerImpls getTabModel() {
        return tabsManager;
    }

    @Override
    public TabsManagerImpls getTabsManager() {
        return tabsManager;
    }

    /** Closes every tab: the last one shows the home page. */
    @Override
    public void doClear() {
        // Closes every tab but the current one, then deletes position 0, the only tab left.
        presenter.closeAllOtherTabs();
        presenter.deleteTab(0);
    }

    @Override
    public View getPadHeadMutiView() {
        // The address bar is returned only on pad layouts; other layouts get null.
        return UserPreferenceDefault.isPad() ? urlBar : null;
    }

    @Override
    public ActionMode getActionMode() {
        return actionMode;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        // Kept so that getActionMode can report an action mode in progress; onActionModeFinished
        // clears it.
        actionMode = mode;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        actionMode = null;
    }

    @Override
    public String getYsMsg() {
        return getString(R.string.ys_msg);
    }

    @Override
    public void switchToTab(int position) {
        presenter.tabChanged(position);
    }

    /** Closes the tab; the tab panel shows the tabs left. */
    @Override
    public void closeTab(int position) {
        presenter.deleteTab(position);
        MutiUtil.getInstance(this).reloadData(null);
    }

    /** Launcher shortcuts: "screen_search" goes to the address bar, "screen_newtab" opens a tab. */
    @Override
    public void onMyNewIntent(String action) {
        if ("screen_search".equals(action)) {
            urlBar.requestFocus();
        } else if ("screen_newtab".equals(action)) {
            presenter.newTab(HOME_URL, true, -1);
        }
    }
}
