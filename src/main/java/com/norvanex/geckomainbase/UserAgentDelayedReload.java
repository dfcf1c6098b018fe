/*
 * Posted one second after a session reload by VersionDialogDispatchTask. It passes that task's
 * extension to onUserAgentExtensionReady.
 */
package com.norvanex.geckomainbase;

class UserAgentDelayedReload implements Runnable {
    final VersionDialogDispatchTask outer;

    UserAgentDelayedReload(final VersionDialogDispatchTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.outer.outer.outer.activity.onUserAgentExtensionReady(this.outer.extension);
    }
}
