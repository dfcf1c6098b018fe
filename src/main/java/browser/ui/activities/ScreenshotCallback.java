/*
 * Saves a captured page bitmap to the gallery. It makes a mutable ARGB_8888 copy, writes it to a
 * file through the activity, and passes that file's name and path to the image saver.
 */
package browser.ui.activities;

import common.ImageSaver;

import android.graphics.Bitmap;

import java.io.File;

import webview.BrowserView;

class ScreenshotCallback implements BrowserView.BitmapCaptureWithDataCallback {
    final ShareMenuListener parent;

    ScreenshotCallback(final ShareMenuListener listener) {
        this.parent = listener;
    }

    @Override
    public void onCaptured(Bitmap bitmap, Object data) {
        //截图
        if (bitmap != null) {
            Bitmap bitmap2 = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            // Bitmap.copy returns null when the copy cannot be made, and nothing is saved then.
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
