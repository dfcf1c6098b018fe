package webview;

/** One tab's page, whatever engine shows it. */
public interface BrowserView {

    String getUrl();

    String getTitle();

    /** Runs a "javascript:" address in the page. */
    void loadJs(String js);

    /** The engine, a {@code WebViewType} state. */
    int getCoreTag();

    boolean checkIsHomePage();
}
