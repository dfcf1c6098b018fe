/*
 * Tells page extensions that a menu item was clicked. It builds a JavaScript URL that calls each
 * registered entry's click handler with the menu id, page URL, position, category and label. The
 * URL goes to the browser view and to the extension utility.
 */
package browser.ui.activities;

import browser.utils.YuJianCrxUtil;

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
        String pageUrl = escape(parent.activity.currentUrl);
        // Each string argument is escaped, so a quote in the page URL cannot close the literal
        // early. A null value is joined as the text null inside the quotes.
        String js = "javascript:" + "if(window.yujiancrxlist){for(item in yujiancrxlist){yujiancrxlist[item].funcs.onVellaNexKjCrxMenuClick('" + escape(menuId) + "','" + pageUrl + "'" + "," + position + ",'" + escape(parent.category) + "','" + escape(parent.label) + "')}}";
        parent.activity.browserView.loadJs(js);
        YuJianCrxUtil.getInstance().executeJs(parent.activity.context,js);
    }

    /** Escapes the value for use inside a single-quoted JS string. */
    static String escape(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
