package com.norvanex.geckomainbase;

import com.geek.thread.GeekThreadPools;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

import java.util.List;

/**
 * Gets the installed extensions and looks up the useragent bundled extension among them, off the
 * main thread.
 */
class UserAgentListCallback implements GeckoResult.Consumer<List<WebExtension>> {
    final MainBaseActivity activity;

    UserAgentListCallback(final MainBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<WebExtension> extensions) {
        GeekThreadPools.executeWithGeekThreadPool(new UserAgentLookupTask(this, extensions));
    }
}
