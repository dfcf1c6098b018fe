package com.norvanex.modulewebbase.impls;

/** What the tab panel and the presenter need of the home screen. */
public interface HomeActivityImpl {

    TabsManagerImpls getTabsManager();

    /** Gets the intent actions that start with "screen_". */
    void onMyNewIntent(String action);
}
