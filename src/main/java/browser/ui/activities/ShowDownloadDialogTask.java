/*
 * Asks the core manager to show a download prompt for the current page with the activity's
 * strings. Confirming runs a listener that builds the download event from this task's URL and MIME
 * type.
 */
package browser.ui.activities;

import com.norvanex.modulefunc.utils.CoreManager;
import com.norvanex.modulemain.R;

class ShowDownloadDialogTask implements Runnable {
    final String url;
    final String mimeType;
    final HomeActivity activity;

    ShowDownloadDialogTask(final HomeActivity activity, final String url, final String mimeType) {
        this.activity = activity;
        this.url = url;
        this.mimeType = mimeType;
    }

    @Override
    public void run() {
        CoreManager.getInstance().showDownloadDialog(activity.context, activity.currentUrl, activity.getResources().getString(R.string.HomeActivity_if_candownload) , activity.getResources().getString(R.string.open), new DownloadClickListener(this));
    }
}
