/* Stand-in for GeckoView (see GeckoRuntime): the per-session settings the app changes. */
package org.mozilla.geckoview;

public class GeckoSessionSettings {

    public static final int USER_AGENT_MODE_MOBILE = 0;
    public static final int USER_AGENT_MODE_DESKTOP = 1;

    private int userAgentMode = USER_AGENT_MODE_MOBILE;

    public void setUserAgentMode(int mode) {
        userAgentMode = mode;
    }

    public int getUserAgentMode() {
        return userAgentMode;
    }
}
