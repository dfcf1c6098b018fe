package browser.ui.activities;

/**
 * Opens a page of the user-script site in the current tab, outside the usual load handling.
 */
class OpenGreasyForkTask implements Runnable {
    final LoadUrlTask parent;
    final String nowSource;

    OpenGreasyForkTask(final LoadUrlTask task, final String nowSource) {
        this.parent = task;
        this.nowSource = nowSource;
    }

    @Override
    public void run() {
        parent.activity.getTabModel().getCurrentTab().startLoad(parent.url);
    }
}
