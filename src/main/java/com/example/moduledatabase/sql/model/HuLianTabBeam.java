package com.example.moduledatabase.sql.model;

/** A tab of another device's group, as the sync service sends it. */
public class HuLianTabBeam {

    private String title;
    private String url;
    private String favIconUrl;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getFavIconUrl() {
        return favIconUrl;
    }
}
