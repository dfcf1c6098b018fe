package browser.ui.activities;

import android.os.Message;

/**
 * Signals the end of a page load where the full page work (sniffing) is left out.
 */
class ThreadPoolTask implements Runnable {
    final PageProgressRunnable parent;

    ThreadPoolTask(final PageProgressRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 7;
        message.obj = 1;
        parent.homeActivity.mainHandler.sendMessage(message);
    }
}
