/*
 * Runs after ChangeCoreTask's delay and moves the current tab to the system WebView engine. It
 * does so only if that tab is not already on that engine and still shows the same host, so a tab
 * the user has navigated elsewhere keeps its engine.
 */
package browser.ui.activities;

import com.norvanex.modulebase.utils.UrlUtils;
import com.norvanex.modulewebbase.emums.WebViewType;
import com.norvanex.modulewebbase.impls.YjWebViewImpls;

/**
 * Moves the current tab to the system WebView engine, if it still shows the host.
 */
class ChangeCoreDelayTask implements Runnable {
    final ChangeCoreTask parent;
    final String host;

    ChangeCoreDelayTask(final ChangeCoreTask task, final String host) {
        this.parent = task;
        this.host = host;
    }

    @Override
    public void run() {
        YjWebViewImpls tab = parent.parent.homeActivity.getTabModel().getCurrentTab();
        if (tab != null && tab.getCoreTag() != WebViewType.SYSWEBVIEW.getState()
                && host.equals(UrlUtils.getHost(tab.getUrl()))) {
            tab.changeCore(WebViewType.SYSWEBVIEW.getState());
        }
    }
}
