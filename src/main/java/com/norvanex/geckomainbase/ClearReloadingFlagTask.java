/*
 * Clears the activity's reloading flag. FoxVersionCallback posts it five seconds after each
 * version result arrives.
 */
package com.norvanex.geckomainbase;

class ClearReloadingFlagTask implements Runnable {
    final FoxVersionCallback outer;

    ClearReloadingFlagTask(final FoxVersionCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.activity.reloading = false;
    }
}
