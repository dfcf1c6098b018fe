package api;

import com.example.moduledatabase.sp.UserPreference;

/**
 * Addresses of the app's web services. The base address is a setting: the system property
 * {@code vellanex.api}, else the preference {@code apiBase}; there is no built-in address.
 */
public class ApiUrls {

    public static final String PROPERTY = "vellanex.api";

    public static String getBaseUrl() {
        String base = System.getProperty(PROPERTY);
        return base != null ? base : UserPreference.read("apiBase", "");
    }

    /** POST qqkey, img, qunionid: signs in with QQ; answers a LoginMsgBean. */
    public static String getQqLoginUrl() {
        return getBaseUrl() + "/qq/login";
    }

    /** POST qqkey, img, qunionid, cookie: binds QQ to the signed-in user; answers a LoginMsgBean. */
    public static String getQqBindUrl() {
        return getBaseUrl() + "/qq/bind";
    }

    /** POST: the user's bookmarks (JSON body), with the user's cookie. */
    public static String getBookmarkUploadUrl() {
        return getBaseUrl() + "/bookmarks/upload";
    }

    /** POST cookie: answers {"code":0,"token":...}, the sync token of the user. */
    public static String getHuLianTokenUrl() {
        return getBaseUrl() + "/hulian/token";
    }

    /** GET token, type: the other devices' tab groups (a HuLianListBean). */
    public static String getHuLianListUrl() {
        return getBaseUrl() + "/hulian/list";
    }

    /** GET id: the store's record of the extension (a FoxVersionBean). */
    public static String getExtensionVersionUrl() {
        return getBaseUrl() + "/extensions/version";
    }

    /** POST url=...: answers the short link, which redirects to the address. */
    public static String getShortUrl() {
        return getBaseUrl() + "/short";
    }
}
