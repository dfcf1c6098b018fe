/*
 * Result consumer owned by an ExtensionEnableTask. It ignores the result and reaches the activity
 * through three outer links to pass the task's stored extension to onFirstExtensionReady.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class ExtensionEnableRetryConsumer implements GeckoResult.Consumer<WebExtension> {
    final ExtensionEnableTask outer;

    ExtensionEnableRetryConsumer(final ExtensionEnableTask outer) {
        this.outer = outer;
    }

    @Override
    public void accept(final WebExtension result) {
        this.outer.outer.outer.activity.onFirstExtensionReady(this.outer.extension);
    }
}
