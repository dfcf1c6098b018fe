/*
 * Copies a PNG file from a file path into the shared image collection through MediaStore. It first
 * inserts an entry to get a content Uri, then streams the file's bytes into it. If the copy fails,
 * the entry is deleted, so no empty picture is left behind.
 */
package common;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.norvanex.modulebase.utils.ToastUtil;
import com.norvanex.modulemain.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Puts a saved picture into the gallery. */
public class ImageSaver {

    private final Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    /** Copies the PNG file into the gallery's MediaStore under the name; returns its address, or null. */
    public Uri saveImage(String fileName, String filePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // insert gives null when the provider makes no entry; nothing is copied then.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        // A missing file throws FileNotFoundException, an IOException, so it also ends in the
        // delete below.
        try (InputStream in = new FileInputStream(filePath); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file; only the bytes actually read are written, so a final
            // short chunk is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
        ToastUtil.showText(context.getString(R.string.screenshot_saved));
        return uri;
    }
}
