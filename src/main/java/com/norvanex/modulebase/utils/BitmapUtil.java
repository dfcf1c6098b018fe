package com.norvanex.modulebase.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** Writes the bitmap as name.png into the app's picture folder; returns the file's path, or null. */
    public static String saveBmpToSd(String name, Bitmap bitmap, int quality) {
        File dir = new File(BaseApplication.getAppContext().getFilesDir(), "pictures");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        // written under another name first, so that a reader never finds half a picture
        File part = new File(dir, name + ".part");
        try (FileOutputStream out = new FileOutputStream(part)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (IOException e) {
            return null;
        }
        return part.renameTo(file) ? file.getAbsolutePath() : null;
    }
}
