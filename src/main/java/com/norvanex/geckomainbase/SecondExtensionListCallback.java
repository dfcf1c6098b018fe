package com.norvanex.geckomainbase;

import com.geek.thread.GeekThreadPools;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

import java.util.List;

/**
 * Gets the installed extensions and looks up the second bundled extension among them, off the
 * main thread.
 */
class SecondExtensionListCallback implements GeckoResult.Consumer<List<WebExtension>> {
    final MainBaseActivity activity;

    SecondExtensionListCallback(final MainBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<WebExtension> extensions) {
        GeekThreadPools.executeWithGeekThreadPool(new SecondExtensionLookupTask(this, extensions));
    }
}
