/*
 * Result consumer owned by a SecondExtensionPrivateAccessTask. It ignores the result and passes
 * the task's extension to onSecondExtensionReady through three outer links.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class SecondExtensionPrivateRetryConsumer implements GeckoResult.Consumer<WebExtension> {
    final SecondExtensionPrivateAccessTask outer;

    SecondExtensionPrivateRetryConsumer(final SecondExtensionPrivateAccessTask outer) {
        this.outer = outer;
    }

    @Override
    public void accept(final WebExtension result) {
        this.outer.outer.outer.activity.onSecondExtensionReady(this.outer.extension);
    }
}
