/* Stand-in for Kongzue DialogV3's TipDialog (see com.kongzue.dialog.util.BaseDialog). */
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.kongzue.dialog.util.BaseDialog;

/** A message without buttons; one at a time, closed by the static {@link #dismiss()}. */
public class TipDialog extends BaseDialog {

    private static TipDialog current;
    private OnBackClickListener backListener;

    TipDialog(AppCompatActivity activity, String message) {
        dismiss();
        AlertDialog created = builder(activity).setMessage(message).setCancelable(false).create();
        created.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }
            if (backListener == null || !backListener.onBackClick()) {
                doDismiss();
            }
            return true;
        });
        showDialog(created);
        current = this;
    }

    public static TipDialog show(AppCompatActivity activity, String message) {
        return new TipDialog(activity, message);
    }

    public TipDialog setOnBackClickListener(OnBackClickListener listener) {
        backListener = listener;
        return this;
    }

    /** Closes the tip or wait dialog that is showing, if any. */
    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }
}
