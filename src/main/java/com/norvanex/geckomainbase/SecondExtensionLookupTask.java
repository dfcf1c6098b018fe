/*
 * Searches the installed extensions for a second fixed id and routes on its state. A disabled
 * match goes to SecondExtensionEnableTask on the UI thread. An enabled match goes to
 * SecondExtensionPrivateAccessTask when incognito is on and private browsing is not allowed. Any
 * other match is reported ready at once.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.util.Iterator;
import java.util.List;

import org.mozilla.geckoview.WebExtension;

class SecondExtensionLookupTask implements Runnable {
    final SecondExtensionListCallback outer;
    final List<WebExtension> extensions;

    SecondExtensionLookupTask(final SecondExtensionListCallback outer, final List<WebExtension> extensions) {
        this.outer = outer;
        this.extensions = extensions;
    }

    @Override
    public void run() {
        WebExtension extension = null;
        Iterator<WebExtension> i = this.extensions.iterator();

        while(i.hasNext()) {
            WebExtension exts = i.next();
            if (TextUtils.equals("{531906d3-e22f-4a6c-a102-8057b88a1a63}", exts.id)) {
                extension = exts;
                break;
            }
        }

        if (extension != null) {
            // Enabling is checked first, so the private-access step is reached only on a later
            // pass, after the extension is enabled.
            if (!extension.metaData.enabled) {
                this.outer.activity.runOnUiThread(new SecondExtensionEnableTask(this, extension));
            } else if (BaseApplication.getAppContext().isOpenIncognitog() != 0 && !extension.metaData.allowedInPrivateBrowsing) {
                // Any nonzero incognito value counts as on for this check.
                this.outer.activity.runOnUiThread(new SecondExtensionPrivateAccessTask(this, extension));
            } else {
                this.outer.activity.onSecondExtensionReady(extension);
            }
        } else {
            // A missing extension triggers the activity's version check with version "0", true and
            // null.
            this.outer.activity.checkExtensionVersion("{531906d3-e22f-4a6c-a102-8057b88a1a63}", "0", true, null);
        }

    }
}
