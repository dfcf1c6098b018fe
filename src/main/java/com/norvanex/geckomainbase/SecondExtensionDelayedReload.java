/*
 * Posted one second after a session reload by VersionDialogDispatchTask. It passes that task's
 * extension to onSecondExtensionReady.
 */
package com.norvanex.geckomainbase;

class SecondExtensionDelayedReload implements Runnable {
    final VersionDialogDispatchTask outer;

    SecondExtensionDelayedReload(final VersionDialogDispatchTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.outer.outer.outer.activity.onSecondExtensionReady(this.outer.extension);
    }
}
