/* Stand-in for GeckoView (see GeckoRuntime): the view that would show a session; it draws nothing. */
package org.mozilla.geckoview;

import android.content.Context;
import android.view.View;

public class GeckoView extends View {

    private GeckoSession session;

    public GeckoView(Context context) {
        super(context);
        // like the real view, it takes the focus when the page is touched
        setFocusableInTouchMode(true);
    }

    public void setSession(GeckoSession session) {
        this.session = session;
    }

    public GeckoSession getSession() {
        return session;
    }
}
