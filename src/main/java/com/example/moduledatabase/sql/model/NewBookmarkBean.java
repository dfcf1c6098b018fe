package com.example.moduledatabase.sql.model;

/** A bookmark, or a folder when its URL is empty. */
public class NewBookmarkBean {

    private String id;
    private String title;
    private String url;
    private String favIconUrl;
    private int childNum;
    private boolean indelete;
    private boolean incheck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFavIconUrl() {
        return favIconUrl;
    }

    public void setFavIconUrl(String favIconUrl) {
        this.favIconUrl = favIconUrl;
    }

    /** For a folder: how many entries it holds. */
    public int getChildNum() {
        return childNum;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
    }

    /** The list is in edit mode. */
    public boolean isIndelete() {
        return indelete;
    }

    public void setIndelete(boolean indelete) {
        this.indelete = indelete;
    }

    /** Checked in edit mode. */
    public boolean isIncheck() {
        return incheck;
    }

    public void setIncheck(boolean incheck) {
        this.incheck = incheck;
    }
}
