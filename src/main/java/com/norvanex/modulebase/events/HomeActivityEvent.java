package com.norvanex.modulebase.events;

/** A request to the home screen: what to do, with up to two values. */
public class HomeActivityEvent {

    public enum Type {
        ADDTAB, ALWAYLIGHT, CHANGECORE, CLEARTAB, DIFINEDFUC, DIRECTLOGIN, DOINCOGIN, FRESHFOX,
        NEWINTENT, OPENINBACK, RELOADHOME, SWITCHBOTTOMLEFT, TOURL, TOURLADDTAB
    }

    private final Type type;
    private final String msg;
    private final String msg2;

    public HomeActivityEvent(Type type) {
        this(type, "", "");
    }

    public HomeActivityEvent(Type type, String msg) {
        this(type, msg, "");
    }

    public HomeActivityEvent(Type type, String msg, String msg2) {
        this.type = type;
        this.msg = msg;
        this.msg2 = msg2;
    }

    public Type getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg2() {
        return msg2;
    }
}
