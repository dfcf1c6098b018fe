package browser.ui.activities;

/**
 * An extension's item on the page's long-press menu: choosing it runs the extension's handler and
 * sends the item to the page.
 */
class MenuActionRunner {
    final HomeActivity activity;
    final String menuId;
    final String category;
    final String label;

    MenuActionRunner(final HomeActivity activity, String menuId, String category, String label) {
        this.activity = activity;
        this.menuId = menuId;
        this.category = category;
        this.label = label;
    }

    void run(int position) {
        new RunMenuJsTask(this, menuId, position).run();
        new SendMenuMessageTask(this, menuId).run();
    }
}
