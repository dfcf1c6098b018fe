package common;

import android.webkit.URLUtil;

public class DownloadUtils {

    /** The file name for a download, from its address, Content-Disposition and MIME type. */
    public static String getFileName(String url, String contentDisposition, String mimeType) {
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }
}
