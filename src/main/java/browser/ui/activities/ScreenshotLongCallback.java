/*
 * Receives the long capture of a web page and saves it the same way as the single-screen callback:
 * mutable copy, file written through the activity, then handed to the image saver.
 */
package browser.ui.activities;

import common.ImageSaver;

import android.graphics.Bitmap;

import java.io.File;

import webview.BrowserView;

class ScreenshotLongCallback implements BrowserView.BitmapCaptureCallback {
    final ShareMenuListener parent;

    ScreenshotLongCallback(final ShareMenuListener listener) {
        this.parent = listener;
    }

    @Override
    public void onCaptured(Bitmap bitmap) {
        // A null capture is ignored with no message.
        if (bitmap != null) {
            Bitmap bitmap2 = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            if (bitmap2 == null) {
                return;
            }
            String imgPath = parent.activity.saveBitmap(bitmap2);
            File file = new File(imgPath);
            ImageSaver imageSaver = new ImageSaver(parent.activity.context);
            imageSaver.saveImage(file.getName(), file.getPath());
        }
    }
}
