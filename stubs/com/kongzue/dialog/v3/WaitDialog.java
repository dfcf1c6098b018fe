/* Stand-in for Kongzue DialogV3's WaitDialog (see com.kongzue.dialog.util.BaseDialog). */
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

/** A waiting message; {@link TipDialog#dismiss()} closes it. */
public class WaitDialog {

    public static TipDialog show(AppCompatActivity activity, String message) {
        return new TipDialog(activity, message);
    }
}
