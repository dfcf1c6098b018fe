/* Stand-in for GeckoView (see GeckoRuntime): an extension's icon file. */
package org.mozilla.geckoview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class Image {

    private final File file;

    Image(File file) {
        this.file = file;
    }

    /** The icon scaled to the size; null when the extension has none. */
    public GeckoResult<Bitmap> getBitmap(int size) {
        Bitmap bitmap = file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        return GeckoResult.fromValue(bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size, size, true));
    }
}
