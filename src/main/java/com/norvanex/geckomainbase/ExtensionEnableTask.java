/*
 * Asks the runtime's extension controller to enable the found extension as a user action. The
 * result is passed to ExtensionEnableRetryConsumer, which gets this task so it can reach the
 * lookup task and the activity.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;

/**
 * Enables the bundled extension; it is reported ready once enabled.
 */
class ExtensionEnableTask implements Runnable {
    final ExtensionLookupTask outer;
    final WebExtension extension;

    ExtensionEnableTask(final ExtensionLookupTask outer, final WebExtension extension) {
        this.outer = outer;
        this.extension = extension;
    }

    @Override
    public void run() {
        ((GeckoRuntime) outer.outer.activity.getGeckoRuntime()).getWebExtensionController()
                .enable(extension, WebExtensionController.EnableSource.USER).accept(new ExtensionEnableRetryConsumer(this));
    }
}
