package com.norvanex.modulebase.events;

/** The signed-in user, as the app's server answers it. */
public class UserMsgBean {

    private String id;
    private String name;
    private String img;
    private String cookie;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    /** The session that the server's calls for this user carry. */
    public String getCookie() {
        return cookie;
    }
}
