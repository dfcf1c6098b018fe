/*
 * Installs an extension from the given address and shows a wait dialog first. On success, the
 * installed extension goes to ReinstallResultHandler, which posts it to the main thread.
 */
package com.norvanex.geckomainbase;

import com.kongzue.dialog.v3.WaitDialog;
import com.norvanex.modulemain.R;

import org.mozilla.geckoview.GeckoRuntime;

/**
 * Installs the extension again from the store's address, behind a wait dialog.
 */
class ExtensionReinstallTask implements Runnable {
    final FoxVersionCallback outer;
    final GeckoRuntime runtime;
    final String url;

    ExtensionReinstallTask(final FoxVersionCallback outer, final GeckoRuntime runtime, final String url) {
        this.outer = outer;
        this.runtime = runtime;
        this.url = url;
    }

    @Override
    public void run() {
        WaitDialog.show(outer.activity, outer.activity.getString(R.string.extension_installing));
        // On an install error, the only step is the call to TipDialog.dismiss.
        runtime.getWebExtensionController().install(url).accept(new ReinstallResultHandler(this),
                error -> com.kongzue.dialog.v3.TipDialog.dismiss());
    }
}
