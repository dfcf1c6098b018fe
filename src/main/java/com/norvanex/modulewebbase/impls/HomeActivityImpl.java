package com.norvanex.modulewebbase.impls;

import android.view.ActionMode;
import android.view.View;

/** What the tab panel and the presenter need of the home screen. */
public interface HomeActivityImpl {

    TabsManagerImpls getTabsManager();

    /** Gets the intent actions that start with "screen_". */
    void onMyNewIntent(String action);

    /** On a tablet, the view the tab panel drops from; null on a phone. */
    View getPadHeadMutiView();

    /** The text-selection action mode showing, or null. */
    ActionMode getActionMode();

    /** The note shown on the tab panel while incognito is on. */
    String getYsMsg();

    /** The tab panel's choices. */
    void switchToTab(int position);

    void closeTab(int position);
}
