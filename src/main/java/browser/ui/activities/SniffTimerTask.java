package browser.ui.activities;

import java.util.TimerTask;

/**
 * One tick of the sniff timer: counts the tick and asks for the page's videos.
 */
class SniffTimerTask extends TimerTask {
    final StartSniffTask parent;

    SniffTimerTask(final StartSniffTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        parent.parent.homeActivity.sniffCount++;
        new SniffVideoTask(this).run();
    }
}
