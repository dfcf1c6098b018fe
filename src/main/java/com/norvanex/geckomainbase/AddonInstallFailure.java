/*
 * Failure handler for an extension install started by FoxVersionCallback. The error is ignored,
 * and only for the fixed add-on id does it still report the add-on as ready.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import org.mozilla.geckoview.GeckoResult;

class AddonInstallFailure implements GeckoResult.Consumer<Throwable> {
    final FoxVersionCallback outer;

    AddonInstallFailure(final FoxVersionCallback outer) {
        this.outer = outer;
    }

    @Override
    public void accept(final Throwable t) {
        if (TextUtils.equals(this.outer.extensionId, "addon.dev@mail.example")) {
            this.outer.activity.onAddonReady();
        }
    }
}
