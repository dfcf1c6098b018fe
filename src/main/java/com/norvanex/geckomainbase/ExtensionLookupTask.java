/*
 * Searches the installed extensions for one fixed id and routes on its state. A disabled match
 * goes to ExtensionEnableTask on the UI thread. A match that is enabled while incognito is on, but
 * is not allowed in private browsing, goes to ExtensionPrivateAccessTask. Any other match is
 * reported ready at once.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.util.Iterator;
import java.util.List;

import org.mozilla.geckoview.WebExtension;

class ExtensionLookupTask implements Runnable {
    final ExtensionListCallback outer;
    final List<WebExtension> extensions;

    ExtensionLookupTask(final ExtensionListCallback outer, final List<WebExtension> extensions) {
        this.outer = outer;
        this.extensions = extensions;
    }

    @Override
    public void run() {
        WebExtension extension = null;
        Iterator<WebExtension> i = this.extensions.iterator();

        while(i.hasNext()) {
            WebExtension exts = i.next();
            if (TextUtils.equals("{5efceaa7-f3a2-4e59-a54b-85319448e305}", exts.id)) {
                extension = exts;
                // Only the first entry with that id is used.
                break;
            }
        }

        if (extension != null) {
            if (!extension.metaData.enabled) {
                // Enabling is checked before private access, so a disabled extension never reaches
                // the private-access branch on this pass.
                this.outer.activity.runOnUiThread(new ExtensionEnableTask(this, extension));
            } else if (BaseApplication.getAppContext().isOpenIncognitog() != 0 && !extension.metaData.allowedInPrivateBrowsing) {
                this.outer.activity.runOnUiThread(new ExtensionPrivateAccessTask(this, extension));
            } else {
                this.outer.activity.onFirstExtensionReady(extension);
            }
        } else {
            // When the id is missing from the list, the activity's version check runs for it with
            // version "0", true and null.
            this.outer.activity.checkExtensionVersion("{5efceaa7-f3a2-4e59-a54b-85319448e305}", "0", true, null);
        }

    }
}
