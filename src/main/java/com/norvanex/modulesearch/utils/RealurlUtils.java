package com.norvanex.modulesearch.utils;

import android.net.Uri;

import com.norvanex.modulebase.utils.UrlUtils;

public class RealurlUtils {

    static final String SEARCH_URL = "https://m.baidu.com/s?word=";

    /**
     * The address to load for typed text: a web address as it is (http when it has no scheme),
     * the app's own search address ("yjsearch://go?q=") as it is, any other text searched.
     */
    public static String realurl(String input) {
        String text = input.trim();
        if (text.startsWith("yjsearch://go?q=")) {
            return text;
        }
        if (UrlUtils.isUrl(text)) {
            return text.contains(":") && !text.matches("(?i)^[a-z0-9.-]+:\\d+.*") ? text : "http://" + text;
        }
        return SEARCH_URL + Uri.encode(text);
    }
}
