package browser.ui.activities;

/**
 * Shows the normal toolbar: the input panel goes away.
 */
class ShowToolbarTask implements Runnable {
    final UpdateInputTask parent;

    ShowToolbarTask(final UpdateInputTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        parent.parent.activity.hideInputPanel();
    }
}
