/*
 * Answers an extension's download request by creating a Gecko download with a new id from the
 * activity and wrapping it in init data. For a URL that differs from the activity's
 * lastDownloadUrl, it also fetches the request through a web executor whose listeners receive this
 * delegate and the request. A repeat of the same URL only returns the init data.
 */
package com.norvanex.geckomainbase;

import tools.DownloadTracker;

import android.text.TextUtils;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoWebExecutor;
import org.mozilla.geckoview.WebExtension;

class ExtensionDownloadDelegate implements WebExtension.DownloadDelegate {
    final HomeExtensionSyncTask outer;

    ExtensionDownloadDelegate(final HomeExtensionSyncTask outer) {
        this.outer = outer;
    }

    @Override
    public GeckoResult<WebExtension.DownloadInitData> onDownload(WebExtension source, WebExtension.DownloadRequest downloadRequest) {
        DownloadTracker.track(downloadRequest.request.uri);
        int id = this.outer.activity.nextDownloadId();
        WebExtension.Download dl = ((GeckoRuntime)this.outer.activity.getGeckoRuntime()).getWebExtensionController().createDownload(id);
        WebExtension.DownloadInitData data = new WebExtension.DownloadInitData(dl, new ExtensionDownloadInfo(this));
        // Only the immediately previous URL is compared. A then A skips the second fetch, but A,
        // B, A fetches A twice.
        if (TextUtils.equals(downloadRequest.request.uri, this.outer.activity.lastDownloadUrl)) {
            return GeckoResult.fromValue(data);
        } else {
            // The URL is recorded before the fetch starts, so even a start that throws makes the
            // next identical request skip fetching.
            this.outer.activity.lastDownloadUrl = downloadRequest.request.uri;

            try {
                (new GeckoWebExecutor((GeckoRuntime)this.outer.activity.getGeckoRuntime())).fetch(downloadRequest.request).then(new ExtensionDownloadResponseListener(this, downloadRequest), new ExtensionDownloadErrorListener(this, downloadRequest));
                return GeckoResult.fromValue(data);
            } catch (Exception e) {
                e.printStackTrace();
                // When starting the fetch throws, the interface's default result is returned
                // instead of the prepared data.
                return WebExtension.DownloadDelegate.super.onDownload(source, downloadRequest);
            }
        }
    }
}
