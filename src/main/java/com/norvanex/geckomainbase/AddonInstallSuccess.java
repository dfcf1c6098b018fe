/*
 * Success handler for the install started in FoxVersionCallback. It ignores the returned extension
 * and, only for the fixed add-on id, calls onAddonReady, just as the failure path does.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class AddonInstallSuccess implements GeckoResult.Consumer<WebExtension> {
    final FoxVersionCallback outer;

    AddonInstallSuccess(final FoxVersionCallback outer) {
        this.outer = outer;
    }

    @Override
    public void accept(final WebExtension result) {
        if (TextUtils.equals(this.outer.extensionId, "addon.dev@mail.example")) {
            this.outer.activity.onAddonReady();
        }
    }
}
