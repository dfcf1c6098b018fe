/*
 * Connects a browser view to its tab manager. It turns typed input, shared content and incoming
 * intents into page loads, and keeps the view's tab strip, tab count and current tab in step with
 * the tab model. navigateToUrl is the main path: it handles special schemes, makes sure a tab
 * exists, then posts the real load to the application handler after a short delay. Tab creation
 * and switching come back through TabsManagerImpls callbacks into onTabChanged, the only method
 * here that reassigns mCurrentTab. The view must also be a UIController, an Activity and a
 * Context, because several methods cast it to those types. A wake lock and a floating button
 * together hold the screen-on mode, which alwayLightMode toggles.
 */
package com.example.modulewebExposed.ctrollers;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.example.moduledatabase.sp.UserPreference;
import com.example.modulewebExposed.R;
import com.example.modulewebExposed.impls.BrowserView;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.ShowToastMessageEvent;
import com.norvanex.modulebase.utils.ApplicationUtils;
import com.norvanex.modulebase.utils.FileUtil;
import com.norvanex.modulebase.utils.IntentUtil;
import com.norvanex.modulebase.utils.MyUtils;
import com.norvanex.modulebase.utils.OsUtil;
import com.norvanex.modulebase.utils.ToastUtil;
import com.norvanex.modulebase.utils.UrlUtils;
import com.norvanex.modulebase.utils.ViewUtil;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.AppAllUseUtil;
import com.norvanex.modulefunc.utils.SnackUtil;
import com.norvanex.modulesearch.utils.RealurlUtils;
import com.norvanex.modulewebbase.emums.WebViewType;
import com.norvanex.modulewebbase.impls.HomeActivityImpl;
import com.norvanex.modulewebbase.impls.TabsManagerImpls;
import com.norvanex.modulewebbase.impls.YjWebViewImpls;
import com.norvanex.modulewebbase.utils.UIController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.floats.FloatLayer;

public class BrowserPresenter {
    /**
     * The foreground tab, or null before the first tab callback runs or after onTabChanged
     * receives null; it is public so callers can reach the active page directly.
     */
    public YjWebViewImpls mCurrentTab;
    private final TabsManagerImpls mTabsModel;
    private final BrowserView mView;
    /**
     * Created when screen-on mode is switched on and released and set to null when it is switched
     * off, so it is non-null only while that mode is active.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Last raw touch coordinates stored by setPoint and read by loadCopy; created lazily, so it is
     * (0,0) if loadCopy runs before any setPoint call.
     */
    private Point point;
    /**
     * Floating button shown while screen-on mode is active; built on first use and then only shown
     * or dismissed, never rebuilt.
     */
    private FloatLayer mFloatLayer;
    public Point getPoint() {
        return point;
    }
    public BrowserPresenter(BrowserView view) {
        // The cast means the BrowserView passed in must also implement UIController, otherwise
        // construction throws ClassCastException.
        mTabsModel = ((UIController) view).getTabModel();
        mView = view;
        // Every tab-count change reported by the model is forwarded to the view, so tab counters
        // stay right even for changes this class does not start.
        mTabsModel.setTabNumberChangedListener(new TabsManagerImpls.TabNumberChangedListener() {
            @Override
            public void tabNumberChanged(int newNumber) {
                mView.updateTabNumber(newNumber);
            }
        });
    }

    public String navigateToUrl(String input, boolean addbeforeWeb) {
        // Passes tempcreateflag as false, so the input loads into the current tab rather than a
        // new one.
        return navigateToUrl(input, addbeforeWeb, false);
    }


    /**
     * 跳转网页主要逻辑
     *
     * @param input          用户网址或者搜索栏
     */

