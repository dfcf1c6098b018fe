/* Stand-in for GeckoView (see GeckoRuntime). */
package org.mozilla.geckoview;

public class GeckoRuntimeSettings {

    private final ContentBlocking.Settings contentBlocking = new ContentBlocking.Settings();

    public ContentBlocking.Settings getContentBlocking() {
        return contentBlocking;
    }
}
