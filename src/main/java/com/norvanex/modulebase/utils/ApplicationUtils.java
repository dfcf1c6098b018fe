package com.norvanex.modulebase.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.v3.MessageDialog;
import com.norvanex.modulemain.R;

public class ApplicationUtils {

    /** Asks a yes/no question; yes calls onYes, no closes the dialog. An icon of -1 is none. */
    public static void showYesNoDialog(Context context, int iconRes, int titleRes, int messageRes,
                                       OnDialogButtonClickListener onYes) {
        MessageDialog.show((AppCompatActivity) context, context.getString(titleRes), context.getString(messageRes))
                .setCancelButton(R.string.cancel)
                .setOnOkButtonClickListener(onYes);
    }
}