    public String navigateToUrl(String input, boolean addbeforeWeb, boolean tempcreateflag) {
        // Returns null when the input is empty or is consumed by a dialog or another screen.
        // Otherwise it returns the normalised address, but the load itself is posted later, so a
        // non-null result does not mean the page has loaded.
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        input = input.trim();
        // Checks for the marker anywhere in the input, not only at the start, and hands the whole
        // string to the view instead of loading it.
        if (input.contains("yjshare:")) {
            mView.showQlVideo(input);
            return null;
        }

        if (input.startsWith("yjbrowser://search?q=")) {
            input = input.replace("yjbrowser://search?q=", "");
        }

        // On Gecko a "plug:" input only asks to open that extension in the extension list.
        if (input.startsWith("plug:") && OsUtil.isGecko()) {
            // Copied into local variables because the anonymous dialog listener can only capture
            // effectively final values.
            Context mContext = (Context) mView;
            String url = input;
            ApplicationUtils.showYesNoDialog(mContext, -1, R.string.tip, R.string.detect_plug, new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    IntentUtil.goPlugShop(mContext, url.replace("plug:", ""));
                    return false;
                }
            });
            return null;
        }


        if (TextUtils.equals(input, "yujianopen://duolaxiaoquan")) {
            IntentUtil.goDuoLa((Context) mView);
            return null;
        }

        // The whole input is stored under "duolaInfo" before the screen is opened, so the value is
        // already in place when it starts.
        if (input.contains("yjdl://")) {
            UserPreference.save("duolaInfo", input);
            IntentUtil.goDuoLa((Context) mView);
            return null;
        }

        // Under Gecko, local files ending in "mht" open in a new tab forced onto the system
        // WebView core, and the current-tab logic below is skipped.
        if(OsUtil.isGecko() && input.startsWith("file://") && input.endsWith("mht")){
            newTab(input, true, WebViewType.SYSWEBVIEW.getState());
            return input;
        }



        // Makes sure a tab is ready. With no current tab an empty one is created and shown. With
        // tempcreateflag a new tab is created with the input. Otherwise the current tab's
        // delayed-load state is reset with empty values.
        if (mCurrentTab == null) {
            newTab("", true, -1);
        } else {
            if (tempcreateflag) {
                newTab(input, true, -1);
            } else {
                mCurrentTab.setDalyLoad("", "", -1, null);
            }
        }

        // The bundled home page is never loaded as a URL: the home view is shown and the title is
        // filled in 500 ms later on the handler.
        if (input.equals("file:///android_asset/pages/homepage.html")) {
            mCurrentTab.addHomeView();
            mView.homePageShow();
            BaseApplication.getAppContext().getHandler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            mView.updateUI(
                                    mCurrentTab.getContext().getResources().getString(R.string.homepage),
                                    "file:///android_asset/pages/homepage.html");
                        }
                    }, 500
            );
            return input;
        } else if (UrlUtils.isUrl(input)) {
            //为网址
            input = input.replaceAll(" ", "");
        } else {
            // Non-URL input that has a scheme is first offered to external applications; if one
            // takes it, the input is returned and nothing loads. Input that no application takes,
            // and plain text with no scheme, both go through RealurlUtils.realurl.
            if (input.contains("://")) {
                boolean isExternal = mView.onExternalApplicationUrl(input);
                if (isExternal) {
                    //由外部应用处理
                    return input;
                }
                input = RealurlUtils.realurl(input);

            } else {
                input = RealurlUtils.realurl(input);
            }
        }
        // Effectively final copy so the delayed runnable can capture the converted input.
        String finalInput = input;
        // The load is posted 180 ms later when homePageHide returns true, otherwise after 10 ms.
        boolean down = mView.homePageHide();
        BaseApplication.getAppContext().getHandler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (finalInput.startsWith("yjsearch://go?q=")) {
                            mView.onPageStarted("https://gateway.example/search");
                            String query = null;
                            try {
                                query = URLDecoder.decode(finalInput.replace("yjsearch://go?q=", ""), "utf-8");
                            } catch (Exception e) {
                                query = finalInput.replace("yjsearch://go?q=", "");
                                e.printStackTrace();
                            }
                            mCurrentTab.addYjSearchView(query);
                            mView.updateUI(query, "https://gateway.example/search");
                        } else {
                            // The current tab is checked again because it may still be unset when
                            // the runnable runs.
                            if (mCurrentTab != null) {
                                boolean isMht = false;
                                try {
                                    // Under Gecko, when the current tab is on the system core
                                    // showing an .mht page and this call asked for neither
                                    // addbeforeWeb nor a new tab, the load is forced with
                                    // addbeforeWeb true. If any check throws (for example getUrl
                                    // returning null), isMht stays false.
                                    if (OsUtil.isGecko()
                                            && !addbeforeWeb
                                            && !tempcreateflag
                                            && mCurrentTab.getCoreTag() == WebViewType.SYSWEBVIEW.getState()
                                            && mCurrentTab.getUrl().endsWith(".mht")) {
                                        isMht = true;
                                    } else {
                                        isMht = false;
                                    }
                                } catch (Exception ee) {

                                }
                                if (isMht) {
                                    mCurrentTab.loadUrl(finalInput, true);
                                } else {
                                    mCurrentTab.loadUrl(finalInput, addbeforeWeb);
                                }
                            }
                            // Called with empty strings after every non-search load.
                            mView.updateUI("", "");
                        }
                    }
                }, down ? 180 : 10);
        return input;
    }


    public void setupTabs(String url) {
        // Builds the initial tabs for the given URL. Once the model reports a tab was added, the
        // view is told tabs exist, the count is updated and the last index becomes the current
        // tab.
        mTabsModel.initializeTabs((Activity) mView, url, new YjWebViewImpls.WebAddCallback() {
            @Override
            public void webadd(YjWebViewImpls mweb) {

                mView.notifyTabViewInitialized();
                mView.updateTabNumber(mTabsModel.size());
                tabChanged(mTabsModel.last());
            }
        });
    }

    /**
     * Notifies the view that the given tab is now the current one.
     *
     * @param tab the tab that the user interacted with
     */
    public void tabChangeOccurred(YjWebViewImpls tab) {
        // Only moves the view's selection to the tab's index; mCurrentTab and the model's current
        // tab are left unchanged.
        mView.notifyTabViewChanged(mTabsModel.indexOfTab(tab));
    }

    /**
     * With null, the tab view is removed and the old current tab is paused and destroyed, leaving
     * mCurrentTab null. Otherwise the old tab leaves the foreground and is paused unless tmpNewTab
     * is set, then the new tab is attached, brought forward and its URL shown. mCurrentTab is
     * assigned last, so the old tab is still reachable during the switch.
     */
    private void onTabChanged(YjWebViewImpls newTab, boolean shouldRemoveNewTabIfFails, boolean tmpNewTab) {
        if (newTab == null) {
            mView.removeTabView();
            if (mCurrentTab != null) {
                mCurrentTab.pauseTimers();
                mCurrentTab.destroy();
            }
        } else {
            if (mCurrentTab != null) {
                mCurrentTab.setForegroundTab(false);
                if (!tmpNewTab) {
                    mCurrentTab.onPause();
                }
            }
            mView.setTabView(newTab);
            newTab.setForegroundTab(true);
            mView.updateUrl(newTab.getUrl(), true);
        }
        mCurrentTab = newTab;
    }

    /**
     * Close all tabs except for the current tab
     */
    public void closeAllOtherTabs() {
        // Deletes from the end down to the current tab, then removes index 0 until the current tab
        // becomes first; this works because deleteTab shifts the current index. For example, with
        // 5 tabs and current index 2, it deletes 4 and 3, then deletes 0 twice.
        while (mTabsModel.last() != mTabsModel.indexOfCurrentTab()) {
            deleteTab(mTabsModel.last());
        }
        while (mTabsModel.indexOfCurrentTab() != 0) {
            deleteTab(0);
        }
    }

    /**
     * Positions with no tab are ignored.
     */
    public void deleteTab(int positon) {
        YjWebViewImpls toDeleteTab = mTabsModel.getTabAtPosition(positon);
        if (toDeleteTab == null) {
            return;
        }
        boolean isNotify = false;
        boolean isshown = toDeleteTab.isShown();
        YjWebViewImpls before = mTabsModel.getCurrentTab();
        // When only one tab is left it is destroyed and the view goes home, but the model is not
        // changed and no removal is reported.
        if (mTabsModel.size() == 1 && before != null) {
            before = mTabsModel.getCurrentTab();
            before.destroy();
            mView.navigateToHome();
            return;
        } else {
            if (isshown) {
                mView.removeTabView();
            }
            // The model reports whether deleting moved the current tab. If it did, the tab before
            // the removed position becomes current: deleting index 3 selects 2, and deleting index
            // 0 selects the new index 0.
            boolean changeflag = mTabsModel.deleteTab(positon);
            if (changeflag) {
                int positonAfter = positon;
                if (positonAfter > 0) {
                    positonAfter--;
                }
                tabChanged(positonAfter);
                isNotify = true;
            }
        }

        YjWebViewImpls afterTab = mTabsModel.getCurrentTab();

        mView.notifyTabViewRemoved(positon);


        // With no current tab left the browser closes. Otherwise the view is told about a
        // selection change only if tabChanged has not already run.
        if (afterTab == null) {
            mView.closeBrowser();
            return;
        } else {
            if (afterTab != before && !isNotify) {
                mView.notifyTabViewChanged(mTabsModel.indexOfCurrentTab());
            }
        }
        mView.updateTabNumber(mTabsModel.size());
    }


    public void getLightIntent(Context mContext, Intent intent) {
        // Sent as a sticky event, so a subscriber that registers later still gets the
        // "programstring" extra.
        if (!TextUtils.isEmpty(intent.getStringExtra("programstring"))) {
            EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.NEWINTENT, "LightApp"
                    , intent.getStringExtra("programstring")));
        }
    }

    /**
     * Works as a toggle driven by the stored flag, which is flipped at the end. If the flag is
     * set, the lock is released and the button dismissed; if not, the lock is taken and the button
     * shown.
     */
    public void alwayLightMode(Context mHomeActivity) {
        if (AppAllUseUtil.getInstance().isAlwayLight()) {
            if (mWakeLock != null) {
                mWakeLock.release();
                mWakeLock = null;
            }
            if (mFloatLayer != null) {
                mFloatLayer.dismiss();
            }

            EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.ALWAYLIGHT));
        } else {
            PowerManager powerManager = (PowerManager) mHomeActivity.getSystemService(Context.POWER_SERVICE);
            // The lock is not reference counted, so a single release undoes any number of acquire
            // calls made through acquireWakeLock.
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
            mWakeLock.setReferenceCounted(false);
            //acquire()方法获得一个WakeLock
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }

            // The layer is built only once; later calls just show it again, and any exception from
            // showing is printed and ignored.
            if (mFloatLayer != null) {
                try {
                    if (!mFloatLayer.isShown()) {
                        mFloatLayer.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //悬浮按钮
                CardView cardView = new CardView(mHomeActivity);
                ImageView imageView = new ImageView(mHomeActivity);
                // A 40 dp card with 8 dp padding around the icon; its radius is half the size, so
                // the card is drawn as a circle.
                int imagePadding = ViewUtil.dp2px(8);
                int size = ViewUtil.dp2px(40);
                imageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);

                imageView.setImageResource(R.drawable.left_alwaylight_white);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                imageView.setBackgroundResource(R.color.myyellow);
                cardView.addView(imageView);
                cardView.setCardBackgroundColor(Color.TRANSPARENT);
                cardView.setRadius(size / 2);
                cardView.setLayoutParams(new ViewGroup.LayoutParams(size, size));

                // Positioned by fractions of the screen (1.0 across, 0.2 down) and drawn outside
                // the normal layout; low-profile settings apply after 1500 ms.
                mFloatLayer = new FloatLayer(mHomeActivity)
                        .floatView(cardView)
                        .snapEdge(15)
                        .outside(true)
                        .defPercentX(1.0f)
                        .defPercentY(0.2f)
                        .defAlpha(0f)
                        .defScale(0f)
                        .normalAlpha(0.9f)
                        .normalScale(1f)
                        .lowProfileDelay(1500)
                        .lowProfileAlpha(0.6f)
                        .lowProfileScale(0.9f)
                        .lowProfileIndent(0.7f)
                        .paddingLeft(45)
                        .paddingTop(45)
                        .paddingRight(45)
                        .paddingBottom(45)
                        .marginLeft(0)
                        .marginTop(50)
                        .marginRight(0)
                        .marginBottom(0)
                        .onFloatClick(new Layer.OnClickListener() {
                            @Override
                            public void onClick(Layer layer, View v) {
                                // Clicking calls alwayLightMode again while the flag is set, which
                                // takes the switch-off path, then posts the toast text.
                                alwayLightMode(mHomeActivity);
                                EventBus.getDefault().postSticky(new ShowToastMessageEvent(mHomeActivity.getString(R.string.alwaylight_shut)));
                            }
                        });
                mFloatLayer.show();
            }

        }
        // Flipped only after the branch above has run, because the branch reads the old value; the
        // second argument is passed as true.
        AppAllUseUtil.getInstance().setAlwayLight(!AppAllUseUtil.getInstance().isAlwayLight(), true);
    }

    public void onNewIntent(Intent intent, Context context) {

        // The context must be a HomeActivityImpl, or this cast throws before any branch runs.
        HomeActivityImpl mContext = (HomeActivityImpl) context;
        if (intent.getAction() != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().startsWith("screen_")) {
            mContext.onMyNewIntent(intent.getAction());
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_SEND)) {
            String inputurl = "";
            // Only the first clip item is read; its text, if present, wins over its URI.
            if (intent.getClipData() != null && intent.getClipData().getItemCount() > 0) {
                Uri uri = intent.getClipData().getItemAt(0).getUri();
                CharSequence cs = intent.getClipData().getItemAt(0).getText();
                if (cs != null) {
                    inputurl = cs.toString();
                }
                try {

                    if (!TextUtils.isEmpty(inputurl)) {
                        if (inputurl.indexOf("http") > 0) {
                            //处理狗屎数据
                            String finalInputurl = inputurl;
                            BaseApplication.getAppContext().getHandler().post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            SnackUtil snackUtil = SnackUtil.getInstance();
                                            snackUtil.setSnackBar((Activity) mView, "", ((Activity) mView).getString(R.string.find_url),
                                                    ((Activity) mView).getResources().getString(R.string.sure), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                mCurrentTab.stopLoading();
                                                                String myurl = null;
                                                                Pattern pattern = Pattern.compile("[http|https]+[://]+[0-9A-Za-z:/[-]_#[?][=][.][&]]*");
                                                                Matcher matcher = pattern.matcher(finalInputurl);
                                                                while (matcher.find()) {
                                                                    myurl = matcher.group();
                                                                }
                                                                if (!TextUtils.isEmpty(myurl)) {
                                                                    mCurrentTab.loadUrl(myurl, true);
                                                                }
                                                            } catch (Exception e) {

                                                            }

                                                        }
                                                    });
                                            snackUtil.countDown(5000);
                                        }
                                    }
                            );

                        }

                        inputurl = RealurlUtils.realurl(inputurl);
                        navigateToUrl(inputurl, false, true);
                    } else {
                        //跳转文件
                        try {
                            // Without text the URI is treated as a file, and names ending in
                            // ".back" are sent to backup restore with the resolved path instead of
                            // being loaded.
                            String filename = new File(uri.toString()).getName();
                            if (filename.endsWith(".back")) {
                                String url = FileUtil.getPathFromURI(context, uri);
                                IntentUtil.goBackUp((Activity) context, url);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        navigateToUrl(uri.toString(), false, true);
                    }
                } catch (Exception e) {

                }

            }
        } else if (!TextUtils.isEmpty(intent.getDataString())
                && intent.getDataString().equals("file:///android_asset/pages/homepage.html")) {
            mView.homePageShow();
        } else {
            // The labelled block lets each break skip to getLightIntent, while the returns inside
            // skip it.
            handleData:
            {
                try {
                    // Text sources are tried in order: selected text from EXTRA_PROCESS_TEXT, then
                    // the search QUERY extra, then an "extra_text" query parameter on the data
                    // URI.
                    CharSequence charSequenceExtra = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
                    String pro_text = null;
                    if (charSequenceExtra != null) {
                        pro_text = charSequenceExtra.toString();
                    } else {
                        pro_text = intent.getStringExtra(SearchManager.QUERY);
                    }

                    if (!TextUtils.isEmpty(pro_text)) {
                        navigateToUrl(pro_text, false, true);
                        break handleData;
                    }

                    Uri uri1 = intent.getData();
                    if (uri1 == null) {
                        break handleData;
                    }
                    String str = uri1.getQueryParameter("extra_text");
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            str = URLDecoder.decode(str, "utf-8");
                            navigateToUrl(str, false, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception in the text lookup also skips the data-URI handling below.
                    break handleData;
                }


                try {
                    Uri uri = intent.getData();
                    String inputurl = uri.toString();
                    // dealWithapk1 returning true means the URI was fully handled, so nothing
                    // loads.
                    if (MyUtils.dealWithapk1(inputurl, context, uri)) {
                        return;
                    }
                    // Under Gecko, content URIs are copied into the cache directory so they can
                    // load as file URLs. If any step fails, the content URI is kept.
                    if (OsUtil.isGecko() && inputurl.startsWith("content://")) {
                        //将 content:// 文件复制到缓存目录
                        try {
                            ContentResolver contentResolver = context.getContentResolver();
                            InputStream inStream = contentResolver.openInputStream(Uri.parse(inputurl));
                            String fileName = URLUtil.guessFileName(inputurl, null, null);
                            try {
                                // A guessed ".bin" name is replaced by a name guessed from the
                                // resolved path, when one is found.
                                if (fileName.endsWith(".bin")) {
                                    String name = FileUtil.getPathFromURI(context, uri);
                                    if (!TextUtils.isEmpty(name)) {
                                        fileName = URLUtil.guessFileName(name, null, null);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            File cacheDir = new File(FileUtil.getClearCache() + "/");
                            File file = new File(FileUtil.getClearCache() + "/" + fileName);
                            // A name whose canonical path is not inside the cache directory (for
                            // example one containing "../") closes the stream and throws, so
                            // nothing is written.
                            if (!file.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                                if (inStream != null) {
                                    inStream.close();
                                }
                                throw new IOException("Invalid file name: " + fileName);
                            }
                            FileOutputStream fos = new FileOutputStream(file);
                            FileUtil.copyToFile(inStream, fos);
                            inputurl = "file://" + file.getAbsolutePath();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            ((Activity) context).runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (!FileUtil.checkFilePermission(context, -1)) {
                                                    ToastUtil.showEventBus(
                                                            context.getResources().getString(R.string.fun_need_permission));
                                                }
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                        } catch (Exception e) {

                        }
                    }

                    try {
                        // Local ".back" files open backup restore on the UI thread and return, so
                        // getLightIntent is not reached.
                        if (inputurl.startsWith("file:///") && inputurl.endsWith(".back")) {
                            String finalInputurl = inputurl;
                            ((Activity) context).runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            IntentUtil.goBackUp((Activity) context, finalInputurl);
                                        }
                                    }
                            );

                            return;
                        }
                    } catch (Exception e) {

                    }
                    navigateToUrl(inputurl, false, true);
                } catch (Exception e) {

                }
            }
        }
        getLightIntent(context, intent);
    }


    /**
     * Out-of-range positions, including any position when there are no tabs, are ignored. The old
     * tab is always paused because tmpNewTab is false.
     */
    public synchronized void tabChanged(final int position) {
        if (position < 0 || position >= mTabsModel.size()) {
            return;
        }
        YjWebViewImpls newTab = mTabsModel.switchToTab(position);
        onTabChanged(newTab, mTabsModel.size() > 1, false);
        mView.updateTabNumber(mTabsModel.size());
    }


    public synchronized boolean newTab(final String url, final boolean show, final int core) {
        // Always returns true at once; the tab is added later through the callback, which finds
        // its index and switches to it only when show is set.
        mTabsModel.newTab((Activity) mView, url, core, new YjWebViewImpls.WebAddCallback() {
            @Override
            public void webadd(YjWebViewImpls mweb) {
                int n = mTabsModel.indexOfTab(mweb);
                mView.notifyTabViewAdded(n);
                if (show) {
                    YjWebViewImpls yjWebViewImpls = mTabsModel.switchToTab(n);
                    // The "createnewurl" URL keeps the previous tab running instead of pausing it.
                    onTabChanged(yjWebViewImpls, false, TextUtils.equals(url, "createnewurl"));
                }
                mView.updateTabNumber(mTabsModel.size());
            }
        }, false);
        return true;
    }


    public void loadCopy() {
        if (point == null) {
            point = new Point();
        }

        YjWebViewImpls mCurrentTab = this.mCurrentTab;
        // Calls the page's select_text with the touch x, the touch y minus the view's bottom-view
        // top height, and the tab's height and width. For example, point (300, 900) with an offset
        // of 120 sends select_text(300,780,height,width).
        mCurrentTab.loadJs("javascript:select_text(" + point.x + "," + (point.y - mView.getbottomViewTopHeight()) + "," + mCurrentTab.getHeight() + "," + mCurrentTab.getWidth()
                + ")");
    }

    public void changeUA(String uamode) {
        mTabsModel.changeUA(uamode);
    }


    public void incognito(int type) {
        // Applies the same type to every open tab, not just the current one.
        List<YjWebViewImpls> mWebViews = mTabsModel.getTabList();
        for (YjWebViewImpls webviewitem : mWebViews) {
            webviewitem.incognito(type);
        }
    }


    public void acquireWakeLock(boolean acquire) {
        // Does nothing unless screen-on mode has created the lock.
        if (mWakeLock != null) {
            if (acquire) {
                mWakeLock.acquire();
            } else {
                mWakeLock.release();
            }
        }
    }

    /**
     * 无图模式切换
     */
    public void noimgMode() {
        // Reads the current preference and applies it to every tab; a null or empty list is a
        // no-op.
        List<YjWebViewImpls> mWebViews = mTabsModel.getTabList();
        if (mWebViews != null && mWebViews.size() > 0) {
            if (AppAllUseUtil.getInstance().isNoimg()) {
                for (YjWebViewImpls webViewImpls : mWebViews) {
                    webViewImpls.setLoadsImagesAutomatically(false);
                }
            } else {
                for (YjWebViewImpls webViewImpls : mWebViews) {
                    webViewImpls.setLoadsImagesAutomatically(true);
                }
            }
        }
    }


    /**
     * Stores raw screen coordinates for loadCopy; the offset is subtracted there, not here.
     */
    public void setPoint(int rawX, int rawY) {
        if (point == null) {
            point = new Point();
        }
        point.x = rawX;
        point.y = rawY;
    }
}
