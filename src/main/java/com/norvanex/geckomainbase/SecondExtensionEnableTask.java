/*
 * Asks the runtime's extension controller to enable the second bundled extension as a user action.
 * The result is passed to SecondExtensionEnableRetryConsumer, which gets this task so it can reach
 * the lookup task and the activity.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;

/**
 * Enables the bundled extension; it is reported ready once enabled.
 */
class SecondExtensionEnableTask implements Runnable {
    final SecondExtensionLookupTask outer;
    final WebExtension extension;

    SecondExtensionEnableTask(final SecondExtensionLookupTask outer, final WebExtension extension) {
        this.outer = outer;
        this.extension = extension;
    }

    @Override
    public void run() {
        ((GeckoRuntime) outer.outer.activity.getGeckoRuntime()).getWebExtensionController()
                .enable(extension, WebExtensionController.EnableSource.USER).accept(new SecondExtensionEnableRetryConsumer(this));
    }
}
