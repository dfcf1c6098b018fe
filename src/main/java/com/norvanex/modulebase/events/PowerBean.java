package com.norvanex.modulebase.events;

/** What a site is allowed. */
public class PowerBean {

    public enum Status {
        allow, deny
    }
}
