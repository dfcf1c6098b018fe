/* Stand-in for GeckoView (see GeckoRuntime): a session renders nothing, but a load reports to
 * the delegates what a real load reports, on the main thread. */
package org.mozilla.geckoview;

import android.os.Handler;
import android.os.Looper;

public class GeckoSession {

    public interface NavigationDelegate {
        default void onLocationChange(GeckoSession session, String url) {
        }
    }

    public interface ProgressDelegate {
        default void onPageStart(GeckoSession session, String url) {
        }

        default void onPageStop(GeckoSession session, boolean success) {
        }

        default void onProgressChange(GeckoSession session, int progress) {
        }
    }

    public interface ContentDelegate {
        default void onTitleChange(GeckoSession session, String title) {
        }

        /** A response that is a file, not a page. */
        default void onExternalResponse(GeckoSession session, WebResponse response) {
        }
    }

    /** Files that the engine hands on instead of showing, by extension. */
    private static final java.util.regex.Pattern FILE = java.util.regex.Pattern.compile(
            "(?i)^[a-z]+://[^?#]*\\.(zip|apk|rar|7z|gz|pdf|exe|doc|docx|xls|xlsx|mp3)([?#].*)?$");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GeckoSessionSettings settings = new GeckoSessionSettings();
    private NavigationDelegate navigationDelegate = new NavigationDelegate() { };
    private ProgressDelegate progressDelegate = new ProgressDelegate() { };
    private ContentDelegate contentDelegate = new ContentDelegate() { };
    private GeckoRuntime runtime;
    private String uri;
    private final java.util.List<String> scripts = new java.util.ArrayList<>();
    private final java.util.List<String> history = new java.util.ArrayList<>();

    public void open(GeckoRuntime runtime) {
        this.runtime = runtime;
    }

    public boolean isOpen() {
        return runtime != null;
    }

    public void close() {
        runtime = null;
        handler.removeCallbacksAndMessages(null);
    }

    public GeckoSessionSettings getSettings() {
        return settings;
    }

    public void setNavigationDelegate(NavigationDelegate delegate) {
        navigationDelegate = delegate;
    }

    public void setProgressDelegate(ProgressDelegate delegate) {
        progressDelegate = delegate;
    }

    public void setContentDelegate(ContentDelegate delegate) {
        contentDelegate = delegate;
    }

    /**
     * Loads the address: the location, page start, progress, page stop and title follow, each
     * posted to the main thread. A javascript: address runs in the page and loads nothing.
     */
    public void loadUri(String uri) {
        if (uri.startsWith("javascript:")) {
            scripts.add(uri);
            return;
        }
        // Files are picked by the address's extension alone, with no request and a null body,
        // while GeckoView decides from the response it receives.
        java.util.regex.Matcher file = FILE.matcher(uri);
        if (file.matches()) {
            String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.group(1).toLowerCase());
            java.util.Map<String, String> headers = new java.util.HashMap<>();
            headers.put("Content-Type", type == null ? "application/octet-stream" : type);
            handler.post(() -> contentDelegate.onExternalResponse(this, new WebResponse(uri, 200, headers, null)));
            return;
        }
        if (history.isEmpty() || !history.get(history.size() - 1).equals(uri)) {
            history.add(uri);
        }
        report(uri);
    }

    private void report(String uri) {
        handler.removeCallbacksAndMessages(null);
        this.uri = uri;
        handler.post(() -> {
            navigationDelegate.onLocationChange(this, uri);
            progressDelegate.onPageStart(this, uri);
        });
        // The progress steps are fixed at 10, 50 and 100. The stop always reports success, and the
        // title is the address itself, not the page's title.
        for (int progress : new int[]{10, 50, 100}) {
            handler.post(() -> progressDelegate.onProgressChange(this, progress));
        }
        handler.post(() -> {
            progressDelegate.onPageStop(this, true);
            contentDelegate.onTitleChange(this, uri);
        });
    }

    public void reload() {
        if (uri != null) {
            report(uri);
        }
    }

    public boolean canGoBack() {
        return history.size() > 1;
    }

    public void goBack() {
        if (canGoBack()) {
            // The entry left behind is dropped, so there is no forward history, unlike GeckoView's
            // goForward.
            history.remove(history.size() - 1);
            report(history.get(history.size() - 1));
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    /** The scripts the page was given (javascript: addresses), oldest first. */
    public java.util.List<String> getScripts() {
        return scripts;
    }
}
