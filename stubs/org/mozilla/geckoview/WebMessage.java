/* Stand-in for GeckoView (see GeckoRuntime). */
package org.mozilla.geckoview;

public class WebMessage {

    public final String uri;

    protected WebMessage(String uri) {
        this.uri = uri;
    }
}
