package com.norvanex.modulebase.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class UrlUtils {

    private static final Pattern WITH_SCHEME = Pattern.compile("(?i)^(https?|ftp|file|moz-extension)://\\S+|^(about|data|javascript):.+");
    private static final Pattern HOST_AND_PATH = Pattern.compile(
            "(?i)^(([a-z0-9]([a-z0-9-]*[a-z0-9])?\\.)+[a-z]{2,}|\\d{1,3}(\\.\\d{1,3}){3}|localhost)(:\\d+)?([/?#].*)?$");

    /** A web address: with a web or extension-page scheme, or a host name (with a top-level domain) or IP. */
    public static boolean isUrl(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        String text = input.trim();
        return WITH_SCHEME.matcher(text).matches() || HOST_AND_PATH.matcher(text).matches();
    }

    /** The host of the address ("" when it has none); an address without a scheme is taken as http. */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String text = url.trim();
        String host = Uri.parse(text.contains("://") ? text : "http://" + text).getHost();
        return host == null ? "" : host;
    }
}
