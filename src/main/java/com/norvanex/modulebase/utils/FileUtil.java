package com.norvanex.modulebase.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /** The file's path, or a content address's own path when its provider gives one, else the address itself. */
    public static String getPathFromURI(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex("_data");
                if (data >= 0 && cursor.getString(data) != null) {
                    return cursor.getString(data);
                }
            }
        }
        return uri.toString();
    }

    /** The folder of the extensions' files (their icons under img/). */
    public static String getCrxTemp() {
        File dir = new File(BaseApplication.getAppContext().getFilesDir(), "crx");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The folder for copies that may be cleared, in the app's cache. */
    public static String getClearCache() {
        File dir = new File(BaseApplication.getAppContext().getCacheDir(), "clear");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Copies the stream into the file; both are closed. */
    public static void copyToFile(InputStream in, FileOutputStream out) throws IOException {
        try (InputStream input = in; FileOutputStream output = out) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
    }

    /** Whether the app may read shared files; a request code of -1 asks nothing. */
    public static boolean checkFilePermission(Context context, int requestCode) {
        return context.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
