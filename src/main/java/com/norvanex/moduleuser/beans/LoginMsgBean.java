package com.norvanex.moduleuser.beans;

import com.norvanex.modulebase.events.UserMsgBean;

/** The server's answer to a login: code -1 is a refusal, with its message. */
public class LoginMsgBean {

    private int code;
    private String msg;
    private UserMsgBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserMsgBean getData() {
        return data;
    }
}
