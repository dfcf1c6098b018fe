package webview;

import android.graphics.Bitmap;
import android.webkit.WebSettings;

/** One tab's page, whatever engine shows it. */
public interface BrowserView {

    interface BitmapCaptureWithDataCallback {
        void onCaptured(Bitmap bitmap, Object data);
    }

    interface BitmapCaptureCallback {
        void onCaptured(Bitmap bitmap);
    }

    /** Captures what the page shows; the data comes back with the bitmap. */
    void captureBitmap(BitmapCaptureWithDataCallback callback, int data);

    /** Captures the whole page. */
    void captureLongBitmapAsync(BitmapCaptureCallback callback);

    /** The text selected in the page. */
    String getSelectText();

    /** Posts the message to the page. */
    void sendPortMsg(String message);

    String getUrl();

    String getTitle();

    /** Runs a "javascript:" address in the page. */
    void loadJs(String js);

    /** The engine, a {@code WebViewType} state. */
    int getCoreTag();

    boolean checkIsHomePage();

    /** A web page is showing (not the home page or the search view). */
    boolean checkIsWeb();

    /** The page is on the system WebView. */
    boolean checkIsSysWeb();

    /** The page was reached by going back. */
    boolean isIngobak();

    /** Day (true) or night (false) colours for the page. */
    void setDayOrNight(boolean day);

    /** The system WebView's settings; null on GeckoView. */
    WebSettings getSettings();

    /** Clears the count of ads blocked on the page. */
    void cleatAdNum();
}
