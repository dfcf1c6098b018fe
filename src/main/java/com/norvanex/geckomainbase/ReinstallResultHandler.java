package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

/**
 * The extension installed again: its handler is told on the main thread.
 */
class ReinstallResultHandler implements GeckoResult.Consumer<WebExtension> {
    final ExtensionReinstallTask outer;

    ReinstallResultHandler(final ExtensionReinstallTask outer) {
        this.outer = outer;
    }

    @Override
    public void accept(WebExtension extension) {
        outer.outer.activity.runOnUiThread(new VersionDialogDispatchTask(this, extension));
    }
}
