/*
 * Tells the user that an extension download failed by showing a toast that names the file. The
 * name is guessed from the request's address alone, because a failed fetch has no response headers
 * to use.
 */
package com.norvanex.geckomainbase;

import android.webkit.URLUtil;

import com.norvanex.modulebase.utils.ToastUtil;
import com.norvanex.modulemain.R;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

/**
 * An extension's download could not be fetched.
 */
class ExtensionDownloadErrorListener implements GeckoResult.OnExceptionListener<Void> {
    final ExtensionDownloadDelegate outer;
    final WebExtension.DownloadRequest downloadRequest;

    ExtensionDownloadErrorListener(final ExtensionDownloadDelegate outer, final WebExtension.DownloadRequest downloadRequest) {
        this.outer = outer;
        this.downloadRequest = downloadRequest;
    }

    @Override
    public GeckoResult<Void> onException(Throwable exception) {
        // outer.outer reaches the activity through the download delegate. When guessFileName gets
        // null for both disposition and type, it builds the name from the address.
        ToastUtil.showText(outer.outer.activity.getString(R.string.download_fail,
                URLUtil.guessFileName(downloadRequest.request.uri, null, null)));
        // Returning null completes the chained result with no value.
        return null;
    }
}
