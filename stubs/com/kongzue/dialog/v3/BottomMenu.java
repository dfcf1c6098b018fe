/* Stand-in for Kongzue DialogV3's BottomMenu (see com.kongzue.dialog.util.BaseDialog). */
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;

/** A list of items; a tap closes the menu and reports the item's text and index. */
public class BottomMenu extends BaseDialog {

    private BottomMenu(AppCompatActivity activity, String[] items, OnMenuItemClickListener listener) {
        showDialog(builder(activity).setItems(items, (d, which) -> listener.onClick(items[which], which)).create());
    }

    public static BottomMenu show(AppCompatActivity activity, String[] items, OnMenuItemClickListener listener) {
        return new BottomMenu(activity, items, listener);
    }

    public BottomMenu setTitle(CharSequence title) {
        dialog.setTitle(title);
        return this;
    }
}
