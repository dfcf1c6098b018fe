package com.norvanex.modulebase.views.pullListView;

import android.view.View;
import android.widget.PopupMenu;

/** A menu of the items that pops up at the anchor as soon as it is made. */
public class FloatMenu {

    public interface CallBack {
        void clickOne(int position);
    }

    /** mode 1: the menu drops down from the anchor. */
    public FloatMenu(View anchor, String[] items, CallBack callBack, int mode) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < items.length; i++) {
            menu.getMenu().add(0, i, i, items[i]);
        }
        menu.setOnMenuItemClickListener(item -> {
            callBack.clickOne(item.getItemId());
            return true;
        });
        menu.show();
    }
}
