/* Stand-in for Kongzue DialogV3's ShareDialog (see com.kongzue.dialog.util.BaseDialog). */
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

import java.util.List;

/** A sheet of share items; a tap closes it and reports the item. */
public class ShareDialog extends BaseDialog {

    public interface OnItemClickListener {
        boolean onClick(ShareDialog shareDialog, int index, Item item);
    }

    public static class Item {
        private final int icon;
        private final String text;
        private final int pos;

        public Item(int icon, String text, int pos) {
            this.icon = icon;
            this.text = text;
            this.pos = pos;
        }

        public int getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        /** The action this item stands for. */
        public int getPos() {
            return pos;
        }
    }

    private ShareDialog(AppCompatActivity activity, List<Item> items, OnItemClickListener listener) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.get(i).getText();
        }
        // Only the item texts are listed, unlike DialogV3's ShareDialog, which also shows each
        // item's icon.
        showDialog(builder(activity).setItems(texts, (d, which) -> listener.onClick(this, which, items.get(which))).create());
    }

    public static ShareDialog show(AppCompatActivity activity, List<Item> items, OnItemClickListener listener) {
        return new ShareDialog(activity, items, listener);
    }
}
