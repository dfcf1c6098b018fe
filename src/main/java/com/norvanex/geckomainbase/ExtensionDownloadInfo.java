package com.norvanex.geckomainbase;

import android.webkit.URLUtil;

import org.mozilla.geckoview.WebExtension;

/**
 * What is known of an extension's download when it starts: its file name.
 */
class ExtensionDownloadInfo implements WebExtension.Download.Info {
    final ExtensionDownloadDelegate outer;

    ExtensionDownloadInfo(final ExtensionDownloadDelegate outer) {
        this.outer = outer;
    }

    @Override
    public String filename() {
        return URLUtil.guessFileName(outer.outer.activity.lastDownloadUrl, null, null);
    }
}
