package com.norvanex.geckomainbase;

import android.text.TextUtils;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.util.Iterator;
import java.util.List;

import org.mozilla.geckoview.WebExtension;

/**
 * Same routing as the other lookup tasks, for the user agent switcher extension.
 */
class UserAgentLookupTask implements Runnable {
    final UserAgentListCallback outer;
    final List extensions;

    UserAgentLookupTask(final UserAgentListCallback outer, final List extensions) {
        this.outer = outer;
        this.extensions = extensions;
    }

    @Override
    public void run() {
        WebExtension extension = null;
        Iterator i = this.extensions.iterator();

        while(i.hasNext()) {
            WebExtension exts = (WebExtension)i.next();
            // Only the first match is used.
            if (TextUtils.equals("user-agent-switcher@ktllq.cn", exts.id)) {
                extension = exts;
                break;
            }
        }

        final WebExtension extensionVersion = extension;
        if (extensionVersion != null) {
            // Disabled is handled before missing private access; one fix-up per run.
            if (!extensionVersion.metaData.enabled) {
                this.outer.activity.runOnUiThread(new UserAgentEnableTask(this, extensionVersion, extensionVersion));
            } else if (BaseApplication.getAppContext().isOpenIncognitog() != 0 && !extensionVersion.metaData.allowedInPrivateBrowsing) {
                this.outer.activity.runOnUiThread(new UserAgentPrivateAccessTask(this, extensionVersion, extensionVersion));
            } else {
                this.outer.activity.onUserAgentExtensionReady(extensionVersion);
            }
        } else {
            // Version "0" makes any fetched version newer, forcing install.
            this.outer.activity.checkExtensionVersion("user-agent-switcher@ktllq.cn", "0", true, null);
        }

    }
}
