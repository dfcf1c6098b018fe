/* Stand-in for GeckoView (see GeckoRuntime): a GET request. */
package org.mozilla.geckoview;

public class WebRequest extends WebMessage {

    public WebRequest(String uri) {
        super(uri);
    }
}
