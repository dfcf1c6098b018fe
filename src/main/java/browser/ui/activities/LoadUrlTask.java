/*
 * Prepares the activity for a new page and then loads it through the shared web utility. It resets
 * the title, ad count and filters, clears per-page lists, and records the host. It may divert
 * script-site URLs to UI tasks instead of loading them. Each stage has its own try block, so an
 * exception in one stage still lets the final load run.
 */
package browser.ui.activities;


import android.os.Message;
import android.text.TextUtils;

import com.norvanex.modulebase.globalvariable.GlobalVariables;
import com.norvanex.modulebase.utils.UrlUtils;
import com.norvanex.modulefunc.utils.AppAllUseUtil;
import com.norvanex.modulefunc.utils.CoreManager;
import com.norvanex.modulewebbase.utils.WebBaseUtils;

import custom.DeviceFlags;

class LoadUrlTask implements Runnable {
    final HomeActivity activity;
    final String url;

    LoadUrlTask(final HomeActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.resetTitle("");
        activity.adCount = 0;
        if (activity.browserView != null)
            activity.browserView.cleatAdNum();
        activity.onUrlLoading(url);
        try {
            activity.hotUrlList.clear();
        } catch (Exception ignored) {
        }
        activity.getFilterManager().reset();
        try {
            // Cache clearing applies only to URLs starting with "http", which covers "https" too.
            if (url.startsWith("http")) {
                try {
                    CoreManager.getInstance().clearCache();

                } catch (Exception ignored) {

                }
            }
            activity.host = UrlUtils.getHost(url);
            String nowSource = GlobalVariables.pageTitle;


            // With scripts enabled, both script hosts return early, so their URLs are handled by
            // the posted tasks and never reach the loader below. The bare root of the update host
            // shows a screen, while any deeper path runs the update task.
            if (AppAllUseUtil.getInstance().isScriptEnabled()) {
                if (TextUtils.equals(activity.host, "greasyfork.org")) {
                    activity.runOnUiThread(new OpenGreasyForkTask(this, nowSource));
                    return;
                }

                if (TextUtils.equals(activity.host, "update.greasyfork.org")) {
                    if (TextUtils.equals("http://update.greasyfork.org/", url) || TextUtils.equals("https://update.greasyfork.org/", url)) {
                        activity.runOnUiThread(new ShowUpdateScriptTask(this, nowSource));
                    } else {
                        activity.runOnUiThread(new UpdateScriptTask(this, nowSource));
                    }
                    return;
                }
            }

            // A URL equal to the stored previous one ends the task without loading. Otherwise the
            // current URL becomes the previous one before the load.
            if (TextUtils.equals(url, activity.previousUrl)) {
                return;
            }
            activity.previousUrl = activity.currentUrl;

            // A zip link from this host starts a download task, but unlike the script hosts the
            // load below still runs.
            if (url.startsWith("https://gitee.com/") && url.endsWith(".zip")) {
                activity.runOnUiThread(new DownloadGiteeZipTask(this));
            }
        } catch (Exception ignored) {
        }
        try {
            Message message = new Message();
            message.what = 7;
            message.obj = 0;
            activity.mainHandler.sendMessage(message);
            activity.menuTarget = null;
            if (activity.tabList != null) {
                HomeActivity.sharedTabHistory.clear();
                activity.tabList.clear();
            }
            // On low-end devices the menu items, sniff timer and sniffed URLs are left as they
            // are.
            if (!DeviceFlags.isLowEnd()) {
                if (activity.menuItems != null)
                    activity.menuItems.clear();
                if (activity.sniffTimer != null) {
                    activity.sniffTimer.cancel();
                    activity.sniffTimer = null;
                }
                if (activity.sniffUrls != null) {
                    activity.sniffUrls.clear();
                }
            }
            activity.pendingJs = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        WebBaseUtils.getInstance(activity.context).loadUrl(url);
    }
}
