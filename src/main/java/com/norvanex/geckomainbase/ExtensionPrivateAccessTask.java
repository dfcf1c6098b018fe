package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebExtension;

/**
 * Lets the bundled extension run in private browsing; it is reported ready once allowed.
 */
class ExtensionPrivateAccessTask implements Runnable {
    final ExtensionLookupTask outer;
    final WebExtension extension;

    ExtensionPrivateAccessTask(final ExtensionLookupTask outer, final WebExtension extension) {
        this.outer = outer;
        this.extension = extension;
    }

    @Override
    public void run() {
        ((GeckoRuntime) outer.outer.activity.getGeckoRuntime()).getWebExtensionController()
                .setAllowedInPrivateBrowsing(extension, true).accept(new ExtensionPrivateRetryConsumer(this));
    }
}
