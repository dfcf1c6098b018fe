package com.norvanex.geckomainbase;

import android.text.TextUtils;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.util.Iterator;
import java.util.List;

import org.mozilla.geckoview.WebExtension;

/**
 * Same routing as the first lookup task, but for the second fixed extension id and its ready
 * callback.
 */
class SecondExtensionLookupTask implements Runnable {
    final SecondExtensionListCallback outer;
    final List extensions;

    SecondExtensionLookupTask(final SecondExtensionListCallback outer, final List extensions) {
        this.outer = outer;
        this.extensions = extensions;
    }

    @Override
    public void run() {
        WebExtension extension = null;
        Iterator i = this.extensions.iterator();

        while(i.hasNext()) {
            WebExtension exts = (WebExtension)i.next();
            // Only the first matching id counts; any later duplicates are skipped.
            if (TextUtils.equals("{531906d3-e22f-4a6c-a102-8057b88a1a63}", exts.id)) {
                extension = exts;
                break;
            }
        }

        final WebExtension extensionVersion = extension;
        if (extensionVersion != null) {
            // The disabled case wins over missing private access, so only one fix-up runs per
            // lookup.
            if (!extensionVersion.metaData.enabled) {
                this.outer.activity.runOnUiThread(new SecondExtensionEnableTask(this, extensionVersion, extensionVersion));
            } else if (BaseApplication.getAppContext().isOpenIncognitog() != 0 && !extensionVersion.metaData.allowedInPrivateBrowsing) {
                this.outer.activity.runOnUiThread(new SecondExtensionPrivateAccessTask(this, extensionVersion, extensionVersion));
            } else {
                this.outer.activity.onSecondExtensionReady(extensionVersion);
            }
        } else {
            // Current version "0" means any published version compares newer and triggers install.
            this.outer.activity.checkExtensionVersion("{531906d3-e22f-4a6c-a102-8057b88a1a63}", "0", true, null);
        }

    }
}
