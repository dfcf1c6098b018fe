/*
 * Turns a click in the download dialog into a download event: it derives a file name from the
 * task's URL and MIME type and hands the event to the activity.
 */
package browser.ui.activities;

import common.DownloadUtils;

import android.view.View;

import com.norvanex.modulebase.events.DownloadEvent;

class DownloadClickListener implements View.OnClickListener {
    final ShowDownloadDialogTask parent;

    DownloadClickListener(final ShowDownloadDialogTask task) {
        this.parent = task;
    }

    @Override
    public void onClick(View v) {
        String fileName = DownloadUtils.getFileName(parent.url, null, parent.mimeType);
        DownloadEvent devent = new DownloadEvent();
        devent.setUrl(parent.url);
        devent.setFileName(fileName);
        parent.activity.onDownloadEvent(devent);
    }
}
