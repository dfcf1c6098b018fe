/*
 * Runs with the installed extensions and a map from extension id to page path, keeping the saved
 * home page and a few extensions in step with stored settings. The first pass picks the home page:
 * the first enabled mapped extension's base URL plus its path, or else the bundled asset page.
 * Changes are saved and announced over EventBus only when they differ from the current value. The
 * second pass enables or disables two refresh-mode extensions and one night-mode extension, and
 * every extension gets the activity's action and tab delegates plus a new download delegate.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.example.moduledatabase.sp.UserPreference;
import com.norvanex.modulefunc.utils.AppAllUseUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;


import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;

import org.greenrobot.eventbus.EventBus;

class HomeExtensionSyncTask implements Runnable {
    final MainBaseActivity activity;
    final List<WebExtension> extensions;
    /**
     * Keys are extension ids, and values are paths appended directly to that extension's base URL.
     */
    final HashMap<String, String> extensionPages;

    HomeExtensionSyncTask(final MainBaseActivity activity, final List<WebExtension> extensions, final HashMap<String, String> extensionPages) {
        this.activity = activity;
        this.extensions = extensions;
        this.extensionPages = extensionPages;
    }

    @Override
    public void run() {
        // Set when any listed extension appears in the map, enabled or not, so a disabled mapped
        // extension still counts.
        boolean handled = false;
        String currentHome = AppAllUseUtil.getInstance().getHomePage();
        String targetUrl = "file:///android_asset/pages/homepage.html";
        Iterator<WebExtension> i = this.extensions.iterator();

        while(i.hasNext()) {
            WebExtension extension = i.next();
            if (this.extensionPages.containsKey(extension.id)) {
                handled = true;
                if (extension.metaData.enabled) {
                    // The first enabled mapped extension wins. With base URL B and path P the
                    // target is B followed by P, with no separator added.
                    targetUrl = extension.metaData.baseUrl + this.extensionPages.get(extension.id);
                    break;
                }
            }
        }

        // An http home page is kept when no mapped page is enabled. An asset target becomes the
        // fixed web address, and an extension target replaces a different current value.
        if (handled) {
            if (!TextUtils.isEmpty(currentHome) && currentHome.startsWith("http") && TextUtils.equals(targetUrl, "file:///android_asset/pages/homepage.html")) {
                // an http home page is kept while no extension page is enabled
            } else if (TextUtils.equals(targetUrl, "file:///android_asset/pages/homepage.html")) {
                // Because the check is against the asset path, a current value such as a stale
                // extension page is replaced by the fixed web address, not the asset path.
                if (!TextUtils.equals(targetUrl, currentHome)) {
                    AppAllUseUtil.getInstance().setHomePage("https://m.homepage.example", true);
                    // The sticky event stays available to subscribers that register later, while
                    // RELOADHOME is delivered once.
                    EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "9"));
                    EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.RELOADHOME));
                }
            } else if (!TextUtils.equals(targetUrl, currentHome)) {
                AppAllUseUtil.getInstance().setHomePage(targetUrl, true);
                EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, targetUrl));
            }
        } else if (currentHome.startsWith("moz-extension:")) {
            // With no mapped extension listed, targetUrl still holds the asset default here, so a
            // stale extension home page moves to the fixed web address.
            if (TextUtils.equals("file:///android_asset/pages/homepage.html", targetUrl)) {
                AppAllUseUtil.getInstance().setHomePage("https://m.homepage.example", true);
            } else {
                AppAllUseUtil.getInstance().setHomePage(targetUrl, true);
            }

            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.RELOADHOME));
        }

        Iterator<WebExtension> iterator = this.extensions.iterator();

        while(iterator.hasNext()) {
            final WebExtension extension = iterator.next();
            if (TextUtils.equals(extension.id, "openfresh@norvanex.com")) {
                // Mode 1 enables this extension and mode 2 the next one, and any other mode
                // disables both. After the posted calls run, at most one of the pair is enabled.
                if (AppAllUseUtil.getInstance().getRefreshMode() == 1) {
                    if (!extension.metaData.enabled) {
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((GeckoRuntime)activity.getGeckoRuntime()).getWebExtensionController().enable(extension, WebExtensionController.EnableSource.USER);
                            }
                        });
                    }
                } else if (extension.metaData.enabled) {
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((GeckoRuntime)activity.getGeckoRuntime()).getWebExtensionController().disable(extension, WebExtensionController.EnableSource.USER);
                        }
                    });
                }
            } else if (TextUtils.equals(extension.id, "openfreshpower@norvanex.com")) {
                if (AppAllUseUtil.getInstance().getRefreshMode() == 2) {
                    if (!extension.metaData.enabled) {
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((GeckoRuntime)activity.getGeckoRuntime()).getWebExtensionController().enable(extension, WebExtensionController.EnableSource.USER);
                            }
                        });
                    }
                } else if (extension.metaData.enabled) {
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((GeckoRuntime)activity.getGeckoRuntime()).getWebExtensionController().disable(extension, WebExtensionController.EnableSource.USER);
                        }
                    });
                }
            } else if (TextUtils.equals(extension.id, "addon@darkreader.org") && !UserPreference.read("KEEPNIGHT", false)) {
                // Skipped while KEEPNIGHT is true. Otherwise the extension follows night mode, and
                // these calls run on the current thread, unlike the posted refresh-mode calls.
                // Exceptions are printed and the loop continues.
                try {
                    if (BaseApplication.getAppContext().isNightMode()) {
                        if (!extension.metaData.enabled) {
                            ((GeckoRuntime)this.activity.getGeckoRuntime()).getWebExtensionController().enable(extension, WebExtensionController.EnableSource.USER);
                        }
                    } else if (extension.metaData.enabled) {
                        ((GeckoRuntime)this.activity.getGeckoRuntime()).getWebExtensionController().disable(extension, WebExtensionController.EnableSource.USER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Every listed extension, matched or not, gets the activity's shared action and tab
            // delegate and its own download delegate.
            extension.setActionDelegate(this.activity.extensionDelegate);
            extension.setDownloadDelegate(new ExtensionDownloadDelegate(this));
            extension.setTabDelegate(this.activity.extensionDelegate);
        }

    }
}
