/*
 * Result consumer owned by a SecondExtensionEnableTask. It ignores the result and passes the
 * task's extension to onSecondExtensionReady through three outer links.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class SecondExtensionEnableRetryConsumer implements GeckoResult.Consumer<WebExtension> {
    final SecondExtensionEnableTask outer;

    SecondExtensionEnableRetryConsumer(final SecondExtensionEnableTask outer) {
        this.outer = outer;
    }

    @Override
    public void accept(final WebExtension result) {
        this.outer.outer.outer.activity.onSecondExtensionReady(this.outer.extension);
    }
}
