/*
 * The three tab engines, each with a fixed int state 0, 1 or 2.
 */
package com.norvanex.modulewebbase.emums;

/** The engine behind a tab. */
public enum WebViewType {
    SYSWEBVIEW(0), GECKOVIEW(1), CHROMEVIEW(2);

    private final int state;

    WebViewType(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
