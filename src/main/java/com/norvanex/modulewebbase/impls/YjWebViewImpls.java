package com.norvanex.modulewebbase.impls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvanex.modulebase.events.UpdateInputEvent;
import com.norvanex.modulebase.utils.Md5Util;
import com.norvanex.modulebase.utils.UrlUtils;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulemain.R;
import com.norvanex.modulesearch.utils.RealurlUtils;
import com.norvanex.modulewebbase.emums.WebViewType;

import org.greenrobot.eventbus.EventBus;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSessionSettings;
import org.mozilla.geckoview.GeckoView;
import org.mozilla.geckoview.WebResponse;

import webview.BrowserView;

/**
 * One tab: a frame holding one engine view (GeckoView, or the system WebView), and over it the
 * native home page or search view when those are shown. The engine's events go to the
 * activity when it is a {@link WebListener}.
 */
@SuppressLint("ViewConstructor")
public class YjWebViewImpls extends FrameLayout implements BrowserView {

    public static final String HOME_URL = "file:///android_asset/pages/homepage.html";
    static final String DESKTOP_UA = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";

    public interface WebAddCallback {
        void webadd(YjWebViewImpls mweb);
    }

    public interface Callbackinterfaceobj {
        void objcallbackfun(Bitmap bitmap, Object obj);
    }

    /** The engine's events, as they come for this tab. */
    public interface WebListener {
        /** A load is asked for; the listener hands it on to {@link #startLoad}. */
        void onTabLoadUrl(YjWebViewImpls tab, String url);

        void onTabPageStarted(YjWebViewImpls tab, String url);

        void onTabProgress(YjWebViewImpls tab, int progress);

        void onTabPageFinished(YjWebViewImpls tab, String url);

        void onTabUrlSettled(YjWebViewImpls tab, String url, String title);

        /** The engine got a file to download. */
        void onTabDownload(YjWebViewImpls tab, String url, String mimeType);

        /** A long press on the page; true when it was handled. */
        boolean onTabLongPress(YjWebViewImpls tab);

        /** The object the page's scripts call as JSInterface. */
        Object getJavascriptInterface();
    }

    private final WebListener listener;
    private int coreTag;
    private GeckoSession session;
    private WebView webView;
    private View engineView;
    private View overlay;
    private String url = "";
    private String title = "";
    private boolean destroyed;
    private int incognito;
    private boolean loadsImages = true;
    private String uaMode = "";
    private String dalyUrl = "";
    private boolean ingoBack;
    private int adNum;
    private String selectText = "";
    static final String NIGHT_JS = "javascript:(function(){var s=document.getElementById('yj_night');"
            + "if(!s){s=document.createElement('style');s.id='yj_night';document.documentElement.appendChild(s);}"
            + "s.textContent='html{filter:invert(90%) hue-rotate(180deg)}img,video{filter:invert(100%) hue-rotate(180deg)}';})()";
    static final String DAY_JS = "javascript:(function(){var s=document.getElementById('yj_night');if(s){s.remove();}})()";

    public YjWebViewImpls(Context context, int core) {
        super(context);
        listener = context instanceof WebListener ? (WebListener) context : null;
        createEngine(core == -1 ? WebViewType.GECKOVIEW.getState() : core);
    }

