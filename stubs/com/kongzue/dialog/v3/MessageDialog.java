/* Stand-in for Kongzue DialogV3's MessageDialog (see com.kongzue.dialog.util.BaseDialog). */
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

/** A title, a message and up to three buttons; shown at once, each button calls its listener. */
public class MessageDialog extends BaseDialog {

    private final AppCompatActivity activity;
    private OnDialogButtonClickListener okListener, cancelListener, otherListener;

    private MessageDialog(AppCompatActivity activity, CharSequence title, CharSequence message,
                          CharSequence ok, CharSequence cancel, CharSequence other) {
        this.activity = activity;
        AlertDialog.Builder builder = builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(ok, null);
        if (cancel != null) {
            builder.setNegativeButton(cancel, null);
        }
        if (other != null) {
            builder.setNeutralButton(other, null);
        }
        showDialog(builder.create());
        bind(DialogInterface.BUTTON_POSITIVE);
        bind(DialogInterface.BUTTON_NEGATIVE);
        bind(DialogInterface.BUTTON_NEUTRAL);
    }

    private void bind(int which) {
        Button button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(v -> {
            OnDialogButtonClickListener listener = which == DialogInterface.BUTTON_POSITIVE ? okListener
                    : which == DialogInterface.BUTTON_NEGATIVE ? cancelListener : otherListener;
            if (listener == null || !listener.onClick(this, v)) {
                doDismiss();
            }
        });
    }

    public static MessageDialog show(AppCompatActivity activity, CharSequence title, CharSequence message) {
        return new MessageDialog(activity, title, message, activity.getString(android.R.string.ok), null, null);
    }

    public static MessageDialog show(AppCompatActivity activity, int titleResId, int messageResId,
                                     int okButtonResId, int cancelButtonResId, int otherButtonResId) {
        return new MessageDialog(activity, activity.getString(titleResId), activity.getString(messageResId),
                activity.getString(okButtonResId), activity.getString(cancelButtonResId),
                activity.getString(otherButtonResId));
    }

    public MessageDialog setOkButton(String text) {
        setText(DialogInterface.BUTTON_POSITIVE, text);
        return this;
    }

    public MessageDialog setCancelButton(int cancelButtonResId) {
        setText(DialogInterface.BUTTON_NEGATIVE, activity.getString(cancelButtonResId));
        return this;
    }

    private void setText(int which, String text) {
        Button button = dialog.getButton(which);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        bind(which);
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public MessageDialog setOnOtherButtonClickListener(OnDialogButtonClickListener listener) {
        otherListener = listener;
        return this;
    }
}
