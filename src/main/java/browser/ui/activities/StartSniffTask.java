/*
 * Starts periodic sniffing while a page loads. It first sends the main handler a message. Then,
 * for http pages on devices that are not low-end and when sniffing is not blocked, it creates a
 * timer that first fires after 500 ms and repeats every 2000 ms.
 */
package browser.ui.activities;

import common.FeatureGate;

import android.os.Message;

import custom.DeviceFlags;

import java.util.Timer;

class StartSniffTask implements Runnable {
    final PageProgressRunnable parent;

    StartSniffTask(final PageProgressRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void run() {
        Message msgsniff = new Message();
        msgsniff.what = 7;
        msgsniff.obj = 1;
        parent.homeActivity.mainHandler.sendMessage(msgsniff);
        String mterminalurl = parent.homeActivity.currentUrl;
        if (mterminalurl != null) {
            if (mterminalurl.startsWith("http") && !DeviceFlags.isLowEnd() && !FeatureGate.isSniffBlocked()) {
                try {
                    // An existing timer is kept, so repeated progress calls do not stack timers;
                    // the count restarts only with a new timer.
                    if (parent.homeActivity.sniffTimer == null) {
                        parent.homeActivity.sniffCount = 0;
                        parent.homeActivity.sniffTimer = new Timer();
                        parent.homeActivity.sniffTimer.schedule(new SniffTimerTask(this), 500, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
