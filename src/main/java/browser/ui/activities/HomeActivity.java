package browser.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.modulewebExposed.ctrollers.BrowserPresenter;
import com.kongzue.dialog.v3.MessageDialog;
import com.norvanex.geckomainbase.MainBaseActivity;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.ShowToastMessageEvent;
import com.norvanex.modulecolorful.MainCtrolView.BottomView.BaseBottom;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.AppAllUseUtil;
import com.norvanex.modulemain.R;
import com.norvanex.modulewebbase.impls.HomeActivityImpl;
import com.norvanex.modulewebbase.impls.TabsManagerImpls;
import com.norvanex.modulewebbase.impls.YjWebViewImpls;
import com.norvanex.modulewebbase.utils.UIController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import webview.BrowserView;

/**
 * The browser's main screen: the address bar, the progress bar, the current tab and the bottom
 * bar. BrowserPresenter drives the tabs; the engine's events come back through
 * {@link YjWebViewImpls.WebListener}.
 */
public class HomeActivity extends MainBaseActivity implements com.example.modulewebExposed.impls.BrowserView,
        UIController, HomeActivityImpl, YjWebViewImpls.WebListener {

    static final String HOME_URL = YjWebViewImpls.HOME_URL;

    Context context;
    BrowserPresenter presenter;
    final TabsManagerImpls tabsManager = new TabsManagerImpls();
    /** The presenter's current tab. */
    BrowserView browserView;
    public String currentUrl = "";
    EditText urlBar;
    ProgressBar progressBar;
    FrameLayout tabContainer;
    BaseBottom bottomView;
    private boolean homeShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        urlBar = findViewById(R.id.et_url);
        progressBar = findViewById(R.id.progress);
        tabContainer = findViewById(R.id.web_container);
        bottomView = findViewById(R.id.bottom_view);
        urlBar.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = actionId == EditorInfo.IME_ACTION_GO
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
            if (enter) {
                presenter.navigateToUrl(urlBar.getText().toString(), false);
            }
            return enter;
        });
        findViewById(R.id.bt_home).setOnClickListener(v -> navigateToHome());
        presenter = new BrowserPresenter(this);
        presenter.setupTabs(HOME_URL);
        EventBus.getDefault().register(this);
        if (!Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            presenter.onNewIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        presenter.onNewIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The touch point, for selecting text where the user touched. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            presenter.setPoint((int) ev.getRawX(), (int) ev.getRawY());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeActivityEvent(HomeActivityEvent event) {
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
                break;
            case NEWINTENT:
                if ("LightApp".equals(event.getMsg())) {
                    presenter.navigateToUrl(event.getMsg2(), false, true);
                }
                break;
            case OPENINBACK:
                tabsManager.newTab(this, event.getMsg(), -1, tab -> updateTabNumber(tabsManager.size()), true);
                break;
            case RELOADHOME:
                if (browserView != null && browserView.checkIsHomePage()) {
                    presenter.navigateToUrl(HOME_URL, false);
                }
                break;
            case FRESHFOX:
                if (presenter.mCurrentTab != null && !presenter.mCurrentTab.checkIsHomePage()) {
                    presenter.mCurrentTab.loadUrl(presenter.mCurrentTab.getUrl(), false);
                }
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
    public void onShowToastMessageEvent(ShowToastMessageEvent event) {
        Toast.makeText(this, event.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /** Keep the screen on, or stop keeping it on. */
    void switchAlwayLight() {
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
        app.setOpenIncognito(app.isOpenIncognitog() == 0 ? 1 : 0);
        presenter.incognito(app.isOpenIncognitog());
    }

    /** Switches every tab between the desktop and the mobile versions of pages. */
    void switchDesktop() {
        boolean desktop = !AppAllUseUtil.getInstance().isDesktopMode();
        AppAllUseUtil.getInstance().setDesktopMode(desktop);
        presenter.changeUA(desktop ? "desktop" : "mobile");
    }

    /** Selects the text where the page was last touched. */
    void selectText() {
        presenter.loadCopy();
    }

    // The engine's events for a tab; only the current tab's reach the screen.

    @Override
    public void onTabPageStarted(YjWebViewImpls tab, String url) {
        if (tab == browserView) {
            onPageStarted(url);
        }
    }

    @Override
    public void onTabProgress(YjWebViewImpls tab, int progress) {
        if (tab == browserView) {
            progressBar.setProgress(progress);
            progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onTabPageFinished(YjWebViewImpls tab, String url) {
        if (tab == browserView) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabUrlSettled(YjWebViewImpls tab, String url, String title) {
        if (tab == browserView) {
            updateUrl(url, false);
        }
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
        homeShowing = true;
        progressBar.setVisibility(View.GONE);
        updateUrl(HOME_URL, false);
    }

    @Override
    public boolean homePageHide() {
        boolean wasShowing = homeShowing;
        homeShowing = false;
        return wasShowing;
    }

    @Override
    public void updateUI(String title, String url) {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        updateUrl(TextUtils.isEmpty(url) && browserView != null ? browserView.getUrl() : url, false);
    }

    @Override
    public boolean onExternalApplicationUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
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
        if (tab.getParent() != null) {
            ((FrameLayout) tab.getParent()).removeView(tab);
        }
        tabContainer.addView(tab);
        browserView = tab;
        homeShowing = tab.checkIsHomePage();
    }

    @Override
    public void updateUrl(String url, boolean shortUrl) {
        currentUrl = url == null ? "" : url;
        urlBar.setText(HOME_URL.equals(currentUrl) ? "" : currentUrl);
    }

    @Override
    public void navigateToHome() {
        presenter.navigateToUrl(HOME_URL, false);
    }

    @Override
    public void closeBrowser() {
        finish();
    }

    /** Where the page starts on the screen, from the top. */
    @Override
    public int getbottomViewTopHeight() {
        int[] location = new int[2];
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
        presenter.closeAllOtherTabs();
        presenter.deleteTab(0);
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
