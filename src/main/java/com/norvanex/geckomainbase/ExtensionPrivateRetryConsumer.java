/*
 * Result consumer owned by an ExtensionPrivateAccessTask. It ignores the result and passes the
 * task's extension to onFirstExtensionReady through three outer links.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class ExtensionPrivateRetryConsumer implements GeckoResult.Consumer<WebExtension> {
    final ExtensionPrivateAccessTask outer;

    ExtensionPrivateRetryConsumer(final ExtensionPrivateAccessTask outer) {
        this.outer = outer;
    }

    @Override
    public void accept(final WebExtension result) {
        this.outer.outer.outer.activity.onFirstExtensionReady(this.outer.extension);
    }
}
