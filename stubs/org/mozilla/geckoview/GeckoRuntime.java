/*
 * Stand-in for GeckoView (org.mozilla.geckoview), which no registry serves. The engine is not
 * rebuilt: it renders nothing; only the members the app calls are here.
 */
package org.mozilla.geckoview;

import android.content.Context;

/** The one engine runtime of the process. */
public class GeckoRuntime {

    private final GeckoRuntimeSettings settings = new GeckoRuntimeSettings();
    private final WebExtensionController controller;

    private GeckoRuntime(Context context) {
        controller = new WebExtensionController(context.getApplicationContext());
    }

    public static GeckoRuntime create(Context context) {
        return new GeckoRuntime(context);
    }

    public WebExtensionController getWebExtensionController() {
        return controller;
    }

    public GeckoRuntimeSettings getSettings() {
        return settings;
    }
}
