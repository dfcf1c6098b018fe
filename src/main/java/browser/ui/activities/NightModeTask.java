package browser.ui.activities;

/**
 * Applies night mode to the page again, for content that arrived after it was first applied.
 */
class NightModeTask implements Runnable {
    final PageProgressRunnable parent;

    NightModeTask(final PageProgressRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void run() {
        HomeActivity activity = parent.homeActivity;
        if (activity.browserView != null && activity.browserView.checkIsSysWeb() && !activity.browserView.isIngobak()) {
            activity.browserView.setDayOrNight(false);
        }
    }
}
