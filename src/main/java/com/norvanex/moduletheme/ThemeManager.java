package com.norvanex.moduletheme;

import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulemain.R;

/** The layouts of the left menu's items for the app's theme style (0: cards, else mimicry panels). */
public class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public int getGridItemLayout() {
        return BaseApplication.getInstance().getThemeStyle() == 0 ? R.layout.menu_grid_item : R.layout.menu_grid_item_mimicry;
    }

    public int getIconItemLayout() {
        return BaseApplication.getInstance().getThemeStyle() == 0 ? R.layout.menu_icon_item : R.layout.menu_icon_item_mimicry;
    }
}
