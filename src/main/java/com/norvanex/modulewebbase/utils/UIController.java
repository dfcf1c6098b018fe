package com.norvanex.modulewebbase.utils;

import com.norvanex.modulewebbase.impls.TabsManagerImpls;

/** The screen that holds the tabs. */
public interface UIController {

    TabsManagerImpls getTabModel();

    /** Closes every tab. */
    void doClear();
}
