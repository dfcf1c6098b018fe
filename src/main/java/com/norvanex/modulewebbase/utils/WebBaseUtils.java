package com.norvanex.modulewebbase.utils;

import android.content.Context;

import com.norvanex.modulewebbase.impls.YjWebViewImpls;

/** The web layer of the screen that holds the tabs. */
public class WebBaseUtils {

    private final UIController controller;

    private WebBaseUtils(UIController controller) {
        this.controller = controller;
    }

    public static WebBaseUtils getInstance(Context context) {
        return new WebBaseUtils((UIController) context);
    }

    /** Has the current tab's engine load the address. */
    public void loadUrl(String url) {
        YjWebViewImpls tab = controller.getTabModel().getCurrentTab();
        if (tab != null) {
            tab.startLoad(url);
        }
    }
}
