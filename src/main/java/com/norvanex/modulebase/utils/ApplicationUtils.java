package com.norvanex.modulebase.utils;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.v3.MessageDialog;
import com.norvanex.modulemain.R;

import common.ClipboardUtils;
import common.ShareUtils;

public class ApplicationUtils {

    public static void copyTextToClipboard(Context context, String text, String toastText) {
        ClipboardUtils.copyText(context, text);
        ToastUtil.showText(toastText);
    }

    public static void sharePage(Activity activity, String title, String url) {
        ShareUtils.share(activity, title == null ? "" : title, url);
    }

    /** The size of bookmark and history icons: 16 dp. */
    public static int getFaviconSizeForBookmarks(Activity activity) {
        return Math.round(16 * activity.getResources().getDisplayMetrics().density);
    }

    /** Asks a yes/no question; yes calls onYes, no closes the dialog. An icon of -1 is none. */
    public static void showYesNoDialog(Context context, int iconRes, int titleRes, int messageRes,
                                       OnDialogButtonClickListener onYes) {
        MessageDialog.show((AppCompatActivity) context, context.getString(titleRes), context.getString(messageRes))
                .setCancelButton(R.string.cancel)
                .setOnOkButtonClickListener(onYes);
    }
}
