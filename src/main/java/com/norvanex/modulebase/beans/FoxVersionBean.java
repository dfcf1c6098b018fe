package com.norvanex.modulebase.beans;

/** The store's record of an extension. */
public class FoxVersionBean {

    private String name;
    private String version;
    private String downloadUrl;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    /** Where its .xpi is fetched. */
    public String getDownloadUrl() {
        return downloadUrl;
    }
}
