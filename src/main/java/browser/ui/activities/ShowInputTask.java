package browser.ui.activities;

/**
 * Shows the input panel over the bottom bar while the page's input has the focus.
 */
class ShowInputTask implements Runnable {
    final UpdateInputTask parent;

    ShowInputTask(final UpdateInputTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        parent.parent.activity.showInputPanel();
    }
}