    private void createEngine(int core) {
        releaseEngine();
        coreTag = core;
        destroyed = false;
        if (core == WebViewType.SYSWEBVIEW.getState()) {
            webView = new WebView(getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            if (listener != null) {
                // the page's scripts call it by each of these names
                for (String name : new String[]{"JSInterface", "via", "yujianobj"}) {
                    webView.addJavascriptInterface(listener.getJavascriptInterface(), name);
                }
                webView.setDownloadListener((fileUrl, userAgent, disposition, mimeType, length) ->
                        listener.onTabDownload(this, fileUrl, mimeType));
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                    pageStarted(pageUrl);
                }

                @Override
                public void onPageFinished(WebView view, String pageUrl) {
                    pageFinished(pageUrl);
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progress(newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    titleChanged(pageTitle);
                }
            });
            engineView = webView;
        } else {
            session = new GeckoSession();
            session.setNavigationDelegate(new GeckoSession.NavigationDelegate() {
                @Override
                public void onLocationChange(GeckoSession s, String pageUrl) {
                    url = pageUrl;
                }
            });
            session.setProgressDelegate(new GeckoSession.ProgressDelegate() {
                @Override
                public void onPageStart(GeckoSession s, String pageUrl) {
                    pageStarted(pageUrl);
                }

                @Override
                public void onPageStop(GeckoSession s, boolean success) {
                    pageFinished(url);
                }

                @Override
                public void onProgressChange(GeckoSession s, int value) {
                    progress(value);
                }
            });
            session.setContentDelegate(new GeckoSession.ContentDelegate() {
                @Override
                public void onTitleChange(GeckoSession s, String pageTitle) {
                    titleChanged(pageTitle);
                }

                @Override
                public void onExternalResponse(GeckoSession s, WebResponse response) {
                    if (listener != null) {
                        listener.onTabDownload(YjWebViewImpls.this, response.uri, response.headers.get("Content-Type"));
                    }
                }
            });
            session.open((GeckoRuntime) BaseApplication.getAppContext().getGeckoRuntime());
            GeckoView geckoView = new GeckoView(getContext());
            geckoView.setSession(session);
            engineView = geckoView;
        }
        engineView.setOnLongClickListener(v -> listener != null && listener.onTabLongPress(this));
        // the page's input taking or losing the focus
        engineView.setOnFocusChangeListener((v, hasFocus) -> EventBus.getDefault().post(new UpdateInputEvent(hasFocus)));
        addView(engineView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setUaMode(uaMode);
        setLoadsImagesAutomatically(loadsImages);
    }

    private void releaseEngine() {
        if (session != null) {
            session.close();
            session = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (engineView != null) {
            removeView(engineView);
            engineView = null;
        }
    }

    private void pageStarted(String pageUrl) {
        url = pageUrl;
        if (listener != null) {
            listener.onTabPageStarted(this, pageUrl);
        }
    }

    private void progress(int value) {
        if (listener != null) {
            listener.onTabProgress(this, value);
        }
    }

    private void pageFinished(String pageUrl) {
        if (listener != null) {
            listener.onTabPageFinished(this, pageUrl);
        }
        ingoBack = false;
    }

    private void titleChanged(String pageTitle) {
        title = pageTitle;
        if (listener != null) {
            listener.onTabUrlSettled(this, url, pageTitle);
        }
    }

    /**
     * Loads the address in this tab; addBeforeWeb first makes the engine anew on the default
     * core. The built-in home page is shown as the native home view.
     */
    public void loadUrl(String pageUrl, boolean addBeforeWeb) {
        if (destroyed || (addBeforeWeb && coreTag != WebViewType.GECKOVIEW.getState())) {
            createEngine(WebViewType.GECKOVIEW.getState());
        }
        if (HOME_URL.equals(pageUrl)) {
            addHomeView();
            return;
        }
        // a web address typed without its scheme is loaded as http
        String address = UrlUtils.isUrl(pageUrl) ? RealurlUtils.realurl(pageUrl) : pageUrl;
        if (listener != null) {
            listener.onTabLoadUrl(this, address);
        } else {
            startLoad(address);
        }
    }

    /** Has the engine load the address. */
    public void startLoad(String pageUrl) {
        removeOverlay();
        url = pageUrl;
        if (session != null) {
            session.loadUri(url);
        } else {
            webView.loadUrl(url);
        }
    }

    /** Moves the tab's page to the engine given. */
    public void changeCore(int core) {
        String page = url;
        createEngine(core);
        startLoad(page);
    }

    /** Loads the page again. */
    public void reload() {
        if (session != null) {
            session.reload();
        } else if (webView != null) {
            webView.reload();
        }
    }

    /** Goes back in the tab's history; false when there is nothing to go back to. */
    public boolean goBack() {
        boolean can = session != null ? session.canGoBack() : webView != null && webView.canGoBack();
        if (can) {
            ingoBack = true;
            if (session != null) {
                session.goBack();
            } else {
                webView.goBack();
            }
        }
        return can;
    }

    /** Runs a script, with or without the "javascript:" scheme, in the page. */
    @Override
    public void loadJs(String js) {
        String script = js.startsWith("javascript:") ? js.substring("javascript:".length()) : js;
        if (session != null) {
            session.loadUri("javascript:" + script);
        } else if (webView != null) {
            webView.evaluateJavascript(script, null);
        }
    }

    /** Shows the built-in home page as a native view. */
    public void addHomeView() {
        if (destroyed) {
            createEngine(WebViewType.GECKOVIEW.getState());
        }
        TextView home = new TextView(getContext());
        home.setText(R.string.homepage);
        home.setGravity(Gravity.CENTER);
        showOverlay(home);
        url = HOME_URL;
        title = getContext().getString(R.string.homepage);
    }

    /** Shows the search view for the query. */
    public void addYjSearchView(String query) {
        TextView search = new TextView(getContext());
        search.setText(getContext().getString(R.string.search_for, query));
        showOverlay(search);
        title = query;
    }

    private void showOverlay(View view) {
        removeOverlay();
        stopLoading();
        overlay = view;
        overlay.setBackgroundColor(Color.WHITE);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void removeOverlay() {
        if (overlay != null) {
            removeView(overlay);
            overlay = null;
        }
    }

    /** Keeps an address to load when the tab next comes to the front; empty clears it. */
    public void setDalyLoad(String pageUrl, String pageTitle, int core, Object state) {
        dalyUrl = pageUrl == null ? "" : pageUrl;
        if (!dalyUrl.isEmpty()) {
            url = dalyUrl;
            title = pageTitle;
        }
    }

    public void setForegroundTab(boolean inForeground) {
        if (inForeground && !dalyUrl.isEmpty()) {
            String pending = dalyUrl;
            dalyUrl = "";
            loadUrl(pending, false);
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void pauseTimers() {
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    public void stopLoading() {
        if (session != null) {
            session.stop();
        } else if (webView != null) {
            webView.stopLoading();
        }
    }

    public void destroy() {
        releaseEngine();
        destroyed = true;
    }

    /** The newest screenshot saved for the page shown (its file name starts with the page's MD5), or "". */
    public String getExtraTitleImagePath() {
        java.io.File[] shots = new java.io.File(getContext().getFilesDir(), "pictures").listFiles(
                (dir, name) -> name.startsWith(Md5Util.MD5(url)) && name.endsWith(".png"));
        java.io.File newest = null;
        for (java.io.File shot : shots == null ? new java.io.File[0] : shots) {
            if (newest == null || shot.lastModified() > newest.lastModified()) {
                newest = shot;
            }
        }
        return newest == null ? "" : newest.getAbsolutePath();
    }

    public boolean checkIsDestory() {
        return destroyed;
    }

    /** Private browsing: 0 off. */
    public void incognito(int type) {
        incognito = type;
    }

    public int getIncognito() {
        return incognito;
    }

    public void setLoadsImagesAutomatically(boolean load) {
        loadsImages = load;
        if (webView != null) {
            webView.getSettings().setLoadsImagesAutomatically(load);
        }
    }

    public boolean getLoadsImagesAutomatically() {
        return loadsImages;
    }

    /** "desktop" asks pages for their desktop version; any other mode the mobile one. */
    public void setUaMode(String mode) {
        boolean changed = !mode.equals(uaMode);
        uaMode = mode;
        boolean desktop = "desktop".equals(mode);
        if (session != null) {
            session.getSettings().setUserAgentMode(desktop
                    ? GeckoSessionSettings.USER_AGENT_MODE_DESKTOP : GeckoSessionSettings.USER_AGENT_MODE_MOBILE);
            if (changed) {
                session.reload();
            }
        } else if (webView != null) {
            webView.getSettings().setUserAgentString(desktop ? DESKTOP_UA : null);
            if (changed) {
                webView.reload();
            }
        }
    }

    public String getUaMode() {
        return uaMode;
    }

    /** The key of the tab's site for per-site settings: "ua" and the MD5 of its host. */
    public String getKey() {
        return "ua" + Md5Util.MD5(UrlUtils.getHost(url));
    }

    /** The engine's session (GeckoView), or null on the system WebView. */
    public GeckoSession getSession() {
        return session;
    }

    /** The system WebView, or null on GeckoView. */
    public WebView getWebView() {
        return webView;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getCoreTag() {
        return coreTag;
    }

    @Override
    public boolean checkIsHomePage() {
        return HOME_URL.equals(url);
    }

    @Override
    public boolean checkIsWeb() {
        return overlay == null && !destroyed;
    }

    @Override
    public boolean checkIsSysWeb() {
        return coreTag == WebViewType.SYSWEBVIEW.getState();
    }

    @Override
    public boolean isIngobak() {
        return ingoBack;
    }

    @Override
    public void setDayOrNight(boolean day) {
        loadJs(day ? DAY_JS : NIGHT_JS);
    }

    @Override
    public WebSettings getSettings() {
        return webView == null ? null : webView.getSettings();
    }

    /** Draws what the tab shows into a bitmap. */
    private Bitmap capture() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** Captures the tab for the tab panel; the tag comes back with the bitmap. */
    public void captureBitmap(Callbackinterfaceobj callback, Object tag) {
        post(() -> callback.objcallbackfun(capture(), tag));
    }

    @Override
    public void captureBitmap(BitmapCaptureWithDataCallback callback, int data) {
        post(() -> callback.onCaptured(capture(), data));
    }

    /** The engine renders no more than it shows, so the whole page is what the tab shows. */
    @Override
    public void captureLongBitmapAsync(BitmapCaptureCallback callback) {
        post(() -> callback.onCaptured(capture()));
    }

    @Override
    public String getSelectText() {
        return selectText;
    }

    public void setSelectText(String text) {
        selectText = text == null ? "" : text;
    }

    /** Posts the message to the page's window. */
    @Override
    public void sendPortMsg(String message) {
        loadJs("javascript:window.postMessage(" + org.json.JSONObject.quote(message) + ",'*')");
    }

    @Override
    public void cleatAdNum() {
        adNum = 0;
    }

    /** One more ad blocked on the page. */
    public void addAdNum() {
        adNum++;
    }

    public int getAdNum() {
        return adNum;
    }
}
