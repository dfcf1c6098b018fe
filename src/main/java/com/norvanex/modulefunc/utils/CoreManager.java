package com.norvanex.modulefunc.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.norvanex.modulebase.utils.FileUtil;

import java.io.File;

/** The web engines' shared work. */
public class CoreManager {

    private static final CoreManager INSTANCE = new CoreManager();

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    /** Asks whether to download: the message, then the button that calls the listener. */
    public void showDownloadDialog(Context context, String message, String title, String button, View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(button, null).setNegativeButton(android.R.string.cancel, null).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
    }

    /** Deletes the copies kept in the clearable cache folder. */
    public void clearCache() {
        File[] files = new File(FileUtil.getClearCache()).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
