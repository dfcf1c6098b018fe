/*
 * Turns the parent LoadUrlTask's address into a download event, with a file name worked out from
 * that address and the zip MIME type. It then hands the event to the activity's downloader.
 */
package browser.ui.activities;

import com.norvanex.modulebase.events.DownloadEvent;

import common.DownloadUtils;

/**
 * Downloads a zip archive linked on the code-hosting site.
 */
class DownloadGiteeZipTask implements Runnable {
    final LoadUrlTask parent;

    DownloadGiteeZipTask(final LoadUrlTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        DownloadEvent event = new DownloadEvent();
        event.setUrl(parent.url);
        event.setFileName(DownloadUtils.getFileName(parent.url, null, "application/zip"));
        parent.activity.onDownloadEvent(event);
    }
}
