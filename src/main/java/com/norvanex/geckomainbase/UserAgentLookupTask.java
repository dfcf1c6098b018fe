/*
 * Searches the installed extensions for the fixed user-agent extension id and routes on its state.
 * A disabled match goes to UserAgentEnableTask on the UI thread. An enabled match goes to
 * UserAgentPrivateAccessTask while incognito is on and private browsing is not allowed. Any other
 * match is reported ready at once.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.util.Iterator;
import java.util.List;

import org.mozilla.geckoview.WebExtension;

class UserAgentLookupTask implements Runnable {
    final UserAgentListCallback outer;
    final List<WebExtension> extensions;

    UserAgentLookupTask(final UserAgentListCallback outer, final List<WebExtension> extensions) {
        this.outer = outer;
        this.extensions = extensions;
    }

    @Override
    public void run() {
        WebExtension extension = null;
        Iterator<WebExtension> i = this.extensions.iterator();

        while(i.hasNext()) {
            WebExtension exts = i.next();
            if (TextUtils.equals("user-agent-switcher@ktllq.cn", exts.id)) {
                extension = exts;
                // Only the first entry with the id is used, and the loop stops there.
                break;
            }
        }

        if (extension != null) {
            if (!extension.metaData.enabled) {
                this.outer.activity.runOnUiThread(new UserAgentEnableTask(this, extension));
            } else if (BaseApplication.getAppContext().isOpenIncognitog() != 0 && !extension.metaData.allowedInPrivateBrowsing) {
                this.outer.activity.runOnUiThread(new UserAgentPrivateAccessTask(this, extension));
            } else {
                this.outer.activity.onUserAgentExtensionReady(extension);
            }
        } else {
            // A missing extension triggers the activity's version check with version "0", true and
            // null.
            this.outer.activity.checkExtensionVersion("user-agent-switcher@ktllq.cn", "0", true, null);
        }

    }
}
