/*
 * Holds one visit as a fixed value: the id, title, address and visit time are set once by the
 * constructor and can only be read back after that.
 */
package com.example.moduledatabase.sql.model;

/** One visit of the history. */
public class HistoryItem {

    private final long id;
    private final String title;
    private final String url;
    /**
     * The visit time, despite the field's name. The constructor stores it unchanged.
     */
    private final long data;

    public HistoryItem(long id, String title, String url, long data) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /** When it was visited, in epoch milliseconds. */
    public long getData() {
        return data;
    }
}
