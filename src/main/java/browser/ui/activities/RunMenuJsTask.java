package browser.ui.activities;

import browser.utils.YuJianCrxUtil;

/**
 * Runs each registered extension's menu-click handler for the chosen item, in the page and again
 * through the extension runner.
 */
class RunMenuJsTask implements Runnable {
    final String menuId;
    final int position;
    final MenuActionRunner parent;

    RunMenuJsTask(final MenuActionRunner runner, final String menuId, final int position) {
        this.parent = runner;
        this.menuId = menuId;
        this.position = position;
    }

    @Override
    public void run() {
        String pageUrl = parent.activity.currentUrl;
        if (pageUrl != null) {
            // escape for use inside a single-quoted JS string
            pageUrl = pageUrl.replace("\\", "\\\\").replace("'", "\\'");
        }
        String js = "javascript:" + "if(window.yujiancrxlist){for(item in yujiancrxlist){yujiancrxlist[item].funcs.onVellaNexKjCrxMenuClick('" + menuId + "','" + pageUrl + "'" + "," + position + ",'" + parent.category + "','" + parent.label + "')}}";
        parent.activity.browserView.loadJs(js);
        YuJianCrxUtil.getInstance().executeJs(parent.activity.context,js);
    }
}
