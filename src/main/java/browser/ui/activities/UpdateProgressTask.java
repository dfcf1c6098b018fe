/*
 * Applies the runnable's target progress to the activity's progress bar, and does nothing when
 * there is no bar.
 */
package browser.ui.activities;

class UpdateProgressTask implements Runnable {
    final PageProgressRunnable parent;

    UpdateProgressTask(final PageProgressRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void run() {
        if (parent.homeActivity.progressBar != null) {
            parent.homeActivity.progressBar.setProgress(parent.targetProgress);
        }
    }
}
