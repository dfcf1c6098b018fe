/*
 * Stand-in for Kongzue DialogV3 (com.kongzue.dialog), which no registry serves: the dialogs are
 * real android.app.AlertDialog windows whose buttons call the listeners.
 */
package com.kongzue.dialog.util;

import android.app.AlertDialog;
import android.content.Context;

/** The shown dialog that every button listener receives. */
public abstract class BaseDialog {

    protected AlertDialog dialog;

    protected AlertDialog.Builder builder(Context context) {
        return new AlertDialog.Builder(context);
    }

    protected void showDialog(AlertDialog created) {
        dialog = created;
        dialog.show();
    }

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
