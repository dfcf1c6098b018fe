/*
 * Posted one second after a session reload by VersionDialogDispatchTask. It passes that task's
 * extension to onFirstExtensionReady.
 */
package com.norvanex.geckomainbase;

class FirstExtensionDelayedReload implements Runnable {
    final VersionDialogDispatchTask outer;

    FirstExtensionDelayedReload(final VersionDialogDispatchTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.outer.outer.outer.activity.onFirstExtensionReady(this.outer.extension);
    }
}
