/*
 * Result consumer owned by a UserAgentEnableTask. It ignores the result and passes the task's
 * extension to onUserAgentExtensionReady through three outer links.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class UserAgentEnableRetryConsumer implements GeckoResult.Consumer<WebExtension> {
    final UserAgentEnableTask outer;

    UserAgentEnableRetryConsumer(final UserAgentEnableTask outer) {
        this.outer = outer;
    }

    @Override
    public void accept(final WebExtension result) {
        this.outer.outer.outer.activity.onUserAgentExtensionReady(this.outer.extension);
    }
}
