package browser.ui.activities;

import com.norvanex.modulebase.globalvariable.GlobalVariables;

/**
 * Shows the title of the page the tab settled on.
 */
class ShowTitleTask implements Runnable {
    final UpdateUrlTask parent;

    ShowTitleTask(final UpdateUrlTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        GlobalVariables.pageTitle = parent.title;
        parent.activity.setTitle(parent.title);
    }
}
