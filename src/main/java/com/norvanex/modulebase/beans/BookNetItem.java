package com.norvanex.modulebase.beans;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What a bookmark's address answered when it was last checked. */
public class BookNetItem {

    /** The latest check of each bookmark, by bookmark id. */
    public static final Map<String, BookNetItem> CHECKED = new ConcurrentHashMap<>();

    private final String url;
    private final int statusCode;

    public BookNetItem(String url, int statusCode) {
        this.url = url;
        this.statusCode = statusCode;
    }

    public String getUrl() {
        return url;
    }

    /** The HTTP status; 0 when the address could not be reached. */
    public int getStatusCode() {
        return statusCode;
    }
}
