package browser.ui.activities;

/**
 * A script link on the script site's update host: the script is installed from it.
 */
class UpdateScriptTask implements Runnable {
    final LoadUrlTask parent;
    final String nowSource;

    UpdateScriptTask(final LoadUrlTask task, final String nowSource) {
        this.parent = task;
        this.nowSource = nowSource;
    }

    @Override
    public void run() {
        new InstallScriptTask(parent.activity, parent.url).run();
    }
}
