/*
 * Saves a fetched extension download in the app's own external downloads folder and then shows a
 * toast with its name. The file name is guessed from the request address together with the
 * response's Content-Disposition and Content-Type headers. The response body is then copied into
 * that file.
 */
package com.norvanex.geckomainbase;

import android.os.Environment;
import android.webkit.URLUtil;

import com.norvanex.modulebase.utils.FileUtil;
import com.norvanex.modulebase.utils.ToastUtil;
import com.norvanex.modulemain.R;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebResponse;

import java.io.File;
import java.io.FileOutputStream;

/**
 * An extension's download fetched: the file goes into the downloads folder.
 */
class ExtensionDownloadResponseListener implements GeckoResult.OnValueListener<WebResponse, Void> {
    final ExtensionDownloadDelegate outer;
    final WebExtension.DownloadRequest downloadRequest;

    ExtensionDownloadResponseListener(final ExtensionDownloadDelegate outer, final WebExtension.DownloadRequest downloadRequest) {
        this.outer = outer;
        this.downloadRequest = downloadRequest;
    }

    @Override
    public GeckoResult<Void> onValue(WebResponse response) throws Throwable {
        MainBaseActivity activity = outer.outer.activity;
        // This folder belongs to the app, so writing to it needs no storage permission.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Creates the folder if it does not exist yet, so that the new file can be opened in it.
        dir.mkdirs();
        // If a file with the same name already exists here, it is overwritten, because
        // FileOutputStream truncates it.
        File file = new File(dir, URLUtil.guessFileName(downloadRequest.request.uri, response.headers.get("Content-Disposition"),
                response.headers.get("Content-Type")));
        FileUtil.copyToFile(response.body, new FileOutputStream(file));
        ToastUtil.showText(activity.getString(R.string.download_done, file.getName()));
        // Null completes the chain once the copy and the toast are done.
        return null;
    }
}
